/*
 * Builds a scrollable shop dialog that turns each product into a tappable card and sends a tap
 * down one of two purchase paths. Each constructor stores the game, the parent dialog, the product
 * list, the source and an optional title, then calls buildLayout. buildLayout loads icons,
 * drawables and label styles, then asks one create*Card method per product category for a card.
 * Each card's click listener reads the global flags GameState.isRated and GameState.isUpdated. It
 * then either opens a PaymentDialog3 or saves the source and starts a Google Play purchase.
 * Whether a title was given decides the discount banner, the wallet icon in the payment row and
 * the isFirst flag passed to PaymentDialog3.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.model.Product;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * Shop dialog listing the purchasable products as cards, with the available payment options.
 */
public class ShopDialog2 extends BaseDialog {
    /**
     * Card icons, loaded by buildLayout before any card is built. The recovery and blaster icons
     * come from assets.gamePack and the other three from gameAtlas. Each one is also the image
     * handed to PaymentDialog3 when its card is tapped; the booster card loads its own image for
     * that instead.
     */
    private TextureRegion recoverybulbIcon;
    private TextureRegion blasterIcon;
    private TextureRegion coinIcon;
    private TextureRegion removeAdsIcon;
    private TextureRegion multiplayerBoosterIcon;

    /**
     * Drawables shared by every card built in one layout pass. background sits behind each rupee
     * price and is also the dollar style's background, darkBox fills each card's content table,
     * and bannerImage is behind every booster multiplier.
     */
    private TextureRegionDrawable background;
    private NinePatchDrawable darkBox;
    private NinePatchDrawable lightBox;
    private TextureRegionDrawable bannerImage;

    /**
     * game gives access to settings, which holds the pending SKU and starts Google Play purchases;
     * parentDialog is only passed on to PaymentDialog3.
     */
    private BulbSmashGame game;
    private ResultDialog parentDialog;

    /**
     * products is walked once, during buildLayout. source is written to GamePrefs before a Google
     * Play purchase and passed on to every PaymentDialog3.
     */
    private Array<Product> products;
    private String source;

    private GameAssets assets;
    private TextureAtlas gameAtlas;
    /**
     * Stays null when the four-argument constructor is used. A null title makes isFirst true in
     * every payment dialog, lets the wallet icon into the payment row and clears the pending SKU;
     * a non-null title becomes the discount banner text.
     */
    private String topTitle;

    // ========== Constructors ==========

    public ShopDialog2(BulbSmashGame game, ResultDialog parent, Array<Product> products, String source) {
        super("", DialogFactory.createLabelStyle());
        // Every field buildLayout reads (game, products, source, assets, gameAtlas) is set before
        // it runs. This constructor leaves topTitle null.
        this.game = game;
        this.parentDialog = parent;
        this.products = products;
        this.source = source;
        assets = GameAssets.getInstance();
        gameAtlas = assets.assetsPack;
        buildLayout();
    }

    public ShopDialog2(BulbSmashGame game, ResultDialog parent, Array<Product> products, String source, String title) {
        // Same as the four-argument constructor, except that title is stored before buildLayout
        // runs, because buildLayout reads topTitle to choose the banner, the wallet icon and
        // whether to clear the pending SKU.
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.parentDialog = parent;
        this.products = products;
        this.source = source;
        assets = GameAssets.getInstance();
        gameAtlas = assets.assetsPack;
        topTitle = title;
        buildLayout();
    }

    /**
     * Builds the whole dialog in one pass: icons, drawables and styles first, then the card list
     * from products, the payment row, and finally the optional discount banner and the close
     * button layered over the content. The styles and icon fields must be assigned before the
     * product loop, because every create*Card method reads them.
     */
    private void buildLayout() {
        // Two atlases are used: gameAtlas for most art, and assets.gamePack for the recovery and
        // blaster icons only.
        coinIcon = gameAtlas.a("coins_stack_two");
        recoverybulbIcon = assets.gamePack.a("bulb_recovery");
        blasterIcon = assets.gamePack.a("blaster");
        removeAdsIcon = gameAtlas.a("icon_shop_ads");
        multiplayerBoosterIcon = gameAtlas.a("active_mbooster");

        // One bannerImage drawable is built here and reused behind the multiplier of every booster
        // card.
        TextureAtlas.AtlasRegion banner = gameAtlas.a("banner_blue");
        bannerImage = new TextureRegionDrawable(banner);
        bannerImage.f(10.0F);
        bannerImage.e(10.0F);
        lightBox = DialogFactory.createRoundedPatch(10, "02485c");
        lightBox.a(0.0F);
        lightBox.c(0.0F);
        lightBox.d(0.0F);
        // darkBox is built from a hex colour string and becomes the fill of each card's content
        // table.
        darkBox = DialogFactory.createRoundedPatch(10, "01242e");
        darkBox.a(0.0F);
        darkBox.d(0.0F);
        darkBox.c(0.0F);

        // The last four values set on background scale with assets.scale; at a scale of 1.5 they
        // are 12, 12, 9 and 9.
        background = new TextureRegionDrawable(gameAtlas.a("green_background"));
        background.f(5.0F);
        background.e(10.0F);
        background.a(8.0F * assets.scale);
        background.b(8.0F * assets.scale);
        background.c(6.0F * assets.scale);
        background.d(6.0F * assets.scale);

        // ========== DEFINE STYLES ==========

        // Product title style
        valueStyle = new Label.LabelStyle();
        valueStyle.a = DialogFactory.buttonFont;
        valueStyle.b = assets.cyanColor;

        // Caption text style (e.g., "Time", "Validity")
        captionStyle = new Label.LabelStyle();
        captionStyle.a = DialogFactory.friendNameFont;
        captionStyle.b = assets.whiteColor;

        // Highlight text style (e.g., "6 Months")
        highlightStyle = new Label.LabelStyle();
        highlightStyle.a = DialogFactory.buttonFont;
        highlightStyle.b = assets.whiteColor;

        // Rupee price text style
        coinStyle = new Label.LabelStyle();
        coinStyle.a = DialogFactory.buttonFont;
        coinStyle.b = assets.whiteColor;

        // Dollar price text style
        dollarStyle = new Label.LabelStyle();
        dollarStyle.a = DialogFactory.buttonFont;
        dollarStyle.b = assets.whiteColor;
        // Dollar prices use the same background drawable as the rupee price tables, so both
        // currencies get a tag on the same art.
        dollarStyle.c = background;

        titleStyle = new Label.LabelStyle();
        titleStyle.a = DialogFactory.titleFont;
        titleStyle.b = Color.c;

        // The gold region is sliced with 10-pixel borders on all four sides, so the offer label's
        // background can stretch around text of any length.
        TextureAtlas.AtlasRegion goldRegion = gameAtlas.a("background_gold");
        NinePatch goldPatch = new NinePatch(goldRegion, 10, 10, 10, 10);
        NinePatchDrawable goldBackground = new NinePatchDrawable(goldPatch);

        goldStyle = new Label.LabelStyle();
        goldStyle.a = DialogFactory.friendNameFont;
        goldStyle.b = Color.c;
        goldStyle.c = goldBackground;

        // ========== BUILD LAYOUT ==========

        Table root = N();

        // Stack so the close button and discount banner lie over the content
        Stack rootStack = new Stack();
        root.e(rootStack);

        // Content table
        Table content = new Table();
        rootStack.e(content);

        // Products container
        Table productsPanel = new Table();
        content.e(productsPanel).f(assets.scale * 10.0F);

        // The grey panel art is sliced with 20-pixel borders. The value taken from
        // ScreenScale.WIDTH is 90% of it, 648 for a width of 720.
        NinePatchDrawable tileStrip = new NinePatchDrawable(new NinePatch(gameAtlas.a("rounded_grey_background"),
                20, 20, 20, 20));
        tileStrip.f(50.0F);
        tileStrip.e(ScreenScale.WIDTH * 0.9F);
        tileStrip.a(5.0F);
        tileStrip.b(5.0F);
        tileStrip.c(5.0F);
        tileStrip.d(5.0F);
        productsPanel.b(10.0F);
        productsPanel.a(tileStrip);

        Label.LabelStyle shopTitleStyle = new Label.LabelStyle();
        shopTitleStyle.a = DialogFactory.titleFont;
        shopTitleStyle.b = assets.cyanColor;
        // The Shop heading uses the title font in cyan, and its spacing value is 20 scale units,
        // 30 at a scale of 1.5.
        productsPanel.e(new Label("Shop", shopTitleStyle)).f(20.0F * assets.scale).i();

        // Product cards inside a scroll pane
        Table cardList = new Table();
        cardList.T().U();
        TextureRegionDrawable listBackground = DialogFactory.createColoredBox("02485c");
        listBackground.f(10.0F);
        listBackground.e(10.0F);
        ScrollPane scrollPane = new ScrollPane(cardList);
        scrollPane.b(true, false);
        // Cards follow the order of products. The six checks are separate ifs, so a later match
        // would overwrite card, but with whole-string matching and six different category names at
        // most one can match.
        for (Product product : products) {
            Stack card = null;

            // Categories are compared with String.matches, which must match the whole string. So
            // "MULTIPLAYER_BOOSTER" never takes the "BOOSTER" branch. A category that matches none
            // of the six leaves card null, and that product gets no card. A null category throws
            // here.
            if (product.getCategory().matches("COINS")) {
                card = createCoinsCard(product);
            }

            if (product.getCategory().matches("GAME BLASTER")) {
                card = createBlasterCard(product);
            }

            if (product.getCategory().matches("BULB RECOVERY")) {
                card = createRecoveryCard(product);
            }

            if (product.getCategory().matches("BOOSTER")) {
                card = createBoosterCard(product);
            }

            if (product.getCategory().matches("REMOVE ADS")) {
                card = createRemoveAdsCard(product);
            }

            if (product.getCategory().matches("MULTIPLAYER_BOOSTER")) {
                card = createMultiplayerBoosterCard(product);
            }

            // Unmatched products are skipped here rather than added as an empty cell. Each added
            // card gets the same spacing value, 5 scale units.
            if (card != null) {
                cardList.e(card).i(assets.scale * 5.0F).i();
            }
        }
        // The scroll pane's cell gets 65% of ScreenScale.HEIGHT, 832 for a height of 1280, and
        // sits on the plain 02485c coloured box.
        Table listFrame = new Table();
        listFrame.a(listBackground);
        listFrame.e(scrollPane).b(ScreenScale.HEIGHT * 0.65F);
        productsPanel.e(listFrame).i();

        // The payment row is added below the card list, with a spacing value of 15 scale units.
        Table payModes = createPaymentRow();
        productsPanel.e(payModes).a(16).f(15.0F * assets.scale);

        // The discount banner appears only when isRated is on, a pending product exists and a
        // title was given. Otherwise the discount text is cleared every time the shop is built.
        if (GameState.isRated && game.settings.getPendingSku() != null && topTitle != null) {

            // The banner values scale with assets.scale; at 1.5 they come out as 15, 15, 15, 30,
            // 30 and 7.5 in the order set.
            TextureAtlas.AtlasRegion remainingRegion = gameAtlas.a("discount_banner");
            TextureRegionDrawable discountBanner = new TextureRegionDrawable(remainingRegion);
            discountBanner.e(assets.scale * 10.0F);
            discountBanner.f(assets.scale * 10.0F);
            discountBanner.a(assets.scale * 10.0F);
            discountBanner.b(20.0F * assets.scale);
            discountBanner.d(20.0F * assets.scale);
            discountBanner.c(assets.scale * 5.0F);

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.a = DialogFactory.buttonFont;
            labelStyle.b = assets.whiteColor;
            labelStyle.c = discountBanner;

            Table table3 = new Table();
            table3.U().V();

            // The label must exist before its v() is read. That value then replaces the two banner
            // values set first, above.
            Label deliveryInfo = new Label(topTitle, labelStyle);
            discountBanner.f(deliveryInfo.v());
            discountBanner.e(deliveryInfo.v());
            table3.e(deliveryInfo).h(assets.scale * 10.0F).g(assets.scale * 10.0F);

            rootStack.e(table3);
        } else {
            // Because the banner condition needs a non-null SKU, clearing it here keeps the banner
            // hidden in any later shop until a SKU is set again.
            game.settings.setPendingSku(null);
        }

        // Close button in the corner
        Table closeTable = new Table();
        // Both values for the close button use 15% of ScreenScale.WIDTH, 108 for a width of 720,
        // so they stay equal.
        closeTable.U().X();
        com.badlogic.gdx.f.a.b.f closeTextButton = new com.badlogic.gdx.f.a.b.f(
                new TextureRegionDrawable(gameAtlas.a("button_circle_cross")));
        closeTable.e(closeTextButton).a(ScreenScale.WIDTH * 0.15F).b(ScreenScale.WIDTH * 0.15F);
        closeTextButton.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                // A short vibration plays on every tap, before the dialog's own a() is called.
                GameHelpers.vibrateShort();
                ShopDialog2.this.a();
            }
        });
        rootStack.e(closeTable);
    }

    /**
     * Builds a booster card: a multiplier banner, the name, validity and time rows, gold offer
     * text, and a price tag stacked above them. Unlike the other cards, the image passed to
     * PaymentDialog3 is chosen from the product ID, so it can differ per booster.
     */
    private Stack createBoosterCard(Product p) {
        Stack card = new Stack();

        Table productCard = new Table();
        card.e(productCard);
        // With a scale of 1.5, outerPad is 15 and the four values passed are 22.5, 15, 0 and 15.
        float outerPad = 10.0F * assets.scale;
        productCard.c(1.5F * outerPad, outerPad, 0.0F, outerPad);

        float PAD = 4.0F * assets.scale;

        Table contentLayout = new Table();
        // The card width is 90% of ScreenScale.WIDTH less 20 scale units. With a width of 720 and a
        // scale of 1.5, that is 648 − 30 = 618.
        productCard.e(contentLayout).a(ScreenScale.WIDTH * 0.9F - 20.0F * assets.scale);
        contentLayout.a(darkBox);

        // Each ID check is a whole-string match, and the later check wins. BOOSTER_APJ007 gives
        // flame_booster_three, BOOSTER_APJ003 gives flame_booster_two, and any other ID falls back
        // to flame_booster_one.
        String boosterOne = p.getProductId().matches("BOOSTER_APJ001") ? "flame_booster_one" : "flame_booster_one";
        String boosterTwo = p.getProductId().matches("BOOSTER_APJ003") ? "flame_booster_two" : boosterOne;
        String boosterBtn = p.getProductId().matches("BOOSTER_APJ007") ? "flame_booster_three" : boosterTwo;

        // tr1 is final so the click listener below can hand it to PaymentDialog3.
        final TextureRegion tr1 = gameAtlas.a(boosterBtn);
        float topHeight = ScreenScale.WIDTH * 0.15F * tr1.s() / tr1.r();

        // Multiplier on the blue banner
        Table multiplierBanner = new Table();
        multiplierBanner.a(bannerImage);
        // The multiplier is joined with "x", so a multiplier of 2 shows as "2x".
        multiplierBanner.e(new Label(p.getMultiplier() + "x", titleStyle)).h(PAD).j(2.0F * PAD);
        contentLayout.e(multiplierBanner).c();

        Table rowOne = new Table();
        rowOne.e(new Label(p.getName(), valueStyle)).i(2.0F * PAD).a(8).b(2);
        rowOne.Q();

        // Validity text with icon
        Table rowTwo = new Table();
        // value is the side of both small icons in this card, 15 scale units, 22.5 at a scale of
        // 1.5.
        float value = assets.scale * 15.0F;
        rowTwo.e(new Image(gameAtlas.a("icon_validity"))).a(value).b(value);
        int validity1 = p.getValidityDays();
        // Values of 1 or less use the singular: 1 gives "1 day", 0 gives "0 day", and 7 gives "7
        // days".
        String validityText = validity1 <= 1 ? validity1 + " day" : validity1 + " days";
        rowTwo.e(new Label("Validity : ", captionStyle)).h(PAD);
        rowTwo.e(new Label(validityText, highlightStyle)).h(PAD);

        // Time text with icon
        Table timeRow = new Table();
        timeRow.e(new Image(gameAtlas.a("icon_timer"))).a(value).b(value);
        // Integer division drops leftover seconds: 90 seconds shows as "1 Mins", and anything
        // under 60 shows as "0 Mins".
        int timeValue = p.getDurationSeconds() / 60;
        timeRow.e(new Label("Time : ", captionStyle)).h(PAD);
        timeRow.e(new Label(timeValue + " Mins", highlightStyle)).h(PAD);

        rowOne.e(rowTwo).a(8).i();
        rowOne.e(timeRow).a(8);
        contentLayout.e(rowOne).h(PAD).g(PAD).i(PAD).f().a(8);

        // The offer text sits on the gold nine-patch from goldStyle, so longer text widens its
        // background.
        contentLayout.e(new Label(p.getOfferText(), goldStyle)).a(20).f(PAD);

        // Price tag in the top right corner
        Table pricingLayout = new Table();
        pricingLayout.U().X();
        // The currency must be exactly "RUPEE", case included, to get the rupee tag. Any other
        // value falls through to the dollar label, and a null currency throws here.
        if (p.getCurrency().matches("RUPEE")) {
            Table rupeePriceTable = new Table();
            rupeePriceTable.a(background);
            TextureRegion rupeeRegion = gameAtlas.a("rupee_symbol");
            float rupeeWidth = 8.0F * assets.scale;
            // The rupee symbol is 8 scale units wide and its height follows the region's s()/r()
            // ratio; at a scale of 1.5 the width is 12.
            float rupeeHeight = rupeeRegion.s() * rupeeWidth / rupeeRegion.r();
            rupeePriceTable.e(new Image(rupeeRegion)).a(rupeeWidth).b(rupeeHeight);
            // Joining with an empty string turns the price into text exactly as Java prints its
            // type.
            rupeePriceTable.e(new Label("" + p.getPrice(), coinStyle));
            pricingLayout.e(rupeePriceTable);
        } else {
            pricingLayout.e(new Label("$ " + p.getPrice(), dollarStyle));
        }
        card.e(pricingLayout);

        // The listener is on the whole stack, so a tap on any part of the card, price tag
        // included, reaches it.
        card.setTouchable(Touchable.enabled);
        card.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);

                // The bounce action is queued on every tap, whichever purchase path follows.
                card.b(GameHelpers.createBounceUpAction());
                // isRated is checked first. When both wallet flags are set, the wallet limit
                // is never consulted and every price opens PaymentDialog3.
                if (GameState.isRated) {

                    // isFirst is true only when the shop was opened without a title.
                    boolean isFirst = false;
                    if (topTitle == null)
                        isFirst = true;

                    PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, tr1, p, source, isFirst);
                    paymentDialog3.a(ShopDialog2.this.n());
                } else if (GameState.isUpdated) {
                    // The stored balance is divided by 100f before the compare. A stored 4999
                    // gives a limit of 49.99, so a product priced 49.99 opens PaymentDialog3 and
                    // one priced 50 goes to Google Play.
                    float limit = new GamePrefs().getPayPalBalance() / 100f;
                    if (p.getPrice() <= limit) {

                        boolean isFirst = false;
                        if (topTitle == null) isFirst = true;
                        PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, tr1, p, source, isFirst);
                        paymentDialog3.a(ShopDialog2.this.n());
                    } else {
                        // The source is written to GamePrefs first and the Google Play purchase
                        // starts after it; the final else branch runs the same two steps when
                        // neither flag is set.
                        new GamePrefs().setPurchaseSource(source);
                        game.settings.purchaseWithGooglePlay(p);
                    }
                } else {
                    new GamePrefs().setPurchaseSource(source);
                    game.settings.purchaseWithGooglePlay(p);
                }
            }
        });
        return card;
    }

    /**
     * Builds a bulb recovery card: a large icon, the name, an icon-and-count row and the price
     * tag. A tap follows the same three-way routing as the booster card and hands recoverybulbIcon
     * to PaymentDialog3.
     */
    private Stack createRecoveryCard(Product p) {
        Stack card = new Stack();

        Table productCard = new Table();
        card.e(productCard);
        float outerPad = 10.0F * assets.scale;
        productCard.c(1.5F * outerPad, outerPad, 0.0F, outerPad);

        float PAD = 4.0F * assets.scale;

        Table contentLayout = new Table();
        contentLayout.b(PAD);
        productCard.e(contentLayout).a(ScreenScale.WIDTH * 0.9F - 20.0F * assets.scale);
        contentLayout.a(darkBox);

        float iconWidth = ScreenScale.WIDTH * 0.15F;
        // The icon width is 15% of ScreenScale.WIDTH and the height follows the region's s()/r()
        // ratio. With a width of 720 the icon is 108 wide.
        float iconHeight = recoverybulbIcon.s() * iconWidth / recoverybulbIcon.r();
        contentLayout.e(new Image(recoverybulbIcon)).a(iconWidth).b(iconHeight);

        Table titleRow = new Table();
        titleRow.e(new Label(p.getName(), valueStyle)).i(2.0F * PAD).a(8);
        titleRow.Q();

        Table countRow = new Table();
        float smallWidth = 15.0F * assets.scale;
        // The small icon is 15 scale units wide, 22.5 at a scale of 1.5, and its height uses the
        // same s()/r() ratio as the large icon.
        float smallHeight = recoverybulbIcon.s() * smallWidth / recoverybulbIcon.r();
        countRow.e(new Image(recoverybulbIcon)).a(smallWidth).b(smallHeight);
        // The count is shown after an "x", so a recovery count of 3 reads "x3".
        countRow.e(new Label("x" + p.getRecoveryCount(), captionStyle)).h(PAD);
        titleRow.e(countRow).a(8).f();
        contentLayout.e(titleRow).a(8).h(PAD * 2.0F).e().a();

        Table priceTag = new Table();
        priceTag.U().X();
        if (p.getCurrency().matches("RUPEE")) {
            Table rupeePriceTable = new Table();
            rupeePriceTable.a(background);
            TextureRegion rupeeRegion = gameAtlas.a("rupee_symbol");
            float rupeeWidth = 8.0F * assets.scale;
            float rupeeHeight = rupeeRegion.s() * rupeeWidth / rupeeRegion.r();
            rupeePriceTable.e(new Image(rupeeRegion)).a(rupeeWidth).b(rupeeHeight);
            rupeePriceTable.e(new Label("" + p.getPrice(), coinStyle));
            priceTag.e(rupeePriceTable);
        } else {
            priceTag.e(new Label("$ " + p.getPrice(), dollarStyle));
        }
        card.e(priceTag);

        card.setTouchable(Touchable.enabled);
        card.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);

                card.b(GameHelpers.createBounceUpAction());
                if (GameState.isRated) {

                    boolean isFirst = false;
                    if (topTitle == null)
                        isFirst = true;

                    PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, recoverybulbIcon, p, source, isFirst);
                    paymentDialog3.a(ShopDialog2.this.n());
                } else if (GameState.isUpdated) {
                    float limit = new GamePrefs().getPayPalBalance() / 100f;
                    if (p.getPrice() <= limit) {

                        boolean isFirst = false;
                        if (topTitle == null) isFirst = true;
                        PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, recoverybulbIcon, p, source, isFirst);
                        paymentDialog3.a(ShopDialog2.this.n());
                    } else {
                        new GamePrefs().setPurchaseSource(source);
                        game.settings.purchaseWithGooglePlay(p);
                    }
                } else {
                    new GamePrefs().setPurchaseSource(source);
                    game.settings.purchaseWithGooglePlay(p);
                }
            }
        });
        return card;
    }

    /**
     * Builds a blaster card laid out like the recovery card, with blasterIcon and getBlasterCount.
     * A tap routes the same way and hands blasterIcon to PaymentDialog3.
     */
    private Stack createBlasterCard(Product p) {
        Stack card = new Stack();

        Table productCard = new Table();
        card.e(productCard);
        float outerPad = 10.0F * assets.scale;
        productCard.c(1.5F * outerPad, outerPad, 0.0F, outerPad);

        float PAD = 4.0F * assets.scale;

        Table contentLayout = new Table();
        contentLayout.b(PAD);
        productCard.e(contentLayout).a(ScreenScale.WIDTH * 0.9F - 20.0F * assets.scale);
        contentLayout.a(darkBox);

        float iconWidth = ScreenScale.WIDTH * 0.15F;
        float iconHeight = blasterIcon.s() * iconWidth / blasterIcon.r();
        contentLayout.e(new Image(blasterIcon)).a(iconWidth).b(iconHeight);

        Table titleRow = new Table();
        titleRow.e(new Label(p.getName(), valueStyle)).i(2.0F * PAD).a(8);
        titleRow.Q();

        Table countRow = new Table();
        float smallWidth = 15.0F * assets.scale;
        float smallHeight = blasterIcon.s() * smallWidth / blasterIcon.r();
        countRow.e(new Image(blasterIcon)).a(smallWidth).b(smallHeight);
        // A blaster count of 5 reads "x5" beside the small icon.
        countRow.e(new Label("x" + p.getBlasterCount(), captionStyle)).h(PAD);
        titleRow.e(countRow).a(8).f();
        contentLayout.e(titleRow).a(8).h(PAD * 2.0F).e().a();

        Table priceTag = new Table();
        priceTag.U().X();
        if (p.getCurrency().matches("RUPEE")) {
            Table rupeePriceTable = new Table();
            rupeePriceTable.a(background);
            TextureRegion rupeeRegion = gameAtlas.a("rupee_symbol");
            float rupeeWidth = 8.0F * assets.scale;
            float rupeeHeight = rupeeRegion.s() * rupeeWidth / rupeeRegion.r();
            rupeePriceTable.e(new Image(rupeeRegion)).a(rupeeWidth).b(rupeeHeight);
            rupeePriceTable.e(new Label("" + p.getPrice(), coinStyle));
            priceTag.e(rupeePriceTable);
        } else {
            priceTag.e(new Label("$ " + p.getPrice(), dollarStyle));
        }
        card.e(priceTag);

        card.setTouchable(Touchable.enabled);
        card.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);

                card.b(GameHelpers.createBounceUpAction());
                if (GameState.isRated) {

                    boolean isFirst = false;
                    if (topTitle == null)
                        isFirst = true;

                    PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, blasterIcon, p, source, isFirst);
                    paymentDialog3.a(ShopDialog2.this.n());
                } else if (GameState.isUpdated) {
                    float limit = new GamePrefs().getPayPalBalance() / 100f;
                    if (p.getPrice() <= limit) {

                        boolean isFirst = false;
                        if (topTitle == null) isFirst = true;
                        PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, blasterIcon, p, source, isFirst);
                        paymentDialog3.a(ShopDialog2.this.n());
                    } else {
                        new GamePrefs().setPurchaseSource(source);
                        game.settings.purchaseWithGooglePlay(p);
                    }
                } else {
                    new GamePrefs().setPurchaseSource(source);
                    game.settings.purchaseWithGooglePlay(p);
                }
            }
        });
        return card;
    }

    /**
     * Builds the remove-ads card: an icon, the name with a note on video ads beneath it, a
     * validity row and the price tag. A tap routes like the other cards and hands removeAdsIcon to
     * PaymentDialog3.
     */
    private Stack createRemoveAdsCard(Product p) {
        Stack card = new Stack();

        Table productCard = new Table();
        card.e(productCard);
        float outerPad = 10.0F * assets.scale;
        productCard.c(1.5F * outerPad, outerPad, 0.0F, outerPad);

        float PAD = 4.0F * assets.scale;

        Table contentLayout = new Table();
        contentLayout.b(PAD);
        productCard.e(contentLayout).a(ScreenScale.WIDTH * 0.9F - 20.0F * assets.scale);
        contentLayout.a(darkBox);

        float iconWidth = ScreenScale.WIDTH * 0.15F;
        float iconHeight = removeAdsIcon.s() * iconWidth / removeAdsIcon.r();
        contentLayout.e(new Image(removeAdsIcon)).a(iconWidth).b(iconHeight);

        Table titleTable = new Table();
        titleTable.e(new Label(p.getName(), valueStyle)).a(8).i();
        // The note uses the caption style and is set to wrap, so it can run onto more lines inside
        // the card width.
        Label remove = new Label("*Not applicable for video ads.", captionStyle);
        remove.a(true);
        titleTable.e(remove).a(8);
        contentLayout.e(titleTable).a(8).h(2.0F * PAD).f().a(8);

        // Validity text with icon
        Table validityRow = new Table();
        float value = 15.0F * assets.scale;
        validityRow.e(new Image(gameAtlas.a("icon_validity"))).a(value).b(value);

        int validityInDays = p.getValidityDays();
        String validityTimeString;
        if (validityInDays <= 1)
            validityTimeString = validityInDays + " day";
        else
            validityTimeString = validityInDays + " days";

        validityRow.e(new Label("Validity : ", captionStyle));
        // This label always shows the fixed text "6 Months".
        validityRow.e(new Label("6 Months", highlightStyle)).h(PAD);
        contentLayout.Q();
        contentLayout.e(validityRow).b(2).j(PAD).a(20).i(PAD);

        Table priceTag = new Table();
        priceTag.U().X();
        if (p.getCurrency().matches("RUPEE")) {
            Table rupeePriceTable = new Table();
            rupeePriceTable.a(background);
            TextureRegion rupeeRegion = gameAtlas.a("rupee_symbol");
            float rupeeWidth = 8.0F * assets.scale;
            float rupeeHeight = rupeeRegion.s() * rupeeWidth / rupeeRegion.r();
            rupeePriceTable.e(new Image(rupeeRegion)).a(rupeeWidth).b(rupeeHeight);
            rupeePriceTable.e(new Label("" + p.getPrice(), coinStyle));
            priceTag.e(rupeePriceTable);
        } else {
            priceTag.e(new Label("$ " + p.getPrice(), dollarStyle));
        }
        card.e(priceTag);

        card.setTouchable(Touchable.enabled);
        card.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);

                card.b(GameHelpers.createBounceUpAction());
                if (GameState.isRated) {

                    boolean isFirst = false;
                    if (topTitle == null)
                        isFirst = true;

                    PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, removeAdsIcon, p, source, isFirst);
                    paymentDialog3.a(ShopDialog2.this.n());
                } else if (GameState.isUpdated) {
                    float limit = new GamePrefs().getPayPalBalance() / 100f;
                    if (p.getPrice() <= limit) {

                        boolean isFirst = false;
                        if (topTitle == null) isFirst = true;
                        PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, removeAdsIcon, p, source, isFirst);
                        paymentDialog3.a(ShopDialog2.this.n());
                    } else {
                        new GamePrefs().setPurchaseSource(source);
                        game.settings.purchaseWithGooglePlay(p);
                    }
                } else {
                    new GamePrefs().setPurchaseSource(source);
                    game.settings.purchaseWithGooglePlay(p);
                }
            }
        });
        return card;
    }

    /**
     * Builds a coins card laid out like the recovery card, with coinIcon and getCoinCount. A tap
     * routes the same way and hands coinIcon to PaymentDialog3.
     */
    private Stack createCoinsCard(Product p) {
        Stack card = new Stack();

        Table productCard = new Table();
        card.e(productCard);
        float outerPad = 10.0F * assets.scale;
        productCard.c(1.5F * outerPad, outerPad, 0.0F, outerPad);

        float PAD = 4.0F * assets.scale;

        Table contentLayout = new Table();
        contentLayout.b(PAD);
        productCard.e(contentLayout).a(ScreenScale.WIDTH * 0.9F - 20.0F * assets.scale);
        contentLayout.a(darkBox);

        float iconWidth = ScreenScale.WIDTH * 0.15F;
        float iconHeight = coinIcon.s() * iconWidth / coinIcon.r();
        contentLayout.e(new Image(coinIcon)).a(iconWidth).b(iconHeight);

        Table titleRow = new Table();
        titleRow.e(new Label(p.getName(), valueStyle)).i(2.0F * PAD).a(8);
        titleRow.Q();

        Table countRow = new Table();
        float smallWidth = 15.0F * assets.scale;
        float smallHeight = coinIcon.s() * smallWidth / coinIcon.r();
        countRow.e(new Image(coinIcon)).a(smallWidth).b(smallHeight);
        // A coin count of 500 reads "x500" beside the small coin stack.
        countRow.e(new Label("x" + p.getCoinCount(), captionStyle)).h(PAD);
        titleRow.e(countRow).a(8).f();
        contentLayout.e(titleRow).h(PAD * 2.0F).a(8).e().a();

        Table priceTag = new Table();
        priceTag.U().X();
        if (p.getCurrency().matches("RUPEE")) {
            Table rupeePriceTable = new Table();
            rupeePriceTable.a(background);
            TextureRegion rupeeRegion = gameAtlas.a("rupee_symbol");
            float rupeeWidth = 8.0F * assets.scale;
            float rupeeHeight = rupeeRegion.s() * rupeeWidth / rupeeRegion.r();
            rupeePriceTable.e(new Image(rupeeRegion)).a(rupeeWidth).b(rupeeHeight);
            rupeePriceTable.e(new Label("" + p.getPrice(), coinStyle));
            priceTag.e(rupeePriceTable);
        } else {
            priceTag.e(new Label("$ " + p.getPrice(), dollarStyle));
        }
        card.e(priceTag);

        card.setTouchable(Touchable.enabled);
        card.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);

                card.b(GameHelpers.createBounceUpAction());
                if (GameState.isRated) {

                    boolean isFirst = false;
                    if (topTitle == null)
                        isFirst = true;

                    PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, coinIcon, p, source, isFirst);
                    paymentDialog3.a(ShopDialog2.this.n());
                } else if (GameState.isUpdated) {
                    float limit = new GamePrefs().getPayPalBalance() / 100f;
                    if (p.getPrice() <= limit) {

                        boolean isFirst = false;
                        if (topTitle == null) isFirst = true;
                        PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, coinIcon, p, source, isFirst);
                        paymentDialog3.a(ShopDialog2.this.n());
                    } else {
                        new GamePrefs().setPurchaseSource(source);
                        game.settings.purchaseWithGooglePlay(p);
                    }
                } else {
                    new GamePrefs().setPurchaseSource(source);
                    game.settings.purchaseWithGooglePlay(p);
                }
            }
        });
        return card;
    }

    /**
     * Google Play is always listed. Paytm and Razorpay icons appear only with isRated. The
     * wallet icon appears only when there is no title and a wallet flag is set.
     */
    private Table createPaymentRow() {
        Table paymentRow = new Table();

        // iconSize is the spacing value given to each icon and byDent the shared value each icon's
        // width is derived from; at a scale of 1.5 they are 15 and 30.
        float iconSize = 10.0F * assets.scale;
        float byDent = 20.0F * assets.scale;

        Label.LabelStyle labelStyleS = new Label.LabelStyle();
        labelStyleS.a = DialogFactory.buttonFont;
        labelStyleS.b = Color.c;
        paymentRow.e(new Label("Secure Pay:", labelStyleS));

        TextureRegion paytmImage = gameAtlas.a("icon_paytm");
        TextureRegion gPaytmImage = gameAtlas.a("icon_google_play");
        TextureRegion walletIcon = gameAtlas.a("wallet_paytm");
        TextureRegion razorRegion = gameAtlas.a("razor_wallet");

        // Google Play
        float width2 = gPaytmImage.r() * byDent / gPaytmImage.s();
        paymentRow.e(new Image(gPaytmImage)).a(width2).b(byDent).h(iconSize);

        if (GameState.isRated) {
            float paytmWidth = paytmImage.r() * byDent / paytmImage.s();
            paymentRow.e(new Image(paytmImage)).a(paytmWidth).b(byDent).h(iconSize);

            float razorWidth = razorRegion.r() * byDent / razorRegion.s();
            paymentRow.e(new Image(razorRegion)).a(razorWidth).b(byDent).h(iconSize);

            if (topTitle == null) {
                float width1 = walletIcon.r() * byDent / walletIcon.s();
                // The wallet icon's two values are 10% above the others', for example 33 instead
                // of 30 at a scale of 1.5.
                paymentRow.e(new Image(walletIcon)).a(width1 * 1.1F).b(byDent * 1.1F).h(iconSize);
            }
        }

        // This separate check lets the wallet icon appear for isUpdated as well as for isRated,
        // when no title was given.
        if (GameState.isUpdated && topTitle == null) {
            float width1 = walletIcon.r() * byDent / walletIcon.s();
            paymentRow.e(new Image(walletIcon)).a(width1 * 1.1F).b(byDent * 1.1F).h(iconSize);
        }
        return paymentRow;
    }

    /**
     * Builds a multiplayer booster card: a large icon, the name, an optional description and the
     * price tag. A tap routes like the other cards and hands multiplayerBoosterIcon to
     * PaymentDialog3.
     */
    private Stack createMultiplayerBoosterCard(Product p) {
        Stack card = new Stack();

        Table productCard = new Table();
        card.e(productCard);
        float outerPad = 10.0F * assets.scale;
        productCard.c(1.5F * outerPad, outerPad, 0.0F, outerPad);

        float PAD = 4.0F * assets.scale;

        Table contentLayout = new Table();
        contentLayout.b(PAD);
        productCard.e(contentLayout).a(ScreenScale.WIDTH * 0.9F - 20.0F * assets.scale);
        contentLayout.a(darkBox);

        float iconWidth = ScreenScale.WIDTH * 0.15F;
        float iconHeight = multiplayerBoosterIcon.s() * iconWidth / multiplayerBoosterIcon.r();
        contentLayout.e(new Image(multiplayerBoosterIcon)).a(iconWidth).b(iconHeight);

        Table titleRow = new Table();
        Label title = new Label(p.getName(), valueStyle);
        title.b(0.8F);
        titleRow.e(title).i(2.0F * PAD).a(8);
        titleRow.Q();
        // Without a description, the title row holds the name alone. When there is one, it wraps
        // inside a cell given 60% of ScreenScale.WIDTH, 432 for a width of 720.
        if (p.getDescription() != null) {
            Label descriptionLabel = new Label(p.getDescription(), captionStyle);
            descriptionLabel.a(true);
            descriptionLabel.a(8);
            titleRow.e(descriptionLabel).a(8).a(ScreenScale.WIDTH * 0.6F);
        }
        contentLayout.e(titleRow).a(8).h(PAD * 2.0F).e().a();

        Table priceTag = new Table();
        priceTag.U().X();
        if (p.getCurrency().matches("RUPEE")) {
            Table rupeePriceTable = new Table();
            rupeePriceTable.a(background);
            TextureRegion rupeeRegion = gameAtlas.a("rupee_symbol");
            float rupeeWidth = 8.0F * assets.scale;
            float rupeeHeight = rupeeRegion.s() * rupeeWidth / rupeeRegion.r();
            rupeePriceTable.e(new Image(rupeeRegion)).a(rupeeWidth).b(rupeeHeight);
            rupeePriceTable.e(new Label("" + p.getPrice(), coinStyle));
            priceTag.e(rupeePriceTable);
        } else {
            priceTag.e(new Label("$ " + p.getPrice(), dollarStyle));
        }
        card.e(priceTag);

        card.setTouchable(Touchable.enabled);
        card.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);

                card.b(GameHelpers.createBounceUpAction());
                if (GameState.isRated) {

                    boolean isFirst = false;
                    if (topTitle == null)
                        isFirst = true;

                    PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, multiplayerBoosterIcon, p, source, isFirst);
                    paymentDialog3.a(ShopDialog2.this.n());
                } else if (GameState.isUpdated) {
                    float limit = new GamePrefs().getPayPalBalance() / 100f;
                    // The same limit rule as the other cards applies: a stored balance of 1000
                    // allows products priced up to 10.
                    if (p.getPrice() <= limit) {

                        boolean isFirst = false;
                        if (topTitle == null) isFirst = true;
                        PaymentDialog3 paymentDialog3 = new PaymentDialog3(game, parentDialog, multiplayerBoosterIcon, p, source, isFirst);
                        paymentDialog3.a(ShopDialog2.this.n());
                    } else {
                        new GamePrefs().setPurchaseSource(source);
                        game.settings.purchaseWithGooglePlay(p);
                    }
                } else {
                    new GamePrefs().setPurchaseSource(source);
                    game.settings.purchaseWithGooglePlay(p);
                }
            }
        });
        return card;
    }

    // Style references
    private Label.LabelStyle valueStyle;      // For product titles
    private Label.LabelStyle captionStyle;    // For labels like "Time" and counts
    private Label.LabelStyle goldStyle;       // For offer text on the gold background
    private Label.LabelStyle highlightStyle;  // For info like "6 Months"
    private Label.LabelStyle coinStyle;       // For rupee prices
    private Label.LabelStyle dollarStyle;     // For dollar prices
    private Label.LabelStyle titleStyle;      // For the booster multiplier

}
