// Start launcher (not a test; its name keeps it out of the normal test run): starts the stand-in
// servers, boots the app under Robolectric from its launcher (PrivateApp, then SplashActivity), lets
// the splash hand over to MainActivity and prints what the home screen shows.
//   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stubs.servers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import com.am.privatevpn.MainActivity;
import com.am.privatevpn.ui.splash.SplashActivity;
import com.am.privatevpn.utils.SharedPreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.proxyvpn.securitynet.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        StandIns.stop();
    }

    @Test
    public void start() throws Exception {
        // The simulated device has no Android ID until one is set (a device always has one; Android
        // answers Settings.System "android_id" from Settings.Secure, Robolectric does not).
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "5ea7d1e0c0ffee01");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        runUntil(60, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, "the splash to start MainActivity");
        System.out.println("splash started " + next[0].getComponent().getShortClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The home screen shows the server that the app stored as the current one when the list came in
        // (its own order, not the file's): the list's row whose address it stored.
        runUntil(30, () -> {
            String stored = SharedPreferencesUtils.INSTANCE.getString("ip_address", "");
            for (JsonElement row : StandIns.servers) {
                JsonObject server = row.getAsJsonObject();
                if (server.get("ip").getAsString().equals(stored))
                    return text(main, R.id.countryName).equals(server.get("country").getAsString());
            }
            return false;
        }, "the home screen to show the server the app stored");
        System.out.println("home screen: server " + text(main, R.id.countryName)
                + " | city " + text(main, R.id.cityName)
                + " | delay " + text(main, R.id.timeDalay)
                + " | status " + text(main, R.id.vpn_status_msg));
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    // Runs the main looper in step with real time, so the app's IO work and HTTP calls can finish.
    private static void runUntil(int seconds, BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("gave up waiting for " + what);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
