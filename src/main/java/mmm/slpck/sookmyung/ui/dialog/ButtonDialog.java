/*
 * Shows a message with one or two buttons and, through sendButtonEvent, reports the tapped button
 * to its listener before closing.
 */
package mmm.slpck.sookmyung.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mmm.slpck.sookmyung.R;

/**
 * Message with a confirm button, and a cancel button to its left when leftResId is not 0.
 */
public class ButtonDialog extends BaseDialog implements View.OnClickListener {

    private final String mMessage;
    private final int mLeftResId, mRightResId;

    public ButtonDialog(Context context, String message, int leftResId, int rightResId,
                        OnDialogEventListener listener, boolean cancelable) {
        super(context, R.style.AppDialog, listener, cancelable);
        mMessage = message;
        mLeftResId = leftResId;
        mRightResId = rightResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base onCreate sets the layout, and the findViewById calls below
        // need it.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_message)).setText(mMessage);
        TextView btnLeft = (TextView) findViewById(R.id.btn_left);
        TextView btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setText(mRightResId);
        btnRight.setOnClickListener(this);
        // A leftResId of 0 hides the left button, so only the right one can be tapped;
        // DialogFactory uses this for one-button dialogs.
        if (mLeftResId != 0) {
            btnLeft.setText(mLeftResId);
            btnLeft.setOnClickListener(this);
        } else {
            btnLeft.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right button reports BUTTON_CONFIRM; any other clicked view reports
        // BUTTON_CANCEL.
        sendButtonEvent(v.getId() == R.id.btn_right ? BUTTON_CONFIRM : BUTTON_CANCEL);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_button;
    }
}
