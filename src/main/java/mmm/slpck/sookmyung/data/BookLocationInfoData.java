/*
 * Carries a list of Item rows in which each row holds seven String fields, set one by one through
 * setters, with counts and numbers kept as text rather than ints.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class BookLocationInfoData extends ResultData {


    /**
     * Created empty and never replaced, since there is no setter; getList returns this list
     * itself, so callers change it in place.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * All fields default to null, so a row that was never given a value reads null rather than an
     * empty string.
     */
    public static class Item extends ResultItem {
        private String locationInfo;
        private String shelfInfo;
        private String mapName;
        private String columnUseYN;
        private String bookShelfNo;
        /**
         * totalColumnCnt and bookColumnNo are Strings, so a caller that compares them or does
         * arithmetic on them must parse them first, and Integer.parseInt throws
         * NumberFormatException on null or non-digit text.
         */
        private String totalColumnCnt;
        private String bookColumnNo;

        public String getLocationInfo() {
            return locationInfo;
        }

        public void setLocationInfo(String locationInfo) {
            this.locationInfo = locationInfo;
        }

        public String getShelfInfo() {
            return shelfInfo;
        }

        public void setShelfInfo(String shelfInfo) {
            this.shelfInfo = shelfInfo;
        }

        public String getMapName() {
            return mapName;
        }

        public void setMapName(String mapName) {
            this.mapName = mapName;
        }

        public String getColumnUseYN() {
            return columnUseYN;
        }

        public void setColumnUseYN(String columnUseYN) {
            this.columnUseYN = columnUseYN;
        }

        public String getBookShelfNo() {
            return bookShelfNo;
        }

        public void setBookShelfNo(String bookShelfNo) {
            this.bookShelfNo = bookShelfNo;
        }

        public String getTotalColumnCnt() {
            return totalColumnCnt;
        }

        public void setTotalColumnCnt(String totalColumnCnt) {
            this.totalColumnCnt = totalColumnCnt;
        }

        public String getBookColumnNo() {
            return bookColumnNo;
        }

        public void setBookColumnNo(String bookColumnNo) {
            this.bookColumnNo = bookColumnNo;
        }
    }
}
