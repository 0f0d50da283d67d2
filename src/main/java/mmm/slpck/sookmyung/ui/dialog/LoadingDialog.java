package mmm.slpck.sookmyung.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import mmm.slpck.sookmyung.R;

/**
 * Loading Dialog<br>
 * 로딩 다이얼로그. <br><br>
 *
 */
public class LoadingDialog extends BaseDialog {

	/**
	 * Constructor<br>
	 * 로딩 다이얼로그 생성.<br><br>
	 * @param context
	 * @param theme
	 * @param cancelable
	 */
	public LoadingDialog(Context context, int theme, boolean cancelable) {
		// No event listener is passed, so this dialog reports no button events.
		super(context, theme, null, cancelable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentLayoutId() {
		// The dialog's only content comes from this layout.
		return R.layout.dialog_loading;
	}
}
