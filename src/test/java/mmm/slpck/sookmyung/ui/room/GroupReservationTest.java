/*
 * Walks the group study room flow from the home screen through the floor, room and time-slot lists
 * to the reservation form, and checks the form's members, durations, day choice and refusals. list
 * waits until the top screen's list has entries, and pick clicks a position and runs the host
 * briefly so the next screen can open. openSchedule chains these from the home screen to a room's
 * slots. openSlot finds a slot by its start time, fillMember writes one member row, and apply
 * submits, confirms and returns the text of the answer dialog.
 */
package mmm.slpck.sookmyung.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.data.GroupRoomMapData;
import mmm.slpck.sookmyung.ui.main.MainActivity;
import mmm.slpck.sookmyung.ui.myseat.MySeatActivity;

public class GroupReservationTest extends AppTestCase {

    private ListView list() {
        ListView v = (ListView) host.top().findViewById(R.id.list_view);
        // The adapter is checked for null first because the list may have none until its data
        // arrives.
        host.runUntil(() -> v.getAdapter() != null && v.getAdapter().getCount() > 0, 5000);
        return v;
    }

    private void pick(int position) {
        ListView v = list();
        // A null view is passed, with the id set equal to the position, which is all the click
        // listeners receive.
        v.performItemClick(null, position, position);
        host.run(300);
    }

    /** Home → floors → the floor's rooms → the room's schedule. */
    private void openSchedule(String userId, int room) {
        signedIn(userId);
        host.start(MainActivity.class, null);
        host.run(500);
        click(R.id.ll_group_study_room);
        // Position 0 is the first floor; the next pick chooses the room index given by the caller.
        pick(0);
        assertTrue(host.top() instanceof GroupRoomActivity);
        pick(room);
        assertTrue(host.top() instanceof GroupScheduleActivity);
        list();
    }

    /** Opens the form for the slot starting at the given time. */
    private void openSlot(String time) {
        ListView slots = list();
        // If no slot starts at that time, the method returns without opening anything, and the
        // caller's next assertion fails.
        for (int i = 0; i < slots.getCount(); i++) {
            if (time.equals(((GroupRoomMapData.TimeList) slots.getItemAtPosition(i)).getTimePeriod())) {
                pick(i);
                return;
            }
        }
    }

    private void fillMember(int row, String id, String name) {
        LinearLayout rows = (LinearLayout) host.top().findViewById(R.id.ll_parent_user_id);
        ((EditText) rows.getChildAt(row).findViewById(R.id.et_user_id)).setText(id);
        ((EditText) rows.getChildAt(row).findViewById(R.id.et_user_name)).setText(name);
    }

    private String apply() {
        click(R.id.btn_reserve_apply);
        confirm();
        // Waits for the answer dialog that follows the confirmed request.
        host.runUntil(() -> dialogText() != null, 5000);
        return dialogText();
    }

    @Test
    public void fromFloorToReservation() {
        openSchedule("s1001", 0);
        openSlot("10:00");
        assertTrue(host.top() instanceof GroupReserveActivity);
        assertTrue(text(R.id.tv_reserve).endsWith("스터디룸 A 10:00"));
        LinearLayout rows = (LinearLayout) host.top().findViewById(R.id.ll_parent_user_id);
        // This room shows two member rows, while room 1 shows three, so the number of rows depends
        // on the room.
        assertEquals(2, rows.getChildCount());
        EditText own = (EditText) rows.getChildAt(0).findViewById(R.id.et_user_id);
        assertEquals("s1001", own.getText().toString());
        // The signed-in user's own id is prefilled in the first row and cannot be edited.
        assertFalse(own.isEnabled());
        fillMember(0, "s1001", "김숙명");
        fillMember(1, "s1002", "이청파");
        click(R.id.btn_hour1);
        // The one-hour choice from 10:00 appends the end time 11:00 to the reservation label.
        assertEquals(text(R.id.tv_reserve) + " ~ 11:00", text(R.id.tv_reserve_confirm));

        assertEquals("그룹스터디룸이 예약되었습니다.", apply());
        confirm();
        host.runUntil(() -> host.top() instanceof MySeatActivity, 5000);
        assertTrue(host.top() instanceof MySeatActivity);

        // Closing the my-seat screen leaves the floor list on top, from which the same room is
        // opened again to see the booked slots.
        host.top().finish();
        host.run(300);
        assertTrue(host.top() instanceof GroupPickFloorActivity);
        pick(0);
        pick(0);
        ListView slots = list();
        // The two rows covered by the one-hour booking are now disabled, while the row after them
        // stays selectable.
        assertFalse(slots.getAdapter().isEnabled(2));
        assertFalse(slots.getAdapter().isEnabled(3));
        assertTrue(slots.getAdapter().isEnabled(4));
    }

    @Test
    public void durationsFollowTheFreeTimeAndOneMustBeChosen() {
        openSchedule("s1002", 1);
        ListView slots = list();
        // Slot 10 is disabled today; clicking it anyway leaves the schedule screen on top.
        assertFalse(slots.getAdapter().isEnabled(10));
        slots.performItemClick(null, 10, 10);
        host.run(300);
        assertTrue(host.top() instanceof GroupScheduleActivity);

        openSlot("13:00");
        // From 13:00 only the 30-minute and one-hour lengths fit this room's free time, so the
        // longer buttons are disabled.
        assertTrue(host.top().findViewById(R.id.btn_min30).isEnabled());
        assertTrue(host.top().findViewById(R.id.btn_hour1).isEnabled());
        assertFalse(host.top().findViewById(R.id.btn_hour1_min30).isEnabled());
        assertFalse(host.top().findViewById(R.id.btn_hour2).isEnabled());
        assertEquals(3, ((LinearLayout) host.top().findViewById(R.id.ll_parent_user_id)).getChildCount());

        click(R.id.btn_reserve_apply);
        // Applying without a duration shows the please-select dialog straight away, with no wait
        // for a request.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_use_time), dialogText());
    }

    @Test
    public void anotherDayIsPickedFromTheDays() {
        openSchedule("s1002", 1);
        // The day label is compared with LocalDate.toString, the ISO year-month-day form.
        assertEquals(java.time.LocalDate.now().toString(), text(R.id.tv_day));
        click(R.id.tv_day);
        ListView days = (ListView) dialog().findViewById(R.id.list_view);
        // The day dialog offers three days, and position 1 is the next day.
        assertEquals(3, days.getAdapter().getCount());
        days.performItemClick(null, 1, 1);
        host.runUntil(() -> text(R.id.tv_day).equals(java.time.LocalDate.now().plusDays(1).toString()), 5000);
        assertEquals(java.time.LocalDate.now().plusDays(1).toString(), text(R.id.tv_day));
        // Slot 10, blocked today, can be chosen on the next day.
        assertTrue(list().getAdapter().isEnabled(10));
    }

    @Test
    public void tooFewMembersAreRefused() {
        openSchedule("s1002", 1);
        openSlot("10:00");
        // Only the second row is filled besides the user's own, which is fewer members than this
        // room needs, so the refusal comes back after confirming and the form stays open.
        fillMember(1, "s1004", "정눈꽃");
        click(R.id.btn_min30);
        assertEquals("최소 3명 이상이어야 예약할 수 있습니다.", apply());
        confirm();
        assertTrue(host.top() instanceof GroupReserveActivity);
    }

    @Test
    public void theRoomPhotoOpensWithItsTitle() {
        openSchedule("s1001", 0);
        // Finishing the schedule screen returns to the room list, whose first row is built through
        // getView to reach its photo button.
        host.top().finish();
        host.run(300);
        ListView rooms = list();
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.btn_photo).performClick();
        host.run(300);
        assertEquals("그룹스터디룸 301호", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        // The photo dialog shows the room title and has no message text.
        assertNull(dialogText());
    }
}
