package best.game.bulbsmash.screens;

import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.player;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import device.Driver;

/** Finishing the last level. */
@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {

    @Test
    public void winningLevelFiftyShowsTheFinalScreenWithTheScore() {
        Driver d = guestHome();
        BulbSmashGame game = (BulbSmashGame) d.activity.getApplicationListener();
        GamePrefs prefs = new GamePrefs();
        prefs.setGameLevel(game.settings.encodeValue("49"));
        // a game blaster to win it with
        prefs.setGameBlaster(game.settings.encodeValue("1"));
        assertTrue(d.tap("bulbsmash_bulb"));
        assertTrue(d.until(() -> d.find("Level 50") != null, 100));
        d.frames(60);
        assertTrue(d.tap("Entry Fee 500"));
        assertTrue(d.until(() -> d.screenName().equals("LevelScreen"), 100));
        d.frames(10);
        assertTrue(d.tap("blaster"));
        assertTrue(d.until(() -> d.find("YES") != null, 100));
        assertTrue(d.tap("YES"));
        assertTrue(d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        assertNotNull(d.texts(), d.find("Congratulations\nYou Crossed All Levels"));
        // the fifth season ends with it
        assertTrue(d.until(() -> d.find("Season Up") != null, 100));
        assertTrue(d.tap("button_circle_cross"));
        assertTrue(d.until(() -> d.find("Season Up") == null && d.find("hand") == null, 1000));
        assertTrue(d.tap("Continue"));
        assertTrue(d.until(() -> d.find("Friends League") != null, 100));
        assertTrue(d.tap("button_circle_cross"));
        assertTrue(d.until(() -> d.screenName().equals("FinalScreen"), 300));
        assertNotNull(d.texts(), d.find("Score\n" + prefs.getScore()));
        assertNotNull(d.find("Congratulations!\nYou won all leagues."));
        assertTrue(d.until(() -> player().optJSONArray("levels").toString().contains("\"level\":50"), 300));
    }
}
