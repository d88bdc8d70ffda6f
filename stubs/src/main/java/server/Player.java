package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the game server's user record: one registered install, with the OTP it was issued
 * and everything its requests have changed since.
 */
final class Player {
    final String userId;
    String otp;
    String androidId;
    String deviceId;
    String email;
    String accessToken;
    int coins;
    int payTmBalance;
    int payPalBalance;
    int bulbRecovery;
    int gameBlaster;
    int gamesPlayed;
    int gamesWon;
    int totalWinnings;
    int totalBulbSmashed;
    int superLevelsPlayed;
    /** The gift the last level start brought, until a win collects it. */
    String giftCode;
    long balanceUpdatedTime;
    long scoreUpdatedTime;
    /** Stars per crossed level. */
    final Map<Integer, Integer> levelRatings = new TreeMap<>();
    final Map<String, String> settings = new HashMap<>();
    final List<String> invitedFriends = new ArrayList<>();
    final List<String> opponents = new ArrayList<>();
    /** The active booster, or null. */
    Booster booster;
    boolean boosterUsed;
    int chipsGamesLeft;
    int chipsGamesPlayed;
    int pendingBet;
    boolean firstTurnInLastGame;

    Player(String userId, String otp) {
        this.userId = userId;
        this.otp = otp;
    }

    String name() {
        return email != null && email.contains("@") ? email.substring(0, email.indexOf('@')) : "Player " + userId;
    }

    int totalRating() {
        int total = 0;
        for (int stars : levelRatings.values()) {
            total += stars;
        }
        return total;
    }

    int maxLevel() {
        return levelRatings.isEmpty() ? 0 : ((TreeMap<Integer, Integer>) levelRatings).lastKey();
    }

    void changeCoins(int amount) {
        coins += amount;
        balanceUpdatedTime = System.currentTimeMillis();
    }

    /** A booster bought from the shop, and what was won while it ran. */
    static final class Booster {
        String name;
        String type;
        int valueInSeconds;
        int usedInSeconds;
        int bulbMultiplier;
        long createdTime;
        long expiryTime;
        int bulbSmashed;
        int coinsWon;
        int dailyRankAtStart;
        int weeklyRankAtStart;

        boolean expired() {
            return usedInSeconds >= valueInSeconds || System.currentTimeMillis() > expiryTime;
        }
    }
}
