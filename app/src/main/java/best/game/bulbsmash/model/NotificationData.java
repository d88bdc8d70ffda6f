package best.game.bulbsmash.model;

/**
 * The player's standing in the chips league (GameState.notificationData): chips won, place, games
 * played and the prize the place is worth. The launch config fills the same object with a
 * reminder's interval and reward.
 */
public class NotificationData {
    private int chips;
    // The place in the league.
    private int rating;
    private int gamePlayedInChipsLeague;
    private int coinsPrize;
    private int payPalCash;
    private int paytmCash;
    private int interval;
    private int repeatCount;
    private int coins;
    private int cash;
    private int bulbs;

    public void setChips(int chips) {
        this.chips = chips;
    }

    public int getCoinCount() {
        return chips;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getTrophyCount() {
        return rating;
    }

    public void setGamePlayedInChipsLeague(int gamePlayedInChipsLeague) {
        this.gamePlayedInChipsLeague = gamePlayedInChipsLeague;
    }

    public int getGamesPlayed() {
        return gamePlayedInChipsLeague;
    }

    public void setCoinsPrize(int coinsPrize) {
        this.coinsPrize = coinsPrize;
    }

    public int getCoinPrize() {
        return coinsPrize;
    }

    public void setPayPalCash(int payPalCash) {
        this.payPalCash = payPalCash;
    }

    public int getPaypalPrize() {
        return payPalCash;
    }

    public void setPaytmCash(int paytmCash) {
        this.paytmCash = paytmCash;
    }

    public int getPaytmReward() {
        return paytmCash;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setBulbs(int bulbs) {
        this.bulbs = bulbs;
    }
}
