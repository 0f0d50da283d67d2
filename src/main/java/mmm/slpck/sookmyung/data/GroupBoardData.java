/*
 * Holds one page of Item rows together with the String values totCnt and page.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class GroupBoardData extends ResultData {

    /**
     * Kept as Strings, so a caller that needs numbers must parse them.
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
     * Built empty when the object is created and handed out by reference, with no setter to swap
     * it.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * groupMemoSeq is a String, so sorting rows by it as text puts "10" before "9"; a numeric
     * order needs each value parsed first.
     */
    public static class Item extends ResultItem {
        private String groupMemoSeq;
        private String groupMemoName;
        private String delYN;

        public String getGroupMemoSeq() {
            return groupMemoSeq;
        }

        public void setGroupMemoSeq(String groupMemoSeq) {
            this.groupMemoSeq = groupMemoSeq;
        }

        public String getGroupMemoName() {
            return groupMemoName;
        }

        public void setGroupMemoName(String groupMemoName) {
            this.groupMemoName = groupMemoName;
        }

        public String getDelYN() {
            return delYN;
        }

        public void setDelYN(String delYN) {
            this.delYN = delYN;
        }
    }
}
