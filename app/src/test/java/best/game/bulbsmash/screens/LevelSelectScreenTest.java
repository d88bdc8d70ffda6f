package best.game.bulbsmash.screens;

import static best.game.bulbsmash.Devices.levelSelect;
import static best.game.bulbsmash.Devices.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import best.game.bulbsmash.widget.PrizeItem;
import device.Driver;

/** Level select: the season and level, the entry-fee tiers, and the fee a tier takes. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectScreenTest {

    @Test
    public void aTierWithinTheCoinsAndTheLevelsBetStartsTheLevelForItsFee() {
        Driver d = levelSelect(1);
        assertNotNull(d.texts(), d.find("badge_bulls_eye"));
        assertNotNull(d.find("Bull's Eye"));
        assertNotNull(d.find("Level 1"));
        // level 1 takes bets up to 100 coins
        assertTrue(open(d, "Entry Fee 100"));
        assertTrue(!open(d, "Entry Fee 500"));
        assertTrue(d.tap("Entry Fee 100"));
        assertTrue(d.until(() -> d.screenName().equals("LevelScreen"), 100));
        assertNotNull(d.texts(), d.find("900"));
        assertTrue(d.until(() -> player().optInt("coins") == 900, 300));
    }

    /** Whether the tier with that label is open: an open tier takes taps and is drawn opaque. */
    private static boolean open(Driver d, String label) {
        Actor a = d.find(label);
        while (!(a instanceof PrizeItem)) {
            a = a.getParent();
        }
        assertEquals(a.isTouchable(), a.getColor().a == 1);
        return a.getTouchable() == Touchable.enabled;
    }
}
