/*
 * Keeps the league's names and the player's own standing in plain fields with no checks, next to
 * the board rows as LeaderboardData. The place is read through getRank and the rating score
 * through getScore. The nested extra, booster report, banner and board are held by reference as
 * the setters receive them, so a change made to those objects elsewhere shows here too.
 */
package best.game.bulbsmash.model;

import com.badlogic.gdx.utils.Array;

/**
 * A league as the player sees it: its name and type, the player's own place, coins, rating,
 * prizes and booster, the league's rule and its board.
 */
public class LeagueData {
    private String leagueName;
    private String leagueType;
    private String name;
    private String imageUrl;
    private int coins;
    // The player's place on the board.
    private int rating;
    /**
     * The rating score, returned by getScore; the place kept in rating is returned by getRank.
     */
    private int userRating;
    /**
     * isBooster reports purchasedBoost, not boostActive. The two flags are set on their own and
     * need not agree.
     */
    private boolean boostActive;
    private boolean purchasedBoost;
    private boolean finished;
    private int coinPrize;
    private int paytmPrize;
    private int bonusPrize;
    /**
     * The player's booster report for this league, or null until setBoosterId stores one.
     */
    private Booster2 boosterId;
    private BoosterInfo boosterInfo;
    private LeagueExtra extra;
    /**
     * The board rows in the order given. getLeaderboard returns this same Array, so adding or
     * removing rows through it changes this league. It is null until set.
     */
    private Array<LeaderboardData> leaderboard;

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueType() {
        return leagueType;
    }

    public void setLeagueType(String leagueType) {
        this.leagueType = leagueType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRank() {
        return rating;
    }

    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }

    public int getScore() {
        return userRating;
    }

    public void setBoostActive(boolean boostActive) {
        this.boostActive = boostActive;
    }

    public void setPurchasedBoost(boolean purchasedBoost) {
        this.purchasedBoost = purchasedBoost;
    }

    public boolean isBooster() {
        return purchasedBoost;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getCoinPrize() {
        return coinPrize;
    }

    /**
     * Returns paytmPrize as stored; LeaderboardData reads its field of the same name through
     * getCashPrize.
     */
    public int getPaytmPrize() {
        return paytmPrize;
    }

    public int getBonusPrize() {
        return bonusPrize;
    }

    public Booster2 getBoosterId() {
        return boosterId;
    }

    public BoosterInfo getBoosterInfo() {
        return boosterInfo;
    }

    public void setExtra(LeagueExtra extra) {
        this.extra = extra;
    }

    public Array<LeaderboardData> getLeaderboard() {
        return leaderboard;
    }

    public void setLeaderboard(Array<LeaderboardData> leaderboard) {
        this.leaderboard = leaderboard;
    }

    public void setCoinPrize(int coinPrize) {
        this.coinPrize = coinPrize;
    }

    public void setPaytmPrize(int paytmPrize) {
        this.paytmPrize = paytmPrize;
    }

    public void setBonusPrize(int bonusPrize) {
        this.bonusPrize = bonusPrize;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setBoosterId(Booster2 boosterId) {
        this.boosterId = boosterId;
    }

    public void setBoosterInfo(BoosterInfo boosterInfo) {
        this.boosterInfo = boosterInfo;
    }
}
