/*
 * Purchase flows in the shop are tested, from picking a product to each payment choice and the
 * server's record of the pick. Each test but one runs with ratePromptLevel set to 3; the helper
 * opens the shop, waits for the product to load, picks it, and waits for the payment options.
 * Payments are queued with the payment SDK classes, and the server is told to confirm them only
 * where a payment should succeed.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.guestHomeWith;
import static best.game.bulbsmash.Devices.profileSeen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.Checkout;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The shop: products from the server, the payment choices, and what the stores and the server make of a pick. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private GameServer server;

    /**
     * Before each test, starts the server and sets ratePromptLevel to 3.
     */
    @Before
    public void paytmBuild() throws Exception {
        server = Servers.start();
        server.setting("ratePromptLevel", 3);
    }

    /**
     * Clears ratePromptLevel after each test.
     */
    @After
    public void plainBuild() throws Exception {
        server.setting("ratePromptLevel", null);
    }

    /**
     * Waits up to 300 frames for the product, which the shop lists only after it has loaded, then
     * picks it and waits for the payment choices.
     */
    private static Driver pick(Driver d, String product) {
        assertTrue(d.tap("shop"));
        assertTrue(d.describe(), d.until(() -> d.find(product) != null, 300));
        d.frames(10);
        assertTrue(d.tap(product));
        assertTrue(d.until(() -> d.find("Pick a payment option:") != null, 100));
        return d;
    }

    @Test
    public void aPickPaidWithPaytmIsReportedAndTheCoinsArrive() throws Exception {
        Driver d = pick(guestHome(), "1000 Coins");
        String userId = new GamePrefs().getUserId();
        for (String option : new String[] {"Google Play", "Paytm", "Others", "Wallet"}) {
            assertNotNull(d.texts(), d.find(option));
        }
        // Razorpay's checkout goes unpaid.
        assertTrue(d.tap("Others"));
        // No Razorpay payment is queued, so the checkout fails and the dialog closes by itself.
        assertTrue(d.until(() -> d.texts().contains("Payment failed"), 100));
        assertTrue(d.until(() -> d.find("Pick a payment option:") == null, 300));

        // The product is picked again for a second attempt.
        assertTrue(d.tap("1000 Coins"));
        assertTrue(d.until(() -> d.find("Paytm") != null, 100));
        // The next Paytm transaction is queued and the server told to confirm it before the tap,
        // so the server's verification succeeds.
        server.confirmPayment(PaytmPGService.payNextTransaction());
        assertTrue(d.tap("Paytm"));
        assertTrue(d.describe(), d.until(() -> d.find("Payment Success!") != null, 600));
        assertTrue(d.tap("OK"));
        // The guest starts with 1000 coins; the 1000 bought make 2000.
        assertTrue(d.describe(), d.until(() -> d.find("2000") != null, 300));
        JSONObject player = server.player(userId);
        assertEquals(2000, player.getInt("coins"));
        JSONObject purchase = player.getJSONArray("purchases").getJSONObject(0);
        assertEquals("PAYTM", purchase.getString("source"));
        // The purchase is recorded with Paytm as its source and the shop as where it was made.
        assertEquals("SHOP", purchase.getString("purchaseSource"));
    }

    @Test
    public void aPickPaidWithRazorpayIsReportedAndTheCoinsArrive() throws Exception {
        Driver d = pick(guestHome(), "1000 Coins");
        String userId = new GamePrefs().getUserId();
        // Same as the Paytm case, with the next Razorpay payment queued and confirmed.
        server.confirmPayment(Checkout.payNextPayment());
        assertTrue(d.tap("Others"));
        assertTrue(d.describe(), d.until(() -> d.find("Payment Success!") != null, 600));
        assertTrue(d.tap("OK"));
        assertTrue(d.describe(), d.until(() -> d.find("2000") != null, 300));
        JSONObject purchase = server.player(userId).getJSONArray("purchases").getJSONObject(0);
        assertEquals("RAZORPAY", purchase.getString("source"));
    }

    @Test
    public void aPayPalBuildPlayerWhoseBalanceCoversThePickPaysFromTheWallet() throws Exception {
        // This test runs the latestVersion build instead, so the setting from @Before is cleared
        // first.
        server.setting("ratePromptLevel", null);
        Driver d = guestHomeWith("latestVersion", 3);
        String userId = new GamePrefs().getUserId();
        // A PayPal prize of 4200 is paid into the wallet, enough to cover the pick.
        server.payPrize(userId, 0, 4200);
        pick(profileSeen(d), "1000 Coins");
        assertTrue(d.tap("Wallet"));
        assertTrue(d.describe(), d.until(() -> d.find("Successfull Payment") != null, 600));
        assertTrue(d.tap("OK"));
        // Waits for 3200 to appear on screen after the wallet payment.
        assertTrue(d.describe(), d.until(() -> d.find("3200") != null, 300));
        JSONObject purchase = server.player(userId).getJSONArray("purchases").getJSONObject(0);
        assertEquals("PAYPAL_WALLET", purchase.getString("source"));
    }

    @Test
    public void aWalletShortOfThePriceOrAPaymentTheServerCannotVerifyBringsNothing() throws Exception {
        // On the default build the guest's wallet is empty, so the wallet choice must fail.
        Driver d = pick(guestHome(), "1000 Coins");
        String userId = new GamePrefs().getUserId();
        assertTrue(d.tap("Wallet"));
        assertTrue(d.until(() -> d.find("Insufficient Fund!") != null, 100));
        // The notice closes by itself within 2000 frames, leaving the payment choices usable
        // again.
        assertTrue(d.until(() -> d.find("Insufficient Fund!") == null, 2000));

        // Paid at Paytm, but the server has no word of it.
        PaytmPGService.payNextTransaction();
        // The server was never told to confirm the Paytm payment, so the game reports it as
        // pending.
        assertTrue(d.tap("Paytm"));
        assertTrue(d.describe(), d.until(() -> d.find("Payment Pending!") != null, 600));
        JSONObject player = server.player(userId);
        // Coins stay at the starting 1000, and nothing is recorded as bought.
        assertEquals(1000, player.getInt("coins"));
        assertEquals(0, player.getJSONArray("purchases").length());
    }
}
