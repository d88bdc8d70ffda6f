/*
 * Static helpers shared across screens. init must run first, because playSound and
 * vibrateAfterDelay read prefs and throw NullPointerException while it is null. Sound and delayed
 * vibration each run on a new thread so the caller never waits. The bounce builders play the touch
 * sound and chain two opposite moves.
 */
package best.game.bulbsmash.api;

import best.game.bulbsmash.assets.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.b.b;
import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.b.g;

public class GameHelpers {

    public static GamePrefs prefs;
    /**
     * Computed when the class is first initialised, so GameAssets.getInstance() must already work
     * by then.
     */
    private static final float bounce = 2 * GameAssets.getInstance().baseScale;
    public static float delay = 0;

    public static void init() {
        prefs = new GamePrefs();
    }

    public static void playSound(final b sound,
                                 final float volume){
        if (prefs.getGameSound()) {
            // A new thread is started on every call, so sound.a runs off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sound.a(volume);
                }
            }).start();
        }
    }

    public static void vibrateAfterDelay(final int milliseconds,
                                         final float delaySeconds) {
        if (prefs.getVibration()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Seconds become milliseconds, so 0.5f sleeps 500 ms; if the sleep throws,
                        // the trace is printed and the vibration still happens.
                        Thread.sleep((long) (delaySeconds * 1000));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Gdx.input.vibrate(milliseconds);
                }
            }).start();
        }
    }


    public static void setTimerText(g label,
                                    String preText,
                                    long timeLeft) {

        if (timeLeft > 0) {
            // For 90061000 ms: days 1, hours 3661000/3600000 = 1, mins 61000/60000 = 1, giving "1D
            // 1H 1M"; seconds are dropped.
            int days = (int) (timeLeft / 86400000);
            int hours = (int) (timeLeft % 86400000 / 3600000);
            int mins = (int) (timeLeft % 3600000 / 60000);
            label.a(preText + days + "D " + hours + "H " + mins + "M");
        } else {
            label.a(preText + "0D 0H 0M");
        }
    }

    public static com.badlogic.gdx.f.a.a_2 createBounceUpAction() {
        // Called when the action is built, not when it runs.
        vibrateShort();
        return a_2.a(
                a_2.b(0,
                        -1 * bounce, 0.2f),
                a_2.b(0,
                        +1 * bounce, 0.1f)
        );
    }

    public static com.badlogic.gdx.f.a.a_2 createBounceDownAction() {
        vibrateShort();
        return a_2.a(
                a_2.b(0,
                        +1 * bounce, 0.2f),
                a_2.b(0,
                        -1 * bounce, 0.1f)
        );
    }

    /**
     * Plays touchSound at volume 0.8f through playSound, so it follows the sound setting rather
     * than the vibration setting.
     */
    public static void vibrateShort() {
        playSound(GameAssets.getInstance().touchSound, 0.8f);
    }
}
