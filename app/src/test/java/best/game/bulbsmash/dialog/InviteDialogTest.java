/*
 * Opens the Facebook friend checklist from the home screen's coins and checks who gets recorded as
 * invited, and whether the invite coins are paid. Six friends are set up before each test;
 * checklist opens the dialog with none invited yet. player and invited read the server's record
 * back, turning checked exceptions into unchecked ones for use in waits. type focuses the search
 * field and sends letter key events.
 */
package best.game.bulbsmash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static best.game.bulbsmash.Devices.facebookHome;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import best.game.bulbsmash.api.GamePrefs;
import de.tomgrill.gdxfacebook.a.d;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The Facebook friend checklist behind the home screen's coins: invite enough friends and earn coins. */
@RunWith(RobolectricTestRunner.class)
public class InviteDialogTest {
    private GameServer server;

    @Before
    public void friends() {
        server = Servers.start();
        d.clearFriends();
        for (int i = 1; i <= 6; i++) {
            // Odd numbers get Meena and even numbers get Ravi: Meena 1, Ravi 2, up to Ravi 6.
            d.addFriend("f" + i, (i % 2 == 0 ? "Ravi " : "Meena ") + i);
        }
    }

    @Test
    public void invitingEnoughFriendsEarnsTheInviteCoins() throws Exception {
        Driver dr = checklist();
        int coins = player().getInt("coins");
        assertTrue(dr.tap("button_invite_blue"));
        // All six were ticked, which is enough for the 100 invite coins.
        assertTrue(dr.waitFor(() -> invited().size() == 6, 5000));
        assertEquals(coins + 100, player().getInt("coins"));
        assertTrue(dr.texts(), dr.until(() -> dr.find(String.valueOf(coins + 100)) != null, 300));
    }

    @Test
    public void searchAndSelectAllPickWhomToInvite() throws Exception {
        Driver dr = checklist();
        int coins = player().getInt("coins");
        // After "ra" is typed, the list keeps the Ravi rows and drops the Meena rows.
        type(dr, "ra");
        assertNull(dr.texts(), dr.find("Meena 1"));
        assertNotNull(dr.find("Ravi 2"));
        // Select-all was on: off unticks every row, then one row is ticked.
        assertTrue(dr.tap("button_select_all_off"));
        dr.frames(5);
        assertTrue(dr.tap("Ravi 4"));
        dr.frames(5);
        assertTrue(dr.tap("button_invite_blue"));
        // One friend is below the minimum of five, so a message shows; the invite is still
        // recorded, but no coins are paid.
        assertTrue(dr.until(() -> dr.find("You have to invite minimum 5 friends to play earn coins.") != null, 300));
        assertTrue(dr.waitFor(() -> invited().size() == 1, 5000));
        assertEquals("Ravi 4", invited().get(0));
        assertEquals(coins, player().getInt("coins"));
    }

    /** A Facebook player on the home screen taps the coins: the friends not yet invited, all ticked. */
    private Driver checklist() {
        Driver dr = facebookHome("Asha Rao");
        assertTrue(dr.tap("coin_two"));
        // Meena 5 shows once the list has loaded; the ten frames after it let the rows settle.
        assertTrue(dr.until(() -> dr.find("Meena 5") != null, 120));
        dr.frames(10);
        assertEquals(0, invited().size());
        return dr;
    }

    private JSONObject player() {
        try {
            return server.player(new GamePrefs().getUserId());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Server stores friends by display name, so the list can be compared with the names on screen.
     */
    private List<String> invited() {
        List<String> names = new ArrayList<>();
        try {
            JSONArray friends = player().getJSONArray("invitedFriends");
            for (int i = 0; i < friends.length(); i++) {
                names.add(friends.getString(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** Types into the search field as the keyboard does. */
    private static void type(Driver dr, String text) {
        for (Actor a : dr.actors()) {
            if (a instanceof TextField) {
                // Point (5, 5) inside the field, taken to stage and then screen coordinates, so
                // the tap lands on the field and focuses it.
                Vector2 p = a.localToStageCoordinates(new Vector2(5, 5));
                a.getStage().stageToScreenCoordinates(p);
                dr.tap(p.x, p.y);
            }
        }
        View view = ((AndroidGraphics) dr.activity.getGraphics()).getView();
        for (char c : text.toUpperCase().toCharArray()) {
            // Letter key codes run in order from KEYCODE_A, so only A to Z map correctly. The text
            // is upper-cased first, and "ra" sends KEYCODE_R, then KEYCODE_A.
            int code = KeyEvent.KEYCODE_A + c - 'A';
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            dr.frames(3);
        }
        dr.frames(10);
    }
}
