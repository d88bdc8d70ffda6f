/*
 * Builds a confirmation asking whether to leave the game, with YES and NO buttons on a rounded
 * panel over a coloured backdrop. All layout is done once, in buildLayout, which the constructor
 * calls; fonts, backgrounds and button images come from DialogFactory. Each button runs a bounce
 * action on itself, passes "true" or "false" to the dialog's a(String), and then calls a().
 */
package best.game.bulbsmash.ui;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.league.MultiGameScreen;
import best.game.bulbsmash.dialog.DialogFactory;

import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.graphics.g2d.n;

public class LeaveGameDialog extends com.badlogic.gdx.f.a.b.d {
    private MultiGameScreen controller;
    private n dialogAtlas;
    private n uiAtlas;

    public LeaveGameDialog(MultiGameScreen parent) {
        super("", DialogFactory.createLabelStyle());

        controller = parent;
        GameAssets assets = GameAssets.getInstance();
        uiAtlas = assets.pageAtlas;
        dialogAtlas = assets.brickAtlas;
        buildLayout();
    }

    private void buildLayout() {
        a(DialogFactory.createColoredBox("000000cc"));

        // All spacing is a multiple of gap, which scales with baseScale; with baseScale 2 gap is
        // 10, so the gap * 3 and gap * 5 spacings become 30 and 50.
        final float gap = GameAssets.getInstance().baseScale * 5;

        m table = N();
        final m container = new m();
        table.e(container);
        container.a(DialogFactory.createRoundedBackground());
        container.b(gap * 3);

        com.badlogic.gdx.f.a.b.g.a_2 style = new com.badlogic.gdx.f.a.b.g.a_2();
        style.a = DialogFactory.buttonFont;

        com.badlogic.gdx.f.a.b.g message = new com.badlogic.gdx.f.a.b.g("Do you really want to leave game?", style);
        message.a(1);
        message.a(true);
        // The message cell gets 0.6 × screenHeight, for example 648 on a screen 1080 high, which
        // ties the text area to the screen rather than to the message.
        container.e(message)
                .a(ScreenScale.screenHeight * 0.6f)
                .a(gap * 0, gap * 2, gap * 5, gap * 2)
                .b(2);
        container.Q();

        // Each button has a normal and a pressed circle image built from hex colour strings, and
        // uses buttonFont like the message.
        com.badlogic.gdx.f.a.c.n leaveImage = DialogFactory.createCircleImage("f47900");
        com.badlogic.gdx.f.a.c.n leavePressedImage = DialogFactory.createCircleImage("964a00");
        o.a_2 leaveStyle = new o.a_2();
        leaveStyle.m = DialogFactory.buttonFont;
        leaveStyle.a = leaveImage;
        leaveStyle.b = leavePressedImage;

        final o leaveButton = new o("YES", leaveStyle);
        container.e(leaveButton).a(8);

        o.a_2 cancelStyle = new o.a_2();
        cancelStyle.m = DialogFactory.buttonFont;
        cancelStyle.a = DialogFactory.createCircleImage("00b544");
        cancelStyle.b = DialogFactory.createCircleImage("007e2f");
        // This is read from the YES button after it has been added and is handed to the NO
        // button's cell, so NO takes its size from YES.
        final float buttonWidth = leaveButton.v();
        final o cancelButton = new o("NO", cancelStyle);
        container.e(cancelButton)
                .a(16)
                .a(buttonWidth)
                .b();

        leaveButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                // YES and NO differ only in the string they pass to a: "true" here and "false" for
                // NO.
                leaveButton.b(GameHelpers.createBounceUpAction());
                LeaveGameDialog.this.a("true");
                LeaveGameDialog.this.a();
            }
        });

        cancelButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                cancelButton.b(GameHelpers.createBounceUpAction());
                LeaveGameDialog.this.a("false");
                LeaveGameDialog.this.a();
            }
        });
    }
}
