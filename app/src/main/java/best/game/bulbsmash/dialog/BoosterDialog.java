/*
 * Builds a full-screen purchase offer for one booster Product and sends the player down a payment
 * path. The constructor stores the game, the ResultDialog and the product, then buildLayout
 * assembles every widget once: a dimming overlay, then a Stack whose body holds the product art
 * inside a FlameInclinedEffect, the name, description, validity and duration lines, a price tag
 * and a BUY button, with a close button layered above. Both the back result and the close button
 * end in the overridden a(), which also stops the flame effect. The overlay texture built in
 * buildLayout is later released in j().
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.Product;
import best.game.bulbsmash.effects.FlameInclinedEffect;
import best.game.bulbsmash.font.FontBuilder;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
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
 * Dialog offering a booster pack for purchase.
 */
public class BoosterDialog extends Dialog {
    /**
     * Read by the BUY handler for game.settings and forwarded to PaymentDialog3.
     */
    private BulbSmashGame game;
    /**
     * Only forwarded to PaymentDialog3; this class never calls it.
     */
    private ResultDialog screen;
    private GameAssets assets;
    private TextureAtlas atlas;
    /**
     * Source of every product-specific value: the image key chosen from its id, the quantity,
     * name, description, validity, duration, currency and price, and the product handed to both
     * purchase paths.
     */
    private Product booster;

    /**
     * Assigned in buildLayout; a() checks it for null before calling stop().
     */
    private FlameInclinedEffect bulbWidget;
    /**
     * Comes from the shared GameAssets texture map, so j() leaves it alone and passes only
     * overlayTexture to d().
     */
    private Texture backgroundTexture;
    /**
     * Built in buildLayout from a Pixmap and owned by this dialog, unlike backgroundTexture.
     */
    private Texture overlayTexture;

    /**
     * assets and atlas must be assigned before buildLayout runs, because buildLayout reads both.
     */
    public BoosterDialog(BulbSmashGame game, ResultDialog screen, Product booster) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.screen = screen;
        this.assets = GameAssets.getInstance();
        this.atlas = assets.assetsPack;
        this.booster = booster;
        buildLayout();
    }

    @Override
    public float c() {
        // force dialog width
        return ScreenScale.screenHeight;
    }

    @Override
    public float d() {
        // force dialog height
        return ScreenScale.screenWidth;
    }

    /**
     * Only the "back" result registered in buildLayout adds the extra call to a(); any other
     * result object only reaches super.a.
     */
    @Override
    protected void a(Object object) {
        super.a(object);
        if (object.equals("back")) a();
    }

    @Override
    public void a() {
        // hide the dialog and stop the flame effect.
        super.a();
        if (bulbWidget != null) bulbWidget.stop();
    }

    @Override
    public boolean j() {
        // The overlay is disposed when the dialog leaves the stage, after the hide fade-out.
        if (overlayTexture != null) overlayTexture.d();
        return super.j();
    }

    /**
     * Runs once from the constructor, so every widget, style and listener is created a single time
     * per dialog.
     */
    private void buildLayout() {
        // handle system back key and exit dialog
        a(4, "back");

        // transparent full screen layer
        Pixmap pixmap = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        // The Texture is created from the pixmap before pixmap.d() is called, and the drawable
        // keeps only the texture, which is why overlayTexture is tracked for j().
        pixmap.a(0, 0, 0, 0.8f);
        pixmap.a();
        overlayTexture = new Texture(pixmap);
        TextureRegionDrawable overlayDrawable = new TextureRegionDrawable(new TextureRegion(overlayTexture));
        pixmap.d();
        a(overlayDrawable);

        // main dialog layer
        Table contentTable = N();

        // The Stack layers bodyTable and, added last at the end of this method, buttonTable, so
        // the close button is drawn over the body.
        Stack rootTable = new Stack();
        contentTable.e(rootTable);

        Table bodyTable = new Table();
        rootTable.e(bodyTable);

        // background banner image
        Table backgroundTable = new Table();
        backgroundTable.T().U();
        bodyTable.e(backgroundTable).f(15 * assets.baseScale);

        // create background
        backgroundTexture = assets.textures.get("background_ads");
        // Keeps the background's proportions at 90% of screenHeight: with screenHeight 800, f()
        // 300 and e() 600, width is 720 and height is 720 × 300 / 600 = 360.
        float width = ScreenScale.screenHeight * 0.9f;
        float height = (backgroundTexture.f() * width) / backgroundTexture.e();
        // As a NinePatch, the 20-pixel border on each side keeps its size while the middle
        // stretches to the computed width and height.
        NinePatchDrawable background = new NinePatchDrawable(new NinePatch(backgroundTexture, 20, 20, 20, 20));
        background.f(height);
        background.e(width);
        background.a(5f);
        background.b(5f);
        background.c(5f);
        background.d(5f);
        backgroundTable.a(background);

        // product specific images
        String image = "booster_one";
        // String.matches needs the whole id to match, so only these exact ids switch the image,
        // and any other id keeps the "booster_one" default; when ids repeat, the last matching
        // test wins.
        if (booster.getProductId().matches("BOOSTER_APJ001")) image = "booster_one";
        if (booster.getProductId().matches("BOOSTER_APJ003")) image = "booster_two";
        if (booster.getProductId().matches("BOOSTER_APJ007")) image = "booster_three";

        // product header info
        Stack headerTable = new Stack();

        Table lableTable = new Table();
        headerTable.e(lableTable);
        // Goes in the first and third slots and doubled in the second and fourth: with
        // screenHeight 720 that is 72 and 144.
        float headerPadding = ScreenScale.screenHeight * 0.1f;
        lableTable.c(headerPadding, 2 * headerPadding, headerPadding, 2 * headerPadding);
        // headerTable stacks labelTable2 over lableTable, so the quantity row is drawn on top of
        // the flaming booster image.
        backgroundTable.e(headerTable).i();

        // booster quantity
        Table labelTable2 = new Table();
        labelTable2.U().V();
        labelTable2.c(10 * assets.baseScale, 10 * assets.baseScale, 0, 0);

        Label.LabelStyle style = new Label.LabelStyle();
        style.a = FontBuilder.getFont("profileName");
        style.b = assets.goldColor;
        // Reads, for example, "3 x" and is followed by the bulb image, so the row shows the
        // quantity of bulbs.
        Label label = new Label(booster.getQuantity() + " x", style);
        labelTable2.e(label);

        TextureRegion bulbRegion = assets.assetsPack.a("bulb");
        float width2 = 25 * assets.baseScale;
        // The height follows the region's s()/r() ratio: with width2 25 × baseScale, a region
        // whose s() is twice its r() gets height2 of 50 × baseScale.
        float height2 = (bulbRegion.s() * width2) / bulbRegion.r();
        Image bulbImage2 = new Image(bulbRegion);
        bulbImage2.e(width2 / 2, height2 / 2);
        labelTable2.e(bulbImage2).a(width2).b(height2);
        headerTable.e(labelTable2);

        // booster image with flame effect
        TextureRegion boosterRegion = atlas.a(image);
        float width3 = ScreenScale.screenHeight * 0.4f;
        float height3 = (boosterRegion.s() * width3) / boosterRegion.r();
        // boosterRegion is also captured by the BUY listener and passed to PaymentDialog3.
        bulbWidget = new FlameInclinedEffect(boosterRegion, 2.5f);
        lableTable.e(bulbWidget).a(width3).b(height3);

        // title text
        Label.LabelStyle priceStyle = new Label.LabelStyle();
        priceStyle.a = DialogFactory.iconFont;
        priceStyle.b = assets.whiteColor;
        Label priceText = new Label(booster.getName(), priceStyle);
        backgroundTable.e(priceText).a(5 * assets.baseScale, 0, 10 * assets.baseScale, 0).i();

        // description text
        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.a = DialogFactory.buttonFont;
        headerStyle.b = assets.cyanColor;
        Label headerText = new Label(booster.getDescription(), headerStyle);
        headerText.a(Align.center);
        headerText.a(true);
        backgroundTable.e(headerText).a(ScreenScale.screenHeight * 0.80f).i();

        // footer text style
        Label.LabelStyle nameStyle = new Label.LabelStyle();
        nameStyle.a = FontBuilder.getFont("profileName");
        nameStyle.b = assets.whiteColor;
        float defPadding = 4 * assets.baseScale;

        Label.LabelStyle validityStyle = new Label.LabelStyle();
        validityStyle.a = DialogFactory.buttonFont;
        validityStyle.b = assets.cyanColor;

        // product validity text
        Table nonTable = new Table();
        Image nonIcon = new Image(atlas.a("icon_validity"));
        float nonWidth = 15 * assets.baseScale;
        float nonHeight = 15 * assets.baseScale;
        nonTable.e(nonIcon).a(nonWidth).b(nonHeight);
        Label.LabelStyle nonStyle = new Label.LabelStyle();
        nonStyle.a = DialogFactory.rankFont;
        nonStyle.b = assets.whiteColor;
        int validity = booster.getValidityDays();
        // Values of 1 or less use the singular: 0 gives "Validity:0 day", 1 gives "Validity:1 day"
        // and 7 gives "Validity:7 days".
        String validityStr = validity <= 1 ? validity + " day" : validity + " days";
        Label nameText2 = new Label("Validity:" + validityStr, nonStyle);
        nonTable.e(nameText2).h(defPadding);

        // product time text
        Table timeTable = new Table();
        Image timeIcon = new Image(atlas.a("icon_timer"));
        float timeWidth = 15 * assets.baseScale;
        float timeHeight = 15 * assets.baseScale;
        timeTable.e(timeIcon).a(timeWidth).b(timeHeight);
        // Integer division drops partial minutes: 90 seconds shows "Time:1 Mins" and 45 seconds
        // shows "Time:0 Mins".
        int timeValue = booster.getDurationSeconds() / 60;
        Label timeText = new Label("Time:" + timeValue + " Mins", nonStyle);
        timeTable.e(timeText).h(defPadding);

        // make text table
        Table nameTable = new Table();
        nameTable.e(nonTable).f();
        nameTable.e(timeTable).f();
        backgroundTable.e(nameTable).f().b().i();

        // Product price tag
        TextureRegionDrawable moneyBackground = new TextureRegionDrawable(atlas.a("green_background"));
        moneyBackground.f(5f);
        moneyBackground.e(10f);
        moneyBackground.a(12 * assets.baseScale);
        moneyBackground.b(12 * assets.baseScale);
        moneyBackground.c(8 * assets.baseScale);
        moneyBackground.d(8 * assets.baseScale);

        Label.LabelStyle rupeesStyle = new Label.LabelStyle();
        rupeesStyle.a = DialogFactory.buttonFont;
        rupeesStyle.b = assets.whiteColor;

        Label.LabelStyle dollarStyle = new Label.LabelStyle();
        dollarStyle.a = DialogFactory.buttonFont;
        dollarStyle.b = assets.whiteColor;
        dollarStyle.c = moneyBackground;

        Table priceTag = new Table();
        priceTag.U().X();
        // Only a currency of exactly "RUPEE" gets the rupee image followed by the bare price. Any
        // other currency gets a "$ " prefix, for example "$ 0.99". Both branches carry
        // moneyBackground, one through priceTable.a and the other through dollarStyle.c.
        if (booster.getCurrency().matches("RUPEE")) {
            Table priceTable = new Table();
            priceTable.a(moneyBackground);

            TextureRegion rupeesRegion = atlas.a("rupee_symbol");
            float rameiWidth = 12 * assets.baseScale;
            float rupeeHeight = (rupeesRegion.s() * rameiWidth) / rupeesRegion.r();
            Image rupeeSymbol = new Image(rupeesRegion);
            priceTable.e(rupeeSymbol).a(rameiWidth).b(rupeeHeight);

            Label priceLabel = new Label("" + booster.getPrice(), rupeesStyle);
            priceTable.e(priceLabel);
            priceTag.e(priceTable);
        } else {
            Label priceLabel = new Label("$ " + booster.getPrice(), dollarStyle);
            priceTag.e(priceLabel);
        }

        backgroundTable.e(priceTag).g().i();

        // booster details footer
        Label footer = new Label("Fun Unlimited\nEarn Unlimited", nameStyle);
        footer.a(Align.center);
        footer.a(true);
        backgroundTable.e(footer).a(ScreenScale.screenHeight * 0.88f).g().i();

        TextureRegionDrawable buyBackground = new TextureRegionDrawable(atlas.a("button_rounded_yellow"));
        buyBackground.f(10f);
        buyBackground.e(10f);
        buyBackground.a(25 * assets.baseScale);
        buyBackground.b(25 * assets.baseScale);
        buyBackground.c(10 * assets.baseScale);
        buyBackground.d(10 * assets.baseScale);

        final TextButton.TextButtonStyle buyStyle = new TextButton.TextButtonStyle();
        buyStyle.m = DialogFactory.iconFont;
        buyStyle.n = assets.whiteColor;
        buyStyle.a = buyBackground;

        final TextButton buyButton = new TextButton("BUY", buyStyle);
        backgroundTable.e(buyButton).i(10 * assets.baseScale);

        // payment option click
        buyButton.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);
                buyButton.b(GameHelpers.createBounceUpAction());
                // When GameState.isRated is true, a PaymentDialog3 is created with source "HOME"
                // and shown on this dialog's n(). Otherwise the purchase goes straight to
                // purchaseWithGooglePlay.
                if (GameState.isRated) {
                    // let the player pick a payment option
                    new PaymentDialog3(game, screen, boosterRegion, booster, "HOME").show(BoosterDialog.this.n());
                } else {
                    // The "HOME" purchase source is stored before the purchase starts, so it is
                    // already recorded when purchaseWithGooglePlay runs.
                    new GamePrefs().setPurchaseSource("HOME");
                    game.settings.purchaseWithGooglePlay(booster);
                }
            }
        });

        //close dialog button
        Table buttonTable = new Table();
        buttonTable.U().X();

        TextureRegion circleCrossRegion = atlas.a("button_circle_cross");
        float buttonWidth = 40 * assets.baseScale;
        float buttonHeight = (circleCrossRegion.s() * buttonWidth) / circleCrossRegion.r();
        ImageButton closeButton = new ImageButton(new TextureRegionDrawable(circleCrossRegion));
        // make close button clickable
        closeButton.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);
                GameHelpers.vibrateShort();
                // Goes through the overridden a(), so closing this way also stops bulbWidget.
                BoosterDialog.this.a();
            }
        });
        buttonTable.e(closeButton).a(buttonWidth).b(buttonHeight);
        // Added after bodyTable, so it sits on the top layer of the Stack.
        rootTable.e(buttonTable);
    }
}
