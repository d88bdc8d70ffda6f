package best.game.bulbsmash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.push;
import static best.game.bulbsmash.Devices.registered;
import static best.game.bulbsmash.Devices.relaunch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The install's registration and the launch config it syncs with the server, and the server's error codes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSyncTest {
    private GameServer server;

    @Before
    public void servers() {
        server = Servers.start();
    }

    @Test
    public void aNewInstallRegistersAndAKnownOneSyncsItsConfigOnTheNextLaunch() throws Exception {
        Driver first = registered();
        String userId = new GamePrefs().getUserId();
        assertEquals(server.lastUserId(), userId);
        JSONObject player = server.player(userId);
        assertEquals(player.getString("seasonName"), new GamePrefs().getGameSeason());
        final int coins = player.getInt("coins");
        AndroidLauncher launcher = (AndroidLauncher) first.activity;
        assertEquals(coins, launcher.gameBridge.getCoins());

        launcher.gameBridge.setCoins(5);
        first.controller.pause().stop();
        Driver next = relaunch(new Intent());
        final AndroidLauncher relaunched = (AndroidLauncher) next.activity;
        assertTrue(next.waitFor(() -> relaunched.gameBridge.getCoins() == coins, 5000));
        assertEquals(userId, new GamePrefs().getUserId());
    }

    @Test
    public void busyAndNotParticipatedShowTheirPopupsAndUnauthorizedLogsOut() {
        final Driver d = guestHome();
        String[] popups = {"server busy...", "You have not participate in last week."};
        int[] statuses = {500, 406};
        for (int i = 0; i < statuses.length; i++) {
            final String popup = popups[i];
            server.refuseNext("user/update", statuses[i]);
            push("imageUrl", "", "message", "", "sound", "false", "screenName", "CALLBACK");
            assertTrue(statuses[i] + "", d.until(() -> d.find(popup) != null, 600));
            assertTrue(d.until(() -> d.find(popup) == null, 2000));
        }
        server.refuseNext("user/appLaunch", 401);
        push("imageUrl", "", "message", "", "sound", "false", "screenName", "CALLBACK");
        assertTrue(d.until(() -> d.screenName().equals("LoginScreen"), 600));
        assertTrue(new GamePrefs().getUserId().isEmpty());
    }
}
