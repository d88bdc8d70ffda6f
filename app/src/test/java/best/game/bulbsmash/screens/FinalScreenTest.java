/*
 * Wins the last level, 50, with a game blaster and follows the screens that come after it. The
 * prefs hold one blaster before the entry fee is tapped. After the result, the season popup and
 * the continue tutorial's hand must both close before the friends league is passed. The final
 * screen then shows the prefs' score, and the server's list of levels must include 50.
 */
package best.game.bulbsmash.screens;

import static best.game.bulbsmash.Devices.levelSelect;
import static best.game.bulbsmash.Devices.player;
import static best.game.bulbsmash.Devices.tapPastFriendsLeague;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.helper.AppUtils;
import device.Driver;

/** Finishing the last level. */
@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {

    @Test
    public void winningLevelFiftyShowsTheFinalScreenWithTheScore() {
        Driver d = levelSelect(50);
        // a game blaster to win it with
        new GamePrefs().setGameBlaster(AppUtils.encrypt("1"));
        // The entry fee for level 50 is 500.
        assertTrue(d.tap("Entry Fee 500"));
        assertTrue(d.until(() -> d.find("blaster") != null, 100));
        assertTrue(d.tap("blaster"));
        assertTrue(d.until(() -> d.find("YES") != null, 100));
        assertTrue(d.tap("YES"));
        assertTrue(d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        assertNotNull(d.texts(), d.find("Congratulations\nYou Crossed All Levels"));
        // the fifth season ends with it
        assertTrue(d.until(() -> d.find("Season Up") != null, 100));
        assertTrue(d.tap("button_circle_cross"));
        // Continue is reached only once the popup and the tutorial hand have both gone.
        assertTrue(d.until(() -> d.find("Season Up") == null && d.find("hand") == null, 1000));
        tapPastFriendsLeague(d, "Continue");
        assertTrue(d.until(() -> d.screenName().equals("FinalScreen"), 300));
        // The expected score is read from the prefs when the check runs.
        assertNotNull(d.texts(), d.find("Score\n" + new GamePrefs().getScore()));
        assertNotNull(d.find("Congratulations!\nYou won all leagues."));
        assertTrue(d.until(() -> player().optJSONArray("levels").toString().contains("\"level\":50"), 300));
    }
}
