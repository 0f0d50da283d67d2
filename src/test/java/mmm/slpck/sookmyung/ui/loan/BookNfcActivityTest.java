/*
 * Tests the book-loan NFC flow. The loan button on BookLoanActivity opens BookNfcActivity, and a
 * tag-discovered intent hands it a tag simulated by ShadowNfcV. The activity reads the book id
 * from the tag, asks before lending, and reports the server's answer in a dialog. After a loan,
 * block 0 of the tag is expected to read back as zeros. Other tests cover missing NFC hardware,
 * NFC switched off, an already-lent book, and a tag whose UID starts with a zero byte.
 */
package mmm.slpck.sookmyung.ui.loan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.host.ShadowNfcV;
import mmm.slpck.sookmyung.ui.idcard.IdCard;

@Config(shadows = ShadowNfcV.class)
public class BookNfcActivityTest extends AppTestCase {

    /**
     * ShadowNfcV keeps tag blocks by UID, so block 0 is later read back with this same array.
     */
    private static final byte[] UID = {(byte) 0xE0, 0x04, 0x01, 0x50, 0x12, 0x34, 0x56, 0x78};

    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** A book tag: block 0 its security, blocks 1-2 the book's NFC id. */
    private static Tag bookTag(String nfcId) {
        return bookTag(UID, nfcId);
    }

    private static Tag bookTag(byte[] uid, String nfcId) {
        // The id is taken as ASCII, and its first eight characters fill blocks 1 and 2. An id
        // shorter than eight characters would throw here.
        byte[] id = nfcId.getBytes(StandardCharsets.US_ASCII);
        return ShadowNfcV.newTag(uid, new byte[][]{{1, 1, 1, 1},
                {id[0], id[1], id[2], id[3]}, {id[4], id[5], id[6], id[7]}, {0, 0, 0, 0}});
    }

    /**
     * The package feature and the adapter shadow are both set, so either check the activity makes
     * gives the same answer. The enabled state is set only when an adapter exists.
     */
    private void openNfc(boolean hardware, boolean enabled) {
        ShadowNfcAdapter.setNfcHardwareExists(hardware);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, hardware);
        signedIn("s1001");
        host.start(BookLoanActivity.class, null);
        if (hardware) shadowOf(NfcAdapter.getDefaultAdapter(host.top())).setEnabled(enabled);
        click(R.id.btn_book_loan);
        assertTrue(host.top() instanceof BookNfcActivity);
    }

    private void touch(Tag tag) {
        // Hands the tag to the NFC screen as a tag-discovered intent, then waits up to 5 s for the
        // resulting dialog.
        host.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        host.runUntil(() -> dialogText() != null, 5000);
    }

    @Test
    public void aTaggedBookIsLentAndItsTagSecurityTurnedOff() {
        openNfc(true, true);
        BookNfcActivity nfc = (BookNfcActivity) host.top();
        touch(bookTag("20240001"));
        // The question names the book title the server returned for this tag's id.
        assertEquals(string(R.string.would_you_book_loan, "자바의 정석"), dialogText());
        confirm();
        host.runUntil(() -> string(R.string.book_loan_complete).equals(dialogText()), 5000);
        assertEquals(string(R.string.book_loan_complete), dialogText());
        // The loan turned the tag's security block from ones to four zero bytes.
        assertArrayEquals(new byte[4], ShadowNfcV.block(UID, 0));
        confirm();
        // Confirming the completion closes the NFC screen and returns to the loan screen.
        assertTrue(nfc.isFinishing());
        assertTrue(host.top() instanceof BookLoanActivity);
    }

    @Test
    public void aLentBookShowsTheServersMessageAndTheNextTagIsRead() {
        openNfc(true, true);
        touch(bookTag("20240002"));
        confirm();
        host.runUntil(() -> string(R.string.book_loan_complete).equals(dialogText()), 5000);
        // The first loan of 20240002 succeeds. The screen is then closed and reopened, so the
        // second tap of the same tag meets a book already lent.
        host.top().finish();
        host.run(300);
        click(R.id.btn_book_loan);

        touch(bookTag("20240002"));
        confirm();
        // The server's refusal text is shown as it stands.
        host.runUntil(() -> "이미 대출 중인 도서입니다.".equals(dialogText()), 5000);
        assertEquals("이미 대출 중인 도서입니다.", dialogText());
        confirm();
        // After the error is dismissed, the same screen still reads a new tag.
        touch(bookTag("20240001"));
        assertEquals(string(R.string.would_you_book_loan, "자바의 정석"), dialogText());
    }

    @Test
    public void afterTheIdCardATagWithALeadingZeroByteIsLentAndReleased() {
        openNfc(true, true);
        // Going to the ID card and back checks that the NFC screen still takes tags after being
        // covered.
        host.top().findViewById(R.id.btn_actionbar_right).performClick();
        host.run(300);
        assertTrue(host.top() instanceof IdCard);
        host.top().onBackPressed();
        host.run(300);
        // Same UID with a leading zero byte. The security block must be cleared on the tag with
        // exactly these bytes.
        byte[] uid = {0x00, 0x04, 0x01, 0x50, 0x12, 0x34, 0x56, 0x78};
        touch(bookTag(uid, "20240001"));
        assertEquals(string(R.string.would_you_book_loan, "자바의 정석"), dialogText());
        confirm();
        host.runUntil(() -> string(R.string.book_loan_complete).equals(dialogText()), 5000);
        assertArrayEquals(new byte[4], ShadowNfcV.block(uid, 0));
    }

    @Test
    public void noAdapterOnlyToasts() {
        openNfc(false, false);
        // Without NFC hardware the flow stops at a toast.
        assertEquals(string(R.string.not_support_nfc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nfcOffOffersTheSettings() {
        openNfc(true, false);
        host.run(300);
        // With NFC off, confirming the dialog opens the system NFC settings, recorded as the last
        // external intent.
        assertEquals(string(R.string.nfc_setting_on), dialogText());
        confirm();
        assertEquals(Settings.ACTION_NFC_SETTINGS, host.external.get(host.external.size() - 1).intent.getAction());
    }
}
