/*
 * OrbitBomb moves a bomb around orbitPath. A static pivot body sits at orbitCenter, and a joint
 * made in spawn ties the bomb's dynamic body to it. Each update advances angle, passes orbitCenter
 * and angle to orbitPath, and moves the pivot to orbitCenter before the base update repositions
 * the sprite. Hitting a Bulb or a composite actor reverses angularSpeed.
 */
package best.game.bulbsmash.physics.bomb;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.actors.CompositeActor;
import best.game.bulbsmash.level2.LevelScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.i;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.g;

public class OrbitBomb extends Bomb {
    private float orbitRadius;
    private float angle;
    private Body pivotBody;
    private i<o> orbitPath;
    private o orbitCenter;
    private float angularSpeed;

    public OrbitBomb(float radius, float power, i<o> orbitPath, float angle, float angularSpeed) {
        super(radius, power);
        // Holds the constructor's radius; setFixtureDef uses it as the shape size.
        this.orbitRadius = radius;
        this.orbitPath = orbitPath;
        this.angle = angle;
        this.angularSpeed = angularSpeed;
        this.orbitCenter = new o();

        this.orbitPath.a(orbitCenter, angle);
    }

    @Override
    public void spawn(World world,
                      o position,
                      CompositeActor owner) {
        super.spawn(world, position, owner);

        // switch to dynamic
        body.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
        body.a(orbitCenter, 0f);
        // Create body to attach the bomb to
        com.badlogic.gdx.physics.box2d.a_2 def =
                new com.badlogic.gdx.physics.box2d.a_2();
        def.a = com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody;
        def.b.a(orbitCenter);
        pivotBody = world.a(def);

        // Create a joint to attach the bomb
        com.badlogic.gdx.physics.box2d.joints.o jd =
                new com.badlogic.gdx.physics.box2d.joints.o();
        jd.b = pivotBody;
        jd.c = body;

        jd.e.e = 0;
        jd.f.e = 0;

        world.a(jd);
    }

    @Override
    public void update(float delta) {
        orbitPath.b(orbitCenter, angle);
        angle += angularSpeed * delta / orbitCenter.c();
        // angle is kept in [0, 1) with one wrap per frame: 0.95 plus a step of 0.1 gives 1.05,
        // stored as 0.05, and -0.02 becomes 0.98.
        if (angle >= 1) {
            angle -= 1;
        }
        if (angle < 0) {
            angle += 1;
        }

        orbitPath.a(orbitCenter, angle);
        // The static pivot is placed at orbitCenter every frame; the bomb body follows it only
        // through the joint made in spawn.
        pivotBody.a(orbitCenter.d, orbitCenter.e, 0f);
        super.update(delta);
    }

    @Override
    public void setFixtureDef(g fixDef) {
        fixDef.f.a = 512;
        fixDef.f.b = -1; // Everything
        bombFactory.attachFixture(body, "bomb", fixDef, orbitRadius);
        offset = bombFactory.getOrigin("bomb", orbitRadius).b();
    }

    @Override
    public void onHit(LevelScreen level, Object data) {
        super.onHit(level, data);

        if (data instanceof Bulb) {
            ((Bulb) data).stop();
            // Each hit adds e() and then negates: with angularSpeed 2 and e() returning 0.016 it
            // becomes -2.016, and a second hit gives 2.0.
            angularSpeed = -(angularSpeed + Gdx.graphics.e());
        }
        if (data instanceof CompositeActor) {
            angularSpeed = -(angularSpeed + Gdx.graphics.e());
        }
    }

}
