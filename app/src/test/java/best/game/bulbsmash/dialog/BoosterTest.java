/*
 * Covers buying boosters through the home offer and through the shop, paying by Paytm or from the
 * wallet. It also checks replacing an active booster and the report of an expired one. Each test
 * starts a server with ratePromptLevel set to 3, which the @After clears. Purchases and wallet
 * balances are read back from the server's player record. Expiry is reached by moving the server's
 * clock forward eight days and back again.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guest;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.home;
import static best.game.bulbsmash.Devices.profileSeen;
import static best.game.bulbsmash.Devices.registered;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.paytm.pgsdk.PaytmPGService;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.effects.BoosterEffect;
import device.Driver;
import device.Servers;
import server.GameServer;

/** Boosters: the home screen's offer, buying one, its bar on the super-level panel, and the report when it has run out. */
@RunWith(RobolectricTestRunner.class)
public class BoosterTest {
    private GameServer server;

    @Before
    public void paytmBuild() throws Exception {
        server = Servers.start();
        // Set on the server before any screen is driven; plainBuild sets it back to null after the
        // test.
        server.setting("ratePromptLevel", 3);
    }

    @After
    public void plainBuild() throws Exception {
        server.setting("ratePromptLevel", null);
        // Drops the game's in-memory session so the next test starts without this test's player.
        GameState.session = null;
    }

    @Test
    public void afterTwoSuperLevelsTheOfferedBoosterIsBoughtAndItsBarShowsOnHome() throws Exception {
        Driver d = registered();
        // The super-level count is set in preferences before home is shown, so home already sees
        // two played levels and makes its offer.
        new GamePrefs().setSuperLevelCount(2);
        home(guest(d));
        String userId = new GamePrefs().getUserId();
        assertTrue(d.describe(), d.until(() -> d.find("BUY") != null, 300));
        assertNotNull(d.texts(), d.find("Triple Bulbs"));
        assertNotNull(d.texts(), d.find("Validity:7 days"));
        assertNotNull(d.texts(), d.find("Time:60 Mins"));

        assertTrue(d.tap("BUY"));
        assertTrue(d.until(() -> d.find("Paytm") != null, 100));
        // Paytm must come up as an option before paidWithPaytm taps it.
        paidWithPaytm(d);
        assertTrue(d.tap("OK"));
        assertTrue(d.describe(), d.until(() -> d.find("Expires on") != null, 300));
        // Booster bar must have been laid out with a width, not just added to the stage.
        assertTrue(d.actors().stream().anyMatch(a -> a instanceof BoosterEffect && a.getWidth() > 0));
        JSONObject purchase = server.player(userId).getJSONArray("purchases").getJSONObject(0);
        assertEquals("6", purchase.getString("productId"));
        assertEquals("HOME", purchase.getString("purchaseSource"));
    }

    @Test
    public void aSecondBoosterReplacesTheActiveOneOnlyAfterAskingAndIsPaidFromTheWallet() throws Exception {
        Driver d = guestHome();
        String userId = new GamePrefs().getUserId();
        // Funds the wallet with 100, which the later wallet purchase draws on; 50 is left after
        // it.
        server.payPrize(userId, 100, 0);
        profileSeen(d);
        buy(d, "Double Bulbs");
        paidWithPaytm(d);
        assertTrue(d.tap("OK"));
        assertTrue(d.until(() -> d.find("Expires on") != null, 300));

        buy(d, "Triple Bulbs");
        assertTrue(d.tap("Wallet"));
        assertTrue(d.until(() -> d.find("Continue") != null, 100));
        assertNotNull(d.texts(), d.find("BOOSTER_APJ001 is already active. If you purchase Triple Bulbs, It will replace your existing booster."));
        // Asking about the replacement has not bought anything yet; only the first booster is
        // recorded until Continue is tapped.
        assertEquals(1, server.player(userId).getJSONArray("purchases").length());
        assertTrue(d.tap("Continue"));
        assertTrue(d.describe(), d.until(() -> d.find("Successfull Payment") != null, 600));
        JSONObject player = server.player(userId);
        assertEquals(50, player.getInt("payTmBalance"));
        JSONObject purchase = player.getJSONArray("purchases").getJSONObject(1);
        assertEquals("WALLET", purchase.getString("source"));
        assertEquals("6", purchase.getString("productId"));
    }

    @Test
    public void aBoosterWhoseDaysRanOutIsReportedOnHomeWithTheNextPurchaseAndCanBeBoughtAgain() throws Exception {
        Driver d = guestHome();
        String userId = new GamePrefs().getUserId();
        buy(d, "Double Bulbs");
        paidWithPaytm(d);
        assertTrue(d.tap("OK"));
        assertTrue(d.until(() -> d.find("Expires on") != null, 300));

        // Eight days takes the booster past its validity; the finally moves the clock back even if
        // an assertion fails, so the shifted time does not leak into later checks.
        server.passDays(8);
        try {
            server.payPrize(userId, 100, 0);
            // The expired booster is reported only on home, with the next purchase, here 1000
            // coins paid from the wallet.
            buy(profileSeen(d), "1000 Coins");
            assertTrue(d.tap("Wallet"));
            assertTrue(d.describe(), d.until(() -> d.find("BUY AGAIN") != null, 300));
            assertNotNull(d.texts(), d.find("expired"));
        } finally {
            server.passDays(-8);
        }

        // Buying again offers the boosters.
        assertTrue(d.tap("BUY AGAIN"));
        assertTrue(d.until(() -> d.find("white_dot") != null, 300));
        // Ten frames let the booster list settle before one is tapped.
        d.frames(10);
        assertTrue(d.tap("Triple Bulbs"));
        assertTrue(d.until(() -> d.find("Pick a payment option-Triple Bulbs") != null, 100));
        // Back on the payment options goes back to the boosters.
        d.back();
        assertTrue(d.until(() -> d.find("Pick a payment option-Triple Bulbs") == null, 100));
        // Sixty frames let the payment dialog close fully before Triple Bulbs is tapped again.
        d.frames(60);
        assertTrue(d.tap("Triple Bulbs"));
        assertTrue(d.until(() -> d.find("Pick a payment option-Triple Bulbs") != null, 100));
        assertTrue(d.tap("Wallet"));
        // Home shows what is left in the wallet.
        assertTrue(d.describe(), d.until(() -> d.find("40") != null && Driver.text(d.find("40")).equals("40"), 600));
        JSONObject booster = server.player(userId).getJSONObject("booster");
        // The new booster replaces the expired one in the record, and it starts unexpired.
        assertEquals("BOOSTER_APJ003", booster.getString("boosterType"));
        assertFalse(booster.getBoolean("expired"));
    }

    private void paidWithPaytm(Driver d) {
        // The server is told to confirm the next transaction before the Paytm tap starts it, so
        // that payment ends in success.
        server.confirmPayment(PaytmPGService.payNextTransaction());
        assertTrue(d.tap("Paytm"));
        assertTrue(d.describe(), d.until(() -> d.find("Payment Success!") != null, 600));
    }

    private static void buy(Driver d, String product) {
        assertTrue(d.tap("shop"));
        assertTrue(d.until(() -> d.find(product) != null, 300));
        // Ten frames let the shop's list finish appearing before the product is tapped.
        d.frames(10);
        assertTrue(d.tap(product));
        assertTrue(d.until(() -> d.find("Pick a payment option:") != null, 100));
    }
}
