/*
 * Carries a list of Item rows, each with a room name, a photo URL, a title and two count fields,
 * all stored as Strings.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class GroupRoomData extends ResultData {


    /**
     * Empty at construction; getList returns this list itself.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * photoUrl is kept exactly as set, so it is not checked for being a URL and reads null until
     * set.
     */
    public static class Item extends ResultItem {
        private String roomName;
        private String photoUrl;
        private String mainTitle;
        /**
         * seatCnt and minCnt are Strings, so comparing them needs both parsed first: "4" and "2"
         * become 4 and 2, while a plain text comparison would put "10" before "9".
         */
        private String seatCnt;
        private String minCnt;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSeatCnt() {
            return seatCnt;
        }

        public void setSeatCnt(String seatCnt) {
            this.seatCnt = seatCnt;
        }

        public String getMinCnt() {
            return minCnt;
        }

        public void setMinCnt(String minCnt) {
            this.minCnt = minCnt;
        }
    }
}
