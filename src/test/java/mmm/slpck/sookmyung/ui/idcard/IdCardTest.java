/*
 * Tests the mobile ID card activity and IdCardFragment against AppTestCase's host. Each test signs
 * a user in, starts the screen, then runs the looper until the user's data or an error dialog
 * appears. QR images on screen are decoded back with ZXing and compared with "SMU-" plus the user
 * id and today's date. The last test follows the window brightness as the fragment is shown,
 * covered, uncovered and removed.
 */
package mmm.slpck.sookmyung.ui.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.common.ActionBarView;
import mmm.slpck.sookmyung.ui.common.IdCardFragment;

public class IdCardTest extends AppTestCase {

    /** The text the QR image on screen encodes. */
    private String decodeQr(int id) throws Exception {
        // Waits up to 5 s for the image, copies its ARGB pixels with the row stride equal to the
        // width, and decodes them with ZXing. The decode throws if no QR code is found.
        ImageView iv = (ImageView) host.top().findViewById(id);
        host.runUntil(() -> iv.getDrawable() != null, 5000);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String today() {
        // ISO yyyy-MM-dd with the dashes removed gives the eight-digit yyyyMMdd form used in the
        // QR text.
        return LocalDate.now().toString().replace("-", "");
    }

    @Test
    public void theCardShowsTheUserAndTheServersQrCode() throws Exception {
        signedIn("s1001");
        host.start(IdCard.class, null);
        host.runUntil(() -> text(R.id.user_name).length() > 0, 5000);
        assertEquals("김숙명", text(R.id.user_name));
        assertEquals("s1001", text(R.id.user_no));
        assertEquals("모바일 학생증", text(R.id.idcard_type));
        assertEquals("컴퓨터과학전공", text(R.id.pat_name));
        // The QR text joins a fixed prefix, the user id and today's date.
        assertEquals("SMU-s1001-" + today(), decodeQr(R.id.user_qr));

        ((ImageView) host.top().findViewById(R.id.user_qr)).setImageDrawable(null);
        ((IdCard) host.top()).onActionBarClick(ActionBarView.ACTION_REFRESH);
        // The image was cleared first, so decodeQr can only succeed once the refresh action draws
        // a new code.
        assertEquals("SMU-s1001-" + today(), decodeQr(R.id.user_qr));
    }

    @Test
    public void aRefusedCardShowsTheNetworkError() {
        // A user id the server refuses ends in the network-error dialog rather than an empty card.
        signedIn("nobody");
        host.start(IdCard.class, null);
        host.runUntil(() -> dialogText() != null, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_connect_network), dialogText());
    }

    /**
     * Adds the fragment to a plain activity's content view and waits for either the name or an
     * error dialog, so a bad user cannot hang the wait.
     */
    private void hostFragment(String userId) {
        signedIn(userId);
        AppCompatActivity activity = host.start(AppCompatActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IdCardFragment.newInstance(false)).commitNow();
        host.runUntil(() -> text(R.id.tv_name).length() > 0 || dialogText() != null, 5000);
    }

    @Test
    public void theFragmentTitlesTheCardByUserType() throws Exception {
        // The first letter of the user id picks the user type. The type starting with g gets an
        // empty title.
        String[][] cards = {{"s1001", "모바일 학생증"}, {"p2001", "모바일 교직원증"}, {"n3001", "일반 이용증"}, {"g4001", ""}};
        for (String[] card : cards) {
            hostFragment(card[0]);
            assertEquals(card[1], text(R.id.cardType));
            // Each pass finishes its host activity and runs the looper briefly, so the next
            // hostFragment starts on a fresh activity.
            host.top().finish();
            host.run(100);
        }
        hostFragment("s1001");
        assertEquals("김숙명", text(R.id.tv_name));
        assertEquals("학부생", text(R.id.tv_student_level));
        int[] photo = new int[2], name = new int[2];
        host.top().findViewById(R.id.iv_photo).getLocationOnScreen(photo);
        host.top().findViewById(R.id.tv_name).getLocationOnScreen(name);
        // On-screen y coordinates confirm that the photo is laid out above the name.
        assertTrue(photo[1] < name[1]);
        assertEquals("SMU-s1001-" + today(), decodeQr(R.id.iv_qr_code));
    }

    private static float windowBrightness(AppCompatActivity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void theFragmentLightsTheWindowAndHandsTheUsersBrightnessBack() {
        // The permission is granted before the system brightness is written as 102 of 255.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        hostFragment("s1001");
        AppCompatActivity activity = (AppCompatActivity) host.top();
        assertEquals(1f, windowBrightness(activity), 0.001f);

        // Covering the activity hands back the user's brightness: 102 / 255 = 0.4.
        host.start(AppCompatActivity.class, null);
        assertEquals(0.4f, windowBrightness(activity), 0.001f);
        host.top().finish();
        host.run(100);
        // When the activity is uncovered, the fragment forces full brightness again.
        assertEquals(1f, windowBrightness(activity), 0.001f);

        // Removing the fragment clears the override entirely instead of leaving the last value.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, windowBrightness(activity), 0.001f);
    }
}
