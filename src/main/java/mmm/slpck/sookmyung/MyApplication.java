package mmm.slpck.sookmyung;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the parts that have no screen of their own.
 */
public class MyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
