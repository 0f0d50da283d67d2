/*
 * A flat response object with five String fields, each read and written through its own getter and
 * setter pair and no logic between them.
 */
package mmm.slpck.sookmyung.data;

public class BookInfoData extends ResultData {

    /**
     * Every field is a String, lendCheck included, so any test on it is a string comparison, and a
     * field that was never set reads as null.
     */
    private String lendCheck;
    private String locCode;
    private String regNo;
    private String title;
    private String userID;

    public String getLendCheck() {
        return lendCheck;
    }

    public void setLendCheck(String lendCheck) {
        this.lendCheck = lendCheck;
    }

    public String getLocCode() {
        return locCode;
    }

    public void setLocCode(String locCode) {
        this.locCode = locCode;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
