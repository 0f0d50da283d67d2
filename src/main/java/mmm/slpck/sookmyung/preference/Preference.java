/*
 * Wraps one private SharedPreferences file behind typed getters and setters, one key each, and
 * getInstance keeps a single instance tied to the application context. Getters return a default
 * when nothing is saved: an empty string, false for auto login, and 0 for the texture limit.
 */
package mmm.slpck.sookmyung.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: sign-in, push token and the GL texture limit.
 */
public class Preference {

    private static final String NAME = "sookmyung_pref";
    private static final String KEY_PUSH_TOKEN = "register_push_token";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_PWD = "user_pwd";
    private static final String KEY_LOGIN_GB = "login_gb";
    private static final String KEY_MAX_TEXTURE = "max_texture";

    /**
     * Rebuilt only when the application context object changes.
     */
    private static Preference sInstance;
    private final Context mContext;
    private final SharedPreferences mPref;

    private Preference(Context context) {
        mContext = context;
        mPref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Preference getInstance(Context context) {
        // Holding the application context rather than the caller's keeps the static instance from
        // retaining an Activity.
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new Preference(app);
        }
        return sInstance;
    }

    public String getRegisterPushToken() {
        return mPref.getString(KEY_PUSH_TOKEN, "");
    }

    public void setRegisterPushToken(String token) {
        // apply writes to disk in the background and returns at once; later getters see the new
        // value straight away.
        mPref.edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    public boolean isAutoLoginStatus() {
        return mPref.getBoolean(KEY_AUTO_LOGIN, false);
    }

    public void setAutoLoginStatus(boolean autoLogin) {
        mPref.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public String getUserId() {
        return mPref.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        mPref.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUserPwd() {
        return mPref.getString(KEY_USER_PWD, "");
    }

    public void setUserPwd(String userPwd) {
        mPref.edit().putString(KEY_USER_PWD, userPwd).apply();
    }

    public String getLoginGb() {
        return mPref.getString(KEY_LOGIN_GB, "");
    }

    public void setLoginGb(String loginGb) {
        mPref.edit().putString(KEY_LOGIN_GB, loginGb).apply();
    }

    /**
     * This class has no setter for this key, so it returns 0 unless something else writes the key
     * to the same file.
     */
    public int getMaxTexture() {
        return mPref.getInt(KEY_MAX_TEXTURE, 0);
    }
}
