/*
 * Static helpers: hex text to bytes, AES encryption of a string into Base64, the installed version
 * name, lenient int parsing, minutes shown as hours and minutes, and HTML turned into styled text
 * on old and new Android versions. Apart from toByteArray and fromHtml, each helper catches its
 * own failure and returns a fallback value.
 */
package mmm.slpck.sookmyung.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    /**
     * "0A1b" -> {0x0A, 0x1B}; two hex digits a byte.
     */
    public static byte[] toByteArray(String hex) {
        // With an odd length the last digit is dropped, so "ABC" gives one byte. A pair that is
        // not hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * AES-256/CBC of plain, the key being the SHA-256 of key and the IV its first 16 bytes;
     * Base64 text without line breaks. Null when it can't be encoded.
     */
    public static String encodeAES256(String plain, String key) {
        try {
            // SHA-256 always yields 32 bytes, which is exactly the 256-bit AES key length.
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            System.arraycopy(keyBytes, 0, iv, 0, iv.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            CLog.error("encodeAES256 : " + e.getMessage());
            // On any failure the result is null, so callers have to check it.
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for "no version" when the package lookup fails.
            return "";
        }
    }

    public static int convertStrToInt(String str) {
        try {
            // trim lets " 12 " parse as 12; null, blank, non-numeric or out-of-range text all give
            // 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Minutes as "H시간 M분", e.g. "95" -> "1시간 35분"; other text is returned as it is.
     */
    public static String parsingStudyTime(String minutes) {
        try {
            int min = Integer.parseInt(minutes.trim());
            // Java integer division truncates toward zero, so "-5" gives 0 hours and -5 minutes.
            return (min / 60) + "시간 " + (min % 60) + "분";
        } catch (Exception e) {
            return minutes;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // API level 24 added the overload that takes flags; older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
