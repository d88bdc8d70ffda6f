/*
 * Robolectric tests of the start flow: loading into login, guest and social sign-in reaching home,
 * log-out, signing in again after a long pause, the offline notice and the exit prompt.
 */
package best.game.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.facebookHome;
import static best.game.bulbsmash.Devices.guest;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.home;
import static best.game.bulbsmash.Devices.registered;

import java.net.URI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Context;
import android.net.ConnectivityManager;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The start: launch, guest play, Facebook sign-in, log out and the idle return, offline, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Kept so tests can read what the server stored for a player, and can stop and restart it.
     */
    private GameServer server;

    @Before
    public void servers() {
        server = Servers.start();
    }

    @Test
    public void launchShowsTheLoadingProgressThenTheLoginPage() {
        Driver d = Driver.start(AndroidLauncher.class);
        // A single frame shows the first screen before asset loading finishes.
        d.frame();
        assertEquals("LoadingScreen", d.screenName());
        // (?s) lets .* cross line breaks, so the progress text may sit anywhere among the texts,
        // but it must read like Loading Assets...42%.
        assertTrue(d.texts(), d.texts().matches("(?s).*Loading Assets\\.\\.\\.\\d+%.*"));
        assertTrue(d.until(() -> d.screenName().equals("LoginScreen"), 600));
        assertNotNull(d.find("button_facebook_splash"));
    }

    @Test
    public void aGuestReachesHomeWithTheCoinsTheServerGave() throws Exception {
        Driver d = guestHome();
        String userId = new GamePrefs().getUserId();
        // Reads the coins the server granted this guest, so the home screen must show that exact
        // number.
        JSONObject player = server.player(userId);
        assertNotNull(d.texts(), d.find("Guest" + userId));
        assertNotNull(d.texts(), d.find(String.valueOf(player.getInt("coins"))));
    }

    @Test
    public void facebookSignInShowsTheUsersName() {
        Driver dr = facebookHome("Asha Rao");
        assertNotNull(dr.texts(), dr.find("Asha"));
        assertTrue(new GamePrefs().getFbLogin());
    }

    @Test
    public void logOutFromSettingsReturnsToTheLoginPage() {
        Driver dr = facebookHome("Asha Rao");
        assertTrue(dr.tap("button_settings"));
        dr.frames(60);
        assertTrue(dr.texts(), dr.tap("button_facebook_logout"));
        assertTrue(dr.until(() -> dr.screenName().equals("LoginScreen"), 600));
        assertTrue(new GamePrefs().getUserId().isEmpty());
    }

    @Test
    public void tenMinutesInTheBackgroundSignsInAgain() {
        Driver dr = guestHome();
        dr.pause();
        ((BulbSmashGame) dr.activity.getApplicationListener()).pauseTime -= 10 * 60 * 1000;
        dr.resume();
        // The resume must land straight on the login screen, and home then waits for the guest to
        // be taken back to the home screen.
        assertEquals("LoginScreen", dr.screenName());
        home(dr);
    }

    @Test
    public void offlineTheHomeScreenSaysSoAndShowsTheNetworkError() throws Exception {
        Driver dr = guestHome();
        ConnectivityManager cm = (ConnectivityManager) dr.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The port is read before stopping, so finally can restart the server on the same address
        // for later tests.
        int port = URI.create(System.getProperty("bulbsmash.server")).getPort();
        server.stop();
        try {
            // Clearing the active network makes the device report no connection, on top of the
            // server being unreachable.
            Shadows.shadowOf(cm).setActiveNetworkInfo(null);
            // The home screen looks at the connection every five seconds.
            assertTrue(dr.texts(), dr.until(() -> dr.find("Offline") != null, 2000));
            // Tapping the offline text must bring up the network error message.
            assertTrue(dr.tap("multi_text"));
            dr.frames(30);
            assertNotNull(dr.texts(), dr.find("Network Error"));
        } finally {
            server.start(port);
        }
    }

    @Test
    public void backOnHomeAsksAndYesEndsTheApp() {
        Driver dr = guestHome();
        dr.back();
        dr.frames(30);
        assertNotNull(dr.texts(), dr.find("Are you sure you want to Exit?"));
        assertTrue(dr.tap("YES"));
        dr.frames(5);
        // isFinishing confirms that answering YES called finish on the activity.
        assertTrue(dr.activity.isFinishing());
    }
}
