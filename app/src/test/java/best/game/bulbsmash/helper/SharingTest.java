package best.game.bulbsmash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import best.game.bulbsmash.WebViewActivity;
import best.game.bulbsmash.api.GamePrefs;
import device.Driver;

/** Pages the game opens (in its web view, the store) and the invites it shares through WhatsApp, Facebook and others. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    @Test
    public void settingsOpenTheTermsInTheWebViewAndRatingInTheStore() {
        Driver d = guestHome();
        assertTrue(d.tap("button_settings"));
        d.frames(60);
        assertTrue(d.tap("Terms and Condition"));
        Intent page = Shadows.shadowOf(d.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://api.studio.example/app/Terms.html", Shadows.shadowOf(view).getLastLoadedUrl());

        assertTrue(d.tap("button_rate_us"));
        Intent store = Shadows.shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=best.game.bulbsmash"), store.getData());
    }

    @Test
    public void theInviteScreenSharesThroughWhatsAppOtherAppsAndFacebook() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        final Driver d = guestHome();
        Shadows.shadowOf(d.activity.getPackageManager()).installPackage(whatsApp);
        assertTrue(d.tap("invite_button"));
        assertTrue(d.until(() -> d.screenName().equals("InviteScreen"), 600));
        d.frames(20);
        String invite = new GamePrefs().getInviteText();

        assertTrue(d.tap("WhatsApp"));
        Intent toWhatsApp = Shadows.shadowOf(d.activity).getNextStartedActivity();
        assertEquals("com.whatsapp", toWhatsApp.getPackage());
        assertEquals(invite, toWhatsApp.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(toWhatsApp.getParcelableExtra(Intent.EXTRA_STREAM).toString()).isFile());

        assertTrue(d.tap("Others"));
        Intent chooser = Shadows.shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent toOthers = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(invite, toOthers.getStringExtra(Intent.EXTRA_TEXT));

        // Without the Facebook app, Facebook's share dialog shares the invite's link.
        assertTrue(d.tap("button_facebook_splash"));
        assertTrue(d.waitFor(() -> Shadows.shadowOf(d.activity).peekNextStartedActivity() != null, 3000));
        Intent shared = Shadows.shadowOf(d.activity).getNextStartedActivity();
        Intent toFacebook = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        String fbInvite = new GamePrefs().getFbInviteText();
        assertEquals(fbInvite.substring(fbInvite.indexOf("http")), toFacebook.getStringExtra(Intent.EXTRA_TEXT));
    }
}
