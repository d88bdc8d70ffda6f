/*
 * A prize card. Its constructor stacks a badge and prize image, a label offering twice the entry
 * fee, and a row holding a coin, the entry fee and a play button. Each image is sized from a
 * fraction of ScreenScale.screenHeight, with its other side taken from the image's s() to r()
 * ratio. The draw override a() shrinks the card as it moves away from its resting position, and
 * paints a lock over it when disabled.
 */
package best.game.bulbsmash.widget;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.i;
import com.badlogic.gdx.graphics.g2d.o;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.DialogFactory;

public class PrizeItem extends m {
    /**
     * Equals PrizeScroller.padding, also 0.1 of screenHeight, which is the position where a card
     * is at rest.
     */
    private static final float PADDING = ScreenScale.screenHeight * 0.10f;
    private float offset, scaledWidth, scaledHeight, badgeWidth, scaledLockHeight;
    private float bgX, bgY, badgeX, lockY;
    private float baseWidth, baseHeight;
    private boolean enabled = true;
    private GameAssets game;
    private o lockImage;
    private float lockSize, lockHeight;
    public int coins;

    public PrizeItem(o background, o prizeImage, o badge, int coins)
    {
        super();
        game = GameAssets.getInstance();
        lockImage = game.assetsPack.a("lock");
        lockSize = ScreenScale.screenHeight * 0.3f;
        lockHeight = lockSize * lockImage.s() / lockImage.r();

        b(true);
        e(true);

        this.a(new n(background));

        m badgeStack = new m();

        e badgeActor = new e(badge);
        float badgeWidth = ScreenScale.screenHeight * 0.15f;
        float badgeHeight = badge.s() * badgeWidth / badge.r();
        badgeStack.e(badgeActor).a(badgeWidth).b(badgeHeight);

        e prizeActor = new e(prizeImage);
        float prizeWidth = ScreenScale.screenHeight * 0.45f;
        float prizeHeight = prizeImage.s() * prizeWidth / prizeImage.r();
        badgeStack.e(prizeActor).a(prizeWidth).b(prizeHeight);

        // Reads the static PrizeScroller.itemHeight, which stays 0 until a PrizeScroller has been
        // constructed.
        e(badgeStack).b(PrizeScroller.itemHeight * 0.60f);

        Q();

        g.a_2 prizeLabelStyle = new g.a_2(DialogFactory.buttonFont, game.greenColor);
        // Twice the fee: coins 50 shows "Prize 100 Coins".
        e(new g("Prize " + coins * 2 + " Coins", prizeLabelStyle));

        Q();

        m colorStack = new m();
        this.e(colorStack);
        o prizeCoin = game.assetsPack.a("coin_two");
        float coinWidth = ScreenScale.screenHeight * 0.08f;
        float coinHeight = prizeCoin.s() * coinWidth / prizeCoin.r();
        e pCoin = new e(prizeCoin);
        colorStack.e(pCoin).a(coinWidth).b(coinHeight);
        g.a_2 labelStyle = new g.a_2(DialogFactory.buttonFont, game.goldColor);
        colorStack.e(new g("Entry Fee " + coins, labelStyle));
        o buttonTex = game.assetsPack.a("button_play");
        float btnWidth = ScreenScale.screenHeight * 0.15f;
        float btnHeight = buttonTex.s() * btnWidth / buttonTex.r();
        e pColor = new e(buttonTex);
        colorStack.e(pColor).a(btnWidth).b(btnHeight);
        this.coins = coins;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha)
    {
        baseWidth = v();
        baseHeight = f();

        // Horizontal distance from the resting position, relative to the item width
        offset = (t() - PADDING)/ baseWidth;

        scaledWidth = 1 * baseWidth;

        bgX = t() + (baseWidth - scaledWidth) / 2;

        badgeWidth = 1 * lockSize;
        badgeX = t() + (baseWidth - badgeWidth) / 2;

        // Items shrink the further they are from the resting position
        float r = 1.0f;
        // The factor is r = 1 - 0.6 * |offset|, and the card shrinks toward the centre. With
        // offset -0.5, r is 0.7 and bgX is t() + 0.3 * baseWidth; with offset 0.5, r is also 0.7
        // and bgX stays t().
        if(offset < 0)
        {
            r = 1.0f + offset * 0.6f;
            scaledWidth = r * baseWidth;

            bgX = t() + (baseWidth - scaledWidth);

            badgeWidth = r * lockSize;
            badgeX = t() + baseWidth - (scaledWidth + badgeWidth) / 2;
        }
        else if(offset > 0)
        {
            r = 1.0f - offset * 0.6f;
            scaledWidth = r * baseWidth;

            bgX = t();

            badgeWidth = r * lockSize;
            badgeX = t() + (scaledWidth - badgeWidth) / 2;
        }

        // Height scales by the same r and is centred vertically, and so is the lock.
        scaledHeight = r * baseHeight;
        bgY = u() + (baseHeight - scaledHeight) / 2;

        scaledLockHeight = r * lockHeight;
        lockY = u() + (baseHeight - scaledLockHeight) / 2;

        // The computed position and factor go to f, g and j before super.a draws the children.
        f(bgX);
        g(bgY);
        j(r);

        super.a(batch, parentAlpha);

        com.badlogic.gdx.graphics.b color = batch.c();
        batch.a(color.I, color.J, color.K, 1.0F);
        // The lock is drawn only for a disabled card, at the lock size scaled by r.
        if (!this.enabled) {
            batch.a(this.lockImage, this.badgeX, this.lockY, this.badgeWidth, this.scaledLockHeight);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Besides storing the flag that a() reads, this passes 0.47F when disabled and 1.0F when
        // enabled.
        this.a(this.enabled ? i.enabled : i.disabled);
        if(!this.enabled) {
            this.b(com.badlogic.gdx.f.a.a.a_2.a(0.47F));
        } else {
            this.b(com.badlogic.gdx.f.a.a.a_2.a(1.0F));
        }

    }
}
