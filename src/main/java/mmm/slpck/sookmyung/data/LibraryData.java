/*
 * Carries a list of Item rows, each holding libName and libGB as Strings.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class LibraryData extends ResultData {


    /**
     * Empty on construction with no setter; getList returns the same list.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * Each field stays null until its setter runs.
     */
    public static class Item extends ResultItem {
        private String libName;
        private String libGB;

        public String getLibName() {
            return libName;
        }

        public void setLibName(String libName) {
            this.libName = libName;
        }

        public String getLibGB() {
            return libGB;
        }

        public void setLibGB(String libGB) {
            this.libGB = libGB;
        }
    }
}
