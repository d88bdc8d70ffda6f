/*
 * Shows a message string wrapped inside a brown rounded nine-patch panel, and reports the full
 * screen size from both size overrides. When a(h) is called with a stage, it first runs the
 * superclass step and then attaches a sequence to the popup: a d(3.0f) step, then a Runnable that
 * calls the popup's own a().
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.h;

public class MessagePopup extends d {

    public MessagePopup(String message) {
        super("", DialogFactory.createLabelStyle());
        final GameAssets gameAssets = GameAssets.getInstance();
        l();
        m root = N();
        root.W();

        m panel = new m();
        // The region gets 25-unit borders on every side. The four b/a/c/d values scale with
        // baseScale (baseScale 2 gives 20 each), while f and e stay at a fixed 10f.
        j patchDrawable = new j(new com.badlogic.gdx.graphics.g2d.f(gameAssets.assetsPack.a("rounded_rectangle_brown"), 25,25,25,25));
        patchDrawable.f(10f);
        patchDrawable.e(10f);
        patchDrawable.b(10f * gameAssets.baseScale);
        patchDrawable.a(10f * gameAssets.baseScale);
        patchDrawable.c(10f * gameAssets.baseScale);
        patchDrawable.d(10f * gameAssets.baseScale);

        panel.a(patchDrawable);

        com.badlogic.gdx.f.a.b.g.a_2 messageStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        messageStyle.a = DialogFactory.friendNameFont;

        g messageText = new g(message, messageStyle);
        messageText.a(1);
        messageText.a(true);
        // The message cell is passed screenHeight*0.7f, so a 1000-unit-tall screen gives 700.
        panel.e(messageText).a(ScreenScale.screenHeight*0.7f);

       root.e(panel);
    }

    @Override
    public d a(h stage) {
        // The superclass result is returned unchanged; the delayed a() sequence is attached only
        // after that call.
        d dialog = super.a(stage);

        b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(3.0f), com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
            @Override
            public void run() {
                a();
            }
        })));
        return dialog;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }

    @Override
    public float c() {
        return ScreenScale.screenHeight;
    }
}
