// The start of the app on this machine: does the host's part only. It starts the library server
// stand-in, launches the manifest's launcher activity (IntroActivity) under Robolectric with
// app.server on 127.0.0.1, lets the app run until it rests, and prints the activity reached and
// the texts it shows. With -Dapp.user and -Dapp.password it types them into the login screen and
// submits, then prints the screen reached. It ends by itself.
package mmm.slpck.sookmyung.host;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.main.IntroActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Servers.shared();
        AppHost host = new AppHost();
        host.start(IntroActivity.class, null);
        host.run(3000);
        print(host);

        String user = System.getProperty("app.user");
        if (user != null && host.top().findViewById(R.id.et_login_id) != null) {
            ((EditText) host.top().findViewById(R.id.et_login_id)).setText(user);
            ((EditText) host.top().findViewById(R.id.et_login_pwd)).setText(System.getProperty("app.password", ""));
            host.top().findViewById(R.id.btn_login).performClick();
            host.run(3000);
            print(host);
        }
    }

    private static void print(AppHost host) {
        System.out.println("== " + host.top().getClass().getSimpleName());
        System.out.println(host.screenText());
    }
}
