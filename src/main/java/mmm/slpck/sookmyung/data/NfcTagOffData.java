/*
 * Adds one string, tagSecure, to the ResultData code and message of an answer.
 */
package mmm.slpck.sookmyung.data;

public class NfcTagOffData extends ResultData {

    private String tagSecure;

    public String getTagSecure() {
        return tagSecure;
    }

    public void setTagSecure(String tagSecure) {
        this.tagSecure = tagSecure;
    }
}
