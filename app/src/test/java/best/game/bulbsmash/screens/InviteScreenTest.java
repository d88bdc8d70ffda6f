/*
 * Opens the invite page from the home screen with WhatsApp installed in Robolectric's package
 * manager, and checks the reward text and three share paths. The WhatsApp and Others buttons are
 * checked through the intents the activity started, taken in order. Facebook is checked through
 * the share dialog's intent started for a result. Feeding that intent a successful result must
 * show the success toast.
 */
package best.game.bulbsmash.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.share.widget.ShareDialog;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;

/** The invite page from the home screen: the reward, and the invite shared to WhatsApp, other apps and Facebook. */
@RunWith(RobolectricTestRunner.class)
public class InviteScreenTest {

    @Test
    public void theInviteIsSharedToWhatsAppOtherAppsAndFacebook() {
        Driver d = guestHome();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing the package is what lets the WhatsApp share target that app.
        Shadows.shadowOf(d.activity.getPackageManager()).installPackage(whatsApp);
        assertTrue(d.tap("invite_button"));
        assertTrue(d.until(() -> d.screenName().equals("InviteScreen"), 60));
        d.frames(30);
        GamePrefs prefs = new GamePrefs();
        // The expected link ends with the user id as its ref.
        String link = "http://share.example/invite?ref=" + prefs.getUserId();
        // The server's reward for an invite (its setting inviteFreeCoins) and its line about it.
        assertNotNull(d.texts(), d.find("350"));
        assertNotNull(d.find("You get them when a friend registers through your link."));

        ShadowActivity activity = Shadows.shadowOf(d.activity);
        assertTrue(d.tap("WhatsApp"));
        d.frames(5);
        // Each call takes the next started intent, so the shares are read in the order they were
        // tapped.
        Intent whatsAppShare = activity.getNextStartedActivity();
        assertEquals("com.whatsapp", whatsAppShare.getPackage());
        assertTrue(whatsAppShare.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        // The WhatsApp share also carries a file URI as its stream.
        assertEquals("file", ((Uri) whatsAppShare.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        assertTrue(d.tap("Others"));
        d.frames(5);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which carries the prefs' invite text.
        Intent others = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(prefs.getInviteText(), others.getStringExtra(Intent.EXTRA_TEXT));

        // Without the Facebook app, the link goes through Facebook's share dialog.
        assertTrue(d.tap("button_facebook_splash"));
        // The one-element array lets the lambda hand back the intent it found.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(d.waitFor(() -> {
            started[0] = activity.getNextStartedActivityForResult();
            // Other activities started for a result are skipped until one with ShareDialog's
            // request code appears, waiting up to 3000.
            return started[0] != null && started[0].requestCode == ShareDialog.REQUEST_CODE;
        }, 3000));
        ShadowActivity.IntentForResult share = started[0];
        Intent facebook = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, facebook.getStringExtra(Intent.EXTRA_TEXT));
        // Sending RESULT_OK back for the share intent is what makes the app show its toast.
        activity.receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        d.frames(5);
        assertTrue(d.describe(), d.waitFor(() -> "Sucessfully shared".equals(ShadowToast.getTextOfLatestToast()), 2000));
    }
}
