/*
 * Carries one String message beside whatever ResultData itself holds.
 */
package mmm.slpck.sookmyung.data;

public class BookRentData extends ResultData {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
