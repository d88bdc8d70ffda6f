/*
 * Fetches a league's rule lines on a background thread and passes them to the rules dialog on the
 * UI thread. It reuses LeagueApiTask's authParams, post and read, so it signs and sends its
 * request in the same way.
 */
package best.game.bulbsmash.download;

import android.content.Context;
import android.os.AsyncTask;

import best.game.bulbsmash.config.ApiUrls;
import best.game.bulbsmash.dialogs.LeagueRulesDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Fetches the rules of a league: execute(leagueType). The dialog gets one line per rule, or null
 * when they could not be fetched.
 */
public class LeagueListTask extends AsyncTask<String, Void, String[]> {

    private Context context;
    private LeagueRulesDialog rulesDialog;

    public LeagueListTask(Context context, LeagueRulesDialog rulesDialog) {
        this.context = context;
        this.rulesDialog = rulesDialog;
    }

    @Override
    protected String[] doInBackground(String... arg) {
        HashMap<String, String> params = LeagueApiTask.authParams();
        params.put("leagueType", arg[0]);
        try {
            HttpURLConnection connection = LeagueApiTask.post(ApiUrls.apiV7Base + "ANDROID" + ApiUrls.rulesPath, params);
            // Any status other than 200, a 204 included, yields null with no body read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The reply must be an object holding a "rule" array; if either is missing, a
            // JSONException is thrown and null is returned.
            JSONArray rules = new JSONObject(LeagueApiTask.read(connection.getInputStream())).getJSONArray("rule");
            String[] lines = new String[rules.length()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = rules.getString(i);
            }
            return lines;
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] rules) {
        // rules is null on any failure, so showRules must accept null as well as an array.
        rulesDialog.showRules(rules);
    }
}
