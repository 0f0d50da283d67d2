/*
 * Groups three lists of seat records: the first holds NormalItem rows and the other two hold
 * GroupItem rows. Each item type keeps its values as Strings plus a boolean empty flag, and
 * getBundle copies them into an Android Bundle under keys spelled like the fields, with the flag
 * turned into a String under its own key. Code reading that Bundle looks values up by those keys,
 * so renaming a field must leave the key string unchanged, or the reader's getString returns null.
 */
package mmm.slpck.sookmyung.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * /mySeatStatus.php: the reading-room seat (library), the group study room (studyRoom) and the
 * carrel sections, each as its own list.
 */
public class MySeatData extends ResultData {

    /**
     * All three lists are created empty with the object and have no setters; their getters return
     * the live lists, so they are filled by adding to them.
     */
    private List<NormalItem> libraryList = new ArrayList<>();
    /**
     * studyRoomList and carrelRoomList share the GroupItem type, so one item class and one
     * getBundle serve both, and both produce the same keys.
     */
    private List<GroupItem> studyRoomList = new ArrayList<>();
    private List<GroupItem> carrelRoomList = new ArrayList<>();

    public List<NormalItem> getLibraryList() {
        return libraryList;
    }

    public List<GroupItem> getStudyRoomList() {
        return studyRoomList;
    }

    public List<GroupItem> getCarrelRoomList() {
        return carrelRoomList;
    }

    /**
     * One reading-room seat record whose fields are all Strings except empty, which is false until
     * setEmpty is called.
     */
    public static class NormalItem extends ResultItem {
        /**
         * A primitive boolean, so it is never null; a fresh item reports isEmpty() as false unless
         * setEmpty(true) runs.
         */
        private boolean empty;
        private String roomNo;
        private String roomNm;
        private String seatNo;
        private String startTm;
        /**
         * The time fields such as startTm, endTm, remTm and outTm are kept as text, so any
         * arithmetic on them needs parsing by the caller.
         */
        private String endTm;
        private String remTm;
        private String contCnt;
        private String outTm;
        private String inLimitTm;
        /**
         * outYn, reserveYn and contYN are Strings, not booleans; each is null until set and is
         * compared as text.
         */
        private String outYn;
        private String status;
        private String reserveYn;
        private String reserveTm;
        private String issueGB;
        private String location;
        private String contYN;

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

        public String getRemTm() {
            return remTm;
        }

        public void setRemTm(String remTm) {
            this.remTm = remTm;
        }

        public String getContCnt() {
            return contCnt;
        }

        public void setContCnt(String contCnt) {
            this.contCnt = contCnt;
        }

        public String getOutTm() {
            return outTm;
        }

        public void setOutTm(String outTm) {
            this.outTm = outTm;
        }

        public String getInLimitTm() {
            return inLimitTm;
        }

        public void setInLimitTm(String inLimitTm) {
            this.inLimitTm = inLimitTm;
        }

        public String getOutYn() {
            return outYn;
        }

        public void setOutYn(String outYn) {
            this.outYn = outYn;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReserveYn() {
            return reserveYn;
        }

        public void setReserveYn(String reserveYn) {
            this.reserveYn = reserveYn;
        }

        public String getReserveTm() {
            return reserveTm;
        }

        public void setReserveTm(String reserveTm) {
            this.reserveTm = reserveTm;
        }

        public String getIssueGB() {
            return issueGB;
        }

        public void setIssueGB(String issueGB) {
            this.issueGB = issueGB;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getContYN() {
            return contYN;
        }

        public void setContYN(String contYN) {
            this.contYN = contYN;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        /**
         * The values as the seat cards read them, with the empty flag as "Y"/"N".
         */
        public Bundle getBundle() {
            // A new Bundle is made on every call, so changing the item afterwards does not alter a
            // Bundle already handed out, and changing the Bundle does not touch the item.
            Bundle bundle = new Bundle();
            // Each key matches its field name exactly, including case, and readers must use that
            // spelling, since getString returns null for a key that is not present.
            bundle.putString("roomNo", roomNo);
            bundle.putString("roomNm", roomNm);
            bundle.putString("seatNo", seatNo);
            bundle.putString("startTm", startTm);
            bundle.putString("endTm", endTm);
            bundle.putString("remTm", remTm);
            bundle.putString("contCnt", contCnt);
            bundle.putString("outTm", outTm);
            bundle.putString("inLimitTm", inLimitTm);
            bundle.putString("outYn", outYn);
            // Null fields are still put under their keys rather than skipped, so containsKey is
            // true for every key here even when its value is null.
            bundle.putString("status", status);
            bundle.putString("reserveYn", reserveYn);
            bundle.putString("reserveTm", reserveTm);
            bundle.putString("issueGB", issueGB);
            bundle.putString("location", location);
            bundle.putString("contYN", contYN);
            // Stored under libDataEmpty as a String, so readers must call getString and compare
            // with "Y"; getBoolean on this key returns its default false even for an empty item.
            bundle.putString("libDataEmpty", empty ? "Y" : "N");
            return bundle;
        }
    }

    /**
     * One record in the study room or carrel list; its String fields all start with sRoom, and its
     * empty flag is false until set.
     */
    public static class GroupItem extends ResultItem {
        private boolean empty;
        private String sRoomReserveNO;
        private String sRoomMainChk;
        private String sRoomNm;
        private String sRoomLoc;
        private String sRoomUseDt;
        private String sRoomUseStm;
        private String sRoomUseEtm;
        private String sRoomStat;
        private String sRoomStatNm;

        public String getsRoomReserveNO() {
            return sRoomReserveNO;
        }

        public void setsRoomReserveNO(String sRoomReserveNO) {
            this.sRoomReserveNO = sRoomReserveNO;
        }

        public String getsRoomMainChk() {
            return sRoomMainChk;
        }

        public void setsRoomMainChk(String sRoomMainChk) {
            this.sRoomMainChk = sRoomMainChk;
        }

        public String getsRoomNm() {
            return sRoomNm;
        }

        public void setsRoomNm(String sRoomNm) {
            this.sRoomNm = sRoomNm;
        }

        public String getsRoomLoc() {
            return sRoomLoc;
        }

        public void setsRoomLoc(String sRoomLoc) {
            this.sRoomLoc = sRoomLoc;
        }

        public String getsRoomUseDt() {
            return sRoomUseDt;
        }

        public void setsRoomUseDt(String sRoomUseDt) {
            this.sRoomUseDt = sRoomUseDt;
        }

        public String getsRoomUseStm() {
            return sRoomUseStm;
        }

        public void setsRoomUseStm(String sRoomUseStm) {
            this.sRoomUseStm = sRoomUseStm;
        }

        public String getsRoomUseEtm() {
            return sRoomUseEtm;
        }

        public void setsRoomUseEtm(String sRoomUseEtm) {
            this.sRoomUseEtm = sRoomUseEtm;
        }

        public String getsRoomStat() {
            return sRoomStat;
        }

        public void setsRoomStat(String sRoomStat) {
            this.sRoomStat = sRoomStat;
        }

        public String getsRoomStatNm() {
            return sRoomStatNm;
        }

        public void setsRoomStatNm(String sRoomStatNm) {
            this.sRoomStatNm = sRoomStatNm;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        /**
         * The values as the seat cards read them, with the empty flag as "Y"/"N".
         */
        public Bundle getBundle() {
            // Built fresh on each call like the NormalItem version, copying nine Strings and the
            // flag.
            Bundle bundle = new Bundle();
            // The keys repeat the field names exactly, including the lowercase s and the capital
            // NO, so readers must match this spelling.
            bundle.putString("sRoomReserveNO", sRoomReserveNO);
            bundle.putString("sRoomMainChk", sRoomMainChk);
            bundle.putString("sRoomNm", sRoomNm);
            bundle.putString("sRoomLoc", sRoomLoc);
            bundle.putString("sRoomUseDt", sRoomUseDt);
            bundle.putString("sRoomUseStm", sRoomUseStm);
            bundle.putString("sRoomUseEtm", sRoomUseEtm);
            bundle.putString("sRoomStat", sRoomStat);
            bundle.putString("sRoomStatNm", sRoomStatNm);
            // The flag goes under sRoomDataEmpty, not libDataEmpty, so a reader handed either kind
            // of Bundle can tell which flag it has; for example, an empty GroupItem gives "Y" here
            // and has no libDataEmpty key at all.
            bundle.putString("sRoomDataEmpty", empty ? "Y" : "N");
            return bundle;
        }
    }
}
