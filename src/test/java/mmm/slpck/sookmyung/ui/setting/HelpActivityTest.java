/*
 * Tests the help screens: the topic list opens a detail screen that adds one image view per image
 * the server lists, a detail screen started with no topic says it is not ready, and a topic the
 * server refuses closes the screen after the network error. The last test reads the private
 * mResponseListeners list of VolleyManager through reflection to check that the finished activity
 * is no longer registered with NetworkController.
 */
package mmm.slpck.sookmyung.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.network.NetworkController;
import mmm.slpck.sookmyung.network.VolleyManager;

public class HelpActivityTest extends AppTestCase {

    @Test
    public void aTopicShowsItsImagesFromTheServer() {
        host.start(HelpActivity.class, null);
        ListView topics = (ListView) host.top().findViewById(R.id.list_view);
        // Four topics, and position 1 opens a topic with three images.
        assertEquals(4, topics.getCount());
        topics.performItemClick(null, 1, 1);
        host.run(300);
        assertTrue(host.top() instanceof HelpDetailActivity);
        LinearLayout images = (LinearLayout) host.top().findViewById(R.id.help_image_layout);
        host.runUntil(() -> images.getChildCount() == 3, 5000);
        assertEquals(3, images.getChildCount());
        ImageView first = (ImageView) images.getChildAt(0);
        host.runUntil(() -> first.getDrawable() != null, 5000);
        int width = host.top().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, first.getLayoutParams().width);
        // Each image is as wide as the screen and 60/40 as high, for example 480 wide gives 720
        // high; multiplying before dividing keeps the integer result exact.
        assertEquals(width * 60 / 40, first.getLayoutParams().height);
    }

    @Test
    public void noTopicIsNotReadyYet() {
        host.start(HelpDetailActivity.class, null);
        // Without a helpGB extra the not-ready message is shown at once, with no wait for the
        // network.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ready_release), dialogText());
    }

    @Test
    public void aRefusedTopicClosesTheScreenAfterTheErrorAndLetsGoOfIt() throws Exception {
        // Topic 5 is refused by the test server, which reaches the screen as the network error.
        HelpDetailActivity a = host.start(HelpDetailActivity.class, new Intent().putExtra("helpGB", 5));
        host.runUntil(() -> dialogText() != null, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_connect_network), dialogText());
        confirm();
        assertTrue(a.isFinishing());
        // Runs the host so the work that follows finishing is done before the listener list is
        // read.
        host.run(100);
        // Reflection ties this check to the field name mResponseListeners.
        Field listeners = VolleyManager.class.getDeclaredField("mResponseListeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(NetworkController.getInstance())).contains(a));
    }
}
