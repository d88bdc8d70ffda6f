/*
 * Starts each player with 30 coins, below the 50 at which home offers free coins, and checks that
 * a watched video brings the balance to the server's figure. The @After restores the server's
 * previous startCoins.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** Free coins: below 50 coins the home screen offers them, and a watched video brings the server's coins. */
@RunWith(RobolectricTestRunner.class)
public class FreeCoinsTest {
    private GameServer server;
    /**
     * Value server.setting returned when 30 was put in, written back after the test.
     */
    private Object startCoins;

    @Before
    public void poorPlayers() throws Exception {
        server = Servers.start();
        startCoins = server.setting("startCoins", 30);
    }

    @After
    public void richPlayers() throws Exception {
        server.setting("startCoins", startCoins);
    }

    @Test
    public void belowFiftyCoinsAWatchedVideoEarnsCoins() throws Exception {
        Driver d = guestHome();
        String userId = new GamePrefs().getUserId();
        assertTrue(d.describe(), d.until(() -> d.find("You don't have enough coins.") != null, 300));
        assertTrue(d.tap("Watch Video"));
        // 30 starting coins plus the 50 the video earns gives 80, both on screen and on the
        // server.
        assertTrue(d.describe(), d.until(() -> d.find("80") != null, 600));
        assertEquals(80, server.player(userId).getInt("coins"));
    }
}
