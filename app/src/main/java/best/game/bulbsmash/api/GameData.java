/*
 * Declares the operations that the shared game code calls on its host: account and connection
 * state, friend and league lists, purchases, sharing, ads, settings switches, timers, saved
 * progress and string conversion. It holds no state or logic of its own. Callers depend only on
 * these signatures, so any needed order between calls such as save, flush and sync is left to each
 * implementing class.
 */
package best.game.bulbsmash.api;

import best.game.bulbsmash.dialog.InviteDialog;
import best.game.bulbsmash.model.GameEvent;
import best.game.bulbsmash.model.FriendProfile;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.model.LeagueEntry;
import best.game.bulbsmash.model.LevelData;
import best.game.bulbsmash.model.Product;
import best.game.bulbsmash.model.Item;

import java.util.ArrayList;
import java.util.Set;

public interface GameData {

    public boolean isConnected();

    public void fetchFriends();

    public void showOfferwall();

    public void claimBonus();

    public void resetGame();

    public int getScore();

    public int getDownloadedApkVersion();

    public boolean isSuperLevelUnlocked();

    public boolean isSignedIn();

    public boolean isApkDownloaded();

    /**
     * Hands back a VoidCallback in exchange for the ActionCallback it is given, so a caller keeps
     * the returned object as its handle on the scheduled work.
     */
    VoidCallback schedule(long requestTime, long interval, ActionCallback listener);

    GameRule getLevel(int levelId);

    void save();

    void enable();

    void startTimer(int intervalId, long requestTime, boolean repeat);

    void setSyncTime(long timestamp);

    /**
     * Returns nothing, so the outcome of the request can reach the caller only through the
     * InviteDialog passed in.
     */
    void sendGameRequests(InviteDialog listener, String productId, String purchaseToken, int level);

    /**
     * Returns nothing, so the server time can reach the caller only through the ProgressCallback.
     */
    void fetchServerTime(ProgressCallback callback);

    void addPlayer(FriendProfile player);

    void addLevel(GameRule rule);

    void purchaseWithGooglePlay(Product message);

    void sendMessage(Product message, String senderId, String recipientId);

    void disable();

    void removeKey(int id);

    void openUrl(String url);

    void send(String key, String value);

    /**
     * Encrypts the value under the device's key and the caller's key (a request's transaction id).
     */
    String encrypt(String key, String value);

    void setMuted(boolean value);

    void setPendingSku(String message);

    void recordTime(long gameDeadline);

    void purchaseWithRazorpay(Product message);

    /**
     * Read side of setPendingSku; what comes back before any set call is up to the implementation.
     */
    String getPendingSku();

    String fetchValue(String key, String level);

    void setNotificationSoundEnabled(boolean value);

    void setCoins(int coins);

    void shareOnWhatsApp(int mode);

    void setVibrationEnabled(boolean value);

    void shareOnFacebook(int mode);

    boolean isGuestLoginEnabled();

    void setFbName(String lang);

    void setSoundEnabled(boolean value);

    void shareOnOtherApps(int difficulty);

    void flush();

    void setApkDownloadRequested(boolean value);

    /**
     * Declared as ArrayList rather than List, so every implementation must return that concrete
     * class; getFriends and getEntries do the same.
     */
    ArrayList<Item> getItems();

    String decodeValue(String defaultLocale);

    void setCricketCashApkRequested(boolean value);

    ArrayList<FriendProfile> getFriends();

    String encodeValue(String setting);

    ArrayList<LeagueEntry> getEntries();

    void openLeague(String name);

    void openPreviousLeague(String iconUrl);

    void setEmail(String email);

    LevelData getSavedLevelData();

    void rateApp();

    void openPromoGame();

    void showInterstitialAd();

    /**
     * As a Set, the result holds each GameEvent at most once under its equals method.
     */
    Set<GameEvent> getInvitedFriends();

    void reset();

    boolean isNotificationSoundEnabled();

    boolean isVibrationEnabled();

    void saveProgress();

    boolean showRewardedVideo();

    void clearUserData();

    String getKey();

    String getEmail();

    int getCoins();

    void showToast(String message);

    // Keeps the level left through the back key (one at a time), and drops it (level2.LevelScreen).
    void addReward(LevelData levelData);

    void sync();
}
