package best.game.bulbsmash.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.guestHome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import best.game.bulbsmash.api.GamePrefs;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The leagues after a level: the weekly and daily rank the server answered, and the friends league. */
@RunWith(RobolectricTestRunner.class)
public class LevelResultScreenTest {

    @Test
    public void theResultShowsTheLeagueRanksAndPlayingOnShowsTheFriendsLeague() throws Exception {
        GameServer server = Servers.start();
        Driver d = guestHome();
        assertTrue(d.tap("bulbsmash_text"));
        assertTrue(d.until(() -> d.screenName().equals("LevelSelectScreen"), 60));
        d.frames(30);
        assertTrue(d.tap("Entry Fee 100"));
        assertTrue(d.until(() -> d.find("botton_got_it") != null, 100));
        assertTrue(d.tap("botton_got_it"));
        d.frames(30);
        // The first pull starts the level's minute, which runs out.
        d.drag(360, 1024, 360, 1050, 3);
        d.frames(10);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelResultScreen"), 400));
        JSONObject player = server.player(new GamePrefs().getUserId());
        assertEquals(1, player.getInt("gamePlayed"));
        String weekly = "Rank " + player.getInt("weeklyRank");
        String daily = "Rank " + player.getInt("dailyRank");
        assertTrue(d.describe(), d.until(() -> d.find(weekly) != null && d.find(daily) != null, 400));
        List<String> ranks = new ArrayList<>();
        for (String text : HomeScreenTest.lines(d)) {
            if (text.startsWith("Rank ")) {
                ranks.add(text);
            }
        }
        assertEquals(Arrays.asList(weekly, daily), ranks);

        // A first result points a hand at the bet button for a moment.
        d.until(() -> d.find("hand") != null, 100);
        assertTrue(d.until(() -> d.find("hand") == null, 600));
        assertTrue(d.tap("Bet 100 Coins"));
        String name = player.getString("name");
        assertTrue(d.describe(), d.until(() -> d.find("Friends League") != null && d.find(name) != null, 100));
        assertNotNull(d.find("badge_rank_one"));
        assertTrue(d.tap("button_circle_cross"));
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelScreen"), 100));
    }
}
