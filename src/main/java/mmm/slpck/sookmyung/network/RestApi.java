/*
 * Holds the server base addresses and endpoint paths the app calls, and joins them into request
 * URLs. The four base addresses and the two open-API search URLs are built once at class load
 * through server(), which swaps their scheme and host for the app.server system property when it
 * is set. Path constants begin with a slash and carry no host, so a caller hands one to getUrl,
 * getUrlPa or getOpenApiUrl, which prepend the matching base. LIBRARY_URL and the path constants
 * are never rewritten.
 */
package mmm.slpck.sookmyung.network;

public class RestApi {
	// -Dapp.server=http://HOST:PORT points every address below at that server; unset, they stay as written.
	private static final String APP_SERVER = System.getProperty("app.server", "");

	/**
	 * Static fields initialise in source order, so APP_SERVER must stay declared above every
	 * constant built with server(); placed below them it would still be null when server() reads
	 * it and class loading would fail.
	 */
	private static String server(String url) {
		return APP_SERVER.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", APP_SERVER);
	}

	//APP 서버(REAL)
	public static final String APP_SERVER_REAL = server("http://203.0.113.10/mobile/MA");
    public static final String APP_SERVER_OPEN_API_REAL = server("http://203.0.113.11:8011/test");
    public static final String APP_SERVER_REAL_PA = server("http://203.0.113.10/mobile/PA");
    /**
     * No helper here joins paths onto this base; the two search URLs further down start with the
     * same prefix.
     */
    public static final String APP_SERVER_REAL_TEST = server("http://203.0.113.12:8081/test");
    
	/**
	 * Plain concatenation with no separator added: bases end without a slash and paths begin with
	 * one, so getUrl(ID_CARD) yields APP_SERVER_REAL followed by /idCard.php. A null url is
	 * appended as the text null.
	 */
	public static String getUrl(final String url) {
        return APP_SERVER_REAL + url;
    }

    /**
     * Same joining as getUrl but on the PA base, so one path constant can be sent to either
     * server.
     */
    public static String getUrlPa(final String url) {
        return APP_SERVER_REAL_PA + url;
    }
    
    public static String getOpenApiUrl(final String url) {
        return APP_SERVER_OPEN_API_REAL + url;
    }
    
    //가정
    public static final String LIBRARY_URL = "https://library-portal.example/";
    	
    /**
     * Each constant holds only the part after a base address and is not passed through server();
     * its host comes from whichever helper joins it.
     */
    public static final String ID_CARD = "/idCard.php";
    public static final String SEAR_MAP = "/seatMap.php";
    public static final String SEAT_STATUS_LIST = "/seatStatusListNew.php";
    public static final String SROOM_LIST = "/studyRoomList.php";
    public static final String SROOM_MAP = "/studyRoomMap.php";
    public static final String RESERVE_SROOM = "/reserveSroom.php";
    public static final String ASSIGN_SEAT = "/assignSeat.php";
    public static final String MY_SELECT_SEAT = "/mySelSeat.php";
    public static final String INSERT_MY_SELECT_SEAT = "/insertMySelSeat.php";
    public static final String MY_SEAT_STATUS = "/mySeatStatus.php";
    public static final String MY_SEAT_HISTORY = "/mySeatHist.php";
    public static final String RETURN_SEAT = "/returnSeat.php";
    public static final String CONTINUATION_SEAT = "/contSeat.php";
    public static final String SET_TAG_OFF = "/tagInfo.php";
    public static final String CANCEL_SROOM = "/cancelSroom.php";
    public static final String BOOK_REVIEW_LIST = "/bookReviewList.php";
    public static final String WRITE_BOOK_REVIEW = "/writeBookReview.php";
    public static final String DELETE_BOOK_REVIEW = "/delBookReview.php";
    public static final String UPDATE_BOOK_REVIEW = "/updateBookReview.php";
    public static final String MY_BOOK_REG = "/regMyBook.php";
    public static final String MY_BOOK_LIST = "/myBookList.php";
    public static final String VERSION_CHECK = "/versionCheckTest.php";
    public static final String HELP_DETAIL = "/help.php";
    public static final String PUSH_KEY_INSERT = "/pushKeyInsert.php";
    public static final String PUSH_SETTING_LIST = "/pushSettingList.php";
    public static final String PUSH_SETTING = "/pushSetting.php";
    //service page
    public static final String PUSH_LIST = "/pushList.php";

    public static final String CARREL_LIST = "/carrelList.php";
    public static final String RESERVE_CARREL = "/reserveCarrel.php";
    public static final String RETURN_CARREL = "/returnCarrel.php";
    
    public static final String USER_KEY = "/userKey.php";
    public static final String TODAY_ACT = "/todayAct.php";
    public static final String GET_LIBRARY_NAME = "/libList.php";
    public static final String CANCEL_CARREL = "/cancelCarrel.php";

    //도서관
    public static final String GET_BOOK_INFO = "/GetBookInfo.asp";
    public static final String MY_LENDING_LIST = "/GetBookLendInfo.asp";
    public static final String MY_LOAN_HISTORY = "/GetBookLendHistory.asp";
    public static final String NFC_BOOK_RENT = "/RunCharge.asp";
    /**
     * Same value as RESERVE_SROOM, so both names reach the same script.
     */
    public static final String RESERVE_SROOM_NAME = "/reserveSroom.php";
    public static final String GET_GROUP_FLOOR = "/studyRoomFloorList.php";
    public static final String BOOK_LOCATION_INFO = "/bookLocationInfo.php";
    public static final String BOOK_LOCATION_INFO_MOBILE = "/bookLocationInfoMobile.php";
    public static final String BOOK_MY_LOCATION_CHECK = "/bookMyLocationCheck.php";
    public static final String BOOK_LOAN_EXT = "/LoanExtension.asp"; //대출연장
    
    public static final String MEMO_MAIN = "/memoMain.php";
    public static final String WRITE_MEMO = "/writeMemo.php";
    public static final String MEMO_LIST = "/memoList.php";
    public static final String DELETE_MEMO = "/delMemo.php";
    
    public static final String GROUP_MEMO_LIST ="/groupMemoList.php";
    public static final String GROUP_MEMO_CONTENT_LIST = "/groupMemoContentList.php";
    public static final String WRITE_GROUP_MEMO = "/writeGroupMemo.php";
    public static final String DEL_GROUP_MEMO = "/delGroupMemo.php";
    public static final String GROUP_CREATE_MEMO = "/groupCreateMemo.php";
    
    public static final String MY_PAGE_STUDY = "/myPageStudy.php";
    public static final String BEACON_CHECK = "/beaconCheck.php";
    
 	//도서관 OPEN API
 	public static final String SEARCH_BOOK = server("http://203.0.113.12:8081/test/ContentsSearch.asp");
 	/**
 	 * Unlike the paths above, these two are complete addresses already rewritten by server(), so
 	 * they are requested as they stand; passing them to getUrl would put a second base in front.
 	 */
 	public static final String SEARCH_BOOK_INFO = server("http://203.0.113.12:8081/test/ContentsDetail.asp");
    
    /*
    Deprecated
    */
    @Deprecated
    public static final String NOTICE_LIST = "/noticeList.php";
    
	/**
	 * Like the other paths, this needs a base from one of the helpers before it can be requested.
	 */
	public static final String PUSH_SEND_TEST = "/pushSendTest.php";
	
}
