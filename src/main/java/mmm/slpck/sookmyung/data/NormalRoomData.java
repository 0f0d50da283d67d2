/*
 * Holds a room list answer: the ResultData code and message plus a list of Item rows, one room
 * each, with its number, name, use flag, time window, seat counts and use rate as strings. Nothing
 * here parses or relates these values, so readers convert them as needed.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class NormalRoomData extends ResultData {


    /**
     * Starts empty, never null; rows are appended through the list getList returns, which is this
     * object's own list.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    public static class Item extends ResultItem {
        private String roomNo;
        private String roomName;
        private String useYN;
        private String timeStart;
        private String timeEnd;
        /**
         * totalSeat, useSeat, remainSeat and useRate are stored as given, and this class keeps no
         * rule tying them together, so a reader should not assume that useSeat plus remainSeat
         * equals totalSeat.
         */
        private String totalSeat;
        private String useSeat;
        private String remainSeat;
        private String useRate;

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

        public String getTimeStart() {
            return timeStart;
        }

        public void setTimeStart(String timeStart) {
            this.timeStart = timeStart;
        }

        public String getTimeEnd() {
            return timeEnd;
        }

        public void setTimeEnd(String timeEnd) {
            this.timeEnd = timeEnd;
        }

        public String getTotalSeat() {
            return totalSeat;
        }

        public void setTotalSeat(String totalSeat) {
            this.totalSeat = totalSeat;
        }

        public String getUseSeat() {
            return useSeat;
        }

        public void setUseSeat(String useSeat) {
            this.useSeat = useSeat;
        }

        public String getRemainSeat() {
            return remainSeat;
        }

        public void setRemainSeat(String remainSeat) {
            this.remainSeat = remainSeat;
        }

        public String getUseRate() {
            return useRate;
        }

        public void setUseRate(String useRate) {
            this.useRate = useRate;
        }
    }
}
