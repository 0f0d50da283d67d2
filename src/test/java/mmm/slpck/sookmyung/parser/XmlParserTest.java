/*
 * Checks that XmlParser turns each kind of server XML answer into its data class, that tag names
 * map onto the getter and Bundle-key names, and that the address constants in RestApi are built
 * from the "app.server" system property. Each parse is followed by assertions on the resulting
 * fields, often joined into one string so that a single assertion compares several of them.
 */
package mmm.slpck.sookmyung.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mmm.slpck.sookmyung.data.BookSearchData;
import mmm.slpck.sookmyung.data.CarrelListData;
import mmm.slpck.sookmyung.data.GroupBoardData;
import mmm.slpck.sookmyung.data.GroupRoomMapData;
import mmm.slpck.sookmyung.data.IdCardData;
import mmm.slpck.sookmyung.data.MemoMainData;
import mmm.slpck.sookmyung.data.MessageData;
import mmm.slpck.sookmyung.data.MyBookData;
import mmm.slpck.sookmyung.data.MyLibHistoryData;
import mmm.slpck.sookmyung.data.MySeatData;
import mmm.slpck.sookmyung.data.MySeatHistoryData;
import mmm.slpck.sookmyung.data.MyStudyData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.data.TodayActData;
import mmm.slpck.sookmyung.network.RestApi;

/**
 * The Robolectric runner provides Android classes such as Bundle on the JVM, which the parsed data
 * classes rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    /**
     * Wraps body in a response element whose header is result code "0" plus a message, so every
     * parse below sees a success header.
     */
    private static String answer(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><resultCode>0</resultCode><resultMsg>성공</resultMsg>"
                + body + "</response>";
    }

    @Test
    public void eachShapeOfAnswerBecomesItsDataClass() {
        // Flat tags map onto fields under other names: userName is read by getUserNm, deptName by
        // getDeptNm, qrCode by getQr.
        IdCardData card = XmlParser.getParsingData("/idCard.php", answer("<userName>김숙명</userName><userID>s1001</userID>"
                + "<deptName>화학과</deptName><qrCode>Q1</qrCode><userType>S</userType>"), IdCardData.class);
        assertEquals("0", card.getResultCd());
        assertEquals("성공", card.getResultMsg());
        assertEquals("김숙명 s1001 화학과 Q1 S", card.getUserNm() + " " + card.getUserId() + " " + card.getDeptNm()
                + " " + card.getQr() + " " + card.getUserType());

        // Repeated item elements become list entries in document order; the second item has no
        // pushGB tag, and its message is still read.
        MessageData messages = XmlParser.getParsingData("/pushList.php", answer("<totCnt>12</totCnt><page>2</page>"
                + "<item><pushGB>N</pushGB><pushMsg>하나</pushMsg></item><item><pushMsg>둘</pushMsg></item>"), MessageData.class);
        assertEquals("12", messages.getTotCnt());
        assertEquals("2", messages.getPage());
        assertEquals(2, messages.getList().size());
        assertEquals("N 하나", messages.getList().get(0).getPushGb() + " " + messages.getList().get(0).getMsg());
        assertEquals("둘", messages.getList().get(1).getMsg());

        // Each of the library, studyRoom and carrel sections becomes a one-element list of its own
        // item type.
        MySeatData seat = XmlParser.getParsingData("/mySeatStatus.php", answer(
                "<library><libDataEmpty>N</libDataEmpty><seatNo>5</seatNo><resrveYn>Y</resrveYn><issuGB>S</issuGB></library>"
                        + "<studyRoom><sRoomDataEmpty>N</sRoomDataEmpty><sRoomReserveNo>R1</sRoomReserveNo>"
                        + "<sRoomMainChkj>Y</sRoomMainChkj><sRoomStat>5</sRoomStat></studyRoom>"
                        + "<carrel><cRoomDataEmpty>Y</cRoomDataEmpty></carrel>"), MySeatData.class);
        MySeatData.NormalItem library = seat.getLibraryList().get(0);
        assertFalse(library.isEmpty());
        // Bundle keys differ from the tag names: resrveYn is stored as "reserveYn" and issuGB as
        // "issueGB", and this assertion pins that mapping.
        assertEquals("5 Y S N", library.getBundle().getString("seatNo") + " " + library.getBundle().getString("reserveYn")
                + " " + library.getBundle().getString("issueGB") + " " + library.getBundle().getString("libDataEmpty"));
        MySeatData.GroupItem group = seat.getStudyRoomList().get(0);
        // Likewise sRoomReserveNo is stored as "sRoomReserveNO" and sRoomMainChkj as
        // "sRoomMainChk".
        assertEquals("R1 Y 5", group.getBundle().getString("sRoomReserveNO") + " "
                + group.getBundle().getString("sRoomMainChk") + " " + group.getBundle().getString("sRoomStat"));
        // A carrel section whose empty flag is "Y" has to report isEmpty as true.
        assertTrue(seat.getCarrelRoomList().get(0).isEmpty());

        // Repeated time_list elements, each holding its own time_info list, are read into nested
        // lists, and days elements into a separate date list.
        GroupRoomMapData map = XmlParser.getParsingData("/studyRoomMap.php", answer("<selectDay>2026-12-17</selectDay>"
                + "<time_list><timePeriod>09:00</timePeriod><time_info><time_room_no>301</time_room_no>"
                + "<time_status>Y</time_status></time_info></time_list>"
                + "<time_list><timePeriod>09:30</timePeriod><time_info><time_status>N</time_status></time_info></time_list>"
                + "<days><date>2026-12-17</date><weekday>목</weekday></days><days><date>2026-12-18</date></days>"),
                GroupRoomMapData.class);
        assertEquals("2026-12-17", map.getSelectDay());
        assertEquals(2, map.getTimeList().size());
        // The second time slot has no room number, yet its period and status are still read.
        assertEquals("09:30 N", map.getTimeList().get(1).getTimePeriod() + " "
                + map.getTimeList().get(1).getTimeInfoList().get(0).getTimeStatus());
        assertEquals("301", map.getTimeList().get(0).getTimeInfoList().get(0).getTimeRoomNo());
        assertEquals("목 2026-12-18", map.getDateList().get(0).getWeekday() + " " + map.getDateList().get(1).getDate());

        MySeatHistoryData history = XmlParser.getParsingData("/mySeatHist.phpS", answer("<totCnt>1</totCnt>"
                + "<item><roomNm>스터디룸 A</roomNm><sRoomStat>5</sRoomStat><sRoomMainChk>Y</sRoomMainChk>"
                + "<sRoomRerveNoj>R7</sRoomRerveNoj></item>"), MySeatHistoryData.class);
        MySeatHistoryData.Item row = history.getList().get(0);
        assertEquals("스터디룸 A 5 Y R7", row.getRoomNm() + " " + row.getStatus() + " " + row.getsRooomMainChkj()
                + " " + row.getsRoomRerveNoj());

        // An empty response body yields null rather than an exception.
        assertNull(XmlParser.getParsingData("/idCard.php", "", IdCardData.class));
        // An unknown path with unknown tags still fills the common result header.
        ResultData other = XmlParser.getParsingData("/unknown.php", answer("<x>1</x>"), ResultData.class);
        assertEquals("0", other.getResultCd());
    }

    @Test
    public void theServerSettingPointsEveryAddressHere() {
        // If the property is not set, here is null and startsWith throws, which fails the test.
        String here = System.getProperty("app.server");
        assertTrue(here.startsWith("http://127.0.0.1:"));
        // SEARCH_BOOK already holds the full address, while getUrl adds "/mobile/MA" and
        // getOpenApiUrl adds "/test" in front of the short names.
        assertEquals(here + "/test/ContentsSearch.asp", RestApi.SEARCH_BOOK);
        assertEquals(here + "/mobile/MA/idCard.php", RestApi.getUrl(RestApi.ID_CARD));
        assertEquals(here + "/test/GetBookInfo.asp", RestApi.getOpenApiUrl(RestApi.GET_BOOK_INFO));
    }

    @Test
    public void theBranchesNoScreenAsksFor() {
        // Flat counter tags read back unchanged as strings.
        TodayActData today = XmlParser.getParsingData("/todayAct.php",
                answer("<studyTm>120</studyTm><loanCnt>2</loanCnt><visitCnt>5</visitCnt>"), TodayActData.class);
        assertEquals("120 2 5", today.getStudyTm() + " " + today.getLoanCnt() + " " + today.getVisitCnt());

        // totalUseMonth is read by getTodayStudyTm; each useMonthList becomes a list entry, and
        // the second one carries only a month.
        MyStudyData study = XmlParser.getParsingData("/myPageStudy.php", answer("<totalUseMonth>30</totalUseMonth>"
                + "<useMonthList><useYear>2026</useYear><useMonth>11</useMonth><useTime>600</useTime></useMonthList>"
                + "<useMonthList><useMonth>12</useMonth></useMonthList>"), MyStudyData.class);
        assertEquals("30", study.getTodayStudyTm());
        assertEquals("2026 11 600", study.getList().get(0).getYear() + " " + study.getList().get(0).getMonth() + " "
                + study.getList().get(0).getTotStudyTm());
        assertEquals("12", study.getList().get(1).getMonth());

        MemoMainData memoMain = XmlParser.getParsingData("/memoMain.php", answer(
                "<item><memoGB>M</memoGB><groupNm>내 메모</groupNm><newCnt>1</newCnt></item>"), MemoMainData.class);
        // memoGB is read by getGroupId, and this assertion pins that mapping.
        assertEquals("M 내 메모 1", memoMain.getList().get(0).getGroupId() + " " + memoMain.getList().get(0).getGroupNm()
                + " " + memoMain.getList().get(0).getNewCnt());

        GroupBoardData board = XmlParser.getParsingData("/groupMemoList.php", answer("<totCnt>1</totCnt>"
                + "<item><groupMemoSeq>3</groupMemoSeq><groupMemoName>스터디</groupMemoName></item>"), GroupBoardData.class);
        assertEquals("1 3 스터디", board.getTotCnt() + " " + board.getList().get(0).getGroupMemoSeq() + " "
                + board.getList().get(0).getGroupMemoName());

        MyBookData books = XmlParser.getParsingData("/myBookList.php", answer("<totCnt>1</totCnt>"
                + "<item><bookID>B0001</bookID><bookTitle>자바의 정석</bookTitle></item>"), MyBookData.class);
        assertEquals("B0001 자바의 정석", books.getList().get(0).getBookId() + " " + books.getList().get(0).getBookTitle());

        CarrelListData carrels = XmlParser.getParsingData("/carrelList.php", answer(
                "<item><roomNo>C1</roomNo><roomName>캐럴 1</roomName><useYN>N</useYN></item>"), CarrelListData.class);
        assertEquals("C1 캐럴 1 N", carrels.getList().get(0).getRoomNo() + " " + carrels.getList().get(0).getRoomName()
                + " " + carrels.getList().get(0).getUseYN());

        // This answer uses other tag names: resultCount is read by getTotCnt, stitle by
        // getBookTitle and lenddate by getLoanDt.
        MyLibHistoryData lent = XmlParser.getParsingData("/GetBookLendHistory.asp", answer("<resultCount>1</resultCount>"
                + "<item><stitle>자바의 정석</stitle><lenddate>2026-12-01</lenddate></item>"), MyLibHistoryData.class);
        assertEquals("1 자바의 정석 2026-12-01", lent.getTotCnt() + " " + lent.getList().get(0).getBookTitle() + " "
                + lent.getList().get(0).getLoanDt());

        // Here the full address constant is passed as the url, unlike the short paths used above.
        BookSearchData search = XmlParser.getParsingData(RestApi.SEARCH_BOOK, answer("<resultCount>2</resultCount>"
                + "<item><recn>B0001</recn><stitle>자바의 정석</stitle><author>남궁성</author></item>"), BookSearchData.class);
        assertEquals("2", search.getTotCnt());
        assertEquals("B0001 자바의 정석 남궁성", search.getList().get(0).getRecn() + " "
                + search.getList().get(0).getBookTitle() + " " + search.getList().get(0).getAuthor());
    }
}
