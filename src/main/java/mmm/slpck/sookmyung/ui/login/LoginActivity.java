/*
 * Logs a user in through a three-step server exchange. The login button checks that the ID and
 * password are filled in, then asks the server for a per-user key. With that key the password is
 * encoded by Utils.encodeAES256 and sent with the ID and a login type taken from the radio group.
 * After a successful login the Firebase push token is registered when it differs from the one
 * saved earlier. Each path that reaches finishLogin saves the auto-login data and opens
 * MainActivity with the extras this screen was started with, and responses are matched by URL path
 * through the shared NetworkController listener.
 */
package mmm.slpck.sookmyung.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.LoginData;
import mmm.slpck.sookmyung.data.ResultData;
import mmm.slpck.sookmyung.data.UserKeyData;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.ResponseListener;
import mmm.slpck.sookmyung.parser.XmlParser;
import mmm.slpck.sookmyung.preference.Preference;
import mmm.slpck.sookmyung.ui.common.BaseActivity;
import mmm.slpck.sookmyung.ui.main.MainActivity;
import mmm.slpck.sookmyung.util.Utils;

public class LoginActivity extends BaseActivity
                           implements ResponseListener, View.OnClickListener {

    private EditText etLoginId;
    private EditText etLoginPwd;
    private CheckBox cbAutoLogin;

    /**
     * These values are captured when the login button passes validation, and the later steps of
     * the chain use them rather than the current field contents.
     */
    private String requestId;
    private String requestPwd;
    private String requestPushToken;
    private String requestGb;

    /**
     * Key from the userKey reply. It encodes the password both for the login call and for the
     * auto-login copy saved later.
     */
    private String mSecKey;
    /**
     * Extras of the launching intent, replaced by onNewIntent and passed unchanged to
     * MainActivity.
     */
    private Bundle pushData;
    
    private int radioBtnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 아이디 입력부 갖다대었을 때 비밀번호 입력부로 버튼 올라와도록 설정
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        etLoginId = (EditText) findViewById(R.id.et_login_id);
        etLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
        cbAutoLogin = (CheckBox) findViewById(R.id.cb_auto_login);

        View btnIdRemove = findViewById(R.id.btn_id_remove);
        View btnPwdRemove = findViewById(R.id.btn_pwd_remove);
        btnIdRemove.setOnClickListener(this);
        btnPwdRemove.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.rl_cb_auto_login).setOnClickListener(this);

        addTextChangeListener(etLoginId, btnIdRemove);
        addTextChangeListener(etLoginPwd, btnPwdRemove);

        NetworkController.getInstance().addResponseListener(this);

        Intent i = getIntent();
        if(i != null){
            pushData = i.getExtras();
        }
        setupRadionButtons();
    }

    // 라디오버튼 클릭간 이벤트처리
    private void setupRadionButtons(){
        final RadioGroup radioButtonGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The selection is read once at setup, so getLoginGb has a value even if the user never
        // changes it. When nothing is checked, RadioGroup gives -1, which maps to the empty type.
        radioBtnId = radioButtonGroup.getCheckedRadioButtonId();
        radioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioBtnId = radioButtonGroup.getCheckedRadioButtonId();
            }
        });

    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            pushData = intent.getExtras();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkController.getInstance().removeResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_id_remove:
            etLoginId.setText("");
            break;
        case R.id.btn_pwd_remove:
            etLoginPwd.setText("");
            break;
        case R.id.btn_login:
            checkLoginValidate();
            break;
        case R.id.rl_cb_auto_login:
            cbAutoLogin.setChecked(!cbAutoLogin.isChecked());
            break;
        }
    }

    private void addTextChangeListener(EditText et, final View remove) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (remove != null) {
                    // The clear button is visible only while its field holds text.
                    remove.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkLoginValidate() {
        String id = etLoginId.getText().toString();
        String pwd = etLoginPwd.getText().toString();
        if (TextUtils.isEmpty(id)) {
            showOneBtnDialog(R.string.no_input_id);
        } else if (TextUtils.isEmpty(pwd)) {
            showOneBtnDialog(R.string.no_input_pwd);
        } else {
            requestId = id;
            requestPwd = pwd;
            // 라디오버튼에 대한 정보(도서관,포탈)
            requestGb = getLoginGb(radioBtnId);
            requestSeqKey();
        }
    }

    private void requestSeqKey() {
        // The loader is shown once here and stays up across the key, login and push steps. Each
        // branch that ends the chain hides it.
        showLoading();
        NetworkController.getInstance().getUserKey(requestId);
    }

    private void requestLogin() {
        NetworkController.getInstance().login(requestId, Utils.encodeAES256(requestPwd, mSecKey), requestGb);
    }

    private void finishLogin() {
        saveAutoLoginInfo();
        goPage(MainActivity.class, pushData);
        finish();
    }

    private void requestRegisterPushKey() {
        Preference pref = Preference.getInstance(getApplicationContext());
        requestPushToken = FirebaseInstanceId.getInstance().getToken(); // token : push token
        String registPushToken = pref.getRegisterPushToken();

        // The token is registered only when it exists and differs from the saved one. A null
        // token, or one equal to the saved value, goes straight to finishLogin.
        if (!TextUtils.isEmpty(requestPushToken) && !TextUtils.equals(requestPushToken, registPushToken)) {
            NetworkController.getInstance().registerPushKey(requestId, requestPushToken);
        } else {
            finishLogin();
        }
    }

    @Override
    public void onResponseSuccess(String url, String data) {
        if (isFinishing()) {
            return;
        }
        if ("/userKey.php".equals(url)) {
            UserKeyData result = XmlParser.getParsingData(url, data,
                    UserKeyData.class);
            // Only result code "0" moves the chain on. Any other code shows a network error and
            // leaves the user on this screen.
            if ("0".equals(result.getResultCd())) {
                mSecKey = result.getSecKey();
                requestLogin();
            } else {
                showOneBtnDialog(R.string.error_connect_network);
                hideLoading();
            }
        }else if ("/mLogin.php".equals(url)) {
            // The reply is parsed as LoginData, but only its result code and message are read
            // here.
            ResultData result = XmlParser.getParsingData(url, data,
                    LoginData.class);
            if ("0".equals(result.getResultCd())) {
                requestRegisterPushKey();
            } else {
                showOneBtnDialog(result.getResultMsg());
                hideLoading();
            }
        } else if ("/pushKeyInsert.php".equals(url)) {
            ResultData result = XmlParser.getParsingData(url, data,
                    ResultData.class);
            // The token is saved only on code "0", so a failed registration differs from the saved
            // value and is sent again on the next login. The login finishes either way.
            if ("0".equals(result.getResultCd())) {
                Preference pref = Preference.getInstance(getApplicationContext());
                pref.setRegisterPushToken(requestPushToken);
            }
            finishLogin();
            hideLoading();
        }
    }

    @Override
    public void onResponseError(String url, VolleyError error) {
        if (isFinishing()) {
            return;
        }
        // A failure of the key or login call keeps the user here with an error. A failure of push
        // registration does not block the login.
        if ("/userKey.php".equals(url) || "/mLogin.php".equals(url)) {
            showOneBtnDialog(R.string.error_connect_network);
        } else if ("/pushKeyInsert.php".equals(url)) {
            finishLogin();
        }
        hideLoading();
    }

    private void saveAutoLoginInfo() {
        // The checkbox state is read at finish time. The ID is always stored, while the encoded
        // password and the login type are stored only when auto-login is checked.
        boolean isAutoLogin = ((CheckBox) findViewById(R.id.cb_auto_login)).isChecked();
        Preference mPref  = Preference.getInstance(getApplicationContext());
        mPref.setAutoLoginStatus(isAutoLogin);
        mPref.setUserId(requestId);
        if(isAutoLogin) {
            mPref.setUserPwd(Utils.encodeAES256(
                    etLoginPwd.getText().toString(),
                    mSecKey));
            mPref.setLoginGb(requestGb);
        }
    }
   
    
    /**
     * Maps the library button to "L", the portal button to "P", and any other id to an empty
     * string.
     */
    private String getLoginGb(int id){
        String gb  = "";
        switch(id){
        case R.id.rb_library_id: gb = "L"; break;
        case R.id.rb_portal_id: gb = "P"; break;
        default: gb = "";
        }
        
        return gb;
    }
}
