package best.game.bulbsmash.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.Devices;
import best.game.bulbsmash.ui.TurnTracker;
import device.Driver;

/** What a match's result moves from the player's coins, at a bet of 1000. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    private Driver d;

    @Test
    public void theMarginOfTheBetMovesAtMostAllOfItEqualPointsGoToTheQuickerAndALeaverLosesTheBet() {
        d = Devices.guestHome();
        // The lobby loads the multiplayer atlases the result screen draws from.
        assertTrue(d.tap("multiplayer_bulbs"));
        assertTrue(d.until(() -> d.screenName().equals("LeagueScreen"), 300));
        assertEquals(200, settle(110, 30000, 90, 30000, "WIN", -1));
        assertEquals(1000, settle(160, 30000, 40, 30000, "WIN", -1));
        assertEquals(-400, settle(30, 9000, 70, 30000, "LOSS", -1));
        // Whole seconds count: 7.999 s beats 8 s, 12.001 s ties 12.999 s.
        assertEquals(100, settle(50, 7999, 50, 8000, "WIN", -1));
        assertEquals(-100, settle(50, 9000, 50, 8999, "LOSS", -1));
        assertEquals(0, settle(50, 12001, 50, 12999, "TIE", -1));
        // The opponent left, then the player.
        assertEquals(1000, settle(0, 0, 90, 30000, "WIN", 1));
        assertEquals(-1000, settle(90, 30000, 0, 0, "LOSS", 0));
    }

    /** The coins the result screen of such a match moves. */
    private int settle(int score, long millis, int opponentScore, long opponentMillis, String kind, int forfeit) {
        int before = BulbSmashGame.instance.settings.getCoins();
        Gdx.app.postRunnable(() -> new ResultScreen(new MultiplayerGame(BulbSmashGame.instance, 1),
                record(score, millis), record(opponentScore, opponentMillis), kind, forfeit));
        d.frame();
        return BulbSmashGame.instance.settings.getCoins() - before;
    }

    private static TurnTracker record(int score, long millis) {
        TurnTracker record = new TurnTracker(null, Arrays.asList(new Image(), new Image(), new Image(), new Image()),
                1000, "Ravi", null);
        record.setScore(score);
        record.setTotalTime(millis);
        return record;
    }
}
