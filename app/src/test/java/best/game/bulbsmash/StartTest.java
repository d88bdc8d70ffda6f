package best.game.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The start: launch, guest play, Facebook sign-in, log out and the idle return, offline, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private GameServer server;

    @Before
    public void servers() {
        server = Servers.start();
    }

    /** Launches a new install and lets its registration and launch config arrive before the surface. */
    private Driver registered() {
        Driver d = Driver.launch(AndroidLauncher.class);
        assertTrue(d.waitFor(() -> !new GamePrefs().getGameSeason().isEmpty(), 10000));
        d.surface();
        assertTrue(d.until(() -> d.screenName().equals("LoginScreen"), 600));
        d.frames(10);
        return d;
    }

    private Driver home(Driver d) {
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("HomeScreen"), 3000));
        d.frames(10);
        return d;
    }

    @Test
    public void launchShowsTheLoadingProgressThenTheLoginPage() {
        Driver d = Driver.start(AndroidLauncher.class);
        d.frame();
        assertEquals("LoadingScreen", d.screenName());
        assertTrue(d.texts(), d.texts().matches("(?s).*Loading Assets\\.\\.\\.\\d+%.*"));
        assertTrue(d.until(() -> d.screenName().equals("LoginScreen"), 600));
        assertNotNull(d.find("button_facebook_splash"));
    }

    @Test
    public void aGuestReachesHomeWithTheCoinsTheServerGave() throws Exception {
        Driver d = registered();
        assertTrue(d.tap("button_guest_splash"));
        home(d);
        String userId = new GamePrefs().getUserId();
        JSONObject player = server.player(userId);
        assertNotNull(d.texts(), d.find("Guest" + userId));
        assertNotNull(d.texts(), d.find(String.valueOf(player.getInt("coins"))));
    }
}
