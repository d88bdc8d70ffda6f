/*
 * Holds PrizeItem cards in one row and, in each frame where ac(), ad() and ae() are all false,
 * moves the position U() to a card boundary. The constructor sets the static sizes itemWidth,
 * itemHeight and padding, which PrizeItem also reads.
 */
package best.game.bulbsmash.widget;

import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.o;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;

public class PrizeScroller extends i
{
    /**
     * Static, so the latest PrizeScroller's sizes apply to all instances and to every PrizeItem.
     */
    public static float itemWidth, itemHeight, padding;
    private m content;
    public com.badlogic.gdx.utils.a_2<Object> prizes;
    public com.badlogic.gdx.utils.a_2<PrizeItem> items;
    private int itemCount = 0;
    private int lastIndex = 0;
    private float scrollOffset = 0;

    public PrizeScroller()
    {
        super(null);
        b(false, true);
        content = new m();
        itemWidth = ScreenScale.screenHeight * 0.8f;
        padding = ScreenScale.screenHeight * 0.1f;
        content.c(0, padding, 0, padding);
        super.e(content);
        prizes = new com.badlogic.gdx.utils.a_2<>();
        items = new com.badlogic.gdx.utils.a_2<>();
        o bg = GameAssets.getInstance().assetsPack.a("bg_fighters");
        itemWidth = ScreenScale.screenHeight * 0.8f;
        itemHeight = itemWidth * bg.s() / bg.r();
        // Height follows the bg_fighters image's s() to r() ratio, then gains 20 percent.
        itemHeight *= 1.2f;
    }

    public void addItem(PrizeItem item)
    {
        // items keeps the same order as content, so index n in items matches the n-th card.
        items.a(item);
        content.e(item).a(itemWidth).b(itemHeight).a();
    }

    @Override
    public void a(float delta)
    {
        // Snap to an item once the user is no longer scrolling
        if(!ac() && !ad() && !ae()) {
            // U() divided by itemWidth and truncated gives the card index. With itemWidth 576, U()
            // of 700 gives 1, and since 700 is below 936 the target becomes 576.
            scrollToItem((int) (U() / PrizeScroller.itemWidth));
        }
        super.a(delta);
    }

    public void scrollToItem(int index)
    {
        float currentX = U();
        // With padding 72, itemWidth 576 and index 1, a position below 936 targets 576 and one
        // above it targets 1152. Exactly 936 moves nothing.
        float gridX = padding + (itemWidth * index), dragX = 0;
        if(currentX < gridX + itemWidth * 0.5f){
            dragX = gridX - padding;
            b(dragX);
        } else if(currentX > gridX + itemWidth * 0.5f){
            dragX = gridX + itemWidth - padding;
            b(dragX);
        }
    }

    /**
     * Performs the same computation as scrollToItem.
     */
    public void snapToItem(int index)
    {
        float currentX = U();
        float gridX = padding + (itemWidth * index), dragX = 0;
        if(currentX < gridX + itemWidth * 0.5f){
            dragX = gridX - padding;
            b(dragX);
        } else if(currentX > gridX + itemWidth * 0.5f){
            dragX = gridX + itemWidth - padding;
            b(dragX);
        }
    }

    /** Width of the first prize card, the area the tutorial hand is centred in. */
    public float getFirstItem()
    {
        // Reads the first card added, so addItem must have run at least once.
        return items.first().getWidth();
    }
}
