package best.game.bulbsmash.level;

/**
 * State shared by the level and the slingshots.
 */
public class Globals {
    // bulbs hit by the current shot; a slingshot reset clears it
    public static int hitCount = 0;
}
