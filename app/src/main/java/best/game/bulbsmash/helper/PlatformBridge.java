/*
 * Implements the game's GameData interface on Android and routes each call from the game to the
 * host activity, a local database, stored preferences, ad and sharing SDKs, or server sync. Many
 * methods cast context to AndroidLauncher, so the bridge must be built with that activity. UI work
 * reaches the main thread in one of two ways: a post to a main-looper Handler, or a short-lived
 * thread that only calls runOnUiThread. Each database call opens a new GameDatabaseHelper instead
 * of reusing one. The constructor sets up the session that fetchServerTime reads later, and
 * setGameMode and setGuestUser set the guest flag that isGuestLoginEnabled returns.
 */
package best.game.bulbsmash.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import best.game.bulbsmash.AndroidLauncher;
import best.game.bulbsmash.InterstitialAds;
import best.game.bulbsmash.WebViewActivity;
import best.game.bulbsmash.api.ActionCallback;
import best.game.bulbsmash.api.GameData;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ProgressCallback;
import best.game.bulbsmash.api.VoidCallback;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.dialog.InviteDialog;
import best.game.bulbsmash.dialogs.InternetConnectionDialog;
import best.game.bulbsmash.dialogs.LeagueDialog;
import best.game.bulbsmash.dialogs.PreviousResultDialog;
import best.game.bulbsmash.download.DownloadTask;
import best.game.bulbsmash.database.GameDatabaseHelper;
import best.game.bulbsmash.model.FriendProfile;
import best.game.bulbsmash.model.GameEvent;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.model.Item;
import best.game.bulbsmash.model.LeagueEntry;
import best.game.bulbsmash.model.LevelData;
import best.game.bulbsmash.model.Product;
import best.game.bulbsmash.ui.CountdownController;

import com.badlogic.gdx.utils.am;
import com.c.a.b.a.a.c_2;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PlatformBridge implements GameData {

    /**
     * Cast to AndroidLauncher in many methods; any other Context makes those casts throw
     * ClassCastException.
     */
    private Context context;
    /**
     * Static, and assigned only in initFacebookShare, so it stays null until the first share that
     * falls back to the share dialog.
     */
    public static CallbackManager callbackManager;
    private ReferrerParser listener;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the game
     * calls from.
     */
    public Handler handler;
    private boolean guestUser;
    /**
     * Sent as the unit_id entry in preloadMobVistaAd.
     */
    private final String appId = "YOUR_MOBVISTA_UNIT_ID";
    public static LoginManager loginManager;
    /**
     * Assigned from c_2.e() right after c_2.a(...) in the constructor, and read only in
     * fetchServerTime.
     */
    private com.c.a.b.a.a.d.c sdkSession;

    public PlatformBridge(Context context, ReferrerParser listener)
    {
        this.context = context;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());

        final String mPubKey = "YOUR_PUBLIC_KEY";
        final String mSecKey = "YOUR_SECRET_KEY";
        c_2.a(context, mPubKey, mSecKey);
        sdkSession = c_2.e();
    }

    @Override
    public void enable() {
        // The window flag is changed through the handler so that it happens on the main thread
        // even when the call comes from another thread; disable clears the same flag the same way.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((AndroidLauncher)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @Override
    public void disable() {
       handler.post(new Runnable() {
           @Override
           public void run() {
               ((AndroidLauncher)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
           }
       });
    }

    public void setGuestUser(boolean guestUser)
    {
       // Logged at error level on every call.
       Log.e("Show Guest User",""+guestUser);
       this.guestUser = guestUser;
    }

    @Override
    public String getPendingSku() {
        // The value lives in the activity's deepLinkUserId field, so this getter and setPendingSku
        // share state with AndroidLauncher.
        return ((AndroidLauncher)context).deepLinkUserId;
    }

    @Override
    public void setPendingSku(String token) {
      ((AndroidLauncher)context).deepLinkUserId = token;
    }

    public void recordTimestamp()
    {
        // Passes the current wall-clock time; deleteOldInvites decides the cutoff from it.
        new GameDatabaseHelper(context).deleteOldInvites(System.currentTimeMillis());
    }

    @Override
    public boolean isGuestLoginEnabled() {
        return guestUser;
    }

    @Override
    public void flush() {
        // Reports the referrer through a new ServerSyncClient, handing over the listener given to
        // the constructor.
        new ServerSyncClient(context).reportReferrer(listener);
    }

    @Override
    public GameRule getLevel(int level) {
        return new GameDatabaseHelper(context).getGameRule(level);
    }


    @Override
    public void addLevel(GameRule levelData) {
        // addLevel writes through updateGameRule, and getLevel reads back through getGameRule.
        new GameDatabaseHelper(context).updateGameRule(levelData);
    }

    public void addItem(Item item) {
        // Passes the item to updateLevelRating; getItems reads the ratings back through
        // getLevelRatings.
        new GameDatabaseHelper(context).updateLevelRating(item);
    }


    @Override
    public ArrayList<Item> getItems() {
        return new GameDatabaseHelper(context).getLevelRatings();
    }

    @Override
    public ArrayList<FriendProfile> getFriends() {
        return new GameDatabaseHelper(context).getUserRankings();
    }

    @Override
    public void removeKey(int id) {
        new GameDatabaseHelper(context).deletePendingData(id);
    }

    @Override
    public void setMuted(boolean muted) {
        // Chooses one of three server calls from the stored app version. A version outside the
        // listed set, for example "4.0", goes to verifyOtp. "1.8" goes to requestOtp. An empty
        // version or any other listed one, for example "2.2", goes to fetchConfig. The muted value
        // is passed unchanged to whichever call runs.
        if(!Preferences.getInstance(context).getAppVersion().matches("") && !Preferences.getInstance(context).getAppVersion().matches("1.8") && !Preferences.getInstance(context).getAppVersion().matches("2.0") && !Preferences.getInstance(context).getAppVersion().matches("2.1") && !Preferences.getInstance(context).getAppVersion().matches("2.2")
                && !Preferences.getInstance(context).getAppVersion().matches("2.3") &&!Preferences.getInstance(context).getAppVersion().matches("2.4") && !Preferences.getInstance(context).getAppVersion().matches("2.5") && !Preferences.getInstance(context).getAppVersion().matches("3.0") && !Preferences.getInstance(context).getAppVersion().matches("3.1") && !Preferences.getInstance(context).getAppVersion().matches("3.2") && !Preferences.getInstance(context).getAppVersion().matches("3.3")
                && !Preferences.getInstance(context).getAppVersion().matches("3.4") && !Preferences.getInstance(context).getAppVersion().matches("3.5") && !Preferences.getInstance(context).getAppVersion().matches("3.6") && !Preferences.getInstance(context).getAppVersion().matches("3.7") && !Preferences.getInstance(context).getAppVersion().matches("3.8") && !Preferences.getInstance(context).getAppVersion().matches("3.9") && !Preferences.getInstance(context).getAppVersion().matches("3.11")
                && !Preferences.getInstance(context).getAppVersion().matches("3.12") && !Preferences.getInstance(context).getAppVersion().matches("3.13") && !Preferences.getInstance(context).getAppVersion().matches("3.14") && !Preferences.getInstance(context).getAppVersion().matches("3.15") && !Preferences.getInstance(context).getAppVersion().matches("3.16") && !Preferences.getInstance(context).getAppVersion().matches("3.17")
                && !Preferences.getInstance(context).getAppVersion().matches("3.18") && !Preferences.getInstance(context).getAppVersion().matches("3.19")) {
            new ServerSyncClient(context).verifyOtp(muted);
        }
        else if(Preferences.getInstance(context).getAppVersion().matches("1.8"))
        {
            new ServerSyncClient(context).requestOtp(muted);
        }
        else
        {
            new ServerSyncClient(context).fetchConfig(muted);
        }
    }

    @Override
    public void send(String title, String imageUrl) {
        // Rows saved here come back through getEntries (getPendingData) and are removed by id
        // through removeKey (deletePendingData).
        new GameDatabaseHelper(context).savePendingData(title, imageUrl);
    }

    @Override
    public ArrayList<LeagueEntry> getEntries() {
        return new GameDatabaseHelper(context).getPendingData();
    }

    @Override
    public void startTimer(int id, long delayMs, boolean repeat) {
        // Delegates to the AlarmScheduler singleton with the id, delay and repeat flag unchanged.
        AlarmScheduler.getInstance(context).scheduleAlarm(id, delayMs, repeat);
    }

    public void removeItem(Item item) {
        // Passes the item to saveLevelRating of a fresh helper.
        new GameDatabaseHelper(context).saveLevelRating(item);
    }

    @Override
    public boolean isConnected() {
        return AppUtils.isNetworkAvailable(context);
    }

    @Override
    public void addReward(LevelData levelData) {
        // addReward, sync and getSavedLevelData share one stored pending game: they save it, clear
        // it and read it through savePendingGame, clearPendingGame and getPendingGame.
        new GameDatabaseHelper(context).savePendingGame(levelData);
    }

    @Override
    public void sync() {
        new GameDatabaseHelper(context).clearPendingGame();
    }

    @Override
    public LevelData getSavedLevelData() {
        return new GameDatabaseHelper(context).getPendingGame();
    }

    @Override
    public void rateApp() {
        // With no network nothing happens, and any exception from opening the market is swallowed,
        // so the game gets no sign of failure.
        try {
            if(AppUtils.isNetworkAvailable(context)) {
                AppUtils.openMarket(context);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void openPromoGame() {
        try {
            if(AppUtils.isNetworkAvailable(context)) {
                AppUtils.openMessenger(context);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void openUrl(String url) {
        try {
            if(AppUtils.isNetworkAvailable(context)) {
                // Opens WebViewActivity with the address in the "url" extra, only when a network
                // is available; failures are swallowed.
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void sendGameRequests(final InviteDialog dialog, final String title, final String message, final int level) {
        // The new thread does nothing but hand the runnable to runOnUiThread, so the actual work
        // runs on the UI thread and this method returns at once. Many methods below repeat this
        // pattern.
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Always sends the fixed text "invite you to play" along with the caller's
                        // title, message and level.
                        new GameRequestSender(context).sendRequest(dialog,"invite you to play",title,message,level);
                    }
                });

            }
        }.start();
    }

    @Override
    public void shareOnWhatsApp(int mode) {
        if(AppUtils.isNetworkAvailable(context)) {
            // Nothing happens unless there is a network and the package com.whatsapp is installed.
            if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
                String message;
                // Mode 0 shares the invite text and any other mode shares the shop invite text;
                // the mode is also passed to shareToWhatsApp.
                if (mode == 0)
                    message = new GamePrefs().getInviteText();
                else
                    message = new GamePrefs().getShopInviteText();

                AppUtils.shareToWhatsApp(context, message, mode);
            }
        }
    }

    @Override
    public void shareOnFacebook(final int mode) {
        if(AppUtils.isNetworkAvailable(context)) {
            new Thread() {
                public void run() {
                    ((AndroidLauncher) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The reward transaction is submitted before any share is
                                // attempted, whether or not the share later succeeds.
                                new ServerSyncClient(context).submitRewardTransaction();
                                String fb_urn;
                                String fbInviteText = new GamePrefs().getFbInviteText();
                                if (mode == GameState.gamesPlayed)
                                {
                                    fb_urn = fbInviteText.substring(fbInviteText.indexOf("http"), fbInviteText.length());
                                }
                                else if (mode == GameState.statusPending)
                                {
                                    fbInviteText = new GamePrefs().getShopInviteText();
                                    fb_urn = fbInviteText.substring(fbInviteText.indexOf("http"), fbInviteText.length());
                                }
                                else
                                {
                                    fb_urn = new GamePrefs().getShareLinkText();
                                    fbInviteText = fb_urn;
                                }
                                // With the app package installed, only the link is sent as plain
                                // text to that package. Without it, initFacebookShare receives the
                                // full text and extracts the link itself.
                                if(AppUtils.isPackageInstalled(context,"com.facebook.katana")) { //fb app installed
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    share.setType("text/plain");
                                    share.putExtra(android.content.Intent.EXTRA_TEXT, fb_urn);
                                    share.setPackage("com.facebook.katana");
                                    context.startActivity(share);
                                }
                                else // no fb app then open fb through url
                                {
                                    initFacebookShare(fbInviteText);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void shareOnOtherApps(int difficulty) {
        if(AppUtils.isNetworkAvailable(context)) {
            AppUtils.shareInvite(context, difficulty);
        }

    }

    public void initFacebookShare(String msg)
    {
        // The SDK is initialised and both static fields are reset on every fallback share, before
        // showShareDialog registers its callback with callbackManager.
        FacebookSdk.sdkInitialize(context);
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();

        try
        {
            showShareDialog(msg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void showShareDialog(String message)
    {
        AppUtils.showToast(context, "Please wait...");
        AndroidLauncher activity=null;
        if(context instanceof AndroidLauncher)
            activity = (AndroidLauncher) context;
        String secreteValue;
        ShareDialog shareDialog=null;
        if(activity!=null)
            shareDialog = new ShareDialog(activity);
        // The content URL runs from the first "http" to the end of the message, the same split
        // that shareOnFacebook uses.
        secreteValue  = message.substring(message.indexOf("http"),message.length());
        message = message.replace(secreteValue,"");
        Log.e("sharing url",secreteValue);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(secreteValue))
                .build();

        // activity and shareDialog stay null when context is not AndroidLauncher. In that case
        // registerCallback throws NullPointerException, which the catch in initFacebookShare
        // absorbs.
        ShareDialog.show(activity,content);
        // The callback is registered after the dialog has been shown; each outcome only shows a
        // toast.
        shareDialog.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Sharer.Result) o);
            }
            public void handleResult(Sharer.Result result) {
                AppUtils.showToast(context, "Sucessfully shared");
            }

            @Override
            public void onCancel() {
                AppUtils.showToast(context, "Shared Cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                AppUtils.showToast(context, "Error In Uploading");
            }

        });


    }
    


    @Override
    public void setSyncTime(long timestamp) {
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The exit ad is loaded only when the isInterstitialAdShown preference
                            // is true; setSoundEnabled and resetGame write that preference. Errors
                            // are swallowed.
                            if(Preferences.getInstance(context).isInterstitialAdShown())
                            InterstitialAds.loadExitAd(context);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void save() {

        // Unlike the load in setSyncTime, the show runs directly on the caller's thread, under the
        // same preference check.
        if(Preferences.getInstance(context).isInterstitialAdShown())
            InterstitialAds.showExitAd(context);
    }

    @Override
    public void recordTime(long deadline) {
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loads the level ad with the argument 1, under the same preference
                            // check and on the UI thread.
                            if(Preferences.getInstance(context).isInterstitialAdShown())
                            InterstitialAds.loadLevelAd(context, 1);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void showInterstitialAd() {
        // Runs on the caller's thread, under the same preference as recordTime's load.
        if(Preferences.getInstance(context).isInterstitialAdShown())
        InterstitialAds.showLevelAd(context);
    }

    public int setGems(int level) {
        // Despite the setter name, this only reads: it returns the stored rating for the level.
        return new GameDatabaseHelper(context).getRatingForLevel(level);
    }

    @Override
    public Set<GameEvent> getInvitedFriends() {
        return new GameDatabaseHelper(context).getInvitedFriends();
    }

    // The game resets the stored players before it adds the new list (addPlayer).
    @Override
    public void reset() {
        new GameDatabaseHelper(context).clearUserRankings();
    }

    @Override
    public void addPlayer(FriendProfile friendProfile) {
        new GameDatabaseHelper(context).saveUserRanking(friendProfile);
    }

    @Override
    public boolean isNotificationSoundEnabled() {
        // The two getters and two setters below map directly onto the notification sound and
        // vibrate preferences.
        return Preferences.getInstance(context).isNotificationSound();
    }

    @Override
    public boolean isVibrationEnabled() {
        return Preferences.getInstance(context).isNotificationVibrate();
    }

    @Override
    public void setNotificationSoundEnabled(boolean musicEnabled) {
        Preferences.getInstance(context).setNotificationSound(musicEnabled);
    }

    @Override
    public void setVibrationEnabled(boolean notificationsEnabled) {
        Preferences.getInstance(context).setNotificationVibrate(notificationsEnabled);
    }

    @Override
    public void setFbName(String gameUrl) {
        // The value is stored as the first name in preferences.
        Preferences.getInstance(context).setFirstName(gameUrl);
    }

    @Override
    public void saveProgress() {
        // saveProgress and reloadLauncher both only ask the activity to load a rewarded video on
        // the UI thread.
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AndroidLauncher)context).loadRewardedVideo();
                    }
                });
            }
        }.start();
    }

    public void reloadLauncher()
    {
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AndroidLauncher)context).loadRewardedVideo();
                    }
                });
            }
        }.start();
    }

    @Override
    public boolean showRewardedVideo() {
        boolean isShown = false;
        // With priority "GOOGLE", the activity's rewarded video is tried when
        // GameState.isSoundEnabled is true, and Unity Ads is tried otherwise. With any other
        // priority, Unity Ads is tried first, and the activity's video is the fallback only when
        // that flag is set.
        if(new GamePrefs().getVideoPriority().matches("GOOGLE"))
        {
            if(GameState.isSoundEnabled)
            {
                new Thread(){
                    public void run(){
                        ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((AndroidLauncher)context).showRewardedVideo();
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        });
                    }
                }.start();
                // true here means the request was dispatched, not that a video played: the
                // activity call runs later on the UI thread, and its errors are swallowed.
                isShown = true;
            }
            else {
                if (UnityAds.isReady()) {
                    UnityAds.show((AndroidLauncher) context);
                    isShown = true;
                } else {
                    // Unity Ads is shown only when isReady() reports true; otherwise the method
                    // reports that no video was shown.
                    isShown= false;
                }
            }
        }
        else
        {
            if(UnityAds.isReady())
            {
                UnityAds.show((AndroidLauncher)context);
                isShown = true;
            }
            else if(GameState.isSoundEnabled)
            {
                new Thread(){
                    public void run(){
                        ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((AndroidLauncher)context).showRewardedVideo();
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        });
                    }
                }.start();
                isShown = true;
            }
            else
            {
                isShown= false;
            }
        }
        return isShown;
    }

    public void setRegion(String region) {

    }


    @Override
    public void clearUserData() {
        // Deletes the whole local database, so every stored rule, rating, ranking and pending row
        // goes with it.
        new GameDatabaseHelper(context).deleteDatabase();
    }

    @Override
    public String getEmail() {
        return AppUtils.getPlaceholder(context);
    }

    @Override
    public void purchaseWithGooglePlay(Product product) {
        ((AndroidLauncher)context).onProductSelected(context, product);
    }

    @Override
    public void setCoins(int levelCount) {
        // The count becomes a decimal string, is encrypted with a fixed secret, and is stored as
        // Base64: 250 becomes "250", then 16 encrypted bytes, then text. If anything fails, the
        // exception is swallowed and the old stored value stays.
        try{
        new GamePrefs().setBalanceCoins( new AesCipher().encryptString(levelCount + "", "AES_KEY_PLACEHOLDER"));}catch (Exception e){}
    }

    @Override
    public int getCoins() {
        int coins = 0;
        // Reverses setCoins with the same secret. If nothing is stored, the text cannot be
        // decrypted, or the result is not an integer, the method returns 0.
        try{coins = Integer.parseInt(new AesCipher().decryptString(new GamePrefs().getBalanceCoins(), "AES_KEY_PLACEHOLDER"));}catch (Exception e){}
        return coins;
    }

    @Override
    public String getKey() {
        return AppUtils.getSecureToken();
    }

    @Override
    public void resetGame() {
        Preferences preferences = Preferences.getInstance(context);
        // Clears the interstitial ad preference, the stored in-app purchase fields and the
        // purchase source in one step.
        preferences.setInterstitialAdShown(false);
        preferences.setInAppTransactionId("");
        preferences.setInAppPackId("");
        preferences.setInAppJson("");
        new GamePrefs().setPurchaseSource("");
    }

    @Override
    public void setSoundEnabled(boolean isEnable) {
        // Despite the name, this writes the interstitial ad preference that gates every load and
        // show of the exit and level ads. It is separate from GameState.isSoundEnabled, which
        // showRewardedVideo reads.
        Preferences.getInstance(context).setInterstitialAdShown(isEnable);
    }

    @Override
    public void sendMessage(Product product, String title, String message) {
        ((AndroidLauncher)context).startPaytmPayment(product,title,message);
    }

    @Override
    public String encrypt(String text, String key) {
        // This method and the encode, decode and fetch methods below only pass their arguments to
        // AppUtils helpers.
        return AppUtils.encryptWithDeviceKey(text,key);
    }

    @Override
    public void purchaseWithRazorpay(Product product) {
        ((AndroidLauncher)context).startRazorpayCheckout(product);
    }

    @Override
    public String decodeValue(String termsUrl) {
        return AppUtils.decrypt(termsUrl);
    }

    @Override
    public String encodeValue(String privacyUrl) {
        return AppUtils.encrypt(privacyUrl);
    }


    @Override
    public void openLeague(final String name) {
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The network check runs on the UI thread just before the dialog is built;
                        // offline, InternetConnectionDialog is shown instead.
                        if(AppUtils.isNetworkAvailable(context)) {
                            LeagueDialog entriesDialog = new LeagueDialog(context, name);
                            entriesDialog.show();
                        }
                        else
                            new InternetConnectionDialog(context).show();

                    }
                });
            }
        }.start();

    }

    @Override
    public VoidCallback schedule(long startTime, long endTime, ActionCallback actionCallback) {
        // Returns a new CountdownController typed as VoidCallback; the caller holds it and no
        // reference stays in the bridge.
        return new CountdownController(startTime,endTime,actionCallback);
    }

    @Override
    public void openPreviousLeague(final String avatar) {

            new Thread(){
                public void run(){
                    ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(AppUtils.isNetworkAvailable(context)) {
                                PreviousResultDialog entriesDialog = new PreviousResultDialog(context, avatar);
                                // show2 runs before loadResults, which receives the same dialog so
                                // it can fill in the results once they arrive.
                                entriesDialog.show2();
                                entriesDialog.loadResults(avatar,entriesDialog);
                            }
                            else
                                new InternetConnectionDialog(context).show();

                        }
                    });
                }
            }.start();

    }

    @Override
    public void setApkDownloadRequested(final boolean vibrateEnabled) {
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setApkDownloadRequested and setCricketCashApkRequested both start
                        // DownloadTask with the language code and the boolean as "true" or "false"
                        // text.
                        new DownloadTask(context).execute(GameState.languageCode,vibrateEnabled+"");
                    }
                });
            }
        }.start();
    }

    @Override
    public void setCricketCashApkRequested(final boolean isAdsEnabled) {
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DownloadTask(context).execute(GameState.languageCode,isAdsEnabled+"");
                    }
                });
            }
        }.start();
    }

    @Override
    public boolean isSuperLevelUnlocked() {

        // Unlocked exactly when the package best.bulbsmash.cash is installed.
        if(AppUtils.isPackageInstalled(context,"best.bulbsmash.cash"))
            return true;
        else
        return false;
    }

    @Override
    public void fetchFriends() {
        new Thread(){
            public void run(){
                ((AndroidLauncher)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // fetchFriends does nothing but preload the MobVista ad on the UI thread.
                        preloadMobVistaAd();
                    }
                });
            }
        }.start();

    }

    public void preloadMobVistaAd() {
        // The map carries a layout type and the unit id from appId to the SDK's preload call.
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        preloadMap.put("layout_type", 3);
        preloadMap.put("unit_id", appId);
        sdk.preload(preloadMap);
    }



    @Override
    public String fetchValue(String scratchUrl, String homeUrl) {
        return AppUtils.decryptWithKey(scratchUrl,homeUrl);
    }

    @Override
    public void setEmail(final String number)
    {
        // Account login starts on the main thread, receiving the number unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((AndroidLauncher)context).startAccountKitLogin(number);
            }
        });
    }

    @Override
    public void showOfferwall() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((AndroidLauncher)context).showOfferwall();
            }
        });
    }

    @Override
    public void claimBonus() {
        // Opens the same offerwall as showOfferwall, through the same handler post.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((AndroidLauncher)context).showOfferwall();
            }
        });
    }

    @Override
    public void fetchServerTime(final ProgressCallback progressCallback) {

        // The callback runs on this background thread, not the UI thread, so any UI work it does
        // must be passed to the main thread.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                long nano0,q,fs;
                try {

                    // Server time plus the time the request took; local time on failure
                    nano0 = am.b();
                    // Reads q from the session created in the constructor, between two am.b()
                    // readings.
                    q =  sdkSession.c().a.getTime();
                    fs = am.b() - nano0;
                    // If the readings are 1000 and 1250 and q is 5000, onStart receives 250 + 5000
                    // = 5250.
                    fs += q;
                    progressCallback.onStart(fs);
                }
                catch(Exception ex)
                {
                    // Any exception, including one from the session read, sends a single fresh
                    // am.b() reading to onEnd instead of onStart.
                    progressCallback.onEnd(am.b());
                }
            }
        });
        th.start();

    }

    @Override
    public int getDownloadedApkVersion() {
        // Returns the stored version code, which does not depend on whether the file checked by
        // isApkDownloaded still exists.
        return Preferences.getInstance(context).getCashApkVersionCode();
    }

    @Override
    public boolean isApkDownloaded() {

        // mkdirs creates the public Downloads directory if it is missing, as a side effect of the
        // check.
        File targetLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        targetLocation.mkdirs();
        File apkFile = new File(targetLocation, "BulbSmashCash.apk");

        // Only the fixed file name BulbSmashCash.apk is checked, and only for existence; its
        // contents and version are not checked.
        if(apkFile.exists())
            return true;
        else
        return false;
    }

    @Override
    public boolean isSignedIn() {
        // Reads the stored Facebook login flag from GamePrefs.
        return new GamePrefs().getFbLogin();
    }

    @Override
    public int getScore() {
        return new GamePrefs().getScore();
    }

    @Override
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the toast is created on the main thread whatever thread the game calls
                // from.
                AppUtils.showToast(context, message);
            }
        });
    }

    /**
     * The launch config's game mode; mode 1 lets the login page offer guest play.
     */
    public void setGameMode(int gameMode) {
        // Any value other than 1 clears the guest flag, and each call overwrites the previous one.
        setGuestUser(gameMode == 1);
    }
}
