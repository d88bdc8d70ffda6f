package best.game.bulbsmash.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.bulb;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.levelOne;
import static best.game.bulbsmash.Devices.player;
import static best.game.bulbsmash.Devices.push;
import static best.game.bulbsmash.Devices.reportWin;
import static best.game.bulbsmash.Devices.shoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.api.GameData;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.model.FriendProfile;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.model.Item;
import device.Driver;

/** The local database: the launch config's level rules and the player's stars, kept and read back as the screens do. */
@RunWith(RobolectricTestRunner.class)
public class GameDatabaseHelperTest {

    @Test
    public void theLevelRulesAndTheStarsOfTheLaunchConfigAreKept() {
        final Driver d = guestHome();
        final GameData settings = ((AndroidLauncher) d.activity).game.settings;
        // The server's second season starts at level 11, with the bet one step higher.
        GameRule rule = settings.getLevel(11);
        assertEquals("Brick Bat", rule.getGameSeason());
        assertEquals(200, rule.getMaxBettingCoins());
        assertEquals("1,2,3,4", rule.getPriority());
        assertEquals(60, rule.getTimer());

        // Level 1 won with three stars; the next sync brings the stars.
        reportWin(d, 300, 20);
        final String userId = new GamePrefs().getUserId();
        // The result's answer ranks the player's friends by their stars.
        assertTrue(d.waitFor(() -> stars(settings, userId) == 3, 5000));
        push("imageUrl", "", "message", "", "sound", "false", "screenName", "CALLBACK");
        // The sync writes the level ratings, then the stars ranking anew.
        assertTrue(d.waitFor(() -> settings.getItems().size() == 1 && stars(settings, userId) == 3, 5000));
        Item stars = settings.getItems().get(0);
        assertEquals(1, stars.getLevel());
        assertEquals(3, stars.getRating());
    }

    @Test
    public void aLevelLeftThroughTheBackKeyIsKeptAndHomeGoesOnWithItAtNoCharge() throws Exception {
        Driver d = levelOne();
        shoot(d, bulb(d, 1));
        d.back();
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelSelectScreen"), 100));
        d.back();
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("HomeScreen"), 100));
        assertTrue(d.tap("bulbsmash_bulb"));
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelScreen"), 100));
        d.frames(10);
        // the bulb smashed before, its points and the 900 coins the one fee left
        assertEquals(3, bulb(d, 1).getCharge());
        assertNotNull(d.texts(), d.find("905"));
        shoot(d, bulb(d, 0));
        assertTrue(d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        assertTrue(d.until(() -> player().optInt("gamePlayed") == 1, 300));
        assertEquals(1110, player().getInt("coins"));
    }

    /** The player's stars in the stars ranking, or -1. */
    private static int stars(GameData settings, String userId) {
        int stars = -1;
        for (FriendProfile each : settings.getFriends()) {
            stars = each.getUserId().equals(userId) ? each.getTotalRating() : stars;
        }
        return stars;
    }
}
