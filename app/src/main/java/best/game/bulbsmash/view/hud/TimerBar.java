/*
 * Draws a timer bar as three layers stretched over the same area: a back region, a fill region
 * clipped to the elapsed fraction, and a top region. setElapsedTime rebuilds the clipped fill and
 * its drawn width, which the draw method then uses; the constructor calls it once so a fill exists
 * before the first draw.
 */
package best.game.bulbsmash.view.hud;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.actors.ScrollingBackdrop;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

public class TimerBar extends TimedActor
{
    private o fillRegion;
    private o topRegion;
    private o backRegion;
    private o clippedFill;

    private long initialValue;

    public float maxWidth;
    public float currentWidth;
    public float barHeight;

    private float padding;
    private float barY;

    private long duration;

    public TimerBar(long initialValue, long duration)
    {
        n pack = GameAssets.getInstance().gamePack;
        this.initialValue = initialValue;
        this.duration = duration;
        backRegion = pack.a("timer_back");
        fillRegion = pack.a("timer_fill");
        topRegion = pack.a("timer_top");

        padding = ((1.5f * ScrollingBackdrop.wallWidth) /
                ScreenScale.unitWidth);
        // The bar spans the screen height minus padding at both ends.
        maxWidth = ScreenScale.screenHeight - (2f * padding);
        currentWidth = maxWidth;
        // Bar height keeps the fill region's aspect ratio.
        barHeight = (maxWidth * fillRegion.s()) / fillRegion.r();

        barY = 0;

        setElapsedTime(initialValue);
    }

    @Override
    public void setElapsedTime(long elapsedTime)
    {
        float currentClippedFillWidth;
        // Fill grows with elapsed time, e.g. region width 200, elapsed 3000 of 12000 gives 50
        // region pixels.
        float completion = fillRegion.r()
                * elapsedTime / duration;

        currentClippedFillWidth = completion;

        clippedFill = new o(fillRegion, 0, 0,
                (int) currentClippedFillWidth, fillRegion.s());


        // Scales the clipped width to screen size: 50 of 200 draws a quarter of maxWidth.
        currentWidth = currentClippedFillWidth / fillRegion.r() * maxWidth;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha)
    {
        // Back first, then fill, then top, so the top overlays the fill.
        batch.a(backRegion, padding, barY, maxWidth, barHeight);
        batch.a(clippedFill, padding, barY, currentWidth, barHeight);
        batch.a(topRegion, padding, barY, maxWidth, barHeight);
    }

    @Override
    public float f()
    {
        return barHeight;
    }
}
