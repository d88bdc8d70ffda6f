/*
 * DoubleBomb is a bomb that uses the "bomb_two" sprite and shape and becomes dynamic after spawn.
 * Its fixture has category 512 and a mask with every bit set, and it explodes on a "box" hit or a
 * Bulb as well as on the marble.
 */
package best.game.bulbsmash.physics.bomb;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.actors.CompositeActor;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.level2.LevelScreen;

import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.g;

public class DoubleBomb extends Bomb {
    private float radius2;
    private float power;

    public DoubleBomb(float radius, float power) {
        super(radius, power);
        // radius2 keeps the radius because Bomb's field is private; it is set here, before spawn
        // calls the overridden setFixtureDef that reads it.
        this.radius2 = radius;
        this.power = power;
        this.bombSprite = new l(
                GameAssets.getInstance().gamePack
                        .a("bomb_two")
        );
        this.bombSprite.a(radius, radius);
    }

    @Override
    public void onHit(LevelScreen level, Object data) {
        super.onHit(level, data);
        // super.onHit may already have exploded on a marble and set owner.active, so the check
        // below prevents a second explosion.
        if (data.equals("box") || data instanceof Bulb) {
            if (!owner.active) {
                explode(level);
            }
        }
    }

    @Override
    public void spawn(World world,
                      o position,
                      CompositeActor owner) {
        super.spawn(world, position, owner);

        // switch to dynamic
        body.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
        body.a(false);
    }

    @Override
    public void setFixtureDef(g fixDef) {
        fixDef.f.a = 512;
        fixDef.f.b = -1; // Everything
        bombFactory.attachFixture(body, "bomb_two", fixDef, radius2);
        offset = bombFactory.getOrigin("bomb_two", radius2).b();
    }

}
