// Stand-in for the DecoView chart library, which is not served: MainActivity only declares fields
// of this type.
package com.hookedonplay.decoviewlib;

public class DecoView {
}
