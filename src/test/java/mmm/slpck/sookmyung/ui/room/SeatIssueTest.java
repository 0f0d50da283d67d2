/*
 * Checks issuing a reading-room seat. openSeats walks from the home screen through the library
 * list and the first library's rooms, asserting that room's name and seat counts, into the seat
 * grid. list waits until the given adapter view has entries, and pick clicks a position and runs
 * the host briefly. One user without a seat is issued one and the home screen shows it; another
 * who already holds a seat sees no question for a taken seat and is refused a second seat.
 */
package mmm.slpck.sookmyung.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.NormalRoomData;
import mmm.slpck.sookmyung.data.PreferSeatData;
import mmm.slpck.sookmyung.ui.main.MainActivity;
import mmm.slpck.sookmyung.ui.setting.PreferNormalRoomActivity;
import mmm.slpck.sookmyung.ui.setting.PreferSeatTicketingActivity;

public class SeatIssueTest extends AppTestCase {

    private AdapterView<?> list(int id) {
        AdapterView<?> v = (AdapterView<?>) host.top().findViewById(id);
        host.runUntil(() -> v.getAdapter().getCount() > 0, 5000);
        return v;
    }

    private void pick(int id, int position) {
        AdapterView<?> v = list(id);
        v.performItemClick(null, position, position);
        host.run(300);
    }

    /** Home → libraries → the first library's rooms → the room's seats. */
    private void openSeats(String userId) {
        signedIn(userId);
        host.start(MainActivity.class, null);
        host.run(500);
        click(R.id.ll_normal_reading_room);
        pick(R.id.list_view, 0);
        assertTrue(host.top() instanceof PreferNormalRoomActivity);
        NormalRoomData.Item room = (NormalRoomData.Item) list(R.id.list_view).getAdapter().getItem(0);
        assertEquals("제1열람실", room.getRoomName());
        // 19 of the 20 seats remain, matching the single seat marked as assigned in the grid.
        assertEquals("19", room.getRemainSeat());
        assertEquals("20", room.getTotalSeat());
        pick(R.id.list_view, 0);
        assertTrue(host.top() instanceof PreferSeatTicketingActivity);
    }

    @Test
    public void aFreeSeatIsIssuedAndHomeShowsIt() {
        openSeats("p2001");
        GridView seats = (GridView) list(R.id.grid_view);
        assertEquals(20, seats.getAdapter().getCount());
        assertEquals("Y", ((PreferSeatData.Item) seats.getAdapter().getItem(4)).getIsAssign());
        // Position 4 is the taken seat, so the grid disables it; position 5 is free and becomes
        // seat 6 on the home screen.
        assertFalse(seats.getAdapter().isEnabled(4));
        pick(R.id.grid_view, 5);
        confirm();
        // After confirming, the app is expected to return to the home screen, whose seat label
        // then reads seat 6.
        host.runUntil(() -> host.top() instanceof MainActivity && "6번".equals(text(R.id.tv_seat_no)), 5000);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("6번", text(R.id.tv_seat_no));
        assertTrue(shown(R.id.rl_seat_status));
    }

    @Test
    public void aTakenSeatAsksNothingAndASecondSeatIsRefused() {
        openSeats("s1001");
        pick(R.id.grid_view, 4);
        // Clicking the taken seat opens no dialog at all.
        assertNull(dialogText());
        pick(R.id.grid_view, 6);
        confirm();
        // The refusal arrives only after confirming the request, and the seat screen stays on top.
        host.runUntil(() -> "이미 배정받은 좌석이 있습니다.".equals(dialogText()), 5000);
        assertEquals("이미 배정받은 좌석이 있습니다.", dialogText());
        assertTrue(host.top() instanceof PreferSeatTicketingActivity);
    }
}
