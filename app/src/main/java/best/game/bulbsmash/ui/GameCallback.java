/*
 * Declares what the round UI needs from the running game: timer ticks, round results with an
 * autoplay flag, sending updates for a user, option and settings changes, turn control, bulb state
 * queries, and the start, pause, end, restart and reconnect lifecycle.
 */
package best.game.bulbsmash.ui;

import best.game.bulbsmash.dialog.ResultDialog;

import java.util.HashMap;

public interface GameCallback {
    void onTimerTick(final long millisUntilFinished);
    void onRoundEnd(ResultDialog result, boolean autoplay);
    void sendUpdate(String result, String userId);
    void setOption(String option, boolean state);
    void applySettings(HashMap<String, Object> settings);
    void setMyTurn(boolean paused);
    boolean isRunning();
    boolean isBulbLit(int bulbIndex);
    void restart();
    void saveOption(String option, boolean state);
    void setSoundEnabled(boolean enabled);
    void setTurn(int roundNo);
    void startGame();
    void pauseGame();
    void endGame();
    ResultDialog getResult();
    void reconnect();
    void showLeaveDialog();
}
