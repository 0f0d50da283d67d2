/*
 * Writes log lines at debug, info, warning and error level, all under the one tag "sookmyung".
 */
package mmm.slpck.sookmyung.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class CLog {

    private static final String TAG = "sookmyung";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
