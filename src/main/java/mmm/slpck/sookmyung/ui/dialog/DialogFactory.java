/*
 * Static helpers that pick the theme, button texts and cancelable flag for each kind of dialog;
 * each returns a new dialog that is not yet shown.
 */
package mmm.slpck.sookmyung.ui.dialog;

import android.content.Context;

import mmm.slpck.sookmyung.R;

public class DialogFactory {

    public static BaseDialog newLoadingDialog(Context context, boolean cancelable) {
        return new LoadingDialog(context, R.style.AppDialog, cancelable);
    }

    public static BaseDialog newOneButtonDialog(Context context, String message, OnDialogEventListener listener) {
        // A left text of 0 hides the left button, and false keeps back and outside taps from
        // closing the dialog.
        return new ButtonDialog(context, message, 0, R.string.confirm, listener, false);
    }

    public static BaseDialog newTwoButtonDialog(Context context, String message, OnDialogEventListener listener) {
        // Defaults to cancel on the left and confirm on the right, and, through the next overload,
        // to cancelable.
        return newTwoButtonDialog(context, message, R.string.cancel, R.string.confirm, listener);
    }

    public static BaseDialog newTwoButtonDialog(Context context, String message, int leftResId, int rightResId,
                                                OnDialogEventListener listener) {
        return newTwoButtonDialog(context, message, leftResId, rightResId, listener, true);
    }

    public static BaseDialog newTwoButtonDialog(Context context, String message, int leftResId, int rightResId,
                                                OnDialogEventListener listener, boolean cancelable) {
        // With leftResId 0 this also gives a one-button dialog, but one that may be cancelable.
        return new ButtonDialog(context, message, leftResId, rightResId, listener, cancelable);
    }

    public static BaseDialog newPhotoDialog(Context context, String title, String photoUrl, OnDialogEventListener listener) {
        return new PhotoDialog(context, title, photoUrl, listener);
    }
}
