package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.home;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import best.game.bulbsmash.config.GameState;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The home screen's offers: the cross-promoted game and the server's popup for the cash app. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

    @Test
    public void afterTheLevelsTheHomeScreenPromotesTheOtherGame() {
        Driver d = guestHome();
        assertTrue(d.tap("bulbsmash_text"));
        assertTrue(d.until(() -> d.screenName().equals("LevelSelectScreen"), 60));
        d.frames(30);
        d.back();
        home(d);
        // The promoted game's logo beside the league box.
        Actor logo = null;
        for (Actor a : d.actors()) {
            if (a instanceof ImageButton && Driver.text(a).isEmpty()) {
                logo = a;
            }
        }
        assertNotNull(d.describe(), logo);
        Vector2 p = logo.localToStageCoordinates(new Vector2(logo.getWidth() / 2, logo.getHeight() / 2));
        logo.getStage().stageToScreenCoordinates(p);
        d.tap(p.x, p.y);
        assertTrue(d.until(() -> d.find("Cricket Champ") != null, 60));
        d.frames(30);
        assertTrue(d.tap("OPEN"));
        d.frames(5);
        Intent open = Shadows.shadowOf(d.activity).getNextStartedActivity();
        assertEquals("fb-messenger://m.me/examplegamepage?game=examplegame", open.getDataString());
    }

    @Test
    public void theServersPopupOffersTheCashAppDownload() throws Exception {
        GameServer server = Servers.start();
        String apk = System.getProperty("bulbsmash.server") + "apk/bulbsmashcash3.apk";
        server.configure("popup", new JSONObject().put("popupTitle", "Bulb Smash Cash")
                .put("popupMessage", "Win real cash in the new app").put("popupImage", "Download")
                .put("popupType", "APK_DOWNLOAD").put("popupButton", apk).put("popupId", "true"));
        Driver d;
        try {
            d = guestHome();
        } finally {
            server.configure("popup", null);
        }
        assertNotNull(d.texts(), d.find("Bulb Smash Cash"));
        assertNotNull(d.find("Win real cash in the new app"));
        assertTrue(d.tap("Download"));
        try {
            assertTrue(d.texts(), d.until(() -> d.find("% downloaded..") != null, 60));
        } finally {
            // The download's progress notice waits for the whole file.
            GameState.downloadProgress = 100;
        }
    }
}
