/*
 * Renders the main screen: the user's current reading-room seat, any group study room reservation,
 * today's activity counts, and a set of navigation tiles. In onResume the activity registers
 * itself with the NetworkController singleton and requests seat status and today's activity. It
 * removes itself in onPause. Replies arrive in onResponseSuccess, which dispatches on the URL
 * path, parses the XML through XmlParser and fills the views. Seat and reservation fields saved
 * while filling are later sent by the confirm dialogs for return, extension and cancellation. A
 * successful action re-requests the status so the panels refresh. Exiting needs two back presses
 * within 1500 ms.
 */
package mmm.slpck.sookmyung.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;

import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.MySeatData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.data.TodayActData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;
import mmm.slpck.sookmyung.ui.idcard.IdCard;
import mmm.slpck.sookmyung.ui.message.MessageActivity;
import mmm.slpck.sookmyung.ui.myseat.MySeatActivity;
import mmm.slpck.sookmyung.ui.room.GroupPickFloorActivity;
import mmm.slpck.sookmyung.ui.room.PickSeatRoomLibraryActivity;
import mmm.slpck.sookmyung.ui.setting.HelpActivity;
import mmm.slpck.sookmyung.ui.setting.NoticeActivity;
import mmm.slpck.sookmyung.ui.setting.SettingActivity;
import mmm.slpck.sookmyung.util.Utils;

/**
 * Acts both as the network callback target for every request it starts and as the single click
 * handler for all tiles and action buttons.
 */
public class MainActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private TextView tvGroupNo, tvUseTime, tvStatus;
    /**
     * Group reservation cancel button; fillInGroupInfo shows it only for room status "5", and
     * showEmptyGroupInfo hides it.
     */
    private View btnCancel;

    /*열람실*/
    private TextView tvSeatNo, tvReadingRoomUseTime, tvExtenCnt, tvLimitExtenCnt, tvExten;

    private LinearLayout llSeatReturn, llSeatExtend, llCancelSeatRoom;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no such
     * press yet.
     */
    protected long closeTime;

    private DecoView arcViewHour, arcViewMin;
    private SeriesItem seriesItemHour, seriesItemMin;

    private RelativeLayout rlGroupStatus, rlSeatStatus;
    private TextView rlGroupStatusEmpty, rlSeatStatusEmpty;

    private TextView tvStudyTime, tvLoanNum, tvVisitNum;
    private TextView tvReadingRoomUseTimeHeader;
    /**
     * Saved by fillInGroupInfo and read later by the group cancel dialog: the reservation number
     * goes into the cancel request, and the "Y" check picks the dialog text.
     */
    private String sRoomReserveNO, sRoomMainChk;

    /**
     * Saved by fillInReadingRoomInfo and sent with return, extend and reading-room cancel
     * requests, so those buttons act on the seat last displayed.
     */
    private String roomNo, seatNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvStudyTime = (TextView) findViewById(R.id.tv_study_time_num);
        tvLoanNum = (TextView) findViewById(R.id.tv_loan_num);
        tvVisitNum = (TextView) findViewById(R.id.tv_visit_num);

        // Every tile routes to onClick, which switches on the view id.
        findViewById(R.id.ll_normal_reading_room).setOnClickListener(this);
        findViewById(R.id.ll_idcard).setOnClickListener(this);
        findViewById(R.id.ll_group_study_room).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.ll_library).setOnClickListener(this);
        findViewById(R.id.ll_help).setOnClickListener(this);
        findViewById(R.id.ll_seat_extend).setOnClickListener(this);
        findViewById(R.id.ll_seat_return).setOnClickListener(this);
        findViewById(R.id.ll_my_seat).setOnClickListener(this);
        findViewById(R.id.ll_message).setOnClickListener(this);



        // These cache the status views and must run before any response arrives, because the fill
        // and empty methods use the cached fields without null checks.
        initGroupRoomInfo();
        initReadingRoomInfo();
        // A launch from a push notification jumps straight to the message list.
        checkPushData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to this existing instance get the same push handling as the launching
        // intent.
        checkPushData(intent);
    }

    /*그룹스터디룸 정보 조회*/

    private void initGroupRoomInfo() {
        tvGroupNo = findViewById(R.id.tv_group_no);
        tvUseTime = findViewById(R.id.tv_group_use_time);
        tvStatus = findViewById(R.id.tv_status);
        rlGroupStatus = findViewById(R.id.rl_group_status);
        rlGroupStatusEmpty = findViewById(R.id.rl_group_status_empty);

        btnCancel = findViewById(R.id.ll_cancel_group);
        btnCancel.setOnClickListener(this);


    }

    /*일반 열람실*/

    private void initReadingRoomInfo() {
        rlSeatStatus = findViewById(R.id.rl_seat_status);
        rlSeatStatusEmpty = findViewById(R.id.rl_seat_status_empty);
        tvSeatNo = findViewById(R.id.tv_seat_no);
        tvReadingRoomUseTime = findViewById(R.id.tv_use_time);
        tvReadingRoomUseTimeHeader = findViewById(R.id.tv_subtitle_2);
        tvExten = findViewById(R.id.tv_subtitle_3);
        tvExtenCnt = findViewById(R.id.tv_extension_cnt_1);
        tvLimitExtenCnt = findViewById(R.id.tv_extension_cnt_2);

        llSeatReturn = findViewById(R.id.ll_seat_return);
        llSeatReturn.setOnClickListener(this);
        llSeatExtend = findViewById(R.id.ll_seat_extend);
        llSeatExtend.setOnClickListener(this);

        llCancelSeatRoom = findViewById(R.id.ll_cancel_seat_room);
        llCancelSeatRoom.setOnClickListener(this);

        findViewById(R.id.ll_notice).setOnClickListener(this);


    }


    /**
     * Copies the reading-room fields from the item's bundle into the views and picks which action
     * buttons appear; roomNo and seatNo are also kept for later requests.
     */
    private void fillInReadingRoomInfo(Bundle bundle) {

        // 열람실 좌석 정보를 화면에 채웁니다.
        roomNo = bundle.getString("roomNo");
        String roomNm = bundle.getString("roomNm");
        seatNo = bundle.getString("seatNo");
        String startTm = bundle.getString("startTm");
        String endTm = bundle.getString("endTm");
        String remTm = bundle.getString("remTm");
        String contCnt = bundle.getString("contCnt");
        String inLimitTm = bundle.getString("inLimitTm");
        String outYn = bundle.getString("outYn");
        String status = bundle.getString("status");
        String location = bundle.getString("location");
        String reserveYn = bundle.getString("reserveYn");
        String reserveTm = bundle.getString("reserveTm");
        String libDataEmpty = bundle.getString("libDataEmpty");
        String issueGB = bundle.getString("issueGB");

        Log.i("MyTag", "reserveYN: " + reserveYn);
        // "Y" in libDataEmpty swaps the status panel for the empty placeholder; any other value,
        // null included, shows the panel.
        rlSeatStatusEmpty.setVisibility("Y".equals(libDataEmpty) ? View.VISIBLE : View.GONE);
        rlSeatStatus.setVisibility("Y".equals(libDataEmpty) ? View.GONE : View.VISIBLE);

        /**
         * 이용좌석 : 좌석번호를 표시합니다.
         */

        tvSeatNo.setText(String.format(getString(R.string.no_num), seatNo));

        /**
         * 이용시간 : 예약 / 이용 시작시간 ~종료시간 을 표시합니다.
         */

        tvReadingRoomUseTime.setText(startTm + "~" + endTm);

        /**
         * 연장횟수 : 연장한 횟수 / 연장 가능 제한 횟수를 표현합니다.
         */
        boolean displayExtension = false;

        // contCnt is expected as "used/limit"; for example "1 / 3" splits into "1 " and " 3",
        // showing "1" and the limit resource formatted with " 3". A value with no slash leaves
        // displayExtension false.
        if (!TextUtils.isEmpty(contCnt)) {
            String[] arr = contCnt.split("/");
            if (arr.length >= 2) {
                displayExtension = true;

                // Removes every space, so " 1 " becomes "1"; the limit part is passed on
                // untrimmed.
                String extenCnt = arr[0].replaceAll(" ", "");
                if (extenCnt != null) {
                    tvExtenCnt.setText(extenCnt);
                }

                String extenLimit = arr[1];
                if (extenLimit != null) {
                    tvLimitExtenCnt.setText(getString(R.string.extension_limit_num, extenLimit));
                }
            }
        }

        // Without a parsable count the three extension views are hidden; the branches below can
        // still make them visible again.
        if (!displayExtension) {
            tvExten.setVisibility(View.GONE);
            tvExtenCnt.setVisibility(View.GONE);
            tvLimitExtenCnt.setVisibility(View.GONE);
        }


        /**
         * RESERVE_YN == Y --> [예약 취소] 버튼만 표시
         */
        if (reserveYn.equals("Y")) {
            // A reservation that is not yet in use offers only the cancel action. Extension views
            // keep whatever visibility was set above.
            llSeatReturn.setVisibility(View.GONE);
            llSeatExtend.setVisibility(View.GONE);
            llCancelSeatRoom.setVisibility(View.VISIBLE);
        } else {
            /**
             * ISSUE_GB == S 인 경우만 [반납] [연장] 버튼 표시
             * 그 외에는 [반납] [연장] 버튼 비표시
             */
            if ("S".equals(issueGB)) {
                // Issue type "S" gets return and extend buttons and forces the extension views
                // visible, whether or not contCnt parsed.
                llSeatReturn.setVisibility(View.VISIBLE);
                llSeatExtend.setVisibility(View.VISIBLE);
                llCancelSeatRoom.setVisibility(View.GONE);

                tvExten.setVisibility(View.VISIBLE);
                tvExtenCnt.setVisibility(View.VISIBLE);
                tvLimitExtenCnt.setVisibility(View.VISIBLE);
                // With the extension column shown, the use time is centered instead of
                // right-aligned.
                alignUseTimeCenter();
            } else {
                // Any other issue type offers no actions at all, and the freed space puts the use
                // time at the right edge.
                llSeatReturn.setVisibility(View.GONE);
                llSeatExtend.setVisibility(View.GONE);
                llCancelSeatRoom.setVisibility(View.GONE);

                tvExten.setVisibility(View.GONE);
                tvExtenCnt.setVisibility(View.GONE);
                tvLimitExtenCnt.setVisibility(View.GONE);

                alignUseTimeRight();
            }

        }
    }

    /*일반 열람실*/
    private void alignUseTimeCenter() {
        // The rule is added to the params already in place, the right alignment is cleared, and
        // the params are reapplied; the margin is reset to zero for the centered layout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvReadingRoomUseTime.getLayoutParams();
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Passing 0 as the subject removes the right-alignment rule, so the two alignment rules
        // never apply together.
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        param.setMargins(0, 0, 0, 0);
        tvReadingRoomUseTime.setLayoutParams(param);
    }

    /**
     * Mirror of alignUseTimeCenter: it sets the right-alignment rule, clears centering, and adds a
     * 10 dp right margin (20 px at density 2.0).
     */
    private void alignUseTimeRight() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvReadingRoomUseTime.getLayoutParams();
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        param.setMargins(0, 0, (int) dipToPixels(10f), 0);
        // Reassigning the mutated params is what makes the view lay itself out again with the new
        // rules.
        tvReadingRoomUseTime.setLayoutParams(param);
    }


    /**
     * Any non-empty "pushGB" extra opens MessageActivity; the value itself is not inspected, and a
     * null intent or extras bundle does nothing.
     */
    private void checkPushData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String pushGb = bundle.getString("pushGB");
                if (!TextUtils.isEmpty(pushGb))
                    goPage(MessageActivity.class);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the logo mode on every start; mActionbar comes from BaseActivity and may be
        // absent.
        if (mActionbar != null)
            mActionbar.setMode(ActionBarView.ActionBarMode.MAIN_LOGO);
    }

    @Override
    public void onActionBarClick(int action) {
        // 3: 알림 버튼
        if (action == ActionBarView.ACTION_GO_TO_MSG) {
            // The action bar's message button opens the same screen as the message tile.
            goPage(MessageActivity.class);
        }
    }


    @Override
    protected void onResume() {
        // Registration here, paired with removal in onPause, limits this activity's handlers to
        // the resumed period.
        NetworkController.getInstance().addResponseListener(this);
        super.onResume();
        // Refreshes on every resume, so returning from the seat or room screens shows the current
        // state.
        requestMySeatStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        NetworkController.getInstance().removeResponseListener(this);
        super.onPause();
    }

    /**
     * Shows one loading indicator for two requests. Only the seat status reply or an error hides
     * it; the today-activity reply never does.
     */
    private void requestMySeatStatus() {
        showLoading();
        NetworkController.getInstance().getMySeatStatus();
        NetworkController.getInstance().getTodayAct();
    }


    @Override
    public void onClick(View v) {

        // BaseActivity's gate drops clicks it considers too rapid, before any navigation or
        // dialog.
        if (!isButtonClickable()) return;

        switch (v.getId()) {
            case R.id.ll_idcard:
                goPage(IdCard.class);
                break;
            case R.id.ll_notice:
                goPage(NoticeActivity.class);
                break;
            case R.id.ll_normal_reading_room:
                Bundle bundle = new Bundle();
                // "gb" set to "L" is passed to the seat room picker with the bundle.
                bundle.putString("gb", "L");
                goPage(PickSeatRoomLibraryActivity.class, bundle);
                break;
            case R.id.ll_group_study_room:
                goPage(GroupPickFloorActivity.class);
                break;

            case R.id.ll_setting:
                goPage(SettingActivity.class);
                break;

            case R.id.ll_help:
                goPage(HelpActivity.class);
                break;
            case R.id.ll_message:
                goPage(MessageActivity.class);
                break;
            case R.id.ll_library:
                // Opens the library web page in an external app via ACTION_VIEW instead of an
                // in-app screen.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://library.example/"));
                startActivity(intent);
                break;

            case R.id.ll_cancel_group:
                // The confirm text depends on whether sRoomMainChk is "Y"; the reservation number
                // is read only when the user confirms.
                showTwoBtnDialog("Y".equals(sRoomMainChk) ? R.string.would_you_reservation_cancel_1 : R.string.would_you_reservation_cancel_2, new OnDialogEventListener() {

                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        // 3: 확인 버튼
                        if (type == BaseDialog.BUTTON_CONFIRM) {
                            requestCancelSeat(sRoomReserveNO);
                        }
                    }

                });
                break;
            case R.id.ll_my_seat:
                goPage(MySeatActivity.class);
                break;


            case R.id.ll_cancel_seat_room:
                // Cancelling a reading-room reservation sends the same return request as returning
                // a used seat.
                showTwoBtnDialog(R.string.would_you_reservation_cancel_3, new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        if (type == BaseDialog.BUTTON_CONFIRM) {
                            requestReturnSeat(roomNo, seatNo);
                        }
                    }

                });
                break;
            case R.id.ll_seat_return:
                showTwoBtnDialog(R.string.would_you_repayment, new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        if (type == BaseDialog.BUTTON_CONFIRM) {
                            requestReturnSeat(roomNo, seatNo);
                        }
                    }

                });
                break;
            case R.id.ll_seat_extend:
                showTwoBtnDialog(R.string.would_you_extension, new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        if (type == BaseDialog.BUTTON_CONFIRM) {
                            requestContinuationSeat(roomNo, seatNo);
                        }
                    }

                });
                break;
        }

    }

    /**
     * Shows loading and sends the return request; the result comes back through onResponseSuccess
     * or onResponseError.
     */
    public void requestReturnSeat(String roomNo, String seatNo) {
        showLoading();
        NetworkController.getInstance().setReturnSeat(roomNo, seatNo);
    }

    /**
     * Shows loading and sends the extension request for the saved room and seat.
     */
    public void requestContinuationSeat(String roomNo, String seatNo) {
        showLoading();
        NetworkController.getInstance().setContinuationSeat(roomNo, seatNo);
    }


    @Override
    public void onResponseSuccess(String url, String result) {

        // Responses that arrive while the activity is finishing are dropped before any view or
        // dialog is touched.
        if (isFinishing())
            return;

        // Dispatch is by exact path string; replies for any other path are ignored.
        if ("/mySeatStatus.php".equals(url)) {
            MySeatData data = XmlParser.getParsingData(url, result, MySeatData.class);
            // Result code "0" means success; any other code shows the generic network error
            // dialog.
            if ("0".equals(data.getResultCd())) {
                boolean needDisplayReadingRoomEmpty = true;
                boolean needDisplayGroupEmpty = true;

                List<MySeatData.GroupItem> groups = data.getStudyRoomList();
                List<MySeatData.NormalItem> rooms = data.getLibraryList();

                Log.i("MyTag", "libraryList.isEmpty: " + rooms.isEmpty());
                Log.i("MyTag", "libraryList.size: " + rooms.size());
                if (rooms != null && !rooms.isEmpty()) {
                    // A single-item list is shown only if its item is not empty; with several
                    // items, the first is shown with no emptiness check.
                    if (rooms.size() == 1) {
                        for (MySeatData.NormalItem node : rooms) {
                            if (node.isEmpty() == false) {
                                needDisplayReadingRoomEmpty = false;
                                fillInReadingRoomInfo(node.getBundle());
                            }
                        }
                    } else {
                        MySeatData.NormalItem node = rooms.get(0);
                        fillInReadingRoomInfo(node.getBundle());
                        needDisplayReadingRoomEmpty = false;
                    }
                }

                // The placeholder appears when the list was null, empty, or held one empty item.
                if (needDisplayReadingRoomEmpty) {
                    showEmptyReadingRoomInfo();
                }

                if (groups != null && !groups.isEmpty()) {
                    if (groups.size() == 1) {
                        for (MySeatData.GroupItem node : groups) {
                            if (node.isEmpty() == false) {
                                needDisplayGroupEmpty = false;
                                fillInGroupInfo(node.getBundle());
                            }
                        }
                    } else {
                        MySeatData.GroupItem node = groups.get(0);
                        fillInGroupInfo(node.getBundle());
                        needDisplayGroupEmpty = false;
                    }
                }
                if (needDisplayGroupEmpty) {
                    showEmptyGroupInfo();
                }

            } else {
                showOneBtnDialog(R.string.error_connect_network);
            }
            // Loading is hidden whether the status call succeeded or failed.
            hideLoading();
        } else if ("/todayAct.php".equals(url)) {
            TodayActData data = XmlParser.getParsingData(url, result, TodayActData.class);
            if ("0".equals(data.getResultCd())) {
                // Study time is formatted by Utils.parsingStudyTime, while the counts are shown as
                // received; a non-"0" code leaves the previous values on screen.
                tvStudyTime.setText(Utils.parsingStudyTime(data.getStudyTm()));
                tvLoanNum.setText(data.getLoanCnt());
                tvVisitNum.setText(data.getVisitCnt());
            }
        } else if ("/cancelSroom.php".equals(url)) {
            // Code "0" refreshes status and shows the server message. Code "1" shows the message
            // mapped by getResultErrorMsg. Any other code shows the generic error.
            ResultData data = XmlParser.getParsingData(url, result, ResultData.class);
            if ("0".equals(data.getResultCd())) {
                // Loading stays up on success because the refresh shows it again, and the status
                // reply hides it.
                requestMySeatStatus();
                showOneBtnDialog(data.getResultMsg());
            } else if ("1".equals(data.getResultCd())) {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
                hideLoading();
            } else {
                showOneBtnDialog(R.string.error_connect_network);
                hideLoading();

            }
        } else if ("/contSeat.php".equals(url)) {
            ResultData data = XmlParser.getParsingData(url, result, ResultData.class);
            if ("0".equals(data.getResultCd())) {
                requestMySeatStatus();
                showOneBtnDialog(data.getResultMsg());
            } else if ("1".equals(data.getResultCd())) {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
                hideLoading();
            } else {
                showOneBtnDialog(R.string.error_connect_network);
                hideLoading();
            }
        } else if ("/returnSeat.php".equals(url)) {
            // Unlike cancel and extend, this branch has no "1" case, so any non-"0" code gets the
            // generic network error.
            ResultData data = XmlParser.getParsingData(url, result, ResultData.class);
            if ("0".equals(data.getResultCd())) {
                requestMySeatStatus();
                showOneBtnDialog(data.getResultMsg());
            } else {
                showOneBtnDialog(R.string.error_connect_network);
                hideLoading();
            }
        }
    }

    /*그룹스터디룸*/

    private void showEmptyGroupInfo() {
        // INVISIBLE keeps the cancel button's layout space while hiding it.
        Log.i("MyTag", "showEmptyGroupInfo");
        rlGroupStatusEmpty.setVisibility(View.VISIBLE);
        rlGroupStatus.setVisibility(View.GONE);
        btnCancel.setVisibility(View.INVISIBLE);
    }

    /*일반 열람실*/
    private void showEmptyReadingRoomInfo() {
        // Hides all three reading-room action buttons as well, so no request can be sent with
        // stale room or seat numbers.
        Log.i("MyTag", "showEmptyReadingRoomInfo");
        rlSeatStatus.setVisibility(View.GONE);
        rlSeatStatusEmpty.setVisibility(View.VISIBLE);

        llSeatReturn.setVisibility(View.GONE);
        llSeatExtend.setVisibility(View.GONE);
        llCancelSeatRoom.setVisibility(View.GONE);
    }

    /*그룹스터디룸*/
    private void fillInGroupInfo(Bundle bundle) {
        //RESERVE_NO , MAIN_CHK , ROOM_NM , LOCATION_NM , UESE_DATE , START_TM , END_TM , ROOM_STAT , ROOM_STAT_NM
        sRoomReserveNO = bundle.getString("sRoomReserveNO");
        // Both saved fields are overwritten on each fill, so cancel always uses the reservation
        // currently shown.
        sRoomMainChk = bundle.getString("sRoomMainChk");
        String sRoomNm = bundle.getString("sRoomNm");
        String sRoomLoc = bundle.getString("sRoomLoc");
        String sRoomUseDt = bundle.getString("sRoomUseDt");
        String sRoomUseStm = bundle.getString("sRoomUseStm");
        String sRoomUseEtm = bundle.getString("sRoomUseEtm");
        String sRoomStat = bundle.getString("sRoomStat");
        String sRoomStatNm = bundle.getString("sRoomStatNm");
        String sRoomDataEmpty = bundle.getString("sRoomDataEmpty");

        rlGroupStatusEmpty.setVisibility("Y".equals(sRoomDataEmpty) ? View.VISIBLE : View.GONE);
        rlGroupStatus.setVisibility("Y".equals(sRoomDataEmpty) ? View.GONE : View.VISIBLE);

        tvGroupNo.setText(sRoomNm);
        tvUseTime.setText(sRoomUseStm + "~" + sRoomUseEtm);
        tvStatus.setText(sRoomStatNm);
        // Only status "5" offers cancellation; any other status, null included, hides the button
        // without collapsing its space.
        btnCancel.setVisibility("5".equals(sRoomStat) ? View.VISIBLE : View.INVISIBLE);


    }


    @Override
    public void onResponseError(String url, VolleyError error) {


        // Same guard as the success path, to avoid showing a dialog on a finishing activity.
        if (isFinishing())
            return;

        Log.i("MyTag", "Main.onResponseError");
        // Every failed request shows the same dialog and clears the loading indicator, whichever
        // call failed.
        showOneBtnDialog(R.string.error_connect_network);
        hideLoading();
    }


    @Override
    public void onBackPressed() {

        // An open ID card overlay is closed first, and that press does not count toward exiting.
        if (getIdCardFragment() != null) {
            removeIdCardPage();
        } else {
            // Example: a press at 10000 ms stores closeTime. A second press at 11000 ms is 1000 ms
            // later and finishes. A press at 12000 ms (2000 ms) instead restarts the window and
            // shows the toast again.
            if (closeTime == 0 || System.currentTimeMillis() - closeTime > 1500) {
                setCloseTime();
            } else {
                finish();
            }
        }
    }

    private void setCloseTime() {
        // Records the press time and tells the user that another press will exit.
        closeTime = System.currentTimeMillis();
        Toast.makeText(this, getString(R.string.confirm_finish), Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows loading and sends the group room cancel request with the given reservation number.
     */
    public void requestCancelSeat(String reservationNumber) {
        showLoading();
        NetworkController.getInstance().setCancelSeat(reservationNumber);
    }


    /**
     * Converts density-independent pixels to raw pixels using the current display metrics.
     */
    private float dipToPixels(float f) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getResources().getDisplayMetrics());
    }
}
