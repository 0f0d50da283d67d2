/*
 * Exercises the my-seat screen: the seat card, the history pager, returning a seat, extending at
 * the limit, paging the history, and cancelling a group-room reservation from its row. open waits
 * until either the card and a non-empty first history page are shown, or both empty views are
 * shown. historyPage selects a pager page and finds the child that is actually on screen. rowText
 * reads a row's description from its bound view holder, so the row must already be laid out when
 * it is called.
 */
package mmm.slpck.sookmyung.ui.myseat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;

public class MySeatActivityTest extends AppTestCase {

    private MySeatActivity open(String userId) {
        signedIn(userId);
        MySeatActivity a = host.start(MySeatActivity.class, null);
        // The two outcomes match the two kinds of user tested: one with a seat and history, and
        // one with neither, so the wait ends for both.
        host.runUntil(() -> shown(R.id.fl_card) && historyPage(0) != null && historyPage(0).getAdapter().getItemCount() > 0
                || shown(R.id.v_card_empty) && shown(R.id.v_empty), 5000);
        return a;
    }

    /** The history list of the pager's page at position. */
    private RecyclerView historyPage(int position) {
        ViewPager pager = (ViewPager) host.top().findViewById(R.id.view_pager);
        // Passing false jumps without animation, so the pager's scrollX already equals the chosen
        // page's left edge when the loop below runs.
        pager.setCurrentItem(position, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            RecyclerView rv = (RecyclerView) page.findViewById(R.id.recycler_view);
            // Neighbouring pages kept as children also contain a recycler view, so only the one
            // whose left edge equals the scroll offset is returned; null means no child matched.
            if (rv != null && page.getLeft() == pager.getScrollX()) return rv;
        }
        return null;
    }

    private static String rowText(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which is why
        // callers run the host before reading rows.
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        return ((TextView) vh.itemView.findViewById(R.id.tv_descr)).getText().toString();
    }

    @Test
    public void theSeatCardAndItsHistoryAndAReturnFromTheCard() {
        open("s1001");
        assertEquals("5번", text(R.id.tv_seat_no));
        assertEquals("제1열람실", text(R.id.tv_reading_room));
        assertEquals("3시간 59분", text(R.id.tv_remain_time));
        RecyclerView reading = historyPage(0);
        assertEquals(1, reading.getAdapter().getItemCount());
        assertTrue(rowText(reading, 0).endsWith("이용중"));

        click(R.id.btn_repayment);
        // The first confirm answers the question before returning the seat; the second, after the
        // result text appears, closes that result dialog.
        confirm();
        host.runUntil(() -> "좌석이 반납되었습니다.".equals(dialogText()), 5000);
        confirm();
        host.runUntil(() -> shown(R.id.v_card_empty), 5000);
        // Gives the history page time to reload after the card turns empty, before its first row
        // is read.
        host.run(500);
        assertTrue(rowText(historyPage(0), 0).endsWith("반납"));
    }

    @Test
    public void extensionAtTheLimitShowsTheRefusal() {
        open("s1001");
        // Three tries: the first two extensions succeed and their result dialogs are closed, while
        // the third leaves the refusal dialog open for the assertion below.
        for (int i = 0; i < 3; i++) {
            click(R.id.btn_extension);
            confirm();
            host.runUntil(() -> dialogText() != null, 5000);
            if (i < 2) confirm();
            host.run(500);
        }
        assertEquals("연장 가능 횟수(2회)를 모두 사용하였습니다.", dialogText());
        confirm();
        // After the refusal the shown extension count stays at the limit of 2.
        assertEquals("2", text(R.id.tv_extension_cnt_1));
    }

    @Test
    public void aSecondHistoryPageLoadsOnScrolling() {
        open("s1004");
        RecyclerView reading = historyPage(0);
        assertEquals(10, reading.getAdapter().getItemCount());
        // Scrolling to position 9, the last row of the first page of 10, makes the next page load
        // and adds two rows.
        reading.scrollToPosition(9);
        host.runUntil(() -> reading.getAdapter().getItemCount() == 12, 5000);
        assertEquals(12, reading.getAdapter().getItemCount());
    }

    @Test
    public void noHistoryShowsTheEmptyView() {
        open("p2001");
        assertTrue(shown(R.id.v_card_empty));
        assertTrue(historyPage(0).getVisibility() == View.GONE);
    }

    /**
     * Opens the user's group history, rebuilt as after a rotation if asked, and taps the first
     * row's cancel; returns the question asked.
     */
    private String cancelFirstGroupRow(String userId, boolean rebuilt) {
        open(userId);
        // recreate rebuilds the activity as a configuration change would; historyPage then looks
        // up views on the new top activity, so the rebuilt rows are the ones tapped.
        if (rebuilt) host.recreate();
        RecyclerView group = historyPage(1);
        host.runUntil(() -> group.getAdapter().getItemCount() > 0, 5000);
        // The extra run lets the rows bind, so a view holder exists for position 0.
        host.run(300);
        RecyclerView.ViewHolder row = group.findViewHolderForAdapterPosition(0);
        assertTrue(row.itemView.findViewById(R.id.btn_cancel).isShown());
        row.itemView.findViewById(R.id.btn_cancel).performClick();
        host.run(100);
        return dialogText();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aReservedGroupRoomIsCancelledFromItsRow() {
        // Two users are expected to see two different cancel questions, taken from the app's
        // string resources.
        assertEquals(string(R.string.would_you_reservation_cancel_1), cancelFirstGroupRow("s1003", false));
        // The first screen is closed before the second user's screen is opened, so host.top()
        // refers to the new one.
        host.top().finish();
        host.run(100);
        assertEquals(string(R.string.would_you_reservation_cancel_2), cancelFirstGroupRow("s1001", false));
        confirm();
        host.runUntil(() -> "예약이 취소되었습니다.".equals(dialogText()), 5000);
        confirm();
        host.run(1000);
        // After the confirmed cancel and its result dialog, the first group row's description ends
        // in the cancelled state.
        assertTrue(rowText(historyPage(1), 0).endsWith("예약취소"));
    }

    @Test
    public void aRowOfTheRebuiltScreenStillAsksBeforeCancelling() {
        assertEquals(string(R.string.would_you_reservation_cancel_1), cancelFirstGroupRow("s1003", true));
    }
}
