package best.game.bulbsmash.actors.behavior.bulb;

import best.game.bulbsmash.entity.bulb.Bulb;

/**
 * A plain bulb on a static body, of the given colour type.
 */
public class BasicBulb extends Bulb {

    public BasicBulb(int type) {
        super(type);
    }
}
