package best.game.bulbsmash;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.level2.LevelScreen;
import best.game.bulbsmash.physics.slingshot.Slingshot;
import de.tomgrill.gdxfacebook.a.d;
import device.Driver;
import device.Servers;

/** The ways into the game the job tests share: a registered install, guest play, a Facebook player. */
public final class Devices {
    private Devices() {
    }

    /** Launches a new install and lets its registration and launch config arrive before the surface. */
    static Driver registered() {
        Servers.start();
        Driver d = Driver.launch(AndroidLauncher.class);
        assertTrue(d.waitFor(() -> !new GamePrefs().getGameSeason().isEmpty(), 10000));
        d.surface();
        assertTrue(d.until(() -> d.screenName().equals("LoginScreen"), 600));
        d.frames(10);
        return d;
    }

    static Driver home(Driver d) {
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("HomeScreen"), 3000));
        d.frames(10);
        return d;
    }

    static Driver guest(Driver d) {
        assertTrue(d.tap("button_guest_splash"));
        return d;
    }

    /** A guest on the home screen. */
    public static Driver guestHome() {
        return home(guest(registered()));
    }

    /** A Facebook player of that name on the home screen. */
    static Driver facebookHome(String name) {
        d.setUser("1001", name, "asha@example.com");
        Driver dr = registered();
        assertTrue(dr.tap("button_facebook_splash"));
        dr.frames(5);
        // The sign-in screen covers the game and hands back to it.
        dr.pause();
        dr.resume();
        return home(dr);
    }

    /** A guest on the level select screen. */
    public static Driver levelSelect() {
        Driver d = guestHome();
        assertTrue(d.tap("bulbsmash_bulb"));
        assertTrue(d.until(() -> d.screenName().equals("LevelSelectScreen"), 100));
        d.frames(10);
        return d;
    }

    /** A guest who paid the 100 coins entry fee and plays level 1, past its tutorial. */
    public static Driver levelOne() {
        Driver d = levelSelect();
        assertTrue(d.tap("Entry Fee 100"));
        assertTrue(d.until(() -> d.find("botton_got_it") != null, 300));
        assertTrue(d.tap("botton_got_it"));
        d.frames(10);
        return d;
    }

    /** The level being played: the level2.LevelScreen behind the level screen. */
    public static LevelScreen level(Driver d) {
        try {
            Field f = d.screen().getClass().getDeclaredField("levelView");
            f.setAccessible(true);
            return (LevelScreen) f.get(d.screen());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(d.describe(), e);
        }
    }

    public static Bulb bulb(Driver d, int index) {
        for (Actor a : level(d).getStage().getActors()) {
            if (a instanceof Bulb && ((Bulb) a).index == index) {
                return (Bulb) a;
            }
        }
        throw new AssertionError("no bulb " + index);
    }

    private static int grabs;

    /**
     * Pulls the slingshot straight away from the bulb and lets go, and lets the marble fly: it
     * leaves the sling toward the bulb. The sling ignores a grab on the pixel of the touch before.
     */
    public static void shoot(Driver d, Bulb bulb) {
        float scale = 100f / Driver.HEIGHT;
        Vector2 sling = new Vector2(Driver.WIDTH * scale / 2, 20);
        Vector2 aim = bulb.body.getPosition().cpy().sub(sling.x, sling.y + 3.5f).nor();
        Vector2 pull = sling.cpy().mulAdd(aim, -20);
        grabs = (grabs + 1) % 7;
        Slingshot slingshot = (Slingshot) level(d).getBulbManager().getDelegate();
        d.drag(Driver.WIDTH / 2f - 3 + grabs, Driver.HEIGHT - sling.y / scale, pull.x / scale,
                Driver.HEIGHT - pull.y / scale, 8);
        // the marble flies until it leaves the screen, and the sling takes the next one
        assertTrue(d.describe(), d.until(() -> slingshot.state == 0 || !d.screenName().equals("LevelScreen"), 600));
    }

    /** Shoots at the lit bulb until the level is over. */
    public static void win(Driver d) {
        for (int shot = 0; shot < 20 && d.screenName().equals("LevelScreen") && level(d).getPhase() < 4; shot++) {
            for (Actor a : level(d).getStage().getActors()) {
                if (a instanceof Bulb && (((Bulb) a).getCharge() == 1 || ((Bulb) a).getCharge() == 2)) {
                    shoot(d, (Bulb) a);
                    break;
                }
            }
        }
        assertTrue(d.describe(), d.until(() -> d.screenName().equals("LevelResultScreen"), 300));
        d.frames(10);
    }

    /** What the game server holds about the player on this device. */
    public static JSONObject player() {
        try {
            return Servers.start().player(new GamePrefs().getUserId());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
