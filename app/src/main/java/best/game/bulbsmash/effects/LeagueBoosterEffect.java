/*
 * Draws the league_booster region at the actor's width, with a height taken from the region's
 * s()/r() ratio. Only a vertical instance adds a flame from flame_vertical.p at the bottom centre.
 * The flame is created only when vertical is true, and every use of it in d_ and the draw is
 * guarded by that flag. In each draw the flame is drawn only if y equals the y of the previous
 * draw, and the region is drawn after it, on top.
 */
package best.game.bulbsmash.effects;

import best.game.bulbsmash.assets.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.o;

public class LeagueBoosterEffect extends r {
    private float width;
    private o region;
    private float aspect;
    private boolean vertical;
    private float flameOffsetY;
    private float lastY = 0.0f;
    private boolean started = false;
    private float height;
    private float halfWidth;
    private float offsetY;
    private float offsetX;
    private g flame;
    private boolean flameMoved;

    public LeagueBoosterEffect(boolean vertical) {
        this.vertical = vertical;

        this.region = GameAssets.getInstance().assetsPack.a("league_booster");
        this.aspect = ((float) region.s()) / ((float) region.r());

        if (vertical) {
            this.flame = new g();
            this.flame.a(Gdx.files.b("data/flame_vertical.p"), Gdx.files.b("img"));
            this.flame.b((1.2f * GameAssets.getInstance().baseScale) / 1.5f);
        }
    }

    @Override
    public void d_() {
        this.width = v();
        // Example: a width of 80 and a region with r() 40 and s() 60 give an aspect of 1.5 and a
        // height of 120.
        this.height = this.width * this.aspect;

        this.offsetX = 0.0f;
        this.offsetY = 0.0f;

        this.halfWidth = this.width / 2.0f;

        this.flameOffsetY = 0.0f;
        if (!this.started && this.vertical) {
            this.flame.a();
            this.started = true;
        }
    }

    @Override
    public void a(b batch, float parentAlpha) {
        super.a(batch, parentAlpha);

        float x = t();
        float y = u();

        if (this.vertical) {
            this.flame.a(Gdx.graphics.e());
            // lastY starts at 0, so a first draw at any nonzero y counts as movement and skips the
            // flame.
            if (this.lastY != y) {
                this.lastY = y;
                this.flameMoved = true;
            } else {
                this.flameMoved = false;
            }
            // Adding halfWidth to x, with a zero flameOffsetY, puts the flame at the middle of the
            // bottom edge.
            this.flame.a(this.halfWidth + x, this.flameOffsetY + y);
            if (this.vertical && !this.flameMoved) {
                this.flame.a(batch);
            }
            if (this.flame.c()) {
                this.flame.b();
            }
        }

        batch.a(this.region, this.offsetX + x, y + this.offsetY, this.width, this.height);
    }
}
