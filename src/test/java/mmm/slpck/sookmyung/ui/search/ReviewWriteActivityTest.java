/*
 * Tests the writing screen for reviews, review edits and memos. The extra key_write_type picks the
 * mode, the other extras give the target, and what the screen sends is read back from the test
 * server's writings list. complete taps the right action-bar button and waits until the activity
 * finishes or a dialog appears, then runs a little longer. lastWriting joins the third and fourth
 * fields of the latest writing, which the assertions show to be the target and the text.
 */
package mmm.slpck.sookmyung.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;

public class ReviewWriteActivityTest extends AppTestCase {

    private ReviewWriteActivity open(Intent extras) {
        signedIn("s1001");
        return host.start(ReviewWriteActivity.class, extras);
    }

    private void write(String text) {
        ((EditText) host.top().findViewById(R.id.et_review)).setText(text);
    }

    /** Taps complete and waits until the screen closes or says why not. */
    private void complete(ReviewWriteActivity a) {
        click(R.id.tv_actionbar_right);
        host.runUntil(() -> a.isFinishing() || dialogText() != null, 5000);
        host.run(600);
    }

    private String lastWriting() {
        List<String[]> all = server.writings();
        // The newest entry is last, so this needs at least one writing on the server.
        String[] w = all.get(all.size() - 1);
        return w[2] + " " + w[3];
    }

    @Test
    public void aReviewIsWrittenThenEditedPrefilled() {
        ReviewWriteActivity a = open(new Intent().putExtra("key_write_type", "value_write_review").putExtra("key_review_id", "B0001"));
        write("좋은 책입니다.");
        complete(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("B0001 좋은 책입니다.", lastWriting());

        // The first writing's first field is used as key_review_id for the edit, and the edited
        // writing still targets B0001, so the edit keeps the review's book.
        String seq = server.writings().get(0)[0];
        ReviewWriteActivity edit = open(new Intent().putExtra("key_write_type", "value_edit_review")
                .putExtra("key_review_id", seq).putExtra("key_review_text", "좋은 책입니다."));
        // The edit mode prefills the text field from key_review_text.
        assertEquals("좋은 책입니다.", ((EditText) edit.findViewById(R.id.et_review)).getText().toString());
        write("다시 읽어도 좋은 책입니다.");
        complete(edit);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("B0001 다시 읽어도 좋은 책입니다.", lastWriting());
    }

    @Test
    public void memosGoToTheGroupOrToTheirType() {
        ReviewWriteActivity group = open(new Intent().putExtra("key_write_type", "value_write_memo")
                .putExtra("key_memo_type", "G").putExtra("key_group_id", "R1"));
        write("3시에 모여요");
        complete(group);
        // A memo's target is its memo type and group id joined by a colon, here G and R1.
        assertEquals("G:R1 3시에 모여요", lastWriting());

        ReviewWriteActivity memo = open(new Intent().putExtra("key_write_type", "value_write_memo")
                .putExtra("key_memo_type", "M").putExtra("key_group_id", "B0002"));
        write("읽을 책");
        complete(memo);
        assertEquals(Activity.RESULT_OK, shadowOf(memo).getResultCode());
        assertEquals("M:B0002 읽을 책", lastWriting());
    }

    @Test
    public void emptyTextSendsNothingAndCancelWithTextAsksFirst() {
        ReviewWriteActivity a = open(new Intent().putExtra("key_write_type", "value_write_review").putExtra("key_review_id", "B0001"));
        // With empty text, completing leaves the screen open and sends nothing to the server.
        complete(a);
        assertFalse(a.isFinishing());
        assertTrue(server.writings().isEmpty());

        write("쓰다 만 리뷰");
        click(R.id.tv_actionbar_left);
        // Cancelling with text asks first, and only the confirmation finishes the screen.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel_review_write), dialogText());
        assertFalse(a.isFinishing());
        confirm();
        assertTrue(a.isFinishing());
    }
}
