/*
 * Carries a list of Item rows, each holding a single imageUrl String.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class HelpData extends ResultData {


    /**
     * Empty at construction and returned by reference from getList.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    public static class Item extends ResultItem {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
