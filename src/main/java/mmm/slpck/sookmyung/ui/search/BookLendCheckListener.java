/*
 * Callback interface delivering one boolean through responseLendAble.
 */
package mmm.slpck.sookmyung.ui.search;

public interface BookLendCheckListener {
    void responseLendAble(boolean isLendAble);
}
