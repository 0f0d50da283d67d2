/*
 * Holds a preferred seat answer: the ResultData code and message and a list of Item rows giving
 * room number, room name, seat number and isAssign, all as strings.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class PreferSeatData extends ResultData {


    /**
     * Starts empty and is filled through the live list that getList returns.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    public static class Item extends ResultItem {
        private String roomNo;
        private String roomNm;
        private String seatNo;
        /**
         * A string, not a boolean; no value is checked or converted here.
         */
        private String isAssign;

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public String getRoomNm() {
            return roomNm;
        }

        public void setRoomNm(String roomNm) {
            this.roomNm = roomNm;
        }

        public String getSeatNo() {
            return seatNo;
        }

        public void setSeatNo(String seatNo) {
            this.seatNo = seatNo;
        }

        public String getIsAssign() {
            return isAssign;
        }

        public void setIsAssign(String isAssign) {
            this.isAssign = isAssign;
        }
    }
}
