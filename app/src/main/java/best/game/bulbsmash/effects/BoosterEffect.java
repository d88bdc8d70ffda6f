/*
 * Draws a booster bar in which a trail, clipped from the booster_trail region, lengthens while an
 * icon and a flame from data/flame_horizontal.p ride at its leading end. The constructor fixes
 * progressRatio from the booster's durations. d_ turns progressRatio into pixel sizes from the
 * actor width. Each draw after the first calls advance, which moves filledWidth toward targetWidth
 * and rebuilds the clip through updateClip. The fields started, finished, elapsed and filledWidth
 * carry the animation from one frame to the next.
 */
package best.game.bulbsmash.effects;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.model.Booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.utils.ac;

public class BoosterEffect extends r {
    private float width;
    private o iconRegion;
    private com.badlogic.gdx.f.a.b.g label;
    private boolean started = false;
    private float offsetY;
    private float iconOffsetY;
    private o clip;
    private float trailDrawWidth;
    private long durationMillis;
    private float stepWidth;
    private float iconHeight;
    private float targetWidth;
    private float progressRatio;
    private float elapsed = 0.0f;
    private float step = 0.01f;
    private float filledWidth;
    private o trailRegion;
    private float trailRegionHeight;
    private float trailRegionWidth;
    private ac scaling;
    private Booster booster;
    private float iconOffsetX;
    private boolean finished = false;
    private float trackWidth;
    private float iconWidth;
    private float trailDrawHeight;
    private g flame;
    private h flameEmitter;

    public BoosterEffect(Booster booster, com.badlogic.gdx.f.a.b.g label) {
        // The base duration in milliseconds becomes the starting amount for a booster that is not
        // active.
        long minSizeMillis = booster.getBaseDuration() * 1000;

        this.booster = booster;
        // An active booster starts at its full duration, so progressRatio below is exactly 1 and
        // the bar fills the whole track.
        long initialElapsed = booster.isActive() ? booster.getDuration() * 1000 : minSizeMillis;

        this.durationMillis = booster.getDuration() * 1000;
        this.label = label;


        GameAssets assets = GameAssets.getInstance();
        // matches needs the whole id to equal the pattern, and home_booster_one stays the icon for
        // any id other than BOOSTER_APJ003 and BOOSTER_APJ007.
        String iconId = booster.getId().matches("BOOSTER_APJ001") ? "home_booster_one" : "home_booster_one";
        if (booster.getId().matches("BOOSTER_APJ003")) {
            iconId = "home_booster_two";
        }
        if (booster.getId().matches("BOOSTER_APJ007")) {
            iconId = "home_booster_three";
        }
        this.trailRegion = assets.assetsPack.a("booster_trail");
        this.trailRegionWidth = (float) this.trailRegion.r();
        this.trailRegionHeight = (float) this.trailRegion.s();
        this.iconRegion = assets.assetsPack.a(iconId);

        // Example for an inactive booster with base 5 and duration 20: 5000 / 20000 gives 0.25, so
        // the fill stops at a quarter of the track.
        this.progressRatio = ((float) initialElapsed) / ((float) this.durationMillis);

        this.scaling = ac.stretch;
        d(c(), d());

        this.flame = new g();
        this.flame.a(Gdx.files.b("data/flame_horizontal.p"), Gdx.files.b("img"));
        this.flame.b(GameAssets.getInstance().baseScale / 1.5f);
        this.flameEmitter = (h) this.flame.e().c();

    }

    @Override
    public void d_() {
        float width = v();
        float height = f();
        this.width = width;

        Gdx.app.a("Booster", "width" + width + "    height" + height);

        // The icon takes a sixth of the width and keeps its region's s()/r() proportion; a width
        // of 600 and a region with r() 64 and s() 32 give an icon of 100 by 50.
        this.iconWidth = width / 6.0f;
        this.iconHeight = (this.iconWidth * ((float) this.iconRegion.s())) / ((float) this.iconRegion.r());

        // The fill is reset only before the first draw, so later calls keep the width already
        // reached while targetWidth is recomputed below.
        if (!this.started) {
            this.filledWidth = 0.0f;
        }
        this.offsetY = 0.0f;

        // The track leaves room for the icon at its far end; with width 600 the track is 500, so a
        // ratio of 0.25 gives targetWidth 125 and stepWidth 1.25.
        this.trackWidth = width - this.iconWidth;

        this.targetWidth = this.progressRatio * this.trackWidth;
        this.stepWidth = this.targetWidth / 100.0f;

        // updateClip divides by trackWidth and scales by width, so it has to run after both are
        // set above.
        updateClip();

        // The trail is drawn at the full actor width, and its height keeps the trail region's
        // proportions.
        this.trailDrawHeight = (width * this.trailRegionHeight) / this.trailRegionWidth;
        this.iconOffsetX = 0.0f;
        // This centres the trail on the icon: an icon height of 50 and a trail height of 20 give
        // an offset of 15.
        this.iconOffsetY = (this.iconHeight / 2.0f) - (this.trailDrawHeight / 2.0f);
    }

    @Override
    public void a(b batch, float parentAlpha) {
        h_();

        this.flame.a(Gdx.graphics.e());

        // The first draw only sets started, so the fill begins moving on the second draw.
        if (!this.started) {
            this.flame.a();
            this.started = true;
        } else {
            advance();
        }

        com.badlogic.gdx.graphics.b color = G();
        batch.a(color.I, color.J, color.K, color.L * parentAlpha);

        float x = t();
        float y = u();
        float scaleX = D();
        float scaleY = E();
        float rotation = F();

        //DRAW TRACK
        batch.a(this.clip, x + this.iconOffsetX, y + this.iconOffsetY, B(), C(), this.trailDrawWidth, this.trailDrawHeight, scaleX, scaleY, rotation);

        //DRAW FLAME
        this.flame.a(this.filledWidth + x, this.offsetY + y + (this.iconHeight / 2.0f));

        // The flame was placed at the fill's leading edge, at half the icon height; for an active
        // booster it stops being drawn once the fill has finished, while an inactive booster draws
        // it on every frame.
        if (this.booster.isActive()) {
            if (!this.finished) {
                this.flame.a(batch);
            }
        } else {
            this.flame.a(batch);
        }
        //DRAW ICON
        batch.a(this.iconRegion, x + this.filledWidth, y + this.offsetY, B(), C(), this.iconWidth, this.iconHeight, scaleX, scaleY, rotation);

        if (this.flame.c()) {
            this.flame.b();
        }

    }

    // Moves the icon towards the target width, a little faster on every frame
    private void advance() {
        // Each call adds 0.01 to elapsed, so call n adds 0.01·n·stepWidth, and the total after n
        // calls is targetWidth·n(n+1)/20000. That reaches the target at n = 141 (141·142 = 20022)
        // whatever the target is, and a zero target finishes on the first call.
        if (!this.finished) {
            this.elapsed += this.step;
            float nextWidth = this.filledWidth + (this.elapsed * this.stepWidth);
            if (nextWidth < this.targetWidth) {
                this.filledWidth = nextWidth;
            }
            // The last step is clamped to targetWidth so the fill never overshoots, and finished
            // then freezes filledWidth and the clip.
            if (nextWidth >= this.targetWidth) {
                this.filledWidth = this.targetWidth;

                this.finished = true;
            }
            updateClip();
        }
    }

    private void updateClip() {
        // Example: a fill of 250 on a track of 500 with trailRegionWidth 256 gives a clipWidth of
        // 128, truncated to an int, and with width 600 it gives trailDrawWidth = 600·250/500 =
        // 300.
        float clipWidth = (this.filledWidth / this.trackWidth) * this.trailRegionWidth;
        this.clip = new o(this.trailRegion, 0, 0, (int) clipWidth, (int) this.trailRegionHeight);
        this.trailDrawWidth = (this.width * clipWidth) / this.trailRegionWidth;
    }

    public void stop() {
        this.flame.d();
    }
}
