/*
 * Plays levels on a simulated device under Robolectric and checks what the level screen does:
 * smashing lit bulbs, releasing the sling, each bulb kind, a bomb's blast, and the bulb recovery
 * and game blaster power-ups. Each test starts from a Driver built by a helper, acts through taps,
 * drags and shots, and then polls with until() for the next screen. It polls the server's player
 * record through player() too, because that record is updated some time after the screen reacts.
 * Both power-up tests share one flow: watchVideoFor buys a single power-up with a video, and count
 * reads the button's counter before and after it is used.
 */
package best.game.bulbsmash.level2;

import static best.game.bulbsmash.Devices.bulb;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.level;
import static best.game.bulbsmash.Devices.levelOne;
import static best.game.bulbsmash.Devices.playLevel;
import static best.game.bulbsmash.Devices.player;
import static best.game.bulbsmash.Devices.shoot;
import static best.game.bulbsmash.Devices.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.ui.RankLabel;
import device.Driver;

/** Playing a level: the slingshot, the bulbs, the power-ups. */
@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

    @Test
    public void shotsAtTheLitBulbsSmashThemAndWinTheLevel() throws Exception {
        Driver d = levelOne();
        // level 1 lights the right bulb first
        shoot(d, bulb(d, 1));
        // Right after the hit, the bulb's charge reads 3, the same reading the recovery test takes
        // from its broken bulb.
        assertEquals(3, bulb(d, 1).getCharge());
        // its 5 points on the 900 coins the entry fee left
        assertNotNull(d.texts(), d.find("905"));
        shoot(d, bulb(d, 0));
        // The result screen comes only once the second lit bulb is also smashed; until keeps
        // polling until the screen changes or its limit of 300 runs out.
        assertTrue(d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        assertNotNull(d.texts(), d.find("You won 210 coins"));
        // gamePlayed reaching 1 shows that the server has recorded the game, so the record read
        // next holds the final coins and counts.
        assertTrue(d.until(() -> player().optInt("gamePlayed") == 1, 300));
        JSONObject player = player();
        // 1110 is the 900 left after the fee plus the 210 won, so the 5 points shown during play
        // add nothing beyond the 210.
        assertEquals(1110, player.getInt("coins"));
        // One bulb is smashed per shot, two in all.
        assertEquals(2, player.getInt("totalBulbSmashed"));
        assertEquals(1, player.getJSONArray("levels").getJSONObject(0).getInt("level"));
    }

    @Test
    public void aTapOnTheSlingLetsGoOfItSoADragBelowItShootsNothing() {
        Driver d = levelOne();
        // The tap at mid-width and height 1024 lands on the sling and lets go of it.
        d.tap(Driver.WIDTH / 2f, 1024);
        // The drag starts below the sling, at 1200, and moves to 1260 in 5 steps, so it has no
        // sling to pull.
        d.drag(Driver.WIDTH / 2f, 1200, Driver.WIDTH / 2f, 1260, 5);
        // Thirty frames give any shot time to be counted before the count is read.
        d.frames(30);
        assertEquals(0, level(d).getShotCount());
    }

    @Test
    public void aLevelOfEachBulbKindLightsABulbAndTakesAShot() {
        Driver d = guestHome();
        // The game object comes from the activity so that each level can be set as the screen
        // directly, skipping level select.
        BulbSmashGame game = (BulbSmashGame) d.activity.getApplicationListener();
        // chained, plain, inverted, falling and orbiting bulbs; level 39 lights them in its own order
        for (int number : new int[] {1, 2, 14, 31, 36, 39}) {
            // Every level opens under the same season name with a bet of 100; a new LevelScreen
            // starts its shot count from zero.
            game.setScreen(new best.game.bulbsmash.screens.LevelScreen(game, "Bull's Eye", number, 100));
            // Five frames let the new level build its stage before the bulbs are searched.
            d.frames(5);
            Bulb lit = null;
            // If more than one bulb is lit, the loop keeps the last one it finds; any lit bulb is
            // enough for one shot.
            for (Actor a : level(d).getStage().getActors()) {
                if (a instanceof Bulb && ((Bulb) a).getCharge() != 0) {
                    lit = (Bulb) a;
                }
            }
            assertNotNull("level " + number, lit);
            shoot(d, lit);
            assertEquals("level " + number, 1, level(d).getShotCount());
        }
    }

    @Test
    public void aBombsBlastSmashesTheBulbsAroundIt() {
        // level 27 hangs three bulbs over bombs: the shot breaks the lit one and sets off the bomb
        // below it
        Driver d = playLevel(27, 100);
        // Bulb 2 is the lit one, and the shot at it sets off the bomb below.
        shoot(d, bulb(d, 2));
        assertTrue(d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        assertNotNull(d.texts(), d.find("Congratulations"));
        // One shot ends with 3 bulbs smashed: the one hit and two broken by the blast.
        assertTrue(d.until(() -> player().optInt("totalBulbSmashed") == 3, 300));
    }

    @Test
    public void aBrokenBulbIsMendedByABulbRecoveryAVideoPaysFor() throws Exception {
        // Level 3's bulbs stand still, where a chain's would swing after a hit: the lower left one,
        // unlit, breaks and blocks the level.
        Driver d = playLevel(3, 100);
        // Bulb 2 is the lower left one, which is unlit, so the hit breaks it.
        shoot(d, bulb(d, 2));
        assertEquals(3, bulb(d, 2).getCharge());
        // "0" shows that no recovery is held yet, so the button will offer the video.
        assertEquals("0", count(d));
        watchVideoFor(d, "bulb_recovery", "Bulb Recovery", "bulbRecovery");
        assertTrue(d.tap("bulb_recovery"));
        // The recovery mends the bulb, moving its charge off the broken reading of 3.
        assertTrue(d.until(() -> bulb(d, 2).getCharge() != 3, 1000));
        // Using the recovery brings the button's count from 1 back to 0.
        assertEquals("0", count(d));
        assertTrue(d.until(() -> player().optInt("bulbRecovery") == 0, 300));
        win(d);
        // Level 3 pays 220 coins, against level 1's 210.
        assertNotNull(d.texts(), d.find("You won 220 coins"));
    }

    @Test
    public void theGameBlasterSmashesEveryBulbButPaysNoPrize() throws Exception {
        Driver d = levelOne();
        watchVideoFor(d, "blaster", "Game Blaster", "gameBlaster");
        assertTrue(d.tap("blaster"));
        assertTrue(d.until(() -> d.find("YES") != null, 100));
        // The blaster asks for confirmation before it smashes anything.
        assertNotNull(d.find("Game blaster will destroy all bulbs and u will loose 200 coins."));
        assertTrue(d.tap("YES"));
        assertTrue(d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        assertNotNull(d.texts(), d.find("You Crossed This Level"));
        assertTrue(d.until(() -> player().optInt("gamePlayed") == 1 && player().optInt("gameBlaster") == 0, 300));
        // 900 is the 1000 start less the level's fee, with no prize added.
        assertEquals(900, player().getInt("coins"));
        // The prefs flag is set once the confirmation dialog has been shown.
        assertTrue(new GamePrefs().getBlasterDialog());
    }

    /**
     * With none of the power-up left, its button offers it; the video pays one, which the button
     * counts and the server records.
     */
    private static void watchVideoFor(Driver d, String button, String title, String serverCount) {
        // d.tap returns false when nothing by that name is on screen, so a missing button fails
        // here.
        assertTrue(d.tap(button));
        assertTrue(d.until(() -> d.find(title) != null, 100));
        assertTrue(d.tap("Watch Video"));
        // The dialog has closed and the button counts the one power-up the video paid; this is
        // polled for up to 600.
        assertTrue(d.until(() -> d.find("Watch Video") == null && count(d).equals("1"), 600));
        // The server's count for the power-up, named by serverCount, must reach 1 as well.
        assertTrue(d.until(() -> player().optInt(serverCount) == 1, 300));
    }

    /** The power-up button's count. */
    private static String count(Driver d) {
        // Returns the text of the first RankLabel on stage, or null when there is none.
        for (Actor a : d.actors()) {
            if (a instanceof RankLabel) {
                return Driver.text(a);
            }
        }
        return null;
    }
}
