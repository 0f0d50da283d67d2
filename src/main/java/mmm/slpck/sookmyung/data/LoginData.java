/*
 * Carries one userId String on top of what ResultData holds.
 */
package mmm.slpck.sookmyung.data;

public class LoginData extends ResultData {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
