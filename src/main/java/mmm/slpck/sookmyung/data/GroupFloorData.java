/*
 * Carries a list of Item rows, each holding roomGB, mainTitle and subTitle as Strings.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class GroupFloorData extends ResultData {


    /**
     * Starts empty and is exposed through getList as the same object, so it can be filled or
     * cleared in place.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * A row with three independent String fields, each null until set.
     */
    public static class Item extends ResultItem {
        private String roomGB;
        private String mainTitle;
        private String subTitle;

        public String getRoomGB() {
            return roomGB;
        }

        public void setRoomGB(String roomGB) {
            this.roomGB = roomGB;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
