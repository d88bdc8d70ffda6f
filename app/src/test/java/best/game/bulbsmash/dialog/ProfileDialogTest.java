/*
 * Opens the profile from the player's guest name on home and checks that its labels show the
 * server's record: name, coins, season, win percentage and smashed bulbs. It also counts the star
 * labels against the friends' ranking.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.ui.RankLabel;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The profile from the home screen: what the server holds on the player and the friends' ranking. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {

    @Test
    public void theProfileShowsTheServersRecordAndFriends() throws Exception {
        GameServer server = Servers.start();
        Driver d = guestHome();
        String userId = new GamePrefs().getUserId();
        // The guest's name label reads "Guest" followed by the user id.
        assertTrue(d.tap("Guest" + userId));
        assertTrue(d.describe(), d.until(() -> d.find("Account") != null, 600));
        d.frames(10);

        JSONObject player = server.player(userId);
        List<String> texts = new ArrayList<>();
        List<String> stars = new ArrayList<>();
        for (Actor a : d.actors()) {
            texts.add(Driver.text(a));
            // Star counts are told apart from other labels by their RankLabel type.
            if (a instanceof RankLabel) {
                stars.add(Driver.text(a));
            }
        }
        assertTrue(d.texts(), texts.contains(player.getString("name")));
        assertTrue(d.texts(), texts.contains(String.valueOf(player.getInt("coins"))));
        assertTrue(d.texts(), texts.contains(player.getString("seasonName")));
        assertTrue(d.texts(), texts.contains(player.getInt("winPercentage") + "%"));
        assertTrue(d.texts(), texts.contains(String.valueOf(player.getInt("totalBulbSmashed"))));
        // The player's own stars, then a star for each friend in the ranking (the player is one).
        assertEquals(d.texts(), 1 + player.getJSONArray("friendsRatingRanking").length(), stars.size());
        // The first star label is the player's own total rating.
        assertEquals(String.valueOf(player.getInt("totalRating")), stars.get(0));
    }
}
