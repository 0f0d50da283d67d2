/*
 * Gson fills these public fields by name, and data stays null when the answer has none.
 */
package mmm.slpck.sookmyung.data.json;

/**
 * /GetBookInfo.asp answer, read by Gson.
 */
public class GetBookInfoData {
    public boolean success;
    public String message;
    public Data data;

    public static class Data {
        public String id;
        public String title;
    }
}
