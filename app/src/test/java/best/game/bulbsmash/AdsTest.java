package best.game.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;

import device.Driver;

/** The ads: the interstitial on leaving, the offer wall. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static String nextScreen(final Driver d) {
        assertTrue(d.waitFor(() -> Shadows.shadowOf(d.activity).peekNextStartedActivity() != null, 3000));
        Intent started = Shadows.shadowOf(d.activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void leavingTheGameShowsTheExitAd() {
        Driver d = guestHome();
        d.back();
        d.frames(30);
        assertTrue(d.tap("YES"));
        assertEquals("com.google.android.gms.ads.AdActivity", nextScreen(d));
    }

    @Test
    public void theOfferWallOpens() {
        Driver d = guestHome();
        // What the redeem dialog's offer button asks of the device.
        ((AndroidLauncher) d.activity).game.settings.showOfferwall();
        assertEquals("com.mobvista.msdk.shell.MVActivity", nextScreen(d));
    }
}
