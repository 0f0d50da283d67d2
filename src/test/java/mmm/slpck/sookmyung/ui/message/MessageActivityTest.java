/*
 * Drives the message screen for a signed-in user and checks its paging and its empty view. open
 * waits until the list holds more than one entry or the empty view appears, so each test starts
 * from a settled screen.
 */
package mmm.slpck.sookmyung.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.MessageData;

public class MessageActivityTest extends AppTestCase {

    private ListView open(String userId) {
        signedIn(userId);
        host.start(MessageActivity.class, null);
        ListView list = (ListView) host.top().findViewById(R.id.list_view);
        host.runUntil(() -> list.getAdapter().getCount() > 1 || shown(R.id.v_empty), 5000);
        return list;
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheList() {
        ListView list = open("s1001");
        // The adapter count includes footer views, so they are subtracted to get the number of
        // messages, here a first page of 10.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("열람실 좌석이 반납되었습니다.", ((MessageData.Item) list.getItemAtPosition(0)).getMsg());
        // Selecting the last position scrolls to the end of the list, and that triggers the next
        // page; the wait then expects two more messages, 12 in all.
        list.setSelection(list.getCount() - 1);
        host.runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12, 5000);
        assertEquals("12월 도서관 운영시간 안내", ((MessageData.Item) list.getItemAtPosition(11)).getMsg());
    }

    @Test
    public void noMessagesShowTheEmptyView() {
        open("p2001");
        assertTrue(shown(R.id.v_empty));
    }
}
