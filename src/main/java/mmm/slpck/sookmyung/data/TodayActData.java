/*
 * Adds three strings to the ResultData code and message: studyTm, loanCnt and visitCnt. Each is
 * null until set and never parsed here, so the reader must convert the counts.
 */
package mmm.slpck.sookmyung.data;

public class TodayActData extends ResultData {

    private String studyTm;
    private String loanCnt;
    private String visitCnt;

    public String getStudyTm() {
        return studyTm;
    }

    public void setStudyTm(String studyTm) {
        this.studyTm = studyTm;
    }

    public String getLoanCnt() {
        return loanCnt;
    }

    public void setLoanCnt(String loanCnt) {
        this.loanCnt = loanCnt;
    }

    public String getVisitCnt() {
        return visitCnt;
    }

    public void setVisitCnt(String visitCnt) {
        this.visitCnt = visitCnt;
    }
}
