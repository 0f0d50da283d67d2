/*
 * Holds a study time answer: the ResultData code and message, todayStudyTm, and a list of Item
 * rows, each carrying year, month and totStudyTm as strings.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class MyStudyData extends ResultData {

    private String todayStudyTm;

    public String getTodayStudyTm() {
        return todayStudyTm;
    }

    public void setTodayStudyTm(String todayStudyTm) {
        this.todayStudyTm = todayStudyTm;
    }

    /**
     * Starts empty and has no setter; rows go in through the list that getList returns, which is
     * not a copy.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * Each field stays null until it is set.
     */
    public static class Item extends ResultItem {
        private String year;
        private String month;
        private String totStudyTm;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getTotStudyTm() {
            return totStudyTm;
        }

        public void setTotStudyTm(String totStudyTm) {
            this.totStudyTm = totStudyTm;
        }
    }
}
