/*
 * Adds the secKey string to the ResultData code and message of an answer.
 */
package mmm.slpck.sookmyung.data;

public class UserKeyData extends ResultData {

    private String secKey;

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }
}
