/*
 * Draws one level card for a scrolling row: the image alone, or, when locked, the image stacked
 * under a smaller badge. Each draw rescales and re-places the card from its position relative to
 * ICON_SIZE, so cards away from that spot shrink, and a lock icon is drawn on top while unlocked
 * is false. openLevel starts a multiplayer game for this card's level using its badge.
 */
package best.game.bulbsmash.ui;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.league.MultiplayerGame;
import best.game.bulbsmash.league.MultiplayerSpinScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.o;

public class LockedLevelActor extends m {
    /**
     * The reference position at which a card draws at full scale, set to 10% of screenHeight.
     */
    private static final float ICON_SIZE = ScreenScale.screenHeight * 0.1f;
    private o badge;
    private o lockRegion;
    private float lockSize;
    private float lockWidth;
    private GamePrefs tapGuard;
    private boolean unlocked;
    private int levelIndex;

    public LockedLevelActor(o image, o smallImage, boolean locked, int marbles) {
        // Kept for openLevel, which passes it on to MultiplayerSpinScreen.
        levelIndex = marbles;
        unlocked = true;
        a(com.badlogic.gdx.f.a.i.enabled);
        W().V();
        tapGuard = new GamePrefs();
        badge = smallImage;
        lockRegion = GameAssets.getInstance().assetsPack.a("lock");
        lockSize = ScreenScale.screenHeight * 0.3f;
        lockWidth = lockSize * lockRegion.s() / lockRegion.r();
        b(true);
        e(true);
        float width = ScreenScale.screenHeight * 0.7f;
        // The height follows from the fixed card width and the image's own s/r ratio, for example
        // 700 × 0.5 = 350.
        float height = image.s() * width / image.r();

        if (locked) {
            l stack = new l();
            m imageTable = new m();
            // The main image sits in its own table so that the badge table can be stacked over it.
            imageTable.e(new com.badlogic.gdx.f.a.b.e(image)).a(width).b(height).g(height * 0.25f);
            stack.e(imageTable);
            m lockTable = new m();
            lockTable.U();
            // The badge is half the card height, and its width uses the inverse ratio so it keeps
            // its shape.
            float smallHeight = height * 0.5f;
            float smallWidth = smallImage.r() * smallHeight / smallImage.s();
            lockTable.e(new com.badlogic.gdx.f.a.b.e(smallImage)).a(smallWidth).b(smallHeight);
            stack.e(lockTable);
            e(stack);
        } else {
            e(new com.badlogic.gdx.f.a.b.e(image)).a(width).b(height);
        }
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha) {
        float width = v();
        float height = f();
        // Items shrink the further they are from the reference position
        float scrollX = (t() - ICON_SIZE) / width;
        float scaleFactor = 1.0f;
        float scaledWidth = width;
        float scaledHeight = height;
        float x = (width - width * scaleFactor) / 2.0f;
        x += t();
        float scaledLockSize = lockSize * scaleFactor;
        float lockX = t() + (width - scaledLockSize) / 2;
        float y;
        float lockY;

        // Example with width 700 and ICON_SIZE 100: a card at 450 gives a ratio of 0.5 and a scale
        // of 0.7, and one at -250 gives -0.5 and the same 0.7. Left cards keep their right edge
        // and right cards their left edge, so a shrunken card stays against the side nearest the
        // reference spot.
        if (scrollX < 0) {
            scaleFactor = 1 + 0.6f * scrollX;
            scaledWidth = width * scaleFactor;
            x = t() + (width - scaledWidth);
            scaledHeight = height * scaleFactor;
            scaledLockSize = lockSize * scaleFactor;
            lockX = width + t() - (scaledWidth + scaledLockSize) / 2;
        } else if (scrollX > 0) {
            scaleFactor = 1 - 0.6f * scrollX;
            scaledWidth = width * scaleFactor;
            x = t();
            scaledHeight = height * scaleFactor;
            scaledLockSize = lockSize * scaleFactor;
            lockX = (scaledWidth - scaledLockSize) / 2 + t();
        }

        // y centres the scaled card within the unscaled height, and lockY centres the lock the
        // same way using scaledLockWidth.
        y = u() + (height - scaledHeight) / 2;
        float scaledLockWidth = lockWidth * scaleFactor;
        lockY = u() + (height - scaledLockWidth) / 2;

        f(x);
        g(y);
        j(scaleFactor);

        super.a(batch, parentAlpha);
        com.badlogic.gdx.graphics.b color = batch.c();
        batch.a(color.I, color.J, color.K, 1.0f);

        // The lock is drawn after super.a, so it lands over the card.
        if (!unlocked) {
            batch.a(lockRegion, lockX, lockY, scaledLockSize, scaledLockWidth);
        }
    }

    public void openLevel(final BulbSmashGame game) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                // The game is built inside the runnable handed to Gdx.app.a, with 1 as its second
                // argument, and the spin screen gets this card's badge and levelIndex.
                MultiplayerGame mgame = new MultiplayerGame(game, 1);
                mgame.attachBulbView(new MultiplayerSpinScreen(mgame, badge, levelIndex));
            }
        });
    }
}
