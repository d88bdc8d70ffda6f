/*
 * Declares one callback, onDone, that takes and returns nothing.
 */
package best.game.bulbsmash.api;

public interface VoidCallback {
    public void onDone();
}
