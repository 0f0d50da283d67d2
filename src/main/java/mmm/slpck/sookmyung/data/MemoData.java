/*
 * Holds one page of memo rows: totCnt and page as Strings, and a list of Item rows, each with
 * eight String fields.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class MemoData extends ResultData {

    /**
     * Strings, not ints, so callers parse them, and Integer.parseInt throws NumberFormatException
     * on null.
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
     * Created empty when the object is built, though it is declared after the getters; there is no
     * setter, and getList exposes it directly.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * Each row carries groupMemoSeq and groupId beside memoId, so those values are available on
     * every row rather than only on the enclosing object.
     */
    public static class Item extends ResultItem {
        private String groupMemoSeq;
        private String memoId;
        private String groupId;
        private String contents;
        /**
         * userId and userNm have separate setters, so the ID and the name are set and read
         * independently.
         */
        private String userId;
        private String userNm;
        /**
         * memoDt is text, so sorting rows by it follows time order only if every value shares one
         * fixed-width format.
         */
        private String memoDt;
        /**
         * delYN is a String; a row where it was never set reads null, not any particular flag
         * value.
         */
        private String delYN;

        public String getGroupMemoSeq() {
            return groupMemoSeq;
        }

        public void setGroupMemoSeq(String groupMemoSeq) {
            this.groupMemoSeq = groupMemoSeq;
        }

        public String getMemoId() {
            return memoId;
        }

        public void setMemoId(String memoId) {
            this.memoId = memoId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNm() {
            return userNm;
        }

        public void setUserNm(String userNm) {
            this.userNm = userNm;
        }

        public String getMemoDt() {
            return memoDt;
        }

        public void setMemoDt(String memoDt) {
            this.memoDt = memoDt;
        }

        public String getDelYN() {
            return delYN;
        }

        public void setDelYN(String delYN) {
            this.delYN = delYN;
        }
    }
}
