/*
 * Carries a list of Item rows, each holding roomNo, roomName and useYN as Strings.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class CarrelListData extends ResultData {


    /**
     * Empty at construction and without a setter; getList returns this same list.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * useYN is a String like the other fields, so tests on it compare text, and an unset value
     * reads null.
     */
    public static class Item extends ResultItem {
        private String roomNo;
        private String roomName;
        private String useYN;

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getUseYN() {
            return useYN;
        }

        public void setUseYN(String useYN) {
            this.useYN = useYN;
        }
    }
}
