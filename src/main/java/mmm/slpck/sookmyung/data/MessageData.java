/*
 * Holds one page of message rows: totCnt and page Strings and a list of Item rows with four String
 * fields each.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class MessageData extends ResultData {

    /**
     * Both stay null until set and must be parsed before any arithmetic.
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
     * Created empty with the object and exposed live through getList, with no setter.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * pushDt is text, so ordering by it matches time order only when all values share one
     * fixed-width format; msg is kept exactly as set.
     */
    public static class Item extends ResultItem {
        private String pushGb;
        private String pushId;
        private String pushDt;
        private String msg;

        public String getPushGb() {
            return pushGb;
        }

        public void setPushGb(String pushGb) {
            this.pushGb = pushGb;
        }

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public String getPushDt() {
            return pushDt;
        }

        public void setPushDt(String pushDt) {
            this.pushDt = pushDt;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
