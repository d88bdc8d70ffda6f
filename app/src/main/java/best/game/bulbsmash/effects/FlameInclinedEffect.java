/*
 * Draws a texture region with a flame from flame_inclined.p placed at 21.5% of the actor's width
 * and height from its x and y. d_ stores the size and calls a() on the flame only once, guarded by
 * started. Each draw compares the current x with lastAngle, which holds the x of the previous
 * draw. A changed x calls b() on the flame and hides it for that frame, and an unchanged x calls
 * a() on the flame and draws it before the region.
 */
package best.game.bulbsmash.effects;

import best.game.bulbsmash.assets.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.o;

public class FlameInclinedEffect extends r {
    private float height;
    private o region;
    private float lastAngle;
    private float aspect;
    private float width;
    private boolean started = false;
    private float flameOffsetY;
    private float flameOffsetX;
    private float offsetY;
    private float offsetX;
    private g flame;
    private h emitter;
    private boolean angleChanged = false;

    public FlameInclinedEffect(o region, float baseScale) {
        this.region = region;
        this.aspect = region.s() / region.r();
        this.flame = new g();
        this.flame.a(Gdx.files.b("data/flame_inclined.p"), Gdx.files.b("img"));
        this.flame.b((GameAssets.getInstance().baseScale * baseScale) / 1.5f);
        this.emitter = (h) this.flame.e().c();
    }

    @Override
    public void d_() {
        this.width = v();
        this.height = f();

        this.offsetX = 0.0f;
        this.offsetY = 0.0f;

        // Example: a width of 200 and a height of 100 put the flame 43 right of and 21.5 above the
        // actor's x and y.
        this.flameOffsetX = this.width * 0.215f;
        this.flameOffsetY = this.height * 0.215f;

        if (!this.started) {
            this.flame.a();
            this.started = true;
        }
    }

    @Override
    public void a(b batch, float parentAlpha) {
        super.a(batch, parentAlpha);

        this.flame.a(Gdx.graphics.e());
        batch.c().L = G().L;
        float x = t();
        float y = u();
        // lastAngle starts at 0, so a first draw at any nonzero x counts as a change and hides the
        // flame.
        if (lastAngle != x) {
            lastAngle = x;
            angleChanged = true;
            this.flame.b();
        } else {
            angleChanged = false;
            this.flame.a();
        }
        emitter.a(this.flameOffsetX + x, this.flameOffsetY + y);
        // The flame is only drawn while the actor keeps its horizontal position
        if (!angleChanged) {
            this.flame.a(batch);
        }

        batch.a(this.region, this.offsetX + x, y + this.offsetY, this.width, this.height);
        if (this.flame.c()) {
            this.flame.b();
        }
    }

    public void stop() {
        this.flame.d();
    }
}
