/*
 * Exercises three custom views on a real activity: the action bar's modes and its tap throttle,
 * the column strip's label choice, and the map's pinch zoom and pan limits. Each test builds its
 * view on the activity made in setUp. Drawing goes onto a DrawnCanvas, which records texts,
 * rectangles and bitmap alphas, so assertions read what the view painted rather than pixels.
 * Gestures are built as MotionEvents and passed straight to onTouchEvent. Time moves only when the
 * test idles the main looper.
 */
package mmm.slpck.sookmyung.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mmm.slpck.sookmyung.R;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so each view gets a live,
        // themed context.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by the given time and runs whatever falls due, so
     * time-based checks in the view see a real gap between taps.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void actionBarModesAndTheTapThrottle() {
        ActionBarView bar = new ActionBarView(activity);
        List<Integer> actions = new ArrayList<>();
        bar.setActionBarListener(actions::add);

        // Each mode shows and hides a different set of buttons, so every mode switch is checked by
        // the visibility of a view that only that mode shows.
        bar.setTitleMode(ActionBarView.ActionBarMode.BACK_TITLE_ID, R.string.help);
        assertEquals(activity.getString(R.string.help), bar.getTitle());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_actionbar_left).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.iv_actionbar_logo).getVisibility());
        bar.setMode(ActionBarView.ActionBarMode.MAIN_LOGO);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_message).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.btn_actionbar_right).getVisibility());
        bar.setMode(ActionBarView.ActionBarMode.ID_CARD);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_refresh).getVisibility());
        bar.setMode(ActionBarView.ActionBarMode.CANCEL_TITLE_COMPLETE);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_actionbar_right).getVisibility());
        assertEquals(ActionBarView.ActionBarMode.CANCEL_TITLE_COMPLETE, bar.getMode());

        // The first 1000 ms clears any throttle window left from setup. Left is taken. Right comes
        // 300 ms later and is dropped. The message tap comes 500 ms after left and is taken, even
        // though it is only 200 ms after the dropped tap. The window must therefore run from the
        // last accepted tap and be longer than 300 ms but no more than 500 ms.
        wait(1000);
        bar.findViewById(R.id.tv_actionbar_left).performClick();
        wait(300);
        bar.findViewById(R.id.tv_actionbar_right).performClick();
        wait(200);
        bar.findViewById(R.id.iv_message).performClick();
        wait(500);
        bar.findViewById(R.id.iv_refresh).performClick();
        // Only three of the four taps reach the listener, in tap order.
        assertEquals(Arrays.asList(ActionBarView.ACTION_EVENT_LEFT, ActionBarView.ACTION_GO_TO_MSG,
                ActionBarView.ACTION_REFRESH), actions);
    }

    /**
     * Lays the view out at 600x450, draws it once and asserts that every bitmap was drawn fully
     * opaque. Texts are then turned into labels: "..." markers are skipped, and the one text drawn
     * in 0xFF1565C0 is wrapped in brackets so the expected lists can show which label is
     * highlighted.
     */
    private List<String> labels(int total, int current) {
        LibraryColumnView view = new LibraryColumnView(activity);
        view.layout(0, 0, 600, 450);
        view.setColumnData(total, current);
        DrawnCanvas canvas = new DrawnCanvas();
        view.draw(canvas);
        for (int alpha : canvas.bitmapAlphas) assertEquals(255, alpha);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < canvas.texts.size(); i++) {
            String t = canvas.texts.get(i);
            if (t.equals("...")) continue;
            labels.add(canvas.textColors.get(i) == 0xFF1565C0 ? "[" + t + "]" : t);
        }
        return labels;
    }

    @Test
    public void columnLabelsKeepBothEndsAndTheCurrentColumn() {
        // current is zero-based, so current 5 highlights "6". The two labels at each end stay, and
        // the gaps collapse into the skipped ellipses. With current 1 or 8 the highlight sits next
        // to an end and pulls in one more neighbour. A strip of 3 shows every column, and a total
        // of -1 draws no labels.
        assertEquals(Arrays.asList("1", "2", "[6]", "9", "10"), labels(10, 5));
        assertEquals(Arrays.asList("1", "[2]", "3", "9", "10"), labels(10, 1));
        assertEquals(Arrays.asList("1", "2", "3", "[9]", "10"), labels(10, 8));
        assertEquals(Arrays.asList("1", "[2]", "3"), labels(3, 1));
        assertEquals(Arrays.asList(), labels(-1, 0));
    }

    /**
     * Builds a MotionEvent with one pointer per point, where pointer ids equal their index and
     * every pointer is a finger. The down time is 0, meta state and button state are 0, x and y
     * precision are 1, and device id, edge flags, source and flags are 0.
     */
    private static MotionEvent event(long time, int action, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        return MotionEvent.obtain(0, time, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The red shelf rectangle as the view draws it now. */
    private static RectF shelf(LibraryMapView view) {
        DrawnCanvas canvas = new DrawnCanvas();
        view.draw(canvas);
        // Each draw must paint exactly one bitmap. The shelf is the last red rectangle drawn, so a
        // later red rectangle would replace an earlier one.
        assertEquals(1, canvas.bitmaps);
        return canvas.rects.get(canvas.rectColors.lastIndexOf(Color.RED));
    }

    /**
     * A one-finger drag along x from (100,100): down, move and up, 10 ms apart.
     */
    private static void drag(LibraryMapView view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, new float[]{100, 100}));
        view.onTouchEvent(event(t + 10, MotionEvent.ACTION_MOVE, new float[]{100 + dx, 100}));
        view.onTouchEvent(event(t + 20, MotionEvent.ACTION_UP, new float[]{100 + dx, 100}));
    }

    @Test
    public void theMapPansOnlyWithinWhatTheZoomAdds() {
        LibraryMapView view = new LibraryMapView(activity);
        // At 750x500 and no zoom, the shelf is fitted at left 440 with width 50. The 300 px drag
        // leaves it where it was, because a map that is not zoomed has no room to pan.
        view.layout(0, 0, 750, 500);
        RectF start = shelf(view);
        assertEquals(440f, start.left, 0.01f);
        assertEquals(50f, start.width(), 0.01f);
        drag(view, 300);
        assertEquals(start, shelf(view));

        long t = SystemClock.uptimeMillis();
        // Second finger lands 300 px from the first, at index 1. Each of the ten moves spreads the
        // fingers 10 px apart on each side, ending 500 px apart. That is a span ratio of about
        // 1.67, and the test only asserts more than 1.2.
        view.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, new float[]{100, 250}));
        view.onTouchEvent(event(t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{100, 250}, new float[]{400, 250}));
        for (int i = 1; i <= 10; i++) {
            view.onTouchEvent(event(t + 10 + i * 20, MotionEvent.ACTION_MOVE,
                    new float[]{100 - i * 10, 250}, new float[]{400 + i * 10, 250}));
        }
        view.onTouchEvent(event(t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{0, 250}, new float[]{500, 250}));
        view.onTouchEvent(event(t + 310, MotionEvent.ACTION_UP, new float[]{0, 250}));
        // The zoom is read back from the shelf width, since 50 is its unzoomed width.
        float zoom = shelf(view).width() / 50f;
        assertTrue(zoom > 1.2f);

        // A 1000 px drag goes far past any limit, so the shelf settles at the clamp. For a zoom of
        // 1.5, for example, the expected left is 660.
        drag(view, 1000);
        RectF panned = shelf(view);
        // moved as far as the zoom allows, (zoomed width - fitted width) / 2, and no further
        assertEquals(440f * zoom, panned.left, 0.5f);
    }
}
