/*
 * ContactBomb keeps every DoubleBomb trigger (marble, "box", Bulb) and also explodes on a
 * MovingPlatform. The owner.active check stops a second explode when super.onHit already fired.
 */
package best.game.bulbsmash.physics.bomb;

import best.game.bulbsmash.actors.MovingPlatform;
import best.game.bulbsmash.level2.LevelScreen;

public class ContactBomb extends DoubleBomb {
    public ContactBomb(float radius, float power) {
        super(radius, power);
    }

    @Override
    public void onHit(LevelScreen level, Object data) {
        super.onHit(level, data);
        if (data instanceof MovingPlatform) {
            if (!owner.active) {
                explode(level);
            }
        }
    }
}
