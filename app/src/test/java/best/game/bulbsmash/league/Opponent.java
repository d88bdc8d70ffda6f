package best.game.bulbsmash.league;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.message.CsvReader;
import best.game.bulbsmash.message.MessageBuilder;
import best.game.bulbsmash.model.RewardInfo;
import best.game.bulbsmash.ui.ScreenCallback;
import best.game.bulbsmash.ui.WarpConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The other player: a second device's copy of the game, reduced to what its match screens send. It plays
 * through its own WarpConnection and the relay. It looks for a match first, so the room is its own, and
 * deals the match (as MultiplayerGame.sendTurn does for the room's owner) once the player's entry is in;
 * its entry says it had the first turn last time, so the player starts. It answers the ready handshake
 * and, after each of the player's shots, takes its own turn, breaking the first whole bulb or, without
 * {@link #aim}, missing. Both copies share one GamePrefs here, so the player's session id and opponent
 * are put back once this one has written its own; they share GameState too, where its bet's variant
 * stands while it makes its room.
 */
class Opponent implements ScreenCallback {
    final String id;
    final String name;
    final WarpConnection connection = new WarpConnection();
    /** The players' set entries as this side saw them, by key. */
    final Map<String, String> sets = new HashMap<>();
    final List<Integer> broken = new ArrayList<>();
    volatile boolean waiting;
    volatile boolean playerLeft;
    volatile boolean aim = true;
    private final BulbSmashGame game;
    private int bet;
    private boolean dealt;

    Opponent(BulbSmashGame game, String id, String name) {
        this.game = game;
        this.id = id;
        this.name = name;
        connection.setup(game, this);
        connection.resetSession();
    }

    /** Places the bet, whose answer gives the club's variant, then connects and makes a room for a match at it. */
    void seek(int bet) {
        this.bet = bet;
        String[] variant = GameState.supportedVersions;
        new ServerApi(game).submitBet(null, "" + bet);
        long answered = System.currentTimeMillis() + 5000;
        while (GameState.supportedVersions == variant && System.currentTimeMillis() < answered) {
            Thread.yield();
        }
        GamePrefs prefs = new GamePrefs();
        int playerSession = prefs.getSessionId();
        prefs.setSessionId(-1);
        connection.restart();
        long end = System.currentTimeMillis() + 5000;
        while (prefs.getSessionId() == -1 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        prefs.setSessionId(playerSession);
    }

    @Override
    public void showMessage(String message) {
        connection.isBulbLit(1);
    }

    /** Its room is made. */
    @Override
    public void onPause() {
        waiting = true;
    }

    /** The player is online in the room. */
    @Override
    public void onBack() {
        // This copy's WarpConnection has just recorded the player as its opponent in the shared prefs.
        new GamePrefs().setOpponentUserId(id);
        connection.showLeaveDialog();
    }

    @Override
    public void loadScreen(String message) {
        CsvReader reader = new CsvReader(message);
        if (reader.getLeadingInt() == 11) {
            MessageBuilder ready = new MessageBuilder(connection, 11);
            ready.appendInt(1);
            ready.appendInt(1);
            ready.send(true);
        } else if (reader.getLeadingInt() == 33) {
            reader.readInt();
            reader.readInt();
            while (reader.hasNext()) {
                broken(reader.readInt());
            }
        }
    }

    /** The player's entry makes it deal the match; a shot of the player's shows as its set entry, and it answers. */
    @Override
    public synchronized void submitScore(HashMap<String, String> locks, HashMap<String, Object> properties) {
        if (properties.containsKey("target") && !dealt) {
            dealt = true;
            deal();
        }
        for (Map.Entry<String, Object> p : properties.entrySet()) {
            String key = p.getKey();
            if (key.matches(".+-\\d") && !sets.containsKey(key)) {
                String value = p.getValue().toString();
                sets.put(key, value.substring(0, value.lastIndexOf('$')));
                String[] shot = sets.get(key).split(",");
                broken(Integer.parseInt(shot[6]));
                if (!key.startsWith(id + "-")) {
                    shoot(Integer.parseInt(key.substring(key.indexOf('-') + 1)));
                }
            }
        }
    }

    private void deal() {
        MessageBuilder match = new MessageBuilder(-4);
        match.appendString(UUID.randomUUID().toString());
        match.appendInt(1);
        List<Integer> angles = Arrays.asList(90, 180, 270);
        Collections.shuffle(angles);
        match.appendFloat(angles.get(0));
        RewardInfo rewards = GameState.rewardInfo;
        match.appendInt(rewards.getFirstScore());
        match.appendInt(rewards.getFourthScore());
        match.appendInt(rewards.getSecondScore());
        match.appendInt(rewards.getThirdScore());
        List<Integer> order = Arrays.asList(0, 0, 1, 1, 2, 2, 3, 3);
        Collections.shuffle(order);
        match.appendInts(order);
        HashMap<String, Object> entries = new HashMap<>();
        entries.put("bulbScores", match.getPayload());
        entries.put("actor", "-3,1," + bet + "," + id + "," + name);
        connection.applySettings(entries);
    }

    private void shoot(int set) {
        int bulb = -1;
        for (int i = 0; aim && bulb == -1 && i < 8; i++) {
            bulb = broken.contains(i) ? -1 : i;
        }
        broken(bulb);
        connection.sendUpdate(id + "-" + set, set + ",2000," + (bulb == -1 ? "-1,-1,0,0" : "30,20,0,500") + ","
                + bulb + "," + set + "," + set);
    }

    private void broken(int bulb) {
        if (bulb != -1 && !broken.contains(bulb)) {
            broken.add(bulb);
        }
    }

    @Override
    public void onNext() {
        playerLeft = true;
    }

    @Override
    public String getSelfId() {
        return id;
    }

    @Override
    public String getLevelName() {
        return id;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void applyParams(HashMap<String, Object> userParams) {
    }

    @Override
    public void setSoundOn(boolean enabled) {
    }

    @Override
    public void saveScore(HashMap<String, String> params, HashMap<String, Object> settings) {
    }

    @Override
    public void onHome() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void showLeaderboard() {
    }

    @Override
    public void showShop() {
    }

    @Override
    public void showSettings() {
    }

    @Override
    public void showRate() {
    }

    @Override
    public void showAbout() {
    }

    @Override
    public void showExit() {
    }
}
