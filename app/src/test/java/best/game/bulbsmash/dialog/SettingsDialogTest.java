/*
 * From the home screen's settings, two of the three switches are flipped, the server's stored
 * settings are checked, and a relaunched activity is checked for the same states. A switch is
 * found by walking the stage's actors in order to the first ImageButton after the row's label. It
 * is tapped at its centre after converting local coordinates to screen coordinates.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guest;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.home;
import static best.game.bulbsmash.Devices.relaunch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The settings from the home screen's gear: the three switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    @Test
    public void switchesReachTheServerAndStayAfterARestart() throws Exception {
        GameServer server = Servers.start();
        Driver d = guestHome();
        openSettings(d);
        // Sound starts checked; flipping Sound and Notification Sound leaves Vibration alone, so
        // the server should then hold false, false and true.
        assertTrue(toggle(d, "Sound").isChecked());
        tap(d, toggle(d, "Sound"));
        tap(d, toggle(d, "Notification Sound"));
        assertTrue(d.tap("button_back"));
        // The dialog counts as closed once its Vibration row is no longer found.
        assertTrue(d.until(() -> d.find("Vibration") == null, 300));

        // The server's record is polled until gameSound reads false; only then are the other two
        // keys read, once.
        assertTrue(d.waitFor(() -> settingsOf(server).optString("gameSound").equals("false"), 5000));
        JSONObject settings = settingsOf(server);
        assertEquals("false", settings.getString("notificationSound"));
        assertEquals("true", settings.getString("vibration"));

        // The old activity is finished and a new one launched with an empty intent, so the switch
        // states must come back from what was stored.
        d.activity.finish();
        Driver again = home(guest(relaunch(new Intent())));
        openSettings(again);
        assertFalse(toggle(again, "Sound").isChecked());
        assertTrue(toggle(again, "Vibration").isChecked());
        assertFalse(toggle(again, "Notification Sound").isChecked());
    }

    /**
     * Wraps the checked exception so this can be called inside the waitFor lambda.
     */
    private static JSONObject settingsOf(GameServer server) {
        try {
            return server.player(new GamePrefs().getUserId()).getJSONObject("settings");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void openSettings(Driver d) {
        assertTrue(d.tap("button_settings"));
        assertTrue(d.until(() -> d.find("Notification Sound") != null, 60));
        // Sixty frames let the dialog settle before switch positions are read for tapping.
        d.frames(60);
    }

    /** The switch in the row of that name. */
    private static ImageButton toggle(Driver d, String row) {
        // The row's label must exist; otherwise the failure lists the screen's texts.
        Actor label = d.find(row);
        assertNotNull(d.texts(), label);
        boolean after = false;
        // Relies on actors listing the label before its own switch: the first ImageButton after
        // the label is taken.
        for (Actor a : d.actors()) {
            if (a == label) {
                after = true;
            } else if (after && a instanceof ImageButton) {
                return (ImageButton) a;
            }
        }
        // Reached when no ImageButton follows the label.
        throw new AssertionError("no switch after " + row);
    }

    private static void tap(Driver d, Actor a) {
        // The centre in the actor's own coordinates is turned into stage coordinates, then into
        // screen coordinates, because Driver.tap takes screen points.
        Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        a.getStage().stageToScreenCoordinates(p);
        d.tap(p.x, p.y);
        d.frames(5);
    }
}
