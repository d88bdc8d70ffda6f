/*
 * A mutable holder filled through setters. Several getters read a field under another name:
 * getRank returns totalRating, getSeason returns seasonName and getTotalWinningCoins returns
 * totalWinnings.
 */
package best.game.bulbsmash.model;

import com.badlogic.gdx.utils.Array;

/**
 * The player's profile as the server reports it: name, coins, season, rating, winnings, games
 * and bulbs, and the friends' ranking.
 */
public class PlayerProfile {
    /**
     * userId, like gamesWon, has a setter but no getter in this class.
     */
    private String userId;
    private String name;
    private int coins;
    private String seasonName;
    private int totalRating;
    private int totalWinnings;
    /**
     * Stored as set, not worked out from gamesWon and gamesPlayed, so it can disagree with them.
     */
    private int winPercentage;
    private int gamesWon;
    private int gamesPlayed;
    private int totalBulbSmashed;
    /**
     * Null until setFriends is called.
     */
    private Array<FriendProfile> friends;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getSeason() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public int getRank() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public int getTotalWinningCoins() {
        return totalWinnings;
    }

    public void setTotalWinnings(int totalWinnings) {
        this.totalWinnings = totalWinnings;
    }

    public int getWinPercentage() {
        return winPercentage;
    }

    public void setWinPercentage(int winPercentage) {
        this.winPercentage = winPercentage;
    }

    public void setGamesWon(int gamesWon) {
        this.gamesWon = gamesWon;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public int getTotalBulbsSmashed() {
        return totalBulbSmashed;
    }

    public void setTotalBulbSmashed(int totalBulbSmashed) {
        this.totalBulbSmashed = totalBulbSmashed;
    }

    public Array<FriendProfile> getFriends() {
        return friends;
    }

    /**
     * Keeps the passed Array itself, not a copy, so getFriends returns the same instance and later
     * changes made through either reference show up in both.
     */
    public void setFriends(Array<FriendProfile> friends) {
        this.friends = friends;
    }
}
