package best.game.bulbsmash;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

import com.google.firebase.messaging.a_2;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.fcm.MyAndroidFirebaseMsgService;
import de.tomgrill.gdxfacebook.a.d;
import device.Driver;
import device.Servers;

/** The ways into the game the job tests share: a registered install, guest play, a Facebook player. */
public final class Devices {
    private Devices() {
    }

    /** Launches a new install and lets its registration and launch config arrive before the surface. */
    public static Driver registered() {
        Servers.start();
        Driver d = Driver.launch(AndroidLauncher.class);
        assertTrue(d.waitFor(() -> !new GamePrefs().getGameSeason().isEmpty(), 10000));
        d.surface();
        assertTrue(d.until(() -> d.screenName().equals("LoginScreen"), 600));
        d.frames(10);
        return d;
    }

    public static Driver home(Driver d) {
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("HomeScreen"), 3000));
        d.frames(10);
        return d;
    }

    public static Driver guest(Driver d) {
        assertTrue(d.tap("button_guest_splash"));
        return d;
    }

    /** A guest on the home screen. */
    public static Driver guestHome() {
        return home(guest(registered()));
    }

    /** A Facebook player of that name on the home screen. */
    public static Driver facebookHome(String name) {
        d.setUser("1001", name, "asha@example.com");
        Driver dr = registered();
        assertTrue(dr.tap("button_facebook_splash"));
        dr.frames(5);
        // The sign-in screen covers the game and hands back to it.
        dr.pause();
        dr.resume();
        return home(dr);
    }

    /** Delivers a push message as Firebase does; its data are given as key, value, key, value... */
    public static void push(String... data) {
        Map<String, String> message = new HashMap<String, String>();
        for (int i = 0; i < data.length; i += 2) {
            message.put(data[i], data[i + 1]);
        }
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).a(new a_2(message));
    }
}
