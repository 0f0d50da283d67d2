/*
 * Holds one seat history answer: the ResultData code and message, the totCnt and page values, and
 * a list of Item rows whose fields are plain strings with getters and setters. Rows are added
 * through getList, which hands out the held list itself, since there is no list setter. Nothing is
 * parsed or checked here, so numbers and times stay as the strings they were set to.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class MySeatHistoryData extends ResultData {

    /**
     * Kept as a string, so a caller that pages with it must parse it; it is null if never set.
     */
    private String totCnt;
    private String page;

    public String getTotCnt() {
        return totCnt;
    }

    public void setTotCnt(String totCnt) {
        this.totCnt = totCnt;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Starts empty rather than null, so a reader can iterate an answer that had no rows.
     */
    private List<Item> list = new ArrayList<>();

    /**
     * Returns the held list, not a copy, so adding to it changes this object.
     */
    public List<Item> getList() {
        return list;
    }

    /**
     * One history row; every field is null until its setter runs.
     */
    public static class Item extends ResultItem {
        private String useDt;
        private String roomGb;
        private String roomNo;
        private String roomNm;
        private String seatNo;
        private String startTm;
        private String endTm;
        private String status;
        private String statNm;
        /**
         * Name kept as it stands; its getter and setter put a lowercase s right after get and set.
         */
        private String sRooomMainChkj;
        private String sRoomRerveNoj;

        public String getUseDt() {
            return useDt;
        }

        public void setUseDt(String useDt) {
            this.useDt = useDt;
        }

        public String getRoomGb() {
            return roomGb;
        }

        public void setRoomGb(String roomGb) {
            this.roomGb = roomGb;
        }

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

        public String getStartTm() {
            return startTm;
        }

        public void setStartTm(String startTm) {
            this.startTm = startTm;
        }

        public String getEndTm() {
            return endTm;
        }

        public void setEndTm(String endTm) {
            this.endTm = endTm;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatNm() {
            return statNm;
        }

        public void setStatNm(String statNm) {
            this.statNm = statNm;
        }

        public String getsRooomMainChkj() {
            return sRooomMainChkj;
        }

        public void setsRooomMainChkj(String sRooomMainChkj) {
            this.sRooomMainChkj = sRooomMainChkj;
        }

        public String getsRoomRerveNoj() {
            return sRoomRerveNoj;
        }

        public void setsRoomRerveNoj(String sRoomRerveNoj) {
            this.sRoomRerveNoj = sRoomRerveNoj;
        }
    }
}
