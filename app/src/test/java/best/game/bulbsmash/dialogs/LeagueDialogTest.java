/*
 * The league dialog opened from the home screen is driven through its Android views: board tabs,
 * the rules, last week's results, the Facebook prompt and the booster banner. Most tests first
 * report a win, wait until the server has recorded it, and then open the dialog, waiting for a
 * given text. Visible texts are read by walking the dialog's view tree. Some tests move the
 * server's clock to make the current week or day count as the last league, and always move it back
 * in finally, because the server is shared between tests.
 */
package best.game.bulbsmash.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static best.game.bulbsmash.Devices.googlePlay;
import static best.game.bulbsmash.Devices.guestHome;
import static best.game.bulbsmash.Devices.reportWin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.R;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import device.Driver;
import device.Servers;
import server.GameServer;

/** The league dialog from the home screen: the boards, the rules, last week's results, Facebook for friends, boosters. */
@RunWith(RobolectricTestRunner.class)
public class LeagueDialogTest {
    private GameServer server;

    @Before
    public void servers() {
        server = Servers.start();
    }

    /**
     * Wraps JSONException so lookups can run inside waitFor lambdas.
     */
    private JSONObject player(String userId) {
        try {
            return server.player(userId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reports a win with these coins and bulbs, then waits until the server's totalWinningsCoin
     * equals the coins, so the boards read the new standings.
     */
    private Driver winnerAtHome(final int coins, int bulbs) {
        final Driver d = guestHome();
        final String userId = new GamePrefs().getUserId();
        reportWin(d, coins, bulbs);
        assertTrue(d.waitFor(() -> player(userId).optInt("totalWinningsCoin") == coins, 5000));
        return d;
    }

    /**
     * Opens the league and waits until the game's texts include the given one; the latest shown
     * Android dialog is then returned.
     */
    private static Dialog open(final Driver d, final String text) {
        assertTrue(d.tap("all_league"));
        assertTrue(d.describe(), d.waitFor(() -> d.texts().contains(text), 5000));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * performClick returns true only when a click listener ran, so the assertion also fails for a
     * view that ignores clicks.
     */
    private static void click(Dialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
    }

    /** The texts of the dialog's visible views, in order. */
    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void texts(View v, List<String> texts) {
        // An invisible view hides its whole subtree, so none of its children are added.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        // The ViewGroup check runs on every pass, so a leaf view ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    @Test
    public void theBoardsShowThePlayersStandingsFromTheServer() throws Exception {
        // 99000 coins lead the weekly board and 9900 bulbs show on the daily board.
        final Driver d = winnerAtHome(99000, 9900);
        String name = server.player(new GamePrefs().getUserId()).getString("name");
        final Dialog league = open(d, name);
        // Weekly: the coins won, more than anyone, and the first prize.
        assertTrue(texts(league).toString(), texts(league).containsAll(List.of(name, "5000", "99000")));

        // The daily tab loads its board from the server, so its bulb count is waited for.
        click(league, R.id.iv_daily_normal);
        assertTrue(d.waitFor(() -> texts(league).contains("9900"), 5000));

        // The player has played no match: not on the multiplayer board.
        click(league, R.id.iv_multi_normal);
        // Waiting for the progress bar to hide shows the board has loaded; otherwise the absence
        // check below would pass on an empty board.
        final View progress = league.findViewById(R.id.progress_bar);
        assertTrue(d.waitFor(() -> progress.getVisibility() != View.VISIBLE, 5000));
        d.frames(5);
        assertFalse(texts(league).contains(name));
        // Its banner offers the Multiplayer Booster the launch config describes; GET opens the offer.
        assertTrue(texts(league).toString(), texts(league).contains("Multiplayer Booster"));
        // GET on the banner opens the booster offer, recognised by its price.
        click(league, R.id.tv_bannerButton);
        assertTrue(d.describe(), d.until(() -> d.find("$ 20.0") != null, 300));
    }

    @Test
    public void theRulesAndLastWeeksResultsComeFromTheServer() throws Exception {
        final Driver d = winnerAtHome(90000, 9000);
        String name = server.player(new GamePrefs().getUserId()).getString("name");
        Dialog league = open(d, name);

        // The info button opens the rules, whose third rule gives the first prize.
        click(league, R.id.iv_leagueInfo);
        assertTrue(d.waitFor(() -> d.texts().contains("3- Rank 1 wins 5000 coins and 100 Paytm cash."), 5000));
        // The rules dialog is closed through the latest dialog, which is the one just opened.
        click(ShadowDialog.getLatestDialog(), R.id.ivCancel);

        // This week is not over: the player has no results from last week.
        click(league, R.id.iv_previousResult);
        assertTrue(d.waitFor(() -> d.texts().contains("You have not participated in the last league."), 5000));
        click(ShadowDialog.getLatestDialog(), R.id.ivOk);
        // The results dialog is dismissed so the next tap opens a fresh one.
        ShadowDialog.getLatestDialog().dismiss();

        // A week is added to the server's clock, so this week's win counts as last week's; finally
        // takes it back even if the check fails.
        server.passDays(7);
        try {
            click(league, R.id.iv_previousResult);
            // The results row shows the name and the 90000 coins on two lines.
            assertTrue(d.waitFor(() -> d.texts().contains(name + "\n90000"), 5000));
        } finally {
            server.passDays(-7);
        }
        click(ShadowDialog.getLatestDialog(), R.id.ivCancel);

        // The multiplayer league is a day's: a match won today is the last league's tomorrow, and not the day after.
        int won = matchWon(d);
        click(league, R.id.iv_multi_normal);
        // Counts the days actually moved, so finally moves back exactly that many even when a step
        // in between fails.
        int days = 0;
        try {
            server.passDays(1);
            days++;
            click(league, R.id.iv_previousResult);
            assertTrue(d.waitFor(() -> d.texts().contains(name + "\n" + won), 5000));
            click(ShadowDialog.getLatestDialog(), R.id.ivCancel);
            server.passDays(1);
            days++;
            click(league, R.id.iv_previousResult);
            assertTrue(d.waitFor(() -> d.texts().contains("You have not participated in the last league."), 5000));
        } finally {
            server.passDays(-days);
        }
    }

    /** Reports a match won against another player, as the match screen does; returns the coins it won. */
    private int matchWon(Driver d) {
        String userId = new GamePrefs().getUserId();
        // Coins are read before the report so the increase can be measured.
        int coins = player(userId).optInt("coins");
        // Reports the match through the game's ServerApi with a room id made from nanoTime, so
        // each call names a new room.
        new ServerApi(((AndroidLauncher) d.activity).game).finishMatch(userId, "77", "room-" + System.nanoTime(), 1000, 1000,
                90, 10, 4, "", 30, 30, "", 0, 0, 0);
        // Waits for the coins to change, which shows the server has handled the report.
        assertTrue(d.waitFor(() -> player(userId).optInt("coins") != coins, 5000));
        return player(userId).optInt("coins") - coins;
    }

    @Test
    public void backOnTheMultiplayerBoosterOfferReopensOneLeague() {
        // A guest with no standings still gets the dialog, recognised by its Free offers text.
        final Driver d = guestHome();
        Dialog league = open(d, "Free offers");
        click(league, R.id.iv_multi_normal);
        assertTrue(d.waitFor(() -> texts(league).contains("Multiplayer Booster"), 5000));
        click(league, R.id.tv_bannerButton);
        assertTrue(d.describe(), d.until(() -> d.find("$ 20.0") != null, 300));
        d.back();
        // Back from the offer shows a new dialog, different from the first league dialog.
        assertTrue(d.waitFor(() -> ShadowDialog.getLatestDialog() != league, 5000));
        d.frames(30);
        // Exactly one LeagueDialog is still showing, so back reopened a league and did not add a
        // second one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof LeagueDialog && x.isShowing()).count());
    }

    @Test
    public void offlineATabOfLastWeeksResultsSaysSo() {
        final Driver d = guestHome();
        Dialog league = open(d, "Free offers");
        click(league, R.id.iv_previousResult);
        // The results dialog is kept so its own tab can be clicked after going offline.
        final Dialog results = ShadowDialog.getLatestDialog();
        assertTrue(d.waitFor(() -> d.texts().contains("You have not participated in the last league."), 5000));
        click(ShadowDialog.getLatestDialog(), R.id.ivOk);

        ConnectivityManager cm = (ConnectivityManager) d.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        click(results, R.id.iv_daily_normal);
        // Checked right after the click, with no wait: the offline message shows at once.
        assertTrue(d.texts(), d.texts().contains("Please check your internet connection and try again."));
        // The progress bar stays hidden, since no request is made.
        assertEquals(View.GONE, results.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aGuestsFriendsTabAsksForFacebookWhoseLoginSignsIn() {
        final Driver d = guestHome();
        Dialog league = open(d, "Free offers");
        // For a guest, the friends tab opens a login prompt rather than a board.
        click(league, R.id.iv_friends_normal);
        final Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(d.texts(), d.texts().contains("Log in with Facebook to see how your friends rank."));

        click(login, R.id.ivLogin);
        d.frames(5);
        // The sign-in screen covers the game and hands back to it.
        d.pause();
        // After the resume, the login is awaited through the stored Facebook flag.
        d.resume();
        assertTrue(d.waitFor(() -> new GamePrefs().getFbLogin(), 5000));
        // Once signed in, both the league dialog and the login prompt are closed.
        assertFalse(league.isShowing());
        assertFalse(login.isShowing());
    }

    @Test
    public void theBannerSellsABoosterAndThenShowsItsReport() throws Exception {
        final Driver d = winnerAtHome(90000, 9000);
        String name = player(new GamePrefs().getUserId()).getString("name");
        Dialog league = open(d, name);
        // GET: the booster offers, one bought on Google Play.
        click(league, R.id.tv_bannerButton);
        assertTrue(d.until(() -> d.find("$ 30.0") != null, 300));
        // Picks the $ 30.0 booster offer.
        assertTrue(d.tap("$ 30.0"));
        d.frames(5);
        // The Google Play helper is given the server to complete the pending purchase.
        googlePlay(d, server, true);
        assertTrue(d.until(() -> d.find("Payment Success!") != null, 600));
        assertTrue(d.tap("OK"));
        d.frames(30);

        // VIEW: the booster's report, from the server's record of it.
        league = open(d, name);
        click(league, R.id.tv_bannerButton);
        assertTrue(d.describe(), d.until(() -> d.find("Report") != null, 300));
        assertNotNull(d.find("Double Bulbs"));
        // The report names the Double Bulbs booster and shows it as active.
        assertNotNull(d.find("active"));
    }
}
