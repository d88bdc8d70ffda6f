package best.game.bulbsmash.view.hud;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.model.Booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Actor which can be added to the game hud to show booster information.
 * <p>
 * A setElapsedTime() call must be made to keep the booster position and trail up to date.
 **/
public class BoosterActor extends TimedActor
{
    // Regions for the booster assets
    private o boosterRegion;
    private o trailRegion;

    // Clipped region for the trail
    private o clippedTrail;

    // Width and height of the full trail region
    private float clippedTrailWidth;
    private float clippedTrailHeight;

    // Width and height of the booster, actual
    private float boosterWidth;
    private float boosterHeight;

    // Offsets for drawing the trail
    private float trailOffsetX;
    private float trailOffsetY;

    // Current x offset of the booster, and y offset of the flame
    private float offsetX;
    private float offsetY;

    // Current width and height of the clipped trail, actual
    private float clippedTrailDrawWidth;
    private float clippedTrailDrawHeight;

    // X position to draw the flame at, current
    private float drawX;

    // Y offset at which the booster is drawn
    private float originY;

    // The base width of the actor - all other sizes are derived from this
    private float baseWidth;

    // The distance the booster covers over its whole duration
    private float startDistance;

    // Time already elapsed when the actor was created, in milliseconds
    private long startOffset;

    // The duration of the booster, in milliseconds
    private long duration;

    // Flag indicating whether or not the flame is up
    private boolean flaming;

    // Particle effect for the flame in use
    private g flameEffect;

    public BoosterActor(Booster booster)
    {
        // Booster values are scaled by 1000 to fit the millisecond fields; e.g. duration 30 with
        // 12 remaining gives startOffset 18000 and duration 30000.
        startOffset = (booster.getDuration() -
                booster.getRemaining()) * 1000;
        duration = booster.getDuration() * 1000;

        GameAssets assets = GameAssets.getInstance();

        // Ids other than the three below keep this region; matches() must match the whole id, so
        // at most one branch applies.
        String regionName = "home_booster_one";
        if (booster.getId().matches("BOOSTER_APJ001"))
        {
            regionName = "home_booster_one";
        }
        if (booster.getId().matches("BOOSTER_APJ003"))
        {
            regionName = "home_booster_two";
        }
        if (booster.getId().matches("BOOSTER_APJ007"))
        {
            regionName = "home_booster_three";
        }

        boosterRegion = assets.assetsPack.a(regionName);
        trailRegion = assets.assetsPack.a("booster_trail");
        clippedTrailWidth = trailRegion.r();
        clippedTrailHeight = trailRegion.s();

        flameEffect = new g();
        flameEffect.a(Gdx.files.b("data/flame_horizontal.p"), Gdx.files.b("img"));
        flameEffect.b(assets.baseScale);
        flameEffect.b();

        // If this runs before d_(), startDistance and baseWidth are still 0, so offsetX and the
        // trail draw height stay 0 until the next call.
        setElapsedTime(startOffset);
    }

    @Override
    public void d_()
    {
        final float baseSize = v();

        f();

        /**
         * Now, set up all the actual values of the items
         */

        baseWidth = baseSize;

        // Trail size keeps the aspect ratio of its region
        clippedTrailDrawWidth = (baseWidth * trailRegion.s()) / trailRegion.r();

        // Booster is twice the trail size and keeps the aspect ratio of its region
        boosterHeight = 2f * clippedTrailDrawWidth;
        i(boosterHeight);
        boosterWidth = (boosterHeight * boosterRegion.r()) / boosterRegion.s();

        originY = -boosterHeight / 2f;
        trailOffsetX = 0f;
        trailOffsetY = -clippedTrailDrawWidth / 2f;

        // The booster slides from this x down to 0, so its right edge never passes baseWidth; e.g.
        // baseWidth 300 and boosterWidth 60 give 240.
        startDistance = baseWidth - boosterWidth;

        offsetY = 0f;
    }

    @Override
    public void setElapsedTime(long elapsedTime)
    {
        // A negative time leaves the previous position and trail unchanged.
        if (elapsedTime < 0)
        {
            return;
        }

        // Ratio falls from 1 at elapsed 0 to 0 at duration; e.g. 18000 of 30000 gives 0.4, so
        // offsetX is 96 with startDistance 240.
        float ratio = 1f - (((float) elapsedTime) / ((float) duration));
        offsetX = ratio * startDistance;

        float clippedWidth = ratio * clippedTrailWidth;
        // A new region is made on every call, and the clip width is truncated to a whole number.
        clippedTrail = new o(trailRegion, 0, 0, (int) clippedWidth,
                (int) clippedTrailHeight);
        // Equals ratio times baseWidth, taken before truncation; e.g. 0.4 × 300 = 120.
        clippedTrailDrawHeight = baseWidth * clippedWidth / clippedTrailWidth;

        // Flag the drawing
        drawX = offsetX;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha)
    {
        super.a(batch, parentAlpha);

        // Advance the flame by the time passed since the last frame
        flameEffect.a(Gdx.graphics.e());

        // Pull x and y location and move them into place
        float x = t();
        float y = u();
        flameEffect.a(drawX + x, offsetY + y);

        // Draw the trail first regardless
        if (clippedTrail != null)
        {
            batch.a(clippedTrail, x + trailOffsetX, y + trailOffsetY, clippedTrailDrawHeight, clippedTrailDrawWidth);
        }

        // if flaming is on, draw the flame next
        if (flaming)
        {
            // Before startFlame() the flame is still advanced each frame but not drawn.
            flameEffect.a(batch);
        }

        // Finally, draw the booster itself on top
        batch.a(boosterRegion, x + offsetX, y + originY, boosterWidth, boosterHeight);

        // If the flame has finished, restart it
        if (flameEffect.c())
        {
            flameEffect.b();
        }
    }

    public void startFlame()
    {
        flaming = true;
    }

    @Override
    public float f()
    {
        return boosterHeight;
    }

    public void disposeFlame()
    {
        flameEffect.d();
    }
}
