/*
 * Talks to the game's backend over HTTP and writes the replies into GamePrefs, Preferences, the
 * GameState statics, the local database and the AndroidLauncher that the context is cast to.
 * registerInstall posts device and referral details, stores the returned user id and re-keyed otp,
 * and on status 200 calls fetchConfig. fetchConfig decodes the compressed payload and passes it to
 * applyConfig, which hands sections to the smaller apply helpers. verifyOtp and requestOtp refresh
 * the stored otp and then also call fetchConfig. Every handled status goes through
 * handleStatusCode, which decides whether the success path runs and reacts to some error codes
 * itself.
 */
package best.game.bulbsmash.helper;

import android.content.Context;
import android.util.Log;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.codec.ByteDecoder;
import best.game.bulbsmash.config.ApiUrls;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.JsonKeys;
import best.game.bulbsmash.database.GameDatabaseHelper;
import best.game.bulbsmash.model.Item;
import best.game.bulbsmash.model.FriendProfile;
import best.game.bulbsmash.model.GameEvent;
import best.game.bulbsmash.model.GameData;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.model.InviteData;
import best.game.bulbsmash.model.LeaderboardData;
import best.game.bulbsmash.model.NotificationData;
import best.game.bulbsmash.model.Product;
import best.game.bulbsmash.model.Booster;
import best.game.bulbsmash.model.ShareData;
import best.game.bulbsmash.http.HttpResponse;
import best.game.bulbsmash.http.HttpClient;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.dialog.MessagePopup;

import com.badlogic.gdx.m;
import com.badlogic.gdx.utils.am;
import com.facebook.AccessToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the context; each request builds its own params and HttpClient, so instances can be
 * created freely and results are seen only through the shared stores they write.
 */
public class ServerSyncClient {
    /**
     * Used for device queries, Preferences and the database helper, and cast to AndroidLauncher
     * wherever the game, its bridge or its ad loading is touched.
     */
    private Context context;

    public ServerSyncClient(Context context) {
        this.context = context;
        // Every construction resets syncStatus to 200, including the extra instance made by
        // reportReferrer.
        GameState.syncStatus = 200;
    }

    /**
     * Starts registration for an already parsed referrer; the request itself is built and sent by
     * registerInstall.
     */
    public void reportReferrer(ReferrerParser referrer) {
        // Registration runs on a fresh client built on the same context, which resets syncStatus
        // again before the request is built.
        final ServerSyncClient serverSyncClient = new ServerSyncClient(context);
        serverSyncClient.registerInstall(referrer);
    }

    /**
     * Builds the registration form from device facts, the stored Facebook email id, the current
     * Facebook token and the five referral fields, and posts it to the v4 register endpoint. In
     * the response handler storeRegisteredUser runs before the status is checked, so it also sees
     * error bodies, where a missing key only makes it log. The Throwable and cancelled overrides
     * are empty, so after a network failure nothing follows and fetchConfig is not called.
     */
    public void registerInstall(ReferrerParser referrerParser) {
        String utmSource = referrerParser.getSource();
        String utmMedium = referrerParser.getMedium();
        String utmTerm = referrerParser.getTerm();
        String utmContent = referrerParser.getContent();
        String utmCampaign = referrerParser.getCampaign();

        // Each null referral field becomes an empty string, so all five utm parameters are always
        // put in the form.
        final String finalUtmSource = utmSource != null ? utmSource : "";
        final String finalUtmMedium = utmMedium != null ? utmMedium : "";
        final String finalUtmTerm = utmTerm != null ? utmTerm : "";
        final String finalUtmContent = utmContent != null ? utmContent : "";
        final String finalUtmCampaign = utmCampaign != null ? utmCampaign : "";

        String emailId = new GamePrefs().getFbEmailId();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no current Facebook session the accessToken parameter is sent as an empty string.
        final String fbToken = accessToken == null ? "" : accessToken.getToken();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("emailId", emailId);
        params.put("timeZoneInSeconds", Integer.toString(AppUtils.getTimezoneOffsetSeconds()));
        params.put("deviceType", "ANDROID");
        params.put("appVersion", AppUtils.getAppVersionName(context));
        params.put("deviceId", AppUtils.getDeviceId2(context));
        params.put("androidId", AppUtils.getAndroidId(context));
        params.put("androidVersion", AppUtils.getOsVersion());
        params.put("locale", AppUtils.getLanguage());
        params.put("country", AppUtils.getSimCountryIso2(context));
        params.put("accessToken", fbToken);

        params.put("utmSource", finalUtmSource);
        // The comparison ignores case, so a source of "ett" or "Ett" also sets the flag; it is set
        // before the request goes out, whatever the registration result turns out to be.
        if (finalUtmSource != null && finalUtmSource.equalsIgnoreCase("ETT")) {
            new GamePrefs().setEttUser(true);
        }
        params.put("utmMedium", finalUtmMedium);
        params.put("utmContent", finalUtmContent);
        params.put("utmTerm", finalUtmTerm);
        params.put("utmCampaign", finalUtmCampaign);
        params.put("networkOperator", AppUtils.getNetworkOperatorName2(context));
        // Concatenation with the empty string sends the boolean as the text "true" or "false".
        params.put("isRooted", "" + AppUtils.isRooted(context));

        HttpClient client = new HttpClient();
        client.send(new m.c() {
                                      @Override
                                      public void a(m.b response) {
                                          HttpResponse apiResponse = new HttpResponse();
                                          apiResponse.setContent(response.b());
                                          apiResponse.setStatus(response.c().a());
                                          storeRegisteredUser(apiResponse.getContent());
                                          Log.e("APP_REGISTER", "--" + apiResponse.getStatus());
                                          // On 200 the config fetch follows with isOpen true; on
                                          // any other status handleStatusCode has already shown
                                          // its popup or logged out, and debugMode is set instead.
                                          if (handleStatusCode(apiResponse.getStatus())){
                                              fetchConfig(true);
                                          }else {
                                              GameState.debugMode = true;
                                          }
                                      }

                                      @Override
                                      public void a(final Throwable exception) {

                                      }

                                      @Override
                                      public void cancelled() {

                                      }
                                  }, ApiUrls.apiV4Base + ApiUrls.registerEndpoint
                , params);
    }

    /**
     * Stores the user id exactly as received and the otp after re-keying it: the otp is decrypted
     * with the fixed cipher key, then encrypted again under the key prefix joined with that user
     * id. Both cipher steps run before either write, so a parse or cipher failure stores nothing
     * and only logs. storeOtp repeats the same re-keying for later otp refreshes.
     */
    private void storeRegisteredUser(String content) {
        try {
            GamePrefs gamePrefs = new GamePrefs();
            JSONObject jsonResp = new JSONObject(content);
            String userIdEnc = jsonResp.getString(JsonKeys.userId);
            String otpEnc = jsonResp.getString(JsonKeys.otp);
            String otp = new AesCipher().decryptString(otpEnc, "CIPHER_KEY_PLACEHOLDER");
            otp = new AesCipher().encryptString(otp, "KEY_PREFIX_PLACEHOLDER" + userIdEnc);
            gamePrefs.setUserId(userIdEnc);
            gamePrefs.setOtp(otp);
            // Only the presence of the key matters; whatever its value, the first-time super level
            // flag is cleared.
            if(jsonResp.has(JsonKeys.superLevelPlayed)) {
                gamePrefs.setFirstTimeSuperLevelPlay(false);
            }
            // Receives the same am.b() value source that fetchConfig and sendFriendList use for
            // their transaction id.
            gamePrefs.setLastTimeAdsSeen(am.b());
        } catch (JSONException e) {
            Log.e("Register Api", "json error");
        } catch (Exception e) {
            Log.e("Register Api", "error");
        }
    }


    /**
     * Requests the launch config from the v8 endpoint. The am.b() value is sent twice: raw as
     * transactionId and, encrypted under the device key with the secure token, as otp. isOpen
     * travels as "true" or "false", and configUpdatedTime is chosen from the saved app version
     * below.
     */
    public void fetchConfig(final boolean isOpen) {
        GamePrefs gamePrefs = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();

        String userId = gamePrefs.getUserId();
        params.put("userId", userId);
        long key = am.b();
        params.put("otp", AppUtils.encryptWithDeviceKey("" + key, AppUtils.getSecureToken()));
        String tranactionId = key + "";
        params.put("transactionId", tranactionId);

        params.put("deviceType", "ANDROID");
        params.put("appVersion", AppUtils.getAppVersionName(context));
        params.put("deviceId", AppUtils.getDeviceId2(context));
        params.put("timeZoneInSeconds", Integer.toString(AppUtils.getTimezoneOffsetSeconds()));
        params.put("isOpen", "" + isOpen);
        params.put("networkType", AppUtils.getNetworkType(context));
        params.put("country", AppUtils.getSimCountryIso2(context));
        params.put("isRooted", "" + AppUtils.isRooted(context));

        // When the saved app version is 3.19 the stored config timestamp is sent. Otherwise zero
        // is sent, the stored timestamp is reset, a gift is flagged pending and the current
        // version name is saved, so while the app's version name differs from 3.19 this branch is
        // taken on each call.
        if(!Preferences.getInstance(context).getAppVersion().matches("") &&
                Preferences.getInstance(context).getAppVersion().matches("3.19")) {
            params.put("configUpdatedTime", "" + gamePrefs.getConfigUpdatedTime());
        } else {
            params.put("configUpdatedTime", "" + 0);
            gamePrefs.setConfigUpdatedTime(0L);
            GameState.isGiftPending = true;
            Preferences.getInstance(context).setAppVersion(AppUtils.getAppVersionName(context));
        }

        HttpClient client = new HttpClient();
        client.send(new m.c() {
                                      @Override
                                      public void a(m.b response) {
                                          HttpResponse apiResponse = new HttpResponse();
                                          apiResponse.setContent(response.b());
                                          apiResponse.setStatus(response.c().a());
                                          // On 200 the payload field is decompressed into JSON
                                          // text; if extraction or decoding throws, applyConfig
                                          // gets an empty string, its parse fails and only logs,
                                          // and the three flags below are still set.
                                          if(handleStatusCode(apiResponse.getStatus())) {
                                              String ecry = "";
                                              try {
                                                  ecry = ServerSyncClient.decodeCompressed(extractPayload(apiResponse.getContent()));
                                              }catch (Exception exc) {

                                              }
                                              applyConfig(ecry);
                                              // A successful fetch puts syncStatus back to 200 and
                                              // clears the pending gift that the version check may
                                              // have raised.
                                              GameState.syncStatus = 200;
                                              GameState.debugMode = true;
                                              GameState.isGiftPending = false;
                                          }else {
                                              // On a non-200 status, syncStatus holds the HTTP
                                              // status code itself, for example 500, until the
                                              // next successful fetch or a new client resets it to
                                              // 200.
                                              GameState.syncStatus = apiResponse.getStatus();
                                          }

                                      }

                                      @Override
                                      public void a(final Throwable exception) {

                                      }

                                      @Override
                                      public void cancelled() {

                                      }
                                  }, ApiUrls.apiV8Base + ApiUrls.appLaunchEndpoint
                , params);
    }

    /**
     * ByteDecoder.decode turns the text into bytes, which are read as GZIP data; input that is not
     * GZIP makes the GZIPInputStream constructor throw IOException to the caller. fetchConfig
     * catches any such failure and carries on with an empty string.
     */
    public static String decodeCompressed(String str) throws IOException {
        byte[] bytes = ByteDecoder.decode(str);
        GZIPInputStream gis = null;
        try {
            gis = new GZIPInputStream(new ByteArrayInputStream(bytes));
            return org.apache.a.a.a_2.b(gis);
        } finally {
            org.apache.a.a.a_2.a(gis);
        }
    }

    /**
     * Pulls the payload field out of the raw response body. Any exception from parsing or lookup
     * is swallowed and the empty string returned, so a malformed body becomes an empty payload
     * instead of an error.
     */
    private String extractPayload(String content) {
        String result = "";
        try {
            com.badlogic.gdx.utils.m jsonReader = new com.badlogic.gdx.utils.m();
            result = jsonReader.a(content).e(JsonKeys.payload);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Applies the decoded launch config in a fixed order: nested config, popup, invite, shop flag,
     * game mode, withdrawal limits, promo, products, required scalar fields, then optional
     * sections. All of it runs in one try, so the first missing required key, for example cashRate
     * or score, logs and abandons the rest, leaving earlier settings applied and later ones at
     * their previous values. Several optional sections reset their GameState field to null or
     * false when absent, so a config without them clears stale state.
     */
    private void applyConfig(String content) {
        try {
            // One database helper is made per call and shared with the nested config and rating
            // helpers.
            GameDatabaseHelper gameDatabaseHelper = new GameDatabaseHelper(context);
            GamePrefs gamePrefs = new GamePrefs();
            JSONObject jsonObject = new JSONObject(content);
            // applyConfigDto catches its own errors, so a bad nested config is logged and the rest
            // of this method still runs.
            if (jsonObject.has(JsonKeys.config)) {
                applyConfigDto(jsonObject.getJSONObject(JsonKeys.config), gamePrefs,
                        gameDatabaseHelper);
            }
            if (jsonObject.has(JsonKeys.popup)) {
                applyPopup(jsonObject.getJSONObject(JsonKeys.popup));
            }
            // Invite data is kept only when inviteTitle exists and the checked package is not
            // installed; if either fails inviteData becomes null. Once the title is present,
            // inviteLink and inviteDescription are required too.
            if (jsonObject.has(JsonKeys.inviteTitle) && !AppUtils.isPackageInstalled(context, "best.bulbsmash.cash")) {

                GameState.inviteData = new InviteData();
                GameState.inviteData.setTitle(jsonObject.getString(JsonKeys.inviteTitle));
                GameState.inviteData.setLink(jsonObject.getString(JsonKeys.inviteLink));
                GameState.inviteData.setDescription(jsonObject.getString(JsonKeys.inviteDescription));
            } else {
                GameState.inviteData = null;
            }

            if (jsonObject.has(JsonKeys.shopOpen)) {
                GameState.isShopOpen = jsonObject.getBoolean(JsonKeys.shopOpen);
            } else {
                GameState.isShopOpen = false;
            }

            ((AndroidLauncher) context).gameBridge.setGameMode(jsonObject.getInt(JsonKeys.gameMode));
            // Both limits are stored only as AppUtils.encrypt of their decimal text, for example
            // 50 is stored as encrypt("50"); maxWithdrawal is required once minWithdrawal is
            // present.
            if (jsonObject.has(JsonKeys.minWithdrawal)) {
                gamePrefs.setMinWithdrawal(AppUtils.encrypt(jsonObject.getInt(JsonKeys.minWithdrawal) + ""));
                gamePrefs.setMaxWithdrawal(AppUtils.encrypt(jsonObject.getInt(JsonKeys.maxWithdrawal) + ""));
            }

            if (jsonObject.has(JsonKeys.promo)) {
                applyPromoConfig(jsonObject.getJSONObject(JsonKeys.promo));
            }

            // applyProductRules replaces GameState.levelList with the products parsed from this
            // array.
            if (jsonObject.has(JsonKeys.products)) {
                applyProductRules(jsonObject.getJSONArray(JsonKeys.products));
            }

            // From here the keys are read without has() checks, so each one up to
            // notificationsEnabled must be present; cashRate and bulbFactor are encrypted as text
            // in the same way as the withdrawal limits.
            gamePrefs.setCashRate(AppUtils.encrypt(jsonObject.getInt(JsonKeys.cashRate) + ""));
            gamePrefs.setGameSeason(jsonObject.getString(JsonKeys.name));

            gamePrefs.setScore(jsonObject.getInt(JsonKeys.score));
            gamePrefs.setScoreUpdatedTime(jsonObject.getLong(JsonKeys.scoreUpdatedTime));

            ((AndroidLauncher) context).gameBridge.setCoins(jsonObject.getInt(JsonKeys.balance));
            gamePrefs.setBalanceUpdatedTime(jsonObject.getLong(JsonKeys.balanceUpdatedTime));
            gamePrefs.setMaxLevel(jsonObject.getInt(JsonKeys.maxLevel));

            gamePrefs.setDailyLimit(jsonObject.getInt(JsonKeys.dailyLimit));
            gamePrefs.setAdReward(jsonObject.getInt(JsonKeys.adReward));
            gamePrefs.setReferralReward(jsonObject.getInt(JsonKeys.referralReward));

            gamePrefs.setBulbFactor(AppUtils.encrypt(jsonObject.getInt(JsonKeys.bulbFactor) + ""));

            gamePrefs.setPaymentEnabled(jsonObject.getBoolean(JsonKeys.paymentEnabled));
            // The notification flag goes to Preferences, the second store, not to GamePrefs.
            Preferences.getInstance(context).setNotificationSound(jsonObject.getBoolean(JsonKeys.notificationsEnabled));

            // Each expired id is wrapped in a new GameEvent that carries only the id, and the set
            // is removed from GameState.itemSet, so what gets removed depends on how GameEvent
            // defines equals and hashCode. A missing key leaves itemSet untouched.
            if (jsonObject.has(JsonKeys.expiredEvents)) {
                JSONArray jsonArray = jsonObject.getJSONArray(JsonKeys.expiredEvents);
                Set<GameEvent> items = new HashSet<GameEvent>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    GameEvent gameEvent = new GameEvent();
                    gameEvent.setId(jsonArray.getString(i));
                    items.add(gameEvent);
                }

                if(GameState.itemSet.size() != 0) {
                    GameState.itemSet.removeAll(items);
                }
            }

            // isRated follows the presence of ratePromptLevel; the interval and message are
            // optional and keep their previously stored values when missing.
            if (jsonObject.has(JsonKeys.ratePromptLevel)) {
                GameState.isRated = true;
                gamePrefs.setRatePromptLevel(jsonObject.getInt(JsonKeys.ratePromptLevel));
                if (jsonObject.has(JsonKeys.ratePromptInterval)) {
                    gamePrefs.setRatePromptInterval(jsonObject.getInt(JsonKeys.ratePromptInterval));
                }
                if (jsonObject.has(JsonKeys.ratePromptMessage)) {
                    gamePrefs.setRatePromptMessage(jsonObject.getString(JsonKeys.ratePromptMessage));
                }
            } else {
                GameState.isRated = false;
            }

            // isUpdated follows the presence of latestVersion; updateMessage is optional and keeps
            // its old stored value when missing.
            if (jsonObject.has(JsonKeys.latestVersion)) {
                GameState.isUpdated = true;
                gamePrefs.setLatestVersion(jsonObject.getInt(JsonKeys.latestVersion));
                if (jsonObject.has(JsonKeys.updateMessage)) {
                    gamePrefs.setUpdateMessage(jsonObject.getString(JsonKeys.updateMessage));
                }
            } else {
                GameState.isUpdated = false;
            }

            // Without the key isAdsEnabled keeps its previous value; optBoolean falls back to true
            // only when the value cannot be read as a boolean. When it ends up true, the
            // launcher's runLoadTask is started.
            if (jsonObject.has(JsonKeys.adsEnabled)) {
                GameState.isAdsEnabled = jsonObject.optBoolean(JsonKeys.adsEnabled, true);
                if (GameState.isAdsEnabled) {
                    ((AndroidLauncher) context).runLoadTask();
                }
            }

            // Each table is emptied before refilling so it mirrors the latest array; because the
            // helpers stop at the first bad entry, a failure leaves only the entries before it.
            if (jsonObject.has(JsonKeys.crossLevelRatings)) {
                gameDatabaseHelper.clearLevelRatings();
                applyCrossLevelRatings(jsonObject.getJSONArray(JsonKeys.crossLevelRatings),
                        gameDatabaseHelper);
            }

            if (jsonObject.has(JsonKeys.ratingRankings)) {
                gameDatabaseHelper.clearUserRankings();
                applyRatingRanking(jsonObject.getJSONArray(JsonKeys.ratingRankings),
                        gameDatabaseHelper);
            }

            // oldRank is the previous profile's getRank, or 0 with no previous profile.
            // isRefreshing is set when the new getRank is not above the old one or when there was
            // no old profile: old 5 and new 3 sets it, old 3 and new 5 does not. It is never set
            // back to false here.
            if (jsonObject.has(JsonKeys.profile)) {
                JSONObject profile = jsonObject.getJSONObject(JsonKeys.profile);
                int oldRank = ((GameState.profile != null) ? GameState.profile.getRank() : 0);
                GameState.profile = new LeaderboardData();
                GameState.profile.setTitle(profile.getString(JsonKeys.title));
                if (profile.has(JsonKeys.description)) {
                    GameState.profile.setDescription(profile.getString(JsonKeys.description));
                }
                GameState.profile.setCoinPrize(profile.getInt(JsonKeys.prize));
                GameState.profile.setRating(profile.getInt(JsonKeys.rank));
                GameState.profile.setUserRating(profile.getInt(JsonKeys.score));

                if (GameState.profile.getRank() <= oldRank) {
                    GameState.isRefreshing = true;
                }
                if (oldRank == 0) {
                    GameState.isRefreshing = true;
                }
            } else {
                GameState.profile = null;
            }

            // Only prize and rank are read for the leaderboard; an absent section clears
            // GameState.leaderboard.
            if (jsonObject.has(JsonKeys.leaderboard)) {
                JSONObject leaderboard = jsonObject.getJSONObject(JsonKeys.leaderboard);

                GameState.leaderboard = new LeaderboardData();
                GameState.leaderboard.setCoinPrize(leaderboard.getInt(JsonKeys.prize));
                GameState.leaderboard.setRating(leaderboard.getInt(JsonKeys.rank));
            } else {
                GameState.leaderboard = null;
            }

            // The coins for inviting friends (kept encrypted) and how many invites earn them.
            if (jsonObject.has(JsonKeys.fbInviteFreeCoins)) {
                gamePrefs.setFbInviteCoins(AppUtils.encrypt(jsonObject.getInt(JsonKeys.fbInviteFreeCoins) + ""));
                // fbInviteRequiredToEarnCoin is required whenever fbInviteFreeCoins is present.
                gamePrefs.setFbInviteRequiredForCoins(jsonObject.getInt(JsonKeys.fbInviteRequiredToEarnCoin));
            }

            // The invite's share texts (the Facebook one ends with the link), the line the invite page
            // shows about it, and the coins or Paytm cash an invite earns.
            if (jsonObject.has(JsonKeys.inviteText)) {
                // All five invite keys are required once inviteText exists; a missing one ends
                // applyConfig at this point.
                gamePrefs.setInviteText(jsonObject.getString(JsonKeys.inviteText));
                gamePrefs.setFbInviteText(jsonObject.getString(JsonKeys.fbInviteText));
                gamePrefs.setInviteDisplayText(jsonObject.getString(JsonKeys.inviteDisplayText));
                gamePrefs.setInviteFreeCoins(jsonObject.getInt(JsonKeys.inviteFreeCoins));
                gamePrefs.setInvitePayTmCash(jsonObject.getInt(JsonKeys.invitePayTmCash));
            }

            // The shop referral's share text, and the line the shop shows about it.
            if (jsonObject.has(JsonKeys.shopInviteText)) {
                // shopInviteDisplayText is required whenever shopInviteText is present.
                gamePrefs.setShopInviteText(jsonObject.getString(JsonKeys.shopInviteText));
                gamePrefs.setShopInviteDisplayText(jsonObject.getString(JsonKeys.shopInviteDisplayText));
            }

            // The time left in the weekly and daily league, for the home screen's countdowns.
            if (jsonObject.has(JsonKeys.leagueRemainingTime)) {
                // dailyLeagueRemainingTime is required whenever leagueRemainingTime is present.
                gamePrefs.setLeagueRemainingTime(jsonObject.getLong(JsonKeys.leagueRemainingTime));
                gamePrefs.setDailyLeagueRemainingTime(jsonObject.getLong(JsonKeys.dailyLeagueRemainingTime));
            }

            // Mirrors the profile logic with points: oldPoints is the previous game's
            // getBulbSmashed, or 0 with none, and isOnline is set when the new value is not above
            // it or there was no previous game, e.g. old 12 and new 12 sets it. An absent section
            // clears currentGame.
            if (jsonObject.has(JsonKeys.currentGame)) {
                JSONObject game = jsonObject.getJSONObject(JsonKeys.currentGame);
                int oldPoints = ((GameState.currentGame != null) ? GameState.currentGame.getBulbSmashed() : 0);
                GameState.currentGame = new GameData();
                GameState.currentGame.setName(game.getString(JsonKeys.title));
                if (game.has(JsonKeys.description)) {
                    GameState.currentGame.setDescription(game.getString(JsonKeys.description));
                }

                GameState.currentGame.setBulbSmashed(game.getInt(JsonKeys.points));
                GameState.currentGame.setRating(game.getInt(JsonKeys.rank));
                GameState.currentGame.setUserRating(game.getInt(JsonKeys.score));

                if (GameState.currentGame.getBulbSmashed() <= oldPoints) {
                    GameState.isOnline = true;
                }
                if (oldPoints == 0) {
                    GameState.isOnline = true;
                }
            } else {
                GameState.currentGame = null;
            }

            // imageUrl and shareText are required; reward stays unset when missing, while coins,
            // cash and bulbs default to 0. Unlike most sections, an absent share key keeps the
            // previous GameState.shareData.
            if (jsonObject.has(JsonKeys.share)) {
                JSONObject game = jsonObject.getJSONObject(JsonKeys.share);
                ShareData shareData = new ShareData();
                shareData.setImageUrl(game.getString(JsonKeys.imageUrl));
                shareData.setText(game.getString(JsonKeys.shareText));
                if(game.has(JsonKeys.shareReward)) {
                    shareData.setReward(game.getInt(JsonKeys.shareReward));
                }
                if(game.has(JsonKeys.coins)) {
                    shareData.setCoins(game.getInt(JsonKeys.coins));
                } else {
                    shareData.setCoins(0);
                }
                if(game.has(JsonKeys.cash)) {
                    shareData.setCash(game.getInt(JsonKeys.cash));
                } else {
                    shareData.setCash(0);
                }

                if(game.has(JsonKeys.bulbs)) {
                    shareData.setBulbs(game.getInt(JsonKeys.bulbs));
                } else {
                    shareData.setBulbs(0);
                }
                GameState.shareData = shareData;
            }

            // interval and rank are required; repeatCount stays unset when missing, and coins,
            // cash and bulbs default to 0. An absent section clears notificationData.
            if (jsonObject.has(JsonKeys.notification)) {
                JSONObject game = jsonObject.getJSONObject(JsonKeys.notification);
                NotificationData notificationData = new NotificationData();

                notificationData.setInterval(game.getInt(JsonKeys.interval));
                notificationData.setRating(game.getInt(JsonKeys.rank));
                if(game.has(JsonKeys.repeatCount)) {
                    notificationData.setRepeatCount(game.getInt(JsonKeys.repeatCount));
                }
                if(game.has(JsonKeys.coins)) {
                    notificationData.setCoins(game.getInt(JsonKeys.coins));
                } else {
                    notificationData.setCoins(0);
                }
                if(game.has(JsonKeys.cash)) {
                    notificationData.setCash(game.getInt(JsonKeys.cash));
                } else {
                    notificationData.setCash(0);
                }

                if(game.has(JsonKeys.bulbs)) {
                    notificationData.setBulbs(game.getInt(JsonKeys.bulbs));
                } else {
                    notificationData.setBulbs(0);
                }
                GameState.notificationData = notificationData;
            } else {
                GameState.notificationData = null;
            }

            // An absent key resets the booster flag to false.
            if(jsonObject.has(JsonKeys.boosterUsed)) {
                GameState.isBoosterUsed = jsonObject.getBoolean(JsonKeys.boosterUsed);
            } else {
                GameState.isBoosterUsed = false;
            }

        } catch (JSONException e) {
            Log.e("App launch", "Json error");
        } catch (Exception e) {
            Log.e("App launch", "error");
        }
    }

    /**
     * Writes the nested config object into GamePrefs and the database inside its own try, so a
     * failure stops only this method. The share texts, minAppVersion, maxLives, lifeRefillTime,
     * conversionRate, adFrequency, bannedAndroidIds and gameRules are required; the six bonus
     * values come as a group keyed on bonusLevel. A failure before the game rules leaves the old
     * rules table in place.
     */
    private void applyConfigDto(JSONObject jsonObject,
                                GamePrefs gamePrefs, GameDatabaseHelper gameDatabaseHelper) {
        try {
            gamePrefs.setShareMessage(jsonObject.getString(JsonKeys.shareMessage));
            gamePrefs.setShareSubject(jsonObject.getString(JsonKeys.shareSubject));
            gamePrefs.setShareLink(jsonObject.getString(JsonKeys.shareLink));
            gamePrefs.setMinAppVersion(jsonObject.getInt(JsonKeys.minAppVersion));
            if(jsonObject.has(JsonKeys.bonusLevel)) {
                gamePrefs.setBonusLevel(jsonObject.getInt(JsonKeys.bonusLevel));
                gamePrefs.setBonusCoins(jsonObject.getInt(JsonKeys.bonusCoins));
                gamePrefs.setBonusMaxLevel(jsonObject.getInt(JsonKeys.bonusMaxLevel));
                gamePrefs.setBonusMaxCoins(jsonObject.getInt(JsonKeys.bonusMaxCoins));
                gamePrefs.setRewardMax(jsonObject.getInt(JsonKeys.rewardMax));
                gamePrefs.setRewardMin(jsonObject.getInt(JsonKeys.rewardMin));
            }

            // A missing lives value stores 0 rather than keeping the old one.
            if(jsonObject.has(JsonKeys.lives)) {
                gamePrefs.setLives(jsonObject.getInt(JsonKeys.lives));
            } else {
                gamePrefs.setLives(0);
            }
            gamePrefs.setMaxLives(jsonObject.getInt(JsonKeys.maxLives));
            gamePrefs.setLifeRefillTime(jsonObject.getInt(JsonKeys.lifeRefillTime));
            // conversionRate is read as a string and encrypted as is, not converted from an int
            // like the other encrypted values.
            gamePrefs.setConversionRate(AppUtils.encrypt(jsonObject.getString(JsonKeys.conversionRate)));
            gamePrefs.setAdFrequency(jsonObject.getInt(JsonKeys.adFrequency));
            // Both thirdPaypal values arrive encrypted with the fixed cipher key; they are
            // decrypted and then stored through AppUtils.encrypt, so prefs hold AppUtils's
            // encryption rather than the server's. thirdPaypalFee is required once thirdPaypal is
            // present.
            if(jsonObject.has(JsonKeys.thirdPaypal)) {
                String thirdPaypalEnc = jsonObject.getString(JsonKeys.thirdPaypal);
                String thirdPaypal = new AesCipher().decryptString(thirdPaypalEnc, "CIPHER_KEY_PLACEHOLDER");

                String thirdPaypalFeeEnc = jsonObject.getString(JsonKeys.thirdPaypalFee);
                String thirdPaypalFee = new AesCipher().decryptString(thirdPaypalFeeEnc, "CIPHER_KEY_PLACEHOLDER");
                gamePrefs.setThirdPaypalFee(AppUtils.encrypt(thirdPaypalFee));
                gamePrefs.setThirdPaypal(AppUtils.encrypt(thirdPaypal));
            }

            // Each payment and thirdPaypal display string falls back to an empty string when
            // missing, so values from an earlier config are overwritten.
            if(jsonObject.has(JsonKeys.paymentTitle)) {
                gamePrefs.setPaymentTitle(jsonObject.getString(JsonKeys.paymentTitle));
            } else {
                gamePrefs.setPaymentTitle("");
            }
            if(jsonObject.has(JsonKeys.paymentMessage)) {
                gamePrefs.setPaymentMessage(jsonObject.getString(JsonKeys.paymentMessage));
            } else {
                gamePrefs.setPaymentMessage("");
            }

            if(jsonObject.has(JsonKeys.paymentLink)) {
                gamePrefs.setPaymentLink(jsonObject.getString(JsonKeys.paymentLink));
            } else {
                gamePrefs.setPaymentLink("");
            }

            if(jsonObject.has(JsonKeys.thirdPaypalTitle)) {
                gamePrefs.setThirdPaypalTitle(jsonObject.getString(JsonKeys.thirdPaypalTitle));
            } else {
                gamePrefs.setThirdPaypalTitle("");
            }

            if(jsonObject.has(JsonKeys.thirdPaypalMessage)) {
                gamePrefs.setThirdPaypalMessage(jsonObject.getString(JsonKeys.thirdPaypalMessage));
            } else {
                gamePrefs.setThirdPaypalMessage("");
            }

            if(jsonObject.has(JsonKeys.thirdPaypalThreshold)) {
                gamePrefs.setThirdPaypalThreshold(jsonObject.getString(JsonKeys.thirdPaypalThreshold));
            } else {
                gamePrefs.setThirdPaypalThreshold("");
            }

            // paypalName and paypalEmail are required with paypalId; when the id is absent all
            // three keep their stored values.
            if(jsonObject.has(JsonKeys.paypalId)) {
                gamePrefs.setPaypalId(jsonObject.getString(JsonKeys.paypalId));
                gamePrefs.setPaypalName(jsonObject.getString(JsonKeys.paypalName));
                gamePrefs.setPaypalEmail(jsonObject.getString(JsonKeys.paypalEmail));
            }

            // Each entry is read with getInt, so it must be an integer, and saved through
            // saveBettingCoins after clearBettingCoins empties the previous list; a non-integer
            // entry stops the loop and the rest of this method.
            JSONArray andriodBannedIds = jsonObject.getJSONArray(JsonKeys.bannedAndroidIds);
            gameDatabaseHelper.clearBettingCoins();
            for (int i = 0; i < andriodBannedIds.length(); i++) {
                gameDatabaseHelper.saveBettingCoins(andriodBannedIds.getInt(i));
            }

            // Entries are joined with commas, e.g. ["a","b","c"] gives "a,b,c"; an empty first
            // entry is replaced by the next one, so ["","b"] gives "b". An absent array stores an
            // empty string.
            if(jsonObject.has(JsonKeys.bannedPaypalIds)) {
                JSONArray paypalBannedIds = jsonObject.getJSONArray(JsonKeys.bannedPaypalIds);
                String paypalIds = "";
                for (int i = 0; i < paypalBannedIds.length(); i++) {
                    if(paypalIds.matches("")) {
                        paypalIds = paypalBannedIds.getString(i);
                    } else {
                        paypalIds += "," + paypalBannedIds.getString(i);
                    }
                }
                gamePrefs.setBannedPaypalIds(paypalIds);
            } else {
                gamePrefs.setBannedPaypalIds("");
            }
            // setConfigUpdatedTime records the local clock only when at least one rule was saved,
            // and that stored time is what fetchConfig sends as configUpdatedTime when the saved
            // version is 3.19.
            gameDatabaseHelper.clearGameRules();
            boolean isGameRulesModified = applyGameRules(jsonObject.getJSONArray(JsonKeys.gameRules),
                    gameDatabaseHelper);
            if (isGameRulesModified) {
                gamePrefs.setConfigUpdatedTime(System.currentTimeMillis());
            }
        } catch (JSONException e) {
            Log.e("Config dto", "json error");
        } catch (Exception e) {
            Log.e("Config dto", "error");
        }
    }

    /**
     * Saves one GameRule per entry and returns true once any has been saved, so an empty array
     * returns false while a failure at the third entry still returns true for the two saved before
     * it. Each entry needs level, name, duration, properties and target, stored through setLevel,
     * setGameSeason, setTimer, setPriority and setMaxBettingCoins.
     */
    private boolean applyGameRules(JSONArray jsonArray,
                                   GameDatabaseHelper gameDatabaseHelper) {
        boolean insertion = false;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                GameRule gameRule = new GameRule();
                gameRule.setLevel(jsonArray.getJSONObject(i).getInt(JsonKeys.level));
                gameRule.setGameSeason(jsonArray.getJSONObject(i).getString(JsonKeys.name));
                gameRule.setTimer(jsonArray.getJSONObject(i).getInt(JsonKeys.duration));
                gameRule.setPriority(jsonArray.getJSONObject(i).getString(JsonKeys.properties));
                gameRule.setMaxBettingCoins(jsonArray.getJSONObject(i).getInt(JsonKeys.target));
                gameDatabaseHelper.saveGameRule(gameRule);
                insertion = true;
            }
        } catch (JSONException e) {
            Log.e("Game Rule", "json error");
        } catch (Exception e) {
            Log.e("Game Rule", "error");
        }
        return insertion;
    }

    /**
     * Builds a fresh productList and assigns it to GameState.levelList after the try in every
     * case, so a bad entry leaves levelList with only the products before it, and an empty array
     * leaves it empty. Each product needs id, name, sku, image, currency, description, category
     * and price; the rest are optional and stay unset.
     */
    private void applyProductRules(JSONArray jsonArray) {
        com.badlogic.gdx.utils.a_2<Product> productList = new com.badlogic.gdx.utils.a_2<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Product product = new Product();
                product.setId(jsonObject.getInt(JsonKeys.productId));
                product.setProductName(jsonObject.getString(JsonKeys.productName));
                product.setSku(jsonObject.getString(JsonKeys.sku));
                product.setImageUrl(jsonObject.getString(JsonKeys.imageUrl));
                product.setPriceUnit(jsonObject.getString(JsonKeys.currency));
                if(jsonObject.has(JsonKeys.badge)) {
                    product.setBadge(jsonObject.getString(JsonKeys.badge));
                }
                product.setDescription(jsonObject.getString(JsonKeys.description));
                product.setProductType(jsonObject.getString(JsonKeys.category));
                // The price arrives as text and is parsed, e.g. "0.99" becomes 0.99f; non-numeric
                // text throws NumberFormatException, caught by the generic handler.
                product.setPrice(Float.parseFloat(jsonObject.getString(JsonKeys.price)));
                if(jsonObject.has(JsonKeys.offerText)) {
                    product.setOfferText(jsonObject.getString(JsonKeys.offerText));
                }
                if(jsonObject.has(JsonKeys.offerImage)) {
                    product.setOfferImage(jsonObject.getString(JsonKeys.offerImage));
                }
                if(jsonObject.has(JsonKeys.discount)) {
                    product.setDiscount(jsonObject.getInt(JsonKeys.discount));
                }
                if(jsonObject.has(JsonKeys.bonus)) {
                    product.setBonus(jsonObject.getInt(JsonKeys.bonus));
                }
                if(jsonObject.has(JsonKeys.validity)) {
                    product.setBoosterValidityInDays(jsonObject.getInt(JsonKeys.validity));
                }
                if(jsonObject.has(JsonKeys.boosterValueInSeconds)) {
                    product.setBoosterValueInSeconds(jsonObject.getInt(JsonKeys.boosterValueInSeconds));
                }
                if(jsonObject.has(JsonKeys.coinAmount)) {
                    product.setCoinsCount(jsonObject.getInt(JsonKeys.coinAmount));
                }
                if(jsonObject.has(JsonKeys.coinAmount)) {
                    product.setCoinsCount(jsonObject.getInt(JsonKeys.coinAmount));
                }
                if(jsonObject.has(JsonKeys.bulbAmount)) {
                    product.setBulbAmount(jsonObject.getInt(JsonKeys.bulbAmount));
                }
                if(jsonObject.has(JsonKeys.lifeAmount)) {
                    product.setLifeAmount(jsonObject.getInt(JsonKeys.lifeAmount));
                }
                productList.a(product);
            }
            Log.e("Product Rule", "Success");
        } catch (JSONException e) {
            Log.e("Game Rule", "json error");
        } catch (Exception e) {
            Log.e("Game Rule", "error");
        }
        GameState.levelList = productList;
    }

    /**
     * Copies the popup object into GameState fields under other names, such as popupTitle into
     * deviceToken and popupType into authToken, then sets paused from the type. For APK_DOWNLOAD
     * and CRICKET_CASH_APK paused is false only when the matching package is installed; any other
     * type sets it true. popupButton and popupLink keep earlier values when missing, and a missing
     * description gives an empty sessionToken.
     */
    private void applyPopup(JSONObject jsonObject) {
        try {
            if(jsonObject.has(JsonKeys.description)) {
                GameState.sessionToken = jsonObject.getString(JsonKeys.description);
            } else {
                GameState.sessionToken = "";
            }
            GameState.deviceToken = jsonObject.getString(JsonKeys.popupTitle);
            GameState.userName = jsonObject.getString(JsonKeys.popupMessage);
            GameState.userEmail = jsonObject.getString(JsonKeys.popupImage);
            GameState.authToken = jsonObject.getString(JsonKeys.popupType);
            if(jsonObject.has(JsonKeys.popupButton)) {
                GameState.languageCode = jsonObject.getString(JsonKeys.popupButton);
            }
            if(jsonObject.has(JsonKeys.popupLink)) {
                GameState.countryCode = jsonObject.getString(JsonKeys.popupLink);
            }
            GameState.currencyCode = jsonObject.getString(JsonKeys.popupId);
            // matches compares the whole string against the text as a pattern; a failure before
            // this point leaves paused at its previous value.
            if(GameState.authToken.matches("APK_DOWNLOAD")) {
                if(AppUtils.isPackageInstalled(context, "best.bulbsmash.cash")) {
                    GameState.paused = false;
                } else {
                    GameState.paused = true;
                }
            } else if(GameState.authToken.matches("CRICKET_CASH_APK")) {
                if(AppUtils.isPackageInstalled(context, "game.cricket.cash")) {
                    GameState.paused = false;
                } else {
                    GameState.paused = true;
                }
            } else {
                GameState.paused = true;
            }

        } catch (JSONException e) {
            Log.e("Popup Dto", "json error");
        } catch (Exception e) {
            Log.e("Popup Dto", "error");
        }
    }

    /**
     * Saves one Item per entry with its level and rating; applyConfig has already cleared the
     * table, and the first bad entry ends the loop.
     */
    private void applyCrossLevelRatings(JSONArray jsonArray,
                                        GameDatabaseHelper gameDatabaseHelper) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Item crossLevelRating = new Item();
                crossLevelRating.setLevel(jsonArray.getJSONObject(i).getInt(JsonKeys.level));
                crossLevelRating.setRating(jsonArray.getJSONObject(i).getInt(JsonKeys.rating));
                gameDatabaseHelper.saveLevelRating(crossLevelRating);
            }
        } catch (JSONException e) {
            Log.e("Cross Level Rating", "json error");
        } catch (Exception e) {
            Log.e("Cross Level Rating", "error");
        }
    }

    /**
     * Saves one FriendProfile per entry, with rank stored through setRating and stars through
     * setTotalRating; the first bad entry ends the loop.
     */
    private void applyRatingRanking(JSONArray jsonArray,
                                    GameDatabaseHelper gameDatabaseHelper) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                FriendProfile ratingRanking = new FriendProfile();
                ratingRanking.setUserId(jsonArray.getJSONObject(i).getString(
                        JsonKeys.userId));
                ratingRanking.setDisplayName(jsonArray.getJSONObject(i).getString(
                        JsonKeys.displayName));
                ratingRanking.setRating(jsonArray.getJSONObject(i).getInt(JsonKeys.rank));
                ratingRanking.setTotalRating(jsonArray.getJSONObject(i).getInt(JsonKeys.stars));
                gameDatabaseHelper.saveUserRanking(ratingRanking);
            }
        } catch (JSONException e) {
            Log.e("Rating Ranking", "json error");
        } catch (Exception e) {
            Log.e("Rating Ranking", "error");
        }
    }

    /**
     * Posts the given deviceToken and instanceId with the device id to the v1 device data path; no
     * user id or otp is sent, and the response is ignored.
     */
    public void sendDeviceToken(String deviceToken, String instanceId) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("deviceType", "ANDROID");
        params.put("deviceId", AppUtils.getDeviceId2(context));
        params.put("deviceToken", deviceToken);
        params.put("instanceId", instanceId);

        HttpClient client = new HttpClient();
        client.send(new m.c() {
                                      @Override
                                      public void a(m.b response) {
                                      }

                                      @Override
                                      public void a(final Throwable exception) {

                                      }

                                      @Override
                                      public void cancelled() {

                                      }
                                  }, ApiUrls.apiV1Base + ApiUrls.deviceDataPath
                , params);
    }

    /**
     * Posts the friend list and its type with the same user id, otp and transactionId scheme as
     * fetchConfig, plus the Facebook token. The response is read into an HttpResponse but goes no
     * further, so no status handling happens.
     */
    public void sendFriendList(final String type, final String friendNameList) {
        GamePrefs gamePrefs = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final String fbToken = accessToken == null ? "" : accessToken.getToken();

        String userId = gamePrefs.getUserId();
        params.put("userId", userId);
        long key = am.b();
        params.put("otp", AppUtils.encryptWithDeviceKey("" + key, AppUtils.getSecureToken()));
        String tranactionId = key + "";
        params.put("transactionId", tranactionId);

        params.put("accessToken", fbToken);
        params.put("friendNameList", friendNameList);
        params.put("type", type);

        HttpClient client = new HttpClient();
        client.send(new m.c() {
                                      @Override
                                      public void a(m.b response) {
                                          HttpResponse apiResponse = new HttpResponse();
                                          apiResponse.setContent(response.b());
                                          apiResponse.setStatus(response.c().a());
                                      }

                                      @Override
                                      public void a(final Throwable exception) {

                                      }

                                      @Override
                                      public void cancelled() {

                                      }
                                  }, ApiUrls.apiV5Base + ApiUrls.facebookInvitePath
                , params);

    }

    /**
     * Reports a share reward using the stored story id, sharing coins and sharing cash as decimal
     * text. No otp is sent, and transactionId comes from System.currentTimeMillis rather than
     * am.b(); the response is not used.
     */
    public void submitRewardTransaction() {
        final GamePrefs gamePrefs = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final String fbToken = accessToken == null ? "" : accessToken.getToken();

        String userId = gamePrefs.getUserId();
        params.put("userId", userId);
        params.put("accessToken", fbToken);
        params.put("storyId", gamePrefs.getStoryId() + "");
        params.put("coins", gamePrefs.getSharingCoins() + "");
        params.put("payTmCash", gamePrefs.getSharingCash() + "");
        params.put("transactionId", System.currentTimeMillis() + "");

        HttpClient client = new HttpClient();
        client.send(new m.c() {
                                      @Override
                                      public void a(m.b response) {
                                          HttpResponse apiResponse = new HttpResponse();
                                          apiResponse.setContent(response.b());
                                          apiResponse.setStatus(response.c().a());
                                      }

                                      @Override
                                      public void a(final Throwable exception) {

                                      }

                                      @Override
                                      public void cancelled() {

                                      }
                                  }, ApiUrls.apiV1Base + ApiUrls.facebookSharePath
                , params);

    }

    /**
     * Sends the stored otp, the re-keyed value kept by storeRegisteredUser or storeOtp, to the
     * user update path. On 200 the returned otp replaces it and the config is fetched with the
     * caller's isOpen.
     */
    public void verifyOtp(final boolean isOpen) {
        GamePrefs gamePrefs = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();

        String userId = gamePrefs.getUserId();
        params.put("userId", userId);
        String otp = gamePrefs.getOtp();
        params.put("otp", otp);

        HttpClient client = new HttpClient();
        client.send(new m.c() {
                                      @Override
                                      public void a(m.b response) {
                                          HttpResponse apiResponse = new HttpResponse();
                                          apiResponse.setContent(response.b());
                                          apiResponse.setStatus(response.c().a());
                                          if(handleStatusCode(apiResponse.getStatus())) {
                                              storeOtp(apiResponse.getContent());
                                              fetchConfig(isOpen);
                                          }
                                      }

                                      @Override
                                      public void a(final Throwable exception) {

                                      }

                                      @Override
                                      public void cancelled() {

                                      }
                                  }, ApiUrls.apiV4Base + ApiUrls.userUpdatePath
                , params);

    }

    /**
     * Like verifyOtp, but sends AppUtils.getSecureToken() as the otp and posts to the secure otp
     * update path.
     */
    public void requestOtp(final boolean isOpen) {
        GamePrefs gamePrefs = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();

        String userId = gamePrefs.getUserId();
        params.put("userId", userId);
        String otp = AppUtils.getSecureToken();
        params.put("otp", otp);

        HttpClient client = new HttpClient();
        client.send(new m.c() {
                                      @Override
                                      public void a(m.b response) {
                                          HttpResponse apiResponse = new HttpResponse();
                                          apiResponse.setContent(response.b());
                                          apiResponse.setStatus(response.c().a());
                                          if(handleStatusCode(apiResponse.getStatus())) {
                                              storeOtp(apiResponse.getContent());
                                              fetchConfig(isOpen);
                                          }
                                      }

                                      @Override
                                      public void a(final Throwable exception) {

                                      }

                                      @Override
                                      public void cancelled() {

                                      }
                                  }, ApiUrls.apiV4Base + ApiUrls.secureOtpUpdatePath
                , params);

    }

    /**
     * Re-keys a fresh otp the same way as storeRegisteredUser, but joins the user id already
     * stored in GamePrefs instead of one from the response. Any failure leaves the previous otp
     * stored.
     */
    private void storeOtp(String content) {
        try {
            GamePrefs gamePrefs = new GamePrefs();
            JSONObject jsonResp = new JSONObject(content);
            String otpEnc = jsonResp.getString("otp");
            String otp = new AesCipher().decryptString(otpEnc, "CIPHER_KEY_PLACEHOLDER");
            otp = new AesCipher().encryptString(otp, "KEY_PREFIX_PLACEHOLDER" + gamePrefs.getUserId());

            gamePrefs.setOtp(otp);
        } catch (JSONException e) {
            Log.e("Register Api", "json error");
        } catch (Exception e) {
            Log.e("Register Api", "error");
        }
    }

    /**
     * Replaces GameState.session with the promo from the config; applyConfig calls it only when
     * the promo key exists, so an absent promo leaves the previous session.
     */
    private void applyPromoConfig(JSONObject jsonObject) {
        try {
            // The old promo is replaced before any field is read, so a missing key leaves a partly
            // filled Booster.
            GameState.session = new Booster();
            GameState.session.setOfferImage(jsonObject.getString(JsonKeys.offerImage));
            GameState.session.setDiscount(jsonObject.getInt(JsonKeys.discount));
            GameState.session.setStartLevel(jsonObject.getInt(JsonKeys.startLevel));
            GameState.session.setActive(jsonObject.getBoolean(JsonKeys.active));
            GameState.session.setMessage(jsonObject.getString(JsonKeys.message));
            GameState.session.setValidity(jsonObject.getInt(JsonKeys.validity));
        } catch (JSONException e) {
            Log.e("Popup Dto", "json error");
        } catch (Exception e) {
            Log.e("Popup Dto", "error");
        }
    }

    /**
     * Returns true only for 200. 500 and 226 show a server-busy popup on the game's current actor,
     * 401 logs the game out and 406 shows a popup; any other code, e.g. 404, returns false without
     * a reaction. Callers run their own failure branches after this.
     */
    private boolean handleStatusCode(int statusCode) {
        if(statusCode == 200) {
            return true;
        } else if(statusCode == 500 || statusCode == 226) {
            try {
                MessagePopup skipLevelPopup = new MessagePopup("server busy...");
                skipLevelPopup.show(((AndroidLauncher) context).game.currentActor());
            }catch (Exception e) {

            }
        } else if(statusCode == 401) {
            ((AndroidLauncher) context).game.logOut();
        } else if(statusCode == 406) {
            try {
                MessagePopup skipLevelPopup = new MessagePopup("You have not participate in last week.");
                skipLevelPopup.show(((AndroidLauncher) context).game.currentActor());
            }catch (Exception e) {

            }
        }
        return false;
    }
}
