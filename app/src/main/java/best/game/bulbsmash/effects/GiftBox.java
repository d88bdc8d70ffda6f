/*
 * Builds a gift reveal made of a background layer and a root group that stacks a hidden reward row
 * (icon and amount), the box back, a ShineEffect, the box front and the cover. The calls are
 * expected in the order open, then reveal, with shake available before open. open starts an action
 * on the cover, arms the shine and shows the reward row. When the shine and star effects both
 * report c() afterwards, resetBox gives each box layer an action and shows the actor and group
 * passed to open. reveal moves the reward row, and once its action sequence ends, finish calls
 * collectReward on the GiftDialog.
 */
package best.game.bulbsmash.effects;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.AccountInfo;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.GiftDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.n;

public class GiftBox extends m {
    private m rewardGroup;
    private AccountInfo reward;
    private float size;
    private n atlas;
    private GiftLayer boxFront;
    private GiftLayer boxCover;
    private GiftLayer boxBack;
    private m root;
    private GiftLayer background;
    private boolean opened = false;
    private o parentActor;
    private m parentGroup;
    private GiftDialog callback;
    private GameAssets game;
    private float boxSize;
    private ShineEffect shine;


    public GiftBox(float size, com.badlogic.gdx.graphics.g2d.o iconRegion, AccountInfo reward, GiftDialog callback) {
        // The field keeps three times the parameter, while the background layer and the centre
        // point given to it use the parameter itself.
        this.size = 3.0f * size;
        this.boxSize = size;
        this.reward = reward;
        this.callback = callback;

        game = GameAssets.getInstance();

        atlas = game.assetsPack;
        background = new GiftLayer(atlas.a("gift_background"), size, size);
        c(background);
        root = new m();
        root.b(true);

        e(root).a(boxSize).b(boxSize);

        boxBack = new GiftLayer(atlas.a("gif_box_back"), boxSize, boxSize);
        shine = new ShineEffect();
        boxFront = new GiftLayer(atlas.a("gift_box_front"), boxSize, boxSize);
        boxCover = new GiftLayer(atlas.a("gift_box_cover"), boxSize, boxSize);

        com.badlogic.gdx.f.a.b.g.a_2 style = new com.badlogic.gdx.f.a.b.g.a_2();
        style.a = DialogFactory.bigFont;
        style.b = game.goldColor;
        // matches needs the whole type to be CASH; every other type keeps goldColor.
        if(reward.getType().matches("CASH")) {
            style.b = com.badlogic.gdx.graphics.b.c;
        }
        com.badlogic.gdx.f.a.b.g rewardLabel = new com.badlogic.gdx.f.a.b.g(reward.getAmount() + "", style);
        rewardGroup = new m();
        rewardGroup.b(true);
        // Example: baseScale 2 gives an icon width of 60, and a region with r() 80 and s() 40
        // gives a height of 30.
        float rewardIconSize = 30.0f * game.baseScale;
        float rewardIconHeight = rewardIconSize * iconRegion.s() / iconRegion.r();
        com.badlogic.gdx.f.a.b.e rewardIcon = new com.badlogic.gdx.f.a.b.e(iconRegion);

        rewardGroup.e(rewardIcon).a(rewardIconSize).b(rewardIconHeight);
        rewardGroup.e(rewardLabel).h(10.0f * game.baseScale);
        // This centres the row in the box: a boxSize of 200 and a row width of 80 give an x of 60.
        rewardGroup.f(boxSize / 2.0f - rewardGroup.v() / 2.0f);
        rewardGroup.g(boxSize / 2.0f - rewardGroup.f() / 2.0f);
        // The order of adding sets the stacking: the reward row lies under the box back, the shine
        // lies between back and front, and the cover lies on top.
        root.c(rewardGroup);
        // The row stays at c(false) until open switches it to c(true).
        rewardGroup.c(false);

        root.c(boxBack);

        root.c(shine);

        root.c(boxFront);
        root.c(boxCover);

        background.e(size / 2.0f, size / 2.0f);
        background.b(com.badlogic.gdx.f.a.a.a_2.a(-1, com.badlogic.gdx.f.a.a.a_2.a(5.0f, 0.5f, com.badlogic.gdx.math.f.a)));
        background.b(com.badlogic.gdx.f.a.a.a_2.d(1.0f, 1.0f, 0.0f));

        root.e(boxSize / 2.0f, boxSize / 2.0f);

        // The constructor's action uses +ScreenScale.screenWidth, and the action in shake uses
        // -ScreenScale.screenWidth.
        root.b(com.badlogic.gdx.f.a.a.a_2.b(0.0f, ScreenScale.screenWidth, 0.0f));
    }

    public void shake() {
        root.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(0.1f),
                com.badlogic.gdx.f.a.a.a_2.b(0.0f, -ScreenScale.screenWidth, 0.5f, com.badlogic.gdx.math.f.P),
                com.badlogic.gdx.f.a.a.a_2.a(-1, com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(0.1f, 0.1f, 0.5f, com.badlogic.gdx.math.f.a),
                        com.badlogic.gdx.f.a.a.a_2.d(-0.1f, -0.1f, 0.5f, com.badlogic.gdx.math.f.a)))));
    }

    public void open(final o actor, final m group) {
        // The opened flag makes later calls do nothing, so parentActor and parentGroup keep the
        // values from the first call.
        if (!opened) {
            root.k();
            GameHelpers.playSound(game.boxOpenSound, 0.5f);
            boxCover.b(com.badlogic.gdx.f.a.a.a_2.b(0.0f, 100.0f * game.baseScale, 0.5f, com.badlogic.gdx.math.f.G));
            // shine.stop arms resetBox, which runs only from ShineEffect's draw, so the
            // assignments of parentActor and parentGroup below are in place before it can run.
            shine.stop();
            rewardGroup.e(rewardGroup.v() / 2.0f, rewardGroup.f() / 2.0f);
            rewardGroup.c(true);
            rewardGroup.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(2.1f), com.badlogic.gdx.f.a.a.a_2.a(-1, com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(0.5f, 0.5f, 0.5f, com.badlogic.gdx.math.f.K), com.badlogic.gdx.f.a.a.a_2.d(-0.5f, -0.5f, 1.0f, com.badlogic.gdx.math.f.a)))));

            opened = true;
            this.parentActor = actor;
            this.parentGroup = group;
        }
    }

    public void reveal() {
        // The first coordinate comes from screenHeight·0.95 and the second from screenWidth·0.95,
        // and both are converted through root.a.
        com.badlogic.gdx.math.o messagePos = root.a(new com.badlogic.gdx.math.o(ScreenScale.screenHeight * 0.95f, ScreenScale.screenWidth * 0.95f));
        // finish runs only when the sequence reaches the Runnable, after both reward actions
        // placed before it.
        rewardGroup.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.a(messagePos.d, messagePos.e, 1.0f, com.badlogic.gdx.math.f.K), com.badlogic.gdx.f.a.a.a_2.c(0.0f, 0.0f, 1.0f, com.badlogic.gdx.math.f.K)), com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
            @Override
            public void run() {
                GiftBox.this.finish();
            }
        })));
    }

    /**
     * This relies on open having run first, because parentActor and parentGroup are only assigned
     * there.
     */
    private void resetBox() {
        boxBack.b(com.badlogic.gdx.f.a.a.a_2.b(1.0f));
        boxFront.b(com.badlogic.gdx.f.a.a.a_2.b(1.0f));
        boxCover.b(com.badlogic.gdx.f.a.a.a_2.b(1.0f));

        parentActor.c(true);
        parentGroup.c(true);
    }

    public void finish() {
        callback.collectReward();
    }

    /**
     * ShineEffect draws the shine and star effects at a fixed point of the box and, after stop,
     * triggers resetBox once both effects report c().
     */
    private class ShineEffect extends b_2 {
        private com.badlogic.gdx.math.o located;
        private g shineEffect;
        private g starEffect;
        private boolean playing;

        private ShineEffect() {
            // The point is relative to the actor's t() and u(): half the box width across and 60%
            // of the box size up.
            this.located = new com.badlogic.gdx.math.o(GiftBox.this.boxSize / 2.0f, GiftBox.this.boxSize * 0.6f);
            this.shineEffect = new g();
            this.shineEffect.a(Gdx.files.b("data/shine.p"), Gdx.files.b("img"));
            this.starEffect = new g();
            this.starEffect.a(Gdx.files.b("data/star.p"), Gdx.files.b("img"));
            this.shineEffect.b(GiftBox.this.game.baseScale);
            this.starEffect.b(GiftBox.this.game.baseScale);
            this.playing = false;
        }

        @Override
        public void a(b batch, float parentAlpha) {
            super.a(batch, parentAlpha);
            this.shineEffect.a(Gdx.graphics.e());
            this.starEffect.a(Gdx.graphics.e());
            this.shineEffect.a(t() + this.located.d, u() + this.located.e);
            this.starEffect.a(t() + this.located.d, u() + this.located.e);
            batch.b();
            batch.a();
            this.shineEffect.a(batch);
            this.starEffect.a(batch);
            batch.b();
            batch.a();
            // Once both effects have finished after being started, fade the box out
            if (this.shineEffect.c() && this.starEffect.c() && this.playing) {
                GiftBox.this.resetBox();
                // Clearing playing limits resetBox to one run per stop() call.
                this.playing = false;
            }
        }

        private void stop() {
            this.shineEffect.a();
            this.starEffect.a();
            this.playing = true;
        }
    }

    /**
     * GiftLayer draws one texture at a fixed width and height, multiplying the batch's L by the
     * actor's own L.
     */
    public static class GiftLayer extends b_2 {
        private float height;
        private com.badlogic.gdx.graphics.g2d.o texture;
        private float width;

        public GiftLayer(com.badlogic.gdx.graphics.g2d.o texture, float width, float height) {
            this.texture = texture;
            this.width = width;
            this.height = height;
        }

        @Override
        public void a(b batch, float parentAlpha) {
            super.a(batch, parentAlpha);
            com.badlogic.gdx.graphics.b c = batch.c();
            // The batch colour is read first so that it can be put back after drawing, which keeps
            // this layer's L from carrying into later draws.
            float alpha = c.L;
            batch.a(c.I, c.J, c.K, alpha * G().L);
            batch.a(this.texture, t(), u(), B(), C(), this.width, this.height, D(), E(), F());
            batch.a(c.I, c.J, c.K, alpha);
        }
    }
}
