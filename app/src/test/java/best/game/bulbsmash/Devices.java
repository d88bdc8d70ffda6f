package best.game.bulbsmash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.fcm.MyAndroidFirebaseMsgService;
import best.game.bulbsmash.helper.Preferences;
import best.game.bulbsmash.inappbillingv3.PurchasePassportActivity;
import best.game.bulbsmash.model.Product;

import com.android.vending.billing.InAppBillingService;
import com.google.firebase.messaging.a_2;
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
        Driver d = Driver.launch(AndroidLauncher.class);
        assertTrue(d.waitFor(() -> !new GamePrefs().getGameSeason().isEmpty(), 10000));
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
        server.configure(setting, value);
        try {
            return guestHome();
        } finally {
            server.configure(setting, null);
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
    static void googlePlay(Driver dr, GameServer server, boolean pays) throws JSONException {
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

    /**
     * Buys the launch config's product of that category through Google Play, as the shop's Google button does, and
     * returns the purchase token once Play's screen has closed; the server confirms the token first when paid.
     */
    public static String buyWithGooglePlay(Driver d, String category, boolean paid) throws JSONException {
        Product product = null;
        for (Product each : GameState.levelList) {
            product = each.getCategory().equals(category) ? each : product;
        }
        if (paid) {
            InAppBillingService.getInstance().payNextPurchase();
        }
        AndroidLauncher launcher = (AndroidLauncher) d.activity;
        launcher.game.settings.purchaseWithGooglePlay(product);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        PurchasePassportActivity play = Robolectric.buildActivity(PurchasePassportActivity.class, started.intent).setup().get();
        d.frames(5);
        String json = Preferences.getInstance(launcher).getInAppJson();
        String token = json.isEmpty() ? "" : new JSONObject(json).getString("purchaseToken");
        if (paid) {
            Servers.start().confirmPayment(token);
        }
        Shadows.shadowOf(launcher).receiveResult(started.intent, Shadows.shadowOf(play).getResultCode(),
                Shadows.shadowOf(play).getResultIntent());
        return token;
    }
}
