/*
 * Shows a cross-promotion panel with a logo, a promo text and an OPEN button; the button calls
 * game.settings.openPromoGame() and then closes the dialog. The constructor stores the game and
 * GameAssets, then calls buildLayout once, which layers a body table and a close-button table in
 * one Stack so the close button is drawn above the body. The logo texture lives in static fields,
 * so every PromoDialog created during the same Gdx.app shares one Texture instead of loading its
 * own.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * The dialog promoting cross promotion
 */
public class PromoDialog extends BaseDialog {
    private BulbSmashGame game;
    private GameAssets assets;
    /**
     * Static, so it outlives any single dialog; nothing in this class passes it to a release call.
     */
    private static Texture logoTexture;
    /**
     * The Gdx.app that was current when logoTexture was loaded, compared in buildLayout to detect
     * a new application start.
     */
    private static Application logoApp;

    public PromoDialog(BulbSmashGame game) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.assets = GameAssets.getInstance();
        buildLayout();
    }

    @Override
    protected void a(Object object) {
        super.a(object);
        // The "back" result closes the dialog only when GameState.currencyCode matches exactly
        // "true" as a whole-string regex; for any other value the result reaches only super.a.
        if (GameState.currencyCode.matches("true")) if (object.equals("back")) a();
    }

    private void buildLayout() {
        // main dialog layer
        Table contentTable = N();

        Stack rootTable = new Stack();
        contentTable.e(rootTable);

        Table bodyTable = new Table();
        rootTable.e(bodyTable);
        // Both bodyTable and the background inside it are sized from screenHeight and screenWidth
        // fractions, so the layout scales with the screen and not with the textures.
        bodyTable.b(ScreenScale.screenHeight * 0.05f);

        // background banner image
        Table backgroundTable = new Table();
        bodyTable.e(backgroundTable);
        backgroundTable.T().U();
        backgroundTable.d(ScreenScale.screenHeight * 0.1f);
        backgroundTable.m(ScreenScale.screenHeight * 0.1f);
        backgroundTable.e(ScreenScale.screenHeight * 0.1f);

        // create background
        TextureRegionDrawable background = new TextureRegionDrawable(assets.dialogBackgrounds.get("small_dialog_background"));
        background.e(ScreenScale.screenHeight * 0.7f);
        background.f(ScreenScale.screenWidth * 0.7f);
        backgroundTable.a(background);

        // banner header text
        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.a = DialogFactory.titleFont;
        headerStyle.b = assets.cyanColor;
        Label headerText = new Label("Cricket Champ", headerStyle);
        backgroundTable.e(headerText);
        backgroundTable.Q();

        // hero image
        NinePatchDrawable whiteSrip = new NinePatchDrawable(new NinePatch(assets.assetsPack.a("rounded_rectangle_brown"), 25, 25, 25, 25));
        whiteSrip.f(10.0f);
        whiteSrip.e(10.0f);
        whiteSrip.b(10f * assets.baseScale);
        whiteSrip.a(10f * assets.baseScale);
        whiteSrip.c(10f * assets.baseScale);
        whiteSrip.d(10f * assets.baseScale);
        Table imageTable = new Table();
        imageTable.S().d(ScreenScale.screenHeight * 0.01f);
        backgroundTable.e(imageTable).g(ScreenScale.screenWidth * 0.07f).a().e();
        imageTable.a(whiteSrip);
        // The logo is loaded directly from its file path once per application start (a new start
        // has a new GL context) and shared by the dialogs of that start, not taken from GameAssets.
        if (logoTexture == null || logoApp != Gdx.app) {
            logoTexture = new Texture("textures/icon_logo.png");
            logoApp = Gdx.app;
        }
        Image logoImage = new Image(logoTexture);
        imageTable.e(logoImage).a(ScreenScale.screenHeight * 0.4f).b(ScreenScale.screenHeight * 0.4f);
        imageTable.Q();

        // promo description text
        Label.LabelStyle bodyStyle = new Label.LabelStyle();
        bodyStyle.a = DialogFactory.friendNameFont;
        bodyStyle.b = assets.whiteColor;
        String promoText = "Earn upto Rs. 100 in free.\n\n*Open our new Cricket Champ game in messenger and share on facebook.\n*Daily 200 Lucky players will get INR 100 in Bulb Smash wallet.";
        // GameState.isUpdated switches the whole text to the dollar wording; otherwise the rupee
        // wording is kept.
        if (GameState.isUpdated)
            promoText = "Earn upto $50 in free.\n\n*Open our new Cricket Champ game in messenger and share on facebook.\n*Daily 200 Lucky players will get $50 in Bulb Smash wallet.";
        Label bodyText = new Label(promoText, bodyStyle);
        bodyText.a(true);
        bodyText.a(Align.center);
        // Width is fixed at 65% of screenHeight, which bounds the wrapped promo text inside
        // imageTable.
        imageTable.e(bodyText).a(ScreenScale.screenHeight * 0.65f).g();
        imageTable.Q();

        // post button
        TextureAtlas.AtlasRegion buttonRegion = assets.assetsPack.a("button_blue_stroked");
        TextureRegionDrawable buttonDrawable = new TextureRegionDrawable(buttonRegion);
        buttonDrawable.f(10 * assets.baseScale);
        buttonDrawable.e(40 * assets.baseScale);
        buttonDrawable.a(10 * assets.baseScale);
        buttonDrawable.b(10 * assets.baseScale);
        buttonDrawable.d(10 * assets.baseScale);
        buttonDrawable.c(10 * assets.baseScale);

        // button style
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.m = DialogFactory.buttonFont;
        buttonStyle.n = assets.whiteColor;
        buttonStyle.a = buttonDrawable;
        final TextButton buttonOpen = new TextButton("OPEN", buttonStyle);
        imageTable.e(buttonOpen);

        // make button clickable
        buttonOpen.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);
                // bounce button on click
                buttonOpen.b(GameHelpers.createBounceUpAction());
                // openPromoGame runs before the dialog closes, so the hand-off starts even though
                // the dialog disappears right after.
                game.settings.openPromoGame();
                PromoDialog.this.a();
            }
        });

        //close dialog button
        Table buttonTable = new Table();
        buttonTable.U().X();

        ImageButton closeButton = new ImageButton(new TextureRegionDrawable(assets.assetsPack.a("button_circle_cross")));
        // The close button is forced to a square of 15% of screenHeight on each side, whatever the
        // region's own proportions.
        buttonTable.e(closeButton).a(ScreenScale.screenHeight * 0.15f).b(ScreenScale.screenHeight * 0.15f);
        // make close button clickable
        closeButton.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                // The haptic pulse fires before a() closes the dialog.
                GameHelpers.vibrateShort();
                PromoDialog.this.a();
            }
        });
        // Added after bodyTable, so the close button is drawn over the promo panel.
        rootTable.e(buttonTable);
    }
}
