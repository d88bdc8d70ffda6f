/*
 * Holds LockedLevelActors in a single table row inside a scroll container and snaps the scroll to
 * an item boundary whenever it is idle. Item width and margins are fixed fractions of
 * screenHeight, kept in static fields that every new instance overwrites.
 */
package best.game.bulbsmash.ui;

import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.f.a.b.m;

public class ScrollRow extends com.badlogic.gdx.f.a.b.i {
    public static float ITEM_MARGIN;
    public static float ITEM_WIDTH;
    public com.badlogic.gdx.utils.a_2<LockedLevelActor> items;
    private m content;

    public ScrollRow() {
        super(null);
        setup();
    }

    private void setup() {
        b(false, true);
        content = new m();
        ITEM_WIDTH = ScreenScale.screenHeight * 0.7f;
        ITEM_MARGIN = ScreenScale.screenHeight * 0.15f;
        content.c(0, ITEM_MARGIN, 0, ITEM_MARGIN);
        super.e(content);
        items = new com.badlogic.gdx.utils.a_2<LockedLevelActor>();
    }

    public void addItem(LockedLevelActor item) {
        items.a(item);
        content.e(item).a(ITEM_WIDTH).a();
    }

    @Override
    public void a(float delta) {
        // Snap to an item once the user stops scrolling
        if (!ac() && !ad() && !ae()) {
            scrollToItem((int) (U() / ITEM_WIDTH));
        }

        super.a(delta);
    }

    public void scrollToItem(int index) {
        // The index comes from truncating the position divided by ITEM_WIDTH. Further example with
        // ITEM_WIDTH 756: position 1000 gives index 1, a snapPosition of 918 and a threshold of
        // 1296, so it snaps back to 756, while position 1300 snaps forward to 1512.
        float itemPos = U();
        float snapPosition = ITEM_MARGIN + (ITEM_WIDTH * index);

        // With index 0, a position below 540 snaps to 0 and a position above 540 snaps to 756. At
        // exactly 540 the position is left unchanged.
        if (itemPos < snapPosition + ITEM_WIDTH * 0.5f) {
            b(snapPosition - ITEM_MARGIN);
        } else if (itemPos > snapPosition + ITEM_WIDTH * 0.5f) {
            b(snapPosition + ITEM_WIDTH - ITEM_MARGIN);
        }
    }
}
