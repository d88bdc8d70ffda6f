/*
 * A plain row with no checks or logic. Each getter returns what its setter stored, so unset
 * numbers read 0, flags false and strings null. Several getters go by other names than their
 * fields (getPlayerId reads userId, getRank reads rating), so a rename must keep each pair
 * matched.
 */
package best.game.bulbsmash.model;

/**
 * One player's row on a league board: who, their place, coins, rating, prizes and booster. Also
 * the player's own standing in the weekly league (GameState.profile) and in the multiplayer league
 * (GameState.leaderboard).
 */
public class LeaderboardData {
    private String userId;
    private String fbUserId;
    private String name;
    private String imageUrl;
    private String title;
    private String description;
    private int coins;
    // The place on the board.
    private int rating;
    /**
     * The rating score, kept apart from the place held in rating. getUserRating returns this one
     * and getRank returns the place.
     */
    private int userRating;
    /**
     * Three prizes, each read through its own getter: coinPrize by getCoinPrize, paytmPrize by
     * getCashPrize and bonusPrize by getCashReward.
     */
    private int coinPrize;
    private int paytmPrize;
    private int bonusPrize;
    /**
     * Two booster flags set apart from each other. isBoosterActive reads boostActive and
     * hasBooster reads booster, so a row may have one true and the other false.
     */
    private boolean boostActive;
    private boolean booster;
    private boolean finished;
    /**
     * True only when setCurrentPlayer sets it; nothing here compares userId with the player's own
     * id.
     */
    private boolean currentPlayer;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlayerId() {
        return userId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getUserRating() {
        return userRating;
    }

    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }

    public void setCoinPrize(int coinPrize) {
        this.coinPrize = coinPrize;
    }

    public int getCoinPrize() {
        return coinPrize;
    }

    public void setPaytmPrize(int paytmPrize) {
        this.paytmPrize = paytmPrize;
    }

    public int getCashPrize() {
        return paytmPrize;
    }

    public void setBonusPrize(int bonusPrize) {
        this.bonusPrize = bonusPrize;
    }

    public int getCashReward() {
        return bonusPrize;
    }

    public void setBoostActive(boolean boostActive) {
        this.boostActive = boostActive;
    }

    public boolean isBoosterActive() {
        return boostActive;
    }

    public void setBooster(boolean booster) {
        this.booster = booster;
    }

    public boolean hasBooster() {
        return booster;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(boolean currentPlayer) {
        this.currentPlayer = currentPlayer;
    }
}
