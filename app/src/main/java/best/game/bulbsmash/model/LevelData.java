/*
 * A mutable record with a getter and a setter for each field. Nothing is validated or derived; the
 * ints start at 0 and the two strings at null until they are set.
 */
package best.game.bulbsmash.model;

/**
 * A level the player left unfinished (table pendingGame): the level, its season, the coins bet and
 * the shots so far. Its season is null when no game is pending.
 */
public class LevelData {
    private int level;
    private String gameSeason;
    /**
     * The number of coins staked, a plain int with no lower bound, so 0 or a negative value is
     * stored as given.
     */
    private int bettingCoins;
    /**
     * Held as a String, unlike the int counters beside it; the setter stores whatever text it is
     * given.
     */
    private String bulbSmashedPriority;
    private int bulbSmashed;
    private int bulbMissed;
    /**
     * Set on its own, not computed from bulbSmashed, bulbMissed or wrongBulbSmashed, so a caller
     * that changes one count must update this one to keep them consistent.
     */
    private int totalShot;
    private int wrongBulbSmashed;
    private int endTimer;
    /**
     * Separate from bettingCoins; setting either leaves the other unchanged.
     */
    private int balanceCoins;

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

    public int getBettingCoins() {
        return bettingCoins;
    }

    public void setBettingCoins(int bettingCoins) {
        this.bettingCoins = bettingCoins;
    }

    public String getBulbSmashedPriority() {
        return bulbSmashedPriority;
    }

    public void setBulbSmashedPriority(String bulbSmashedPriority) {
        this.bulbSmashedPriority = bulbSmashedPriority;
    }

    public int getBulbSmashed() {
        return bulbSmashed;
    }

    public void setBulbSmashed(int bulbSmashed) {
        this.bulbSmashed = bulbSmashed;
    }

    public int getBulbMissed() {
        return bulbMissed;
    }

    public void setBulbMissed(int bulbMissed) {
        this.bulbMissed = bulbMissed;
    }

    public int getTotalShot() {
        return totalShot;
    }

    public void setTotalShot(int totalShot) {
        this.totalShot = totalShot;
    }

    public int getWrongBulbSmashed() {
        return wrongBulbSmashed;
    }

    public void setWrongBulbSmashed(int wrongBulbSmashed) {
        this.wrongBulbSmashed = wrongBulbSmashed;
    }

    public int getEndTimer() {
        return endTimer;
    }

    public void setEndTimer(int endTimer) {
        this.endTimer = endTimer;
    }

    public int getBalanceCoins() {
        return balanceCoins;
    }

    public void setBalanceCoins(int balanceCoins) {
        this.balanceCoins = balanceCoins;
    }
}
