/*
 * Converts an XML response body into a result object of the class the caller passes, using the
 * request path to pick which tag names go to which setters. One pull-parser pass handles start and
 * end tags: each start tag is first checked for resultCode and resultMsg, then handed to the
 * branch for the path, which writes onto the result or onto the record being built. Repeated
 * records live in a shared local that is created when their container tag opens, filled by child
 * tags, and appended to a result list when the container closes. Parse and read errors are
 * printed, and the partly filled result is returned.
 */
package mmm.slpck.sookmyung.parser;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mmm.slpck.sookmyung.data.AppSettingData;
import mmm.slpck.sookmyung.data.BookInfoData;
import mmm.slpck.sookmyung.data.BookLocationInfoData;
import mmm.slpck.sookmyung.data.BookRentData;
import mmm.slpck.sookmyung.data.BookReviewData;
import mmm.slpck.sookmyung.data.BookSearchData;
import mmm.slpck.sookmyung.data.CarrelListData;
import mmm.slpck.sookmyung.data.GroupBoardData;
import mmm.slpck.sookmyung.data.GroupFloorData;
import mmm.slpck.sookmyung.data.GroupRoomData;
import mmm.slpck.sookmyung.data.GroupRoomMapData;
import mmm.slpck.sookmyung.data.HelpData;
import mmm.slpck.sookmyung.data.IdCardData;
import mmm.slpck.sookmyung.data.LibraryData;
import mmm.slpck.sookmyung.data.LoginData;
import mmm.slpck.sookmyung.data.MemoData;
import mmm.slpck.sookmyung.data.MemoMainData;
import mmm.slpck.sookmyung.data.MessageData;
import mmm.slpck.sookmyung.data.MyBookData;
import mmm.slpck.sookmyung.data.MyLibHistoryData;
import mmm.slpck.sookmyung.data.MySeatData;
import mmm.slpck.sookmyung.data.MySeatHistoryData;
import mmm.slpck.sookmyung.data.MyStudyData;
import mmm.slpck.sookmyung.data.NfcTagOffData;
import mmm.slpck.sookmyung.data.NormalRoomData;
import mmm.slpck.sookmyung.data.NoticeData;
import mmm.slpck.sookmyung.data.PreferSeatData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.data.ResultItem;
import mmm.slpck.sookmyung.data.TodayActData;
import mmm.slpck.sookmyung.data.UserKeyData;
import mmm.slpck.sookmyung.network.RestApi;
import mmm.slpck.sookmyung.util.CLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds one static entry point and no fields; each call keeps its parse state in locals, so
 * separate calls share no records or parser objects.
 */
public class XmlParser {

  /**
   * The url argument selects the tag mapping and must be the same path string the branches compare
   * against, exactly or as a prefix. The clazz argument must be the type that path's branch casts
   * result to, for example UserKeyData for /userKey.php, and needs a no-argument constructor
   * reachable by reflection. Tags that the chosen branch does not name are skipped without error.
   */
  public static <T extends ResultData> T getParsingData(String url, String xmlStr, Class<T> clazz){

    // TextUtils.isEmpty is true for both null and a zero-length string, so either one returns null
    // at once, before any result object is created.
    if(TextUtils.isEmpty(xmlStr)){
      CLog.warning("xmlStr is null!");
      return null;
    }

    // These four locals carry state from one parser event to the next. item is the list record
    // under construction, while timeInfo and dateInfo are used only by the study room map path.
    // Only one record of each kind is open at a time, so a new container tag replaces the
    // reference rather than nesting.
    T result = null;
    ResultItem item = null;
    GroupRoomMapData.TimeInfo timeInfo = null;
    GroupRoomMapData.DateInfo dateInfo = null;

    try {
      // Reflective construction of the caller's type. If it throws, the stack trace is printed and
      // result stays null; the method carries on instead of returning here.
      result = clazz.newInstance();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    // Placeholder until the parser reports its first event just below; it is never read before
    // that assignment.
    int eventType = -1;

    try {
      XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
      // With namespace processing on, getName returns the local part of a prefixed tag, so the
      // names matched below carry no prefix.
      xmlPullParserFactory.setNamespaceAware(true);
      XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

      // The string is encoded to UTF-8 bytes and setInput is given the same encoding, so the
      // characters the parser decodes match those of the original string.
      byte[] bytes = xmlStr.getBytes("UTF-8");

      xmlPullParser.setInput(new ByteArrayInputStream(bytes), "UTF-8");

      // The first event is START_DOCUMENT. The loop then meets each START_TAG and END_TAG in
      // document order until END_DOCUMENT; text and other event kinds fall through the switch
      // untouched.
      eventType = xmlPullParser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {

        switch (eventType) {
          case XmlPullParser.START_TAG: {
            // Read once and reused by the shared checks and by every path branch below, which
            // compare this local rather than asking the parser again.
            String name = xmlPullParser.getName();

            // These two tags are checked for every path before the path branches run, so any
            // response can report a result code and message. nextText returns the element's text
            // and leaves the parser on that element's END_TAG. The loop's next() then steps past
            // it, so text elements never reach the END_TAG case below.
            if (name.equals("resultCode")) {
              result.setResultCd(xmlPullParser.nextText());
            } else if (name.equals("resultMsg")) {
              result.setResultMsg(xmlPullParser.nextText());
            }

            // Path dispatch is an else-if chain, so at most one branch runs for a tag. Most
            // branches compare the whole path with equals, while a few use startsWith so that a
            // path continuing after the file name, for example with a query part appended, still
            // selects the same branch.
            if("/userKey.php".equals(url)){
              UserKeyData data = (UserKeyData) result;

              // Single-value responses like this one write straight onto result; no item record is
              // involved.
              if (name.equals("secKey")) {
                data.setSecKey(xmlPullParser.nextText());
              }
            }else if("/mLogin.php".equals(url)){
              LoginData data = (LoginData) result;

              if (name.equals("userID")) {
                data.setUserId(xmlPullParser.nextText());
              }
            }
            else if("/idCard.php".equals(url)){
              // The identity card response is flat. Each known child tag maps to one setter on the
              // result, so the order of the tags does not matter.
              IdCardData data = (IdCardData) result;

              // A switch on a String compares with equals; a tag name with no case, including a
              // container tag, is ignored.
              switch(name){
                case "userName":
                  data.setUserNm(xmlPullParser.nextText());
                  break;
                case "userID":
                  data.setUserId(xmlPullParser.nextText());
                  break;
                case "patName":
                  data.setPatNm(xmlPullParser.nextText());
                  break;
                case "deptName":
                  data.setDeptNm(xmlPullParser.nextText());
                  break;
                case "qrCode":
                  data.setQr(xmlPullParser.nextText());
                  break;
                case "photoUrl":
                  data.setPhotoUrl(xmlPullParser.nextText());
                  break;
                case "userType":
                  data.setUserType(xmlPullParser.nextText());
                  break;
                case "idcardType":
                  data.setIdcardType(xmlPullParser.nextText());
                  break;
              }

            }
            else if("/todayAct.php".equals(url)){
              TodayActData data = (TodayActData) result;

              // Each value is stored as the raw element text; no number parsing happens in this
              // method.
              switch(name){
                case "studyTm":
                  data.setStudyTm(xmlPullParser.nextText());
                  break;
                case "loanCnt":
                  data.setLoanCnt(xmlPullParser.nextText());
                  break;
                case "visitCnt":
                  data.setVisitCnt(xmlPullParser.nextText());
                  break;
              }
            }
            else if("/myPageStudy.php".equals(url)){
              // Monthly rows are built in item, while the overall total goes onto the result
              // itself.
              MyStudyData data = (MyStudyData) result;

              switch(name){
                // The per-month tags cast item to MyStudyData.Item, so they are expected inside a
                // useMonthList element, which is what creates that record.
                case "useYear":
                  ((MyStudyData.Item) item).setYear(xmlPullParser.nextText());
                  break;
                case "useMonth":
                  ((MyStudyData.Item) item).setMonth(xmlPullParser.nextText());
                  break;
                case "useTime":
                  ((MyStudyData.Item) item).setTotStudyTm(xmlPullParser.nextText());
                  break;
                // Opening a useMonthList starts a new monthly record. The record is appended to
                // the result only when the matching end tag arrives in the END_TAG case.
                case "useMonthList":
                  item = new MyStudyData.Item();
                  break;
                // The overall total is stored through setTodayStudyTm on the result, not on a
                // monthly record.
                case "totalUseMonth":
                  data.setTodayStudyTm(xmlPullParser.nextText());
                  break;
              }
            }
            else if("/bookReviewList.php".equals(url)){
              // Paged list shape shared by several paths: totCnt and page go on the result, each
              // item element starts a record, and its child tags fill that record until the item
              // closes.
              BookReviewData data = (BookReviewData) result;

              switch(name){
                case "totCnt":
                  data.setTotCnt(xmlPullParser.nextText());
                  break;
                case "page":
                  data.setPage(xmlPullParser.nextText());
                  break;
                case "item":
                  item = new BookReviewData.Item();
                  break;
                // Here userID belongs to the review record. In the login and ID card branches the
                // same tag name fills the result instead.
                case "userID":
                  ((BookReviewData.Item) item).setUserId(xmlPullParser.nextText());
                  break;
                case "userName":
                  ((BookReviewData.Item) item).setUserNm(xmlPullParser.nextText());
                  break;
                case "seqID":
                  ((BookReviewData.Item) item).setReviewId(xmlPullParser.nextText());
                  break;
                case "review":
                  ((BookReviewData.Item) item).setReview(xmlPullParser.nextText());
                  break;
                case "reviewDt":
                  ((BookReviewData.Item) item).setWriteDt(xmlPullParser.nextText());
                  break;
                case "delYN":
                  ((BookReviewData.Item) item).setDelYN(xmlPullParser.nextText());
                  break;
              }
            }
            else if("/seatStatusListNew.php".equals(url)){
              // This branch never touches result. The room records are attached to NormalRoomData
              // only when each item element closes.
              switch(name){
                case "item":
                  item = new NormalRoomData.Item();
                  break;
                case "roomNo":
                  ((NormalRoomData.Item) item).setRoomNo(xmlPullParser.nextText());
                  break;
                case "roomName":
                  ((NormalRoomData.Item) item).setRoomName(xmlPullParser.nextText());
                  break;
                case "useYN":
                  ((NormalRoomData.Item) item).setUseYN(xmlPullParser.nextText());
                  break;
                case "timeStart":
                  ((NormalRoomData.Item) item).setTimeStart(xmlPullParser.nextText());
                  break;
                case "timeEnd":
                  ((NormalRoomData.Item) item).setTimeEnd(xmlPullParser.nextText());
                  break;
                case "totalSeat":
                  ((NormalRoomData.Item) item).setTotalSeat(xmlPullParser.nextText());
                  break;
                case "useSeat":
                  ((NormalRoomData.Item) item).setUseSeat(xmlPullParser.nextText());
                  break;
                case "remainSeat":
                  ((NormalRoomData.Item) item).setRemainSeat(xmlPullParser.nextText());
                  break;
                case "useRate":
                  ((NormalRoomData.Item) item).setUseRate(xmlPullParser.nextText());
                  break;
              }
            }
            else if("/mySeatStatus.php".equals(url)){
              switch(name){
                // The seat status response has three container kinds. library opens a NormalItem,
                // while studyRoom and carrel each open a GroupItem. The end tag of each container
                // sends the record to its own list on MySeatData.
                case "library":
                  item = new MySeatData.NormalItem();
                  break;
                // Only the exact text Y sets the empty flag. N, an empty element or any other text
                // gives false. For example, a libDataEmpty element holding Y yields true, and one
                // holding a lowercase y yields false.
                case "libDataEmpty":
                  ((MySeatData.NormalItem) item).setEmpty("Y".equals(xmlPullParser.nextText()));
                  break;
                case "roomNo":
                  ((MySeatData.NormalItem) item).setRoomNo(xmlPullParser.nextText());
                  break;
                case "roomNm":
                  ((MySeatData.NormalItem) item).setRoomNm(xmlPullParser.nextText());
                  break;
                case "seatNo":
                  ((MySeatData.NormalItem) item).setSeatNo(xmlPullParser.nextText());
                  break;
                case "startTm":
                  ((MySeatData.NormalItem) item).setStartTm(xmlPullParser.nextText());
                  break;
                case "endTm":
                  ((MySeatData.NormalItem) item).setEndTm(xmlPullParser.nextText());
                  break;
                case "remTm":
                  ((MySeatData.NormalItem) item).setRemTm(xmlPullParser.nextText());
                  break;
                case "contCnt":
                  ((MySeatData.NormalItem) item).setContCnt(xmlPullParser.nextText());
                  break;
                case "outTm":
                  ((MySeatData.NormalItem) item).setOutTm(xmlPullParser.nextText());
                  break;
                case "inLimitTm":
                  ((MySeatData.NormalItem) item).setInLimitTm(xmlPullParser.nextText());
                  break;
                case "outYn":
                  ((MySeatData.NormalItem) item).setOutYn(xmlPullParser.nextText());
                  break;
                case "status":
                  ((MySeatData.NormalItem) item).setStatus(xmlPullParser.nextText());
                  break;
                case "resrveYn":
                  ((MySeatData.NormalItem) item).setReserveYn(xmlPullParser.nextText());
                  break;
                case "reserveTm":
                  ((MySeatData.NormalItem) item).setReserveTm(xmlPullParser.nextText());
                  break;
                case "issuGB":
                  ((MySeatData.NormalItem) item).setIssueGB(xmlPullParser.nextText());
                  break;
                case "location":
                  ((MySeatData.NormalItem) item).setLocation(xmlPullParser.nextText());
                  break;
                case "contYN":
                  ((MySeatData.NormalItem) item).setContYN(xmlPullParser.nextText());
                  break;
                // A study room record uses the sRoom setters on GroupItem; the empty flag follows
                // the same exact-Y rule as the library record.
                case "studyRoom":
                  item = new MySeatData.GroupItem();
                  break;
                case "sRoomDataEmpty":
                  ((MySeatData.GroupItem) item).setEmpty("Y".equals(xmlPullParser.nextText()));
                  break;
                case "sRoomReserveNo":
                  ((MySeatData.GroupItem) item).setsRoomReserveNO(xmlPullParser.nextText());
                  break;
                case "sRoomMainChkj":
                  ((MySeatData.GroupItem) item).setsRoomMainChk(xmlPullParser.nextText());
                  break;
                case "sRoomNm":
                  ((MySeatData.GroupItem) item).setsRoomNm(xmlPullParser.nextText());
                  break;
                case "sRoomLoc":
                  ((MySeatData.GroupItem) item).setsRoomLoc(xmlPullParser.nextText());
                  break;
                case "sRoomUseDt":
                  ((MySeatData.GroupItem) item).setsRoomUseDt(xmlPullParser.nextText());
                  break;
                case "sRoomUseStm":
                  ((MySeatData.GroupItem) item).setsRoomUseStm(xmlPullParser.nextText());
                  break;
                case "sRoomUseEtm":
                  ((MySeatData.GroupItem) item).setsRoomUseEtm(xmlPullParser.nextText());
                  break;
                case "sRoomStat":
                  ((MySeatData.GroupItem) item).setsRoomStat(xmlPullParser.nextText());
                  break;
                case "sRoomStatNm":
                  ((MySeatData.GroupItem) item).setsRoomStatNm(xmlPullParser.nextText());
                  break;
                // Carrel records reuse GroupItem, and the cRoom tags below are routed to the same
                // sRoom setters. A carrel record therefore exposes the same fields as a study room
                // record and differs only in the list it is added to.
                case "carrel":
                  item = new MySeatData.GroupItem();
                  break;
                case "cRoomDataEmpty":
                  ((MySeatData.GroupItem) item).setEmpty("Y".equals(xmlPullParser.nextText()));
                  break;
                case "cRoomReserveNo":
                  ((MySeatData.GroupItem) item).setsRoomReserveNO(xmlPullParser.nextText());
                  break;
                case "cRoomMainChkj":
                  ((MySeatData.GroupItem) item).setsRoomMainChk(xmlPullParser.nextText());
                  break;
                case "cRoomNm":
                  ((MySeatData.GroupItem) item).setsRoomNm(xmlPullParser.nextText());
                  break;
                case "cRoomLoc":
                  ((MySeatData.GroupItem) item).setsRoomLoc(xmlPullParser.nextText());
                  break;
                case "cRoomUseDt":
                  ((MySeatData.GroupItem) item).setsRoomUseDt(xmlPullParser.nextText());
                  break;
                case "cRoomUseStm":
                  ((MySeatData.GroupItem) item).setsRoomUseStm(xmlPullParser.nextText());
                  break;
                case "cRoomUseEtm":
                  ((MySeatData.GroupItem) item).setsRoomUseEtm(xmlPullParser.nextText());
                  break;
                case "cRoomStat":
                  ((MySeatData.GroupItem) item).setsRoomStat(xmlPullParser.nextText());
                  break;
                case "cRoomStatNm":
                  ((MySeatData.GroupItem) item).setsRoomStatNm(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.startsWith("/mySeatHist.php")){
              switch(name){
                case "totCnt":
                  ((MySeatHistoryData) result).setTotCnt(xmlPullParser.nextText());
                  break;
                case "page":
                  ((MySeatHistoryData) result).setPage(xmlPullParser.nextText());
                  break;
                case "item":
                  item = new MySeatHistoryData.Item();
                  break;
                case "useDt":
                  ((MySeatHistoryData.Item) item).setUseDt(xmlPullParser.nextText());
                  break;
                case "roomGb":
                  ((MySeatHistoryData.Item) item).setRoomGb(xmlPullParser.nextText());
                  break;
                case "roomNo":
                  ((MySeatHistoryData.Item) item).setRoomNo(xmlPullParser.nextText());
                  break;
                case "roomNm":
                  ((MySeatHistoryData.Item) item).setRoomNm(xmlPullParser.nextText());
                  break;
                case "seatNo":
                  ((MySeatHistoryData.Item) item).setSeatNo(xmlPullParser.nextText());
                  break;
                case "startTm":
                  ((MySeatHistoryData.Item) item).setStartTm(xmlPullParser.nextText());
                  break;
                case "endTm":
                  ((MySeatHistoryData.Item) item).setEndTm(xmlPullParser.nextText());
                  break;
                // The status tags keep the sRoom prefix in this response and are stored through
                // setStatus and setStatNm.
                case "sRoomStat":
                  ((MySeatHistoryData.Item) item).setStatus(xmlPullParser.nextText());
                  break;
                case "sRoomStatNm":
                  ((MySeatHistoryData.Item) item).setStatNm(xmlPullParser.nextText());
                  break;
                // Both spellings of the main-check tag feed one setter. If a record carried both,
                // the text of whichever tag came later would be kept.
                case "sRoomMainChk":
                case "sRoomMainChkj":
                  ((MySeatHistoryData.Item) item).setsRooomMainChkj(xmlPullParser.nextText());
                  break;
                case "sRoomRerveNoj":
                  ((MySeatHistoryData.Item) item).setsRoomRerveNoj(xmlPullParser.nextText());
                  break;
              }
            }
            else if(RestApi.SEARCH_BOOK.equals(url)){
              switch(name){
                // The search total arrives as resultCount but is stored through setTotCnt.
                case "resultCount":
                  ((BookSearchData) result).setTotCnt(xmlPullParser.nextText());
                  break;
                case "item":
                  item = new BookSearchData.Item();
                  break;
                case "recn":
                  ((BookSearchData.Item) item).setRecn(xmlPullParser.nextText());
                  break;
                case "regno":
                  ((BookSearchData.Item) item).setRegNo(xmlPullParser.nextText());
                  break;
                case "stitle":
                  ((BookSearchData.Item) item).setBookTitle(xmlPullParser.nextText());
                  break;
                case "author":
                  ((BookSearchData.Item) item).setAuthor(xmlPullParser.nextText());
                  break;
                case "publisher":
                  ((BookSearchData.Item) item).setPublisher(xmlPullParser.nextText());
                  break;
                case "pubyear":
                  ((BookSearchData.Item) item).setPubYear(xmlPullParser.nextText());
                  break;
                case "hloc":
                  ((BookSearchData.Item) item).setLoc(xmlPullParser.nextText());
                  break;
                case "position":
                  ((BookSearchData.Item) item).setPosition(xmlPullParser.nextText());
                  break;
                case "callnumber":
                  ((BookSearchData.Item) item).setCallNumber(xmlPullParser.nextText());
                  break;
                case "lendcount":
                  ((BookSearchData.Item) item).setLendCount(xmlPullParser.nextText());
                  break;
                case "resvcount":
                  ((BookSearchData.Item) item).setReserveCount(xmlPullParser.nextText());
                  break;
              }
            }
            else if("/GetBookInfo.asp".equals(url)){
              // Book information is a single flat record written directly onto result.
              switch(name){
                case "userID":
                  ((BookInfoData) result).setUserID(xmlPullParser.nextText());
                  break;
                case "regNo":
                  ((BookInfoData) result).setRegNo(xmlPullParser.nextText());
                  break;
                case "locCode":
                  ((BookInfoData) result).setLocCode(xmlPullParser.nextText());
                  break;
                case "title":
                  ((BookInfoData) result).setTitle(xmlPullParser.nextText());
                  break;
                case "lendCheck":
                  ((BookInfoData) result).setLendCheck(xmlPullParser.nextText());
                  break;
              }
            }
            else if("/RunCharge.asp".equals(url)){
              // Besides the shared resultCode and resultMsg, only the message tag is read.
              switch(name){
                case "message":
                  ((BookRentData) result).setMessage(xmlPullParser.nextText());
                  break;
              }
            }
            else if("/tagInfo.php".equals(url)){
              // Only tagSecure is read from this response; any other tag is skipped.
              switch(name){
                case "tagSecure":
                  ((NfcTagOffData) result).setTagSecure(xmlPullParser.nextText());
                  break;
              }
            }
            else if("/pushList.php".equals(url)){
              // Same paged shape as the review list: the counters go on the result and each item
              // element becomes one MessageData.Item.
              switch(name){
                case "totCnt":
                  ((MessageData) result).setTotCnt(xmlPullParser.nextText());
                  break;
                case "page":
                  ((MessageData) result).setPage(xmlPullParser.nextText());
                  break;
                case "item":
                  item = new MessageData.Item();
                  break;
                case "pushGB":
                  ((MessageData.Item) item).setPushGb(xmlPullParser.nextText());
                  break;
                case "pushId":
                  ((MessageData.Item) item).setPushId(xmlPullParser.nextText());
                  break;
                case "pushDt":
                  ((MessageData.Item) item).setPushDt(xmlPullParser.nextText());
                  break;
                case "pushMsg":
                  ((MessageData.Item) item).setMsg(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.startsWith("/bookLocationInfo.php")){
              // Book location records have no page counters; only item containers and their fields
              // are read.
              switch(name){
                case "item":
                  item = new BookLocationInfoData.Item();
                  break;
                case "locationInfo":
                  ((BookLocationInfoData.Item) item).setLocationInfo(xmlPullParser.nextText());
                  break;
                case "shelfInfo":
                  ((BookLocationInfoData.Item) item).setShelfInfo(xmlPullParser.nextText());
                  break;
                case "mapName":
                  ((BookLocationInfoData.Item) item).setMapName(xmlPullParser.nextText());
                  break;
                case "columnUseYN":
                  ((BookLocationInfoData.Item) item).setColumnUseYN(xmlPullParser.nextText());
                  break;
                case "bookShelfNo":
                  ((BookLocationInfoData.Item) item).setBookShelfNo(xmlPullParser.nextText());
                  break;
                case "totalColumnCnt":
                  ((BookLocationInfoData.Item) item).setTotalColumnCnt(xmlPullParser.nextText());
                  break;
                case "bookColumnNo":
                  ((BookLocationInfoData.Item) item).setBookColumnNo(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.startsWith("/memoList.php") || url.equals("/groupMemoContentList.php")){
              // Two paths share the MemoData layout: the memo list, matched by prefix, and the
              // group memo content list, matched exactly. Both cast result to MemoData, so the
              // caller passes MemoData for either path.
              MemoData data = (MemoData) result;

              switch(name){
                case "totCnt":
                  data.setTotCnt(xmlPullParser.nextText());
                  break;
                case "page":
                  data.setPage(xmlPullParser.nextText());
                  break;
                case "item":
                  item = new MemoData.Item();
                  break;
                case "groupMemoSeq":
                  ((MemoData.Item) item).setGroupMemoSeq(xmlPullParser.nextText());
                  break;
                case "seqID":
                  ((MemoData.Item) item).setMemoId(xmlPullParser.nextText());
                  break;
                case "groupId":
                  ((MemoData.Item) item).setGroupId(xmlPullParser.nextText());
                  break;
                case "contents":
                  ((MemoData.Item) item).setContents(xmlPullParser.nextText());
                  break;
                case "userID":
                  ((MemoData.Item) item).setUserId(xmlPullParser.nextText());
                  break;
                case "userName":
                  ((MemoData.Item) item).setUserNm(xmlPullParser.nextText());
                  break;
                case "memoDt":
                  ((MemoData.Item) item).setMemoDt(xmlPullParser.nextText());
                  break;
                case "delYN":
                  ((MemoData.Item) item).setDelYN(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/memoMain.php")){
              switch(name){
                case "item":
                  item = new MemoMainData.Item();
                  break;
                // groupId and memoGB fall into the same setter, so whichever of the two appears
                // later in an item overwrites the other.
                case "groupId":
                case "memoGB":
                  ((MemoMainData.Item) item).setGroupId(xmlPullParser.nextText());
                  break;
                case "groupNm":
                  ((MemoMainData.Item) item).setGroupNm(xmlPullParser.nextText());
                  break;
                case "newCnt":
                  ((MemoMainData.Item) item).setNewCnt(xmlPullParser.nextText());
                  break;
                case "newYN":
                  ((MemoMainData.Item) item).setNewYN(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/groupMemoList.php")){
              // Group board list: paged counters on the result and one GroupBoardData.Item for
              // each item element.
              GroupBoardData data = (GroupBoardData) result;

              switch (name) {
                case "totCnt":
                  data.setTotCnt(xmlPullParser.nextText());
                  break;
                case "page":
                  data.setPage(xmlPullParser.nextText());
                  break;
                case "item":
                  item = new GroupBoardData.Item();
                  break;
                case "groupMemoSeq":
                  ((GroupBoardData.Item) item).setGroupMemoSeq(xmlPullParser.nextText());
                  break;
                case "groupMemoName":
                  ((GroupBoardData.Item) item).setGroupMemoName(xmlPullParser.nextText());
                  break;
                case "delYN":
                  ((GroupBoardData.Item) item).setDelYN(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/studyRoomList.php")){
              // The room list carries no counters; its data arrives only through item containers.
              switch (name) {
                case "item":
                  item = new GroupRoomData.Item();
                  break;
                case "roomName":
                  ((GroupRoomData.Item) item).setRoomName(xmlPullParser.nextText());
                  break;
                case "photoUrl":
                  ((GroupRoomData.Item) item).setPhotoUrl(xmlPullParser.nextText());
                  break;
                case "mainTitle":
                  ((GroupRoomData.Item) item).setMainTitle(xmlPullParser.nextText());
                  break;
                case "seatCnt":
                  ((GroupRoomData.Item) item).setSeatCnt(xmlPullParser.nextText());
                  break;
                case "minCnt":
                  ((GroupRoomData.Item) item).setMinCnt(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/studyRoomFloorList.php")){
              // Floor records follow the same item-container pattern, with three text fields for
              // each record.
              switch (name) {
                case "item":
                  item = new GroupFloorData.Item();
                  break;
                case "roomGB":
                  ((GroupFloorData.Item) item).setRoomGB(xmlPullParser.nextText());
                  break;
                case "mainTitle":
                  ((GroupFloorData.Item) item).setMainTitle(xmlPullParser.nextText());
                  break;
                case "subTitle":
                  ((GroupFloorData.Item) item).setSubTitle(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/studyRoomMap.php")){
              // The study room map nests three record kinds. time_list starts the current item,
              // time_info starts timeInfo, and days starts dateInfo. Their end tags attach
              // time_list and days to the result and time_info to the current time list, so a
              // time_info is expected inside a time_list. time_room_no, time_status, date and
              // weekday are expected inside their own containers.
              GroupRoomMapData data = (GroupRoomMapData) result;

              switch (name) {
                case "selectDay":
                  data.setSelectDay(xmlPullParser.nextText());
                  break;
                case "roomName":
                  data.setRoomName(xmlPullParser.nextText());
                  break;
                case "time_list":
                  item = new GroupRoomMapData.TimeList();
                  break;
                case "timePeriod":
                  ((GroupRoomMapData.TimeList) item).setTimePeriod(xmlPullParser.nextText());
                  break;
                case "time_info":
                  timeInfo = new GroupRoomMapData.TimeInfo();
                  break;
                // These write through timeInfo, which holds the most recent time_info record; it
                // is not reset when a new time_list opens.
                case "time_room_no":
                  timeInfo.setTimeRoomNo(xmlPullParser.nextText());
                  break;
                case "time_status":
                  timeInfo.setTimeStatus(xmlPullParser.nextText());
                  break;
                case "days":
                  dateInfo = new GroupRoomMapData.DateInfo();
                  break;
                case "date":
                  dateInfo.setDate(xmlPullParser.nextText());
                  break;
                case "weekday":
                  dateInfo.setWeekday(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/mySelSeat.php")){
              // Preferred seat records: one PreferSeatData.Item for each item element, appended
              // when the item closes.
              switch (name) {
                case "item":
                  item = new PreferSeatData.Item();
                  break;
                case "roomNo":
                  ((PreferSeatData.Item)item).setRoomNo(xmlPullParser.nextText());
                  break;
                case "roomName":
                  ((PreferSeatData.Item)item).setRoomNm(xmlPullParser.nextText());
                  break;
                case "seatNo":
                  ((PreferSeatData.Item)item).setSeatNo(xmlPullParser.nextText());
                  break;
                // The response's useYN value is stored through setIsAssign.
                case "useYN":
                  ((PreferSeatData.Item)item).setIsAssign(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/noticeList.php")){
              // Notice records carry text fields only; there are no page counters on this path.
              switch (name) {
                case "item":
                  item = new NoticeData.Item();
                  break;
                case "noticeId":
                  ((NoticeData.Item)item).setNoticeId(xmlPullParser.nextText());
                  break;
                case "title":
                  ((NoticeData.Item)item).setTitle(xmlPullParser.nextText());
                  break;
                case "contents":
                  ((NoticeData.Item)item).setContents(xmlPullParser.nextText());
                  break;
                case "userId":
                  ((NoticeData.Item)item).setUserId(xmlPullParser.nextText());
                  break;
                case "userNm":
                  ((NoticeData.Item)item).setUserNm(xmlPullParser.nextText());
                  break;
                case "noticeDt":
                  ((NoticeData.Item)item).setNoticeDt(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/help.php")){
              // Each help entry carries only an image URL.
              switch (name) {
                case "item":
                  item = new HelpData.Item();
                  break;
                case "imgUrl":
                  ((HelpData.Item)item).setImageUrl(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/myBookList.php")){
              // Paged book list: totCnt and page go on the result, and the book fields go on the
              // current MyBookData.Item.
              MyBookData data = (MyBookData) result;

              switch (name) {
                case "totCnt":
                  data.setTotCnt(xmlPullParser.nextText());
                  break;
                case "page":
                  data.setPage(xmlPullParser.nextText());
                  break;
                case "item":
                  item = new MyBookData.Item();
                  break;
                case "bookID":
                  ((MyBookData.Item)item).setBookId(xmlPullParser.nextText());
                  break;
                case "bookTitle":
                  ((MyBookData.Item)item).setBookTitle(xmlPullParser.nextText());
                  break;
                case "author":
                  ((MyBookData.Item)item).setAuthor(xmlPullParser.nextText());
                  break;
                case "publisher":
                  ((MyBookData.Item)item).setPublisher(xmlPullParser.nextText());
                  break;
                case "pubYear":
                  ((MyBookData.Item)item).setPubYear(xmlPullParser.nextText());
                  break;
                case "markNo":
                  ((MyBookData.Item)item).setMarkNo(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/pushSettingList.php")){
              // Push settings: one AppSettingData.Item for each item element, holding an id, a
              // name and a use flag.
              switch (name) {
                case "item":
                  item = new AppSettingData.Item();
                  break;
                case "pushID":
                  ((AppSettingData.Item)item).setPushID(xmlPullParser.nextText());
                  break;
                case "pushName":
                  ((AppSettingData.Item)item).setPushName(xmlPullParser.nextText());
                  break;
                case "pushUse":
                  ((AppSettingData.Item)item).setPushUse(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/carrelList.php")){
              // Carrel list records mirror the room list fields roomNo, roomName and useYN.
              switch (name) {
                case "item":
                  item = new CarrelListData.Item();
                  break;
                case "roomNo":
                  ((CarrelListData.Item)item).setRoomNo(xmlPullParser.nextText());
                  break;
                case "roomName":
                  ((CarrelListData.Item)item).setRoomName(xmlPullParser.nextText());
                  break;
                case "useYN":
                  ((CarrelListData.Item)item).setUseYN(xmlPullParser.nextText());
                  break;
              }
            }
            else if(url.equals("/GetBookLendHistory.asp")){
              // Lending history stores resultCount through setTotCnt, as the book search branch
              // does, and each item element becomes a MyLibHistoryData.Item.
              MyLibHistoryData data = (MyLibHistoryData) result;

              switch (name) {
                case "resultCount":
                  data.setTotCnt(xmlPullParser.nextText());
                  break;
                case "item":
                  item = new MyLibHistoryData.Item();
                  break;
                case "lendlocname":
                  ((MyLibHistoryData.Item)item).setLendLocName(xmlPullParser.nextText());
                  break;
                case "lendloc":
                  ((MyLibHistoryData.Item)item).setLendLoc(xmlPullParser.nextText());
                  break;
                case "lendtype":
                  ((MyLibHistoryData.Item)item).setLendType(xmlPullParser.nextText());
                  break;
                case "regno":
                  ((MyLibHistoryData.Item)item).setRegNo(xmlPullParser.nextText());
                  break;
                case "recn":
                  ((MyLibHistoryData.Item)item).setRecn(xmlPullParser.nextText());
                  break;
                case "stitle":
                  ((MyLibHistoryData.Item)item).setBookTitle(xmlPullParser.nextText());
                  break;
                case "lenddate":
                  ((MyLibHistoryData.Item)item).setLoanDt(xmlPullParser.nextText());
                  break;
                case "returndate":
                  ((MyLibHistoryData.Item)item).setReturnDt(xmlPullParser.nextText());
                  break;
              }

            }
            else if(url.equals("/libList.php")){
              // Library list records hold a name and a libGB value for each item element.
              switch (name){
                case "item" :
                  item = new LibraryData.Item();
                  break;
                case "libName" :
                  ((LibraryData.Item)item).setLibName(xmlPullParser.nextText());
                  Log.i("MyTag","A.1");
                  break;
                case "libGB" :
                  ((LibraryData.Item)item).setLibGB(xmlPullParser.nextText());
                  break;
              }
            }

            // Leaves the START_TAG case after the shared code and message check and at most one
            // path branch have run for this tag.
            break;
          }
          // End tags matter only for container elements: closing one moves the record built since
          // it opened into the result. Text elements never get here because nextText has already
          // consumed their end tag.
          case XmlPullParser.END_TAG: {
            String name = xmlPullParser.getName();

            switch (name) {
              // A closing item is appended according to the same path tests as the START_TAG
              // branches, so the cast matches the record created when the item opened. item is not
              // cleared afterwards and still points at the appended record until the next item
              // opens.
              case "item":
                // Each path whose START_TAG branch creates a record on an item tag has a matching
                // append below. A path with no match here, such as /idCard.php, ignores a closing
                // item.
                if("/GetBookLendHistory.asp".equals(url)){
                  ((MyLibHistoryData) result).getList().add((MyLibHistoryData.Item) item);
                }
                else if("/bookReviewList.php".equals(url)){
                  ((BookReviewData) result).getList().add((BookReviewData.Item) item);
                }
                else if(url.startsWith("/mySeatHist.php")){
                  ((MySeatHistoryData) result).getList().add((MySeatHistoryData.Item) item);
                }
                else if(RestApi.SEARCH_BOOK.equals(url)){
                  ((BookSearchData) result).getList().add((BookSearchData.Item) item);
                }
                else if("/pushList.php".equals(url)){
                  ((MessageData) result).getList().add((MessageData.Item) item);
                }
                else if(url.startsWith("/memoList.php") || url.equals("/groupMemoContentList.php")){
                  ((MemoData) result).getList().add((MemoData.Item) item);
                }
                else if(url.equals("/memoMain.php")){
                  ((MemoMainData) result).getList().add((MemoMainData.Item) item);
                }
                else if(url.equals("/seatStatusListNew.php")){
                  ((NormalRoomData) result).getList().add((NormalRoomData.Item) item);
                }
                else if(url.equals("/groupMemoList.php")){
                  ((GroupBoardData) result).getList().add((GroupBoardData.Item) item);
                }
                else if(url.equals("/mySelSeat.php")){
                  ((PreferSeatData) result).getList().add((PreferSeatData.Item) item);
                }
                else if(url.equals("/noticeList.php")){
                  ((NoticeData) result).getList().add((NoticeData.Item) item);
                }
                else if(url.equals("/myBookList.php")){
                  ((MyBookData) result).getList().add((MyBookData.Item) item);
                }
                else if(url.equals("/studyRoomList.php")){
                  ((GroupRoomData) result).getList().add((GroupRoomData.Item) item);
                }
                else if(url.equals("/pushSettingList.php")){
                  ((AppSettingData) result).getList().add((AppSettingData.Item) item);
                }
                else if(url.equals("/help.php")){
                  ((HelpData) result).getList().add((HelpData.Item) item);
                }
                else if(url.equals("/carrelList.php")){
                  ((CarrelListData) result).getList().add((CarrelListData.Item) item);
                }
                else if(url.startsWith("/bookLocationInfo.php")){
                  ((BookLocationInfoData) result).getList().add((BookLocationInfoData.Item) item);
                }
                else if(url.equals("/libList.php")){
                  ((LibraryData) result).getList().add((LibraryData.Item) item);
                }
                else if(url.equals("/studyRoomFloorList.php")){
                  ((GroupFloorData) result).getList().add((GroupFloorData.Item) item);
                }
                break;
              // Monthly study records close on useMonthList rather than item, so they are handled
              // apart from the generic item case.
              case "useMonthList":
                if("/myPageStudy.php".equals(url)){
                  ((MyStudyData) result).getList().add((MyStudyData.Item) item);
                }
                break;
              // Library, study room and carrel containers each close into a different list on
              // MySeatData, even though study rooms and carrels share the GroupItem type.
              case "library":
                if("/mySeatStatus.php".equals(url)){
                  ((MySeatData) result).getLibraryList().add((MySeatData.NormalItem) item);
                }
                break;
              case "studyRoom":
                if("/mySeatStatus.php".equals(url)){
                  ((MySeatData) result).getStudyRoomList().add((MySeatData.GroupItem) item);
                }
                break;
              case "carrel":
                if("/mySeatStatus.php".equals(url)){
                  ((MySeatData) result).getCarrelRoomList().add((MySeatData.GroupItem) item);
                }
                break;
              // time_list closes into the result's time list. time_info instead closes into the
              // time list currently held in item, so its timeInfo must have been created inside
              // that time_list.
              case "time_list":
                if("/studyRoomMap.php".equals(url)){
                  ((GroupRoomMapData) result).getTimeList().add((GroupRoomMapData.TimeList) item);
                }
                break;
              case "time_info":
                if("/studyRoomMap.php".equals(url)){
                  ((GroupRoomMapData.TimeList) item).getTimeInfoList().add(timeInfo);
                }
                break;
              // days closes into the result's date list, independent of the time lists.
              case "days":
                if("/studyRoomMap.php".equals(url)){
                  ((GroupRoomMapData) result).getDateList().add(dateInfo);
                }
                break;
            }

            break;
          }
        }


        // Advances to the next event. After a nextText call the current event is that element's
        // END_TAG, so this step moves past it rather than reporting it a second time.
        eventType = xmlPullParser.next();
      }

    } catch (XmlPullParserException e) {
      // A malformed document or a read failure stops the loop here; fields and records set before
      // the error stay on result.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Returns the instance created by reflection, holding the shared code and message fields plus
    // whatever the path branch filled in before the loop ended.
    return result;
  }
}
