/*
 * Declares paired callbacks, onStart and onEnd, each taking a long total-progress value.
 */
package best.game.bulbsmash.api;

public interface ProgressCallback {
    public void onStart(long totalProgress);

    public void onEnd(long totalProgress);

}
