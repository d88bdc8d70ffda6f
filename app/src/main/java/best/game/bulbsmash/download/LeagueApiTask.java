/*
 * Runs a signed league request on a background thread and hands the parsed board, plus a status
 * string, to one of two dialogs on the UI thread. doInBackground builds the form fields with
 * authParams, sends them with post, reads the reply with read, and on HTTP 200 stores the result
 * of parseLeague in leagueData. onPostExecute then passes that field and the status to whichever
 * dialog the constructor received. authParams, post and read are package-level so LeagueListTask
 * can send the same kind of request.
 */
package best.game.bulbsmash.download;

import android.content.Context;
import android.os.AsyncTask;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.config.ApiUrls;
import best.game.bulbsmash.dialogs.LeagueDialog;
import best.game.bulbsmash.dialogs.PreviousResultDialog;
import best.game.bulbsmash.helper.AppUtils;
import best.game.bulbsmash.model.Booster2;
import best.game.bulbsmash.model.BoosterInfo;
import best.game.bulbsmash.model.LeaderboardData;
import best.game.bulbsmash.model.LeagueData;

import com.badlogic.gdx.utils.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a league board: execute(leagueType, leagueId), where leagueId "0" is the running league
 * and "-1" the previous one. The dialog gets the league, or null and "204" (no league), "" (no
 * connection) or the server's error text.
 */
public class LeagueApiTask extends AsyncTask<String, Void, String> {

    private Context context;
    private LeagueDialog leagueDialog;
    private PreviousResultDialog resultDialog;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null unless the server
     * answered 200 with JSON that parses.
     */
    private LeagueData leagueData;

    public LeagueApiTask(Context context, LeagueDialog leagueDialog) {
        this.context = context;
        this.leagueDialog = leagueDialog;
    }

    public LeagueApiTask(Context context, PreviousResultDialog resultDialog) {
        this.context = context;
        this.resultDialog = resultDialog;
    }

    @Override
    protected String doInBackground(String... arg) {
        // arg must hold at least two values, type then id, or the put on the next line but one
        // throws ArrayIndexOutOfBoundsException.
        HashMap<String, String> params = authParams();
        params.put("leagueType", arg[0]);
        params.put("leagueId", arg[1]);
        try {
            HttpURLConnection connection = post(ApiUrls.apiV7Base + "ANDROID" + ApiUrls.leaguePath, params);
            int status = connection.getResponseCode();
            // A 204 returns before any body is read, so leagueData stays null and the dialog gets
            // "204".
            if (status == HttpURLConnection.HTTP_NO_CONTENT) {
                return "204";
            }
            if (status != HttpURLConnection.HTTP_OK) {
                String error = read(connection.getErrorStream());
                // For example, a 500 with an empty or absent error body gives the generic text,
                // because read turns a null stream into "".
                return error.length() > 0 ? error : "Something went wrong, please try again.";
            }
            leagueData = parseLeague(new JSONObject(read(connection.getInputStream())));
            return "200";
        } catch (IOException e) {
            // A network failure is reported as the empty string, which the dialogs tell apart from
            // server errors.
            return "";
        } catch (JSONException e) {
            // A missing required key, which makes getString or getInt throw, lands here as well as
            // malformed JSON.
            return "Something went wrong, please try again.";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // Only one dialog is set, depending on the constructor used, so the other branch goes to
        // the result dialog.
        if (leagueDialog != null) {
            leagueDialog.showLeague(leagueData, response);
        } else {
            resultDialog.showResults(leagueData, response);
        }
    }

    /**
     * Keys read with get* are required and abort the whole parse; opt* keys fall back to 0, false,
     * "" or the null given.
     */
    private LeagueData parseLeague(JSONObject json) throws JSONException {
        LeagueData league = new LeagueData();
        league.setLeagueType(json.getString("leagueType"));
        league.setRating(json.getInt("rank"));
        league.setName(json.getString("name"));
        league.setImageUrl(json.optString("imageUrl", null));
        league.setCoins(json.getInt("coins"));
        // When "score" is absent the user rating equals coins; "coins" is required either way,
        // since the fallback argument is evaluated first.
        league.setUserRating(json.optInt("score", json.getInt("coins")));
        league.setCoinPrize(json.optInt("coinPrize"));
        league.setPaytmPrize(json.optInt("paytmPrize"));
        league.setBonusPrize(json.optInt("bonusPrize"));
        league.setPurchasedBoost(json.optBoolean("isBooster"));
        league.setFinished(json.optBoolean("isFinished"));
        JSONObject info = json.optJSONObject("boosterInfo");
        if (info != null) {
            BoosterInfo boosterInfo = new BoosterInfo();
            boosterInfo.setAction(info.optString("action", null));
            boosterInfo.setTitle(info.optString("title"));
            boosterInfo.setText(info.optString("text"));
            boosterInfo.setDiscount(info.optString("discount"));
            league.setBoosterInfo(boosterInfo);
        }
        JSONObject report = json.optJSONObject("boosterId");
        if (report != null) {
            Booster2 booster = new Booster2();
            booster.setBoosterName(report.optString("boosterName"));
            booster.setBoosterType(report.optString("boosterType"));
            booster.setExpiryTime(report.optString("expiryTime"));
            booster.setCreatedTime(report.optString("createdTime"));
            booster.setExpired(report.optBoolean("expired"));
            booster.setBoosterValueInSeconds(report.optInt("boosterValueInSeconds"));
            booster.setBoosterUsedInSeconds(report.optInt("boosterUsedInSeconds"));
            booster.setBulbSmashedWhileBoosted(report.optInt("bulbSmashedWhileBoosted"));
            booster.setCoinsWonWhileBoosted(report.optInt("coinsWonWhileBoosted"));
            booster.setRankingUpInDailyLeague(report.optInt("rankingUpInDailyLeague"));
            booster.setRankingUpInWeeklyLeague(report.optInt("rankingUpInWeeklyLeague"));
            league.setBoosterId(booster);
        }
        Array<LeaderboardData> leaderboard = new Array<LeaderboardData>();
        JSONArray rows = json.optJSONArray("leaderboard");
        // A missing "leaderboard" array leaves the loop at once, so the league always gets a list,
        // possibly empty.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            LeaderboardData player = new LeaderboardData();
            player.setRating(row.getInt("rank"));
            player.setName(row.getString("name"));
            player.setImageUrl(row.optString("imageUrl", null));
            player.setCoins(row.getInt("coins"));
            player.setUserRating(row.optInt("score", row.getInt("coins")));
            player.setCoinPrize(row.optInt("coinPrize"));
            // Rows read their prizes from "cashPrize" and "cashReward", not the league-level
            // "paytmPrize" and "bonusPrize" keys.
            player.setPaytmPrize(row.optInt("cashPrize"));
            player.setBonusPrize(row.optInt("cashReward"));
            // Both booster flags of a row come from the same "boosterActive" key.
            player.setBooster(row.optBoolean("boosterActive"));
            player.setBoostActive(row.optBoolean("boosterActive"));
            player.setCurrentPlayer(row.optBoolean("currentPlayer"));
            leaderboard.add(player);
        }
        league.setLeaderboard(leaderboard);
        return league;
    }

    /**
     * userId, otp and transactionId, as the other signed requests send them.
     */
    static HashMap<String, String> authParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", new GamePrefs().getUserId());
        // The same millisecond timestamp goes out twice: plain as transactionId and passed through
        // encryptWithDeviceKey as otp.
        String transactionId = "" + System.currentTimeMillis();
        params.put("otp", AppUtils.encryptWithDeviceKey(transactionId, AppUtils.getSecureToken()));
        params.put("transactionId", transactionId);
        return params;
    }

    static HttpURLConnection post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // HashMap iteration sets the field order, so the body's order is not fixed; a null value
        // is sent as an empty string.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        // Writing the body opens the connection; the caller reads the status and streams from the
        // returned connection afterwards.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return connection;
    }

    static String read(InputStream in) throws IOException {
        // getErrorStream can return null, for example when there is no error body, so null reads
        // as empty text.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        // The whole reply is buffered in memory and decoded as UTF-8 only after the stream ends.
        return bytes.toString("UTF-8");
    }
}
