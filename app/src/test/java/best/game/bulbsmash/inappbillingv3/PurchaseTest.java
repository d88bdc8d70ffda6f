package best.game.bulbsmash.inappbillingv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.buyWithGooglePlay;
import static best.game.bulbsmash.Devices.guestHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.helper.Preferences;
import device.Driver;
import device.Servers;
import server.GameServer;

/** Buying through Google Play: PurchasePassportActivity, the store's answer and the report to the server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private GameServer server;

    @Before
    public void servers() {
        server = Servers.start();
    }

    @Test
    public void aPaidGooglePlayPurchaseIsReportedToTheServerAndACancelledOneIsNot() throws Exception {
        final Driver d = guestHome();
        String userId = new GamePrefs().getUserId();

        assertEquals("", buyWithGooglePlay(d, "BOOSTER", false));
        d.frames(30);
        assertEquals(0, server.player(userId).getJSONArray("purchases").length());

        String token = buyWithGooglePlay(d, "BOOSTER", true);
        assertTrue(d.until(() -> d.find("Payment Success!") != null, 600));
        JSONArray purchases = server.player(userId).getJSONArray("purchases");
        assertEquals(1, purchases.length());
        JSONObject purchase = purchases.getJSONObject(0);
        assertEquals("GOOGLE", purchase.getString("source"));
        assertEquals(token, purchase.getString("purchaseToken"));
        // Reported, the purchase is no longer kept for a retry.
        assertEquals("", Preferences.getInstance(d.activity).getInAppJson());
    }
}
