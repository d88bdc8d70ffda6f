/*
 * Holds one booster report as plain values with no checks. Each setter stores its argument as
 * given and each getter returns it, so an unset number reads 0, an unset flag false and an unset
 * string null. The setters carry the fields' names and the getters the names callers read, so a
 * rename must keep each pair matched. The times stay unparsed strings.
 */
package best.game.bulbsmash.model;

/**
 * The report on a booster the player bought (ServerApi's booster report): what it is, when it was
 * bought and ends, how much of it is used, and what it earned while it ran.
 */
public class Booster2 {
    private String boosterName;
    private String boosterType;
    private String expiryTime;
    private String createdTime;
    private boolean expired;
    /**
     * Full length and the part already used, both in seconds. The rest is not stored but follows
     * as their difference: 3600 total with 900 used leaves 2700.
     */
    private int boosterValueInSeconds;
    private int boosterUsedInSeconds;
    /**
     * Bulbs and coins counted while the booster ran, read back through getBulbsSmashed and
     * getCoins.
     */
    private int bulbSmashedWhileBoosted;
    private int coinsWonWhileBoosted;
    /**
     * Places climbed in the daily and weekly leagues while boosted.
     */
    private int rankingUpInDailyLeague;
    private int rankingUpInWeeklyLeague;

    public void setBoosterName(String boosterName) {
        this.boosterName = boosterName;
    }

    public void setBoosterType(String boosterType) {
        this.boosterType = boosterType;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setBoosterValueInSeconds(int boosterValueInSeconds) {
        this.boosterValueInSeconds = boosterValueInSeconds;
    }

    public void setBoosterUsedInSeconds(int boosterUsedInSeconds) {
        this.boosterUsedInSeconds = boosterUsedInSeconds;
    }

    public void setBulbSmashedWhileBoosted(int bulbSmashedWhileBoosted) {
        this.bulbSmashedWhileBoosted = bulbSmashedWhileBoosted;
    }

    public void setCoinsWonWhileBoosted(int coinsWonWhileBoosted) {
        this.coinsWonWhileBoosted = coinsWonWhileBoosted;
    }

    public void setRankingUpInDailyLeague(int rankingUpInDailyLeague) {
        this.rankingUpInDailyLeague = rankingUpInDailyLeague;
    }

    public void setRankingUpInWeeklyLeague(int rankingUpInWeeklyLeague) {
        this.rankingUpInWeeklyLeague = rankingUpInWeeklyLeague;
    }

    // The display name ("BOOSTER APJ001").
    public String getType() {
        return boosterName;
    }

    public String getPurchaseTime() {
        return createdTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    /**
     * Returns the stored flag as it was set; it is not worked out from expiryTime or from the used
     * seconds against the total.
     */
    public boolean isExpired() {
        return expired;
    }

    public int getTotalSeconds() {
        return boosterValueInSeconds;
    }

    public int getUsedSeconds() {
        return boosterUsedInSeconds;
    }

    public int getBulbsSmashed() {
        return bulbSmashedWhileBoosted;
    }

    public int getCoins() {
        return coinsWonWhileBoosted;
    }

    public int getDailyRankUp() {
        return rankingUpInDailyLeague;
    }

    public int getWeeklyRankUp() {
        return rankingUpInWeeklyLeague;
    }
}
