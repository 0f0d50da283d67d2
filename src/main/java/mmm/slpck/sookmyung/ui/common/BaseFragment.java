/*
 * Fragment counterpart of BaseActivity. It holds one reusable loading dialog and one current
 * message dialog, dismisses both in onDestroy, and offers navigation, toast, keyboard,
 * error-message and tap-throttle helpers. Dialogs, strings and system services are reached through
 * getActivity or getContext, so these helpers are meant to be called while the fragment is
 * attached to an activity.
 */
package mmm.slpck.sookmyung.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.DialogFactory;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;

public abstract class BaseFragment extends Fragment {

    private final int SHORTTIME_CLICK_INTERVAL = 500;

    private BaseDialog mLoading;
	private BaseDialog dialog;
    private long mLastClickTime = 0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps dialogs created against the host activity from staying on screen
		// after the fragment is destroyed.
		hideLoading();
		hideDialog();
	}

	// Loading
	protected void showLoading() {
		// Created once on first use and shown again on later calls.
		if (mLoading == null) {
			mLoading = DialogFactory.newLoadingDialog(getContext(), false);
		}
		mLoading.show();
	}

	protected void hideLoading() {
		if (mLoading != null)
			mLoading.dismiss();
	}

	protected void showOneBtnDialog(int resId) {
		showOneBtnDialog(getString(resId));
	}

	protected void showOneBtnDialog(String msg) {
		// Dismissing the earlier dialog first keeps at most one message dialog open from this
		// fragment.
		hideDialog();
		dialog = DialogFactory.newOneButtonDialog(getActivity(), msg, null);
		dialog.show();
	}

	protected void showTwoBtnDialog(int resId, OnDialogEventListener listener) {
		hideDialog();
		// The message string is looked up through the host activity, which is reachable only while
		// the fragment is attached.
		dialog = DialogFactory.newTwoButtonDialog(getActivity(),
				getActivity().getString(resId), listener);
		dialog.show();
	}

	private void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/* page transition */
	protected void goPage(Class<?> clazz) {
		goPage(clazz, null, -1);
	}

	protected void goPage(Class<?> clazz, Bundle bundle) {
		goPage(clazz, bundle, -1);
	}

	protected void goPage(Class<?> clazz, Bundle bundle, int flags) {
		Intent intent = new Intent(getContext(), clazz);
		if (flags != -1) intent.addFlags(flags);
		if (bundle != null) intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void goPageForResult(Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(getContext(), clazz);
		if (bundle != null) intent.putExtras(bundle);
		// Started from the fragment, so the result is delivered to this fragment's
		// onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	protected void goPageForResult(Class<?> clazz, Bundle bundle, int requestCode, int flags) {
		Intent intent = new Intent(getContext(), clazz);
		// As in goPage, -1 adds no flags and a null bundle adds no extras.
		if (flags != -1) intent.addFlags(flags);
		if (bundle != null) intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	protected void showToast(int resId) {
		Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
	}

	protected String getResultErrorMsg(String str) {
		String msg = "";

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
		// Taps within 500 ms of the last accepted one return false and leave the stored time
		// unchanged. A first tap always passes because mLastClickTime starts at 0.
		if (mLastClickTime > 0
				&& SystemClock.elapsedRealtime() - mLastClickTime < SHORTTIME_CLICK_INTERVAL)
			return false;
		else {
			mLastClickTime = SystemClock.elapsedRealtime();
			return true;
		}
	}
}
