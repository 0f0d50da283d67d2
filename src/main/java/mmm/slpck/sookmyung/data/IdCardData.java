/*
 * A flat response object of eight String fields, each with its own getter and setter and no logic
 * between them.
 */
package mmm.slpck.sookmyung.data;

public class IdCardData extends ResultData {

    private String userNm;
    private String userId;
    private String patNm;
    private String deptNm;
    /**
     * qr is a plain String; any encoding of it happens outside this class, and it reads null until
     * set.
     */
    private String qr;
    private String photoUrl;
    /**
     * userType and idcardType are free Strings with no fixed set of values defined here, so code
     * that branches on them compares text.
     */
    private String userType;
    private String idcardType;

    public String getUserNm() {
        return userNm;
    }

    public void setUserNm(String userNm) {
        this.userNm = userNm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPatNm() {
        return patNm;
    }

    public void setPatNm(String patNm) {
        this.patNm = patNm;
    }

    public String getDeptNm() {
        return deptNm;
    }

    public void setDeptNm(String deptNm) {
        this.deptNm = deptNm;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIdcardType() {
        return idcardType;
    }

    public void setIdcardType(String idcardType) {
        this.idcardType = idcardType;
    }
}
