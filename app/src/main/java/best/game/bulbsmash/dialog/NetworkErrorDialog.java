/*
 * A dialog built once in the constructor, showing a "Network Error" title, a two-line message and
 * an OK button over a semi-transparent dark backdrop. Like BoosterDialog2, c() and d() return the
 * screen height and width. Clicking OK runs the base listener's a() and then the dialog's own a().
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.f.a.c.n;

public class NetworkErrorDialog extends BaseDialog {
    public NetworkErrorDialog() {
        super("",DialogFactory.createLabelStyle());
        buildLayout();
    }
    @Override
    public float c() {
        return ScreenScale.screenHeight;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }

    private void buildLayout() {
        // The colour "000000cc" is black with alpha cc.
        a( DialogFactory.createColoredBox("000000cc"));

        // PADDING is 5 * baseScale, so baseScale 2 gives 10. The message cell uses twice that.
        float PADDING = 5f * GameAssets.getInstance().baseScale;
        m root = N();
        m dialogBox = new m();
        root.e(dialogBox);
        dialogBox.a(DialogFactory.createRoundedBackground());
        dialogBox.b(PADDING);

        // Title
        g.a_2 titleStyle = new g.a_2();
        titleStyle.a = DialogFactory.titleFont;
        titleStyle.b = com.badlogic.gdx.graphics.b.a("00e4ff");
        dialogBox.e(new g("Network Error", titleStyle)).f(PADDING);
        dialogBox.Q();

        // Info
        g.a_2 msgStyle = new g.a_2();
        msgStyle.a = DialogFactory.friendNameFont;

        // The "\n" forces a break between the two sentences, and wrapping within the 0.7
        // screen-height width can add further breaks.
        g msg = new g("Not Connected to internet.\nPlease connect to internet and try again", msgStyle);
        msg.a(1);
        msg.a(true);
        dialogBox.e(msg).a(ScreenScale.screenHeight*0.7f).f(PADDING * 2);
        dialogBox.Q();

        // OK Button
        n okUp = DialogFactory.createCircleImage("00aeda");
        n okDown = DialogFactory.createCircleImage("008bae");

        o.a_2 okStyle = new o.a_2();
        okStyle.m = DialogFactory.buttonFont;
        okStyle.n = com.badlogic.gdx.graphics.b.a("ffffff");
        okStyle.a = okUp;
        okStyle.b = okDown;

        o ok = new o("OK", okStyle);
        dialogBox.e(ok);
        ok.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {

                super.a(event, x, y);
                NetworkErrorDialog.this.a();
            }
        });


    }
}
