/*
 * Each public method reports one kind of game activity to the server. It fills a HashMap of string
 * parameters, with the user id coming from GamePrefs or from the caller. It passes the map's
 * toString() text and a URL built from ApiUrls to game.settings.send. It then creates a fresh
 * ServerApi and calls syncPendingApis(false,false). Most methods pair a transactionId with an
 * "otp" produced by game.settings.encrypt. No state is kept between calls apart from the game
 * reference.
 */
package best.game.bulbsmash.api;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.config.ApiUrls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.am;

import java.util.HashMap;
import java.util.Map;

public class ServerApi2 {
    /**
     * Set once by the constructor; every method reaches settings.send, settings.encrypt and
     * settings.getKey through it.
     */
    private BulbSmashGame game;
    public ServerApi2(BulbSmashGame game){
        this.game=game;
    }
    public void sendTypedEvent(String eventType){
        String getUrl = ApiUrls.apiV5Base + ApiUrls.videoViewPath;
        GamePrefs prefs = new GamePrefs();

        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("userId", prefs.getUserId());
        // The same string feeds both fields below, so the otp is always the encryption of exactly
        // the transactionId that is sent alongside it.
        String tid = am.b() + "";
        parameters.put("otp", game.settings.encrypt(tid, game.settings.getKey()));
        parameters.put("type", eventType);
        parameters.put("transactionId", tid + "");
        // HashMap.toString renders "{key=value, key=value}" with no guaranteed key order, so
        // whatever reads this text cannot rely on parameter position.
        game.settings.send(parameters.toString(), getUrl);
        // A new ServerApi is created on every call; nothing from it is kept after syncPendingApis
        // returns.
        ServerApi serverApi = new ServerApi(game);

        serverApi.syncPendingApis(false,false);
    }

    /**
     * Same flow as sendTypedEvent, except for the path and a fixed "count" of "1".
     */
    public void sendCountedEvent(String eventType){
        String getUrl = ApiUrls.apiV5Base + ApiUrls.objectUsedPath;
        GamePrefs prefs = new GamePrefs();

        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("userId", prefs.getUserId());
        String tid = am.b() + "";
        parameters.put("otp", game.settings.encrypt(tid, game.settings.getKey()));
        parameters.put("count", "1");
        parameters.put("type", eventType);
        parameters.put("transactionId", tid + "");
        game.settings.send(parameters.toString(), getUrl);
        ServerApi serverApi = new ServerApi(game);

        serverApi.syncPendingApis(false,false);
    }

    /**
     * Unlike the event methods, the id comes from the caller, so the otp encrypts the caller's
     * transactionId rather than a freshly generated value.
     */
    public void sendLevelStart(int level, int bettingCoin, long transactionId) {
        // The URL is plain concatenation, base + "ANDROID" + path, with no separator added here.
        String postUrl = ApiUrls.apiV7Base +
                "ANDROID" + ApiUrls.deductPath;
        GamePrefs prefs = new GamePrefs();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userId", prefs.getUserId());
        parameters.put("otp", game.settings.encrypt(transactionId + "", game.settings.getKey()));
        parameters.put("level", level + "");
        parameters.put("bettingCoin", bettingCoin + "");
        parameters.put("transactionId", transactionId + "");

        game.settings.send(parameters.toString(), postUrl);
        ServerApi serverApi = new ServerApi(game);
        serverApi.syncPendingApis(false,false);
    }

    /**
     * Positional contract: values must hold at least 19 entries (indices 0 to 18), or an
     * ArrayIndexOutOfBoundsException is thrown. The otp arrives already computed in values[1] and
     * is not encrypted here.
     */
    public void sendGameResult(String... values) {
        String postUrl = ApiUrls.apiV7Base +
                "ANDROID" + ApiUrls.crossPath;
        GamePrefs prefs = new GamePrefs();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userId", values[0]);
        parameters.put("otp", values[1]);
        parameters.put("level", values[2]);
        parameters.put("bettingCoin", values[3]);
        parameters.put("winningCoin", values[4]);
        parameters.put("status", values[5]);
        parameters.put("friendsInvited", values[6]);
        parameters.put("bulbSmashed", values[7]);
        parameters.put("bulbMissed", values[8]);
        parameters.put("bulbInvalid", values[9]);
        parameters.put("totalHit", values[10]);
        // Commas would clash with the ", " that toString places between entries, so they become
        // '#'; for example "3,1,2" is sent as "3#1#2".
        parameters.put("priority", values[11].replace(",", "#"));
        parameters.put("smashedOrder", values[12].replace(",", "#"));
        parameters.put("rating", values[13]);
        parameters.put("time", values[14]);
        parameters.put("bulbRecovery",values[15]);
        parameters.put("gameBlaster", values[16]);
        parameters.put("transactionId", values[17]);
        // Only index 18 is optional. A null at any other index is still stored and appears as
        // "null" in the sent text.
        if (values[18] != null) {
            parameters.put("rewardCode", values[18]);
        }

        game.settings.send(parameters.toString(), postUrl);

        ServerApi serverApi = new ServerApi(game);
        serverApi.syncPendingApis(false,false);
    }

    /**
     * The only sender with no otp and no transactionId; the free-text feedback gets the same
     * comma-to-'#' rewrite as the game result lists.
     */
    public void sendFeedback(String feedbackType, String feedback) {
        String url = ApiUrls.apiV1Base + ApiUrls.feedbackPath;
        GamePrefs prefs = new GamePrefs();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userId", prefs.getUserId());

        parameters.put("feedbackType", feedbackType);
        parameters.put("feedback", feedback.replace(",", "#"));
        game.settings.send(parameters.toString(), url);
        Gdx.app.b("feedbck", "Pending");
        ServerApi serverApi = new ServerApi(game);
        serverApi.syncPendingApis(false,false);
    }

    /**
     * The three settings values are sent exactly as given, with a fresh transaction id and otp as
     * in the event methods.
     */
    public void updateSettings(String notificationSound,String gameSound, String vibration) {
        String getUrl = ApiUrls.apiV5Base + ApiUrls.userSettingPath;
        GamePrefs prefs = new GamePrefs();

        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("userId", prefs.getUserId());
        String tid = am.b() + "";
        parameters.put("otp", game.settings.encrypt(tid, game.settings.getKey()));
        parameters.put("notificationSound", notificationSound);
        parameters.put("gameSound", gameSound);
        parameters.put("vibration", vibration);
        parameters.put("transactionId", tid + "");
        game.settings.send(parameters.toString(), getUrl);
        Gdx.app.b("setting", "Pending");
        ServerApi serverApi = new ServerApi(game);

        serverApi.syncPendingApis(false,false);
    }
    /**
     * Requires at least 10 values. For otp, winningCoin and bulbSmashed, the sent field is
     * encrypt(transactionId, value), with the caller's value in the argument position that other
     * methods fill with getKey(), so those raw values are never sent.
     */
    public void sendDeviceStats(String... values) {
        String postUrl = ApiUrls.apiV7Base +
                "ANDROID" + ApiUrls.superLevelPath;
        GamePrefs prefs = new GamePrefs();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userId", values[0]);
        String transactionId = am.b() + "";
        parameters.put("otp", game.settings.encrypt(transactionId, values[1]));
        parameters.put("deviceType", values[2]);
        parameters.put("winningCoin", game.settings.encrypt(transactionId, values[3]));
        parameters.put("friendsInvited", values[4]);
        parameters.put("bulbSmashed", game.settings.encrypt(transactionId, values[5]));
        parameters.put("bulbMissed", values[6]);
        parameters.put("bulbInvalid", values[7]);
        parameters.put("totalHit", values[8]);
        parameters.put("time", values[9]);
        parameters.put("transactionId", transactionId);

        game.settings.send(parameters.toString(), postUrl);

        ServerApi serverApi = new ServerApi(game);
        serverApi.syncPendingApis(false,false);
    }
}
