package mmm.slpck.sookmyung.data.json;

import java.util.List;

/**
 * Book detail answer (copies of one book); BookInfoFragment fills it, Gson reads each ListItem.
 */
public class BookSearchDetailData {
    public boolean success;
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public List<ListItem> list;
    }

    public static class ListItem {
        public String barcode;
        public String callNo;
        public String dueDate;
        public String preservationNo;
        public Name branch;
        public Name location;
        public Name itemState;
        public Name circulationState;
    }

    public static class Name {
        public String name;
    }
}
