/*
 * Tests the home screen for users the test server knows: the seat and group-reservation cards with
 * their action buttons, today's statistics row, the screen each tile opens, closing on a second
 * back press, and a push intent. openHome signs the user in, starts MainActivity and waits for one
 * of the two seat cards, then a further 300 ms.
 */
package mmm.slpck.sookmyung.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.idcard.IdCard;
import mmm.slpck.sookmyung.ui.message.MessageActivity;
import mmm.slpck.sookmyung.ui.myseat.MySeatActivity;
import mmm.slpck.sookmyung.ui.room.GroupPickFloorActivity;
import mmm.slpck.sookmyung.ui.room.PickSeatRoomLibraryActivity;
import mmm.slpck.sookmyung.ui.setting.HelpActivity;
import mmm.slpck.sookmyung.ui.setting.NoticeActivity;
import mmm.slpck.sookmyung.ui.setting.SettingActivity;

public class MainActivityTest extends AppTestCase {

    private void openHome(String userId, Intent intent) {
        signedIn(userId);
        host.start(MainActivity.class, intent);
        // Either the filled or the empty seat card means the seat request has answered.
        host.runUntil(() -> shown(R.id.rl_seat_status) || shown(R.id.rl_seat_status_empty), 5000);
        host.run(300);
    }

    @Test
    public void homeShowsTheSeatAndTheGroupReservation() {
        openHome("s1001", null);
        // s1001 holds seat 5 with 0 of 2 extensions used. Return and extend are shown and cancel
        // is hidden, and its group room is reserved from 14:00 to 15:00.
        assertEquals("5번", text(R.id.tv_seat_no));
        assertEquals("0", text(R.id.tv_extension_cnt_1));
        assertEquals("/ 2회", text(R.id.tv_extension_cnt_2));
        assertTrue(shown(R.id.ll_seat_return) && shown(R.id.ll_seat_extend));
        assertFalse(shown(R.id.ll_cancel_seat_room));
        assertEquals("스터디룸 B", text(R.id.tv_group_no));
        assertEquals("14:00~15:00", text(R.id.tv_group_use_time));
        assertEquals("예약", text(R.id.tv_status));
        assertTrue(shown(R.id.ll_cancel_group));
    }

    @Test
    public void aReservedSeatOffersOnlyItsCancel() {
        // s1002 has only reserved a seat, so cancel is the only seat action, and it has no group
        // reservation.
        openHome("s1002", null);
        assertEquals("3번", text(R.id.tv_seat_no));
        assertTrue(shown(R.id.ll_cancel_seat_room));
        assertFalse(shown(R.id.ll_seat_return) || shown(R.id.ll_seat_extend));
        assertTrue(shown(R.id.rl_group_status_empty));
        assertFalse(shown(R.id.ll_cancel_group));
    }

    @Test
    public void nothingHeldShowsBothEmptyCards() {
        // p2001 holds nothing, so both empty cards show and no action button does.
        openHome("p2001", null);
        assertTrue(shown(R.id.rl_seat_status_empty) && shown(R.id.rl_group_status_empty));
        assertFalse(shown(R.id.rl_seat_status) || shown(R.id.rl_group_status));
        assertFalse(shown(R.id.ll_seat_return) || shown(R.id.ll_cancel_seat_room) || shown(R.id.ll_cancel_group));
    }

    /** Today's study time, loans and visits as the home shows them. */
    private String todayRow() {
        // openHome waits only for the seat cards, so the statistics row gets its own wait.
        host.runUntil(() -> text(R.id.tv_loan_num).length() > 0, 5000);
        return text(R.id.tv_study_time_num) + " " + text(R.id.tv_loan_num) + " " + text(R.id.tv_visit_num);
    }

    @Test
    public void todaysRowCountsTheSeatInUseAndTheLentBooks() {
        openHome("s1003", null);
        // s1003 shows 1 hour 35 minutes, one loan and one visit. p2001 shows zeros.
        assertEquals("1시간 35분 1 1", todayRow());
        host.top().finish();
        host.run(100);
        openHome("p2001", null);
        assertEquals("0시간 0분 0 0", todayRow());
    }

    @Test
    public void eachTileOpensItsScreen() {
        openHome("p2001", null);
        // tiles and screens are parallel arrays, so tile i must open screens[i].
        int[] tiles = {R.id.ll_idcard, R.id.ll_notice, R.id.ll_normal_reading_room, R.id.ll_group_study_room,
                R.id.ll_setting, R.id.ll_help, R.id.ll_message, R.id.ll_my_seat};
        Class<?>[] screens = {IdCard.class, NoticeActivity.class, PickSeatRoomLibraryActivity.class,
                GroupPickFloorActivity.class, SettingActivity.class, HelpActivity.class, MessageActivity.class,
                MySeatActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each tap is made at least 600 ms after the last one. The opened screen is finished,
            // and the test checks that home is on top again.
            host.run(600);
            click(tiles[i]);
            assertEquals(screens[i], host.top().getClass());
            host.top().finish();
            host.run(300);
            assertTrue(host.top() instanceof MainActivity);
        }
        host.run(600);
        click(R.id.ll_library);
        // The library tile opens an outside VIEW intent instead of a screen in the app.
        assertEquals(Intent.ACTION_VIEW, host.external.get(0).intent.getAction());
    }

    @Test
    public void backTwiceWithinTheWindowCloses() {
        openHome("p2001", null);
        MainActivity main = (MainActivity) host.top();
        // The first back press only arms the exit. A second press straight after closes home.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPushOpensTheMessages() {
        // An intent carrying pushGB "N" sends home straight on to the messages.
        openHome("s1001", new Intent().putExtra("pushGB", "N"));
        assertTrue(host.top() instanceof MessageActivity);
    }
}
