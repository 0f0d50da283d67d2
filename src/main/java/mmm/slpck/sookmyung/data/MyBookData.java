/*
 * Holds one page of book rows: totCnt and page Strings and a list of Item rows, each with six
 * String fields.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class MyBookData extends ResultData {

    /**
     * Strings, not ints, so callers parse them, and Integer.parseInt throws NumberFormatException
     * on null or non-digit text.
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
     * Initialised empty when the object is built, even though it is declared below the getters;
     * getList returns it directly, and there is no setter.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * One row whose fields are independent, each staying null until set.
     */
    public static class Item extends ResultItem {
        private String bookId;
        private String bookTitle;
        private String author;
        private String publisher;
        /**
         * pubYear is a String, so comparing two values as text agrees with numeric order only when
         * both have the same number of digits.
         */
        private String pubYear;
        private String markNo;

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getBookTitle() {
            return bookTitle;
        }

        public void setBookTitle(String bookTitle) {
            this.bookTitle = bookTitle;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getPubYear() {
            return pubYear;
        }

        public void setPubYear(String pubYear) {
            this.pubYear = pubYear;
        }

        public String getMarkNo() {
            return markNo;
        }

        public void setMarkNo(String markNo) {
            this.markNo = markNo;
        }
    }
}
