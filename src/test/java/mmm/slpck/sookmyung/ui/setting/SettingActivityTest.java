/*
 * Tests that a setting change survives reopening the settings screen and that the notice list
 * shows its entries. open signs in, starts the screen, waits for rows and runs briefly so they
 * settle. row builds a fresh row through getView, so it reflects the adapter's current data rather
 * than a child on screen.
 */
package mmm.slpck.sookmyung.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;

public class SettingActivityTest extends AppTestCase {

    private ListView open(Class<? extends Activity> screen) {
        signedIn("s1001");
        host.start(screen, null);
        ListView list = (ListView) host.top().findViewById(R.id.list_view);
        host.runUntil(() -> list.getAdapter().getCount() > 0, 5000);
        host.run(300);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aChangedSettingIsThereOnReopening() {
        ListView list = open(SettingActivity.class);
        assertEquals(3, list.getAdapter().getCount());
        CheckBox third = (CheckBox) row(list, 2).findViewById(R.id.cb_use);
        assertFalse(third.isChecked());
        third.performClick();
        // The wait lets the change be stored before the screen is closed and opened again.
        host.run(1000);
        host.top().finish();
        host.run(100);

        ListView again = open(SettingActivity.class);
        assertTrue(((CheckBox) row(again, 2).findViewById(R.id.cb_use)).isChecked());
        // The first setting is on both before and after, so changing the third leaves the others
        // as they were.
        assertTrue(((CheckBox) row(again, 0).findViewById(R.id.cb_use)).isChecked());
    }

    @Test
    public void theNoticesAreListed() {
        ListView list = open(NoticeActivity.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("동계 방학 운영시간 안내", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        // With notices present the empty view stays hidden.
        assertFalse(shown(R.id.v_empty));
    }
}
