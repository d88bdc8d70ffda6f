/*
 * Opens the terms page from the settings dialog and checks that it loads in the game's own web
 * view activity. The intent the tap started is used to build that activity, and the URL its web
 * view last loaded is compared.
 */
package best.game.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import device.Driver;

/** A page the game opens in its own web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theTermsOpenInTheWebView() {
        Driver d = guestHome();
        assertTrue(d.tap("button_settings"));
        d.frames(60);
        assertTrue(d.tap("Terms and Condition"));
        // The tap only starts an intent; Robolectric records it instead of launching the activity,
        // so the test builds the activity itself.
        Intent page = Shadows.shadowOf(d.activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web view is the first child of the activity's content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://api.studio.example/app/Terms.html", Shadows.shadowOf(view).getLastLoadedUrl());
    }
}
