/*
 * Holds one page of review rows: two page-level String values, totCnt and page, plus a list of
 * Item rows, each with six String fields.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class BookReviewData extends ResultData {

    /**
     * Both are Strings rather than ints, so code that counts with them has to parse them and
     * handle null when they were never set.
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
     * Declared after the getters but initialised with the other fields when the object is built,
     * so it is an empty list, not null, right after construction.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * One row; delYN is a String like the rest, so checks on it are string comparisons, and an
     * unset value reads null.
     */
    public static class Item extends ResultItem {
        private String userId;
        private String userNm;
        private String reviewId;
        private String review;
        private String writeDt;
        private String delYN;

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

        public String getReviewId() {
            return reviewId;
        }

        public void setReviewId(String reviewId) {
            this.reviewId = reviewId;
        }

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        public String getWriteDt() {
            return writeDt;
        }

        public void setWriteDt(String writeDt) {
            this.writeDt = writeDt;
        }

        public String getDelYN() {
            return delYN;
        }

        public void setDelYN(String delYN) {
            this.delYN = delYN;
        }
    }
}
