/*
 * Shows a Rate Us dialog on a small dialog background, with a five-star image, a Submit button and
 * a close button, all laid out once by build() from the constructor. Submit stores true through
 * GamePrefs.setRateUsDialog, then asks game.settings.rateApp(); its listener never calls the
 * dialog's a(), so the dialog stays up afterwards. Only the close button's listener calls a().
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;

public class RateUsDialog extends BaseDialog {


    private BulbSmashGame game;


    public RateUsDialog(BulbSmashGame game) {
        super("", DialogFactory.createLabelStyle());

        this.game = game;
        // game is assigned before build(), because the Submit listener created there reads it when
        // tapped.
        build();

    }


    private void build() {
        GameAssets assets = GameAssets.getInstance();

        com.badlogic.gdx.f.a.b.m root = N();


        com.badlogic.gdx.f.a.b.l rootStack = new com.badlogic.gdx.f.a.b.l();
        root.e(rootStack);

        com.badlogic.gdx.f.a.b.m containerTable = new com.badlogic.gdx.f.a.b.m();

        containerTable.b(ScreenScale.screenHeight * 0.05f);
        rootStack.e(containerTable);

        com.badlogic.gdx.f.a.b.m backgroundTable = new com.badlogic.gdx.f.a.b.m();
        containerTable.e(backgroundTable);
        backgroundTable.T().U();


        backgroundTable.d(ScreenScale.screenHeight * 0.1f);
        backgroundTable.m(ScreenScale.screenHeight * 0.1f);
        backgroundTable.e(ScreenScale.screenHeight * 0.1f);


        // The background comes from the dialogBackgrounds map, not from assetsPack, and gets 0.7
        // of the screen height in e() and half the screen width in f().
        com.badlogic.gdx.f.a.c.n smallDialogDrawable = new com.badlogic.gdx.f.a.c.n(assets.dialogBackgrounds.get("small_dialog_background"));
        smallDialogDrawable.e(ScreenScale.screenHeight * 0.7f);
        smallDialogDrawable.f(ScreenScale.screenWidth * 0.5f);

        backgroundTable.a(smallDialogDrawable);


        com.badlogic.gdx.f.a.b.g.a_2 titleStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        titleStyle.a = DialogFactory.titleFont;

        com.badlogic.gdx.f.a.b.g title = new com.badlogic.gdx.f.a.b.g("Rate Us", titleStyle);
        backgroundTable.e(title);

        backgroundTable.Q();


        // The brown rounded rectangle gets 10 times baseScale on all four sides, so it scales with
        // baseScale, while f and e stay fixed at 10.
        com.badlogic.gdx.f.a.c.j rateUsBackground = new com.badlogic.gdx.f.a.c.j(new com.badlogic.gdx.graphics.g2d.f(assets.assetsPack.a("rounded_rectangle_brown"), 25, 25, 25, 25));

        rateUsBackground.f(10);
        rateUsBackground.e(10);

        rateUsBackground.b(assets.baseScale * 10);
        rateUsBackground.a(assets.baseScale * 10);
        rateUsBackground.c(assets.baseScale * 10);
        rateUsBackground.d(assets.baseScale * 10);


        com.badlogic.gdx.f.a.b.m gameNameContainer = new com.badlogic.gdx.f.a.b.m();
        gameNameContainer.S().d(ScreenScale.screenHeight * 0.01f);
        backgroundTable.e(gameNameContainer).g(ScreenScale.screenWidth * 0.07f).a().e();

        gameNameContainer.a(rateUsBackground);

        com.badlogic.gdx.graphics.g2d.o fiveStars = assets.assetsPack.a("five_stars");
        float fiveStarWidth = ScreenScale.screenHeight * 0.6f;
        // The stars are 60% of the screen height wide, with height from the s() / r() ratio; for
        // example, with screenHeight 720 the width is 432.
        float fiveStarHeight = fiveStarWidth * fiveStars.s() / fiveStars.r();

        gameNameContainer.e(new com.badlogic.gdx.f.a.b.e(fiveStars)).a(fiveStarWidth).b(fiveStarHeight).g();

        gameNameContainer.Q();


        com.badlogic.gdx.f.a.b.g.a_2 textStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        textStyle.a = DialogFactory.friendNameFont;
        textStyle.b = assets.whiteColor;
        com.badlogic.gdx.f.a.b.g gameName = new com.badlogic.gdx.f.a.b.g("Rate Us", textStyle);
        gameNameContainer.e(gameName);

        gameNameContainer.Q();

        com.badlogic.gdx.graphics.g2d.o buttonBackground = assets.assetsPack.a("button_blue_stroked");

        com.badlogic.gdx.f.a.c.n buttonDrawable = new com.badlogic.gdx.f.a.c.n(buttonBackground);

        // The button drawable uses 40 times baseScale in e() and 10 times baseScale for each of
        // the other calls.
        buttonDrawable.f(assets.baseScale * 10);
        buttonDrawable.e(40 * assets.baseScale);
        buttonDrawable.a(assets.baseScale * 10);
        buttonDrawable.b(assets.baseScale * 10);
        buttonDrawable.d(assets.baseScale * 10);
        buttonDrawable.c(assets.baseScale * 10);


        com.badlogic.gdx.f.a.b.o.a_2 buttonStyle = new com.badlogic.gdx.f.a.b.o.a_2();
        buttonStyle.m = DialogFactory.buttonFont;
        buttonStyle.a = buttonDrawable;
        com.badlogic.gdx.f.a.b.o submitButton = new com.badlogic.gdx.f.a.b.o("Submit", buttonStyle);
        gameNameContainer.e(submitButton);


        // submitButton can be used inside its own listener because the local variable is
        // effectively final.
        submitButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);

                // Each tap starts a new bounce action from GameHelpers on the button.
                submitButton.b(GameHelpers.createBounceUpAction());

                // The preference is written before rateApp is called.
                new GamePrefs().setRateUsDialog(true);

                game.settings.rateApp();


            }


        });


        com.badlogic.gdx.f.a.b.m closeButtonContainer = new com.badlogic.gdx.f.a.b.m();
        closeButtonContainer.U().X();


        com.badlogic.gdx.graphics.g2d.o closeButtonRegion = assets.assetsPack.a("button_circle_cross");
        com.badlogic.gdx.f.a.c.n closeButtonDrawable = new com.badlogic.gdx.f.a.c.n(closeButtonRegion);
        com.badlogic.gdx.f.a.b.f closeButton = new com.badlogic.gdx.f.a.b.f(closeButtonDrawable);
        // The close button is set to 15% of the screen height on both axes, rather than taking its
        // size from the region's ratio.
        closeButtonContainer.e(closeButton).a(ScreenScale.screenHeight * 0.15f).b(ScreenScale.screenHeight * 0.15f);


        closeButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Tapping close vibrates and then calls the dialog's a().
                GameHelpers.vibrateShort();

                RateUsDialog.this.a();
            }


        });

        rootStack.e(closeButtonContainer);


    }
}
