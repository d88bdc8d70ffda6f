package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server's league tables: points per user and period for the weekly league
 * (ALL, coins won), the daily league (DAILY_LEAGUE, bulbs smashed) and the multiplayer league
 * (MULTI_PLAYER, coins won in matches) and the chips league (CHIPS, scores of the games a Multiplayer
 * Booster entered). The friends league (FRIENDS) is the weekly table among friends. The weekly and
 * friends leagues run a week, starting on Monday; the others a day, starting at midnight UTC.
 */
final class Standings {
    static final String ALL = "ALL";
    static final String DAILY = "DAILY_LEAGUE";
    static final String FRIENDS = "FRIENDS";
    static final String MULTI_PLAYER = "MULTI_PLAYER";
    static final String CHIPS = "CHIPS";

    /** How far the league clock is ahead of this machine's. */
    static long offsetMillis;

    private final Map<String, Map<Long, Map<String, Integer>>> points = new HashMap<>();

    /** The period of a league that is offset periods from the current one (0 now, -1 the last). */
    static long period(String league, int offset) {
        long day = (System.currentTimeMillis() + offsetMillis) / 86400000L;
        return (daily(league) ? day : (day + 3) / 7) + offset;
    }

    /** Milliseconds until the current period of a league ends. */
    static long remaining(String league) {
        long now = System.currentTimeMillis();
        long end = daily(league) ? period(league, 1) : period(league, 1) * 7 - 3;
        return end * 86400000L - now;
    }

    /** The multiplayer leagues are a day's, as the daily league is. */
    private static boolean daily(String league) {
        return DAILY.equals(league) || MULTI_PLAYER.equals(league) || CHIPS.equals(league);
    }

    private static String table(String league) {
        return FRIENDS.equals(league) ? ALL : league;
    }

    void add(String league, String userId, int amount) {
        Map<String, Integer> row = points.computeIfAbsent(league, k -> new HashMap<>())
                .computeIfAbsent(period(league, 0), k -> new HashMap<>());
        row.merge(userId, amount, Integer::sum);
    }

    int points(String league, long period, String userId) {
        Integer value = row(league, period).get(userId);
        return value == null ? 0 : value;
    }

    /** User ids with points in that period, best first; among == null means everyone. */
    List<String> ranking(String league, long period, Collection<String> among) {
        final Map<String, Integer> row = row(league, period);
        List<String> users = new ArrayList<>();
        for (String userId : row.keySet()) {
            if (among == null || among.contains(userId)) {
                users.add(userId);
            }
        }
        users.sort((a, b) -> row.get(b) - row.get(a));
        return users;
    }

    /** 1-based rank, or 0 for a user with no points in that period. */
    int rank(String league, long period, String userId, Collection<String> among) {
        return ranking(league, period, among).indexOf(userId) + 1;
    }

    private Map<String, Integer> row(String league, long period) {
        Map<Long, Map<String, Integer>> periods = points.get(table(league));
        Map<String, Integer> row = periods == null ? null : periods.get(period);
        return row == null ? new HashMap<String, Integer>() : row;
    }
}
