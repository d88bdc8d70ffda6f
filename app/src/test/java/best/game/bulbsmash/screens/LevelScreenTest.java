/*
 * Runs level 1 from level select through one attempt and back to the level, checking that the hand
 * pointer and the got-it tutorial show on the first pass and that the got-it button is gone on the
 * second.
 */
package best.game.bulbsmash.screens;

import static best.game.bulbsmash.Devices.bulb;
import static best.game.bulbsmash.Devices.levelSelect;
import static best.game.bulbsmash.Devices.shoot;
import static best.game.bulbsmash.Devices.tapPastFriendsLeague;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import device.Driver;

/** The tutorials of level select and level 1 show the first time only. */
@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

    @Test
    public void theTutorialsShowTheFirstTimeOnly() {
        Driver d = levelSelect(1);
        // the hand points at the tiers
        assertTrue(d.until(() -> d.find("hand") != null, 300));
        // The hand has to go away on its own before a tier is tapped.
        assertTrue(d.until(() -> d.find("hand") == null, 1000));
        assertTrue(d.tap("Entry Fee 100"));
        assertTrue(d.until(() -> d.find("Pull ball and target turned on Bulb to earn coins and cross level.") != null, 300));
        assertTrue(d.tap("botton_got_it"));
        d.frames(10);
        shoot(d, bulb(d, 1));
        // Advances Robolectric's main looper by 61 seconds of scheduled work, after which the next
        // check expects the Try Again and rank texts.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(d.until(() -> d.find("Try Again") != null && d.find("Rank ") != null, 300));
        tapPastFriendsLeague(d, "Bet 100 Coins");
        assertTrue(d.until(() -> d.screenName().equals("LevelScreen"), 300));
        // level 1 again, without its tutorial
        d.frames(100);
        // d.texts() is only the failure message.
        assertNull(d.texts(), d.find("botton_got_it"));
    }
}
