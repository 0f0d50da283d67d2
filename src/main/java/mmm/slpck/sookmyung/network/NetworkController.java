/*
 * Builds and sends every server call of the app: each public method fills a RequestParams and
 * passes it, with a url and a tag, to executeRequest. Most calls go through post, which runs the
 * path through RestApi.getUrl and reuses the path as the tag. userParams adds the signed-in id,
 * read from Preference at call time. Answers reach ResponseListener callbacks by that tag, not by
 * the calling method, so the tag string is the only link between a call and its reply. mContext
 * and init are set only in getInstance, so a controller made any other way has neither.
 */
package mmm.slpck.sookmyung.network;

import android.content.Context;

import com.android.volley.Request;

import mmm.slpck.sookmyung.MyApplication;
import mmm.slpck.sookmyung.preference.Preference;

/**
 * One method a server call. Each request is tagged with its RestApi path, which the screens compare
 * in their ResponseListener callbacks.
 */
public class NetworkController extends VolleyManager {

    /**
     * The one shared controller; getInstance replaces it when the application context differs.
     */
    private static NetworkController sInstance;
    private Context mContext;

    /**
     * One controller a process; a new application context (a new process under a test host) gets
     * a new one.
     */
    public static synchronized NetworkController getInstance() {
        Context context = MyApplication.getContext();
        // Compares contexts by reference, so only a different context object causes a rebuild.
        if (sInstance == null || sInstance.mContext != context) {
            // The old controller gets clear before the new one takes its place; init then runs
            // with the new context.
            if (sInstance != null) sInstance.clear();
            sInstance = new NetworkController();
            sInstance.mContext = context;
            sInstance.init(context);
        }
        return sInstance;
    }

    /**
     * Read from Preference on each request, so a newly saved id is used from the next call on; it
     * is an empty string when no id has been saved.
     */
    private String getUserId() {
        return Preference.getInstance(mContext).getUserId();
    }

    /**
     * The path serves both as the url suffix and as the tag, so a listener compares the url it
     * receives with the RestApi constant that was sent.
     */
    private void post(String path, RequestParams params) {
        executeRequest(Request.Method.POST, RestApi.getUrl(path), params, path);
    }

    /**
     * Builds a new RequestParams each time, so calls never share parameters; callers chain further
     * put calls on it.
     */
    private RequestParams userParams() {
        return new RequestParams().put("userID", getUserId());
    }

    public void checkUpdateVersion(String version) {
        post(RestApi.VERSION_CHECK, new RequestParams().put("version", version).put("os", "A"));
    }

    /**
     * Uses the id passed in, not the stored one.
     */
    public void getUserKey(String userId) {
        post(RestApi.USER_KEY, new RequestParams().put("userID", userId));
    }

    public void login(String userId, String encPwd, String loginGb) {
        // Uses a literal path instead of a RestApi constant, and that literal is also the tag
        // listeners see.
        post("/mLogin.php", new RequestParams().put("userID", userId).put("userPW", encPwd).put("loginGB", loginGb));
    }

    public void registerPushKey(String userId, String token) {
        post(RestApi.PUSH_KEY_INSERT, new RequestParams().put("userID", userId).put("pushKey", token).put("os", "A"));
    }

    public void getIdCard() {
        post(RestApi.ID_CARD, userParams());
    }

    public void getMySeatStatus() {
        post(RestApi.MY_SEAT_STATUS, userParams());
    }

    public void getTodayAct() {
        post(RestApi.TODAY_ACT, userParams());
    }

    public void setReturnSeat(String roomNo, String seatNo) {
        post(RestApi.RETURN_SEAT, userParams().put("roomNo", roomNo).put("seatNo", seatNo));
    }

    public void setContinuationSeat(String roomNo, String seatNo) {
        post(RestApi.CONTINUATION_SEAT, userParams().put("roomNo", roomNo).put("seatNo", seatNo));
    }

    public void setCancelSeat(String reserveNo) {
        post(RestApi.CANCEL_SROOM, userParams().put("reserveNo", reserveNo));
    }

    /**
     * Calls executeRequest directly because the tag differs from the path: it is MY_SEAT_HISTORY
     * followed by historyType. With historyType "2", for example, the tag ends in "2", so
     * listeners can tell the history kinds apart. The page number goes out as its decimal string.
     */
    public void getMySeatHistory(int page, String historyType) {
        executeRequest(Request.Method.POST, RestApi.getUrl(RestApi.MY_SEAT_HISTORY),
                userParams().put("page", String.valueOf(page)).put("roomGB", historyType),
                RestApi.MY_SEAT_HISTORY + historyType);
    }

    public void getLibraryList(String gb) {
        post(RestApi.GET_LIBRARY_NAME, userParams().put("gb", gb));
    }

    public void getSeatStatusList(String libGB) {
        post(RestApi.SEAT_STATUS_LIST, userParams().put("libGB", libGB));
    }

    public void getMySelectSeat(String roomNo, String roomGb) {
        post(RestApi.MY_SELECT_SEAT, userParams().put("roomNo", roomNo).put("roomGB", roomGb));
    }

    public void assignSeat(String roomNo, String seatNo) {
        post(RestApi.ASSIGN_SEAT, userParams().put("roomNo", roomNo).put("seatNo", seatNo));
    }

    public void getStudyRoomFloor() {
        post(RestApi.GET_GROUP_FLOOR, userParams());
    }

    public void getStudyRoom(String roomGB) {
        post(RestApi.SROOM_LIST, userParams().put("roomGB", roomGB));
    }

    public void getStudyRoomMap(String roomNo, String selectDay) {
        post(RestApi.SROOM_MAP, userParams().put("roomNo", roomNo).put("selectDay", selectDay));
    }

    public void applyReserveGroup(String userIds, String userNames, String date, String roomNo,
                                  String startTime, String useTime) {
        post(RestApi.RESERVE_SROOM, userParams().put("userIDs", userIds).put("userNames", userNames)
                .put("reserveDate", date).put("roomNo", roomNo).put("startTime", startTime).put("useTime", useTime));
    }

    /**
     * Uses getOpenApiUrl instead of getUrl for the address, while the tag stays the bare
     * GET_BOOK_INFO path.
     */
    public void getBookInfo(String bookId) {
        executeRequest(Request.Method.POST, RestApi.getOpenApiUrl(RestApi.GET_BOOK_INFO),
                userParams().put("bookID", bookId), RestApi.GET_BOOK_INFO);
    }

    public void setNfcBookLoan(String bookId) {
        executeRequest(Request.Method.POST, RestApi.getOpenApiUrl(RestApi.NFC_BOOK_RENT),
                userParams().put("bookID", bookId), RestApi.NFC_BOOK_RENT);
    }

    public void setNfcTagOff(String tagId) {
        post(RestApi.SET_TAG_OFF, userParams().put("tagID", tagId));
    }

    /**
     * The only GET request here. SEARCH_BOOK_INFO is passed as the url without getUrl, and the
     * parameters carry the book id but no userID.
     */
    public void getBookDetail(String bookId) {
        executeRequest(Request.Method.GET, RestApi.SEARCH_BOOK_INFO,
                new RequestParams().put("id", bookId), RestApi.SEARCH_BOOK_INFO);
    }

    public void requestBookLocationInfo(String barcode) {
        post(RestApi.BOOK_LOCATION_INFO, userParams().put("barcodeNO", barcode));
    }

    public void requestBookMyLocationCheck(String qr, String mapName) {
        post(RestApi.BOOK_MY_LOCATION_CHECK, userParams().put("myLocationQR", qr).put("mapName", mapName));
    }

    public void writeReview(String bookId, String review) {
        post(RestApi.WRITE_BOOK_REVIEW, userParams().put("bookID", bookId).put("review", review));
    }

    public void editReview(String reviewId, String review) {
        post(RestApi.UPDATE_BOOK_REVIEW, userParams().put("seqID", reviewId).put("review", review));
    }

    public void writeMemo(String memoGb, String id, String title, String contents) {
        post(RestApi.WRITE_MEMO, userParams().put("memoGB", memoGb).put("groupId", id)
                .put("title", title).put("contents", contents));
    }

    public void writeGroupMemo(String groupId, String contents) {
        post(RestApi.WRITE_GROUP_MEMO, userParams().put("groupId", groupId).put("contents", contents));
    }

    /**
     * Sends no userID, only the help number as a decimal string.
     */
    public void getHelpDetail(int helpGB) {
        post(RestApi.HELP_DETAIL, new RequestParams().put("helpGB", String.valueOf(helpGB)));
    }

    public void getPushList(int page) {
        post(RestApi.PUSH_LIST, userParams().put("page", String.valueOf(page)));
    }

    public void getNoticeList() {
        post(RestApi.NOTICE_LIST, userParams());
    }

    public void getPushSettingList() {
        post(RestApi.PUSH_SETTING_LIST, userParams());
    }

    public void setPushSetting(String pushId, String pushUse) {
        post(RestApi.PUSH_SETTING, userParams().put("pushID", pushId).put("pushUse", pushUse));
    }
}
