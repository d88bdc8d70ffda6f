/*
 * Robolectric tests that drive the game from the home screen into its ad screens and check which
 * activity the game starts next. nextScreen waits for a started intent and returns the class name
 * of its component.
 */
package best.game.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guest;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.home;
import static best.game.bulbsmash.Devices.relaunched;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;

import com.paytm.pgsdk.PaytmPGService;

import device.Driver;
import device.Servers;
import server.GameServer;

/** The ads: the interstitial on leaving, the offer wall in redeem. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static String nextScreen(final Driver d) {
        // Peeking first lets the test wait without consuming the intent. getNextStartedActivity
        // then takes that intent off the shadow's queue, so a missing launch fails here rather
        // than on a null intent.
        assertTrue(d.waitFor(() -> Shadows.shadowOf(d.activity).peekNextStartedActivity() != null, 3000));
        Intent started = Shadows.shadowOf(d.activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void leavingTheGameShowsTheExitAd() {
        Driver d = guestHome();
        d.back();
        // Lets the exit dialog appear before its YES button is tapped.
        d.frames(30);
        assertTrue(d.tap("YES"));
        assertEquals("com.google.android.gms.ads.AdActivity", nextScreen(d));
    }

    @Test
    public void aPlayerWhoBoughtABoosterIsOfferedTheWallInRedeem() throws Exception {
        GameServer server = Servers.start();
        // Set for this test only and cleared in finally, so later tests see the setting unset.
        server.setting("ratePromptLevel", 3);
        try {
            Driver d = guestHome();
            assertTrue(d.tap("shop"));
            assertTrue(d.until(() -> d.find("Double Bulbs") != null, 300));
            d.frames(10);
            assertTrue(d.tap("Double Bulbs"));
            assertTrue(d.until(() -> d.find("Paytm") != null, 100));
            // The test server confirms the transaction the payment SDK will use next, before the
            // payment button is tapped, so the purchase can finish as paid.
            server.confirmPayment(PaytmPGService.payNextTransaction());
            assertTrue(d.tap("Paytm"));
            assertTrue(d.describe(), d.until(() -> d.find("Payment Success!") != null, 600));
            // Ends this launch so the relaunch below starts a new activity on the same install.
            d.activity.finish();

            // The next launch config tells that the player has used a booster.
            Driver again = home(guest(relaunched()));
            assertTrue(again.tap("0"));
            assertTrue(again.until(() -> again.find("supersonicbutton") != null, 100));
            assertTrue(again.tap("supersonicbutton"));
            assertEquals("com.mobvista.msdk.shell.MVActivity", nextScreen(again));
        } finally {
            server.setting("ratePromptLevel", null);
        }
    }
}
