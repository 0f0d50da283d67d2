/*
 * Shows a mobile ID card fetched from the network, forcing full screen brightness while the card
 * is visible. onCreateView asks NetworkController for the card. The response callbacks keep only
 * the "/idCard.php" URL, parse the XML into IdCardData, and fill the text and photo views. They
 * then start a QrCodeTask, which draws the QR code and hides the loading view. setBrightness
 * captures the user's brightness and mode on its first call; onPause and onDestroy write them
 * back. The listener added in onCreate is removed in onDestroy, and the widget flag picks both the
 * layout and what the close button does.
 */
package mmm.slpck.sookmyung.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.custom.CustomQRCodeWriter;
import mmm.slpck.sookmyung.data.IdCardData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.dialog.DialogFactory;
import mmm.slpck.sookmyung.util.CLog;

public class IdCardFragment extends Fragment implements ResponseListener, View.OnClickListener {

    /**
     * Argument key under which newInstance stores the widget flag that onCreate reads back.
     */
    private static final String IS_WIDGET_TYPE = "is_widget_type";

    private View vLoading;
    private TextView cardType, tvName, tvStudentId, tvDepartment, tvStudentLevel;
    private ImageView ivPhoto, ivQrCode;

    /**
     * -1 means not yet captured. setBrightness reads the system values only while they are -1, so
     * later forced writes never replace the user's original settings. If a read fails the field
     * stays -1, and the restore in onPause then skips that setting.
     */
    private int prevBright = -1, prevAutoBright = -1;

    private boolean isWidget; //위젯형태의 학생증 활성 여부

    /**
     * Passes the flag through fragment arguments rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static Fragment newInstance(boolean widgetType) {
        Fragment fragment = new IdCardFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_WIDGET_TYPE, widgetType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments getArguments() is null.
        isWidget = getArguments().getBoolean(IS_WIDGET_TYPE, false);

        CLog.debug("is_widget_type : " + isWidget);

        // Responses come through the shared controller, so both callbacks check the URL before
        // acting.
        NetworkController.getInstance().addResponseListener(this);


        //화면 밝기 변경 권한 확인
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // On API 23 and later, writing system settings needs a permission the user grants on a
        // settings screen. Without it that screen is opened and brightness is left alone; onResume
        // tries again once the user comes back.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M){
            if (Settings.System.canWrite(getContext())) {
                // 255 is the top of the brightness range and 0 is the manual brightness mode, so
                // automatic adjustment cannot dim the card.
                setBrightness(255, 0);
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            setBrightness(255, 0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        //화면 밝기 변경 권한 확인
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Checks the permission again because the user may have granted it on the screen opened
        // from onCreate.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M){
            if (Settings.System.canWrite(getContext())) {
                setBrightness(255, 0);
            }
        } else {
            setBrightness(255, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes back the captured values. A value still at -1 is negative and so is skipped.
        setBrightness(prevBright, prevAutoBright);
    }

    /**
     * screenBright is the brightness and autoBright is the brightness mode. A negative argument
     * leaves that setting untouched. The previous values are read before anything is written.
     */
    private void setBrightness(int screenBright, int autoBright){
        // Captures the current level only once, before this method first overwrites it.
        if(prevBright == -1){
            try {
                prevBright = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if(prevAutoBright == -1){
            try {
                prevAutoBright = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // The mode is written before the level; a negative autoBright leaves the mode unchanged.
        if(autoBright >= 0){
            try {
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, autoBright);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if(screenBright >= 0){
            try {
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, screenBright);
                // Also applied to the window so the change shows at once, without waiting for the
                // system setting to take effect. The window takes the 0-255 level as a 0-1 fraction.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                // Example: 255 gives 1.0; restoring a captured level of 128 gives about 0.502.
                params.screenBrightness = screenBright / 255f;
                getActivity().getWindow().setAttributes(params);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widget mode uses its own layout, but both layouts must contain every id looked up below.
        View view = inflater.inflate(isWidget ? R.layout.fragment_widget_idcard : R.layout.fragment_idcard, container, false);
        cardType = (TextView) view.findViewById(R.id.cardType);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvStudentId = (TextView) view.findViewById(R.id.tv_student_id);
        tvDepartment = (TextView) view.findViewById(R.id.tv_department);
        tvStudentLevel = (TextView) view.findViewById(R.id.tv_student_level);
        ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        ivQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        vLoading = view.findViewById(R.id.loading);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_refresh).setOnClickListener(this);

        // The request starts only after the view fields are bound, because the loading view and
        // the response handlers use them.
        requestIdCard();

        return view;
    }

    protected void showLoading() {
        vLoading.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        vLoading.setVisibility(View.GONE);
    }

    protected void showOneBtnDialog(int messageResId) {
        String message = getString(messageResId);
        DialogFactory.newOneButtonDialog(getContext(), message, null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Writes the captured brightness back again in case onPause's restore did not happen.
            // Only the brightness is restored here, not the mode. The window's own override is
            // cleared, so the host window follows the system setting again.
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, prevBright);

            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getActivity().getWindow().setAttributes(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unregisters after the settings restore, then cancels any pending photo load and drops
        // the images.
        NetworkController.getInstance().removeResponseListener(this);

        Glide.clear(ivPhoto);
        ivPhoto.setImageDrawable(null);
        ivQrCode.setImageDrawable(null);
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                // In widget mode the host activity is closed. Otherwise the page is removed only
                // when the context is a BaseActivity.
                if(isWidget){ //서비스 종료
                    getActivity().finish();
                }else {
                    if (getContext() != null && getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).removeIdCardPage();
                    }
                }
            }
            break;

            case R.id.iv_refresh: {
                requestIdCard();
            }
            break;
        }
    }

    /**
     * 학생증 정보를 요청한다.
     */
    public void requestIdCard() {
        showLoading();
        NetworkController.getInstance().getIdCard();
    }

    @Override
    public void onResponseSuccess(String url, String resultString) {
        // Callbacks can arrive after the activity has gone or started finishing, so they are
        // ignored then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if ("/idCard.php".equals(url)) {
            IdCardData data = XmlParser.getParsingData(url, resultString, IdCardData.class);
            // A result code of "0" means success. An unknown user type leaves the card title as
            // the layout set it, but the details are still filled in.
            if ("0".equals(data.getResultCd())) { //성공
                if ("S".equals(data.getUserType())) {
                    //학생증
                    cardType.setText("모바일 학생증");
                } else if ("P".equals(data.getUserType())) {
                    //교직원증
                    cardType.setText("모바일 교직원증");
                } else if ("N".equals(data.getUserType())) {
                    //일반이용증
                    cardType.setText("일반 이용증");
                } else if ("J".equals(data.getUserType())) {
                    //특별이용증
                    cardType.setText("특별 이용증");
                }

                // The loading view stays visible here; QrCodeTask hides it when the QR code is
                // done.
                setIdCardInfo(data);
            } else { //실패
                showOneBtnDialog(R.string.error_connect_network);
                hideLoading();
            }
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if ("/idCard.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
            hideLoading();
        }
    }

    private void setIdCardInfo(IdCardData data) {
        tvName.setText(data.getUserNm());
        tvStudentId.setText(data.getUserId());
        tvDepartment.setText(data.getDeptNm());
        tvStudentLevel.setText(data.getPatNm());

        String url = data.getPhotoUrl();
        // If the photo URL fails to load, the default photo drawable is shown instead.
        Glide.with(this).load(url)
                .fitCenter()
                .error(R.drawable.img_photo_default_rect)
                .into(ivPhoto);

        // Raises the photo above overlapping views in the same parent.
        ivPhoto.bringToFront();

        generateQrCode(data.getQr());
    }

    /**
     * QR 코드를 생성하기 위해 실행한다. QR 코드는 백그라운드 스레드에서 처리한다.
     * @param content QR로 만들 content
     */
    private void generateQrCode(String content) {
        // The QR bitmap is built off the UI thread; results come back in onPostExecute.
        new QrCodeTask().execute(content);
    }

    /**
     * QR 코드를 생성하여 뿌려주기 위한 작업
     */
    private class QrCodeTask extends AsyncTask<Object, Void, Bitmap> {

        /**
         * The QR code is rendered at exactly the ImageView's size, read on the UI thread in
         * onPreExecute. If the view has not been laid out, the size is 0, createBitmap throws, the
         * exception is caught and no image is set.
         */
        private int width;
        private int height;

        @Override
        protected void onPreExecute() {
            width = ivQrCode.getWidth();
            height = ivQrCode.getHeight();
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // Returns null if the activity is gone; onPostExecute makes the same check and returns
            // before touching the views.
            if (getActivity() == null || getActivity().isFinishing()) {
                return null;
            }

            final String content = (String) params[0];
            final CustomQRCodeWriter writer = new CustomQRCodeWriter();
            Bitmap newBitmap = null;
            try {
                final BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height);
                newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                // Copies the bit matrix into the bitmap pixel by pixel, with i as x and j as y: a
                // set bit becomes black, a clear bit white.
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        newBitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                    }
                }
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null after any encoding or bitmap failure.
            return newBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap newBitmap) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // A null bitmap keeps the previous QR image, but loading is hidden either way.
            if (null != newBitmap) {
                ivQrCode.setImageBitmap(newBitmap);
                ivQrCode.invalidate();
            }
            hideLoading();
        }
    }
}
