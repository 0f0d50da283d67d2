/*
 * Shows each kind of app dialog on a real activity and checks its views and the events it reports.
 * One shared listener appends every callback as "type:data", so a single list records the order of
 * events and the data each carried across all dialogs in a test. Rows, buttons and titles are
 * reached by view id and clicked directly.
 */
package mmm.slpck.sookmyung.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mmm.slpck.sookmyung.R;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    private AppCompatActivity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * tagId is ignored. Callbacks with null data are recorded as "type:null".
     */
    private final OnDialogEventListener listener = (tagId, type, data) -> events.add(type + ":" + data);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void aListRowReportsItsPositionAndADisabledRowNothing() {
        ListDialog dialog = new ListDialog(activity, 1, "날짜 선택",
                Arrays.asList(new ListDialog.Item("12-17"), new ListDialog.Item("12-18", false)), listener);
        dialog.show();
        assertEquals("날짜 선택", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ListView rows = (ListView) dialog.findViewById(R.id.list_view);
        // Builds the row for position 1 straight from the adapter, without a real layout pass, to
        // check the disabled item's text and enabled state.
        View disabled = rows.getAdapter().getView(1, null, rows);
        assertEquals("12-18", ((TextView) disabled.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(disabled.findViewById(R.id.tv_title).isEnabled());

        // A tap on the disabled row neither closes the dialog nor reports anything.
        rows.performItemClick(null, 1, 1);
        assertTrue(dialog.isShowing());
        assertTrue(events.isEmpty());
        // An enabled row reports type 2 with its position as data, and the dialog closes.
        rows.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("2:0"), events);
    }

    @Test
    public void confirmReportsThreeAndTheOtherButtonSomethingElse() {
        BaseDialog two = DialogFactory.newTwoButtonDialog(activity, "반납하시겠습니까?", listener);
        two.show();
        assertEquals("반납하시겠습니까?", ((TextView) two.findViewById(R.id.tv_message)).getText().toString());
        // The left button reports type 1 and closes the dialog. The right buttons of the custom,
        // one-button and photo dialogs each report type 3.
        two.findViewById(R.id.btn_left).performClick();
        assertFalse(two.isShowing());
        BaseDialog custom = DialogFactory.newTwoButtonDialog(activity, "업데이트", R.string.cancel, R.string.confirm, listener, false);
        custom.show();
        assertEquals(activity.getString(R.string.confirm), ((TextView) custom.findViewById(R.id.btn_right)).getText().toString());
        custom.findViewById(R.id.btn_right).performClick();
        BaseDialog one = DialogFactory.newOneButtonDialog(activity, "완료", listener);
        one.show();
        // The one-button dialog hides its left button instead of leaving it empty.
        assertEquals(View.GONE, one.findViewById(R.id.btn_left).getVisibility());
        one.findViewById(R.id.btn_right).performClick();
        // The photo dialog is given an empty second string and still shows its title.
        BaseDialog photo = DialogFactory.newPhotoDialog(activity, "그룹스터디룸 301호", "", listener);
        photo.show();
        assertEquals("그룹스터디룸 301호", ((TextView) photo.findViewById(R.id.tv_title)).getText().toString());
        photo.findViewById(R.id.btn_right).performClick();
        assertEquals(Arrays.asList("1:null", "3:null", "3:null", "3:null"), events);

        BaseDialog loading = DialogFactory.newLoadingDialog(activity, false);
        loading.show();
        assertTrue(loading.isShowing());
        // The loading dialog is only checked to show and to have a content view. It reports no
        // event.
        assertNotNull(loading.findViewById(android.R.id.content));
    }
}
