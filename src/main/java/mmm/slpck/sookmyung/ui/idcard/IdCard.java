/*
 * Shows the user's mobile ID card and keeps its data fresh. Each onResume sends a request through
 * NetworkController and shows a loading indicator. Responses come back through this activity as a
 * registered listener, filtered by the "/idCard.php" URL. A success fills the name, number, type
 * and department fields and starts QrCodeTask, which draws the QR bitmap off the UI thread and
 * then hides the loading indicator. While the card is visible the screen is forced to full manual
 * brightness, and onPause restores the values saved before the change.
 */
package mmm.slpck.sookmyung.ui.idcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import mmm.slpck.sookmyung.MyApplication;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.custom.CustomQRCodeWriter;
import mmm.slpck.sookmyung.data.IdCardData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.BaseActivity;

public class IdCard extends BaseActivity implements View.OnClickListener, ResponseListener {

	private Context mContext; // Context
	private ImageView mBack;

	private					ImageView		mUserPicture;

	private					TextView		mUser_NM;
	private					String			mReal_ID = null;
	private 				SharedPreferences preference = null;

	private					ProgressDialog	loagindDialog;

	private					TextView		mUser_No;
	private					TextView		idCardType;
	private					TextView		mUser_Pat;

	private					ImageView		mUser_QR;

	private					ImageView		mRefresh;

	private boolean isWidget = false;

	private int prevBright = -1;
	private int prevAutoBright = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.id_card);

		mContext = this;

		if(Build.VERSION.SDK_INT >= 11) {
			// FLAG_SECURE keeps the card out of screenshots and off non-secure displays.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		preference = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		mReal_ID = preference.getString("REAL_ID", "");

		mUser_NM = (TextView) findViewById(R.id.user_name);
		mUser_No = (TextView) findViewById(R.id.user_no);
		idCardType = (TextView) findViewById(R.id.idcard_type);
		mUser_Pat = (TextView) findViewById(R.id.pat_name);

		// Every network response now reaches this activity, which is why each callback checks the
		// request URL.
		NetworkController.getInstance().addResponseListener(this);

		if (Build.VERSION.SDK_INT >= 23) {
			// From API 23 the user must grant write access to system settings. Without it the
			// settings screen for this package is opened and brightness is left alone; onResume
			// applies it once access is granted.
			if(Settings.System.canWrite(MyApplication.getContext())) {
				setBrightness(255, 0);
			} else {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + this.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else {
			setBrightness(255, 0);
		}

		mUser_QR = (ImageView)findViewById(R.id.user_qr);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This passes the saved values back. If the first reads failed they are still -1, so this
		// call tries to read them again and writes nothing.
		setBrightness(prevBright, prevAutoBright);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(mActionbar != null) {
			mActionbar.setTitleMode(ActionBarView.ActionBarMode.ID_CARD, R.string.mobile_usercard);
		}
	}

	@Override
	public void onActionBarClick(int action) {
		switch(action) {
			case ActionBarView.ACTION_EVENT_LEFT:
				finish();
				break;
			case ActionBarView.ACTION_REFRESH:
				// Refresh runs the same request as onResume.
				requestIdCard();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 23) {
			if(Settings.System.canWrite(MyApplication.getContext())) {
				setBrightness(255, 0);
			}
		} else {
			setBrightness(255, 0);
		}
		requestIdCard();
	}

	public void requestIdCard() {
		showLoading();
		NetworkController.getInstance().getIdCard();
	}

	/**
	 * The first call saves the current brightness and mode, and later calls keep those saved
	 * values. A negative argument skips that write. A mode of 0 is manual, so a brightness of 255
	 * takes effect.
	 */
	private void setBrightness(int screenBright, int autoBright) {
		if(prevBright == -1) {
			try {
				prevBright = Settings.System.getInt(MyApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(prevAutoBright == -1) {
			try {
				prevAutoBright = Settings.System.getInt(MyApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(autoBright >= 0) {
			try {
				Settings.System.putInt(MyApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, autoBright);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(screenBright >= 0) {
			try {
				Settings.System.putInt(MyApplication.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, screenBright);
				// The window attribute is set as well as the system setting, as a 0-1 fraction.
				WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
				// For example, 255 gives 1.0 (full) and 120 gives about 0.47.
				layoutParams.screenBrightness = screenBright / 255f;
				this.getWindow().setAttributes(layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onResponseSuccess(String requestUrl, String response) {
		if (isFinishing()) return;
		if ("/idCard.php".equals(requestUrl)) {
			IdCardData idData = XmlParser.getParsingData(requestUrl, response, IdCardData.class);
			// Result code "0" means success. In that case the loading indicator stays up until the
			// QR task finishes, and only the failure branch hides it here.
			if ("0".equals(idData.getResultCd())) {
				mUser_NM.setText(idData.getUserNm());
				mUser_No.setText(idData.getUserId());
				idCardType.setText(idData.getIdcardType());
				mUser_Pat.setText(idData.getDeptNm());
				generateQrCode(idData.getQr());
			} else {
				showOneBtnDialog(R.string.error_connect_network);
				hideLoading();
			}
		}
	}

	private void generateQrCode(String qrCode) {
		new QrCodeTask().execute(qrCode);
	}

	private class QrCodeTask extends AsyncTask<Object, Void, Bitmap> {

		private int width;
		private int height;

		@Override
		protected void onPreExecute() {
			// The sizes are read on the UI thread before the background work starts. If the view
			// has not been laid out yet they are 0, bitmap creation throws, and the catch below
			// returns null.
			width = mUser_QR.getWidth();
			height = mUser_QR.getHeight();
		}

		@Override
		protected Bitmap doInBackground(Object... param) {
			if (isFinishing()) return null;

			String qrValue = (String)param[0];

			Bitmap bitmap = null;
			CustomQRCodeWriter qrCodeWriter=null;
			BitMatrix bitMatrix=null;
			try{
				qrCodeWriter = new CustomQRCodeWriter();
				bitMatrix = qrCodeWriter.encode(qrValue, BarcodeFormat.QR_CODE, width , height);

				bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);

				for(int x=0 ; x< width ; x++){
					for(int y=0 ; y< height ; y++){
						// Each matrix cell maps to one pixel: black where the module is set, white
						// elsewhere.
						bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK:Color.WHITE);
					}
				}
			} catch (WriterException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The loading indicator is hidden even when no bitmap was produced.
			if (isFinishing()) return;

			if (result != null) {
				mUser_QR.setImageBitmap(result);
				mUser_QR.invalidate();
			}

			hideLoading();
		}
	}

	@Override
	public void onResponseError(String requestUrl, VolleyError error) {
		if (isFinishing()) return;
		if ("/idCard.php".equals(requestUrl)) {
			showOneBtnDialog(R.string.error_connect_network);
			hideLoading();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back closes any loading dialog before finishing the activity.
				if(loagindDialog != null) {
					loagindDialog.dismiss();
				}
				finish();
				break;
		}
		// Only back is consumed; other keys, such as volume, keep their usual handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		}
	}
}
