package best.game.bulbsmash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.a_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi2;
import best.game.bulbsmash.fcm.MyAndroidFirebaseMsgService;
import best.game.bulbsmash.helper.Preferences;
import best.game.bulbsmash.inappbillingv3.PurchasePassportActivity;
import best.game.bulbsmash.level2.LevelScreen;
import best.game.bulbsmash.model.Product;
import best.game.bulbsmash.physics.slingshot.Slingshot;
import com.android.vending.billing.InAppBillingService;
import de.tomgrill.gdxfacebook.a.d;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The ways into the game the job tests share: a registered install, guest play, a Facebook player, a store purchase. */
public final class Devices {
    private Devices() {
    }

    /** Launches a new install and lets its registration and launch config arrive before the surface. */
    public static Driver registered() {
        Servers.start();
        // A new device each time, so the server registers a new player.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "device-" + System.nanoTime());
        Driver d = Driver.launch(AndroidLauncher.class);
        assertTrue(d.waitFor(() -> !new GamePrefs().getGameSeason().isEmpty(), 10000));
        return login(d);
    }

    /** The app started again on this install: its launch config (guest play) arrives before the surface. */
    public static Driver relaunched() {
        Driver d = Driver.launch(AndroidLauncher.class);
        assertTrue(d.waitFor(() -> ((AndroidLauncher) d.activity).gameBridge.isGuestLoginEnabled(), 10000));
        return login(d);
    }

    private static Driver login(Driver d) {
        d.surface();
        assertTrue(d.until(() -> d.screenName().equals("LoginScreen"), 600));
        d.frames(10);
        return d;
    }

    /** Starts the installed app again, as from its icon or a notification's intent, once its launch config is in. */
    public static Driver relaunch(Intent intent) {
        Driver d = Driver.launch(AndroidLauncher.class, intent);
        assertTrue(d.waitFor(() -> ((AndroidLauncher) d.activity).gameBridge.isGuestLoginEnabled(), 10000));
        d.surface();
        assertTrue(d.until(() -> d.screenName().equals("LoginScreen"), 600));
        d.frames(10);
        return d;
    }

    public static Driver home(Driver d) {
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("HomeScreen"), 3000));
        d.frames(10);
        return d;
    }

    public static Driver guest(Driver d) {
        assertTrue(d.tap("button_guest_splash"));
        return d;
    }

    /** A guest on the home screen. */
    public static Driver guestHome() {
        return home(guest(registered()));
    }

    /** A guest on the home screen of a server whose launch config carries that setting this once. */
    public static Driver guestHomeWith(String setting, Object value) throws JSONException {
        GameServer server = Servers.start();
        Object was = server.setting(setting, value);
        try {
            return guestHome();
        } finally {
            server.setting(setting, was);
        }
    }

    /** Opens and closes the profile on the home screen, which stores the balances the server holds. */
    public static Driver profileSeen(Driver d) {
        assertTrue(d.tap("Guest" + new GamePrefs().getUserId()));
        assertTrue(d.until(() -> d.find("button_back") != null, 300));
        assertTrue(d.tap("button_back"));
        assertTrue(d.until(() -> d.find("button_back") == null, 300));
        return d;
    }

    /** A Facebook player of that name on the home screen. */
    public static Driver facebookHome(String name) {
        d.setUser("1001", name, "asha@example.com");
        Driver dr = registered();
        assertTrue(dr.tap("button_facebook_splash"));
        dr.frames(5);
        // The sign-in screen covers the game and hands back to it.
        dr.pause();
        dr.resume();
        return home(dr);
    }

    /**
     * Google Play's purchase screen, which the game has just started, covers the game and hands its result back;
     * where the user pays, the store's payment reaches the server.
     */
    public static void googlePlay(Driver dr, GameServer server, boolean pays) throws JSONException {
        ShadowActivity.IntentForResult started = Shadows.shadowOf(dr.activity).getNextStartedActivityForResult();
        assertNotNull(dr.describe(), started);
        dr.pause();
        if (pays) {
            InAppBillingService.getInstance().payNextPurchase();
        }
        Activity store = Robolectric.buildActivity(PurchasePassportActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        if (pays) {
            server.confirmPayment(new JSONObject(Preferences.getInstance(store).getInAppJson()).getString("purchaseToken"));
        }
        Shadows.shadowOf(dr.activity).receiveResult(started.intent, Shadows.shadowOf(store).getResultCode(),
                Shadows.shadowOf(store).getResultIntent());
        dr.resume();
    }

    /** Delivers a push message as Firebase does; its data are given as key, value, key, value... */
    public static void push(String... data) {
        Map<String, String> message = new HashMap<String, String>();
        for (int i = 0; i < data.length; i += 2) {
            message.put(data[i], data[i + 1]);
        }
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).a(new a_2(message));
    }

    /** Reports level 1 won with three stars, as the level result screen does: coins for the weekly league, bulbs for the daily. */
    public static void reportWin(Driver d, int coins, int bulbs) {
        BulbSmashGame game = ((AndroidLauncher) d.activity).game;
        String tid = "" + System.currentTimeMillis();
        new ServerApi2(game).sendGameResult(new GamePrefs().getUserId(), game.settings.encrypt(tid, game.settings.getKey()),
                "1", "100", "" + coins, "WIN", "0", "" + bulbs, "0", "0", "" + bulbs, "1,2", "1,2", "3", "30", "0", "0", tid, null);
    }

    /** A guest on the level select screen, at that level. */
    public static Driver levelSelect(int level) {
        Driver d = guestHome();
        new GamePrefs().setGameLevel(((AndroidLauncher) d.activity).game.settings.encodeValue("" + (level - 1)));
        assertTrue(d.tap("bulbsmash_bulb"));
        assertTrue(d.until(() -> d.find("Level " + level) != null, 100));
        // the tiers scroll to the highest open one
        d.frames(60);
        return d;
    }

    /** A guest who paid that entry fee and plays the level. */
    public static Driver playLevel(int level, int fee) {
        Driver d = levelSelect(level);
        assertTrue(d.tap("Entry Fee " + fee));
        assertTrue(d.until(() -> d.screenName().equals("LevelScreen"), 100));
        d.frames(10);
        return d;
    }

    /** A guest who paid the 100 coins entry fee and plays level 1, past its tutorial. */
    public static Driver levelOne() {
        Driver d = playLevel(1, 100);
        assertTrue(d.until(() -> d.find("botton_got_it") != null, 300));
        assertTrue(d.tap("botton_got_it"));
        d.frames(10);
        return d;
    }

    /** Taps a button of the level result, which shows the friends league first, and closes that. */
    public static void tapPastFriendsLeague(Driver d, String button) {
        assertTrue(d.tap(button));
        assertTrue(d.until(() -> d.find("Friends League") != null, 100));
        assertTrue(d.tap("button_circle_cross"));
    }

    /** The level being played: the level2.LevelScreen behind the level screen. */
    public static LevelScreen level(Driver d) {
        try {
            Field f = d.screen().getClass().getDeclaredField("levelView");
            f.setAccessible(true);
            return (LevelScreen) f.get(d.screen());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(d.describe(), e);
        }
    }

    public static Bulb bulb(Driver d, int index) {
        for (Actor a : level(d).getStage().getActors()) {
            if (a instanceof Bulb && ((Bulb) a).index == index) {
                return (Bulb) a;
            }
        }
        throw new AssertionError("no bulb " + index);
    }

    private static int grabs;

    /**
     * Pulls the slingshot straight away from the bulb and lets go, and lets the marble fly: it
     * leaves the sling toward the bulb. The sling ignores a grab on the pixel of the touch before.
     */
    public static void shoot(Driver d, Bulb bulb) {
        float scale = 100f / Driver.HEIGHT;
        Vector2 sling = new Vector2(Driver.WIDTH * scale / 2, 20);
        Vector2 aim = bulb.body.getPosition().cpy().sub(sling.x, sling.y + 3.5f).nor();
        Vector2 pull = sling.cpy().mulAdd(aim, -20);
        grabs = (grabs + 1) % 7;
        Slingshot slingshot = (Slingshot) level(d).getBulbManager().getDelegate();
        d.drag(Driver.WIDTH / 2f - 3 + grabs, Driver.HEIGHT - sling.y / scale, pull.x / scale,
                Driver.HEIGHT - pull.y / scale, 8);
        // the marble flies until it leaves the screen, and the sling takes the next one
        assertTrue(d.describe(), d.until(() -> slingshot.state == 0 || !d.screenName().equals("LevelScreen"), 600));
    }

    /** Shoots at the lit bulb until the level is over. */
    public static void win(Driver d) {
        for (int shot = 0; shot < 20 && d.screenName().equals("LevelScreen") && level(d).getPhase() < 4; shot++) {
            for (Actor a : level(d).getStage().getActors()) {
                if (a instanceof Bulb && (((Bulb) a).getCharge() == 1 || ((Bulb) a).getCharge() == 2)) {
                    shoot(d, (Bulb) a);
                    break;
                }
            }
        }
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        d.frames(10);
    }

    /** What the game server holds about the player on this device. */
    public static JSONObject player() {
        try {
            return Servers.start().player(new GamePrefs().getUserId());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
