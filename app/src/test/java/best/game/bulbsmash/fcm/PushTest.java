/*
 * Push messages are sent as key-value pairs through the Devices push helper, and the posted
 * notifications are read through the application's shadow NotificationManager. The tests check the
 * shown text, the screenName the tap intent carries, that two pushes stay separate, that a push
 * without sound is shown during the day, and that a CALLBACK message resets the game's coins to
 * the server's count.
 */
package best.game.bulbsmash.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.push;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** A push message's notification, the screen its tap opens, and the CALLBACK message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private GameServer server;

    @Before
    public void servers() {
        server = Servers.start();
    }

    /**
     * Package-wide so HourlyBonusTest can read the same list.
     */
    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aPushShowsItsMessageAndItsTapOpensTheGameOnThePageItNames() {
        // Arguments alternate key and value; screenName names the page the tap should open.
        push("imageUrl", "", "message", "The weekly league ends tonight", "sound", "true", "screenName", "LEAGUE");
        Notification notification = notifications().get(0);
        assertEquals("The weekly league ends tonight", notification.extras.getString(Notification.EXTRA_TEXT));

        // The launcher takes the screen's name to the page (see HomeScreenTest for the pages).
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), tap.getComponent().getClassName());
        assertEquals("LEAGUE", tap.getStringExtra("screenName"));
    }

    @Test
    public void twoPushesStayApartAndEachTapOpensItsOwnPage() throws Exception {
        push("imageUrl", "", "message", "The weekly league ends tonight", "sound", "false", "screenName", "LEAGUE");
        // Pauses 5 ms between the two pushes, so they are not posted in the same millisecond.
        Thread.sleep(5);
        push("imageUrl", "", "message", "New boosters in the shop", "sound", "false", "screenName", "SHOP");
        assertEquals(2, notifications().size());
        for (Notification notification : notifications()) {
            Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
            String text = notification.extras.getString(Notification.EXTRA_TEXT);
            // Each notification is matched to its page by its text: the one mentioning the shop
            // opens SHOP, the other LEAGUE.
            assertEquals(text, text.contains("shop") ? "SHOP" : "LEAGUE", tap.getStringExtra("screenName"));
        }
    }

    @Test
    public void aPushWithoutASoundIsShownInTheDay() {
        // The default zone is saved and restored in finally, so later tests run in it.
        TimeZone zone = TimeZone.getDefault();
        // A zone in which it is now noon, outside the quiet hours.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
        try {
            // No sound key is given; it is posted while the shifted zone is in effect.
            push("imageUrl", "", "message", "Your daily bonus is ready", "screenName", "LEAGUE");
        } finally {
            TimeZone.setDefault(zone);
        }
        // Read after the zone is restored, which has no effect on a notification already posted.
        assertEquals("Your daily bonus is ready", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aCallbackMessageSyncsTheGameWithTheServer() throws Exception {
        Driver d = guestHome();
        final AndroidLauncher launcher = (AndroidLauncher) d.activity;
        // The server's count is read first, as the value the game should come back to.
        final int coins = server.player(new GamePrefs().getUserId()).getInt("coins");
        // The local count is set to 5, so a sync is needed to make it match the server.
        launcher.gameBridge.setCoins(5);
        push("imageUrl", "", "message", "", "sound", "false", "screenName", "CALLBACK");
        // Waits until the CALLBACK push has brought the local coins back to the server's count.
        assertTrue(d.waitFor(() -> launcher.gameBridge.getCoins() == coins, 5000));
    }
}
