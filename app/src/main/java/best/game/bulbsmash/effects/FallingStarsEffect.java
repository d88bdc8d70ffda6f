/*
 * Plays the fallingStars particle file at the point given to the constructor, which is set once on
 * the first emitter and never moved. Each a(delta) passes delta to the particles and calls b()
 * whenever c() returns true, and stop calls d().
 */
package best.game.bulbsmash.effects;

import best.game.bulbsmash.assets.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.g;

public class FallingStarsEffect extends b_2 {
    private g particles;

    public FallingStarsEffect(float x, float y) {
        this.particles = new g();
        this.particles.a(Gdx.files.b("data/fallingStars.p"), Gdx.files.b("img"));
        this.particles.b(GameAssets.getInstance().baseScale / 1.5f);
        this.particles.e().c().a(x, y);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        this.particles.a(delta);
        if (this.particles.c()) {
            this.particles.b();
        }
    }

    @Override
    public void a(b batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        this.particles.a(batch);
    }

    public void stop() {
        this.particles.d();
    }
}
