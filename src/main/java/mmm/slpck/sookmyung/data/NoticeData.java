/*
 * Holds a notice list answer: the ResultData code and message and a list of Item rows, each a
 * notice with id, title, contents, author id and name, and date, all as strings.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class NoticeData extends ResultData {


    /**
     * Empty at creation and filled through getList, which returns this list itself rather than a
     * copy.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * Every field is null until its setter runs; nothing here trims or checks the text.
     */
    public static class Item extends ResultItem {
        private String noticeId;
        private String title;
        private String contents;
        private String userId;
        private String userNm;
        /**
         * Kept as a string; no date format is applied here.
         */
        private String noticeDt;

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getNoticeDt() {
            return noticeDt;
        }

        public void setNoticeDt(String noticeDt) {
            this.noticeDt = noticeDt;
        }
    }
}
