/*
 * Checks the home hub against a GameServer started before each test. It covers the coins and
 * wallet taken from the server's record, the weekly and daily countdowns, the league dialogs their
 * tiles open, the rank arrows after another player's win, and the page that a notification's extra
 * opens on relaunch. Reading the stage goes through lines, which collects every actor's text, and
 * timers, which keeps labels shaped like "2D 5H 30M". anotherPlayerWins and post talk to the
 * server over HTTP without the app, board waits for an Android dialog, and launchedWith relaunches
 * the app.
 */
package best.game.bulbsmash.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static best.game.bulbsmash.Devices.guest;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.guestHomeWith;
import static best.game.bulbsmash.Devices.home;
import static best.game.bulbsmash.Devices.relaunch;
import static best.game.bulbsmash.Devices.reportWin;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.R;
import best.game.bulbsmash.api.GameData;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.helper.AesCipher;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The home hub: coins, wallet, the league countdowns and rank arrows, the connection label, and the pages notifications open. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private GameServer server;

    @Before
    public void servers() {
        server = Servers.start();
    }

    @Test
    public void homeShowsTheServersCoinsWalletAndLeagueCountdowns() throws Exception {
        // A rupee cash build shows the Paytm wallet beside the coins.
        Driver d = guestHomeWith("ratePromptLevel", 5);
        // The expected values come from the server's record for this install's user id.
        JSONObject player = server.player(new GamePrefs().getUserId());
        List<String> texts = lines(d);
        assertTrue(d.texts(), texts.contains(String.valueOf(player.getInt("coins"))));
        assertTrue(d.texts(), texts.contains(String.valueOf(player.getInt("payTmBalance"))));
        assertNotNull(d.find("Connected"));

        // The weekly league ends on Monday, the daily one at midnight (UTC).
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        // The timers come in stage order, weekly first and daily second.
        List<String> timers = timers(d);
        assertEquals(d.texts(), 2, timers.size());
        // TemporalAdjusters.next picks a Monday strictly after today, cut to midnight; at noon on
        // a Monday, the end is 6D 12H 0M away.
        assertCountdown(now, now.with(TemporalAdjusters.next(DayOfWeek.MONDAY)).truncatedTo(ChronoUnit.DAYS),
                timers.get(0));
        assertCountdown(now, now.plusDays(1).truncatedTo(ChronoUnit.DAYS), timers.get(1));
    }

    @Test
    public void theLeagueTilesOpenTheWeeklyAndDailyBoardsWithTheirCountdowns() {
        Driver d = guestHome();
        List<String> timers = timers(d);
        // Splitting on non-digits turns "2D 5H 30M" into 2, 5 and 30.
        String[] weekly = timers.get(0).split("\\D+");
        String[] daily = timers.get(1).split("\\D+");

        assertTrue(d.tap("all_league"));
        Dialog board = board(d);
        // The weekly board shows the same days and hours with two digits, as "02d:05h:".
        assertTrue(d.texts(), d.texts().contains(String.format("%02dd:%02dh:", Integer.parseInt(weekly[0]),
                Integer.parseInt(weekly[1]))));
        // The back view closes the dialog before the daily tile is tapped.
        board.findViewById(R.id.iv_back).performClick();
        d.frames(5);

        assertTrue(d.tap("daily_league"));
        assertNotSame(board, board(d));
        // Only the daily hours are matched exactly, because minutes and seconds may tick between
        // the two reads.
        assertTrue(d.texts(), d.texts().matches("(?s).*\\b" + String.format("%02dh:", Integer.parseInt(daily[1]))
                + "\\d\\dm:\\d\\ds.*"));
    }

    @Test
    public void theLeagueArrowsTurnRedWhenAnotherPlayerPassesThePlayer() throws Exception {
        Driver d = guestHome();
        // The test takes an empty entry queue in these settings as the sign that every reported
        // win has reached the server.
        GameData settings = ((AndroidLauncher) d.activity).game.settings;
        reportWin(d, 100, 10);
        assertTrue(d.waitFor(() -> settings.getEntries().isEmpty(), 5000));
        // Another player wins more coins and smashes more bulbs today; the player's next level finds both ranks fallen.
        anotherPlayerWins(1000, 100);
        reportWin(d, 100, 10);
        assertTrue(d.waitFor(() -> settings.getEntries().isEmpty(), 5000));

        // The trip to the invite screen and back brings the home screen up again, where the arrows
        // are read.
        assertTrue(d.tap("invite_button"));
        assertTrue(d.until(() -> d.screenName().equals("InviteScreen"), 60));
        d.back();
        home(d);
        // There are two red arrows, one for the daily rank and one for the weekly rank.
        assertEquals(d.texts(), 2, Collections.frequency(lines(d), "down_red"));
    }

    /** A player on another device registers and wins level 1 with those coins and bulbs, as its game reports it. */
    private static void anotherPlayerWins(int coins, int bulbs) throws Exception {
        // The server's base address comes from a system property.
        String api = System.getProperty("bulbsmash.server") + "game/api/v7/";
        // A nanoTime suffix gives a new androidId, so each run registers a fresh user.
        JSONObject user = new JSONObject(post(api + "user/register", "androidId=other-" + System.nanoTime()));
        String otp = new AesCipher().decryptString(user.getString("otp"), "CIPHER_KEY_PLACEHOLDER");
        // The transaction id also goes into the key: the first three characters of the otp plus
        // tid encrypt the otp, which is URL-encoded as one form field.
        String tid = "" + System.currentTimeMillis();
        post(api + "ANDROID/cross", "userId=" + user.getString("userId") + "&transactionId=" + tid
                + "&level=1&status=WIN&rating=3&winningCoin=" + coins + "&bulbSmashed=" + bulbs + "&otp="
                + URLEncoder.encode(new AesCipher().encryptString(otp, otp.substring(0, 3) + tid), "UTF-8"));
    }

    private static String post(String url, String form) throws IOException {
        // With doOutput set, HttpURLConnection sends a POST; an error status makes getInputStream
        // throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The league dialog the tile opened, once its countdown has ticked. */
    private static Dialog board(Driver d) {
        d.frames(5);
        // The regex waits for two digits and d or h, then two digits and h or m, so a dialog still
        // empty of counts is not taken.
        assertTrue(d.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && d.texts().matches("(?s).*\\d\\d[dh]:\\d\\d[hm]:.*"), 3000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachReferralCodeOfANotificationOpensItsPage() {
        guestHome();
        assertEquals("InviteScreen", launchedWith("INVITE_PAGE").screenName());
        launchedWith("PREVIOUS_LEAGUE");
        assertTrue(shown(R.id.iv_profile1));
        assertNotNull(launchedWith("REDEEM").find("Redeem"));
        Driver shop = launchedWith("SHOP");
        assertTrue(shop.texts(), shop.until(() -> shop.find("1000 Coins") != null, 600));

        Driver booster = launchedWith("BOOSTER_PURCHASE");
        assertTrue(booster.texts(), booster.until(() -> booster.find("Double Bulbs") != null, 600));
        assertTrue(booster.tap("button_circle_cross"));
        // Back on the home screen later, the offer is not made again.
        assertTrue(booster.until(() -> booster.find("Double Bulbs") == null, 300));
        assertTrue(booster.tap("invite_button"));
        assertTrue(booster.until(() -> booster.screenName().equals("InviteScreen"), 60));
        booster.back();
        home(booster);
        booster.frames(60);
        assertNull(booster.texts(), booster.find("Double Bulbs"));
    }

    /** The app started again from a notification that names a page, and a guest's sign-in. */
    private static Driver launchedWith(String screenName) {
        // The extra names the page to open, and guest signs the relaunched app in.
        Driver d = guest(relaunch(new Intent().putExtra("screenName", screenName)));
        // The INVITE_PAGE extra lands on the invite screen; the other extras stay on the home
        // screen.
        assertTrue(d.until(() -> d.screenName().equals("HomeScreen") || d.screenName().equals("InviteScreen"), 3000));
        d.frames(30);
        // Android dialogs fetch their board off the main thread.
        d.waitFor(() -> false, 1000);
        d.frames(30);
        return d;
    }

    /** Whether an Android dialog holding that view has been shown: the weekly board's list, last week's podium. */
    private static boolean shown(int viewId) {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // The view is searched through each shown dialog's decor view.
            if (shown.getWindow().getDecorView().findViewById(viewId) != null) {
                return true;
            }
        }
        return false;
    }

    /** The label shows days, hours and minutes to the end, give or take the minute the screen took. */
    private static void assertCountdown(ZonedDateTime now, ZonedDateTime end, String label) {
        long left = ChronoUnit.MILLIS.between(now, end);
        // One minute of slack is allowed: with 2D 3H 30M 20S left, both "2D 3H 30M" and "2D 3H
        // 29M" pass.
        assertTrue(label, label.equals(format(left)) || label.equals(format(left - 60000)));
    }

    private static String format(long ms) {
        // Integer division and remainder split the milliseconds, so 90061000 gives "1D 1H 1M".
        return ms / 86400000 + "D " + ms % 86400000 / 3600000 + "H " + ms % 3600000 / 60000 + "M";
    }

    static List<String> lines(Driver d) {
        List<String> texts = new ArrayList<>();
        for (Actor a : d.actors()) {
            texts.add(Driver.text(a));
        }
        return texts;
    }

    private static List<String> timers(Driver d) {
        List<String> timers = new ArrayList<>();
        for (Actor a : d.actors()) {
            // Only labels whose whole text matches the countdown shape are kept.
            if (a instanceof Label && Driver.text(a).matches("\\d+D \\d+H \\d+M")) {
                timers.add(Driver.text(a));
            }
        }
        return timers;
    }
}
