/*
 * Holds a search result: a totCnt String and a list of Item rows, each carrying eleven String
 * fields such as bookTitle, author and callNumber.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class BookSearchData extends ResultData {

    /**
     * A String rather than a number; parsing it is left to the caller, and it stays null if it is
     * never set.
     */
    private String totCnt;

    public String getTotCnt() {
        return totCnt;
    }

    public void setTotCnt(String totCnt) {
        this.totCnt = totCnt;
    }

    /**
     * Initialised as an empty ArrayList at construction even though it is declared below the
     * getters; there is no setter, and getList returns the live list.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * A single row whose fields are independent and may each be null, since nothing here fills or
     * checks them.
     */
    public static class Item extends ResultItem {
        /**
         * recn and regNo are separate fields, so a row carries both values side by side, and
         * neither is validated here.
         */
        private String recn;
        private String regNo;
        private String bookTitle;
        private String author;
        private String publisher;
        private String pubYear;
        private String loc;
        private String position;
        private String callNumber;
        /**
         * lendCount and reserveCount are text, so displaying them needs no conversion but
         * comparing them does, and Integer.parseInt on null or non-digit text throws
         * NumberFormatException.
         */
        private String lendCount;
        private String reserveCount;

        public String getRecn() {
            return recn;
        }

        public void setRecn(String recn) {
            this.recn = recn;
        }

        public String getRegNo() {
            return regNo;
        }

        public void setRegNo(String regNo) {
            this.regNo = regNo;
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

        public String getLoc() {
            return loc;
        }

        public void setLoc(String loc) {
            this.loc = loc;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCallNumber() {
            return callNumber;
        }

        public void setCallNumber(String callNumber) {
            this.callNumber = callNumber;
        }

        public String getLendCount() {
            return lendCount;
        }

        public void setLendCount(String lendCount) {
            this.lendCount = lendCount;
        }

        public String getReserveCount() {
            return reserveCount;
        }

        public void setReserveCount(String reserveCount) {
            this.reserveCount = reserveCount;
        }
    }
}
