package best.game.bulbsmash.view.hud;

import com.badlogic.gdx.f.a.b.r;

/**
 * Base class for any actor which wants to display timing information
 */
public abstract class TimedActor extends r
{
    /**
     * Sets elapsed time associated with this actor. The actor should reflect
     * elapsed time appropriately in display time.
     *
     * @param timeInMillis - time in milliseconds
     */
    public abstract void setElapsedTime(long timeInMillis);

    /**
     * Redeclared abstract so each subclass must supply it; both here return a height field.
     */
    @Override
    public abstract float f();
}
