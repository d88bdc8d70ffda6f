package best.game.bulbsmash.model;

/**
 * The rule of one level: its season, the most coins a player may bet on it, the bulb priority and
 * the timer. The server sends the rules and the database keeps them (table gameRule).
 */
public class GameRule {
    private int level;
    private String gameSeason;
    private int maxBettingCoins;
    private String priority;
    private int timer;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGameSeason() {
        return gameSeason;
    }

    public void setGameSeason(String gameSeason) {
        this.gameSeason = gameSeason;
    }

    public int getMaxBettingCoins() {
        return maxBettingCoins;
    }

    public void setMaxBettingCoins(int maxBettingCoins) {
        this.maxBettingCoins = maxBettingCoins;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

}
