/*
 * Visits level select and returns, then finds the other game's logo on home. Tapping it opens that
 * game's page, whose OPEN button must start an intent with the expected address.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import device.Driver;

/** The home screen's cross-promotion of the studio's other game. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

    @Test
    public void afterTheLevelsTheHomeScreenPromotesTheOtherGame() {
        Driver d = guestHome();
        assertTrue(d.tap("bulbsmash_text"));
        assertTrue(d.until(() -> d.screenName().equals("LevelSelectScreen"), 60));
        d.frames(30);
        d.back();
        // Reaching the promotion needs a round trip through level select and back to home.
        home(d);
        // The promoted game's logo beside the league box.
        Actor logo = null;
        for (Actor a : d.actors()) {
            // Logo is the ImageButton without text; if several match, the last one in the actor
            // list is used.
            if (a instanceof ImageButton && Driver.text(a).isEmpty()) {
                logo = a;
            }
        }
        assertNotNull(d.describe(), logo);
        // The logo's centre, taken from local to stage and then screen coordinates, for a tap by
        // pixel.
        Vector2 p = logo.localToStageCoordinates(new Vector2(logo.getWidth() / 2, logo.getHeight() / 2));
        logo.getStage().stageToScreenCoordinates(p);
        d.tap(p.x, p.y);
        assertTrue(d.until(() -> d.find("Cricket Champ") != null, 60));
        d.frames(30);
        assertTrue(d.tap("OPEN"));
        d.frames(5);
        Intent open = Shadows.shadowOf(d.activity).getNextStartedActivity();
        // OPEN only starts an intent, which Robolectric records, so its data address is what is
        // checked.
        assertEquals("fb-messenger://m.me/examplegamepage?game=examplegame", open.getDataString());
    }
}
