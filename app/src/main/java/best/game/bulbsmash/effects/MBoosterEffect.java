/*
 * Draws the mbooster region over three flames loaded from the same flame_inclined.p file. d_ turns
 * the actor's width and height into three fixed anchor points and calls a() on all three flames
 * once, guarded by started. Each draw passes the same delta to all three flames and moves them to
 * their anchors plus the actor position. It then draws flameTwo, flameThree and flameOne, and
 * finally the region over them. stop calls d() on all three flames.
 */
package best.game.bulbsmash.effects;

import best.game.bulbsmash.assets.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.o;

public class MBoosterEffect extends r {
    private float height;
    private o region;
    private float aspect;
    private boolean started = false;
    private float width;
    private float flameOneY;
    private float flameOneX;
    private float offsetY;
    private float offsetX;
    private g flameOne;
    private g flameTwo;
    private g flameThree;
    private float flameThreeX;
    private float flameThreeY;
    private float flameTwoY;
    private float flameTwoX;
    private boolean finished = false;

    public MBoosterEffect(float baseScale) {
        this.region = GameAssets.getInstance().assetsPack.a("mbooster");
        this.aspect = region.s() / region.r();

        this.flameOne = new g();
        this.flameOne.a(Gdx.files.b("data/flame_inclined.p"), Gdx.files.b("img"));
        // flameOne skips the /1.5 that the other two flames use, so its scale is 1.5 times theirs;
        // with baseScale 2 and a parameter of 1 it is 2 against about 1.333.
        this.flameOne.b(GameAssets.getInstance().baseScale * baseScale);

        this.flameTwo = new g();
        this.flameTwo.a(Gdx.files.b("data/flame_inclined.p"), Gdx.files.b("img"));
        this.flameTwo.b((GameAssets.getInstance().baseScale * baseScale) / 1.5f);

        this.flameThree = new g();
        this.flameThree.a(Gdx.files.b("data/flame_inclined.p"), Gdx.files.b("img"));
        this.flameThree.b((GameAssets.getInstance().baseScale * baseScale) / 1.5f);
    }

    @Override
    public void d_() {
        this.width = v();
        this.height = f();

        this.offsetX = 0.0f;
        this.offsetY = 0.0f;

        // Example: a width of 100 and a height of 200 give flameOne (48, 96), flameTwo (16.4, 96)
        // and flameThree (48, 32.8), so flameTwo lies left of flameOne and flameThree lies below
        // it.
        this.flameOneX = this.width * 0.48f;
        this.flameOneY = this.height * 0.48f;

        this.flameTwoX = this.width * 0.164f;
        this.flameTwoY = this.height * 0.48f;

        this.flameThreeX = this.width * 0.48f;
        this.flameThreeY = this.height * 0.164f;

        if (!this.started) {
            this.flameOne.a();
            this.flameTwo.a();
            this.flameThree.a();
            this.started = true;
        }
    }

    @Override
    public void a(b batch, float parentAlpha) {
        super.a(batch, parentAlpha);

        float delta = Gdx.graphics.e();

        this.flameOne.a(delta);
        this.flameTwo.a(delta);
        this.flameThree.a(delta);

        // The batch colour takes the actor colour's L before any flame or the region is drawn.
        batch.c().L = G().L;

        float x = t();
        float y = u();
        this.flameOne.a(this.flameOneX + x, this.flameOneY + y);
        this.flameTwo.a(this.flameTwoX + x, this.flameTwoY + y);
        this.flameThree.a(this.flameThreeX + x, this.flameThreeY + y);

        this.flameTwo.a(batch);
        this.flameThree.a(batch);
        this.flameOne.a(batch);

        batch.a(this.region, this.offsetX + x, y + this.offsetY, this.width, this.height);
        // Only flameOne is checked with c() and given b(); the other two flames never are.
        if (this.flameOne.c()) {
            this.flameOne.b();
        }
    }

    public void stop() {
        this.flameOne.d();
        this.flameTwo.d();
        this.flameThree.d();
    }
}
