/*
 * Checks that BookReviewAdapter binds each review's text and a "user | date" line, shows the edit
 * group only for items whose delYN is "Y", and calls the listener with the item of the row that
 * was clicked. It runs on Robolectric alone, with a set-up AppCompatActivity as the context, and
 * records the listener's calls as strings in a list.
 */
package mmm.slpck.sookmyung.ui.search;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.BookReviewData;

@RunWith(RobolectricTestRunner.class)
public class BookReviewAdapterTest {

    /**
     * Builds an item with a fixed write date; the last argument goes to delYN, "Y" for a review
     * shown as the user's own and "N" for others.
     */
    private static BookReviewData.Item review(String id, String user, String text, String own) {
        BookReviewData.Item item = new BookReviewData.Item();
        item.setReviewId(id);
        item.setUserNm(user);
        item.setReview(text);
        item.setWriteDt("2026-12-01");
        item.setDelYN(own);
        return item;
    }

    @Test
    public void ownReviewsGetEditAndDeleteForThemselves() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        BookReviewAdapter adapter = new BookReviewAdapter(activity, new BookReviewAdapter.OnReviewListener() {
            @Override
            public void onEdit(BookReviewData.Item item) {
                events.add("edit " + item.getReviewId());
            }

            @Override
            public void onDelete(BookReviewData.Item item) {
                events.add("delete " + item.getReviewId());
            }
        });
        adapter.addList(Arrays.asList(review("1", "김숙명", "좋아요", "Y"), review("2", "이청파", "보통", "N"),
                review("3", "김숙명", "다시 봐도 좋아요", "Y")));
        FrameLayout parent = new FrameLayout(activity);

        // A null convertView makes the adapter inflate a new row.
        View other = adapter.getView(1, null, parent);
        assertEquals("보통", ((TextView) other.findViewById(R.id.tv_review)).getText().toString());
        assertEquals("이청파 | 2026-12-01", ((TextView) other.findViewById(R.id.tv_descr)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.ll_group_edit).getVisibility());

        // The row made for position 0 is passed back as the convertView for position 2, so the
        // clicks check that a reused row reports the item now bound to it, 3, and not the one it
        // was made for, 1.
        View own = adapter.getView(2, adapter.getView(0, null, parent), parent);
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_group_edit).getVisibility());
        own.findViewById(R.id.btn_review_edit).performClick();
        own.findViewById(R.id.btn_review_delete).performClick();
        // Each button fires exactly once, in click order, with the third review.
        assertEquals(Arrays.asList("edit 3", "delete 3"), events);
    }
}
