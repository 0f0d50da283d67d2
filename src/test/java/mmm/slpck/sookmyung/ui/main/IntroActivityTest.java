/*
 * Starts the app at IntroActivity and runs the looper until the intro leaves for another screen or
 * shows a dialog. The tests check where it goes with saved auto-login, with a refused or missing
 * login, with the server down, and when a newer version is out.
 */
package mmm.slpck.sookmyung.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.host.AppHost;
import mmm.slpck.sookmyung.preference.Preference;
import mmm.slpck.sookmyung.ui.login.LoginActivity;

public class IntroActivityTest extends AppTestCase {

    private void startApp() {
        // A fresh host gives the intro a new activity stack. Preference values written by an
        // earlier signIn are still read.
        host = new AppHost();
        host.start(IntroActivity.class, null);
        host.runUntil(() -> !(host.top() instanceof IntroActivity) || dialogText() != null, 5000);
    }

    @Test
    public void savedAutoLoginGoesStraightHome() {
        signIn("s1001", "pw1001", true);
        startApp();
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void withoutAutoLoginOrWhenItIsRefusedGoesToLogin() {
        startApp();
        assertTrue(host.top() instanceof LoginActivity);

        signIn("s1001", "pw1001", true);
        // Swaps the stored password for a different encoded value, so the saved auto-login is
        // refused.
        Preference.getInstance(RuntimeEnvironment.getApplication()).setUserPwd("bm90IHRoZSBwYXNzd29yZA==");
        startApp();
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void withNoServerAnsweringGoesToLogin() throws Exception {
        // The server is restarted in finally so that a failed assertion does not leave it down.
        server.stop();
        try {
            startApp();
            assertTrue(host.top() instanceof LoginActivity);
        } finally {
            server.start();
        }
    }

    @Test
    public void aNewerVersionAsksForTheUpdateAndOpensTheMarket() {
        // When the server advertises a newer version, the intro asks for the update. Confirming
        // opens this package's market page and finishes the intro.
        server.setLatestVersion("1.0.1");
        startApp();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_version_descr), dialogText());
        IntroActivity intro = (IntroActivity) host.top();
        confirm();
        Intent market = host.external.get(0).intent;
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=mmm.slpck.sookmyung", market.getDataString());
        assertTrue(intro.isFinishing());
    }
}
