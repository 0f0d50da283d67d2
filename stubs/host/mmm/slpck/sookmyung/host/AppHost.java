// Stand-in for the Android system's part in running the app, under Robolectric: it starts the
// activities the app asks for (within this app), keeps them in a back stack, hands results back to
// the activity that asked for them, and runs the main looper while the network threads answer.
package mmm.slpck.sookmyung.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class AppHost {

    private static final String APP_PACKAGE = "mmm.slpck.sookmyung";

    private final Deque<Entry> stack = new ArrayDeque<>();
    /** Intents the host does not run itself (other apps, settings, the camera screen). */
    public final List<ShadowActivity.IntentForResult> external = new ArrayList<>();
    private final List<String> notLaunched = new ArrayList<>();

    /** A phone that the user touches: lists keep their first row in view when rows arrive. */
    public AppHost() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** Activities of this class are treated as devices: their start is kept in external. */
    public AppHost notLaunching(Class<? extends Activity> cls) {
        notLaunched.add(cls.getName());
        return this;
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent();
        intent.setClassName(APP_PACKAGE, cls.getName());
        push(intent, -1);
        return cls.cast(top());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.peek().controller.pause().stop();
        Entry entry = new Entry(Robolectric.buildActivity(cls, intent), intent, requestCode);
        stack.push(entry);
        entry.controller.setup();
    }

    /**
     * Runs the app for the given time of its clock, in 10 ms steps, letting the network threads
     * answer between steps; starts and closes activities as the app asks.
     */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            settle();
        }
    }

    /** Runs the app until cond holds or the time (of the app's clock) is out. */
    public boolean runUntil(java.util.function.BooleanSupplier cond, long millis) {
        for (long t = 0; t < millis && !cond.getAsBoolean(); t += 100) run(100);
        return cond.getAsBoolean();
    }

    private void settle() {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity top = top();
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null) {
                shadow.getNextStartedActivity();
                if (launchable(started.intent)) {
                    Intent intent = new Intent(started.intent);
                    // finish() right after startActivity (the intro) leaves the new one on top.
                    push(intent, started.requestCode);
                } else {
                    external.add(started);
                }
                changed = true;
                continue;
            }
            for (Entry e : new ArrayList<>(stack)) {
                if (e.controller.get().isFinishing()) {
                    close(e);
                    changed = true;
                    break;
                }
            }
        }
    }

    private void close(Entry e) {
        boolean wasTop = stack.peek() == e;
        Activity finished = e.controller.get();
        stack.remove(e);
        if (wasTop) e.controller.pause().stop();
        e.controller.destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.peek().controller;
            if (e.requestCode >= 0) {
                ShadowActivity shadowFinished = shadowOf(finished);
                shadowOf(below.get()).receiveResult(e.intent, shadowFinished.getResultCode(),
                        shadowFinished.getResultIntent());
            }
            below.restart().resume();
        }
    }

    /** Rebuilds the top activity from its saved state, as the system does after a rotation. */
    public void recreate() {
        stack.peek().controller.recreate();
    }

    /** Hands the top activity an intent, as the system does for a single-top activity (an NFC tag). */
    public void newIntent(Intent intent) {
        stack.peek().controller.newIntent(intent);
    }

    /** Answers the top activity's request that went to a device or another app. */
    public void deliverResult(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        shadowOf(top()).receiveResult(request.intent, resultCode, data);
    }

    private boolean launchable(Intent intent) {
        return intent.getComponent() != null
                && APP_PACKAGE.equals(intent.getComponent().getPackageName())
                && !notLaunched.contains(intent.getComponent().getClassName());
    }

    /** The texts the top activity shows, one a line, hints of empty fields in brackets. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        collect(top().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText && ((EditText) v).getText().length() == 0) {
            CharSequence hint = ((EditText) v).getHint();
            if (hint != null) sb.append('[').append(hint).append("]\n");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
