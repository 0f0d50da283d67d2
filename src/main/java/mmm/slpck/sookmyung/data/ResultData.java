package mmm.slpck.sookmyung.data;

/**
 * Result code and message that every server answer carries; "0" is success.
 */
public class ResultData {

    private String resultCd;
    private String resultMsg;

    public ResultData() {
    }

    public String getResultCd() {
        return resultCd;
    }

    public void setResultCd(String resultCd) {
        this.resultCd = resultCd;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
