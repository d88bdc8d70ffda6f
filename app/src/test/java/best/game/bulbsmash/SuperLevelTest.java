/*
 * Drives the game through its super level on a Robolectric device and checks each outcome against
 * the player record the started game server keeps. The level can be opened three ways: by a
 * watched video, by inviting friends, or by a paid booster. The helpers build on one another:
 * panel opens the home screen's offer, watchAndPlay or buyTheBooster unlock the level, and
 * boostedSuperLevel finishes the purchase. smashALitBulb then scores through shootAtTheLitBulb,
 * which aims at a moving bulb. Each test reads coins, winnings and counters back from the server
 * by the user id the game stored in its preferences.
 */
package best.game.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.facebookHome;
import static best.game.bulbsmash.Devices.googlePlay;
import static best.game.bulbsmash.Devices.guestHome;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.net.ConnectivityManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.actors.CircularRide;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.config.GameState;
import de.tomgrill.gdxfacebook.a.d;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The super level: its unlocking by a video, by inviting friends or by a booster, its play and its result. */
@RunWith(RobolectricTestRunner.class)
public class SuperLevelTest {
    /**
     * Started afresh before each test; every assertion about coins, purchases or the booster reads
     * this server's record of the player.
     */
    private GameServer server;
    /**
     * Counts the shots fired in one test, so each drag's grab starts one pixel further right, at x
     * = 350 + grab.
     */
    private int grab;

    @Before
    public void servers() {
        // The server starts before the game screens are driven, so the player the game creates is
        // recorded here.
        server = Servers.start();
        // What an earlier test's player left in memory: a booster and Facebook friends.
        GameState.session = null;
        GameState.itemSet.clear();
    }

    @Test
    public void aWatchedVideoOpensTheSixtySecondSuperLevelAndItsCoinsReachTheServer() throws Exception {
        Driver d = panel(guestHome());
        watchAndPlay(d);
        int coins = server.player(userId()).getInt("coins");
        assertNotNull(d.texts(), d.find(String.valueOf(coins)));
        smashALitBulb(d);

        // Idling the main looper for sixty seconds lets the level's time run out without rendering
        // that many frames.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelResultScreen"), 400));
        JSONObject player = server.player(userId());
        // totalWinningsCoin is the server's figure for this level, and the result screen must
        // quote exactly that number.
        int won = player.getInt("totalWinningsCoin");
        assertTrue(won > 0);
        assertNotNull(d.texts(), d.find("You won " + won + " coins"));
        // The balance must equal the balance read before the first shot plus the winnings, so
        // nothing else was credited while the level ran.
        assertEquals(coins + won, player.getInt("coins"));
        assertEquals(1, player.getInt("superLevelsPlayed"));
    }

    @Test
    public void invitingTheFriendsTheGameAsksForOpensTheSuperLevel() throws Exception {
        d.clearFriends();
        // Twenty friends, f0 to f19, exactly the number the panel's offer asks for.
        for (int i = 0; i < 20; i++) {
            d.addFriend("f" + i, "Friend " + i);
        }
        Driver dr = panel(facebookHome("Asha Rao"));
        assertNotNull(dr.texts(), dr.find("Invite 20 friends to start Super Level"));
        assertTrue(dr.tap("button_invite_blue"));
        assertTrue(dr.describe(), dr.until(() -> dr.screenName().equals("GameScreen"), 100));
        // The server must record all twenty as invited, not only the ones the screen showed.
        assertEquals(20, server.player(userId()).getJSONArray("invitedFriends").length());
    }

    @Test
    public void aBoughtBoosterPlaysTheSuperLevelThatReportsEveryFifteenSeconds() throws Exception {
        Driver d = boostedSuperLevel();
        // Balance before any shot, the base from which both the fifteen-second report and the
        // final winnings are measured.
        int coins = server.player(userId()).getInt("coins");
        smashALitBulb(d);

        // Fifteen seconds of idle looper time is one reporting period, after which the server's
        // booster record must show fifteen used seconds.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(d.until(() -> booster().optInt("boosterUsedInSeconds") == 15, 200));
        // The coins the first report credited, for example a balance going from 900 to 960 gives
        // 60.
        int reported = server.player(userId()).getInt("coins") - coins;
        assertTrue(reported > 0);
        // The weekly league's coins the server answered count up on the HUD.
        assertTrue(d.texts(), d.until(() -> d.find(String.valueOf(reported)) != null, 200));

        // Back leaves the level before its time is up and still leads to the result screen.
        d.back();
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelResultScreen"), 100));
        JSONObject player = server.player(userId());
        // The result quotes the whole gain since the start of the level, not only the first
        // report.
        assertNotNull(d.texts(), d.find("You won " + (player.getInt("coins") - coins) + " coins"));
        assertEquals(1, player.getInt("superLevelsPlayed"));
    }

    @Test
    public void withFewerFriendsThanAskedTheInviteDialogOffersTheVideo() throws Exception {
        d.clearFriends();
        d.addFriend("f1", "Friend 1");
        Driver dr = panel(facebookHome("Asha Rao"));
        // With one friend instead of the twenty asked for, the dialog falls back to the video, and
        // no invitation may be recorded.
        assertNotNull(dr.texts(), dr.find("You don't have enough friends."));
        watchAndPlay(dr);
        assertEquals(0, server.player(userId()).getJSONArray("invitedFriends").length());
    }

    @Test
    public void anUnpaidBoosterUnlocksNothing() throws Exception {
        Driver d = buyTheBooster(false);
        // Sixty frames give a declined payment time to be answered, so the missing success text is
        // not just a text that has not arrived yet.
        d.frames(60);
        assertNull(d.find("Payment Success!"));
        assertEquals(0, server.player(userId()).getJSONArray("purchases").length());
        // isNull is used here because booster() would throw if the record has no booster.
        assertTrue(server.player(userId()).isNull("booster"));
    }

    @Test
    public void leavingTheAppEndsTheSuperLevelWithWhatWasWon() throws Exception {
        Driver d = panel(guestHome());
        watchAndPlay(d);
        smashALitBulb(d);
        // Pausing and resuming in the middle of play, as when the app is left, must end the level
        // and pay out what was scored.
        d.pause();
        d.resume();
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelResultScreen"), 400));
        int won = server.player(userId()).getInt("totalWinningsCoin");
        assertTrue(won > 0);
        assertNotNull(d.texts(), d.find("You won " + won + " coins"));
    }

    @Test
    public void theBoostedSuperLevelsWeeklyCounterHasTheRedArrow() throws Exception {
        Driver d = boostedSuperLevel();
        assertNotNull(d.texts(), d.find("down_red"));
    }

    @Test
    public void offlineTheBoosterRoundIsNotSentAndTheNetworkErrorEndsTheLevel() throws Exception {
        Driver d = boostedSuperLevel();
        d.frames(10);
        // Same first pull as smashALitBulb opens with, so the level's clock is running before the
        // network goes away.
        d.drag(360, 1024, 360, 1050, 3);
        ConnectivityManager cm = (ConnectivityManager) d.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection, so the
        // booster's fifteen-second report cannot be sent.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(d.describe(), d.until(() -> d.find("Network Error") != null, 100));
        // The report never reached the server, so its used seconds stay at zero.
        assertEquals(0, booster().getInt("boosterUsedInSeconds"));
        assertTrue(d.tap("OK"));
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelResultScreen"), 400));
    }

    /** The home screen's super-level panel, tapped. */
    private static Driver panel(Driver d) {
        assertTrue(d.tap("super_level_text"));
        // Thirty frames let the panel's dialog open before the caller looks for its buttons.
        d.frames(30);
        return d;
    }

    /** Watch & Play: the video covers the game and hands back to it, and the super level opens. */
    private static void watchAndPlay(Driver d) {
        assertTrue(d.texts(), d.tap("Watch & Play"));
        d.frames(10);
        // The pause and resume stand for the video's activity covering the game and handing back
        // to it.
        d.pause();
        d.resume();
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("GameScreen"), 100));
    }

    /** A guest buys the booster the super-level panel offers, on Google Play, paying or not. */
    private Driver buyTheBooster(boolean pays) throws Exception {
        Driver d = panel(guestHome());
        assertTrue(d.tap("button_booster"));
        assertTrue(d.describe(), d.until(() -> d.find("Double Bulbs") != null, 200));
        // The booster's price button; its label is the text the dialog shows.
        assertTrue(d.tap("$ 30.0"));
        d.frames(5);
        // Completes or declines the Google Play purchase on the server, depending on pays.
        googlePlay(d, server, pays);
        return d;
    }

    /** The paid booster shows on the panel, which then opens the boosted super level. */
    private Driver boostedSuperLevel() throws Exception {
        Driver d = buyTheBooster(true);
        // Only a confirmed payment shows this text; its OK returns to the panel, which then shows
        // the booster's expiry.
        assertTrue(d.describe(), d.until(() -> d.find("Payment Success!") != null, 200));
        assertTrue(d.tap("OK"));
        d.frames(30);
        assertNotNull(d.texts(), d.find("Expires on"));
        assertTrue(d.tap("super_level_text"));
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("GameScreen"), 200));
        return d;
    }

    private static String userId() {
        // The id the game stored on this device, which is the key the server's player records are
        // read by.
        return new GamePrefs().getUserId();
    }

    private JSONObject booster() {
        // Wraps the checked exception so the lookup can run inside the wait lambdas. A record
        // without a booster object also throws here.
        try {
            return server.player(userId()).getJSONObject("booster");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first pull starts the ride's clock and lights a bulb; then shots at the lit bulb until one scores. */
    private void smashALitBulb(Driver d) {
        d.frames(10);
        d.drag(360, 1024, 360, 1050, 3);
        // At most twelve shots; a "+" score popup ends the loop early. The fifty frames after each
        // shot let the marble fly before the next check.
        for (int shot = 0; shot < 12 && d.find("+") == null; shot++) {
            shootAtTheLitBulb(d);
            d.frames(50);
        }
        assertNotNull(d.texts(), d.find("+"));
    }

    /**
     * Pulls the sling straight away from where the lit bulb will be when the marble, at Box2D's top speed of two
     * world units a step, reaches it, and lets go. The world is 100 units high; the sling's pull point is at
     * (unitHeight / 2, 23.5).
     */
    private void shootAtTheLitBulb(Driver d) {
        Bulb lit = null;
        CircularRide ride = null;
        for (Actor a : d.actors()) {
            // A lit bulb has charge 1 or 2; if several qualify, the last one in the actor list is
            // aimed at.
            if (a instanceof Bulb && (((Bulb) a).getCharge() == 1 || ((Bulb) a).getCharge() == 2)) {
                lit = (Bulb) a;
            } else if (a instanceof CircularRide) {
                ride = (CircularRide) a;
            }
        }
        assertNotNull(d.describe(), lit);
        // Pixels per world unit, from the screen height spread over the 100-unit world.
        float scale = Driver.HEIGHT / 100f;
        // Pull point in world units: half the screen width converted to units, at a height of
        // 23.5.
        Vector2 pull = new Vector2(Driver.WIDTH / scale / 2, 23.5f);
        Vector2 target = new Vector2(lit.body.getPosition());
        // Flight time depends on where the bulb will be, and that depends on the flight time.
        // Three passes of guess and correct settle it. Each pass rotates the bulb's current
        // position about the ride's centre by angular velocity / 60 per step. For example, 40
        // units of distance give 20 steps, and at 1.2 rad/s that is a turn of 0.4 rad.
        for (int i = 0; i < 3; i++) {
            float steps = target.dst(pull) / 2;
            target.set(lit.body.getPosition()).sub(ride.center)
                    .rotateRad(ride.rideBody.getAngularVelocity() / 60 * steps).add(ride.center);
        }
        // Release point 11 units from the pull point, on the side away from the target. A target
        // straight above gives a release at (pull x, 12.5).
        Vector2 release = pull.cpy().mulAdd(target.sub(pull).nor(), -11);
        // A grab on the very pixel of the last one counts as a repeated tap.
        grab++;
        // World y grows upwards and screen y grows downwards, so y is flipped against the screen
        // height.
        d.drag(350 + grab, 1024, release.x * scale, Driver.HEIGHT - release.y * scale, 5);
    }
}
