/*
 * Plays a repair particle effect that follows a bulb's physics body and then acts on the bulb.
 * start stores the bulb and its body, adds this actor to the level's stage inside a Runnable
 * passed to Gdx.app, and plays repairSound. Each a(delta) moves the particles to the body. Once
 * particleEffect.c() returns true, it calls hit on the bulb, sets the bulb's charge to 0 and calls
 * j().
 */
package best.game.bulbsmash.effects;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.level2.LevelScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.Body;

public class BulbRepairEffect extends b_2 {
    private float offset;
    private Body body;
    private g particleEffect = new g();
    private Bulb bulb;

    public BulbRepairEffect() {
        this.particleEffect.a(Gdx.files.b("data/bulb_repair.p"), Gdx.files.b("img"));
        this.particleEffect.b((2.0f * ScreenScale.unitWidth) * GameAssets.getInstance().baseScale / 1.5f);

        this.offset = ScreenScale.quarterUnitY;
    }

    /**
     * start has to run before the first a(delta), because a(delta) reads the body and bulb stored
     * here.
     */
    public void start(final LevelScreen level, Bulb bulb) {
        this.bulb = bulb;
        this.body = bulb.body;

        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                level.getStage().b(BulbRepairEffect.this);
            }
        });
        if (this.particleEffect.c()) {
            this.particleEffect.b();
        } else {
            this.particleEffect.a();
        }

        GameHelpers.playSound(GameAssets.getInstance().repairSound, 1.0f);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        o position = this.body.a();
        // With angle 0 the particles sit at the body's x and offset/2 below its y; with angle π/2
        // they sit offset/2 to the right at the same y.
        float angle = this.body.b();
        // Place the particles half an offset away from the body centre along its rotation
        float x = position.d + (float) Math.sin(angle) * this.offset / 2.0f;
        float y = position.e - (float) Math.cos(angle) * this.offset / 2.0f;
        this.particleEffect.e().c().a(x, y);
        this.particleEffect.a(delta);
        if (this.particleEffect.c()) {
            this.bulb.hit();
            this.bulb.setCharge(0);
            j();
        }
    }

    @Override
    public void a(b batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        this.particleEffect.a(batch);
    }
}
