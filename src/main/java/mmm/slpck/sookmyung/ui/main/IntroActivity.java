package mmm.slpck.sookmyung.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.LoginData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.preference.Preference;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.DialogFactory;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;
import mmm.slpck.sookmyung.ui.login.LoginActivity;
import mmm.slpck.sookmyung.util.CLog;
import mmm.slpck.sookmyung.util.Utils;

/**
 * Intro
 *
 * 앱이 시작되면서 맨 처음 시작하는 Activity 최소한 2초간은 화면을 보여주기위해 Handler를 사용한다.
 */
public class IntroActivity extends BaseActivity implements ResponseListener {

    /**
     * Minimum time in milliseconds the intro stays on screen before goNext navigates.
     */
    private final static int MIN_STAY_TIME = 2000;

    private Bundle pushData;
    private long startTime;     // intro가 시작된 시간( milisecond )


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // network Response Listener 등록
        NetworkController.getInstance().addResponseListener(this);

        // screen 시작된 시간
        startTime = System.currentTimeMillis();

        // version Check
        checkUpdateVersion();

        // Push Data Check
        Intent intent = getIntent();
        CLog.debug("intent : " + intent);
        if( intent != null ) {
            // Extras are kept as push data and handed to the next page by goNext; null when the
            // intent has none.
            pushData = intent.getExtras();
            CLog.debug("pushData : " + pushData);
            if( pushData != null ) {
                for( String key : pushData.keySet() ) {
                    CLog.debug("key : " + key);
                    CLog.debug("data : " + pushData.get(key));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // network response Listener 해제
        NetworkController.getInstance().removeResponseListener(this);
    }

    /**
     * version Check
     */
    private void checkUpdateVersion() {
        NetworkController.getInstance().checkUpdateVersion(Utils.getAppVersion(getApplicationContext()));
    }

    /**
     * auto Login Check
     */
    private void checkAutoLogin() {
        Preference pref = Preference.getInstance(getApplicationContext());
        if(pref.isAutoLoginStatus()) {
            // 자동로그인 체크한 상태이면 로그인, 성공하면 메인으로
            NetworkController.getInstance().login(pref.getUserId(), pref.getUserPwd(), pref.getLoginGb());
        } else {
            // 자동로그인 체크하지 않은 상태이면 로그인 화면으로
            goNext(LoginActivity.class);
        }
    }

    /**
     * register the push key
     */
    private void checkRegisterPushKey() {
        Preference pref = Preference.getInstance(getApplicationContext());
        String token = FirebaseInstanceId.getInstance().getToken();
        NetworkController.getInstance().registerPushKey(pref.getUserId(), token);
    }

    /**
     * go next Code
     *
     * @param cls    intro 이후 보여줄 Activity
     */
    protected void goNext(Class<?> cls) {
        long currentTime = System.currentTimeMillis();
        long stayTime = currentTime - startTime;
        long delayTime = 0;
        // 2초 이상 지난 경우 바로 startActivity
        if(stayTime >= MIN_STAY_TIME) {
            delayTime = 0;
        } else {
            // 그렇지 않은경우 시간차 만큼 delay
            delayTime = MIN_STAY_TIME - stayTime;
        }
        CLog.debug("delayTime : " + delayTime);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goPage( cls, pushData );
                // Finishing removes the intro from the back stack once the next page is opened.
                finish();
            }
        }, delayTime);
    }

    /**
     * network response success callback
     *
     * @param url           request url
     * @param xml            response data
     */
    @Override
    public void onResponseSuccess(final String url, final String xml) {
        // Responses arriving after the activity began finishing are ignored, so no second
        // navigation starts.
        if(isFinishing())
            return;
        // Flow is version check, then auto login, then push key registration, then main; responses
        // for any other path are ignored.
        if("/versionCheckTest.php".equals(url)) {
            ResultData result = XmlParser.getParsingData(url, xml, ResultData.class);
            // 업데이트가 필요한 경우 업데이트 dialog를 띄운다.
            if("1".equals(result.getResultCd())) {
                showUpdatePopup();
            }
            // 최신 버전일경우 로그인 체크
            else {
                checkAutoLogin();
            }
        } else if("/mLogin.php".equals(url)) {
            LoginData data = XmlParser.getParsingData(url, xml, LoginData.class);
            // login 성공했을 때 푸쉬키 등록
            if("0".equals(data.getResultCd())){
                // 로그인 성공, register the push key
                checkRegisterPushKey();
            } else {
                // 로그인 실패, 로그인 화면으로 이동
                goNext(LoginActivity.class);
            }
        } else if("/pushKeyInsert.php".equals(url)) {
            ResultData result = XmlParser.getParsingData(url, xml, ResultData.class);
            // 푸쉬 토큰 등록에 성공한 경우 Preference push token 값을 변경한다.
            if("0".equals(result.getResultCd())) {
                String token = FirebaseInstanceId.getInstance().getToken();
                Preference pref = Preference.getInstance(getApplicationContext());
                pref.setRegisterPushToken(token);
            }
            // Main opens whether or not registration succeeded; the token is stored only on result
            // code 0.
            goNext(MainActivity.class);
        }
    }

    /**
     * network response error callback
     *
     * @param url           request url
     * @param error         error reason
     */
    @Override
    public void onResponseError(final String url, final VolleyError error) {
        if(isFinishing())
            return;
        if("/versionCheckTest.php".equals(url)) {
            // 네트워크 오류의 경우 자동로그인이 된 상태면 메인으로 이동
            checkAutoLogin();
        } else if("/mLogin.php".equals(url)) {
            // 로그인 실패, 로그인 화면으로 이동
            goNext(LoginActivity.class);
        } else if("/pushKeyInsert.php".equals(url)) {
            // A failed push key request still leads to main.
            goNext(MainActivity.class);
        }
    }

    /**
     * version update할것인지 여부를 확인하는 dialog 생성
     */
    private void showUpdatePopup() {
        DialogFactory.newTwoButtonDialog(this, getString(R.string.update_version_descr),
                R.string.cancel, R.string.confirm,
                new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {

                        // 확인 버튼
                        if (type == BaseDialog.BUTTON_CONFIRM)
                            goToDownloadMarket();

                        finish();
                    }
                }, false).show();
    }

    /**
     * 마켓에 어플리케이션 다운로드 페이지로 이동
     */
    private void goToDownloadMarket() {
        // The market: URI asks the store app to show this package's details page.
        String packageName = "market://details?id=" + getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
    }
}
