/*
 * Hosts the libGDX game and serves as its device side for ads, payments and sign-in. onCreate
 * builds the PlatformBridge before the game that takes it, then sets up the rewarded-video
 * listeners of both ad networks, whose completed videos both end in onVideoWatched. Each payment
 * path saves the chosen product in preferences before its payment screen opens. Its callback later
 * reads those values back and passes them to reportPurchase, which sends them through ServerApi.
 * The static instance lets reportGameState, which is given no activity, reach the live launcher.
 */
package best.game.bulbsmash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.api.ServerApi2;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.helper.AppUtils;
import best.game.bulbsmash.helper.PlatformBridge;
import best.game.bulbsmash.helper.Preferences;
import best.game.bulbsmash.helper.ReferrerParser;
import best.game.bulbsmash.inappbillingv3.BillingConstants;
import best.game.bulbsmash.inappbillingv3.PassportLauncher;
import best.game.bulbsmash.model.Product;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mobvista.msdk.out.MvWallHandler;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's start: runs the game in libGDX's Android application and carries out what the game
 * asks of the device through PlatformBridge: videos, the offer wall, payments and the sign-in
 * screens. A push message's screenName becomes GameState.referralCode, where the game routes it.
 */
public class AndroidLauncher extends AndroidApplication implements PaymentResultListener {
    /**
     * Matched in onActivityResult, where a RESULT_OK under this code reports a Google Play
     * purchase.
     */
    private static final int PASSPORT_REQUEST = 2012;
    /**
     * Sent with the Account Kit screen; its result reaches onActivityResult, where only
     * PlatformBridge.callbackManager receives it.
     */
    private static final int ACCOUNT_KIT_REQUEST = 2013;
    private static final String REWARDED_VIDEO_UNIT_ID = "YOUR_REWARDED_VIDEO_UNIT_ID";
    private static final String UNITY_GAME_ID = "YOUR_UNITY_GAME_ID";
    private static final String OFFERWALL_UNIT_ID = "YOUR_MOBVISTA_UNIT_ID";

    /**
     * The live launcher for static callers; set in onCreate and cleared in onDestroy.
     */
    private static AndroidLauncher instance;

    public BulbSmashGame game;
    public PlatformBridge gameBridge;
    public String deepLinkUserId;
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        gameBridge = new PlatformBridge(this, new ReferrerParser(this));
        game = new BulbSmashGame(gameBridge);
        initialize(game, config);
        // A new install registers with the server; a known one syncs its launch config.
        if (new GamePrefs().getUserId().isEmpty()) {
            gameBridge.flush();
        } else {
            gameBridge.setMuted(true);
        }

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // GameState.isSoundEnabled is true from the moment a rewarded video has loaded
                // until that video closes.
                GameState.isSoundEnabled = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                GameState.isSoundEnabled = false;
            }

            @Override
            public void onRewarded(RewardItem reward) {
                // Only a granted reward reaches onVideoWatched; closing the video early gives
                // nothing.
                onVideoWatched();
            }
        });
        UnityAds.initialize(this, UNITY_GAME_ID, new IUnityAdsListener() {
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                Log.i("UnityAds", placementId + " " + result);
                // Only a COMPLETED finish gives the reward; a skipped or failed video is only
                // logged.
                if (result == UnityAds.FinishState.COMPLETED) {
                    onVideoWatched();
                }
            }
        });
        // getStringExtra gives null when the launch intent carries no screenName, so a plain
        // launch leaves referralCode null.
        GameState.referralCode = getIntent().getStringExtra("screenName");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the activity's intent so later getIntent() calls see this one and not the first
        // launch's.
        setIntent(intent);
        GameState.referralCode = intent.getStringExtra("screenName");
    }

    @Override
    protected void onDestroy() {
        rewardedVideoAd.destroy(this);
        // Cleared only if the field still holds this launcher: when a new launcher's onCreate runs
        // before an old one's onDestroy, the old one must not null out the new one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PlatformBridge.callbackManager != null) {
            // Every result goes to the sign-in callback manager first, whatever its request code,
            // when one exists.
            PlatformBridge.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == PASSPORT_REQUEST && resultCode == RESULT_OK) {
            Preferences prefs = Preferences.getInstance(this);
            // Stays empty if the stored in-app JSON can't be parsed or has no purchaseToken, and
            // the purchase is still reported with the empty token.
            String purchaseToken = "";
            try {
                purchaseToken = new JSONObject(prefs.getInAppJson()).getString("purchaseToken");
            } catch (JSONException e) {
            }
            reportPurchase("GOOGLE", prefs.getInAppJson(), prefs.getInAppProductId(), prefs.getInAppPackId(),
                    prefs.getInAppTransactionId(), purchaseToken, prefs.getInAppProductType());
        }
    }

    /**
     * A push message asks for the game's state: the launch config is synced as for a return to the
     * game. Without a running game there is nothing to report.
     */
    public static void reportGameState() {
        // Read once into a local so the null check and the call use the same launcher even if
        // onDestroy clears the field between them.
        AndroidLauncher launcher = instance;
        if (launcher != null) {
            launcher.gameBridge.setMuted(false);
        }
    }

    /**
     * Called on the HTTP thread when the launch config turns ads on.
     */
    public void runLoadTask() {
        // The ad must be loaded from the UI thread, so the call is posted there instead of running
        // on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRewardedVideo();
            }
        });
    }

    /**
     * A rewarded video was watched to the end: the reward GameState.videoReward names goes to the
     * game, as a sent game request does in GameRequestSender, and the view is reported to the
     * server. The super level's and the majestic club's videos are taken up by their screens'
     * resume().
     */
    private void onVideoWatched() {
        GamePrefs prefs = new GamePrefs();
        // The reward is chosen by comparing GameState.videoReward with each videoFor constant; a
        // value that matches none gives nothing, and the super-level and club-pass cases only set
        // flags, with no server event.
        if (GameState.videoReward == GameState.videoForSuperLevel) {
            GameState.superLevelWon = true;
        } else if (GameState.videoReward == GameState.videoForCoins) {
            new ServerApi2(game).sendTypedEvent("COIN");
        } else if (GameState.videoReward == GameState.videoForBulbRecovery) {
            // The stored count is encrypted text: it is decrypted, parsed, raised by the
            // after-video amount and stored encrypted again, so a stored 2 with an after-video
            // amount of 3 becomes 5. A value that doesn't parse throws NumberFormatException here.
            int count = Integer.parseInt(AppUtils.decrypt(prefs.getBulbRecovery()));
            prefs.setBulbRecovery(AppUtils.encrypt("" + (count + prefs.getBulbRecoveryAfterVideo())));
            GameState.bulbRecoveryWon = true;
            new ServerApi2(game).sendTypedEvent("bulbRecovery");
        } else if (GameState.videoReward == GameState.videoForBlaster) {
            // Same steps as the bulb recovery count, applied to blasters.
            int count = Integer.parseInt(AppUtils.decrypt(prefs.getGameBlaster()));
            prefs.setGameBlaster(AppUtils.encrypt("" + (count + prefs.getGameBlasterAfterVideo())));
            GameState.blasterWon = true;
            new ServerApi2(game).sendTypedEvent("gameBlaster");
        } else if (GameState.videoReward == GameState.videoForClubPass) {
            GameState.rewardPopupPending = true;
        }
    }

    public void loadRewardedVideo() {
        // Call on the UI thread; runLoadTask does this for callers on other threads.
        rewardedVideoAd.loadAd(REWARDED_VIDEO_UNIT_ID, new AdRequest.Builder().build());
    }

    public void showRewardedVideo() {
        // Shows whatever has loaded; the reward arrives through the listener set in onCreate, not
        // as a return value.
        rewardedVideoAd.show();
    }

    public void showOfferwall() {
        new MvWallHandler(MvWallHandler.getWallProperties(OFFERWALL_UNIT_ID), this).startWall();
    }

    /**
     * A Google Play purchase through PurchasePassportActivity; its RESULT_OK is reported in
     * onActivityResult.
     */
    public void onProductSelected(Context context, Product product) {
        Preferences prefs = Preferences.getInstance(context);
        // Saved for onActivityResult, which reads the product back when the Play purchase returns
        // RESULT_OK.
        prefs.setInAppProductId("" + product.getProductId());
        prefs.setInAppProductType(product.getCategory());
        // The SKU is passed in a static field, so it is set before launchPassport runs.
        BillingConstants.subscriptionSku = product.getSku();
        new PassportLauncher(this);
        PassportLauncher.launchPassport();
    }

    /**
     * The order carries the parameters the checksum was made from (ServerApi.requestPaytmChecksum)
     * and the checksum.
     */
    public void startPaytmPayment(Product product, String checksum, String orderId) {
        // The product goes to preferences first so that the callback below, which runs later, can
        // read it back.
        GamePrefs gamePrefs = rememberOrder(product);
        HashMap<String, String> params = new HashMap<String, String>();
        ServerApi.putPaytmOrder(params, gamePrefs.getUserId(), product, orderId);
        params.put("CHECKSUMHASH", checksum);
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(params), null);
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle response) {
                // A status other than TXN_SUCCESS only shows the gateway's message; nothing is
                // stored or reported.
                if (!"TXN_SUCCESS".equals(response.getString("STATUS"))) {
                    AppUtils.showToast(AndroidLauncher.this, response.getString("RESPMSG"));
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    // Every bundle entry is copied as a string; a JSONException ends the copy and
                    // keeps the keys already copied.
                    for (String key : response.keySet()) {
                        json.put(key, response.getString(key));
                    }
                } catch (JSONException e) {
                }
                GamePrefs gamePrefs = new GamePrefs();
                gamePrefs.setPaytmResponse(json.toString());
                gamePrefs.setPaytmTransactionId(response.getString("TXNID"));
                // ORDERID goes in as the transaction id and TXNID as the purchase token.
                reportPurchase("PAYTM", gamePrefs.getPaytmResponse(), gamePrefs.getOthersOptionProductId(),
                        gamePrefs.getOthersOptionProductPackId(), response.getString("ORDERID"),
                        gamePrefs.getPaytmTransactionId(), gamePrefs.getOthersOptionProductType());
            }
        });
    }

    public void startRazorpayCheckout(Product product) {
        rememberOrder(product);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Bulb Smash");
            options.put("description", product.getName());
            options.put("currency", "INR");
            // Converts the price in rupees to paise, rounded, so 49.99 becomes 4999.
            options.put("amount", Math.round(product.getPrice() * 100));
            // The checkout answers through onPaymentSuccess or onPaymentError, which this activity
            // implements.
            new Checkout().open(this, options);
        } catch (JSONException e) {
            // Reached only if building the options fails; the checkout is then never opened.
            AppUtils.showToast(this, "Payment failed");
        }
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        GamePrefs gamePrefs = new GamePrefs();
        // The payment id is stored and also sent as both the transaction id and the purchase
        // token; the payload is empty.
        gamePrefs.setRazorPayId(paymentId);
        reportPurchase("RAZORPAY", "", gamePrefs.getOthersOptionProductId(), gamePrefs.getOthersOptionProductPackId(),
                paymentId, paymentId, gamePrefs.getOthersOptionProductType());
    }

    @Override
    public void onPaymentError(int code, String response) {
        // The error code and text are neither shown nor reported, and the product saved by
        // rememberOrder stays in preferences.
        AppUtils.showToast(this, "Payment failed");
    }

    public void startAccountKitLogin(String number) {
        Intent intent = new Intent(this, AccountKitActivity.class);
        // Phone login that returns a token, with the number prefilled under country code 91 and
        // region IN.
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN).setInitialPhoneNumber(new PhoneNumber("91", number, "IN")).build());
        startActivityForResult(intent, ACCOUNT_KIT_REQUEST);
    }

    /**
     * The product of a Paytm or Razorpay order, kept until the server confirms the purchase.
     */
    private GamePrefs rememberOrder(Product product) {
        // Each call overwrites the values of the call before, so a second Paytm or Razorpay order
        // started before the first's callback runs replaces the first's product.
        GamePrefs gamePrefs = new GamePrefs();
        gamePrefs.setOthersOptionProductId("" + product.getProductId());
        gamePrefs.setOthersOptionProductPackId(product.getSku());
        gamePrefs.setOthersOptionProductType(product.getCategory());
        // Returned so that startPaytmPayment can read the user id from the same object.
        return gamePrefs;
    }

    private void reportPurchase(String source, String payload, String productId, String packId, String transactionId,
                                String purchaseToken, String category) {
        // Besides the source argument, the stored purchase source from GamePrefs is sent, and the
        // argument after it is always null.
        new ServerApi(game).reportPurchase(source, payload, productId, packId, transactionId, purchaseToken,
                new GamePrefs().getPurchaseSource(), null, category);
    }
}
