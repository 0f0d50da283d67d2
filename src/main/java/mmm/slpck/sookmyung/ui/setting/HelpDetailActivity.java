/*
 * Fetches the help images for a topic number and shows them stacked at full screen width. onCreate
 * reads the number and title from the extras; a number of 0 or less only shows a "not ready"
 * dialog, and any other number registers for network replies and requests /help.php. A successful
 * reply with items creates one ImageView per item and loads each image with Glide, with this
 * activity as the request listener. The overridden hideLoading counts down once per image, so the
 * spinner goes away only after every image has either loaded or failed. Errors show a dialog that
 * closes the screen.
 */
package mmm.slpck.sookmyung.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.HelpData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.preference.Preference;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.dialog.DialogFactory;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;

/**
 * description : 이용방법 디테일 페이지 <br>
 **/

public class HelpDetailActivity extends BaseActivity implements ResponseListener, RequestListener<String, Bitmap> {

    /**
     * Falls back to the generic help title when the extra is missing, and stays null when there
     * are no extras at all.
     */
    private String actionBarTitle;
    /**
     * Stays 0 without extras, which leads to the "not ready" dialog.
     */
    private int helpGB;

    private LinearLayout mHelpImageLayout;
    /**
     * Number of image loads still pending; showHelpImage sets it and each hideLoading call reduces
     * it.
     */
    private int mImageListSize;
    private ArrayList<ImageView> mImageViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);

        mHelpImageLayout = (LinearLayout) findViewById(R.id.help_image_layout);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                helpGB = bundle.getInt("helpGB", 0);
                actionBarTitle = bundle.getString("helpTitle", getString(R.string.help));
            }
        }

        // In this branch no listener is registered and no request is sent.
        if (helpGB <= 0) {
            showOneBtnDialog(R.string.ready_release);
        } else {
            NetworkController.getInstance().addResponseListener(this);
            requestHelpDetail();
        }
    }

    /**
     * Each call lowers the counter, and only a call that brings it to zero or below hides the
     * spinner. For example, with 3 images the first two calls leave 2 and 1 and the third reaches
     * 0 and hides it. Before any images exist the counter is 0, so a single call on an error path
     * drops it to -1 and hides the spinner at once.
     */
    @Override
    protected void hideLoading() {
        mImageListSize--;
        if (mImageListSize <= 0) {
            super.hideLoading();
        }
    }

    /**
     * 이용방법 디테일 요청
     */
    private void requestHelpDetail() {
        showLoading();
        NetworkController.getInstance().getHelpDetail(helpGB);
    }

    /**
     * get width of the screen
     */
    private int getWidthPx() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }



    /**
     * 이미지 setting
     */
    private void showHelpImage(@NonNull final List<HelpData.Item> list) {
        if (mHelpImageLayout != null) {
            mImageViewList = new ArrayList<>();
            // The counter is set before any load starts, so each listener callback counts against
            // the full total.
            mImageListSize = list.size();
            mHelpImageLayout.removeAllViews();
            for (HelpData.Item item : list) {
                // Each view is added before its load starts, so the images appear in list order
                // whatever order they finish loading in.
                final ImageView imageView = getScrollableImageView();
                mHelpImageLayout.addView(imageView);
                mImageViewList.add(imageView);

                String imageUrl = item.getImageUrl();
                Glide.with(this)
                        .load(imageUrl)
                        .asBitmap()
                        .listener(this)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The bitmap is sized to the screen width and its height is scaled
                                // to keep the aspect ratio; for example, a 1080px screen and a
                                // 540x800 image give a zoom of 2.0 and a height of 1600.
                                int width = getWidthPx();
                                double zoomSize = (double) width / (double) resource.getWidth();
                                int height = (int) ((double) resource.getHeight() * zoomSize);

                                imageView.getLayoutParams().width = width;
                                imageView.getLayoutParams().height = height;
                                imageView.setImageBitmap(resource);

                            }
                        });
            }
        }
    }

    private ImageView getScrollableImageView() {
        ImageView imageView = new ImageView(this);
        // FIT_XY fills the view exactly, and that view is later given the scaled width and height.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    /**
     * Sizes a bitmap to the screen width and then shrinks both sides so that neither exceeds the
     * stored maximum texture size; a stored value of 0 or less means no cap. For example, a 1080px
     * screen and a 1000x5000 image give 1080x5400; with a cap of 4096 the factor is about 1.318,
     * which gives roughly 819x4096.
     */
    private void scaleBitmapForValid(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int displayWidth = getWidthPx();
        double zoomSize = (double) displayWidth / (double) w;
        int resultHeight = (int) ((double) h * zoomSize);

        int resultWidth = displayWidth;
        int maxTextureSize = Preference.getInstance(getApplicationContext()).getMaxTexture();
        if (maxTextureSize > 0) {
            if (resultHeight > maxTextureSize) {
                zoomSize = (double) resultHeight / (double) maxTextureSize;
                resultWidth = (int) ((double) resultWidth / zoomSize);
                resultHeight = (int) ((double) resultHeight / zoomSize);
            }

            if (resultWidth > maxTextureSize) {
                zoomSize = (double) resultWidth / (double) maxTextureSize;
                resultWidth = (int) ((double) resultWidth / zoomSize);
                resultHeight = (int) ((double) resultHeight / zoomSize);
            }
        }
        Bitmap.createScaledBitmap(bitmap, resultWidth, resultHeight, false);
    }

    private void showErrorDialog() {
        // Pressing the dialog's button closes the screen.
        DialogFactory.newOneButtonDialog(this, getString(R.string.error_connect_network), new OnDialogEventListener() {

            @Override
            public void onDialogButtonClick(int tagId, int type, Object data) {
                finish();
            }
        }).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActionbar != null) {
            mActionbar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, actionBarTitle);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing each view's Glide request stops pending loads from calling back into a
        // destroyed activity.
        if (mImageViewList != null) {
            for (ImageView iv : mImageViewList) {
                Glide.clear(iv);
            }
        }
        NetworkController.getInstance().removeResponseListener(this);
        super.onDestroy();
    }

    @Override
    public void onResponseSuccess(String requestUrl, String response) {
        if (isFinishing()) {
            return;
        }
        if ("/help.php".equals(requestUrl)) {
            HelpData data = XmlParser.getParsingData(requestUrl, response, HelpData.class);
            if ("0".equals(data.getResultCd())) {
                List<HelpData.Item> list = data.getList();
                // A success code with no items is handled the same way as a failure.
                if (list != null && !list.isEmpty()) {
                    showHelpImage(list);
                } else {
                    // The counter is still 0 at this point, so this call hides the spinner at
                    // once.
                    hideLoading();
                    showErrorDialog();
                }
            } else {
                hideLoading();
                showErrorDialog();
            }
        }
    }

    @Override
    public void onResponseError(String requestUrl, VolleyError error) {
        if (isFinishing()) {
            return;
        }
        if ("/help.php".equals(requestUrl)) {
            hideLoading();
            showErrorDialog();
        }
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        Log.i("MyTag", "onResponseSuccess.6");
        hideLoading();
        showErrorDialog();
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        hideLoading();
        return false;
    }
}
