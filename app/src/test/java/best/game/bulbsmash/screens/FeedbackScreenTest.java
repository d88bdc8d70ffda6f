/*
 * Goes from the home screen through settings to the feedback screen, with a GameServer running,
 * and checks both submit paths. An empty submit shows a prompt for three seconds, stays on the
 * screen and leaves the server's last feedback unchanged. A filled submit returns to the home
 * screen with a thank-you, and the server gets the user id, topic and text. The test finds the
 * select box and text field with first() and sets their values directly instead of typing.
 */
package best.game.bulbsmash.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** Feedback from the settings: a topic and a text go to the server; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsSentAndThankedForAnEmptyTextIsRefused() throws Exception {
        // The server is started first so that its last feedback can be read before and after each
        // submit.
        GameServer server = Servers.start();
        Driver d = guestHome();
        assertTrue(d.tap("button_settings"));
        assertTrue(d.until(() -> d.find("Feedback") != null, 60));
        d.frames(60);
        assertTrue(d.tap("Feedback"));
        assertTrue(d.until(() -> d.screenName().equals("FeedbackScreen"), 60));
        d.frames(30);

        // This snapshot is compared by equality after the refused submit and by reference after
        // the accepted one.
        JSONObject before = server.lastFeedback();
        assertTrue(d.tap("button_submit"));
        assertTrue(d.until(() -> d.find("Enter your query or suggestions.") != null, 60));
        assertEquals("FeedbackScreen", d.screenName());
        // The message stands for three seconds over the screen.
        assertTrue(d.until(() -> d.find("Enter your query or suggestions.") == null, 2000));

        // An unchanged last feedback shows that the empty submit sent nothing.
        assertEquals(before, server.lastFeedback());
        SelectBox<String> topic = (SelectBox<String>) first(d, SelectBox.class);
        topic.setSelected("Complaints");
        TextField text = (TextField) first(d, TextField.class);
        text.setText("The weekly timer was stuck, time left = 0");
        assertTrue(d.tap("button_submit"));
        assertTrue(d.until(() -> d.find("Thanks for your feedBack") != null, 60));
        assertEquals("HomeScreen", d.screenName());
        // The check is by reference, so any new object the server stores counts as the new
        // feedback; it is polled for up to 5000.
        assertTrue(d.waitFor(() -> server.lastFeedback() != before, 5000));

        JSONObject sent = server.lastFeedback();
        assertEquals(new GamePrefs().getUserId(), sent.getString("userId"));
        assertEquals("Complaints", sent.getString("feedbackType"));
        assertEquals("The weekly timer was stuck, time left = 0", sent.getString("feedback"));
    }

    private static Actor first(Driver d, Class<?> type) {
        for (Actor a : d.actors()) {
            if (type.isInstance(a)) {
                return a;
            }
        }
        // assertNotNull on null always fails, reporting describe() when no actor of the type is on
        // stage, so the return after it is never reached.
        assertNotNull(d.describe(), null);
        return null;
    }
}
