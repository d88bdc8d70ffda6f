package best.game.bulbsmash.screens;

import static best.game.bulbsmash.Devices.bulb;
import static best.game.bulbsmash.Devices.guest;
import static best.game.bulbsmash.Devices.home;
import static best.game.bulbsmash.Devices.levelOne;
import static best.game.bulbsmash.Devices.playLevel;
import static best.game.bulbsmash.Devices.relaunched;
import static best.game.bulbsmash.Devices.player;
import static best.game.bulbsmash.Devices.shoot;
import static best.game.bulbsmash.Devices.tapPastFriendsLeague;
import static best.game.bulbsmash.Devices.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.effects.GiftBox;
import device.Driver;

/** The level result: stars or try again, the ranks, the next bet, the gift box and the season popup. */
@RunWith(RobolectricTestRunner.class)
public class LevelResultScreenTest {

    @Test
    public void aWonLevelShowsItsStarsAndRanksAndTheBetPlaysTheNextLevel() {
        Driver d = levelOne();
        // the interstitial between levels waits out the ads' interval from the install's registration
        GamePrefs prefs = new GamePrefs();
        assertTrue(d.waitFor(() -> TimeUtils.millis() - prefs.getLastTimeAdsSeen()
                >= prefs.getAdsIntervalMinFrequency() * 1000L, 10000));
        win(d);
        assertNotNull(d.texts(), d.find("three_stars"));
        assertNotNull(d.find("You won 210 coins"));
        Intent ad = Shadows.shadowOf(d.activity).getNextStartedActivity();
        assertNotNull(d.describe(), ad);
        assertEquals("com.google.android.gms.ads.AdActivity", ad.getComponent().getClassName());
        // the continue tutorial's hand covers the button for a moment, from 0.2 s after the screen shows
        assertTrue(d.until(() -> d.find("hand") != null, 100));
        assertTrue(d.until(() -> d.find("hand") == null, 1000));
        // the daily and weekly ranks come with the server's answer
        assertTrue(d.until(() -> d.find("Rank ") != null, 300));
        assertTrue(d.tap("Bet 100 Coins"));
        // the friends league comes first
        assertTrue(d.until(() -> d.find("Friends League") != null, 100));
        // the only player so far tops it
        assertTrue(d.until(() -> d.find("badge_rank_one") != null, 100));
        assertTrue(d.tap("button_circle_cross"));
        assertTrue(d.until(() -> d.screenName().equals("LevelScreen"), 300));
        // level 2 and its tutorial
        assertTrue(d.until(() -> d.find("botton_got_it") != null, 300));
        assertTrue(d.until(() -> player().optInt("coins") == 1010, 300));
    }

    @Test
    public void aLostLevelOffersItAgainOrAnotherBet() {
        Driver d = levelOne();
        shoot(d, bulb(d, 1));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        assertNotNull(d.texts(), d.find("Try Again"));
        assertNotNull(d.find("Bet 100 Coins"));
        // the server's answer: the ranks
        assertTrue(d.until(() -> d.find("Rank ") != null, 300));
        tapPastFriendsLeague(d, "Change Betting Coins");
        assertTrue(d.until(() -> d.screenName().equals("LevelSelectScreen"), 300));
        assertNotNull(d.texts(), d.find("Level 1"));
        assertTrue(d.until(() -> player().optInt("gamePlayed") == 1, 300));
        assertEquals(0, player().optInt("gamesWon"));
        // the fee back to 900, and the smashed bulb's points
        assertEquals(905, player().optInt("coins"));
    }

    @Test
    public void levelThreeBringsAGiftTheWinCollects() {
        Driver d = playLevel(3, 100);
        win(d);
        assertTrue(d.until(() -> giftBox(d) != null, 300));
        Vector2 p = giftBox(d).localToStageCoordinates(new Vector2(giftBox(d).getWidth() / 2, giftBox(d).getHeight() / 2));
        giftBox(d).getStage().stageToScreenCoordinates(p);
        d.tap(p.x, p.y);
        assertTrue(d.until(() -> d.find("Collect") != null, 1000));
        assertNotNull(d.find("100"));
        assertTrue(d.tap("Collect"));
        // 1000 coins, the fee, the 220 won and the gift
        assertTrue(d.until(() -> d.find("1220") != null, 1000));
        assertTrue(d.until(() -> player().optInt("coins") == 1220, 300));
    }

    @Test
    public void theLastLevelOfASeasonShowsTheSeasonPopup() {
        Driver d = playLevel(10, 100);
        win(d);
        assertTrue(d.until(() -> d.find("Season Up") != null, 300));
        assertNotNull(d.texts(), d.find("You have completed Bull's Eye season"));
        // level select goes on with the next season
        assertTrue(d.tap("button_circle_cross"));
        assertTrue(d.until(() -> d.find("Season Up") == null, 100));
        tapPastFriendsLeague(d, "Change Betting Coins");
        assertTrue(d.until(() -> d.screenName().equals("LevelSelectScreen"), 300));
        assertNotNull(d.texts(), d.find("Level 11"));
        assertNotNull(d.find("Brick Bat"));
        // and so does the app started again, from the season the server's launch config gives
        assertTrue(d.until(() -> player().optJSONArray("levels").length() == 1, 300));
        Driver again = home(guest(relaunched()));
        assertTrue(again.tap("bulbsmash_bulb"));
        assertTrue(again.texts(), again.until(() -> again.find("Brick Bat") != null, 100));
    }

    private static GiftBox giftBox(Driver d) {
        for (Actor a : d.actors()) {
            if (a instanceof GiftBox) {
                return (GiftBox) a;
            }
        }
        return null;
    }
}
