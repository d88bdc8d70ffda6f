/*
 * Bomb is an explodable obstacle. The constructor loads the explosion effect and sprite. spawn
 * creates a static body in the given world, and attaches its shape through setFixtureDef, which
 * subclasses override. update and draw keep the sprite on that body. onHit starts explode when the
 * marble touches it; explode sends 360 rays from the body and passes every fixture they report to
 * damageFixture. The owner's active flag is shared state: explode sets it first and each onHit
 * checks it, so onHit starts at most one explosion.
 */
package best.game.bulbsmash.physics.bomb;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.actors.CompositeActor;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.AssetLoader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.level2.LevelScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.f;
import com.badlogic.gdx.physics.box2d.n;

public class Bomb {
    public o position;
    // offset of the loaded bomb shape
    public o offset;
    public Body body;
    public CompositeActor owner;
    private World world;
    private GameAssets assets = GameAssets.getInstance();
    /**
     * radius sizes both the sprite and the attached shape; power is the ray length and also scales
     * the explosion effect.
     */
    private float radius, power;
    private g explosionEffect;
    public AssetLoader bombFactory;
    public l bombSprite;

    public Bomb(float radius, float power) {
        this.radius = radius;
        this.power = power;
        explosionEffect = new g();
        explosionEffect.a(Gdx.files.b("data/bomb_explode.p"), Gdx.files.b("img"));
        explosionEffect.b(ScreenScale.unitWidth);
        bombFactory = assets.bodyLoader;
        bombSprite = new l(assets.gamePack.a("bomb"));
        bombSprite.a(radius, radius);
    }

    public void spawn(World world, o position, CompositeActor owner) {
        this.world = world;
        this.owner = owner;

        com.badlogic.gdx.physics.box2d.a_2 def =
                new com.badlogic.gdx.physics.box2d.a_2();
        def.a = com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody;
        def.b.a(position);
        def.g = 20;

        // The body must exist before setFixtureDef runs, because the overridable setFixtureDef
        // attaches the shape to this.body and sets the offset used just below.
        this.body = world.a(def);

        com.badlogic.gdx.physics.box2d.g fixDef = new com.badlogic.gdx.physics.box2d.g();
        fixDef.d = 2f;
        fixDef.c = 0.001f;
        fixDef.b = 0.8f;

        setFixtureDef(fixDef);

        o pos = body.a().b().b(offset);
        bombSprite.d(offset.d, offset.e);
        bombSprite.b(pos.d, pos.e);

        body.a(owner);
    }

    public void explode(LevelScreen level) {
        // Marking the owner active first makes every onHit check skip any further explosion of
        // this bomb.
        owner.active = true;
        this.position = body.a();
        com.badlogic.gdx.utils.a_2<Fixture> fixtures =
                body.c();
        f filter = new f();
        filter.a = 32;
        filter.b = 0; // Collide with nothing
        for (Fixture fixture : fixtures) {
            fixture.a(filter);
        }

        // Hide the bomb sprite while the explosion plays
        bombSprite.a(0f);
        explosionEffect.e().c().a(
                body.a().d,
                body.a().e
        );
        // For example, power 3, unitWidth 1 and baseScale 1 give 3, and dividing by 1.5 gives an
        // effect scale of 2.
        float scl = power * ScreenScale.unitWidth * assets.baseScale;
        scl /= 1.5f;
        explosionEffect.b(scl);
        explosionEffect.a(200);
        explosionEffect.a();

        GameHelpers.playSound(assets.blastSound, 0.5f);
        GameHelpers.vibrateAfterDelay(200, 0.01f);

        // Make 360 rays to check collision
        for (int i = 0; i < 360; i++) {
            final float x = position.d + power
                    * com.badlogic.gdx.math.g.d(i);
            final float y = position.e + power
                    * com.badlogic.gdx.math.g.c((float) i);

            o point = new o(x, y);
            n cb = new n() {
                @Override
                public float a(Fixture fixture, o point,
                                                     o normal,
                                                     float fraction) {
                    if (fixture != null) {
                        damageFixture(level, fixture);
                    }
                    // Every call returns 1 and runs damageFixture, so a fixture met by several of
                    // the 360 rays is passed to damageFixture once per ray.
                    return 1;
                }
            };

            world.a(cb, position, point);
        }
    }

    public void damageFixture(LevelScreen level, Fixture fixture) {

        // Both checks look at the same object from fixture.b().d() and are independent, so an
        // object of both types goes through both; active composite actors are left alone.
        if (fixture.b().d() instanceof Bulb) {
            level.destroyBulb((Bulb) fixture
                    .b().d(), 200L);
        }

        if (fixture.b().d() instanceof CompositeActor) {
            CompositeActor obs =
                    (CompositeActor) fixture
                            .b().d();

            if (!obs.active) {
                obs.setState(level);
            }
        }
    }

    public void setFixtureDef(com.badlogic.gdx.physics.box2d.g fixDef) {
        // Category 32 with mask 1; subclasses replace these values and the shape name in their own
        // overrides.
        fixDef.f.a = 32;
        fixDef.f.b = 1;
        bombFactory.attachFixture(body, "bomb", fixDef, radius);
        offset = bombFactory.getOrigin("bomb", radius).b();
    }

    public void onHit(LevelScreen level, Object data) {
        // data must not be null, since equals is called on it; in this base class only the string
        // "marble" triggers an explosion.
        if (data.equals("marble")) {
            // Explode when hit by the marble
            if (!owner.active) {
                explode(level);
            }
        }
    }

    public void update(float delta) {
        o pos = body.a().b().b(offset);
        bombSprite.b(pos.d, pos.e);
        bombSprite.b((float) Math.toDegrees(body.b()));
    }

    public void draw(com.badlogic.gdx.graphics.g2d.b batch, float da) {
        com.badlogic.gdx.graphics.b color = owner.G();
        // Only the last colour component is multiplied by da, and the matching call after drawing
        // puts it back to 1f, so later drawing is not faded.
        batch.a(color.I, color.J, color.K, color.L * da);
        bombSprite.a(batch);
        explosionEffect.a(Gdx.graphics.e());
        explosionEffect.a(batch);
        batch.a(color.I, color.J, color.K, 1f);
    }

    public void dispose() {
        explosionEffect.d();
    }
}
