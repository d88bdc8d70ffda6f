/*
 * Declares the hooks a screen is driven through: resume and pause, back and home, score submission
 * and saving from string params with object settings, screen loading by name, retry, next and
 * start, and leaderboard, shop, settings, rate, about and exit views.
 */
package best.game.bulbsmash.ui;

import java.util.HashMap;

public interface ScreenCallback {
    void onResume();
    void applyParams(HashMap<String, Object> userParams);
    void submitScore(HashMap<String, String> params, HashMap<String, Object> settings);
    void showMessage(String message);
    void setSoundOn(boolean enabled);
    void onPause();
    void saveScore(HashMap<String, String> params, HashMap<String, Object> settings);
    void loadScreen(String screenName);
    void onBack();
    void onHome();
    void onRetry();
    void onNext();
    void onStart();
    String getLevelName();
    String getSelfId();
    void showLeaderboard();
    void showShop();
    void showSettings();
    void showRate();
    void showAbout();
    void showExit();
}
