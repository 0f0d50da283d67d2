/*
 * Common base for the app's activities. It connects the ActionBarView found in the layout to this
 * activity and owns one reusable loading dialog and one current message dialog, both built through
 * DialogFactory. It also wraps Intent-based navigation, keyboard hiding, toasts and a tap
 * throttle. onStart registers this activity as the action bar's listener, and onActionBarClick
 * gives default behavior to the left and right actions. Both dialogs are dismissed in onDestroy,
 * and a back press is handed to removeIdCardPage whenever a fragment occupies fl_id_card.
 */
package mmm.slpck.sookmyung.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.common.ActionBarView.OnActionBarListener;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.DialogFactory;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;
import mmm.slpck.sookmyung.ui.idcard.IdCard;

public abstract class BaseActivity extends AppCompatActivity
        implements OnActionBarListener{
	
	protected ActionBarView mActionbar;

    private final int SHORTTIME_CLICK_INTERVAL = 500;

    private BaseDialog mLoading;
	private BaseDialog dialog;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	protected void onStart() {
        super.onStart();
        
        // Looked up in onStart rather than onCreate so it runs after a subclass has set its
        // content view in onCreate. If the layout has no R.id.action_bar, mActionbar stays null
        // and no listener is registered.
        mActionbar = (ActionBarView) findViewById(R.id.action_bar);
        if (mActionbar != null) {
        	mActionbar.setActionBarListener(this);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the loading and message dialogs from outliving the activity
		// window.
		hideLoading();
		hideDialog();
	}

    @Override
    public void onActionBarClick(int action) {
        // By default, left finishes this activity and right opens the IdCard activity. Refresh and
        // message codes do nothing unless a subclass overrides this method.
        switch (action) {
            case ActionBarView.ACTION_EVENT_LEFT:
                finish();
                break;
            case ActionBarView.ACTION_EVENT_RIGHT:
                addIdCardPage();
                break;
            default:
                break;
        }
    }

	@Override
	public void onBackPressed() {
		// While a fragment sits in fl_id_card, back goes to removeIdCardPage instead of the
		// default handling, so the activity is not closed.
		if (getIdCardFragment() != null) {
			removeIdCardPage();
		} else {
			super.onBackPressed();
		}
	}

	protected Fragment getIdCardFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fl_id_card);
	}

	protected void addIdCardPage() {
		goPage(IdCard.class);
	}

	protected void removeIdCardPage() {
	}
	
	private void setStatusBarColor(int colorResId) {
	    if (Build.VERSION.SDK_INT >= 21) {
	        Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), colorResId));
	    }
	}

	/* Loading */
	protected void showLoading() {
		// The loading dialog is created once and reused; later calls only show it again.
		if (mLoading == null) {
			mLoading = DialogFactory.newLoadingDialog(this, false);
		}
		mLoading.show();
	}

	protected void hideLoading() {
		if (mLoading != null)
			mLoading.dismiss();
	}

	/* Dialogs */
	protected void showPhotoDialog(String title, String desc) {
		// Each dialog helper dismisses the previous dialog first. At most one of these dialogs is
		// showing, and the field holds the latest one.
		hideDialog();
		dialog = DialogFactory.newPhotoDialog(this, title, desc, null);
		dialog.show();
	}

	protected void showOneBtnDialog(int resId) {
		showOneBtnDialog(getString(resId));
	}

	protected void showOneBtnDialog(String msg) {
		hideDialog();
		dialog = DialogFactory.newOneButtonDialog(this, msg, null);
		dialog.show();
	}

	protected void showOneBtnDialog(String msg, OnDialogEventListener listener) {
		hideDialog();
		dialog = DialogFactory.newOneButtonDialog(this, msg, listener);
		dialog.show();
	}

	protected void showTwoBtnDialog(int resId, OnDialogEventListener listener) {
		showTwoBtnDialog(getString(resId), listener);
	}

	protected void showTwoBtnDialog(String msg, OnDialogEventListener listener) {
		hideDialog();
		dialog = DialogFactory.newTwoButtonDialog(this, msg, listener);
		dialog.show();
	}
	
	private void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/* Page Transition */
	protected void goPage(Class<?> clazz) {
		goPage(clazz, null, -1);
	}

	protected void goPage(Class<?> clazz, Bundle bundle) {
		goPage(clazz, bundle, -1);
	}

	protected void goPage(Class<?> clazz, Bundle bundle, int flags) {
		Intent intent = new Intent(this, clazz);
		// A flags value of -1 adds no flags, and a null bundle adds no extras.
		if (flags != -1) intent.addFlags(flags);
		if (bundle != null) intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void goPageForResult(Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard closes no matter which view in the
		// window has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Response로 받은 에러 메시지가 없으면 기본 네트워크 오류 문구 표시
	 * @param str 에러 메시지
	 * @return 에러 메시지가 없으면 기본 메시지, 있으면 str 값
	 */
	protected String getResultErrorMsg(String str) {
		String msg = "";

		// Null or empty text falls back to the error_connect_network string; any other text is
		// returned unchanged.
		if (TextUtils.isEmpty(str)) {
			msg = getString(R.string.error_connect_network);
		} else {
			msg = str;
		}
		return msg;
	}

	/**
	 * 일정 시간 내, 중복 클릭 방지용 메소드
	 * @return 클릭 가능 여부 boolean 값
	 */
	protected boolean isButtonClickable() {
		// Uses the same 500 ms rule as ActionBarView but keeps its own timestamp, so taps counted
		// here and taps on the bar do not block each other.
		if (mLastClickTime > 0
				&& SystemClock.elapsedRealtime() - mLastClickTime < SHORTTIME_CLICK_INTERVAL)
			return false;
		else {
			mLastClickTime = SystemClock.elapsedRealtime();
			return true;
		}
	}
}
