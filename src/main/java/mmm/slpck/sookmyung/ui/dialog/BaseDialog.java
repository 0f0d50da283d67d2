package mmm.slpck.sookmyung.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import mmm.slpck.sookmyung.R;

/**
 * Dialog whose content is one layout; buttons report to an OnDialogEventListener with a type:
 * BUTTON_CONFIRM (3) or BUTTON_CANCEL (1); ListDialog's rows report 2 with the row position.
 */
public abstract class BaseDialog extends Dialog {

    public static final int BUTTON_CANCEL = 1;
    public static final int BUTTON_CONFIRM = 3;

    protected OnDialogEventListener mListener;
    protected int mTagId;

    /**
     * @param cancelableFlag 0: back and outside taps do not close it; any other value: they do
     */
    public BaseDialog(Context context, int cancelableFlag, OnDialogEventListener listener) {
        this(context, R.style.AppDialog, listener, cancelableFlag != 0);
    }

    public BaseDialog(Context context, int theme, OnDialogEventListener listener, boolean cancelable) {
        super(context, theme);
        mListener = listener;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentLayoutId());
    }

    protected abstract int getContentLayoutId();

    /**
     * Reports the button to the listener, if any, and closes the dialog.
     */
    protected void sendButtonEvent(int type) {
        if (mListener != null) mListener.onDialogButtonClick(mTagId, type, null);
        dismiss();
    }
}
