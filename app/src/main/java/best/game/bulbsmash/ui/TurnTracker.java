/*
 * Keeps one player's four turns. For each turn it stores a bulb colour index, a score and a time,
 * sums them into score and totalTime, and swaps that turn's marker for the matching bulb image.
 * addHit and setSetTime take 1-based turns, while setSetScore takes a 0-based one. Every marker
 * change goes through setSlotDrawable, and bulbHistory gathers each launched marble's index as
 * comma-separated text.
 */
package best.game.bulbsmash.ui;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.league.MultiGameScreen;
import best.game.bulbsmash.spinner.LaunchedMarble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.n;

import java.util.List;

public class TurnTracker {
    private MultiGameScreen controller;
    private long totalTime;
    /**
     * nextSet adds one to this and setSetCount replaces it.
     */
    private int tapCount;
    private int score;
    private String name;
    private String displayName;
    private int playerIndex;
    private com.badlogic.gdx.f.a.c.n yellowImage;
    private com.badlogic.gdx.f.a.c.n redImage;
    private com.badlogic.gdx.f.a.c.n purpleImage;
    private com.badlogic.gdx.f.a.c.n blueImage;
    private com.badlogic.gdx.f.a.c.n offImage;
    private n atlas;
    private List<com.badlogic.gdx.f.a.b.e> turnSlots;
    /**
     * Colour per turn: 0 yellow, 1 blue, 2 purple, 3 red, and -1 when the turn has no bulb.
     */
    private int[] turnColors;
    private int[] turnScores;
    private long[] turnTimes;
    private String bulbHistory;

    public TurnTracker(MultiGameScreen parent, List<com.badlogic.gdx.f.a.b.e> markerViews, int playerNo, String playerName, String genericName) {
        controller = parent;
        turnSlots = markerViews;
        playerIndex = playerNo;
        name = playerName;
        totalTime = 0;
        displayName = genericName;
        turnScores = new int[]{0, 0, 0, 0};
        turnColors = new int[]{-1, -1, -1, -1};
        turnTimes = new long[]{0, 0, 0, 0};
        score = 0;
        bulbHistory = "";

        atlas = GameAssets.getInstance().pageAtlas;
        n.a_2 yellowRegion = atlas.a("bulb_yellow");
        yellowImage = new com.badlogic.gdx.f.a.c.n(yellowRegion);
        n.a_2 redRegion = atlas.a("bulb_red");
        redImage = new com.badlogic.gdx.f.a.c.n(redRegion);
        n.a_2 purpleRegion = atlas.a("bulb_purple");
        purpleImage = new com.badlogic.gdx.f.a.c.n(purpleRegion);
        n.a_2 blueRegion = atlas.a("bulb_blue");
        blueImage = new com.badlogic.gdx.f.a.c.n(blueRegion);
        n.a_2 offRegion = atlas.a("bulb_off");
        offImage = new com.badlogic.gdx.f.a.c.n(offRegion);
        tapCount = 0;
    }

    public void addHit(LaunchedMarble launched, int turn, final boolean playSound) {
        // turn must be between 1 and 4; a turn of 0 or less makes i negative, and turnSlots.get
        // then fails.
        if (turn <= 4) {
            final int i = turn - 1;
            final com.badlogic.gdx.f.a.b.e markerView = turnSlots.get(i);

            // A null marble clears the turn to colour -1, score 0 and the off bulb, while
            // bulbHistory keeps its earlier entries.
            if (launched == null) {
                turnColors[i] = -1;
                turnScores[i] = 0;
                setSlotDrawable(markerView, offImage);
            } else {
                // matches("") is true only for the empty string, so the first index is written
                // alone and later ones follow a comma; indices 3 then 7 give "3,7".
                if (bulbHistory.matches("")) {
                    bulbHistory = "" + launched.index;
                } else {
                    bulbHistory = bulbHistory + "," + launched.index;
                }

                turnColors[i] = launched.limit;
                turnScores[i] = launched.getShotIndex();
                if (playSound) {
                    launched.playHitSound();
                }

                // A limit outside 0 to 3 still stores the colour and score but leaves the marker
                // image unchanged, whereas setSetScore falls back to the off bulb.
                switch (launched.limit) {
                    case 0:
                        setSlotDrawable(markerView, yellowImage);
                        break;
                    case 1:
                        setSlotDrawable(markerView, blueImage);
                        break;
                    case 2:
                        setSlotDrawable(markerView, purpleImage);
                        break;
                    case 3:
                        setSlotDrawable(markerView, redImage);
                        break;
                }
            }

            // The score is recomputed from all four turns, so turn scores of 10, 0, 5 and 0 give
            // 15, replacing any value set through setScore.
            score = turnScores[0] + turnScores[1] + turnScores[2] + turnScores[3];
            Gdx.app.b("Turn and Bulb", "turn:" + turn + "    color:" + turnColors[i] + " score:" + score);
        }
    }

    /**
     * turn is 0-based here, unlike addHit. Nothing happens when the colour is unchanged or
     * turn is above 3.
     */
    public void setSetScore(int turn, final int colorIndex) {
        if (turn <= 3 && colorIndex != turnColors[turn]) {
            final com.badlogic.gdx.f.a.b.e markerView = turnSlots.get(turn);

            if (colorIndex != -1) {
                // The score is looked up in the controller's table by colour index, which is why
                // -1 is handled before the lookup.
                turnScores[turn] = controller.getBulbScores().get(colorIndex);
            } else {
                turnScores[turn] = 0;
            }

            turnColors[turn] = colorIndex;
            switch (colorIndex) {
                case 0:
                    setSlotDrawable(markerView, yellowImage);
                    break;
                case 1:
                    setSlotDrawable(markerView, blueImage);
                    break;
                case 2:
                    setSlotDrawable(markerView, purpleImage);
                    break;
                case 3:
                    setSlotDrawable(markerView, redImage);
                    break;
                default:
                    setSlotDrawable(markerView, offImage);
                    break;
            }

            score = turnScores[0] + turnScores[1] + turnScores[2] + turnScores[3];
        }
    }

    public void nextSet() {
        tapCount++;
    }

    public void setSetCount(int taps) {
        tapCount = taps;
    }

    public int getSetCount() {
        return tapCount;
    }

    public String c() {
        return name;
    }

    public String d() {
        return displayName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int value) {
        score = value;
    }

    /**
     * Returns the colour array, not the scores, and returns the live array, so changes made by the
     * caller alter the tracker.
     */
    public int[] getSetScores() {
        return turnColors;
    }

    public String getBulbHistory() {
        return bulbHistory;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }

    public List<com.badlogic.gdx.f.a.b.e> i() {
        return turnSlots;
    }

    /**
     * Returns the live array of per-turn scores.
     */
    public int[] j() {
        return turnScores;
    }

    public void setSlotDrawable(final com.badlogic.gdx.f.a.b.e slot, final com.badlogic.gdx.f.a.c.n drawable) {
        // Every marker change is wrapped in a Runnable and handed to Gdx.app.a rather than applied
        // here.
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                slot.b(drawable);
            }
        });
    }

    public void setSetTime(int turn, final long time) {
        if (turn <= 4) {
            // turn is 1-based as in addHit, and totalTime is the sum of the four turn times, so
            // 1200, 900, 0 and 0 give 2100.
            turnTimes[turn - 1] = time;
            totalTime = turnTimes[0] + turnTimes[1] + turnTimes[2] + turnTimes[3];
            Gdx.app.b("Turn and Time:", "turn:" + turn + "   time:" + time);
        }
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * Overwrites the sum; the next setSetTime recomputes it from turnTimes and discards this
     * value.
     */
    public void setTotalTime(long milliseconds) {
        totalTime = milliseconds;
    }
}
