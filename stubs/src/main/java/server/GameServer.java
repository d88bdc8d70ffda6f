/*
 * An in-memory HTTP server on the loopback address that answers the game's API routes and a
 * checksum page, keeping players, transactions, standings, purchases and feedback in fields that
 * every request reads and changes. start must run before publish or stop, since both use the
 * server it creates. Each request goes through the synchronized handle, which collapses repeated
 * slashes in the path, merges query and form params, and passes them to route, where a refusal
 * queued by refuseNext is consumed before dispatch and a thrown Refusal becomes the response
 * status and body. Most routes authenticate with auth, which decrypts the otp param under a key
 * built from the player's current OTP and the transactionId, and many changes apply only once per
 * user, route and transactionId through fresh. The test methods (player, setting, confirmPayment,
 * payPrize, passDays and the rest) read or alter the same state under the same lock as handle.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's HTTP server (ApiUrls' apiVNBase, api.backend.example/game/api/vN/) and
 * for the Paytm checksum page (checksum.example/i/paytmCheckSumGenerator.jsp): an HTTP server on
 * loopback that keeps what it is sent in memory and answers from that. Start it with
 * {@code start(port)} (0 picks a free port) or {@code main(port)}; the game reaches it when the
 * system property bulbsmash.server holds the base URL returned.
 */
public final class GameServer {
    /** Shared with ServerSyncClient: the otp in the register and update answers. */
    static final String CIPHER_KEY = "CIPHER_KEY_PLACEHOLDER";
    /** Shared with ServerSyncClient: prefix of the user id that keys the OTP at rest. */
    static final String KEY_PREFIX = "KEY_PREFIX_PLACEHOLDER";
    /** Shared with ServerApi.applyBetConfig: the key of the multiplayer variant. */
    static final String VARIANT_KEY = "VARIANT_DECRYPT_KEY";

    private static final Pattern API = Pattern.compile("/game/api/v\\d+/(.*)");

    private HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final long configTime = System.currentTimeMillis();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> transactions = new HashSet<>();
    private final Set<String> paidTokens = new HashSet<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<String, String> roomStarters = new HashMap<>();
    private final Map<String, Integer> refusals = new HashMap<>();
    /** Files the server hosts under files/, e.g. an app's APK. */
    private final Map<String, String> files = new HashMap<>();
    private final List<JSONObject> products = new ArrayList<>();
    private final List<JSONObject> purchases = new ArrayList<>();
    private final List<JSONObject> redeems = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Standings standings = new Standings();
    /** The server's own settings: what a real server reads from its configuration. */
    private final JSONObject settings;
    private String lastUserId;

    public GameServer() {
        try {
            settings = new JSONObject()
                    .put("startCoins", 1000)
                    .put("seasons", new JSONArray(Arrays.asList("Bull's Eye", "Brick Bat", "Budge Up", "Fury", "Spartan",
                            "Explode", "Revolution", "Walk Up", "Battledore", "Chase Up")))
                    .put("levelsPerSeason", 10).put("betStep", 100).put("timer", 60).put("priority", "1,2,3,4")
                    .put("videoViewCoin", 50).put("giftCoins", 100).put("videoPriority", "UNITY")
                    .put("bets", new JSONArray(Arrays.asList(1000, 10000, 50000, 100000)))
                    .put("variants", new JSONObject().put("1000", "48").put("10000", "49").put("50000", "50").put("100000", "51"))
                    .put("slotScores", new JSONArray(Arrays.asList(10, 20, 30, 40))).put("chipsGames", 10)
                    .put("leagueRule", new JSONObject().put("minLevel", 1).put("maxLevel", 100)
                            .put("firstBenifitCoins", 5000).put("firstBenifitPaytmCash", 100)
                            .put("secondBenifitCoins", 3000).put("secondBenifitPaytmCash", 50)
                            .put("thirdBenifitCoins", 1000).put("thirddBenifitPaytmCash", 20))
                    .put("app", new JSONObject().put("shareMessage", "Smash bulbs with me").put("shareSubject", "Bulb Smash")
                            .put("shareLink", "http://share.example/i?id=1").put("minAppVersion", 1).put("maxLives", 5)
                            .put("lifeRefillTime", 1800).put("conversionRate", "100").put("adFrequency", 3)
                            .put("thirdPaypalThreshold", "500,500"))
                    .put("shopOpen", true).put("gameMode", 1).put("minWithdrawal", 100).put("maxWithdrawal", 5000)
                    .put("cashRate", 100).put("dailyLimit", 500).put("adReward", 50).put("referralReward", 200)
                    .put("bulbFactor", 1).put("paymentEnabled", true)
                    .put("inviteFreeCoins", 350).put("invitePayTmCash", 0)
                    .put("fbInviteFreeCoins", 100).put("fbInviteRequiredToEarnCoin", 5);
            addProduct(1, "1000 Coins", "COINS", 10f, "coinsCount", 1000);
            addProduct(6, "Triple Bulbs", "BOOSTER", 50f, "bulbMultiplier", 3)
                    .put("boosterType", "BOOSTER_APJ003").put("boosterValueInSeconds", 3600).put("boosterValidityInDays", 7);
            addProduct(7, "Mega Bulbs", "BOOSTER", 80f, "bulbMultiplier", 5)
                    .put("boosterType", "BOOSTER_APJ007").put("boosterValueInSeconds", 7200).put("boosterValidityInDays", 14);
            addProduct(2, "Double Bulbs", "BOOSTER", 30f, "bulbMultiplier", 2)
                    .put("boosterType", "BOOSTER_APJ001").put("boosterValueInSeconds", 3600).put("boosterValidityInDays", 7);
            addProduct(3, "Multiplayer Booster", "MULTIPLAYER_BOOSTER", 20f, "coinsCount", 0)
                    .put("discountText", "10 chips-league games");
            addProduct(4, "5 Game Blasters", "GAME BLASTER", 15f, "gameBlasterCount", 5);
            addProduct(5, "5 Bulb Recoveries", "BULB RECOVERY", 15f, "bulbRecoveryCount", 5);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject addProduct(int id, String name, String type, float price, String amountKey, int amount)
            throws JSONException {
        JSONObject product = new JSONObject().put("productId", id).put("productName", name)
                .put("packId", "pack." + id).put("description", name).put("priceUnit", "INR")
                .put("imageUrl", "http://127.0.0.1/products/" + id + ".png").put("productType", type)
                .put("price", price).put(amountKey, amount);
        products.add(product);
        return product;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Starts serving on loopback and returns the base URL, e.g. http://127.0.0.1:8080/. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // What a test reads back.

    /** The user last registered, or null. */
    public synchronized String lastUserId() {
        return lastUserId;
    }

    /** A user's record: coins, balances, counts, settings, levels, purchases and redeem requests. */
    public synchronized JSONObject player(String userId) throws JSONException {
        Player pl = players.get(userId);
        JSONObject out = profile(pl).put("payTmBalance", pl.payTmBalance).put("payPalBalance", pl.payPalBalance)
                .put("bulbRecovery", pl.bulbRecovery).put("gameBlaster", pl.gameBlaster)
                .put("settings", new JSONObject(pl.settings)).put("levels", levelRatings(pl))
                .put("superLevelsPlayed", pl.superLevelsPlayed).put("accessToken", pl.accessToken)
                .put("booster", pl.booster == null ? null : booster(pl.booster))
                .put("deviceToken", deviceTokens.get(pl.deviceId))
                .put("invitedFriends", new JSONArray(pl.invitedFriends));
        out.put("purchases", mine(purchases, userId)).put("redeems", mine(redeems, userId));
        out.put("multiplayerBet", pl.pendingBet).put("opponents", new JSONArray(pl.opponents));
        return out;
    }

    /** The last feedback received ({userId, feedbackType, feedback}), or null. */
    public synchronized JSONObject lastFeedback() {
        return feedback.isEmpty() ? null : feedback.get(feedback.size() - 1);
    }

    /** Marks a store purchase token as paid; until then a purchase reported with it is pending. */
    public synchronized void confirmPayment(String purchaseToken) {
        paidTokens.add(purchaseToken);
    }

    /**
     * Sets one of the server's settings, or removes it with null, and returns what it was: e.g.
     * startCoins, or ratePromptLevel (the game's Paytm build), latestVersion (its PayPal build) or popup
     * (the home screen's offer), sent with the next launch config.
     */
    public synchronized Object setting(String key, Object value) throws JSONException {
        Object was = settings.opt(key);
        settings.put(key, value);
        return was;
    }

    /** Pays a cash prize into a user's Paytm and PayPal wallets, as when a league week ends. */
    public synchronized void payPrize(String userId, int payTmCash, int payPalCash) {
        Player pl = players.get(userId);
        pl.payTmBalance += payTmCash;
        pl.payPalBalance += payPalCash;
    }

    /** A test's own call: the next request to that route (e.g. "user/appLaunch") is refused with the status. */
    public synchronized void refuseNext(String route, int status) {
        refusals.put(route, status);
    }

    /** Hosts a file at files/name and returns its URL. */
    public synchronized String publish(String name, String content) {
        files.put(name, content);
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
    }

    /**
     * Moves the server's league clock on by days (back for a negative number); the boosters' days
     * pass with it, and their validity runs out as on a real server.
     */
    public synchronized void passDays(int days) {
        Standings.offsetMillis += days * 86400000L;
        for (Player pl : players.values()) {
            if (pl.booster != null) {
                pl.booster.createdTime -= days * 86400000L;
                pl.booster.expiryTime -= days * 86400000L;
            }
        }
    }

    private static JSONArray mine(List<JSONObject> records, String userId) {
        JSONArray out = new JSONArray();
        for (JSONObject record : records) {
            if (userId.equals(record.optString("userId"))) {
                out.put(record);
            }
        }
        return out;
    }

    // HTTP

    /** An answer other than 200: the status and the body sent with it. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            body = route(path, params(exchange));
        } catch (Refusal refusal) {
            status = refusal.status;
            body = refusal.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (status != 204) {
                out.write(bytes);
            }
        }
    }

    /** Params from the query string and from a form body, whatever the method and content type. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private String route(String path, Map<String, String> p) throws Exception {
        if (path.equals("/i/paytmCheckSumGenerator.jsp")) {
            return checksum(p);
        }
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            return files.get(path.substring(7));
        }
        Matcher m = API.matcher(path);
        String route = m.matches() ? m.group(1) : "";
        Integer refusal = refusals.remove(route);
        if (refusal != null) {
            throw new Refusal(refusal, "");
        }
        if (route.endsWith("/purchase")) {
            return purchase(route.substring(0, route.length() - "/purchase".length()), p);
        }
        switch (route) {
            case "user/register": return register(p);
            case "user/appLaunch": return appLaunch(auth(p), p);
            case "user/update": return renewOtp(user(p), decrypt(p.get("otp"), KEY_PREFIX + p.get("userId")));
            case "user/update/secureOtp": return renewOtp(user(p), p.get("otp"));
            case "device/data": return deviceData(p);
            case "facebook/invite": return invite(auth(p), p);
            case "facebook/share": return share(user(p), p);
            case "video/view": return videoView(auth(p), p);
            case "object/used": return objectUsed(auth(p), p);
            case "ANDROID/deduct": return deduct(auth(p), p);
            case "ANDROID/cross": return cross(auth(p), p);
            case "ANDROID/superLevel":
            case "WEB/superLevel": return superLevel(auth(p), p);
            case "feedback": return feedback(user(p), p);
            case "user/setting": return setting(auth(p), p);
            case "user/fbLoggedOut": return fbLoggedOut(auth(p));
            case "redeem/payTm": return redeem(auth(p), p, "payTmCash");
            case "redeem/payPal": return redeem(auth(p), p, "payPalCash");
            case "products": return products(auth(p), p);
            case "user/profile": return profile(auth(p)).toString();
            case "booster/ANDROID/superLevel/start": return superLevelStart(auth(p));
            case "booster/ANDROID/superLevel": return superLevelRound(auth(p), p);
            case "booster/superLevel/report": return boosterReport(auth(p));
            case "user/currenTime": return new JSONObject().put("time", System.currentTimeMillis()).toString();
            case "multplayerRules": return JSONObject.quote(multiplayerRules());
            case "chips/ANDROID/multiplayer/varient": return variant(auth(p), p);
            case "chips/multiplayer/deduct": return matchStart(auth(p), p);
            case "chips/multiplayer/cross": return matchResult(auth(p), p);
            case "chips/multiplayer/refresh":
            case "chips/multiplayer/report": return chipsLeague(auth(p), new JSONObject()).toString();
            case "ANDROID/league": return league(auth(p), p.get("leagueType"), p);
            case "dailyLeague": return league(auth(p), Standings.DAILY, p);
            case "multiPlayerLeague": return league(auth(p), Standings.MULTI_PLAYER, p);
            case "ANDROID/rules": return new JSONObject().put("rule", new JSONArray(leagueRules(p.get("leagueType")))).toString();
            default: throw new Refusal(404, path);
        }
    }

    // Cipher: the client's AesCipher (AES/CBC/PKCS5Padding, key = the secret's UTF-8 bytes cut or
    // zero-padded to 16, IV = key, Base64), and its per-request key (AppUtils.encryptWithDeviceKey).

    static String encrypt(String value, String secret) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, secret)
                .doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    /** Null when the text does not decrypt; replayed requests lose the Base64 padding, which is fine. */
    static String decrypt(String text, String secret) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.getMimeDecoder().decode(text.trim())),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String secret) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }

    /** A param encrypted under the request's key: the OTP's first three characters plus the transactionId. */
    private static String secret(Player pl, Map<String, String> p, String name) {
        return decrypt(String.valueOf(p.get(name)), pl.otp.substring(0, 3) + p.get("transactionId"));
    }

    private static int secretInt(Player pl, Map<String, String> p, String name) {
        String value = secret(pl, p, name);
        if (value == null) {
            throw new Refusal(406, name);
        }
        return Integer.parseInt(value.trim());
    }

    private static int intParam(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    private Player user(Map<String, String> p) {
        Player pl = players.get(p.get("userId"));
        if (pl == null) {
            throw new Refusal(401, "");
        }
        return pl;
    }

    private Player auth(Map<String, String> p) {
        Player pl = user(p);
        if (!pl.otp.equals(secret(pl, p, "otp"))) {
            throw new Refusal(401, "");
        }
        return pl;
    }

    /** True the first time a user sends this transactionId to this route: only then is it applied. */
    private boolean fresh(Player pl, String route, Map<String, String> p) {
        return transactions.add(pl.userId + " " + route + " " + p.get("transactionId"));
    }

    private String newOtp() {
        StringBuilder otp = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            otp.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        return otp.toString();
    }

    // Users

    private String register(Map<String, String> p) throws Exception {
        Player pl = null;
        String androidId = p.get("androidId");
        for (Player each : players.values()) {
            if (androidId != null && !androidId.isEmpty() && androidId.equals(each.androidId)) {
                pl = each;
            }
        }
        if (pl == null) {
            pl = new Player(String.valueOf(players.size() + 1), newOtp());
            pl.changeCoins(settings.getInt("startCoins"));
            players.put(pl.userId, pl);
        } else {
            pl.otp = newOtp();
        }
        pl.androidId = androidId;
        pl.deviceId = p.get("deviceId");
        pl.email = p.get("emailId");
        pl.accessToken = p.get("accessToken");
        lastUserId = pl.userId;
        JSONObject out = new JSONObject().put("userId", pl.userId).put("otp", encrypt(pl.otp, CIPHER_KEY));
        if (pl.superLevelsPlayed > 0) {
            out.put("superLevelPlayed", pl.superLevelsPlayed);
        }
        return out.toString();
    }

    /** The OTP the client proves it holds is replaced by a new one. */
    private String renewOtp(Player pl, String otp) throws Exception {
        if (!pl.otp.equals(otp)) {
            throw new Refusal(401, "");
        }
        pl.otp = newOtp();
        return new JSONObject().put("otp", encrypt(pl.otp, CIPHER_KEY)).toString();
    }

    private String deviceData(Map<String, String> p) {
        deviceTokens.put(p.get("deviceId"), p.get("deviceToken"));
        return "{}";
    }

    /** Records whom the user invited; enough friends invited for coins (type COIN) earns the invite reward. */
    private String invite(Player pl, Map<String, String> p) {
        if (fresh(pl, "invite", p)) {
            String[] names = String.valueOf(p.get("friendNameList")).split(",");
            for (String name : names) {
                if (!name.trim().isEmpty()) {
                    pl.invitedFriends.add(name.trim());
                }
            }
            if ("COIN".equals(p.get("type")) && names.length >= settings.optInt("fbInviteRequiredToEarnCoin")) {
                pl.changeCoins(settings.optInt("fbInviteFreeCoins"));
            }
        }
        return "{}";
    }

    private String share(Player pl, Map<String, String> p) {
        if (fresh(pl, "share", p)) {
            pl.changeCoins(intParam(p, "coins"));
            pl.payTmBalance += intParam(p, "payTmCash");
        }
        return "{}";
    }

    private String feedback(Player pl, Map<String, String> p) throws JSONException {
        feedback.add(new JSONObject().put("userId", pl.userId).put("feedbackType", p.get("feedbackType"))
                .put("feedback", p.get("feedback")));
        return "{}";
    }

    private String setting(Player pl, Map<String, String> p) {
        if (fresh(pl, "setting", p)) {
            for (String key : new String[] {"notificationSound", "gameSound", "vibration"}) {
                pl.settings.put(key, p.get(key));
            }
        }
        return "{}";
    }

    private String fbLoggedOut(Player pl) {
        pl.accessToken = "";
        return "{}";
    }

    /** Users linked by a Facebook invite, either way, and the user. */
    private Set<String> friends(Player pl) {
        Set<String> friends = new HashSet<>();
        friends.add(pl.userId);
        for (Player other : players.values()) {
            if (pl.invitedFriends.contains(other.name()) || other.invitedFriends.contains(pl.name())) {
                friends.add(other.userId);
            }
        }
        return friends;
    }

    /** The user and friends by their stars in total, most first: each one's place and stars. */
    private JSONArray friendRatings(Player pl) throws JSONException {
        List<Player> friends = new ArrayList<>();
        for (String userId : friends(pl)) {
            friends.add(players.get(userId));
        }
        friends.sort((a, b) -> b.totalRating() - a.totalRating());
        JSONArray ranking = new JSONArray();
        for (Player friend : friends) {
            ranking.put(new JSONObject().put("userId", friend.userId).put("profilePicUrl", "")
                    .put("rating", ranking.length() + 1).put("totalRating", friend.totalRating()));
        }
        return ranking;
    }

    private JSONObject profile(Player pl) throws JSONException {
        return new JSONObject().put("userId", pl.userId).put("name", pl.name()).put("coins", pl.coins)
                .put("payTmBalance", pl.payTmBalance).put("payPalBalance", pl.payPalBalance)
                .put("seasonName", levelRule(Math.max(1, pl.maxLevel())).getString("gameSeason"))
                .put("totalRating", pl.totalRating()).put("totalWinningsCoin", pl.totalWinnings)
                .put("winPercentage", pl.gamesPlayed == 0 ? 0 : 100 * pl.gamesWon / pl.gamesPlayed)
                .put("gamesWon", pl.gamesWon).put("gamePlayed", pl.gamesPlayed)
                .put("totalBulbSmashed", pl.totalBulbSmashed).put("friendsRatingRanking", friendRatings(pl));
    }

    // Launch config: the payload is Base64 of the gzipped JSON.

    private String appLaunch(Player pl, Map<String, String> p) throws Exception {
        JSONObject launch = new JSONObject();
        for (String key : new String[] {"shopOpen", "gameMode", "minWithdrawal", "maxWithdrawal", "cashRate", "dailyLimit",
                "adReward", "referralReward", "bulbFactor", "paymentEnabled", "fbInviteFreeCoins",
                "fbInviteRequiredToEarnCoin"}) {
            launch.put(key, settings.get(key));
        }
        for (String key : new String[] {"ratePromptLevel", "latestVersion", "popup"}) {
            launch.putOpt(key, settings.opt(key));
        }
        if (p.get("configUpdatedTime") == null || Long.parseLong(p.get("configUpdatedTime")) < configTime) {
            JSONObject config = new JSONObject(settings.getJSONObject("app").toString());
            JSONArray rules = new JSONArray();
            int levels = settings.getJSONArray("seasons").length() * settings.getInt("levelsPerSeason");
            for (int level = 1; level <= levels; level++) {
                JSONObject rule = levelRule(level);
                rules.put(new JSONObject().put("level", level).put("name", rule.get("gameSeason"))
                        .put("duration", rule.get("timer")).put("properties", rule.get("priority"))
                        .put("target", rule.get("maxBettingCoins")));
            }
            launch.put("config", config.put("bannedAndroidIds", new JSONArray()).put("gameRules", rules));
        }
        // The launch catalog is the booster offers the home screen makes.
        JSONArray catalog = new JSONArray();
        for (JSONObject product : products) {
            // The chips league's offer: the league dialog's multiplayer banner and the lobby's prize.
            if (product.getString("productType").equals("MULTIPLAYER_BOOSTER")) {
                launch.put("share", new JSONObject().put("imageUrl", product.get("imageUrl"))
                        .put("shareText", product.get("description")).put("coins", prize(1, "Coins")));
            }
            if (!product.getString("productType").equals("BOOSTER")) {
                continue;
            }
            catalog.put(new JSONObject().put("productId", product.get("productId"))
                    .put("productName", product.get("productName")).put("sku", product.get("packId"))
                    .put("imageUrl", product.get("imageUrl")).put("currency", product.get("priceUnit"))
                    .put("description", product.get("description")).put("category", product.get("productType"))
                    .put("price", String.valueOf(product.get("price"))).put("bulbAmount", product.getInt("bulbMultiplier"))
                    .put("validity", product.getInt("boosterValidityInDays"))
                    .put("boosterValueInSeconds", product.getInt("boosterValueInSeconds")));
        }
        JSONArray rankings = new JSONArray();
        Map<Integer, List<Player>> byStars = new TreeMap<>();
        for (Player each : players.values()) {
            byStars.computeIfAbsent(-each.totalRating(), k -> new ArrayList<>()).add(each);
        }
        for (List<Player> group : byStars.values()) {
            for (Player each : group) {
                rankings.put(new JSONObject().put("userId", each.userId).put("displayName", each.name())
                        .put("rank", rankings.length() + 1).put("stars", each.totalRating()));
            }
        }
        long week = Standings.period(Standings.ALL, 0);
        long day = Standings.period(Standings.DAILY, 0);
        int weeklyRank = standings.rank(Standings.ALL, week, pl.userId, null);
        String invite = "Smash bulbs with me: http://share.example/invite?ref=" + pl.userId;
        launch.put("name", levelRule(pl.maxLevel() + 1).getString("gameSeason")).put("score", pl.totalRating()).put("scoreUpdatedTime", pl.scoreUpdatedTime)
                .put("balance", pl.coins).put("balanceUpdatedTime", pl.balanceUpdatedTime).put("maxLevel", pl.maxLevel())
                .put("notificationsEnabled", !"false".equals(pl.settings.get("notificationSound")))
                .put("products", catalog).put("crossLevelRatings", levelRatings(pl)).put("ratingRankings", rankings)
                .put("boosterUsed", pl.boosterUsed)
                .put("shopInviteText", "Shop in Bulb Smash with my link and we both earn: http://share.example/shop?ref=" + pl.userId)
                .put("shopInviteDisplayText", "Your friends' shopping through your link earns you Paytm cash.")
                .put("inviteText", invite).put("fbInviteText", invite)
                .put("inviteDisplayText", "You get them when a friend registers through your link.")
                .put("inviteFreeCoins", settings.getInt("inviteFreeCoins")).put("invitePayTmCash", settings.getInt("invitePayTmCash"))
                .put("leagueRemainingTime", Standings.remaining(Standings.ALL))
                .put("dailyLeagueRemainingTime", Standings.remaining(Standings.DAILY))
                .put("profile", new JSONObject().put("title", "Weekly League").put("prize", prize(weeklyRank, "Coins"))
                        .put("rank", weeklyRank).put("score", standings.points(Standings.ALL, week, pl.userId)))
                .put("leaderboard", new JSONObject().put("prize", prize(1, "Coins")).put("rank", weeklyRank))
                .put("currentGame", new JSONObject().put("title", "Daily League")
                        .put("points", standings.points(Standings.DAILY, day, pl.userId))
                        .put("rank", standings.rank(Standings.DAILY, day, pl.userId, null))
                        .put("score", standings.points(Standings.DAILY, day, pl.userId)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(launch.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject().put("payload", Base64.getEncoder().encodeToString(bytes.toByteArray())).toString();
    }

    // Levels

    /** The stars of each level crossed: [{level, rating}]. */
    private static JSONArray levelRatings(Player pl) throws JSONException {
        JSONArray ratings = new JSONArray();
        for (Map.Entry<Integer, Integer> entry : pl.levelRatings.entrySet()) {
            ratings.put(new JSONObject().put("level", entry.getKey()).put("rating", entry.getValue()));
        }
        return ratings;
    }

    /** The rule of a level: seasons of levelsPerSeason levels, the bet growing by betStep a season. */
    private JSONObject levelRule(int level) throws JSONException {
        JSONArray seasons = settings.getJSONArray("seasons");
        int season = (level - 1) / settings.getInt("levelsPerSeason");
        return new JSONObject().put("level", level).put("gameSeason", seasons.getString(season % seasons.length()))
                .put("maxBettingCoins", settings.getInt("betStep") * (season + 1))
                .put("priority", settings.getString("priority")).put("timer", settings.getInt("timer"));
    }

    /** A league prize for a rank (1 to 3, else 0): kind is "Coins" or "PaytmCash". */
    private int prize(int rank, String kind) throws JSONException {
        String[] places = {"first", "second", "third"};
        return rank < 1 || rank > 3 ? 0 : settings.getJSONObject("leagueRule")
                .getInt(places[rank - 1] + (rank == 3 && kind.equals("PaytmCash") ? "dBenifit" : "Benifit") + kind);
    }

    /** A level start pays the bet; levels 3, 8, 13... bring a gift of coins that a win collects. */
    private String deduct(Player pl, Map<String, String> p) throws JSONException {
        JSONObject out = new JSONObject();
        if (fresh(pl, "deduct", p)) {
            int bet = intParam(p, "bettingCoin");
            pl.changeCoins(-bet);
            int level = intParam(p, "level");
            if (level % 5 == 3) {
                pl.giftCode = "GIFT" + pl.userId + "L" + level;
                out.put("userGiftingRewardDto", new JSONObject().put("rewardType", "COIN")
                        .put("rewardCode", pl.giftCode).put("rewardValue", settings.getInt("giftCoins")));
            }
        }
        return out.put("balanceCoins", pl.coins).toString();
    }

    private String cross(Player pl, Map<String, String> p) throws JSONException {
        int level = intParam(p, "level");
        boolean win = "WIN".equals(p.get("status"));
        if (fresh(pl, "cross", p)) {
            int winning = intParam(p, "winningCoin");
            int bulbs = intParam(p, "bulbSmashed");
            pl.gamesPlayed++;
            pl.totalBulbSmashed += bulbs;
            if (win) {
                pl.gamesWon++;
                pl.levelRatings.merge(level, intParam(p, "rating"), Math::max);
                pl.scoreUpdatedTime = System.currentTimeMillis();
            }
            won(pl, winning, bulbs);
            if (win && pl.giftCode != null && pl.giftCode.equals(p.get("rewardCode"))) {
                pl.changeCoins(settings.getInt("giftCoins"));
                pl.giftCode = null;
            }
        }
        return leagueSnapshot(pl).put("gameRule", levelRule(win ? level + 1 : level)).toString();
    }

    /** Coins and bulbs won in a level or a super-level round: balance, leagues and the running booster. */
    private void won(Player pl, int coins, int bulbs) {
        pl.changeCoins(coins);
        pl.totalWinnings += coins;
        standings.add(Standings.ALL, pl.userId, coins);
        standings.add(Standings.DAILY, pl.userId, bulbs);
        if (pl.booster != null && !pl.booster.expired()) {
            pl.booster.coinsWon += coins;
            pl.booster.bulbSmashed += bulbs;
        }
    }

    /** The league part of a level or super-level answer: friends, weekly, daily and friends league, each with its place (rating). */
    private JSONObject leagueSnapshot(Player pl) throws JSONException {
        long week = Standings.period(Standings.ALL, 0);
        long day = Standings.period(Standings.DAILY, 0);
        Set<String> friends = friends(pl);
        JSONArray board = new JSONArray();
        for (String userId : standings.ranking(Standings.FRIENDS, week, friends)) {
            board.put(new JSONObject().put("userId", userId).put("name", players.get(userId).name())
                    .put("balanceCoins", standings.points(Standings.ALL, week, userId))
                    .put("rating", board.length() + 1).put("userRating", standings.points(Standings.ALL, week, userId)));
        }
        return new JSONObject().put("ratingRanking", friendRatings(pl))
                .put("allLeagueRanking", new JSONObject().put("name", pl.name())
                        .put("balanceCoins", standings.points(Standings.ALL, week, pl.userId))
                        .put("rating", standings.rank(Standings.ALL, week, pl.userId, null))
                        .put("userRating", standings.rank(Standings.ALL, week, pl.userId, null)))
                .put("dailyLeagueRanking", new JSONObject().put("name", pl.name())
                        .put("bulbSmashed", standings.points(Standings.DAILY, day, pl.userId))
                        .put("rating", standings.rank(Standings.DAILY, day, pl.userId, null))
                        .put("userRating", standings.rank(Standings.DAILY, day, pl.userId, null)))
                .put("friendsLeagueDto", new JSONObject().put("leagueName", "Friends League")
                        .put("leagueType", Standings.FRIENDS).put("name", pl.name())
                        .put("balanceCoins", standings.points(Standings.ALL, week, pl.userId)).put("userRating", pl.totalRating())
                        .put("rating", standings.rank(Standings.FRIENDS, week, pl.userId, friends))
                        .put("leagueInfoRuleDto", settings.getJSONObject("leagueRule")).put("leagueDataList", board));
    }

    // Shop, rewards and cash

    private String products(Player pl, Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject product : products) {
            if ("ALL".equals(p.get("productType")) || product.getString("productType").equals(p.get("productType"))) {
                list.put(product);
            }
        }
        return new JSONObject().put("productDtos", list).toString();
    }

    /** Store purchases count once paid (confirmPayment); wallet purchases are paid from a balance. */
    private String purchase(String source, Map<String, String> p) throws JSONException {
        Player pl = auth(p);
        String transaction = "purchase " + p.get("transactionId");
        if (transactions.contains(transaction)) {
            throw new Refusal(208, "{}");
        }
        JSONObject product = null;
        for (JSONObject each : products) {
            if (String.valueOf(each.getInt("productId")).equals(p.get("productId"))) {
                product = each;
            }
        }
        if (product == null) {
            throw new Refusal(406, "{}");
        }
        int price = (int) Math.ceil(product.getDouble("price"));
        if (source.equals("WALLET") || source.equals("PAYPAL_WALLET")) {
            boolean paytm = source.equals("WALLET");
            // The PayPal balance is kept in cents.
            price = paytm ? price : (int) Math.ceil(product.getDouble("price") * 100);
            if ((paytm ? pl.payTmBalance : pl.payPalBalance) < price) {
                throw new Refusal(406, "{}");
            }
            pl.payTmBalance -= paytm ? price : 0;
            pl.payPalBalance -= paytm ? 0 : price;
        } else if (!paidTokens.contains(p.get("purchaseToken"))) {
            throw new Refusal(502, "{}");
        }
        transactions.add(transaction);
        purchases.add(new JSONObject(p).put("source", source));
        pl.changeCoins(product.optInt("coinsCount"));
        pl.bulbRecovery += product.optInt("bulbRecoveryCount");
        pl.gameBlaster += product.optInt("gameBlasterCount");
        JSONObject out = new JSONObject();
        if (product.has("boosterType")) {
            Player.Booster booster = new Player.Booster();
            booster.name = product.getString("productName");
            booster.type = product.getString("boosterType");
            booster.valueInSeconds = product.getInt("boosterValueInSeconds");
            booster.bulbMultiplier = product.getInt("bulbMultiplier");
            booster.createdTime = System.currentTimeMillis();
            booster.expiryTime = booster.createdTime + product.getInt("boosterValidityInDays") * 86400000L;
            booster.dailyRankAtStart = standings.rank(Standings.DAILY, Standings.period(Standings.DAILY, 0), pl.userId, null);
            booster.weeklyRankAtStart = standings.rank(Standings.ALL, Standings.period(Standings.ALL, 0), pl.userId, null);
            pl.booster = booster;
            pl.boosterUsed = true;
            out.put("userBoostDto", booster(booster));
        }
        if (product.getString("productType").equals("MULTIPLAYER_BOOSTER")) {
            pl.chipsGamesLeft += settings.getInt("chipsGames");
            chipsLeague(pl, out);
        }
        return withBooster(pl, out).put("gameBlaster", pl.gameBlaster).put("bulbRecovery", pl.bulbRecovery).put("coins", pl.coins)
                .put("payTmBalance", pl.payTmBalance).put("payPalBalance", pl.payPalBalance).toString();
    }

    private String redeem(Player pl, Map<String, String> p, String amountKey) throws JSONException {
        int amount = intParam(p, amountKey);
        boolean paytm = amountKey.equals("payTmCash");
        if (fresh(pl, "redeem", p)) {
            int balance = paytm ? pl.payTmBalance : pl.payPalBalance;
            if (amount > balance) {
                transactions.remove(pl.userId + " redeem " + p.get("transactionId"));
                throw new Refusal(424, "Your balance is " + balance + ", less than " + amount + ".");
            }
            pl.payTmBalance -= paytm ? amount : 0;
            pl.payPalBalance -= paytm ? 0 : amount;
            redeems.add(new JSONObject(p));
        }
        String to = paytm ? p.get("msisdn") : p.get("payPalId");
        return new JSONObject().put("resp", "Your request for " + amount + " to " + to + " is submitted.").toString();
    }

    /** A watched video pays a power-up of its type (one, the game's default), else coins. */
    private String videoView(Player pl, Map<String, String> p) throws JSONException {
        if (fresh(pl, "video", p)) {
            if ("bulbRecovery".equals(p.get("type"))) {
                pl.bulbRecovery++;
            } else if ("gameBlaster".equals(p.get("type"))) {
                pl.gameBlaster++;
            } else {
                pl.changeCoins(settings.getInt("videoViewCoin"));
            }
        }
        return new JSONObject().put("coins", pl.coins).put("priority", settings.getString("videoPriority")).toString();
    }

    private String objectUsed(Player pl, Map<String, String> p) throws JSONException {
        if (fresh(pl, "object", p)) {
            int count = intParam(p, "count");
            if ("bulbRecovery".equals(p.get("type"))) {
                pl.bulbRecovery = Math.max(0, pl.bulbRecovery - count);
            } else if ("gameBlaster".equals(p.get("type"))) {
                pl.gameBlaster = Math.max(0, pl.gameBlaster - count);
            }
        }
        return new JSONObject().put("bulbRecovery", pl.bulbRecovery).put("gameBlaster", pl.gameBlaster).toString();
    }

    // Super level and boosters

    private static JSONObject booster(Player.Booster b) throws JSONException {
        return new JSONObject().put("boosterType", b.type).put("boosterValueInSeconds", b.valueInSeconds)
                .put("boosterUsedInSeconds", b.usedInSeconds).put("expired", b.expired())
                .put("expiryTime", String.valueOf(b.expiryTime)).put("bulbMultiplier", b.bulbMultiplier);
    }

    private String superLevelStart(Player pl) throws JSONException {
        if (pl.booster == null || pl.booster.expired()) {
            throw new Refusal(406, "{}");
        }
        return new JSONObject().put("userBoostDto", booster(pl.booster)).toString();
    }

    /** A super level played without a booster session. */
    private String superLevel(Player pl, Map<String, String> p) throws JSONException {
        int coins = secretInt(pl, p, "winningCoin");
        int bulbs = secretInt(pl, p, "bulbSmashed");
        if (fresh(pl, "superLevel", p)) {
            pl.superLevelsPlayed++;
            won(pl, coins, bulbs);
        }
        return withBooster(pl, leagueSnapshot(pl)).toString();
    }

    /** One interval of a boosted super level; time is the seconds it lasted. */
    private String superLevelRound(Player pl, Map<String, String> p) throws JSONException {
        int coins = secretInt(pl, p, "winningCoin");
        int bulbs = secretInt(pl, p, "bulbSmashed");
        if (fresh(pl, "superLevelRound", p)) {
            if (pl.booster != null) {
                pl.booster.usedInSeconds += Math.max(0, intParam(p, "time"));
            }
            won(pl, coins, bulbs);
            if ("true".equals(p.get("isExit"))) {
                pl.superLevelsPlayed++;
            }
        }
        return withBooster(pl, leagueSnapshot(pl)).toString();
    }

    private static JSONObject withBooster(Player pl, JSONObject out) throws JSONException {
        return pl.booster == null ? out : out.put("userBoostDto", booster(pl.booster));
    }

    private String boosterReport(Player pl) throws JSONException {
        if (pl.booster == null) {
            return "{}";
        }
        return new JSONObject().put("userBoostDto", boosterReportDto(pl)).toString();
    }

    /** The player's booster: what it is, what it earned and how far it moved the player up the leagues. */
    private JSONObject boosterReportDto(Player pl) throws JSONException {
        Player.Booster b = pl.booster;
        int daily = standings.rank(Standings.DAILY, Standings.period(Standings.DAILY, 0), pl.userId, null);
        int weekly = standings.rank(Standings.ALL, Standings.period(Standings.ALL, 0), pl.userId, null);
        return booster(b).put("boosterName", b.name)
                .put("createdTime", String.valueOf(b.createdTime)).put("bulbSmashedWhileBoosted", b.bulbSmashed)
                .put("coinsWonWhileBoosted", b.coinsWon)
                .put("rankingUpInDailyLeague", b.dailyRankAtStart == 0 ? daily : b.dailyRankAtStart - daily)
                .put("rankingUpInWeeklyLeague", b.weeklyRankAtStart == 0 ? weekly : b.weeklyRankAtStart - weekly);
    }

    // Multiplayer (chips league)

    private String multiplayerRules() throws JSONException {
        return "Pick a bet of " + settings.getJSONArray("bets").join(", ") + " coins. The winner takes the points margin "
                + "in percent of the bet, at most the whole bet; equal points go to the quicker player for 10%, and a player "
                + "who leaves loses the whole bet. "
                + "A Multiplayer Booster enters the chips league for " + settings.getInt("chipsGames") + " games.";
    }

    /** The club's bet, the variant (encrypted CSV: variant, bet) and the slot scores. */
    private String variant(Player pl, Map<String, String> p) throws Exception {
        pl.pendingBet = secretInt(pl, p, "bettingCoin");
        JSONArray slots = settings.getJSONArray("slotScores");
        String variant = settings.getJSONObject("variants").getString(String.valueOf(pl.pendingBet));
        return new JSONObject().put("variant", encrypt(variant + "," + pl.pendingBet, VARIANT_KEY))
                .put("purple", slots.get(0)).put("blue", slots.get(1)).put("red", slots.get(2)).put("yellow", slots.get(3))
                .put("isFirstTurnInLastGame", pl.firstTurnInLastGame).put("opponentUsers", new JSONArray(pl.opponents))
                .toString();
    }

    /** The match starts (the actor, who plays first, is named by both players); stakes move with the result. */
    private String matchStart(Player pl, Map<String, String> p) throws JSONException {
        if (fresh(pl, "matchStart", p)) {
            pl.firstTurnInLastGame = pl.userId.equals(secret(pl, p, "actorId"));
        }
        return new JSONObject().put("coins", pl.coins).toString();
    }

    /**
     * Each player reports the match from the actor's side and its own is settled once, as the result screen
     * settles it: the points margin in percent of the bet (at most 100), on equal points 10% to the quicker in whole
     * seconds, and the whole bet from a player who left, who is settled by the other's report if it has none.
     */
    private String matchResult(Player pl, Map<String, String> p) throws JSONException {
        JSONObject out = new JSONObject();
        String own = pl.userId.equals(secret(pl, p, "actorId")) ? "actor" : "target";
        String other = own.equals("actor") ? "target" : "actor";
        String opponent = secret(pl, p, other + "Id");
        String room = secret(pl, p, "roomId");
        String left = p.containsKey("leftUserId") ? secret(pl, p, "leftUserId") : "";
        int bet = secretInt(pl, p, own + "BettingCoin");
        int score = secretInt(pl, p, own + "Score");
        int margin = Math.max(-100, Math.min(100, score - secretInt(pl, p, other + "Score")));
        int won = margin != 0 ? bet * margin / 100
                : bet * Integer.signum(secretInt(pl, p, other + "Time") - secretInt(pl, p, own + "Time")) * 10 / 100;
        if (!left.isEmpty()) {
            won = left.equals(pl.userId) ? -bet : bet;
        }
        if (left.equals(opponent) && players.containsKey(opponent) && transactions.add("settled " + room + " " + opponent)) {
            players.get(opponent).changeCoins(-secretInt(pl, p, other + "BettingCoin"));
        }
        if (fresh(pl, "matchResult", p) && transactions.add("settled " + room + " " + pl.userId)) {
            pl.opponents.remove(opponent);
            pl.opponents.add(opponent);
            pl.changeCoins(won);
            if (won > 0) {
                standings.add(Standings.MULTI_PLAYER, pl.userId, won);
            }
            if (pl.chipsGamesLeft > 0) {
                pl.chipsGamesLeft--;
                pl.chipsGamesPlayed++;
                standings.add(Standings.CHIPS, pl.userId, score);
            }
            out.put("gamePlayedInChipsLeague", pl.chipsGamesPlayed);
        }
        long day = Standings.period(Standings.MULTI_PLAYER, 0);
        return chipsLeague(pl, out).put("coins", pl.coins).put("multiplayerLeagueRanking", new JSONObject()
                .put("balanceCoins", standings.points(Standings.MULTI_PLAYER, day, pl.userId))
                .put("rating", standings.rank(Standings.MULTI_PLAYER, day, pl.userId, null))).toString();
    }

    /** The chips-league offer, and the standing of a player in it. */
    private JSONObject chipsLeague(Player pl, JSONObject out) throws JSONException {
        for (JSONObject product : products) {
            if (product.getString("productType").equals("MULTIPLAYER_BOOSTER")) {
                out.put("chipsLeagueEntry", new JSONObject().put("description", product.getString("description"))
                        .put("offer", product.optString("discountText")).put("maxGameInChipsLeague", settings.getInt("chipsGames"))
                        .put("coinsPrize", prize(1, "Coins")).put("paytmCash", prize(1, "PaytmCash")));
            }
        }
        if (pl.chipsGamesLeft + pl.chipsGamesPlayed > 0) {
            long day = Standings.period(Standings.CHIPS, 0);
            int rank = standings.rank(Standings.CHIPS, day, pl.userId, null);
            out.put("chipsLeagueRanking", new JSONObject().put("chips", standings.points(Standings.CHIPS, day, pl.userId))
                    .put("rating", rank).put("gamePlayedInChipsLeague", pl.chipsGamesPlayed)
                    .put("coinsPrize", prize(rank, "Coins")).put("paytmCash", prize(rank, "PaytmCash")));
        }
        return out;
    }

    // League boards (LeagueApiTask) and rules (LeagueListTask)

    /**
     * One league's table for the current period (leagueId "0") or the last one ("-1"); 204 when it is empty,
     * 406 for a past period the player has no points in. boosterId is the player's booster, which VIEW shows.
     */
    private String league(Player pl, String type, Map<String, String> p) throws JSONException {
        String league = type == null ? Standings.ALL : type;
        long period = Standings.period(league, p.get("leagueId") == null ? 0 : intParam(p, "leagueId"));
        List<String> ranking = standings.ranking(league, period,
                Standings.FRIENDS.equals(league) ? friends(pl) : null);
        if (period < Standings.period(league, 0) && !ranking.contains(pl.userId)) {
            throw new Refusal(406, "You have not participated in the last league.");
        }
        if (ranking.isEmpty()) {
            throw new Refusal(204, "");
        }
        JSONArray board = new JSONArray();
        for (String userId : ranking.subList(0, Math.min(100, ranking.size()))) {
            int rank = board.length() + 1;
            Player each = players.get(userId);
            board.put(new JSONObject().put("rank", rank).put("name", each.name())
                    .put("coins", standings.points(league, period, userId)).put("score", standings.points(league, period, userId))
                    .put("coinPrize", prize(rank, "Coins")).put("cashPrize", prize(rank, "PaytmCash"))
                    .put("cashReward", prize(rank, "PaytmCash"))
                    .put("boosterActive", each.booster != null && !each.booster.expired())
                    .put("currentPlayer", userId.equals(pl.userId)));
        }
        int rank = ranking.indexOf(pl.userId) + 1;
        boolean boosted = pl.booster != null && !pl.booster.expired();
        JSONObject out = new JSONObject().put("leagueType", league).put("rank", rank).put("name", pl.name())
                .put("coins", standings.points(league, period, pl.userId))
                .put("coinPrize", prize(rank, "Coins")).put("paytmPrize", prize(rank, "PaytmCash")).put("bonusPrize", 0)
                .put("isBooster", boosted).put("isFinished", period < Standings.period(league, 0)).put("leaderboard", board);
        for (JSONObject product : products) {
            if (product.getString("productType").equals("BOOSTER")) {
                out.putOpt("boosterId", pl.booster == null ? null : boosterReportDto(pl)).put("boosterInfo", new JSONObject()
                        .put("action", boosted ? "VIEW" : "GET").put("title", product.getString("productName"))
                        .put("text", product.getString("description")).put("discount", product.optString("discountText")));
            }
        }
        return out.toString();
    }

    private List<String> leagueRules(String type) throws JSONException {
        JSONObject rule = settings.getJSONObject("leagueRule");
        String measure = Standings.DAILY.equals(type) ? "bulbs smashed today"
                : Standings.MULTI_PLAYER.equals(type) ? "coins won in matches today" : "coins won this week";
        List<String> rules = new ArrayList<>();
        rules.add("Players are ranked by " + measure + (Standings.FRIENDS.equals(type) ? " among friends." : "."));
        rules.add("Levels " + rule.getInt("minLevel") + " to " + rule.getInt("maxLevel") + " count.");
        for (int rank = 1; rank <= 3; rank++) {
            rules.add("Rank " + rank + " wins " + prize(rank, "Coins") + " coins and " + prize(rank, "PaytmCash") + " Paytm cash.");
        }
        return rules;
    }

    // Paytm checksum (X1)

    private String checksum(Map<String, String> p) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(p).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('|');
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("CHECKSUMHASH", Base64.getEncoder().encodeToString(hash))
                .put("ORDER_ID", p.get("ORDER_ID")).toString();
    }
}
