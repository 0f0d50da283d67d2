/*
 * Shows a modal with a title and a photo fetched by Glide from a url. The title and url are kept
 * from the constructor and applied in onCreate after super.onCreate, and the layout comes from
 * getContentLayoutId. The close button hands BUTTON_CONFIRM to the base class's sendButtonEvent.
 */
package mmm.slpck.sookmyung.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import mmm.slpck.sookmyung.R;

/**
 * Title and a photo loaded from a url; the close button reports BUTTON_CONFIRM.
 */
public class PhotoDialog extends BaseDialog {

    /**
     * Kept from construction until onCreate, where the views are looked up.
     */
    private final String mTitle, mPhotoUrl;

    public PhotoDialog(Context context, String title, String photoUrl, OnDialogEventListener listener) {
        super(context, R.style.AppDialog, listener, true);
        mTitle = title;
        mPhotoUrl = photoUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        // If the load fails, Glide shows img_photo_default_rect in the photo view.
        Glide.with(getContext()).load(mPhotoUrl).error(R.drawable.img_photo_default_rect)
                .into((ImageView) findViewById(R.id.iv_photo));
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendButtonEvent(BUTTON_CONFIRM);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_photo;
    }
}
