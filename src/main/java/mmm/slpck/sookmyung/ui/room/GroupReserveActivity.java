/*
 * Collects a group study-room reservation: it reads the start time, room and reservable minutes
 * from the launching intent, builds one id/name input row per required member and four duration
 * buttons, and sends the request through the shared NetworkController. A duration button is
 * enabled only when its minutes fit within the reservable minutes, and clicking one selects it and
 * shows the start-to-end range. Applying needs a selected duration and a confirmed two-button
 * dialog before the request goes out with ids and names joined by "|". The activity registers as a
 * response listener on creation, unregisters on destroy, and handles only the reservation URL.
 */
package mmm.slpck.sookmyung.ui.room;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.BookSearchData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.preference.Preference;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.DialogFactory;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;
import mmm.slpck.sookmyung.util.CLog;

public class GroupReserveActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    /**
     * Holds the "month/day room start" header; time-button clicks reuse its text as the prefix of
     * the confirmation line.
     */
    private TextView tvReserve;
    /**
     * Filled row by row together with mUserNameEtList, so index i in both lists refers to the same
     * member row.
     */
    private List<EditText> mUserIdEtList = new ArrayList<>();
    private List<EditText> mUserNameEtList = new ArrayList<>();
    /**
     * The four duration buttons in ascending length; their selected state is the only record of
     * the chosen duration.
     */
    private List<View> mUseTimeBtnList = new ArrayList<>();
    /**
     * Parsed with "yyyy-MM-dd HH:mm:ss" here and again in getEndTime; if parsing fails, the header
     * stays unset and getEndTime returns "".
     */
    private String mStartTime;
    private String mRoomNo;
    /**
     * Upper bound for the duration; Bundle.getInt yields 0 when the extra is absent, which
     * disables all four buttons.
     */
    private int mReservableMinute;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_reserve);
        initComponent();
    }

    private void initComponent() {
        tvReserve = (TextView) findViewById(R.id.tv_reserve);
        TextView tvReserveConfirm = (TextView) findViewById(R.id.tv_reserve_confirm);
        LinearLayout llParent = (LinearLayout) findViewById(R.id.ll_parent_user_id);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mStartTime = bundle.getString("titleDate");
                mRoomNo = bundle.getString("titleRoomNo");
                mReservableMinute = bundle.getInt("reservableMinute");
                CLog.debug("start time : " + mStartTime);
                // Parsing only feeds the header; a ParseException is printed and setup continues
                // with the member rows.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateFormat.parse(mStartTime));
                    // Calendar.MONTH is zero-based, hence the +1 before formatting the month.
                    String dateText = String.format(getString(R.string.month_day),
                            String.valueOf(calendar.get(Calendar.MONTH) + 1), String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    tvReserve.setText(dateText + " " + mRoomNo + " " + getTimeFromCalendar(calendar));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Defaults to a single row when the extra is missing, and that row is always the
                // logged-in user.
                int userIdCount = bundle.getInt("groupMinCnt", 1);
                setupUserIdView(llParent, userIdCount);
            }
        }
        // Must run after the extras are read, because enabling each button compares against
        // mReservableMinute.
        setupUseTimeBtn(tvReserveConfirm);
        findViewById(R.id.btn_reserve_apply).setOnClickListener(this);

        NetworkController.getInstance().addResponseListener(this);
    }

    /**
     * Inflates with attachToRoot false and adds each row explicitly, so the rows and both EditText
     * lists share one order.
     */
    private void setupUserIdView(LinearLayout llParent, int count) {
        mUserIdEtList.clear();
        mUserNameEtList.clear();
        String userId = Preference.getInstance(getApplicationContext()).getUserId();
        for (int i = 0; i < count; i++) {
            View itemRoot = LayoutInflater.from(this).inflate(R.layout.view_reserve_user_id_name, llParent, false);
            final EditText etUserId = (EditText) itemRoot.findViewById(R.id.et_user_id);
            final EditText etUserName = (EditText) itemRoot.findViewById(R.id.et_user_name);
            View ivUserId = itemRoot.findViewById(R.id.iv_user);
            View btnIdRemove = itemRoot.findViewById(R.id.btn_user_id_remove);
            View ivUserName = itemRoot.findViewById(R.id.iv_user_name);
            View btnNameRemove = itemRoot.findViewById(R.id.btn_user_name_remove);

            // The first row belongs to the logged-in user and cannot be edited
            if (i == 0) {
                etUserId.setText(userId);
                etUserId.setEnabled(false);
                etUserId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_000000));
                // Marks the id icon as selected only on the fixed first row.
                ivUserId.setSelected(true);
                etUserName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_000000));
            }
            addTextChangeListener(etUserId, btnIdRemove);
            addTextChangeListener(etUserName, btnNameRemove);
            llParent.addView(itemRoot);
            // Adding in display order puts the logged-in user first when getUserIds joins the
            // values.
            mUserIdEtList.add(etUserId);
            mUserNameEtList.add(etUserName);

            btnIdRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etUserId != null) {
                        etUserId.setText("");
                    }
                }
            });

            btnNameRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etUserName != null) {
                        etUserName.setText("");
                    }
                }
            });
        }
    }

    /**
     * Each click re-runs the selection logic and rewrites the confirmation text from the header
     * plus the computed end time.
     */
    private void setupUseTimeBtn(final TextView tvReserveConfirm) {
        mUseTimeBtnList.clear();
        mUseTimeBtnList.add(findViewById(R.id.btn_min30));
        mUseTimeBtnList.add(findViewById(R.id.btn_hour1));
        mUseTimeBtnList.add(findViewById(R.id.btn_hour1_min30));
        mUseTimeBtnList.add(findViewById(R.id.btn_hour2));
        for (View view : mUseTimeBtnList) {
            // Example: with 90 reservable minutes, the 30, 60 and 90 buttons are enabled and the
            // 2-hour button is disabled.
            view.setEnabled(isReservable(view));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is exclusive: the clicked enabled button is selected and every
                    // other button is cleared.
                    if (v.isEnabled()) {
                        v.setSelected(true);
                    }
                    for (View item : mUseTimeBtnList) {
                        if (v.isEnabled() && v.getId() != item.getId()) {
                            item.setSelected(false);
                        }
                    }
                    // Example: header "... 14:00" with the 1h30 button gives "... 14:00 ~ 15:30".
                    tvReserveConfirm.setText(tvReserve.getText() + " ~ " + getEndTime(v.getId()));
                }
            });
        }
    }

    private boolean isReservable(View v) {
        return mReservableMinute >= getUseTimeMin(v);
    }

    /**
     * Re-parses mStartTime on each call, so repeated clicks never stack durations; an unknown id
     * leaves the time unchanged.
     */
    private String getEndTime(int viewId) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(mStartTime));

            switch (viewId) {
                case R.id.btn_min30:
                    calendar.add(Calendar.MINUTE, 30);
                    break;

                case R.id.btn_hour1:
                    // Calendar.add rolls past midnight, e.g. 23:30 plus one hour gives "0:30".
                    calendar.add(Calendar.HOUR, 1);
                    break;

                case R.id.btn_hour1_min30:
                    calendar.add(Calendar.HOUR, 1);
                    calendar.add(Calendar.MINUTE, 30);
                    break;

                case R.id.btn_hour2:
                    calendar.add(Calendar.HOUR, 2);
                    break;

            }
            date = getTimeFromCalendar(calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.reserve_now);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reserve_apply:
                applyReserveAction();
                break;
        }
    }

    private void applyReserveAction() {
        // Selecting a duration is the only check made before confirmation.
        hideKeyboard();

        if (!isSelectedUseTime()) {
            showOneBtnDialog(R.string.please_select_use_time);
            return;
        }

        showTwoBtnDialog(R.string.would_you_reserve, new OnDialogEventListener() {
            @Override
            public void onDialogButtonClick(int tagId, int type, Object data) {
                // Any other type leaves the form unchanged and sends nothing.
                if (type == BaseDialog.BUTTON_CONFIRM) {
                    // The request is sent only after the user confirms in the dialog.
                    requestReserve();
                }
            }
        });
    }

    /**
     * Shows loading here; it is hidden only in the response callbacks for the reservation URL.
     */
    private void requestReserve() {
        showLoading();

        // Reads the request fields straight from the intent extras rather than from the values
        // parsed in initComponent.
        String date = getIntent().getStringExtra("reserveDate");
        String room_name = getIntent().getStringExtra("roomNo");
        String startTime = getIntent().getStringExtra("startTime");

        // Never null at this point, because applyReserveAction returned early unless a button is
        // selected; e.g. "90" for the 1h30 button.
        String useTime = getSelectedUseTimeMin();

        NetworkController.getInstance().applyReserveGroup(getUserIds(), getUserNames(), date, room_name, startTime, useTime);
    }

    private boolean isSelectedUseTime() {
        boolean isSelected = false;
        for (View view : mUseTimeBtnList) {
            if (view.isSelected()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Returns 0 for null or unrecognised views, so such a view is reservable whenever
     * mReservableMinute is not negative.
     */
    private int getUseTimeMin(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.btn_min30:
                    return 30;
                case R.id.btn_hour1:
                    return 1 * 60;
                case R.id.btn_hour1_min30:
                    return (1 * 60) + 30;
                case R.id.btn_hour2:
                    return 2 * 60;
            }
        }
        return 0;
    }

    private String getSelectedUseTimeMin() {
        String selectedMin = null;
        for (View view : mUseTimeBtnList) {
            if (view.isSelected()) {
                selectedMin = String.valueOf(getUseTimeMin(view));
                break;
            }
        }
        return selectedMin;
    }

    private boolean isInputUserId() {
        boolean isPassValidation = false;
        for (EditText editText : mUserIdEtList) {
            if (editText.isEnabled() && !TextUtils.isEmpty(editText.getText())) {
                isPassValidation = true;
                break;
            }
        }
        return isPassValidation;
    }

    /**
     * Joins the non-empty ids with "|" and skips empty rows, e.g. rows "a", "", "c" give "a|c".
     */
    private String getUserIds() {
        String userIds = "";
        int index = 0;
        for (EditText editText : mUserIdEtList) {
            if (!TextUtils.isEmpty(editText.getText())) {
                userIds += ((index == 0) ? editText.getText() : "|" + editText.getText());
            }
            index++;
        }
        return userIds;
    }

    /**
     * Same joining as getUserIds, applied to the name rows.
     */
    private String getUserNames() {
        String userNames = "";
        int index = 0;
        for (EditText editText : mUserNameEtList) {
            if (!TextUtils.isEmpty(editText.getText())) {
                userNames += ((index == 0) ? editText.getText() : "|" + editText.getText());
            }
            index++;
        }
        return userNames;
    }

    @Override
    public void onResponseSuccess(String url, String response) {
        // Drops responses that arrive after the activity has started finishing, so no dialog is
        // shown on a closing screen.
        if (isFinishing()) {
            return;
        }

        if ("/reserveSroom.php".equals(url)) {
            BookSearchData data = XmlParser.getParsingData(url, response, BookSearchData.class);
            // A result code of "0" means success; any other code shows the server message in an
            // error dialog.
            if ("0".equals(data.getResultCd())) {
                showCompleteReserve(data.getResultMsg());
            } else {
                showOneBtnDialog(getResultErrorMsg(data.getResultMsg()));
            }
            // Loading is hidden after either dialog is shown.
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) {
            return;
        }

        if ("/reserveSroom.php".equals(url)) {
            // Network failures show a generic connection error instead of a server message.
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    /**
     * Shows the clear button only while the field has text; a null button is tolerated.
     */
    private void addTextChangeListener(EditText etText, final View clearButton) {
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clearButton != null) {
                    clearButton.setVisibility((s.length() == 0) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Pads to two digits, e.g. 5 gives "05" and 45 stays "45".
     */
    private String convertFormat(int value) {
        String valueStr = String.valueOf(value);
        int valLength = valueStr.length();
        if (valLength == 1) {
            valueStr = "0" + valueStr;
        }
        return valueStr;
    }

    private String getTimeFromCalendar(Calendar calendar) {
        // The hour is unpadded 24-hour time and only the minute is padded, e.g. 9:05 or 14:30.
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + convertFormat(calendar.get(Calendar.MINUTE));
    }

    /**
     * Any button on this dialog reports RESULT_OK to the caller and then closes the activity.
     */
    private void showCompleteReserve(String msg){
        DialogFactory.newOneButtonDialog(this, msg, new OnDialogEventListener() {
            @Override
            public void onDialogButtonClick(int tagId, int type, Object data) {
                setResult(RESULT_OK);
                finish();
            }
        }).show();
    }
}
