/*
 * Runs the home-card actions against the test server. Each act taps a tile, checks the question if
 * one is expected, confirms, waits for the server's reply dialog, dismisses it, and lets home
 * refresh for 600 ms. Actions change the server's data for the user. server.reset puts the data
 * back for a second scenario in the same test.
 */
package mmm.slpck.sookmyung.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;

/**
 * Return, extension and cancels from the home cards.
 */
public class SeatActionTest extends AppTestCase {

    private void openHome(String userId) {
        signedIn(userId);
        host.start(MainActivity.class, null);
        host.runUntil(() -> shown(R.id.rl_seat_status) || shown(R.id.rl_seat_status_empty), 5000);
        host.run(600);
    }

    /** Taps the tile, confirms, and waits for the server's message. */
    private String act(int tile, String expectedQuestion) {
        click(tile);
        // Passing null skips the check of the question but still confirms it.
        if (expectedQuestion != null) assertEquals(expectedQuestion, dialogText());
        confirm();
        host.runUntil(() -> dialogText() != null, 5000);
        String message = dialogText();
        confirm();
        host.run(600);
        return message;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void extendUntilTheLimitThenReturn() {
        openHome("s1001");
        // Two extensions succeed and raise the count. The third returns the limit message and the
        // count stays at 2.
        assertTrue(act(R.id.ll_seat_extend, string(R.string.would_you_extension)).endsWith("연장되었습니다."));
        assertEquals("1", text(R.id.tv_extension_cnt_1));
        act(R.id.ll_seat_extend, null);
        assertEquals("2", text(R.id.tv_extension_cnt_1));
        assertEquals("연장 가능 횟수(2회)를 모두 사용하였습니다.", act(R.id.ll_seat_extend, null));
        assertEquals("2", text(R.id.tv_extension_cnt_1));

        // Returning the seat switches home to the empty seat card.
        assertEquals("좌석이 반납되었습니다.", act(R.id.ll_seat_return, string(R.string.would_you_repayment)));
        assertTrue(shown(R.id.rl_seat_status_empty));
    }

    @Test
    public void aSeatReservationIsCancelled() {
        openHome("s1002");
        assertEquals("좌석 예약이 취소되었습니다.",
                act(R.id.ll_cancel_seat_room, string(R.string.would_you_reservation_cancel_3)));
        assertTrue(shown(R.id.rl_seat_status_empty));
    }

    @Test
    public void theGroupReservationIsCancelledWithTheMainCheckMessage() throws Exception {
        openHome("s1003");
        assertEquals("예약이 취소되었습니다.",
                act(R.id.ll_cancel_group, string(R.string.would_you_reservation_cancel_1)));
        assertTrue(shown(R.id.rl_group_status_empty));

        host.top().finish();
        host.run(100);
        // After the reset, s1001 still holds its group reservation. Cancelling it asks a different
        // question from the one s1003 was asked.
        server.reset();
        openHome("s1001");
        click(R.id.ll_cancel_group);
        assertEquals(string(R.string.would_you_reservation_cancel_2), dialogText());
    }
}
