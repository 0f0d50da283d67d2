/*
 * Signs in through AppTestCase.signIn against the test server, then checks what Preference stored
 * and whether the Firebase push token reached the server.
 */
package mmm.slpck.sookmyung.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mmm.slpck.sookmyung.AppTestCase;
import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.preference.Preference;
import mmm.slpck.sookmyung.ui.main.MainActivity;

public class LoginActivityTest extends AppTestCase {

    private Preference pref() {
        return Preference.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInOpensHomeAndRegistersThePushKey() {
        signIn("s1001", "pw1001", false);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("s1001", pref().getUserId());
        assertFalse(pref().isAutoLoginStatus());
        // Without auto-login the password is stored as an empty string.
        assertEquals("", pref().getUserPwd());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), pref().getRegisterPushToken());
        // The same token is stored locally and registered on the server for this user.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.pushKeyOf("s1001"));
    }

    @Test
    public void emptyFieldsAreAskedForBeforeAnyRequest() {
        // Blank id and blank password are each caught by a prompt, and the screen stays on login.
        signIn("", "pw1001", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_input_id), dialogText());
        confirm();
        signIn("s1001", "", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_input_pwd), dialogText());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        signIn("s1001", "wrong", false);
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", dialogText());
        // A failed sign-in stores no user id.
        assertEquals("", pref().getUserId());
    }

    @Test
    public void autoLoginKeepsTheEncodedPasswordAndType() {
        signIn("s1002", "pw1002", true);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(pref().isAutoLoginStatus());
        // Auto-login stores login type "L" and keeps a password that is not empty and does not
        // equal the one typed.
        assertEquals("L", pref().getLoginGb());
        assertNotEquals("pw1002", pref().getUserPwd());
        assertFalse(pref().getUserPwd().isEmpty());
    }

    @Test
    public void aRegisteredPushKeyIsNotSentAgain() {
        // A token already stored as registered is not sent again, so the server holds no key for
        // the user.
        pref().setRegisterPushToken(FirebaseInstanceId.getInstance().getToken());
        signIn("s1001", "pw1001", false);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(null, server.pushKeyOf("s1001"));
    }
}
