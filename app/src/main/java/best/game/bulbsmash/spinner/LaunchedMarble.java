/*
 * Extends the actors Bulb with a shot index and an optional hit sound. It keeps its own reference
 * to the entity bulb passed to the constructor, so setEnabled can forward its flag to that bulb's
 * setSmashed.
 */
package best.game.bulbsmash.spinner;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.api.GameHelpers;

import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.World;

public class LaunchedMarble extends Bulb {

    private int shotIndex;
    private com.badlogic.gdx.b.b hitSound;
    private best.game.bulbsmash.entity.bulb.Bulb owner;

    public LaunchedMarble(int type, o pos, World world, best.game.bulbsmash.entity.bulb.Bulb owner) {
        super(type, pos, world, owner);
        this.owner = owner;
    }

    public void setEnabled(boolean flag) {
        owner.setSmashed(flag);
    }

    public void setShotIndex(int index) {
        shotIndex = index;
    }

    public int getShotIndex() {
        return shotIndex;
    }

    public void setHitSound(com.badlogic.gdx.b.b sound) {
        hitSound = sound;
    }

    public void playHitSound() {
        // With no sound set, the call does nothing; otherwise GameHelpers.playSound gets the sound
        // with 1 as its second argument.
        if (hitSound != null) {
            GameHelpers.playSound(hitSound, 1);
        }
    }

}
