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

/**
 * Operations the game code calls through this interface rather than through a concrete class. Only
 * the signatures are fixed here. What each method does with null, empty or repeated input is up to
 * the implementing class.
 */
public interface GameData {

    public boolean isLoggedIn();

    public void startGame();

    public void pauseGame();

    public void resumeGame();

    public void resetGame();

    public int getScore();

    public boolean isLevelComplete();

    public boolean isPaused();

    VoidCallback addItemFactory(long requestTime, long interval, ActionCallback listener);

    GameRule getLevelData(int levelId);

    void save();

    void updateTimer(int intervalId, long requestTime, boolean repeat);

    void setTimestamp(long timestamp);

    void recordPurchase(InviteDialog listener, String productId, String purchaseToken, int level);

    void registerCallback(ProgressCallback callback);

    void addItem(Item item);

    void addPlayer(FriendProfile player);

    void addLevel(GameRule rule);

    void addReward(LevelData rule);

    void addMessage(Product message);

    void sendMessage(Product message, String senderId, String recipientId);

    void clearCache();

    void removeKey(String id);

    void putValue(String key, String value);

    /**
     * The caller passes the fallback together with the key, so each call site picks its own
     * default.
     */
    String getValueOr(String key, String defaultValue);

    void setMuted(boolean value);

    void showMessage(String message);

    void removeItem(Item item);

    void setPhase(int phase);

    void setDeadline(long gameDeadline);

    void removeMessage(Product message);

    String getServerUrl();

    String fetchValue(String key, String level);

    void setMusicEnabled(boolean value);

    void setCoins(int coins);

    void setNotificationsEnabled(boolean value);

    void setLives(int lives);

    boolean isConnected();

    void setLanguage(String lang);

    void setSoundEnabled(boolean value);

    void setDifficulty(int difficulty);

    void flush();

    void setRegion(String region);

    void setVibrationEnabled(boolean value);

    /**
     * Unlike the other setters here, setGems returns an int. The interface does not say what that
     * value means.
     */
    int setGems(int value);

    ArrayList<Item> getItems();

    String getLocale(String defaultLocale);

    void setAdsEnabled(boolean value);

    void setLevelCount(int levelCount);

    ArrayList<FriendProfile> getPlayers();

    String getSetting(String setting);

    ArrayList<LeagueEntry> getEntries();

    void setName(String name);

    void setAvatar(String iconUrl);

    void sync();

    void setEmail(String email);

    LevelData getReward();

    void reload();

    void refresh();

    void close();

    void init();

    Set<GameEvent> getEvents();

    void reset();

    boolean isReady();

    boolean isAvailable();

    void dismiss();

    boolean isEnabled();

    void show();

    String getPlayerName();

    String getToken();

    int getTimeLeft();
}
