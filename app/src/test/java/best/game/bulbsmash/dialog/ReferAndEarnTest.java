/*
 * A guest on a build with ratePromptLevel 5 goes from the invite screen to the Refer Shop & Earn
 * page. Each share icon is then tapped, and the activity it starts is checked for a link made from
 * the guest's user id.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHomeWith;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;

/** A cash build's invite page: Refer Shop & Earn shares the player's shop link the server gave. */
@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest {

    @Test
    public void referShopAndEarnSharesThePlayersShopLink() throws Exception {
        Driver d = guestHomeWith("ratePromptLevel", 5);
        // The expected link ends with the guest's user id, which GamePrefs holds once guestHome
        // has run.
        String link = "http://share.example/shop?ref=" + new GamePrefs().getUserId();
        assertTrue(d.tap("invite_button"));
        assertTrue(d.until(() -> d.screenName().equals("InviteScreen"), 60));
        d.frames(30);
        assertTrue(d.tap("Refer Shop & Earn"));
        assertTrue(d.until(() -> d.find("Your friends' shopping through your link earns you Paytm cash.") != null, 60));
        d.frames(30);

        // One shadow is used for both taps, so each started activity is read from the same queue
        // in turn.
        ShadowActivity activity = Shadows.shadowOf(d.activity);
        assertTrue(d.tap("icon_others"));
        d.frames(5);
        // The started activity is a chooser whose EXTRA_INTENT holds the share intent; the shared
        // text may have words before the link, so only its end is checked.
        Intent others = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(others.getStringExtra(Intent.EXTRA_TEXT), others.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // Without the Facebook app, Facebook's share dialog shares the link.
        assertTrue(d.tap("icon_facebook"));
        // The Facebook share is awaited with waitFor and 3000, not with frames, until some
        // activity has been started.
        assertTrue(d.waitFor(() -> activity.peekNextStartedActivity() != null, 3000));
        Intent facebook = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(facebook);
        // Facebook's share carries the link alone, so its text must equal it exactly.
        assertEquals(link, facebook.getStringExtra(Intent.EXTRA_TEXT));
    }
}
