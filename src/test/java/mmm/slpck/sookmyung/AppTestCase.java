package mmm.slpck.sookmyung;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mmm.slpck.sookmyung.host.AppHost;
import mmm.slpck.sookmyung.host.Servers;
import mmm.slpck.sookmyung.preference.Preference;
import mmm.slpck.sookmyung.ui.login.LoginActivity;
import mmm.slpck.sookmyung.server.LibraryServer;

/**
 * Runs the app under the host stand-in against a freshly seeded library server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected LibraryServer server;
    protected AppHost host;

    @Before
    public void startServer() throws Exception {
        server = Servers.shared();
        server.reset();
        host = new AppHost();
    }

    /** The newest dialog on screen, or null. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static String dialogText() {
        Dialog d = dialog();
        TextView message = d == null ? null : (TextView) d.findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps the dialog's confirm button. */
    protected void confirm() {
        dialog().findViewById(R.id.btn_right).performClick();
        host.run(100);
    }

    protected void click(int id) {
        View v = host.top().findViewById(id);
        v.performClick();
        host.run(100);
    }

    protected String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        View v = host.top().findViewById(id);
        return v != null && v.isShown();
    }

    /** What a sign-in leaves behind: the user id the app sends with its requests. */
    protected static void signedIn(String userId) {
        Preference.getInstance(RuntimeEnvironment.getApplication()).setUserId(userId);
    }

    /** Opens the login screen, types id and password, ticks auto-login if asked, and submits. */
    protected void signIn(String id, String password, boolean autoLogin) {
        if (!(host.top() instanceof LoginActivity)) host.start(LoginActivity.class, null);
        ((EditText) host.top().findViewById(R.id.et_login_id)).setText(id);
        ((EditText) host.top().findViewById(R.id.et_login_pwd)).setText(password);
        if (autoLogin) click(R.id.rl_cb_auto_login);
        click(R.id.btn_login);
        host.runUntil(() -> !(host.top() instanceof LoginActivity) || dialogText() != null, 5000);
    }

}
