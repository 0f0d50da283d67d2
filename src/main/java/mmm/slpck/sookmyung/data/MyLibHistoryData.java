/*
 * Holds a history list: a totCnt String and Item rows, each with eight String fields covering a
 * location, a type, book identifiers and two date values.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class MyLibHistoryData extends ResultData {

    /**
     * A String that stays null until set; callers parse it before any numeric use.
     */
    private String totCnt;

    public String getTotCnt() {
        return totCnt;
    }

    public void setTotCnt(String totCnt) {
        this.totCnt = totCnt;
    }

    /**
     * Empty at construction with no setter; getList returns the live list.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * A single row whose fields are set one by one and are never checked against each other.
     */
    public static class Item extends ResultItem {
        /**
         * lendLocName and lendLoc are separate fields, so a row keeps both, and changing one
         * leaves the other as it was.
         */
        private String lendLocName;
        private String lendLoc;
        private String lendType;
        private String regNo;
        private String recn;
        private String bookTitle;
        /**
         * loanDt and returnDt are text, so comparing them for order works only if both share one
         * fixed-width format, and returnDt reads null when it was never set.
         */
        private String loanDt;
        private String returnDt;

        public String getLendLocName() {
            return lendLocName;
        }

        public void setLendLocName(String lendLocName) {
            this.lendLocName = lendLocName;
        }

        public String getLendLoc() {
            return lendLoc;
        }

        public void setLendLoc(String lendLoc) {
            this.lendLoc = lendLoc;
        }

        public String getLendType() {
            return lendType;
        }

        public void setLendType(String lendType) {
            this.lendType = lendType;
        }

        public String getRegNo() {
            return regNo;
        }

        public void setRegNo(String regNo) {
            this.regNo = regNo;
        }

        public String getRecn() {
            return recn;
        }

        public void setRecn(String recn) {
            this.recn = recn;
        }

        public String getBookTitle() {
            return bookTitle;
        }

        public void setBookTitle(String bookTitle) {
            this.bookTitle = bookTitle;
        }

        public String getLoanDt() {
            return loanDt;
        }

        public void setLoanDt(String loanDt) {
            this.loanDt = loanDt;
        }

        public String getReturnDt() {
            return returnDt;
        }

        public void setReturnDt(String returnDt) {
            this.returnDt = returnDt;
        }
    }
}
