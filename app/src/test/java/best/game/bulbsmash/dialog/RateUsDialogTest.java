package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;

import best.game.bulbsmash.config.GameState;
import device.Driver;
import device.Servers;

/** Back home after a super level, the player is asked to rate the game. */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @Test
    public void afterASuperLevelHomeAsksForARatingThatOpensTheStore() {
        Servers.start();
        GameState.session = null;
        Driver d = guestHome();
        superLevel(d);
        // A first result points a hand at Continue for a moment.
        assertTrue(d.until(() -> d.find("hand") != null, 100));
        assertTrue(d.until(() -> d.find("hand") == null, 600));
        assertTrue(d.tap("Continue"));
        home(d);
        assertTrue(d.describe(), d.until(() -> d.find("Submit") != null, 60));
        d.frames(30);

        assertTrue(d.tap("Submit"));
        d.frames(5);
        Intent store = Shadows.shadowOf(d.activity).getNextStartedActivity();
        assertEquals("market://details?id=" + d.activity.getPackageName(), store.getDataString());
        assertTrue(d.tap("button_circle_cross"));
        assertTrue(d.until(() -> d.find("Submit") == null, 100));

        // Rated, a later super level leads home without asking again, and that home's settings no longer offer it.
        superLevel(d);
        assertTrue(d.tap("Continue"));
        home(d);
        assertNull(d.texts(), d.find("Submit"));
        assertTrue(d.tap("button_settings"));
        assertTrue(d.until(() -> d.find("Notification Sound") != null, 60));
        assertNull(d.find("button_rate_us"));
    }

    /** Plays the super level a video opens from Home, and leaves it for its result. */
    private static void superLevel(Driver d) {
        assertTrue(d.tap("super_level_text"));
        d.frames(30);
        assertTrue(d.texts(), d.tap("Watch & Play"));
        d.frames(10);
        // The video covers the game and hands back to it.
        d.pause();
        d.resume();
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("GameScreen"), 100));
        d.frames(10);
        d.back();
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelResultScreen"), 100));
    }
}
