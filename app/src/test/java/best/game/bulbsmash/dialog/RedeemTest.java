/*
 * A guest player is brought to the wallet's redeem dialog by one helper, and each test then cashes
 * out and checks both the screen and the server's player record. The helper turns on a build
 * setting on the server and stores its name in a field, so the @After step can switch it off after
 * each test. A league prize is paid through the server for the guest the helper just created. The
 * prize arrives before the profile is opened, so the wallet already holds it when the dialog
 * appears.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.profileSeen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** Redeem: a league prize in the wallet is cashed out to a Paytm number or a PayPal id from the home screen's wallet. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private GameServer server;
    /**
     * Name of the build setting the last redeem call turned on; plainBuild clears it.
     */
    private String build;

    /**
     * Runs before each test, so the server is up before any helper touches it.
     */
    @Before
    public void servers() {
        server = Servers.start();
    }

    /**
     * Clears the build setting redeem switched on, so the next test starts from a plain build.
     */
    @After
    public void plainBuild() throws Exception {
        server.setting(build, null);
    }

    /** A player of that build whose prize the profile has brought, before the wallet's redeem dialog. */
    private Driver redeem(String build, int payTmCash, int payPalCash) throws Exception {
        // Stored before the setting is applied, so plainBuild can undo it even when a later step
        // of this helper fails.
        this.build = build;
        server.setting(build, 3);
        Driver d = guestHome();
        // Paid after guestHome, once GamePrefs holds the guest's user id; the two amounts go to
        // the Paytm and PayPal balances.
        server.payPrize(new GamePrefs().getUserId(), payTmCash, payPalCash);
        // From the home screen whose profile has been seen, tapping the text "0" leads to the
        // redeem dialog, awaited by its REDEEM text.
        assertTrue(profileSeen(d).tap("0"));
        assertTrue(d.until(() -> d.find("REDEEM") != null, 100));
        return d;
    }

    /**
     * Taps a field by its hint text, then types into it; if the tap fails, the assertion message
     * lists the screen's texts.
     */
    private static void enter(Driver d, String field, String text) {
        assertTrue(d.texts(), d.tap(field));
        d.type(text);
    }

    @Test
    public void aPaytmNumberTypedTwiceCashesOutTheWalletInHundreds() throws Exception {
        // A Paytm balance of 250 is redeemed in hundreds: 200 is requested and 50 stays in the
        // wallet.
        Driver d = redeem("ratePromptLevel", 250, 0);
        // Tapped before any number is entered, the button only shows the validation message.
        assertTrue(d.tap("button_paytm"));
        assertTrue(d.until(() -> d.find("Enter valid mobile number..") != null, 10));

        enter(d, "Enter Mobile No.", "9876543210");
        enter(d, "Re-enter Mobile No.", "9876543210");
        assertTrue(d.tap("button_paytm"));
        assertTrue(d.describe(), d.until(() -> d.find("Your request for 200 to 9876543210 is submitted.") != null, 300));
        // The 50 left over is what the wallet now shows.
        assertNotNull(d.find("50"));
        JSONObject player = server.player(new GamePrefs().getUserId());
        assertEquals(50, player.getInt("payTmBalance"));
        // The first redeem record on the server holds the typed number as msisdn.
        assertEquals("9876543210", player.getJSONArray("redeems").getJSONObject(0).getString("msisdn"));
    }

    @Test
    public void aPaytmBuildAlsoOnPayPalShowsThePaytmBalanceItRedeems() throws Exception {
        // The PayPal build's setting is turned on too, and cleared in finally because plainBuild
        // clears only the setting redeem turned on.
        server.setting("latestVersion", 3);
        try {
            Driver d = redeem("ratePromptLevel", 250, 650);
            // With both settings on and 650 on PayPal, the dialog shows the Paytm 250.
            assertNotNull(d.texts(), d.find("250 = "));
        } finally {
            server.setting("latestVersion", null);
        }
    }

    @Test
    public void aPayPalIdCashesOutTheServersTierInCents() throws Exception {
        // 650 on PayPal: the server's tier of 500 is requested, leaving 150; the redeem record
        // stores the 500 as a string.
        Driver d = redeem("latestVersion", 0, 650);
        enter(d, "Enter PayPal Email-Id", "asha@example.com");
        enter(d, "Re-enter PayPal Email-Id", "asha@example.com");
        assertTrue(d.tap("button_paypal"));
        assertTrue(d.describe(), d.until(() -> d.find("Your request for 500 to asha@example.com is submitted.") != null, 300));
        JSONObject player = server.player(new GamePrefs().getUserId());
        assertEquals(150, player.getInt("payPalBalance"));
        assertEquals("500", player.getJSONArray("redeems").getJSONObject(0).getString("payPalCash"));
    }
}
