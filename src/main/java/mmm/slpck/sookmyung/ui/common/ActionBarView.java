/*
 * A custom action bar that inflates view_action_bar into itself and shows or hides its logo, back,
 * text, refresh and message views according to an ActionBarMode. It forwards taps as integer
 * action codes to a single OnActionBarListener. Every constructor runs init, which binds the child
 * views and routes their clicks to onClick. onClick drops taps that come too quickly through
 * isButtonClickable, maps the tapped view's id to an ACTION_ constant and passes it to
 * setActionEvent. setTitleMode, setMode and setTitle can change the bar's look at any time after
 * construction, and mode records the last mode applied.
 */
package mmm.slpck.sookmyung.ui.common;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mmm.slpck.sookmyung.R;

public class ActionBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * Action codes passed to onActionBarClick. Left and right can come from either the icon button
     * or its text variant.
     */
    public static final int ACTION_EVENT_LEFT = 0;
    public static final int ACTION_EVENT_RIGHT = 1;
    public static final int ACTION_REFRESH = 2;
    public static final int ACTION_GO_TO_MSG = 3;

    public interface OnActionBarListener {
        public void onActionBarClick(int action);
    }

    public enum ActionBarMode {
        LOGO_ID,
        BACK_TITLE_ID,
        CANCEL_TITLE_COMPLETE,
        CLOSE_TITLE_ID,
        MAIN_LOGO,
        ID_CARD
    }

    /**
     * Minimum gap in milliseconds between two accepted taps, measured with
     * SystemClock.elapsedRealtime.
     */
    private final int SHORTTIME_CLICK_INTERVAL = 500;

    /**
     * Time of the last accepted tap. 0 means no tap yet, which lets the first tap through whatever
     * the clock reads.
     */
    private long mLastClickTime = 0;

    /**
     * The bar holds one listener. A later setActionBarListener call replaces the earlier one, and
     * null means taps reach no one.
     */
    private OnActionBarListener listener;

    private View mainPanel;
    private TextView tvTitle;
    private View ivLogo, btnLeft, btnRight;
    private TextView tvLeft, tvRight;
    private View ivRefresh;
    private TextView tvRefreshCaption;
    private View ivMessage;

    /**
     * Holds the last mode passed to setModeIcon. It starts as LOGO_ID even though no visibility
     * change has been applied yet.
     */
    private ActionBarMode mode = ActionBarMode.LOGO_ID;

    public ActionBarView(Context context) {
        super(context);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout as children of this view, so the
        // lookups below search those new children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_action_bar, this, true);

        mainPanel = v.findViewById(R.id.rl_actionbar);

        tvTitle = (TextView) v.findViewById(R.id.tv_actionbar_title);
        ivLogo = v.findViewById(R.id.iv_actionbar_logo);
        btnLeft = v.findViewById(R.id.btn_actionbar_left);
        btnRight = v.findViewById(R.id.btn_actionbar_right);
        tvLeft = (TextView) v.findViewById(R.id.tv_actionbar_left);
        tvRight = (TextView) v.findViewById(R.id.tv_actionbar_right);
        ivRefresh = v.findViewById(R.id.iv_refresh);
        tvRefreshCaption = (TextView) v.findViewById(R.id.tv_actionbar_idcard_caption);
        ivMessage = v.findViewById(R.id.iv_message);

        // Clicks from all six views share this one onClick and its one throttle.
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
    }

    public void setTitleMode(ActionBarMode mode, int titleResId) {
        setTitleMode(mode, titleResId, -1);
    }

    public void setTitleMode(ActionBarMode mode, String title) {
        setTitleMode(mode, title, -1);
    }

    /**
     * A colorResId of 0 or less, such as the -1 the shorter overloads pass, keeps the current
     * panel background.
     */
    public void setTitleMode(ActionBarMode mode, int titleResId, int colorResId) {
        setModeIcon(mode);
        setTitle(titleResId);
        if (colorResId > 0) {
            setPanelBackgroundColor(colorResId);
        }
    }

    public void setTitleMode(ActionBarMode mode, String title, int colorResId) {
        setModeIcon(mode);
        setTitle(title);
        if (colorResId > 0) {
            setPanelBackgroundColor(colorResId);
        }
    }

    public void setMode(ActionBarMode mode) {
        setModeIcon(mode);
    }

    public ActionBarMode getMode() {
        return mode;
    }

    public void showActionBar(boolean isShow) {
        // Only mainPanel is toggled; this view keeps its own visibility.
        mainPanel.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setActionBarListener(OnActionBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap that comes within 500 ms of the last accepted tap on any of the bar's views is
        // dropped before it reaches the listener.
        if(!isButtonClickable()) {return;}

        switch (v.getId()) {
            case R.id.btn_actionbar_left:
            case R.id.tv_actionbar_left:
                setActionEvent(ACTION_EVENT_LEFT);
                break;
            case R.id.btn_actionbar_right:
            case R.id.tv_actionbar_right:
                setActionEvent(ACTION_EVENT_RIGHT);
                break;
            case R.id.iv_message:
                setActionEvent(ACTION_GO_TO_MSG);
                break;
            case R.id.iv_refresh:
                setActionEvent(ACTION_REFRESH);
                break;
        }
    }

    private void setActionEvent(int action) {
        if (listener != null) {
            listener.onActionBarClick(action);
        }
    }

    /**
     * Each case sets only the views it names. Views a case leaves out, such as btnRight, tvLeft
     * and tvRight in LOGO_ID, keep whatever state the layout or an earlier mode gave them. So
     * switching modes on one bar can carry over visibility and title gravity from the previous
     * mode.
     */
    private void setModeIcon(ActionBarMode mode) {
        switch (mode) {
            case LOGO_ID:
                ivLogo.setVisibility(VISIBLE);
                btnLeft.setVisibility(GONE);
                ivRefresh.setVisibility(GONE);
                tvRefreshCaption.setVisibility(GONE);
                ivMessage.setVisibility(GONE);
                break;
            case BACK_TITLE_ID:
                ivLogo.setVisibility(GONE);
                btnLeft.setVisibility(VISIBLE);
                ivRefresh.setVisibility(GONE);
                tvRefreshCaption.setVisibility(GONE);
                ivMessage.setVisibility(GONE);
                break;
            case CANCEL_TITLE_COMPLETE:
                ivLogo.setVisibility(GONE);
                btnLeft.setVisibility(GONE);
                btnRight.setVisibility(GONE);
                tvLeft.setVisibility(VISIBLE);
                tvRight.setVisibility(VISIBLE);
                // Title gravity is set to center here and in CLOSE_TITLE_ID, but no other mode
                // resets it.
                tvTitle.setGravity(Gravity.CENTER);
                ivRefresh.setVisibility(GONE);
                tvRefreshCaption.setVisibility(GONE);
                ivMessage.setVisibility(GONE);
                break;
            case CLOSE_TITLE_ID:
                ivLogo.setVisibility(GONE);
                btnLeft.setVisibility(VISIBLE);
                ivMessage.setVisibility(GONE);
                btnRight.setVisibility(INVISIBLE);  // 오른쪽 버튼이 안보이게하여 타이틀도 가운데로 맞춘다.
                tvRight.setVisibility(GONE);
                tvTitle.setGravity(Gravity.CENTER);
                ivRefresh.setVisibility(GONE);
                tvRefreshCaption.setVisibility(GONE);
                break;
            case MAIN_LOGO:
                ivLogo.setVisibility(VISIBLE);
                btnLeft.setVisibility(GONE);
                btnRight.setVisibility(GONE);
                ivRefresh.setVisibility(GONE);
                tvRefreshCaption.setVisibility(GONE);
                ivMessage.setVisibility(VISIBLE);
                break;
            case ID_CARD:
                ivLogo.setVisibility(GONE);
                btnLeft.setVisibility(VISIBLE);
                btnRight.setVisibility(GONE);
                tvRefreshCaption.setVisibility(VISIBLE);
                ivRefresh.setVisibility(VISIBLE);
                ivMessage.setVisibility(GONE);
                break;
        }
        this.mode = mode;
    }

    public void setTitle(int titleResId) {
        // Resource ids of 0 or less are ignored, and the current title stays.
        if (titleResId > 0)
            tvTitle.setText(getResources().getString(titleResId));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    private void setPanelBackgroundColor(int colorResId) {
        // The argument is a color resource id, which ContextCompat turns into a color value for
        // this view's context.
        mainPanel.setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /**
     * 일정 시간 내, 중복 클릭 방지용 메소드
     * @return 클릭 가능 여부 boolean 값
     */
    private boolean isButtonClickable() {
        // Example: a tap is accepted at 10,000 ms and another comes at 10,300. The difference of
        // 300 is below 500, so false is returned and the stored time stays 10,000. A tap at 10,600
        // passes and becomes the new reference time. Rejected taps never extend the waiting
        // window.
        if (mLastClickTime > 0
                && SystemClock.elapsedRealtime() - mLastClickTime < SHORTTIME_CLICK_INTERVAL)
            return false;
        else {
            mLastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
    }
}
