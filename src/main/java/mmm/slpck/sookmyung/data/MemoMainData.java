/*
 * Carries a list of Item rows, each holding groupId, groupNm, newCnt and newYN as Strings.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class MemoMainData extends ResultData {


    /**
     * Starts empty with no setter; getList returns this list, so callers change it in place.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    public static class Item extends ResultItem {
        private String groupId;
        private String groupNm;
        /**
         * newCnt and newYN have separate setters and no link between them, so each reflects only
         * what was set on it.
         */
        private String newCnt;
        private String newYN;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupNm() {
            return groupNm;
        }

        public void setGroupNm(String groupNm) {
            this.groupNm = groupNm;
        }

        public String getNewCnt() {
            return newCnt;
        }

        public void setNewCnt(String newCnt) {
            this.newCnt = newCnt;
        }

        public String getNewYN() {
            return newYN;
        }

        public void setNewYN(String newYN) {
            this.newYN = newYN;
        }
    }
}
