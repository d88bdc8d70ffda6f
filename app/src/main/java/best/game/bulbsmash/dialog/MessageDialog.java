/*
 * A dialog with a title and a scrolling body of wrapped text lines, built once in the constructor.
 * messageTable stays a field, so addLine and addLines can add more text after construction, with
 * addLines numbering its entries from 1. The cross button calls a().
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.o;

public class MessageDialog extends BaseDialog{
    private g.a_2 labelStyle;
    private GameAssets resources = GameAssets.getInstance();
    private m messageTable;
    private String message;
    private String title;
    private String[] lines;
    public MessageDialog(String title, String message) {
        super("", DialogFactory.createLabelStyle());
        // message and title must be set before buildLayout, which reads both.
        this.message=message;
        this.title = title;
        buildLayout();
    }

    private void buildLayout() {
        // labelStyle has to exist before addLine is called further down, since every line label
        // uses it.
        labelStyle = new g.a_2();
        labelStyle.a = DialogFactory.buttonFont;
        labelStyle.b = resources.whiteColor;


        m root = N();


        o dialogBgRegion = resources.dialogBackgrounds.get("small_dialog_background");
        float dw = ScreenScale.screenHeight * 0.95f;
        // dw is 0.95 of the screen height, and dh follows the region's s()/r() ratio scaled by
        // 0.85. For example, screenHeight 800 gives dw 760, and s()/r() = 0.5 then gives 380 *
        // 0.85 = 323.
        float dh = dialogBgRegion.s() * dw / dialogBgRegion.r() * 0.85f;
        n dialogImage = new n(dialogBgRegion);
        dialogImage.f(dh);
        dialogImage.e(dw);
        l stack = new l();
        root.e(stack);
        //dialog
        m dialogTable = new m();
        dialogTable.a(dialogImage);
        dialogTable.c(0.01f * dh, 0.1f * dw, 0.1f * dh, 0.1f * dw);
        m dialogTable1 = new m();
        g.a_2 localTitleStyle = new g.a_2();
        localTitleStyle.a = DialogFactory.titleFont;
        localTitleStyle.b = resources.cyanColor;
        dialogTable1.e(new g(title, localTitleStyle)).f();
        dialogTable.e(dialogTable1).f();
        dialogTable.Q();

        m messageContainer = new m();
        com.badlogic.gdx.graphics.g2d.n.a_2 bgRegion = resources.assetsPack.a("rounded_rectangle_brown");
        // The nine-patch takes 15 from each side of rounded_rectangle_brown and is wrapped in j
        // twice.
        j patch = new j(new j(new com.badlogic.gdx.graphics.g2d.f(bgRegion, 15, 15, 15, 15)));

        patch.f(40);
        patch.f(40);
        messageContainer.a(patch);

        messageTable = new m();

        messageTable.U();

        // A null message adds no line, so the scroll pane starts out empty.
        if (message != null) {
            addLine(message);
        }

        if (lines != null) {
            addLines(lines);
        }

        // Scroll pane holding the message lines
        i scroll = new i(messageTable);
        scroll.b(true, false);

        // The container cell's values come from the background size: 0.10 dh, 0.8 dh and 0.82 dw.
        // With the numbers above these are about 32, 258 and 623.
        dialogTable.e(messageContainer).b().c().g(0.10f * dh).b(0.8f * dh).a(0.82f * dw);
        messageContainer.e(scroll).e().a().f(resources.baseScale * 4);


        //button back
        m buttonGroup2 = new m();
        buttonGroup2.U().X();

        o back = resources.assetsPack.a("button_circle_cross");
        com.badlogic.gdx.f.a.b.f backImage = new com.badlogic.gdx.f.a.b.f(new n(back));
        // The close button cell gets 0.15 of the screen height for both values, for example 120 on
        // an 800 screen.
        buttonGroup2.e(backImage).a(ScreenScale.screenHeight * 0.15f).b(ScreenScale.screenHeight * 0.15f);
        backImage.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {

                GameHelpers.vibrateShort();
                MessageDialog.this.a();
            }
        });


        m temp = new m();
        // dialogTable goes into temp with a value of 0.075 of the screen height, and buttonGroup2
        // is added to the stack after temp.
        temp.e(dialogTable).g(ScreenScale.screenHeight*0.075f);
        stack.e(temp);

        stack.e(buttonGroup2);

    }

    public void addLine(String line) {
        g text = new g(line, labelStyle);
        text.a(true);
        text.a(8);
        // Each line wraps at 0.72 of the screen height and gets 4 * baseScale through i().
        messageTable.e(text).a(ScreenScale.screenHeight * 0.72f).i(4 * resources.baseScale).i();
    }

    public void addLines(String[] lines) {
        for(int x=0;x<lines.length;x++){
            // Numbers start at 1 (x = 0 gives "1"). These lines wrap at 0.7 instead of 0.72, next
            // to the number cell, and an empty array adds nothing.
            messageTable.e(new g("" + (x+1), labelStyle)).j(2 * resources.baseScale);
            g text = new g(lines[x], labelStyle);
            text.a(true);
            text.a(8);
            messageTable.e(text).a(ScreenScale.screenHeight * 0.7f).i(4 * resources.baseScale).i();
        }

    }
}
