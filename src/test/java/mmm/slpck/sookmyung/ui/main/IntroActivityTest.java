package mmm.slpck.sookmyung.ui.main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.ui.login.LoginActivity;

public class IntroActivityTest extends AppTestCase {

    @Test
    public void withNoServerAnsweringGoesToLogin() throws Exception {
        server.stop();
        try {
            host.start(IntroActivity.class, null);
            assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5000));
        } finally {
            server.start();
        }
    }
}
