package best.game.bulbsmash.league;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.message.CsvReader;
import best.game.bulbsmash.message.MessageBuilder;
import best.game.bulbsmash.ui.ScreenCallback;
import best.game.bulbsmash.ui.WarpConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The other player: a second device's copy of the game, reduced to what its match screens send. It plays
 * through its own WarpConnection and the relay, as the target of the room the player created: it answers
 * the ready handshake and, after each of the player's shots, takes its own turn, breaking the bulb
 * {@link #aim} picks or missing. Both copies share one GamePrefs here, so the player's session id is put
 * back once this one has connected.
 */
class Opponent implements ScreenCallback {
    final String id;
    final String name;
    final WarpConnection connection = new WarpConnection();
    /** The players' set entries as this side saw them, by key. */
    final Map<String, String> sets = new HashMap<>();
    final List<Integer> broken = new ArrayList<>();
    volatile boolean inRoom;
    volatile boolean playerLeft;
    volatile boolean aim = true;
    private int bet;

    Opponent(BulbSmashGame game, String id, String name) {
        this.id = id;
        this.name = name;
        connection.setup(game, this);
        connection.resetSession();
    }

    /** Connects and looks for a room with this stake. */
    void seek(int bet) {
        this.bet = bet;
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

    /** The player is online in the room: this side writes its entry, as MultiplayerGame.sendTurn does. */
    @Override
    public void onBack() {
        inRoom = true;
        connection.showLeaveDialog();
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("target", "-2,0," + bet + "," + id + "," + name);
        connection.applySettings(entry);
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

    /** A shot of the player's shows as its set entry; this side answers with its own for that set. */
    @Override
    public synchronized void submitScore(HashMap<String, String> locks, HashMap<String, Object> properties) {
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
    public void onPause() {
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
