/*
 * Talks to the game server: each public method fills a HashMap of form fields, hands it to
 * HttpClient with an anonymous callback, and applies the reply to shared state. Most requests
 * carry userId from GamePrefs plus an otp made by game.settings.encrypt, under an id from am.b()
 * that is also sent as transactionId. Replies usually pass through checkResponseStatus. A private
 * parser then writes the JSON into GameState statics, GamePrefs or game.settings, or wraps it in a
 * DownloadNotice for a ResultDialog. The rank flags set in parseSyncData and parseStartData
 * compare against GameState values left by earlier calls, so the order of replies matters.
 */
package best.game.bulbsmash.api;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.config.ApiUrls;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.JsonKeys;
import best.game.bulbsmash.http.HttpClient;
import best.game.bulbsmash.http.HttpResponse;
import best.game.bulbsmash.level2.GameLevel;
import best.game.bulbsmash.model.AccountInfo;
import best.game.bulbsmash.model.Booster;
import best.game.bulbsmash.model.Booster2;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.model.FriendProfile;
import best.game.bulbsmash.model.GameData;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.model.LeaderboardData;
import best.game.bulbsmash.model.LeagueData;
import best.game.bulbsmash.model.LeagueEntry;
import best.game.bulbsmash.model.LeagueExtra;
import best.game.bulbsmash.model.NotificationData;
import best.game.bulbsmash.model.PlayerProfile;
import best.game.bulbsmash.model.Product;
import best.game.bulbsmash.model.RewardInfo;
import best.game.bulbsmash.model.ShareData;
import best.game.bulbsmash.league.LeagueScreen;
import best.game.bulbsmash.screens.HomeScreen;
import best.game.bulbsmash.screens.LevelResultScreen;
import best.game.bulbsmash.screens.GameScreen.LevelScreen;
import best.game.bulbsmash.dialog.MessagePopup;
import best.game.bulbsmash.dialog.RedeemDialog2;
import best.game.bulbsmash.dialog.ResultDialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.am;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

/**
 * Sends the game's requests to the server and stores the parsed responses.
 */
public class ServerApi {

    /**
     * The owning game, used for game.settings (encrypt, coins, preference helpers), the current
     * screen and actor, and logOut. The callbacks read it when a reply arrives, not when the
     * request is made, so they see whatever screen is current at that moment.
     */
    private BulbSmashGame game;

    public ServerApi(BulbSmashGame game) {
        this.game = game;
    }

    /**
     * Replaces GameState.session with a Booster built from jsonBooster, then stores false through
     * setBoosterDialog. session is assigned before any field is read. If a read throws, the
     * swallowed exception leaves a partly filled Booster in GameState.session and the dialog
     * preference unchanged.
     */
    private void applyOffer(JsonValue jsonBooster) {
        try {
            GameState.session = new Booster();
            GameState.session.setBoosterType(jsonBooster.e(JsonKeys.BOOSTER_TYPE));
            GameState.session.setBoosterValueInSeconds(jsonBooster.g(JsonKeys.BOOSTER_VALUE_IN_SECONDS));
            GameState.session.setBoosterUsedInSeconds(jsonBooster.g(JsonKeys.BOOSTER_USED_IN_SECONDS));
            GameState.session.setExpired(jsonBooster.h(JsonKeys.EXPIRED));
            GameState.session.setExpiryTime(jsonBooster.e(JsonKeys.EXPIRY_TIME));
            GameState.session.setBulbMultiplier(jsonBooster.g(JsonKeys.BULB_MULTIPLIER));
            GamePrefs prefs = new GamePrefs();
            prefs.setBoosterDialog(false);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the access token to SOCIAL_URL + ACCESS_TOKEN, along with the usual userId, otp and
     * transactionId fields. No GameState, GamePrefs or screen is changed in response to the reply
     * or to a transport failure. The GamePrefs instance is only read for the user id.
     */
    public void logout(String token) {
        final GamePrefs pre = new GamePrefs();
        HttpClient client = new HttpClient();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        // The same id is both the key given to encrypt for the otp and the transactionId sent
        // with it, so the two must stay in step; most requests below follow this pattern.
        String id = "" + com.badlogic.gdx.utils.am.b();
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("transactionId", id);
        params.put("accessToken", token);
        client.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (response.getStatus() == 200) {}
            }

            @Override
            public void a(Throwable t) {

            }

            @Override
            public void cancelled() {}
        }, ApiUrls.SOCIAL_URL + ApiUrls.ACCESS_TOKEN, params);
    }

    /**
     * Turns a status into go or no-go for the handlers: only 200 returns true. 500 and 226 show
     * the busy popup over game.currentActor(), 406 shows the last-week message and 401 calls
     * game.logOut(). Any other code, say 404 or 424, returns false with nothing shown. Popup
     * failures are swallowed, so every non-200 code still ends with false.
     */
    private boolean checkResponseStatus(int status) {
        if (status == 200) {
            return true;
        } else if (status == 500 || status == 226) {
            try {
                MessagePopup popup = new MessagePopup("server busy...");
                popup.show(game.currentActor());
            } catch (Exception e) {

            }

        } else if (status == 401) {
            // A 401 ends the session here, so every handler that routes through this method logs
            // the player out on that code. Handlers that test the status themselves, such as
            // reportPurchase and fetchRoomStatus, do not.
            game.logOut();
            return false;
        } else if (status == 406) {
            try {
                MessagePopup popup = new MessagePopup("You have not participate in last week.");
                popup.show(game.currentActor());
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Applies a finished match's reply: the COINS value goes to setCoins, a LEADERBOARD_ENTRY node
     * replaces GameState.leaderboard, and a NOTIFICATION node replaces GameState.notificationData.
     * There is no try here. A parse error is therefore thrown out of finishMatch's handler after
     * any writes already made, for example after setCoins when the leaderboard node cannot be
     * read.
     */
    private void applyLevelCross(String content) {
        JsonValue json = new JsonReader().parse(content);
        game.settings.setCoins(json.g(JsonKeys.COINS));
        if (json.b(JsonKeys.LEADERBOARD_ENTRY)) {
            JsonValue boardNode = json.a(JsonKeys.LEADERBOARD_ENTRY);
            // A new object is made each time, so only coins and rating are carried over from this
            // reply; no field of the earlier leaderboard entry survives.
            GameState.leaderboard = new LeaderboardData();
            GameState.leaderboard.setCoins(boardNode.g(JsonKeys.PLAYER_COINS));
            GameState.leaderboard.setRating(boardNode.g(JsonKeys.RATING));
        }

        if (json.b(JsonKeys.NOTIFICATION)) {
            JsonValue notifyNode = json.a(JsonKeys.NOTIFICATION);
            NotificationData data = new NotificationData();
            data.setChips(notifyNode.g(JsonKeys.CHIPS));
            data.setRating(notifyNode.g(JsonKeys.RATING));
            if (json.b(JsonKeys.GAMES_PLAYED_IN_CHIPS_LEAGUE)) {
                data.setGamePlayedInChipsLeague(json.g(JsonKeys.GAMES_PLAYED_IN_CHIPS_LEAGUE));
            }

            // Each prize field that fails the b check is set to an explicit 0 rather than left at
            // the object's default. A node with only COINS_PRIZE = 100 therefore yields 100 coins,
            // 0 PAYPAL_CASH and 0 PAYTM_CASH.
            if (notifyNode.b(JsonKeys.COINS_PRIZE)) {
                data.setCoinsPrize(notifyNode.g(JsonKeys.COINS_PRIZE));
            } else {
                data.setCoinsPrize(0);
            }

            if (notifyNode.b(JsonKeys.PAYPAL_CASH)) {
                data.setPayPalCash(notifyNode.g(JsonKeys.PAYPAL_CASH));
            } else {
                data.setPayPalCash(0);
            }

            if (notifyNode.b(JsonKeys.PAYTM_CASH)) {
                data.setPaytmCash(notifyNode.g(JsonKeys.PAYTM_CASH));
            } else {
                data.setPaytmCash(0);
            }
            // The finished object is assigned only after every field is set, so an exception part
            // way through leaves the previous notificationData in place.
            GameState.notificationData = data;
        }

        Gdx.app.b("Level crooss","success");
    }
    
    /**
     * Applies the user state returned after a purchase. Every key is optional and handled on its
     * own: the sound flag goes to settings, BOOSTER goes through applyOffer, and the GAME_BLASTER
     * and BULB_RECOVERY counts go through encodeValue into GamePrefs. COINS goes to setCoins, the
     * balances go to GamePrefs and PURCHASE_NOTIFICATION goes to GameState.notificationData. One
     * try wraps it all, so a failure at one key silently skips every later key while keeping those
     * already written.
     */
    private void applyUserState(String content) {
        try {
            JsonValue json = new JsonReader().parse(content);
            GamePrefs pre = new GamePrefs();
            if (json.b(JsonKeys.SOUND_ENABLED)) {
                boolean val = json.h(JsonKeys.SOUND_ENABLED);
                game.settings.setSoundEnabled(val);
            }

            if (json.b(JsonKeys.BOOSTER)) {
                JsonValue node = json.a(JsonKeys.BOOSTER);
                // applyOffer has its own try, so a bad booster node does not stop the keys that
                // follow it here.
                applyOffer(node);
            }

            if (json.b(JsonKeys.GAME_BLASTER)) {
                // The count is turned into a string and passed through encodeValue before it is
                // stored.
                pre.setGameBlaster(game.settings.encodeValue("" + json.g(JsonKeys.GAME_BLASTER)));
            }

            if (json.b(JsonKeys.BULB_RECOVERY)) {
                pre.setBulbRecovery(game.settings.encodeValue("" + json.g(JsonKeys.BULB_RECOVERY)));
            }

            if (json.b(JsonKeys.COINS)) {
                // The coin count is stored through setCoins, as in the other handlers that
                // read COINS.
                game.settings.setCoins(json.g(JsonKeys.COINS));
            }

            if (json.b(JsonKeys.PAYTM_BALANCE)) {
                // The server value replaces the stored balance outright, unlike the redeem
                // handlers, which subtract the amount locally.
                pre.setPayTmBalance(json.g(JsonKeys.PAYTM_BALANCE));
            }

            if (json.b(JsonKeys.PAYPAL_BALANCE)) {
                pre.setPayPalBalance(json.g(JsonKeys.PAYPAL_BALANCE));
            }

            // Filled the same way as the NOTIFICATION node in applyLevelCross, with missing prize
            // fields forced to 0, and swapped into GameState only when complete.
            if (json.b(JsonKeys.PURCHASE_NOTIFICATION)) {
                JsonValue notifyNode = json.a(JsonKeys.PURCHASE_NOTIFICATION);
                NotificationData data = new NotificationData();
                data.setChips(notifyNode.g(JsonKeys.CHIPS));
                data.setRating(notifyNode.g(JsonKeys.RATING));
                // This node carries no games-played count, so the value is fixed at 0 rather than
                // kept from an earlier notification.
                data.setGamePlayedInChipsLeague(0);
                if (notifyNode.b(JsonKeys.COINS_PRIZE)) {
                    data.setCoinsPrize(notifyNode.g(JsonKeys.COINS_PRIZE));
                } else {
                    data.setCoinsPrize(0);
                }

                if (notifyNode.b(JsonKeys.PAYPAL_CASH)) {
                    data.setPayPalCash(notifyNode.g(JsonKeys.PAYPAL_CASH));
                } else {
                    data.setPayPalCash(0);
                }

                if (notifyNode.b(JsonKeys.PAYTM_CASH)) {
                    data.setPaytmCash(notifyNode.g(JsonKeys.PAYTM_CASH));
                } else {
                    data.setPaytmCash(0);
                }
                GameState.notificationData = data;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Submits a Paytm redemption of amount for the given number and type, and drives the
     * SubmitDialog from the reply. On a 200 the stored PayTm balance is reduced locally by amount:
     * 50 stored and 20 redeemed leaves 30. That figure is also shown in HomeScreen's balanceLabel
     * if that screen is current. Any other status or a transport failure shows Failed; a 424 also
     * shows the raw reply and turns the OK button into Buy now.
     */
    public void redeemPayTm(final RedeemDialog2.SubmitDialog dialog, String number, final int amount, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        GamePrefs pre = new GamePrefs();
        params.put("userId", pre.getUserId());
        String id = "" + com.badlogic.gdx.utils.am.b();
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("transactionId", id);
        params.put("msisdn", number);
        // The amount goes as plain text, not through encrypt like the match values.
        params.put("payTmCash", "" + amount);
        params.put("type", type);

        HttpClient client = new HttpClient();
        client.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                int status = res.c().a();
                // checkResponseStatus returns false for 424 without a popup, so the else branch
                // alone handles that code. A 401 logs out first and then still sets the dialog
                // labels to Failed.
                if (checkResponseStatus(status)) {
                    try {
                        dialog.submittingLabel.a("Successfully Submitted");
                        dialog.submittingLabel.k();
                        GamePrefs prefs = new GamePrefs();
                        // The balance is written before parseRedeemMessage runs. If the reply has
                        // no readable message, the balance is still reduced, while the catch
                        // leaves the label at Successfully Submitted and skips the status label
                        // and OK button steps.
                        prefs.setPayTmBalance(prefs.getPayTmBalance() - amount);
                        String content = parseRedeemMessage(res.b());
                        dialog.statusLabel.a(content);
                        dialog.okButton.c(true);
                        // The screen is read when the reply arrives, so the balance label
                        // refreshes only if HomeScreen is current at that moment.
                        Screen currentScreen = game.getScreen();
                        if (currentScreen instanceof HomeScreen) {
                            ((HomeScreen) currentScreen).balanceLabel.a("" + prefs.getPayTmBalance());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        dialog.submittingLabel.a("Failed");
                        dialog.statusLabel.a("Try Again Later");
                        dialog.okButton.c(true);
                        // This is the same status tested above. The raw reply text then replaces
                        // the generic Try Again Later in the status label.
                        if (res.c().a() == 424) {
                            dialog.statusLabel.a(res.b());
                            dialog.okButton.a("Buy now");
                            dialog.okButton.l();
                            dialog.okButton.a(new com.badlogic.gdx.f.a.c.e() {
                                @Override
                                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                                    // The listener closes the dialog before calling openLeague, so
                                    // nothing in that call can be covered by the dialog.
                                    dialog.close();
                                    game.settings.openLeague(GameState.leagueMultiplayer);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void a(Throwable t) {
                // A transport failure never reaches checkResponseStatus, so no logout or popup
                // happens; only the three dialog steps run.
                try {
                    dialog.submittingLabel.a("Failed");
                    dialog.statusLabel.a("Try Again Later");
                    dialog.okButton.c(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancelled() {}
        }, ApiUrls.API_URL + "redeem/payTm", params);
    }

    /**
     * Same flow as redeemPayTm, for a PayPal email. Success reduces the stored PayPal balance by
     * amount and refreshes HomeScreen's balanceLabel. Failures show Failed, and a 424 offers Buy
     * now, which closes the dialog and opens the league.
     */
    public void redeemPayPal(final RedeemDialog2.SubmitDialog dialog, String email, final int amount, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        GamePrefs pre = new GamePrefs();
        params.put("userId", pre.getUserId());
        String id = "" + com.badlogic.gdx.utils.am.b();
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("transactionId", id);
        params.put("payPalId", email);
        params.put("payPalCash", "" + amount);
        params.put("type", type);
        HttpClient client = new HttpClient();
        client.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                int status = res.c().a();
                if (checkResponseStatus(status)) {
                    try {
                        dialog.submittingLabel.a("Successfully Submitted");
                        dialog.submittingLabel.k();
                        GamePrefs prefs = new GamePrefs();
                        // Same ordering as the Paytm path: the balance drops before the message is
                        // parsed, so a reply without a readable message still lowers the local
                        // balance.
                        prefs.setPayPalBalance(prefs.getPayPalBalance() - amount);
                        String content = parseRedeemMessage(res.b());
                        dialog.statusLabel.a(content);
                        dialog.okButton.c(true);
                        Screen currentScreen = game.getScreen();
                        if (currentScreen instanceof HomeScreen) {
                            ((HomeScreen) currentScreen).balanceLabel.a("" + prefs.getPayPalBalance());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        dialog.submittingLabel.a("Failed");
                        dialog.statusLabel.a("Try Again Later");
                        dialog.okButton.c(true);
                        if (res.c().a() == 424) {
                            dialog.statusLabel.a(res.b());
                            dialog.okButton.a("Buy now");
                            dialog.okButton.l();
                            dialog.okButton.a(new com.badlogic.gdx.f.a.c.e() {
                                @Override
                                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                                    dialog.close();
                                    game.settings.openLeague(GameState.leagueMultiplayer);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void a(Throwable t) {
                try {
                    dialog.submittingLabel.a("Failed");
                    dialog.statusLabel.a("Try Again Later");
                    dialog.okButton.c(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancelled() {}
        }, ApiUrls.API_URL + "/redeem/payPal", params);
    }


    /**
     * Asks for the current offer, using the caller's id as both the encrypt input and
     * transactionId, so the caller decides its uniqueness. Only a 200 reaches the dialog.
     * parseOffer sets GameState.session, and that same Booster is attached to the ResultDialog
     * inside a DownloadNotice. Other statuses and transport failures attach nothing, so the dialog
     * gets no call at all.
     */
    public void fetchOffer(long id, final ResultDialog result) {
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt("" + id, game.settings.getKey()));
        params.put("transactionId", "" + id);
        HttpClient client = new HttpClient();
        client.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    DownloadNotice notice = new DownloadNotice();
                    // parseOffer has no try; an exception from it skips result.attach, leaving the
                    // dialog without a notice.
                    Booster booster = parseOffer(response.getContent());
                    notice.setBooster(booster);
                    result.attach(notice);
                }
            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.GAME_URL + ApiUrls.OFFER, params);
    }


    /**
     * Loads the product list for productType into a DownloadNotice for the dialog. Only mode 1
     * adds refererId, and only when getPendingSku is non-null; mode 0 with a pending SKU still
     * sends just userId, otp, productType and transactionId. The dialog is called only on a 200.
     */
    public void fetchProducts(String productType, final ResultDialog result, int mode) {
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        String id = "" + com.badlogic.gdx.utils.am.b();
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("productType", productType);
        params.put("transactionId", id);
        if (mode == 1 && game.settings.getPendingSku() != null) {
            params.put("refererId", game.settings.getPendingSku());
        }
        HttpClient client = new HttpClient();
        client.fetch(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    DownloadNotice note = new DownloadNotice();
                    // parseProducts swallows its own errors, so a body that fails to parse still
                    // reaches attach, with at most cashBackText set and no product list.
                    parseProducts(response.getContent(), note);
                    result.attach(note);
                }
            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.API_URL + ApiUrls.PRODUCTS, params);
    }

    /**
     * Fills note from the reply: cashBackText if present, then one Product per productDtos entry.
     * Id, name, pack id (stored as sku), description, price unit, image url, type and price are
     * read for every entry; the other fields only when b passes for them. setProducts runs once
     * after the loop. An exception on any entry therefore drops every product, including those
     * already parsed, while cashBackText stays set.
     */
    private void parseProducts(String content, DownloadNotice note) {
        Array<Product> products = new Array<Product>();
        try {
            JsonValue json = new JsonReader().parse(content);
            if (json.b("cashBackText")) {
                note.setCashBackText(json.e("cashBackText"));
            }

            JsonValue productsList = json.a("productDtos");
            JsonValue.JsonIterator arrayIterator = productsList.x();
            while (arrayIterator.hasNext()) {
                JsonValue child = arrayIterator.a();
                Product product = new Product();
                product.setProductId(child.g(JsonKeys.PRODUCT_ID));
                product.setProductName(child.e(JsonKeys.PRODUCT_NAME));
                product.setSku(child.e(JsonKeys.PACK_ID));
                product.setDescription(child.e(JsonKeys.DESCRIPTION));
                product.setPriceUnit(child.e(JsonKeys.PRICE_UNIT));
                if (child.b(JsonKeys.DISCOUNT_TEXT)) {
                    product.setOfferText(child.e(JsonKeys.DISCOUNT_TEXT));
                }
                product.setImageUrl(child.e(JsonKeys.IMAGE_URL));
                product.setProductType(child.e(JsonKeys.PRODUCT_TYPE));
                product.setPrice(child.f(JsonKeys.PRICE));

                if (child.b(JsonKeys.IMAGE_TEXT)) {
                    product.setImageText(child.e(JsonKeys.IMAGE_TEXT));
                }

                if (child.b(JsonKeys.BOOSTER_TYPE)) {
                    product.setBoosterType(child.e(JsonKeys.BOOSTER_TYPE));
                }

                if (child.b(JsonKeys.BOOSTER_VALUE_IN_SECONDS)) {
                    product.setBoosterValueInSeconds(child.g(JsonKeys.BOOSTER_VALUE_IN_SECONDS));
                }

                if (child.b(JsonKeys.BOOSTER_VALIDITY_IN_DAYS)) {
                    product.setBoosterValidityInDays(child.g(JsonKeys.BOOSTER_VALIDITY_IN_DAYS));
                }

                if (child.b(JsonKeys.BULB_MULTIPLIER)) {
                    product.setBulbMultiplier(child.g(JsonKeys.BULB_MULTIPLIER));
                }

                if (child.b(JsonKeys.BULB_RECOVERY_COUNT)) {
                    product.setBulbRecoveryCount(child.g(JsonKeys.BULB_RECOVERY_COUNT));
                }

                if (child.b(JsonKeys.BULB_RECOVERY_COUNT)) {
                    product.setBulbRecoveryCount(child.g(JsonKeys.BULB_RECOVERY_COUNT));
                }

                if (child.b(JsonKeys.COINS_COUNT)) {
                    product.setCoinsCount(child.g(JsonKeys.COINS_COUNT));
                }

                if (child.b(JsonKeys.GAME_BLASTER_COUNT)) {
                    product.setGameBlasterCount(child.g(JsonKeys.GAME_BLASTER_COUNT));
                }
                products.add(product);
            }
            note.setProducts(products);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the MESSAGE value of a redeem reply. There is no try, so a parse error goes to the
     * catch in the redeem handler that called it.
     */
    private String parseRedeemMessage(String content) {
        JsonValue json = new JsonReader().parse(content);
        return json.e(JsonKeys.MESSAGE);
    }


    /**
     * Builds a Booster from the BOOSTER node, stores it in GameState.session and returns the same
     * object. The notice handed to the dialog and the session therefore share one instance, and a
     * change made through either is seen by both.
     */
    private Booster parseOffer(String content) {
        JsonValue json = new JsonReader().parse(content);
        JsonValue boosterNode = json.a(JsonKeys.BOOSTER);
        Booster booster = new Booster();
        booster.setBoosterType(boosterNode.e(JsonKeys.BOOSTER_TYPE));
        booster.setBoosterValueInSeconds(boosterNode.g(JsonKeys.BOOSTER_VALUE_IN_SECONDS));
        booster.setBoosterUsedInSeconds(boosterNode.g(JsonKeys.BOOSTER_USED_IN_SECONDS));
        booster.setExpired(boosterNode.h(JsonKeys.EXPIRED));
        booster.setExpiryTime(boosterNode.e(JsonKeys.EXPIRY_TIME));
        booster.setBulbMultiplier(boosterNode.g(JsonKeys.BULB_MULTIPLIER));
        GameState.session = booster;
        return booster;
    }

    /**
     * Reachability check against BASE_URL + STATUS. Any reply, whatever its status, marks the
     * notice successful; only a transport failure marks it unsuccessful. The status is never
     * passed to checkResponseStatus, so a 401 here neither logs out nor fails the check. The
     * notice is made once, outside the handlers, and attached on either path.
     */
    public void fetchStatus(final ResultDialog result) {
        String id = "" + com.badlogic.gdx.utils.am.b();
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("transactionId", id);

        final DownloadNotice note = new DownloadNotice();

        HttpClient client = new HttpClient();
        client.check(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                note.setSuccess(true);
                result.attach(note);
            }

            @Override
            public void a(Throwable t) {
                note.setSuccess(false);
                result.attach(note);
            }

            @Override
            public void cancelled() {}
        }, ApiUrls.BASE_URL + ApiUrls.STATUS, params);
    }

    /**
     * Reports a finished multiplayer match to MULTIPLAYER_URL + BATTLE_RESULT. On a 200,
     * applyLevelCross updates the coin count, the leaderboard entry and the notification. Other
     * statuses get only checkResponseStatus's handling, and transport failures change nothing.
     */
    public void finishMatch(String fbId, String opId, String matchToken, int val, int opVal, int score, int opScore, int MatchCount, String combinationStr, int time, int opTime, String discoUserid, long matchStartTime, long stDeff, long ctDeff) {
        String id = "" + com.badlogic.gdx.utils.am.b();
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        // Every player, room, coin, time and score value goes through encrypt with the same id
        // that is sent as transactionId.
        params.put("actorId", game.settings.encrypt(id, fbId));
        params.put("targetId", game.settings.encrypt(id, opId));
        params.put("roomId", game.settings.encrypt(id, matchToken));
        params.put("actorBettingCoin", game.settings.encrypt(id, "" + val));
        params.put("targetBettingCoin", game.settings.encrypt(id, "" + opVal));
        params.put("actorTime", game.settings.encrypt(id, "" + time));
        params.put("targetTime", game.settings.encrypt(id, "" + opTime));
        params.put("actorScore", game.settings.encrypt(id, "" + score));
        params.put("targetScore", game.settings.encrypt(id, "" + opScore));
        // totalSet, smashedOrder and the three timing values are sent as they are, without
        // encrypt.
        params.put("totalSet", "" + MatchCount);
        params.put("smashedOrder", combinationStr);
        // Uses the first element of GameState.supportedVersions, the variant applyBetConfig
        // stored for the club (or the default a new process has, for a rejoined match).
        params.put("variant", game.settings.encrypt(id, "" + GameState.supportedVersions[0]));
        params.put("transactionId", id);

        params.put("sTime", "" + matchStartTime);
        params.put("stDeff", "" + stDeff);
        params.put("ctDeff", "" + ctDeff);

        // matches("") is true only for the empty string, so leftUserId is sent whenever
        // discoUserid has at least one character; even a single space sends it.
        if (!discoUserid.matches("")) {
            params.put("leftUserId", game.settings.encrypt(id, "" + discoUserid));
        }
        HttpClient httpClient = new HttpClient();
        httpClient.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    applyLevelCross(response.getContent());
                }

            }

            @Override
            public void a(Throwable t) {

            }

            @Override
            public void cancelled() {}
        }, ApiUrls.MULTIPLAYER_URL + ApiUrls.BATTLE_RESULT, params);
    }

    /**
     * Fetches the multiplayer rules text, sending only userId, with no otp or transactionId. The
     * notice is attached after any reply and after a transport failure. It carries the parseRules
     * text and success only on a 200; otherwise no message is set and setSuccess is not called.
     */
    public void fetchMultiplayerRules(final ResultDialog result) {
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        final DownloadNotice note = new DownloadNotice();
        HttpClient client = new HttpClient();
        client.fetch(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());

                if (checkResponseStatus(response.getStatus())) {
                    String content = parseRules(response.getContent());
                    note.setMessage(content);
                    note.setSuccess(true);
                }
                result.attach(note);
            }

            @Override
            public void a(Throwable t) {
                result.attach(note);
            }

            @Override
            public void cancelled() {}
        }, ApiUrls.BASE_URL + "multplayerRules", params);
    }

    /**
     * Returns the a() value of the parsed reply, or the empty string when parsing or that call
     * throws.
     */
    private String parseRules(String content) {
        JsonValue json;
        String arrayContent = "";
        try {
            json = new JsonReader().parse(content);
            arrayContent = json.a();
        } catch (Exception e) {}
        return arrayContent;
    }

    /**
     * Reports the betting coins for a match, with every value passed through encrypt under one
     * id.
     */
    public void startMatch(String fbId, String opId, String matchToken, int val, int opVal) {
        String id = "" + com.badlogic.gdx.utils.am.b();
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("actorId", game.settings.encrypt(id, fbId));
        params.put("targetId", game.settings.encrypt(id, opId));
        params.put("roomId", game.settings.encrypt(id, matchToken));
        params.put("actorBettingCoin", game.settings.encrypt(id, "" + val));
        params.put("targetBettingCoin", game.settings.encrypt(id, "" + opVal));
        params.put("transactionId", id);
        HttpClient httpClient = new HttpClient();
        httpClient.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                // Only a 200 changes the coin count, and the new count is whatever COINS value the
                // server returns; val is never subtracted locally.
                if (checkResponseStatus(response.getStatus())) {
                    applyDeduction(response.getContent());
                }
            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.MULTIPLAYER_URL + ApiUrls.DEDUCTION, params);
    }

    /**
     * Stores the returned coin count through setCoins; a parse failure leaves the old count.
     */
    private void applyDeduction(String content) {
        try {
            JsonValue json = new JsonReader().parse(content);
            game.settings.setCoins(json.g(JsonKeys.COINS));
            Gdx.app.b("Deduct Api", "success");
        } catch (Exception e) {
            Gdx.app.b("Deduct Api", "error");
        }
    }

    /**
     * Sends the chosen bet, encrypted under the request id, to the ANDROID bet endpoint, and loads
     * the multiplayer config from a 200 through applyBetConfig. result may be null. When given, it
     * is called after any reply and after a transport failure, with success set only for a 200.
     * applyBetConfig swallows its errors, so success can be true even when the config was only
     * partly applied.
     */
    public void submitBet(final ResultDialog result, String bet) {
        String id = "" + com.badlogic.gdx.utils.am.b();
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("transactionId", id);
        params.put("bettingCoin", game.settings.encrypt(id, bet));
        final DownloadNotice notice = new DownloadNotice();
        HttpClient client = new HttpClient();
        client.fetch(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    applyBetConfig(response.getContent());
                    notice.setSuccess(true);
                }
                if (result != null) {
                    result.attach(notice);
                }
            }

            @Override
            public void a(Throwable t) {
                if (result != null) {
                    result.attach(notice);
                }
            }

            @Override
            public void cancelled() {}
        }, ApiUrls.MULTIPLAYER_URL + ApiUrls.BET_PREFIX + "ANDROID" + ApiUrls.BET, params);
    }

    /**
     * Loads the multiplayer config in a fixed order: VARIANT through fetchValue into
     * GameState.supportedVersions, a new RewardInfo from the four colour values, isHintShown, and
     * the friend id list. Each step writes GameState directly. An exception stops at the failing
     * step, keeps the earlier writes and only logs error.
     */
    private void applyBetConfig(String content) {
        try {
            JsonValue json = new JsonReader().parse(content);
            String netVal = json.e(JsonKeys.VARIANT);
            // The variant text is passed through fetchValue and split on commas;
            // WarpConnection matches rooms on the first element, and finishMatch sends it.
            GameState.supportedVersions = game.settings.fetchValue(netVal, "VARIANT_DECRYPT_KEY").split(",");
            GameState.rewardInfo = new RewardInfo();
            GameState.rewardInfo.setPurple(json.g(JsonKeys.PURPLE));
            GameState.rewardInfo.setBlue(json.g(JsonKeys.BLUE));
            GameState.rewardInfo.setRed(json.g(JsonKeys.RED));
            GameState.rewardInfo.setYellow(json.g(JsonKeys.YELLOW));
            GameState.isHintShown = json.h(JsonKeys.HINT_SHOWN);

            // With FRIEND_IDS the field gets a new ArrayList; without it the existing list object
            // is emptied in place. Code that kept a reference to the old list sees it change only
            // in the second case.
            if (json.b(JsonKeys.FRIEND_IDS)) {
                GameState.friendIds = new ArrayList<String>(Arrays.asList(json.a(JsonKeys.FRIEND_IDS).i()));
            } else {
                GameState.friendIds.clear();
            }

            Gdx.app.b("Deduct Api", "success");
        } catch (Exception e) {
            Gdx.app.b("Deduct Api", "error");
        }
    }


    /**
     * Fetches the player profile. With shouldLoad false, a HomeScreen receives the parsed
     * PlayerProfile through setProfile, and that profile is null when parsing failed; other
     * screens get only parseProfile's side effects. With shouldLoad true the profile object is
     * discarded and HomeScreen only refreshes its coin label. Both paths update the coin count and
     * balances through parseProfile.
     */
    public void fetchProfile(final Screen currentScreen, final boolean shouldLoad) {
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        String id = "" + am.b();
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("transactionId", id);
        HttpClient client = new HttpClient();
        client.fetch(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    if (!shouldLoad) {
                        if (currentScreen instanceof HomeScreen) {
                            HomeScreen hs = (HomeScreen) currentScreen;
                            hs.setProfile(parseProfile(response.getContent()));
                        } else {
                            parseProfile(response.getContent());
                        }
                    } else {
                        parseProfile(response.getContent());
                        if (currentScreen instanceof HomeScreen) {
                            HomeScreen hs = (HomeScreen) currentScreen;
                            hs.refreshCoinLabel();
                        }
                    }
                }
            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.USER_URL + ApiUrls.PROFILE, params);
    }

    /**
     * Builds a PlayerProfile and, on the way, writes COINS to setCoins and each balance present to
     * GamePrefs. Friends are set only under PROFILE_FRIENDS, so a reply without that key leaves
     * the profile's friends unset. Any exception returns null, but the GamePrefs and setCoins
     * writes made before it stay.
     */
    private PlayerProfile parseProfile(String content) {
        try {
            JsonValue json = new JsonReader().parse(content);
            PlayerProfile profile = new PlayerProfile();
            profile.setUserId(json.e(JsonKeys.USER_ID));
            profile.setName(json.e(JsonKeys.NAME));
            profile.setCoins(json.g(JsonKeys.COINS));
            if (json.b(JsonKeys.PAYTM_BALANCE)) {
                new GamePrefs().setPayTmBalance(json.g(JsonKeys.PAYTM_BALANCE));
            }

            if (json.b(JsonKeys.PAYPAL_BALANCE)) {
                new GamePrefs().setPayPalBalance(json.g(JsonKeys.PAYPAL_BALANCE));
            }
            // The coin count goes both into the returned profile and into game.settings, so the
            // shared count updates even when a caller discards the profile.
            game.settings.setCoins(json.g(JsonKeys.COINS));
            profile.setSeasonName(json.e(JsonKeys.SEASON_NAME));
            profile.setTotalRating(json.g(JsonKeys.TOTAL_RATING));
            profile.setTotalWinnings(json.g(JsonKeys.TOTAL_WINNINGS));
            profile.setWinPercentage(json.g(JsonKeys.WIN_PERCENTAGE));
            profile.setGamesWon(json.g(JsonKeys.GAMES_WON));
            profile.setGamesPlayed(json.g(JsonKeys.GAMES_PLAYED));
            profile.setTotalBulbSmashed(json.g(JsonKeys.TOTAL_BULB_SMASHED));
            if (json.b(JsonKeys.PROFILE_FRIENDS)) {
                Array<FriendProfile> friends = new Array<FriendProfile>();
                JsonValue childs = json.a(JsonKeys.PROFILE_FRIENDS);
                JsonValue.JsonIterator arrayIterator = childs.x();
                while (arrayIterator.hasNext()) {
                    JsonValue child = arrayIterator.a();
                    FriendProfile friendProfile = new FriendProfile();
                    friendProfile.setUserId(child.e(JsonKeys.USER_ID));
                    friendProfile.setProfilePicUrl(child.e(JsonKeys.PROFILE_PIC_URL));
                    friendProfile.setRating(child.g(JsonKeys.RATING));
                    friendProfile.setTotalRating(child.g(JsonKeys.TOTAL_RATING));
                    friends.add(friendProfile);
                }
                profile.setFriends(friends);
                Gdx.app.b("Profile Api", "Success");
            }
            return profile;
        } catch (Exception e) {
            Gdx.app.b("Profile Api", "error");
        }
        return null;
    }

    /**
     * Stores the BULB_RECOVERY and GAME_BLASTER counts through encodeValue, in that order. A
     * failure reading the first leaves both unchanged; a failure on the second keeps only the
     * recovery count.
     */
    private void applyCoinBalance(String content) {
        try {
            GamePrefs pre = new GamePrefs();
            JsonValue json = new JsonReader().parse(content);
            int recoveryCount = json.g(JsonKeys.BULB_RECOVERY);
            pre.setBulbRecovery(game.settings.encodeValue("" + recoveryCount));

            int gameBlaster = json.g(JsonKeys.GAME_BLASTER);
            pre.setGameBlaster(game.settings.encodeValue("" + gameBlaster));
        } catch (Exception e) {
        }
    }

    /**
     * Applies a PLAYER_SETTINGS reply. The COINS value goes to setCoins, GameState.coinsChanged is
     * raised, and PRIORITY is stored as the video priority. The flag is set before PRIORITY is
     * read, so a failure on that read still leaves the new coin count flagged.
     */
    private void applyPlayerName(String content) {
        try {
            GamePrefs pre = new GamePrefs();
            JsonValue json = new JsonReader().parse(content);
            int level = json.g(JsonKeys.COINS);
            game.settings.setCoins(level);
            GameState.coinsChanged = true;
            pre.setVideoPriority(json.e(JsonKeys.PRIORITY));
        } catch (Exception e) {

        }
    }

    /**
     * Reports a completed store payment to API_URL + paymentFrom + PURCHASE, using the store's own
     * transactionId as the encrypt input rather than a fresh id. The status is tested directly:
     * 200 and 208 clear the saved provider data, and 406 and 502 report failure or pending. Any
     * other status or a transport failure does nothing, leaving the saved provider data in
     * GamePrefs as it was.
     */
    public void reportPurchase(final String paymentFrom, String payload, String productId, String packId, String transactionId, String purchaseToken, final String purchaseSource, final ResultDialog dialog, final String category) {
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt(transactionId, game.settings.getKey()));
        params.put("productId", productId);
        params.put("packId", packId);
        params.put("payload", payload);
        params.put("transactionId", transactionId);
        params.put("purchaseToken", purchaseToken);
        params.put("purchaseSource", purchaseSource);
        // Unlike fetchProducts, refererId is added whenever a pending SKU exists, with no mode
        // check.
        if (game.settings.getPendingSku() != null) {
            params.put("refererId", game.settings.getPendingSku());
        }
        HttpClient client = new HttpClient();
        client.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (response.getStatus() == 200) {
                    // matches needs the whole string to fit the pattern, so this is true only for
                    // exactly GOOGLE; a value such as GOOGLE_PLAY takes none of the three provider
                    // branches.
                    if (paymentFrom.matches("GOOGLE")) {
                        game.settings.resetGame();
                    }
                    // The RAZORPAY and PAYTM branches empty the same three saved product fields,
                    // then each clears its own id or response fields.
                    if (paymentFrom.matches("RAZORPAY")) {
                        GamePrefs pre = new GamePrefs();
                        pre.setOthersOptionProductPackId("");
                        pre.setOthersOptionProductId("");
                        pre.setOthersOptionProductType("");
                        pre.setRazorPayId("");
                    }
                    if (paymentFrom.matches("PAYTM")) {
                        GamePrefs pre = new GamePrefs();
                        pre.setOthersOptionProductPackId("");
                        pre.setOthersOptionProductId("");
                        pre.setOthersOptionProductType("");
                        pre.setPaytmResponse("");
                        pre.setPaytmTransactionId("");
                    }

                    // applyUserState runs for every payment source and before the category branch,
                    // so coins, boosters and balances are current when the league board or the
                    // dialog reacts.
                    applyUserState(response.getContent());
                    if (category.matches("MULTIPLAYER_BOOSTER")) {
                        // lobbyState is cleared before openLeague runs, so the league opens with a
                        // null lobby state.
                        GameState.lobbyState = null;
                        if (dialog != null) {
                            dialog.onClose();
                        }
                        game.settings.openLeague(GameState.leagueMultiplayer);
                        if (game.getScreen() instanceof LeagueScreen) {
                            // buildLeagueBoard is posted to the render thread through
                            // postRunnable, so it runs in a later frame rather than inside this
                            // handler. The screen type is tested when the runnable is posted.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    ((LeagueScreen) game.getScreen()).buildLeagueBoard();
                                }
                            });
                        }
                    } else {
                        if (dialog != null) {
                            DownloadNotice note = new DownloadNotice();
                            note.setMessage("Successfull Payment");
                            note.setSuccess(true);
                            dialog.attach(note);
                            // With a dialog, the success flag is set only for purchases from the
                            // league; without a dialog it is set for every non-multiplayer
                            // purchase.
                            if (purchaseSource != null && purchaseSource.matches("LEAGUE")) {
                                GameState.paymentSuccess = true;
                            }
                        } else {
                            GameState.paymentSuccess = true;
                        }
                    }
                } else if (response.getStatus() == 406) {
                    // 406 and 502 go to the dialog when there is one, and otherwise raise a
                    // GameState flag. They neither call applyUserState nor clear the saved
                    // provider data.
                    if (dialog != null) {
                        DownloadNotice note = new DownloadNotice();
                        note.setMessage("Payment Failed!");
                        dialog.attach(note);
                    } else {
                        GameState.paymentFailed = true;
                    }
                } else if (response.getStatus() == 502) {
                    if (dialog != null) {
                        DownloadNotice note = new DownloadNotice();
                        note.setMessage("Payment Pending!");
                        dialog.attach(note);
                    } else {
                        GameState.paymentPending = true;
                    }
                } else if (response.getStatus() == 208) {
                    // 208 clears provider data like a 200 but skips applyUserState. Without a
                    // dialog it raises paymentPending, the same flag as a 502.
                    if (paymentFrom.matches("GOOGLE")) {
                        game.settings.resetGame();
                    }
                    if (paymentFrom.matches("RAZORPAY")) {
                        GamePrefs pre = new GamePrefs();
                        pre.setOthersOptionProductPackId("");
                        pre.setOthersOptionProductId("");
                        pre.setOthersOptionProductType("");
                        pre.setRazorPayId("");
                    }
                    if (paymentFrom.matches("PAYTM")) {
                        GamePrefs pre = new GamePrefs();
                        pre.setOthersOptionProductPackId("");
                        pre.setOthersOptionProductId("");
                        pre.setOthersOptionProductType("");
                        pre.setPaytmResponse("");
                        pre.setPaytmTransactionId("");
                    }
                    if (dialog != null) {
                        DownloadNotice note = new DownloadNotice();
                        note.setMessage("Already reported!");
                        dialog.attach(note);
                    } else {
                        GameState.paymentPending = true;
                    }
                }
            }

            @Override
            public void a(Throwable t) {

            }

            @Override
            public void cancelled() {}
        }, ApiUrls.API_URL + paymentFrom + ApiUrls.PURCHASE, params);
    }

    /**
     * Loads the bet info into GameState through applyConfigs. After any reply the dialog gets a
     * notice whose success follows checkResponseStatus: a 406, for example, shows the last-week
     * popup and attaches success false. A transport failure attaches nothing.
     */
    public void fetchBetInfo(final ResultDialog result) {
        String id = "" + com.badlogic.gdx.utils.am.b();
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("transactionId", id);
        HttpClient client = new HttpClient();
        client.fetch(new com.badlogic.gdx.m.c() {

            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                DownloadNotice note = new DownloadNotice();
                if (checkResponseStatus(response.getStatus())) {
                    applyConfigs(response.getContent());
                    note.setSuccess(true);
                } else {
                    note.setSuccess(false);
                }
                result.attach(note);
            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.MULTIPLAYER_URL + ApiUrls.BET_INFO, params);
    }

    /**
     * Polls the room status for a match. Uses the same id for the otp and every value passed
     * through encrypt.
     */
    public void fetchRoomStatus(final LeagueScreen screen, String fbId, String opId, String matchToken) {
        String id = "" + am.b();
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt(id, game.settings.getKey()));
        params.put("transactionId", id);
        params.put("actorId", game.settings.encrypt(id, fbId));
        params.put("targetId", game.settings.encrypt(id, opId));
        params.put("roomId", game.settings.encrypt(id, matchToken));
        params.put("transactionId", id);
        HttpClient client = new HttpClient();
        client.fetch(new com.badlogic.gdx.m.c() {

            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                // The status is tested directly, so non-200 replies skip applyConfigs without any
                // popup or logout, yet screen.refresh still runs for them.
                if (response.getStatus() == 200) {
                    applyConfigs(response.getContent());
                }
                screen.refresh();
            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.MULTIPLAYER_URL + ApiUrls.ROOM_STATUS, params);
    }

    /**
     * Applies the NOTIFICATION and SHARE_DATA nodes when present, each as a new object swapped
     * into GameState once filled. Missing prize fields become 0. The games-played and max-games
     * counts are set only when present and otherwise keep the new object's default. One try wraps
     * both, so a failure in the notification block also skips the share block.
     */
    private void applyConfigs(String content) {
        try {
            JsonValue json = new JsonReader().parse(content);
            if (json.b(JsonKeys.NOTIFICATION)) {
                JsonValue notifyNode = json.a(JsonKeys.NOTIFICATION);
                NotificationData data = new NotificationData();
                data.setChips(notifyNode.g(JsonKeys.CHIPS));
                data.setRating(notifyNode.g(JsonKeys.RATING));
                if (notifyNode.b(JsonKeys.GAMES_PLAYED_IN_CHIPS_LEAGUE)) {
                    data.setGamePlayedInChipsLeague(notifyNode.g(JsonKeys.GAMES_PLAYED_IN_CHIPS_LEAGUE));
                }

                if (notifyNode.b(JsonKeys.COINS_PRIZE)) {
                    data.setCoinsPrize(notifyNode.g(JsonKeys.COINS_PRIZE));
                } else {
                    data.setCoinsPrize(0);
                }

                if (notifyNode.b(JsonKeys.PAYPAL_CASH)) {
                    data.setPayPalCash(notifyNode.g(JsonKeys.PAYPAL_CASH));
                } else {
                    data.setPayPalCash(0);
                }

                if (notifyNode.b(JsonKeys.PAYTM_CASH)) {
                    data.setPaytmCash(notifyNode.g(JsonKeys.PAYTM_CASH));
                } else {
                    data.setPaytmCash(0);
                }
                GameState.notificationData = data;
            }

            if (json.b(JsonKeys.SHARE_DATA)) {
                JsonValue shareNode = json.a(JsonKeys.SHARE_DATA);
                ShareData data = new ShareData();
                data.setText(shareNode.e(JsonKeys.DESCRIPTION));
                data.setOffer(shareNode.e(JsonKeys.OFFER));
                if (shareNode.b(JsonKeys.MAX_GAMES_IN_CHIPS_LEAGUE)) {
                    data.setMaxGameInChipsLeague(shareNode.g(JsonKeys.MAX_GAMES_IN_CHIPS_LEAGUE));
                }
                if (shareNode.b(JsonKeys.COINS_PRIZE)) {
                    data.setCoinsPrize(shareNode.g(JsonKeys.COINS_PRIZE));
                } else {
                    data.setCoinsPrize(0);
                }

                if (shareNode.b(JsonKeys.PAYPAL_CASH)) {
                    data.setPayPalCash(shareNode.g(JsonKeys.PAYPAL_CASH));
                } else {
                    data.setPayPalCash(0);
                }

                if (shareNode.b(JsonKeys.PAYTM_CASH)) {
                    data.setPaytmCash(shareNode.g(JsonKeys.PAYTM_CASH));
                } else {
                    data.setPaytmCash(0);
                }
                GameState.shareData = data;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Starts a Paytm checksum request for product. A random UUID becomes the order id,
     * putPaytmOrder fills the order fields, and the map goes to paytmChecksumUrl; the user id
     * travels only as CUST_ID, with no otp or transactionId. On a 200, applyPaytmChecksum hands
     * the result to game.settings.sendMessage; other replies and failures stop here.
     */
    public void requestPaytmChecksum(final Product product) {
        final GamePrefs pre = new GamePrefs();
        HashMap<String, String> map = new HashMap<String, String>();
        String id = UUID.randomUUID().toString();
        // The same UUID becomes both ORDER_ID and the tail of the callback address, so the two
        // carry one value.
        putPaytmOrder(map, pre.getUserId(), product, id);
        HttpClient httpClient = new HttpClient();
        httpClient.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    applyPaytmChecksum(response.getContent(), product);
                }

            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.paytmChecksumUrl, map);
    }

    /**
     * The parameters of a Paytm order: the checksum is made from them, and the payment sends them
     * again with it.
     */
    public static void putPaytmOrder(HashMap<String, String> map, String userId, Product product, String id) {
        map.put("MID", "YOUR_PAYTM_MID");
        map.put("ORDER_ID", "" + id);
        map.put("CUST_ID", userId);
        map.put("INDUSTRY_TYPE_ID", "Retail109");
        map.put("CHANNEL_ID", "WAP");
        map.put("TXN_AMOUNT", "" + product.getPrice());
        map.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        // MOBILE_NO and EMAIL are sent as empty strings.
        map.put("MOBILE_NO", "");
        // The order id is appended to the callback address, matching the ORDER_ID field.
        map.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + id);
        map.put("EMAIL", "");
    }

    /**
     * Reads CHECKSUMHASH and ORDER_ID from the reply and passes them, with the product, to
     * game.settings.sendMessage. There is no try, so a parse error leaves requestPaytmChecksum's
     * handler and sendMessage is not called.
     */
    private void applyPaytmChecksum(String content, Product data) {
        JsonValue json = new JsonReader().parse(content);
        String checksumHash = json.e("CHECKSUMHASH");
        String orderId = json.e("ORDER_ID");
        game.settings.sendMessage(data, checksumHash, orderId);

    }

    /**
     * Fetches the booster report, using the caller's id as encrypt input and as transactionId. On
     * a 200 the dialog receives a notice holding the Booster2 from parseRewardInfo, which may be
     * null. Unlike fetchOffer, GameState.session is left alone. Other statuses and failures attach
     * nothing.
     */
    public void reportBooster(long id, final ResultDialog result) {
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", pre.getUserId());
        params.put("otp", game.settings.encrypt("" + id, game.settings.getKey()));
        params.put("transactionId", "" + id);
        HttpClient client = new HttpClient();
        client.fetch(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    DownloadNotice downloadNotice = new DownloadNotice();
                    Booster2 booster = parseRewardInfo(response.getContent());
                    downloadNotice.setBoosterReport(booster);
                    result.attach(downloadNotice);
                }
            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.GAME_URL + ApiUrls.BOOSTER_REPORT, params);
    }

    /**
     * Builds a Booster2 from the BOOSTER node. It returns null only when the failure comes before
     * the object is created, that is while parsing or finding the node. A later failure returns
     * the partly filled object.
     */
    private Booster2 parseRewardInfo(String content) {
        Booster2 booster = null;
        try {
            JsonValue json = new JsonReader().parse(content);
            JsonValue boosterNode = json.a(JsonKeys.BOOSTER);
            booster = new Booster2();
            booster.setBoosterName(boosterNode.e(JsonKeys.BOOSTER_NAME));
            booster.setBoosterType(boosterNode.e(JsonKeys.BOOSTER_TYPE));
            booster.setExpiryTime(boosterNode.e(JsonKeys.EXPIRY_TIME));
            booster.setCreatedTime(boosterNode.e(JsonKeys.CREATED_TIME));
            booster.setExpired(boosterNode.h(JsonKeys.EXPIRED));
            booster.setBoosterValueInSeconds(boosterNode.g(JsonKeys.BOOSTER_VALUE_IN_SECONDS));
            booster.setBoosterUsedInSeconds(boosterNode.g(JsonKeys.BOOSTER_USED_IN_SECONDS));
            booster.setBulbSmashedWhileBoosted(boosterNode.g(JsonKeys.BULB_SMASHED_WHILE_BOOSTED));
            booster.setCoinsWonWhileBoosted(boosterNode.g(JsonKeys.COINS_WON_WHILE_BOOSTED));
            booster.setRankingUpInDailyLeague(boosterNode.g(JsonKeys.RANKING_UP_IN_DAILY_LEAGUE));
            booster.setRankingUpInWeeklyLeague(boosterNode.g(JsonKeys.RANKING_UP_IN_WEEKLY_LEAGUE));
        } catch (Exception ex) {

        }
        return booster;
    }

    /**
     * Passes a null level, so submitRound's handler takes the screen branch: a LevelResultScreen
     * gets parseStartData's result, and any other screen gets parseSyncData for its side effects.
     */
    public void submitGameOver(String... props) {
        submitRound(null, props);
    }

    /**
     * props are positional and at least 11 are needed: userId, otp, winningCoin, bulbSmashed,
     * bulbMissed, bulbInvalid, totalHit, time, transactionId, isExit, positionLength. They are
     * sent as given, without encrypt.
     */
    public void submitRound(final GameLevel level, String... props) {
        GamePrefs pre = new GamePrefs();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", props[0]);
        params.put("otp", props[1]);
        // Values map by index, from props[2] as winningCoin through props[10] as positionLength;
        // anything beyond index 10 is ignored.
        params.put("winningCoin", props[2]);
        params.put("bulbSmashed", props[3]);
        params.put("bulbMissed", props[4]);
        params.put("bulbInvalid", props[5]);
        params.put("totalHit", props[6]);

        params.put("time", props[7]);
        params.put("transactionId", props[8]);
        params.put("isExit", props[9]);
        params.put("positionLength", props[10]);

        HttpClient httpClient = new HttpClient();
        httpClient.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    // Only a LevelScreen takes the booster path; a GameLevel of another type falls
                    // through to the screen branch, as a null level does.
                    if (level != null && level instanceof LevelScreen) {
                        // parseStartData sets GameState.session before checkBooster reads it; when
                        // the response has no booster node, the previous session is applied.
                        parseStartData(response.getContent());
                        LevelScreen levelScreen = (LevelScreen) level;
                        levelScreen.checkBooster(GameState.session);
                    } else {
                        Screen currentScreen = game.getScreen();
                        if (currentScreen instanceof LevelResultScreen) {
                            LevelResultScreen gs = (LevelResultScreen) game.getScreen();
                            // parseStartData has no try, so a body that fails to parse throws out
                            // of this handler before showLeagueData runs.
                            gs.showLeagueData(parseStartData(response.getContent()));
                        } else {
                            parseSyncData(response.getContent());
                        }
                    }
                }

            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.GAME_URL + ApiUrls.ROUND, params);
    }

    /**
     * props are positional and at least 10 are needed; otp, winningCoin and bulbSmashed go through
     * encrypt under a fresh id.
     */
    public void submitGameResult(String... props) {
        // plt picks the endpoint: ANDROID on Android, WEB on every other application type, such as
        // desktop.
        String plt = Gdx.app.n() == Application.ApplicationType.Android ? "ANDROID" : "WEB";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", props[0]);
        String id = "" + am.b();
        // props[1] is passed as encrypt's second argument, where the other requests pass getKey().
        params.put("otp", game.settings.encrypt(id, props[1]));
        params.put("deviceType", props[2]);
        params.put("winningCoin", game.settings.encrypt(id, props[3]));
        params.put("friendsInvited", props[4]);
        params.put("bulbSmashed", game.settings.encrypt(id, props[5]));
        params.put("bulbMissed", props[6]);
        params.put("bulbInvalid", props[7]);
        params.put("totalHit", props[8]);
        params.put("time", props[9]);
        params.put("transactionId", id);
        HttpClient httpClient = new HttpClient();
        httpClient.send(new com.badlogic.gdx.m.c() {
            @Override
            public void a(com.badlogic.gdx.m.b res) {
                HttpResponse response = new HttpResponse();
                response.setContent(res.b());
                response.setStatus(res.c().a());
                if (checkResponseStatus(response.getStatus())) {
                    // The reply is parsed only on Android; on any other platform a 200 changes
                    // nothing locally.
                    if (Gdx.app.n() == Application.ApplicationType.Android) {
                        Screen currentScreen = game.getScreen();
                        if (currentScreen instanceof LevelResultScreen) {
                            LevelResultScreen gs = (LevelResultScreen) game.getScreen();
                            gs.showLeagueData(parseStartData(response.getContent()));
                        } else {
                            parseSyncData(response.getContent());
                        }
                    }
                }
            }

            @Override
            public void a(Throwable t) {}

            @Override
            public void cancelled() {}
        }, ApiUrls.API_URL + plt + ApiUrls.GAME_RESULT, params);
    }


    /**
     * Replays the requests saved in game.settings' entries, one send per entry, all queued in this
     * call without waiting for replies. An entry is removed after its parser runs on a 200, on any
     * non-500 failure status, or when its params cannot be rebuilt; a 500 or a transport failure
     * keeps it. When complete is true, setMuted(sound) runs right after the sends are queued,
     * before any reply arrives.
     */
    public void syncPendingApis(boolean complete, final boolean sound) {
        final ArrayList entries = game.settings.getEntries();
        final int length = entries.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                final int index = i;
                String text = ((LeagueEntry) entries.get(i)).getParams();
                // The params text loses its first and last characters and is split on commas. Each
                // piece is then cut at its first '=' and '#' is turned into ','. For example,
                // "{a=1, b=2#3}" gives a -> "1" and b -> "2,3", with trim removing the space
                // before b.
                final String[] body = text.substring(1, text.length() - 1).split(",");
                HashMap<String, String> keySet = new HashMap<String, String>();
                try {
                    for (String temp : body) {
                        // The value is all the text after the first '=', so "t=a=b" gives "a=b";
                        // a key with no '=' gets an empty value.
                        String[] params = temp.split("=", 2);
                        String value = "";
                        if (params.length > 1) {
                            // '#' is replaced only in the value, so a key containing '#' keeps it.
                            value = params[1].trim().replace("#", ",");
                        }
                        keySet.put(params[0].trim(), value);
                    }

                    HttpClient httpClient = new HttpClient();
                    httpClient.send(new com.badlogic.gdx.m.c() {
                        @Override
                        public void a(com.badlogic.gdx.m.b res) {
                            HttpResponse response = new HttpResponse();
                            response.setContent(res.b());
                            response.setStatus(res.c().a());
                            // checkResponseStatus runs for each reply, so a 401 on any replayed
                            // entry logs out, and that entry is then removed by the non-500
                            // branch.
                            if (checkResponseStatus(response.getStatus())) {
                                try {
                                    // The entry is the one this request was sent for.
                                    if (((LeagueEntry) entries.get(index)).getUrl().matches(ApiUrls.API_URL + "ANDROID" + ApiUrls.SYNC)) {
                                        Screen currentScreen = game.getScreen();
                                        if (currentScreen instanceof LevelResultScreen) {
                                            LevelResultScreen gs = (LevelResultScreen) game.getScreen();
                                            gs.showLeagueData(parseSyncData(response.getContent()));
                                        } else {
                                            parseSyncData(response.getContent());
                                        }
                                    }
                                    // The URL checks are independent ifs, and an entry whose URL
                                    // matches none of them is still removed once its 200 arrives.
                                    if (((LeagueEntry) entries.get(index)).getUrl().matches(ApiUrls.API_URL + "ANDROID" + ApiUrls.SETTINGS)) {
                                        loadSettings(response.getContent());
                                    }
                                    if (((LeagueEntry) entries.get(index)).getUrl().matches(ApiUrls.USER_URL + ApiUrls.COIN_BALANCE)) {
                                        applyCoinBalance(response.getContent());
                                    }
                                    if (((LeagueEntry) entries.get(index)).getUrl().matches(ApiUrls.USER_URL + ApiUrls.PLAYER_SETTINGS)) {
                                        applyPlayerName(response.getContent());
                                    }
                                    // removeKey comes after the parser, so an exception from
                                    // parseSyncData goes to the catch below and the entry stays
                                    // for a later call.
                                    game.settings.removeKey(((LeagueEntry) entries.get(index)).getKey());
                                } catch (Exception e) {
                                    Gdx.app.b("Pending Api", index + "error");
                                }
                            } else {
                                // a 500 keeps the entry so it is retried later
                                if (response.getStatus() == 500) {
                                } else {
                                    try {
                                        game.settings.removeKey(((LeagueEntry) entries.get(index)).getKey());
                                    } catch (Exception e) {}
                                }
                            }
                        }

                        @Override
                        public void a(Throwable t) {
                            // A transport failure keeps the entry, so it is replayed on a later
                            // call.
                        }

                        @Override
                        public void cancelled() {}
                    }, ((LeagueEntry) entries.get(i)).getUrl(), keySet);

                } catch (Exception e) {
                    // Reached when building the params or queuing the send throws; the entry is
                    // dropped at once instead of waiting for a reply.
                    e.printStackTrace();
                    game.settings.removeKey(((LeagueEntry) entries.get(i)).getKey());
                }
            }
        }
        if (complete) {
            game.settings.setMuted(sound);
        }
    }

    /**
     * Applies a SETTINGS reply to GamePrefs. When getSettingFlag is non-zero, the text, coins,
     * value and extra text are emptied first, so keys missing from this reply do not keep older
     * values. With the flag at 0, a missing key leaves the old stored value. ACCOUNT_INFO replaces
     * GameState.accountInfo, and errors are swallowed after any writes already made.
     */
    private void loadSettings(String content) {
        try {
            GamePrefs pre = new GamePrefs();
            // clears the stored values before the new ones are applied
            if (pre.getSettingFlag() != 0) {
                pre.setSettingText("");
                pre.setSettingCoins(0);
                pre.setSettingValue(0);
                pre.setExtraText("");
            }
            JsonValue json = new JsonReader().parse(content);
            if (json.b(JsonKeys.SETTING_TEXT)) {
                pre.setSettingText(json.e(JsonKeys.SETTING_TEXT));
            }
            if (json.b(JsonKeys.SETTING_VALUE)) {
                pre.setSettingValue(json.g(JsonKeys.SETTING_VALUE));
            }
            // Read after SETTING_VALUE into the same setter, so when both are present the
            // alternate wins: 5 and 8 store 8.
            if (json.b(JsonKeys.SETTING_ALT_VALUE)) {
                pre.setSettingValue(json.g(JsonKeys.SETTING_ALT_VALUE));
            }
            if (json.b(JsonKeys.PLAYER_COINS)) {
                pre.setSettingCoins(json.g(JsonKeys.PLAYER_COINS));
            }
            if (json.b(JsonKeys.EXTRA_TEXT)) {
                pre.setExtraText(json.e(JsonKeys.EXTRA_TEXT));
            }
            if (json.b(JsonKeys.EXTRA_VALUE)) {
                pre.setExtraValue(json.g(JsonKeys.EXTRA_VALUE));
            }
            if (json.b(JsonKeys.ACCOUNT_INFO)) {
                JsonValue node = json.a(JsonKeys.ACCOUNT_INFO);
                GameState.accountInfo = new AccountInfo();
                GameState.accountInfo.setText(node.e(JsonKeys.ACCOUNT_TEXT));
                GameState.accountInfo.setDetail(node.e(JsonKeys.ACCOUNT_DETAIL));
                GameState.accountInfo.setValue(node.g(JsonKeys.ACCOUNT_VALUE));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies a sync reply. GAME_RULE goes to addLevel, and FRIENDS calls settings.reset() and
     * then addPlayer once per entry. PROFILE and CURRENT_GAME replace GameState.profile and
     * currentGame and set the rank flags. LEAGUE becomes the returned LeagueData, which is null
     * when that node is absent. There is no try, so syncPendingApis catches its errors while the
     * other callers let them leave the handler.
     */
    private LeagueData parseSyncData(String content) {
        JsonValue json = new JsonReader().parse(content);
        LeagueData response = null;

        if (json.b(JsonKeys.GAME_RULE)) {
            JsonValue node = json.a(JsonKeys.GAME_RULE);
            GameRule rule = new GameRule();
            rule.setLevel(node.g(JsonKeys.LEVEL));
            rule.setGameSeason(node.e(JsonKeys.GAME_SEASON));
            rule.setMaxBettingCoins(node.g(JsonKeys.MAX_BETTING_COINS));
            rule.setPriority(node.e(JsonKeys.PRIORITY));
            rule.setTimer(node.g(JsonKeys.TIMER));
            game.settings.addLevel(rule);
        }

        if (json.b(JsonKeys.FRIENDS)) {
            game.settings.reset();
            JsonValue friends = json.a(JsonKeys.FRIENDS);
            JsonValue.JsonIterator arrayIterator = friends.x();
            while (arrayIterator.hasNext()) {
                JsonValue child = arrayIterator.a();
                FriendProfile profile = new FriendProfile();
                profile.setUserId(child.e(JsonKeys.USER_ID));
                profile.setProfilePicUrl(child.e(JsonKeys.PROFILE_PIC_URL));
                profile.setRating(child.g(JsonKeys.RATING));
                profile.setTotalRating(child.g(JsonKeys.TOTAL_RATING));
                game.settings.addPlayer(profile);
            }
        }

        if (json.b(JsonKeys.PROFILE)) {
            JsonValue node = json.a(JsonKeys.PROFILE);
            // ratings keeps the previous rank; it stays 0 when there was no profile yet.
            int ratings = 0;
            if (GameState.profile != null) {
                ratings = GameState.profile.getRank();
            }
            GameState.profile = new LeaderboardData();
            GameState.profile.setName(node.e(JsonKeys.NAME));
            if (node.b(JsonKeys.IMAGE_URL)) {
                GameState.profile.setImageUrl(node.e(JsonKeys.IMAGE_URL));
            }
            GameState.profile.setCoins(node.g(JsonKeys.PLAYER_COINS));
            GameState.profile.setRating(node.g(JsonKeys.RATING));
            GameState.profile.setUserRating(node.g(JsonKeys.USER_RATING));
            // A higher rank than before is a worse one and clears isRefreshing (the red arrow); the
            // same or a better rank sets it: old 2 and new 2 sets it, old 2 and new 3 clears it.
            if (GameState.profile.getRank() > ratings) {
                GameState.isRefreshing = false;
            } else {
                GameState.isRefreshing = true;
            }

            // This runs after the comparison and overrides it. With no earlier rank, ratings is 0,
            // so any positive new rank, say 5, would clear the flag above; this line sets it
            // again.
            if (ratings == 0) {
                GameState.isRefreshing = true;
            }
        }

        if (json.b(JsonKeys.CURRENT_GAME)) {
            JsonValue node = json.a(JsonKeys.CURRENT_GAME);
            // Same rule as the profile block, using the daily rank and isOnline: a worse rank
            // clears it; the same or a better one, or no earlier rank, sets it.
            int ranks = 0;
            if (GameState.currentGame != null) {
                ranks = GameState.currentGame.getRank();
            }
            GameState.currentGame = new GameData();
            GameState.currentGame.setName(node.e(JsonKeys.NAME));
            if (node.b(JsonKeys.IMAGE_URL)) {
                GameState.currentGame.setImageUrl(node.e(JsonKeys.IMAGE_URL));
            }
            GameState.currentGame.setBulbSmashed(node.g(JsonKeys.BULB_SMASHED));
            GameState.currentGame.setRating(node.g(JsonKeys.RATING));
            GameState.currentGame.setUserRating(node.g(JsonKeys.USER_RATING));
            if (GameState.currentGame.getRank() > ranks) {
                GameState.isOnline = false;
            } else {
                GameState.isOnline = true;
            }

            if (ranks == 0) {
                GameState.isOnline = true;
            }
        }

        if (json.b(JsonKeys.LEAGUE)) {
            JsonValue skinRoomNode = json.a(JsonKeys.LEAGUE);
            response = new LeagueData();
            response.setLeagueName(skinRoomNode.e(JsonKeys.LEAGUE_NAME));
            response.setLeagueType(skinRoomNode.e(JsonKeys.LEAGUE_TYPE));
            response.setName(skinRoomNode.e(JsonKeys.NAME));
            if (skinRoomNode.b(JsonKeys.IMAGE_URL)) {
                response.setImageUrl(skinRoomNode.e(JsonKeys.IMAGE_URL));
            }
            response.setCoins(skinRoomNode.g(JsonKeys.PLAYER_COINS));
            response.setRating(skinRoomNode.g(JsonKeys.RATING));
            response.setUserRating(skinRoomNode.g(JsonKeys.USER_RATING));
            if (skinRoomNode.b(JsonKeys.BOOSTER_ACTIVE)) {
                response.setBoostActive(skinRoomNode.h(JsonKeys.BOOSTER_ACTIVE));
            }
            if (skinRoomNode.b(JsonKeys.BOOSTER_PURCHASED)) {
                response.setPurchasedBoost(skinRoomNode.h(JsonKeys.BOOSTER_PURCHASED));
            }
            // The three benefit coin values are read unconditionally, while each matching Paytm
            // cash value is set only when present.
            if (skinRoomNode.b(JsonKeys.LEAGUE_RULE)) {
                JsonValue rule = skinRoomNode.a(JsonKeys.LEAGUE_RULE);
                LeagueExtra extra = new LeagueExtra();
                extra.setMinLevel(rule.g(JsonKeys.MIN_LEVEL));
                extra.setMaxLevel(rule.g(JsonKeys.MAX_LEVEL));
                extra.setFirstBenifitCoins(rule.g(JsonKeys.FIRST_BENEFIT_COINS));
                if (rule.b(JsonKeys.FIRST_BENEFIT_PAYTM_CASH)) {
                    extra.setFirstBenifitPaytmCash(rule.g(JsonKeys.FIRST_BENEFIT_PAYTM_CASH));
                }
                extra.setSecondBenifitCoins(rule.g(JsonKeys.SECOND_BENEFIT_COINS));
                if (rule.b(JsonKeys.SECOND_BENEFIT_PAYTM_CASH)) {
                    extra.setSecondBenifitPaytmCash(rule.g(JsonKeys.SECOND_BENEFIT_PAYTM_CASH));
                }
                extra.setThirdBenifitCoins(rule.g(JsonKeys.THIRD_BENEFIT_COINS));
                if (rule.b(JsonKeys.THIRD_BENEFIT_PAYTM_CASH)) {
                    extra.setThirdBenifitPaytmCash(rule.g(JsonKeys.THIRD_BENEFIT_PAYTM_CASH));
                }
                response.setExtra(extra);
            }

            // Leaderboard entries keep the reply's order. FB_USER_ID, IMAGE_URL, BOOSTER_ACTIVE
            // and BOOSTER_PURCHASED are set only when present.
            if (skinRoomNode.b(JsonKeys.LEADERBOARD)) {
                JsonValue leaderboardNode = skinRoomNode.a(JsonKeys.LEADERBOARD);
                Array<LeaderboardData> layeuers = new Array<LeaderboardData>();
                JsonValue.JsonIterator arrayIterator = leaderboardNode.x();
                while (arrayIterator.hasNext()) {
                    JsonValue child = arrayIterator.a();
                    LeaderboardData data = new LeaderboardData();
                    data.setUserId(child.e(JsonKeys.USER_ID));
                    data.setName(child.e(JsonKeys.NAME));
                    if (child.b(JsonKeys.FB_USER_ID)) {
                        data.setFbUserId(child.e(JsonKeys.FB_USER_ID));
                    }
                    if (child.b(JsonKeys.IMAGE_URL)) {
                        data.setImageUrl(child.e(JsonKeys.IMAGE_URL));
                    }
                    if (child.b(JsonKeys.BOOSTER_ACTIVE)) {
                        data.setBoostActive(child.h(JsonKeys.BOOSTER_ACTIVE));
                    }
                    if (child.b(JsonKeys.BOOSTER_PURCHASED)) {
                        data.setBooster(child.h(JsonKeys.BOOSTER_PURCHASED));
                    }
                    data.setCoins(child.g(JsonKeys.PLAYER_COINS));
                    data.setRating(child.g(JsonKeys.RATING));
                    data.setUserRating(child.g(JsonKeys.USER_RATING));
                    layeuers.add(data);
                }
                response.setLeaderboard(layeuers);
            }
        }

        return response;
    }

    /**
     * Applies a start-of-level or result reply. It works like parseSyncData, but also stores a
     * BOOSTER node as GameState.session and skips GAME_RULE. The previous profile rank is read
     * first because the PROFILE node is applied twice, and the rank flags must compare against the
     * value from before this call. Returns the LEAGUE data or null, with no try.
     */
    private LeagueData parseStartData(String content) {
        JsonValue json = new JsonReader().parse(content);
        LeagueData response = null;
        // Taken before any block runs. It stays 0 when no profile is stored yet, which makes the
        // PROFILE block set isRefreshing.
        int previousRank = 0;
        if (GameState.profile != null) {
            previousRank = GameState.profile.getRank();
        }
        if (json.b(JsonKeys.PROFILE)) {
            JsonValue node = json.a(JsonKeys.PROFILE);
            GameState.profile = new LeaderboardData();
            GameState.profile.setName(node.e(JsonKeys.NAME));
            if (node.b(JsonKeys.IMAGE_URL)) {
                GameState.profile.setImageUrl(node.e(JsonKeys.IMAGE_URL));
            }
            GameState.profile.setCoins(node.g(JsonKeys.PLAYER_COINS));
            GameState.profile.setRating(node.g(JsonKeys.RATING));
            GameState.profile.setUserRating(node.g(JsonKeys.USER_RATING));
        }

        if (json.b(JsonKeys.FRIENDS)) {
            game.settings.reset();
            JsonValue friends = json.a(JsonKeys.FRIENDS);
            JsonValue.JsonIterator arrayIterator = friends.x();
            while (arrayIterator.hasNext()) {
                JsonValue child = arrayIterator.a();
                FriendProfile profile = new FriendProfile();
                profile.setUserId(child.e(JsonKeys.USER_ID));
                profile.setProfilePicUrl(child.e(JsonKeys.PROFILE_PIC_URL));
                profile.setRating(child.g(JsonKeys.RATING));
                profile.setTotalRating(child.g(JsonKeys.TOTAL_RATING));
                game.settings.addPlayer(profile);
            }
        }

        if (json.b(JsonKeys.BOOSTER)) {
            JsonValue node = json.a(JsonKeys.BOOSTER);
            Booster booster = new Booster();
            booster.setBoosterType(node.e(JsonKeys.BOOSTER_TYPE));
            booster.setBoosterValueInSeconds(node.g(JsonKeys.BOOSTER_VALUE_IN_SECONDS));
            booster.setBoosterUsedInSeconds(node.g(JsonKeys.BOOSTER_USED_IN_SECONDS));
            booster.setExpired(node.h(JsonKeys.EXPIRED));
            booster.setExpiryTime(node.e(JsonKeys.EXPIRY_TIME));
            booster.setBulbMultiplier(node.g(JsonKeys.BULB_MULTIPLIER));
            GameState.session = booster;
        }

        if (json.b(JsonKeys.PROFILE)) {
            JsonValue node = json.a(JsonKeys.PROFILE);
            // The profile block above has already replaced GameState.profile, so ratings is taken
            // from the rank saved before that block ran.
            int ratings = 0;
            // When this block runs, the first PROFILE block has already set GameState.profile, so
            // ratings always equals previousRank. For example, previousRank 3 and a new rank of 4
            // clear isRefreshing.
            if (GameState.profile != null) {
                ratings = previousRank;
            }
            GameState.profile = new LeaderboardData();
            GameState.profile.setName(node.e(JsonKeys.NAME));
            if (node.b(JsonKeys.IMAGE_URL)) {
                GameState.profile.setImageUrl(node.e(JsonKeys.IMAGE_URL));
            }
            GameState.profile.setCoins(node.g(JsonKeys.PLAYER_COINS));
            GameState.profile.setRating(node.g(JsonKeys.RATING));
            GameState.profile.setUserRating(node.g(JsonKeys.USER_RATING));
            if (GameState.profile.getRank() > ratings) {
                GameState.isRefreshing = false;
            } else {
                GameState.isRefreshing = true;
            }
            if (ratings == 0) {
                GameState.isRefreshing = true;
            }
        }

        if (json.b(JsonKeys.CURRENT_GAME)) {
            JsonValue node = json.a(JsonKeys.CURRENT_GAME);
            // ranks is the previous daily rank, or 0 when there is no current game yet; a worse
            // rank clears isOnline, the same or a better one or no earlier rank sets it.
            int ranks = 0;
            if (GameState.currentGame != null) {
                ranks = GameState.currentGame.getRank();
            }
            GameState.currentGame = new GameData();
            GameState.currentGame.setName(node.e(JsonKeys.NAME));
            if (node.b(JsonKeys.IMAGE_URL)) {
                GameState.currentGame.setImageUrl(node.e(JsonKeys.IMAGE_URL));
            }
            GameState.currentGame.setBulbSmashed(node.g(JsonKeys.BULB_SMASHED));
            GameState.currentGame.setRating(node.g(JsonKeys.RATING));
            GameState.currentGame.setUserRating(node.g(JsonKeys.USER_RATING));
            if (GameState.currentGame.getRank() > ranks) {
                GameState.isOnline = false;
            } else {
                GameState.isOnline = true;
            }

            if (ranks == 0) {
                GameState.isOnline = true;
            }
        }

        if (json.b(JsonKeys.LEAGUE)) {
            JsonValue skinRoomNode = json.a(JsonKeys.LEAGUE);
            response = new LeagueData();
            response.setLeagueName(skinRoomNode.e(JsonKeys.LEAGUE_NAME));
            response.setLeagueType(skinRoomNode.e(JsonKeys.LEAGUE_TYPE));
            response.setName(skinRoomNode.e(JsonKeys.NAME));
            if (skinRoomNode.b(JsonKeys.IMAGE_URL)) {
                response.setImageUrl(skinRoomNode.e(JsonKeys.IMAGE_URL));
            }
            response.setCoins(skinRoomNode.g(JsonKeys.PLAYER_COINS));
            response.setRating(skinRoomNode.g(JsonKeys.RATING));
            response.setUserRating(skinRoomNode.g(JsonKeys.USER_RATING));
            if (skinRoomNode.b(JsonKeys.BOOSTER_ACTIVE)) {
                response.setBoostActive(skinRoomNode.h(JsonKeys.BOOSTER_ACTIVE));
            }
            if (skinRoomNode.b(JsonKeys.BOOSTER_PURCHASED)) {
                response.setPurchasedBoost(skinRoomNode.h(JsonKeys.BOOSTER_PURCHASED));
            }

            if (skinRoomNode.b(JsonKeys.LEAGUE_RULE)) {
                JsonValue rule = skinRoomNode.a(JsonKeys.LEAGUE_RULE);
                LeagueExtra extra = new LeagueExtra();
                extra.setMinLevel(rule.g(JsonKeys.MIN_LEVEL));
                extra.setMaxLevel(rule.g(JsonKeys.MAX_LEVEL));
                extra.setFirstBenifitCoins(rule.g(JsonKeys.FIRST_BENEFIT_COINS));
                if (rule.b(JsonKeys.FIRST_BENEFIT_PAYTM_CASH)) {
                    extra.setFirstBenifitPaytmCash(rule.g(JsonKeys.FIRST_BENEFIT_PAYTM_CASH));
                }
                extra.setSecondBenifitCoins(rule.g(JsonKeys.SECOND_BENEFIT_COINS));
                if (rule.b(JsonKeys.SECOND_BENEFIT_PAYTM_CASH)) {
                    extra.setSecondBenifitPaytmCash(rule.g(JsonKeys.SECOND_BENEFIT_PAYTM_CASH));
                }
                extra.setThirdBenifitCoins(rule.g(JsonKeys.THIRD_BENEFIT_COINS));
                if (rule.b(JsonKeys.THIRD_BENEFIT_PAYTM_CASH)) {
                    extra.setThirdBenifitPaytmCash(rule.g(JsonKeys.THIRD_BENEFIT_PAYTM_CASH));
                }
                response.setExtra(extra);
            }

            if (skinRoomNode.b(JsonKeys.LEADERBOARD)) {
                JsonValue leaderboardNode = skinRoomNode.a(JsonKeys.LEADERBOARD);
                Array<LeaderboardData> layeuers = new Array<LeaderboardData>();
                JsonValue.JsonIterator arrayIterator = leaderboardNode.x();
                while (arrayIterator.hasNext()) {
                    JsonValue child = arrayIterator.a();
                    LeaderboardData data = new LeaderboardData();
                    data.setUserId(child.e(JsonKeys.USER_ID));
                    data.setName(child.e(JsonKeys.NAME));
                    if (child.b(JsonKeys.FB_USER_ID)) {
                        data.setFbUserId(child.e(JsonKeys.FB_USER_ID));
                    }
                    if (child.b(JsonKeys.IMAGE_URL)) {
                        data.setImageUrl(child.e(JsonKeys.IMAGE_URL));
                    }
                    data.setCoins(child.g(JsonKeys.PLAYER_COINS));
                    data.setRating(child.g(JsonKeys.RATING));
                    data.setUserRating(child.g(JsonKeys.USER_RATING));
                    if (child.b(JsonKeys.BOOSTER_ACTIVE)) {
                        data.setBoostActive(child.h(JsonKeys.BOOSTER_ACTIVE));
                    }
                    if (child.b(JsonKeys.BOOSTER_PURCHASED)) {
                        data.setBooster(child.h(JsonKeys.BOOSTER_PURCHASED));
                    }

                    layeuers.add(data);
                }
                response.setLeaderboard(layeuers);

            }
        }

        return response;
    }

}
