/*
 * Declares two callbacks: onProgress taking a long total, and onFinished with no arguments.
 */
package best.game.bulbsmash.api;

public interface ActionCallback {
    public void onProgress(long totalProgress);

    public void onFinished();

}
