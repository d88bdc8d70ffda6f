package best.game.bulbsmash.model;

/**
 * What the chips league offers (GameState.shareData): its text, the games a player must play and
 * the prizes, in coins, PayPal and Paytm cash. The launch config fills the same object with the
 * share text, image, reward and the coin prize.
 */
public class ShareData {
    private String text;
    private String offer;
    private String imageUrl;
    private int maxGameInChipsLeague;
    private int coinsPrize;
    private int payPalCash;
    private int paytmCash;
    private int reward;
    private int cash;
    private int bulbs;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxGameInChipsLeague(int maxGameInChipsLeague) {
        this.maxGameInChipsLeague = maxGameInChipsLeague;
    }

    public int getRequiredGames() {
        return maxGameInChipsLeague;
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

    public int getPaytmPrize() {
        return paytmCash;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setCoins(int coins) {
        this.coinsPrize = coins;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setBulbs(int bulbs) {
        this.bulbs = bulbs;
    }
}
