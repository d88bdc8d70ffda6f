/*
 * Stores a league's level span and the three places' prizes as eight int fields. Each field is
 * written by its own setter with no check, so values go in exactly as given and any field never
 * set stays 0.
 */
package best.game.bulbsmash.model;

/**
 * The rule of a league: the levels it spans and what the first three places win, in coins and in
 * Paytm cash.
 */
public class LeagueExtra {
    private int minLevel;
    private int maxLevel;
    /**
     * Each place has a coin field and a cash field, kept apart, so a place can carry either prize,
     * both, or 0 in either.
     */
    private int firstBenifitCoins;
    private int firstBenifitPaytmCash;
    private int secondBenifitCoins;
    private int secondBenifitPaytmCash;
    private int thirdBenifitCoins;
    private int thirdBenifitPaytmCash;

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setFirstBenifitCoins(int firstBenifitCoins) {
        this.firstBenifitCoins = firstBenifitCoins;
    }

    public void setFirstBenifitPaytmCash(int firstBenifitPaytmCash) {
        this.firstBenifitPaytmCash = firstBenifitPaytmCash;
    }

    public void setSecondBenifitCoins(int secondBenifitCoins) {
        this.secondBenifitCoins = secondBenifitCoins;
    }

    public void setSecondBenifitPaytmCash(int secondBenifitPaytmCash) {
        this.secondBenifitPaytmCash = secondBenifitPaytmCash;
    }

    public void setThirdBenifitCoins(int thirdBenifitCoins) {
        this.thirdBenifitCoins = thirdBenifitCoins;
    }

    public void setThirdBenifitPaytmCash(int thirdBenifitPaytmCash) {
        this.thirdBenifitPaytmCash = thirdBenifitPaytmCash;
    }
}
