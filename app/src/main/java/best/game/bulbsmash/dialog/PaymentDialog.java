/*
 * Builds and runs a full-screen store dialog that sells boosters from a given product list through
 * several payment routes. The top part is an auto-scrolling carousel, kept in step with a row of
 * product cards and a row of page dots through highlightItem. Tapping a card either hands the
 * product straight to Google Play or calls startPayment, which swaps the card row for a list of
 * payment options chosen by GameState flags. The back key undoes startPayment through the shared
 * isPurchasingActive flag and the saved containers, and hide stops every flame effect made for the
 * carousel.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.effects.FlameInclinedEffect;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.model.Product;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Constructed with the game, its product list and a screen id; each constructor fills resources in
 * init before mainConstructor lays out the widgets that use them.
 */
public class PaymentDialog extends Dialog {
    // --- STATE VARIABLES ---
    private NinePatchDrawable productBackground;
    private NinePatchDrawable productSelectedBackground;
    private NinePatchDrawable productBuyBackgdound;
    /**
     * Holds one card per store item in list order, so index i here matches index i in
     * pageIndicators and in storeItems.
     */
    private List<Table> productCards;
    /**
     * One dot per store item, filled in buildBoosterRow; the white dot marks the current carousel
     * page.
     */
    private List<Image> pageIndicators;
    private TextureRegionDrawable whiteDotIcon;
    private TextureRegionDrawable blackDotIcon;

    /**
     * Every flame made in buildBoosterItem is kept here so that hide can stop them all.
     */
    private List<FlameInclinedEffect> boosterEffects;

    /**
     * Width of one carousel page, set to 0.9 * screenHeight in buildBoosterRow; the scroll, snap
     * and index maths all divide by it, so it must be set before the scroll pane's a(delta) first
     * runs.
     */
    private float boosterItemWidth;
    /**
     * True from startPayment until the back key is handled; while true the carousel stops
     * auto-advancing and the back key returns to the card list instead of closing.
     */
    private boolean isPurchasingActive;
    private Table scrollContainer;
    private Table payOptionContainer;
    private Table pageControls;
    private GamePrefs gamePrefs;
    private TextureRegionDrawable bannerCut;
    private Label.LabelStyle yellowFont;
    private Label.LabelStyle greenFont;
    private Label.LabelStyle whiteFont;
    /**
     * Despite its name, this list holds the tagline label of each carousel item; startPayment and
     * the back handler toggle them together.
     */
    private List<Label> priceLabelList;

    private GameAssets gameAssets;
    private TextureAtlas assetAtlas;

    private ScrollPane scrollView;
    /**
     * Counts up on each carousel update while idle; once it passes 1.0 the carousel advances and
     * the count starts again.
     */
    private float scrollDelayElapsed = 0.0F;

    // --- CONFIGURATION ---
    private final float PAYMENT_SHEET_HEIGHT = 180.0F;

    private BulbSmashGame gameRoot;
    private Array<Product> storeItems;

    /**
     * Screen id passed in by the caller and stored as the purchase source before each checkout.
     */
    private String contextScreenId;
    /**
     * Waiting dialog used for wallet purchases; it can come from the caller, and if it is null the
     * wallet listener builds one the first time it is needed and then reuses it.
     */
    private ResultDialog processingOverlay;

    // --- CONSTRUCTORS ---
    public PaymentDialog(BulbSmashGame game, Array<Product> es, String parent) {
       super("", DialogFactory.createLabelStyle());
        this.gameRoot = game;
        // Clears any pending SKU before the dialog is built, so a purchase begun elsewhere is not
        // carried into this one.
        game.settings.setPendingSku((String) null);
        storeItems = es;
        contextScreenId = parent;
        init();
        mainConstructor();
    }

    public PaymentDialog(BulbSmashGame game, Array<Product> es, String parent, ResultDialog waitingDlg) {
       super("", DialogFactory.createLabelStyle());
        this.gameRoot = game;
        // Same setup as the other constructor, except that a waiting dialog from the caller is
        // kept for wallet purchases.
        game.settings.setPendingSku((String) null);
        storeItems = es;
        contextScreenId = parent;
        processingOverlay = waitingDlg;
        init();
        mainConstructor();
    }

    // --- RESOURCE INIT ---
    private void init() {
        // Sets up the drawables, fonts and lists that mainConstructor and the builders read; it
        // must run first, since the builders add to these lists and reuse these styles.
        gamePrefs = new GamePrefs();
        isPurchasingActive = false;
        gameAssets = GameAssets.getInstance();
        assetAtlas = gameAssets.assetsPack;

        // The selected and buy backgrounds use the same colour; only the selected card drawable
        // and the plain card drawable get all four a/b/c/d values set to 0.
        productSelectedBackground = DialogFactory.createRoundedPatch(10, "02485c");
        productBuyBackgdound = DialogFactory.createRoundedPatch(10, "02485c");
        productSelectedBackground.a(0F);
        productSelectedBackground.b(0F);
        productSelectedBackground.d(0F);
        productSelectedBackground.c(0F);
        productBackground = DialogFactory.createRoundedPatch(10, "01242e");
        productBackground.a(0F);
        productBackground.b(0F);
        productBackground.d(0F);
        productBackground.c(0F);

        // Two dot drawables shared by all page indicators; highlightItem switches each Image
        // between them.
        whiteDotIcon = new TextureRegionDrawable(assetAtlas.a("white_dot"));
        blackDotIcon = new TextureRegionDrawable(assetAtlas.a("black_dot"));

        boosterEffects = new ArrayList<>();

        productCards = new ArrayList<>();
        pageIndicators = new ArrayList<>();
        priceLabelList = new ArrayList<>();
        TextureAtlas.AtlasRegion region_bannerSilver = assetAtlas.a("banner_blue");
        bannerCut = new TextureRegionDrawable(region_bannerSilver);
        bannerCut.f(10);
        bannerCut.e(10);

        // The yellow and green styles both use Color.c; the green one also draws the gold
        // nine-patch behind the product description in buildBoosterCard.
        yellowFont = new Label.LabelStyle();
        yellowFont.font = DialogFactory.titleFont;
        yellowFont.fontColor = Color.c;

        TextureAtlas.AtlasRegion region = assetAtlas.a("background_gold");
        NinePatch patch = new NinePatch(region, 10, 10, 10, 10);
        NinePatchDrawable drawable = new NinePatchDrawable(patch);

        greenFont = new Label.LabelStyle();
        greenFont.font = DialogFactory.rankFont;
        greenFont.fontColor = Color.c;
        greenFont.background = drawable;

        whiteFont = new Label.LabelStyle();
        whiteFont.font = DialogFactory.rankFont;
        whiteFont.fontColor = Color.e;
    }

    // --- STANDARD OVERRIDES ---
    @Override
    public float getPrefWidth() {
        // Width comes from screenHeight and height from screenWidth; the builders below also size
        // horizontal extents from screenHeight, for example cards at 0.9 * screenHeight.
        return ScreenScale.screenHeight;
    }

    @Override
    public float getPrefHeight() {
        return ScreenScale.screenWidth;
    }

    @Override
    protected void result(Object object) {
        super.result(object);
        // The back key is bound to "back" in mainConstructor. While options are shown, this keeps
        // the dialog open and undoes what startPayment changed: the c flags are set back, touch is
        // re-enabled and the tagline labels are restored. A second back press then closes it.
        if (object.equals("back")) {
            // With no options showing, back only clears the flag, and the dialog's own handling of
            // the key goes ahead.
            if (isPurchasingActive) {
                cancel();
                payOptionContainer.c(false);
                scrollContainer.c(true);
                isPurchasingActive = false;
                scrollView.setTouchable(Touchable.enabled);
                pageControls.c(true);
                for (Label item : priceLabelList) {
                    item.c(true);
                }
            } else {
                isPurchasingActive = false;
            }
        }
    }

    @Override
    public void hide() {
        // Stops each carousel flame after the dialog is hidden; then, if friends are loaded and a
        // lobby state exists, the league screen opens with the pending action.
        super.hide();
        if(boosterEffects!=null) {
            for (FlameInclinedEffect flameEffect : boosterEffects) {
                flameEffect.stop();
            }
        }
        if (GameState.isFriendsLoaded && GameState.lobbyState != null) {
            gameRoot.settings.openLeague(GameState.pendingAction);
        }
    }

    // --- CORE BUILDER ---
    private void mainConstructor() {
        // Keycode 4 is the Android back key; pressing it sends "back" to result.
        key(4, "back");

        // Builds a 10x10 RGBA pixmap painted black at 0.8 alpha and wraps it as a texture
        // drawable, which the dialog then receives through a(overlayImage).
        Pixmap overlayColor = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        overlayColor.setColor(0, 0, 0, 0.8f);
        overlayColor.a();
        // The Texture is made from the pixmap before d() is called on the pixmap, so the drawable
        // keeps its own texture data.
        TextureRegionDrawable overlayImage = new TextureRegionDrawable(new TextureRegion(new Texture(overlayColor)));
        overlayColor.d();

        a(overlayImage);
        // Its returned table is not used here; the panel is built inside the dialog's own table
        // N().
        buildPaymentPanel();

    }

    /**
     * Lays out a stack of two layers: the main panel (carousel, card row or pay options, badges)
     * and on top a table holding the close button. The card row and the pay-option table share one
     * Stack, so startPayment can swap them in place.
     */
    private Table buildPaymentPanel() {
        Table bottomPanel = N();

        Stack containerWrapper = new Stack();
        bottomPanel.e(containerWrapper);
        Table contentStack = new Table();
        containerWrapper.e(contentStack);
        Table backgroundHolder = new Table();
        contentStack.e(backgroundHolder).f(gameAssets.baseScale * 10f);

        NinePatchDrawable backgroundDrawable = new NinePatchDrawable(new NinePatch(assetAtlas.a("rounded_grey_background"), 20, 20, 20, 20));
        backgroundDrawable.f(50.0f);
        backgroundDrawable.e(ScreenScale.screenHeight * 0.9f);
        backgroundDrawable.a(5.0f);
        backgroundDrawable.b(5.0f);
        backgroundDrawable.c(5.0f);
        backgroundDrawable.d(5.0f);
        backgroundHolder.b(10f);

        backgroundHolder.a(backgroundDrawable);
        // The carousel is built before the card loop, so pageIndicators is filled before
        // productCards; highlightItem needs both lists to be full before the first scroll update.
        backgroundHolder.e(buildBoosterRow()).i();
        Stack productListCarousel = new Stack();
        scrollContainer = new Table();
        Table productRow = new Table();
        ScrollPane productRowPane = new ScrollPane(productRow);

        scrollContainer.e(productRowPane).b(ScreenScale.screenWidth * 0.4f);
        productListCarousel.e(scrollContainer);

        // Starts with c(false) and is filled only by startPayment; the back handler calls c(false)
        // on it again.
        payOptionContainer = new Table();
        payOptionContainer.c(false);
        productListCarousel.e(payOptionContainer);

        for (int i = 0; i < storeItems.size; i++) {
            Product productData = storeItems.a(i);
            Table cardContent;
            // Only the first card starts with the selected background, matching the white first
            // dot and the carousel's start at offset 0.
            if (i == 0) {
                cardContent = buildBoosterCard(true, productData);
            } else {
                cardContent = buildBoosterCard(false, productData);
            }
            Stack cardWrapper = buildProductCard(cardContent, productData);
            productRow.e(cardWrapper).i(gameAssets.baseScale * 5f).i();
            // The card body, not the clickable Stack around it, is kept, since highlightItem swaps
            // the body's background.
            productCards.add(cardContent);
        }

        backgroundHolder.e(productListCarousel).i();

        // brand logos
        backgroundHolder.e(buildSecureBadges()).a(16).f(15 * gameAssets.baseScale);

        // close button
        Table buttonContainer = new Table();
        buttonContainer.U().X();

        TextureRegion glo_btnclosebtn_region = assetAtlas.a("button_circle_cross");
        // Keeps the image's proportions: width is 40 * baseScale and height is that width scaled
        // by s()/r() of the region; with s=60, r=80 and baseScale 1, width 40 gives height 30.
        float btnclosebtn_width = 40 * gameAssets.baseScale, btnclosebtn_height = glo_btnclosebtn_region.s() * btnclosebtn_width / glo_btnclosebtn_region.r();

        TextureRegionDrawable temp_image = new TextureRegionDrawable(glo_btnclosebtn_region);

        ImageButton btnclosebtn = new ImageButton(temp_image);
        btnclosebtn.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The close button vibrates briefly and then calls hide, which also stops the
                // flames.
                GameHelpers.vibrateShort();
                hide();
            }
        });

        buttonContainer.e(btnclosebtn).a(btnclosebtn_width).b(btnclosebtn_height);
        containerWrapper.e(buttonContainer);

        return bottomPanel;

    }

    /**
     * Builds the carousel: a background image sized to 0.9 * screenHeight, a horizontal scroll
     * pane of booster items, each one page wide, and a row of page dots, all stacked over each
     * other.
     */
    private Stack buildBoosterRow() {

        Stack boosterItemWraper = new Stack();

        Table boosterItem = new Table();

        TextureRegion booster_agg_back_region = assetAtlas.a("booster_background");
        TextureRegionDrawable booster_agg_back = new TextureRegionDrawable(booster_agg_back_region);

        boosterItemWidth = ScreenScale.screenHeight * 0.9f;
        float booster_agg_width = ScreenScale.screenHeight * 0.9f;
        // The background height follows the region's s()/r() ratio at the fixed width, and each
        // carousel cell uses this same width and height so that one item fills exactly one page.
        float booster_agg_height = booster_agg_back_region.s() * booster_agg_width / booster_agg_back_region.r();
        booster_agg_back.f(booster_agg_height);
        booster_agg_back.e(booster_agg_width);
        boosterItem.a(booster_agg_back);
        boosterItemWraper.e(boosterItem);
        Table boosterComponents = new Table();

        // Only products whose id matches one of the three booster ids get a carousel page; any
        // other product is skipped here, though it still gets a card and a dot.
        for (Product boosterItem1 : storeItems) {
            String regionName = "";
            if (boosterItem1.getProductId().matches("BOOSTER_APJ001"))
                regionName = "booster_one";
            if (boosterItem1.getProductId().matches("BOOSTER_APJ003"))
                regionName = "booster_two";
            if (boosterItem1.getProductId().matches("BOOSTER_APJ007"))
                regionName = "booster_three";
            // regionName keeps the empty value only when no id matched; String.matches is a
            // whole-string regex test, and these ids contain no regex special characters.
            if (!regionName.matches("")) {
                TextureRegion glo_btnbooster_region = assetAtlas.a(regionName);
                float btnbooster_width = booster_agg_width * 0.30f;
                boosterComponents.e(buildBoosterItem(glo_btnbooster_region, btnbooster_width, boosterItem1)).b().a(booster_agg_width).b(booster_agg_height);
            }
        }

        // The override runs on each update of the pane; the auto-advance and snapping run only
        // while ac(), ae() and ad() all return false, and super.a(delta) runs every time.
        scrollView = new ScrollPane(boosterComponents) {
            @Override
            public void a(float delta) {
                if (!ac() && !ae() && !ad()) {
                    if (!isPurchasingActive) {
                        // auto-advance to the next item after a fixed number of frames
                        scrollDelayElapsed += 0.0055555557F;
                        if (scrollDelayElapsed > 1.0f) {
                            advanceScroll();
                            scrollDelayElapsed = 0f;
                        }
                    }
                    // Snapping runs on every idle update, even while options are shown, so the
                    // carousel settles on a whole page each time.
                    snapToNearest();
                }
                super.a(delta);
            }
        };

        scrollView.b(false, true);
        Table temp_scrollview = new Table();
        temp_scrollview.e(scrollView).a(booster_agg_width).b(booster_agg_height);
        boosterItemWraper.e(temp_scrollview);

        pageControls = new Table();
        pageControls.W();
        // Dots are 8 * baseScale square with 4 * baseScale of padding; one dot is made per store
        // item, and only the first starts white.
        float i_size = 8 * gameAssets.baseScale;
        for (int i = 0; i < storeItems.size; i++) {
            Image icon;
            if (i == 0) {
                icon = new Image(whiteDotIcon);
            } else {
                icon = new Image(blackDotIcon);
            }
            pageIndicators.add(icon);
            pageControls.e(icon).a(i_size).b(i_size).f(4 * gameAssets.baseScale);
        }
        boosterItemWraper.e(pageControls);

        return boosterItemWraper;
    }

    /**
     * Moves the carousel forward one page and wraps to the start once it would go past the end.
     * With width 900: offset 900 gives next 1800 and index 2; if aa() returns 1800 it scrolls to
     * 1800, but from 1800 the next value, 2700, is larger, so it goes back to 0 and highlights
     * card 0.
     */
    private void advanceScroll() {
        float currentScroll = scrollView.U();
        float nextScroll = currentScroll + boosterItemWidth;
        float maxScroll = scrollView.aa();

        // The index is worked out before the wrap check, and it is used only in the non-wrapping
        // branch.
        int index = (int) (nextScroll / boosterItemWidth);

        if (nextScroll > maxScroll) {
            scrollView.m(0f);
            highlightItem(0);
        } else {
            scrollView.m(nextScroll);
            highlightItem(index);
        }
    }

    private void scrollToItem(int index) {
        // Scroll to the index of a item
        scrollView.m(index * boosterItemWidth);
    }

    /**
     * Rounds the current offset to the nearest page boundary, with the upper snap capped at aa().
     * With width 900: offset 1300 gives index 1 and 1300 < 1350, so it snaps to 900 and highlights
     * 1; offset 1400 snaps up to 1800, or to aa() if that is smaller.
     */
    private void snapToNearest() {
        float currentScroll = scrollView.U();
        float target = scrollView.aa();

        int index = (int) (currentScroll / boosterItemWidth);

        if (currentScroll < (index + 0.5f) * boosterItemWidth) {
            target = index * boosterItemWidth;
        } else {
            float nextSnap = (index + 1) * boosterItemWidth;
            if (nextSnap > target) nextSnap = target;
            target = nextSnap;
        }

        // The highlighted index comes from the final target, so a capped snap highlights the card
        // for the last page reached.
        int calIndex = (int) (target / boosterItemWidth);
        scrollView.m(target);
        highlightItem(calIndex);
    }

    /**
     * Walks productCards and pageIndicators in step by position; an index with no match leaves
     * every card unselected and every dot black.
     */
    private void highlightItem(int index) {
        for (int i = 0; i < productCards.size(); i++) {
            Table cell = productCards.get(i);
            Image iA = pageIndicators.get(i);
            if (i == index) {
                cell.a(productSelectedBackground);
                iA.setDrawable(whiteDotIcon);
            } else {
                cell.a(productBackground);
                iA.setDrawable(blackDotIcon);
            }
        }
    }

    /**
     * Builds one carousel item: a flame effect of the booster image with the tagline under it, and
     * above it a layer with the product name and a price tag.
     */
    private Stack buildBoosterItem(TextureRegion boosterBackground, float i_size, Product product) {

        Stack boosterWrapper = new Stack();

        Table background = new Table();
        boosterWrapper.e(background);

        FlameInclinedEffect boosterFlame = new FlameInclinedEffect(boosterBackground, 2.0f);
        // Registered so that hide can stop this flame.
        boosterEffects.add(boosterFlame);
        background.e(boosterFlame).a(i_size).b(i_size);
        background.Q();

        Label.LabelStyle mNameFont = new Label.LabelStyle();
        mNameFont.font = DialogFactory.friendNameFont;
        mNameFont.fontColor = gameAssets.whiteColor;

        String tName = product.getTagline();
        // A product without a tagline shows a fixed fallback text.
        if (tName == null)
            tName = "win rupee using";
        Label lblFriendname = new Label(tName, mNameFont);
        // Kept so that startPayment can call c(false) on every tagline and the back handler
        // c(true).
        priceLabelList.add(lblFriendname);

        background.e(lblFriendname).g(0.25f * i_size);

        /* rupees */
        Table levelAgg = new Table();
        levelAgg.U().V();

        Label.LabelStyle mWeaponFont = new Label.LabelStyle();
        mWeaponFont.font = DialogFactory.buttonFont;
        mWeaponFont.fontColor = gameAssets.goldColor;

        levelAgg.e(new Label(product.getName(), mWeaponFont));

        /* table for bakground*/
        TextureAtlas.AtlasRegion region_texturegreenish = assetAtlas.a("green_background");
        TextureRegionDrawable priceTagBg = new TextureRegionDrawable(region_texturegreenish);
        priceTagBg.f(5);
        priceTagBg.e(10);
        priceTagBg.a(gameAssets.baseScale * 8f);
        priceTagBg.b(gameAssets.baseScale * 8f);
        priceTagBg.c(gameAssets.baseScale * 6f);
        priceTagBg.d(gameAssets.baseScale * 6f);

        Table ruppess_levelup = new Table();

        Label.LabelStyle mStarReserve = new Label.LabelStyle();
        mStarReserve.font = DialogFactory.buttonFont;
        mStarReserve.fontColor = Color.c;

        // RUPEE prices show the rupee icon and the bare price on the green tag; any other currency
        // shows the price after "$ " with the green tag as the label background.
        if (product.getCurrency().matches("RUPEE")) {
            // paint background
            Table sArea = new Table();
            sArea.a(priceTagBg);
            // select region
            TextureRegion imageX = assetAtlas.a("rupee_symbol");
            // adjust size accordingly
            float iKey = gameAssets.baseScale * 8f;
            // The icon is 8 * baseScale on one side, and the other side follows the region's
            // s()/r() ratio.
            float xKey = imageX.s() * iKey / imageX.r();
            sArea.e(new Image(imageX)).a(iKey).b(xKey);
            sArea.e(new Label("" + product.getPrice(), mStarReserve));
            ruppess_levelup.e(sArea);
        } else {
            mStarReserve.background = priceTagBg;
            ruppess_levelup.e(new Label("$ " + product.getPrice(), mStarReserve));
        }
        levelAgg.Q();
        levelAgg.e(ruppess_levelup).a(8).f();
        boosterWrapper.e(levelAgg);

        return boosterWrapper;
    }

    /**
     * Enters the payment-option state: it stops auto-advance, scrolls the carousel to the chosen
     * product, blocks touch on it and calls c(false) on the dots and taglines, then builds the
     * option rows. The back branch in result reverses each of these steps.
     */
    private void startPayment(final Product product) {

        isPurchasingActive = true;
        // The int returned by storeItems.b(product, false) is used as the carousel page index.
        scrollToItem(storeItems.b(product, false));

        scrollView.setTouchable(Touchable.disabled);
        pageControls.c(false);
        for (Label item : priceLabelList) {
            item.c(false);
        }


        // The Runnable is run at once on this thread; only the layout change inside it is posted.
        Runnable m = new Runnable() {
            @Override
            public void run() {

                Label.LabelStyle mNameFont = new Label.LabelStyle();
                mNameFont.font = DialogFactory.friendNameFont;
                mNameFont.fontColor = gameAssets.whiteColor;

                String tName = "Pick a payment option-" + product.getName();
                Label lblFriendname = new Label(tName, mNameFont);

                TextureAtlas.AtlasRegion googleicon = assetAtlas.a("icon_google_play");
                final Table googlePayOption = buildPayOption(googleicon, "Google Play");

                TextureAtlas.AtlasRegion paytmIcon = assetAtlas.a("icon_paytm");
                final Table paytmOption = buildPayOption(paytmIcon, "Paytm");

                TextureAtlas.AtlasRegion icon_walleticon = assetAtlas.a("wallet_white");
                final Table walletOption = buildPayOption(icon_walleticon, "Wallet");

                TextureAtlas.AtlasRegion icon_razorwalletIcon = assetAtlas.a("razor_wallet");
                // The "Others" row uses buildWalletOption, which adds a second line listing cards,
                // wallets and net banking under the title.
                final Table razorWalletOption = buildWalletOption(icon_razorwalletIcon, "Others");

                razorWalletOption.setTouchable(Touchable.enabled);
                googlePayOption.setTouchable(Touchable.enabled);
                paytmOption.setTouchable(Touchable.enabled);
                walletOption.setTouchable(Touchable.enabled);


                googlePayOption.a(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        googlePayOption.b(GameHelpers.createBounceUpAction());
                        // Each option stores the calling screen's id as the purchase source before
                        // handing off to checkout.
                        gamePrefs.setPurchaseSource(contextScreenId);
                        // forward to payment checkout
                        gameRoot.settings.purchaseWithGooglePlay(product);
                    }
                });
                razorWalletOption.a(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        razorWalletOption.b(GameHelpers.createBounceUpAction());
                        gamePrefs.setPurchaseSource(contextScreenId);
                        // forward to payment checkout
                        gameRoot.settings.purchaseWithRazorpay(product);
                    }
                });
                paytmOption.a(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        paytmOption.b(GameHelpers.createBounceUpAction());
                        gamePrefs.setPurchaseSource(contextScreenId);
                        // forward to payment checkout
                        ServerApi serverApi = new ServerApi(gameRoot);
                        serverApi.requestPaytmChecksum(product);
                    }
                });

                walletOption.a(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        walletOption.b(GameHelpers.createBounceUpAction());
                        // When isRated is set, the wallet checks the Paytm balance against the
                        // price as it stands; otherwise it checks the PayPal balance divided by
                        // 100, so a stored 2500 reads as 25.0, and a price of 30 shows
                        // "Insufficient Fund!".
                        if (GameState.isRated) {
                            GamePrefs gamePrefs = new GamePrefs();
                            float productValue = product.getPrice();
                            if (gamePrefs.getPayTmBalance() < productValue) {
                                new MessagePopup("Insufficient Fund!").show(PaymentDialog.this.n());
                            } else {


                                // The waiting dialog is built only when none was passed in or made
                                // before; its onResult shows the server's message with an OK
                                // button.
                                if (processingOverlay == null) {
                                    processingOverlay = new ResultDialog("Please Wait") {
                                        @Override
                                        public void onResult(DownloadNotice result) {
                                            String tag = result.getMessage();
                                            showConfirm(tag, "OK");
                                        }
                                    };
                                }
                                // One random UUID is sent as both id arguments of the purchase
                                // report.
                                String iN = UUID.randomUUID().toString();
                                processingOverlay.addContent(PaymentDialog.this.n());
                                // forward to payment checkout
                                String paySource = "WALLET";
                                // The source is "WALLET" unless isUpdated is set, which changes it
                                // to "PAYPAL_WALLET".
                                if (GameState.isUpdated)
                                    paySource = "PAYPAL_WALLET";
                                ServerApi serverApi = new ServerApi(gameRoot);
                                // The balance check above uses getPrice; the server is sent the
                                // product id, as a string, as for every other purchase.
                                serverApi.reportPurchase(paySource, "", product.getProductId() + "", product.getSku(), iN, iN, contextScreenId, processingOverlay, product.getCategory());
                            }
                        } else {
                            GamePrefs gamePrefs = new GamePrefs();
                            // Stored PayPal balance is divided by 100 before being compared with
                            // the product price.
                            float walletBalance = (gamePrefs.getPayPalBalance() / 100.0F);
                            float productValue = product.getPrice();
                            if (walletBalance < productValue) {
                                new MessagePopup("Insufficient Fund!").show(PaymentDialog.this.n());
                            } else {
                                if (processingOverlay == null) {
                                    processingOverlay = new ResultDialog("Please Wait") {
                                        @Override
                                        public void onResult(DownloadNotice result) {
                                            String tag = result.getMessage();
                                            showConfirm(tag, "OK");
                                        }
                                    };
                                }
                                String iN = UUID.randomUUID().toString();
                                processingOverlay.addContent(PaymentDialog.this.n());
                                // forward to payment checkout
                                ServerApi serverApi = new ServerApi(gameRoot);
                                // This branch always reports "PAYPAL_WALLET" as the source, with
                                // the same arguments as the other branch.
                                serverApi.reportPurchase("PAYPAL_WALLET", "", product.getProductId() + "", product.getSku(), iN, iN, contextScreenId, processingOverlay, product.getCategory());
                            }
                        }
                    }
                });

                // The swap is posted with Gdx.app.postRunnable, so it runs on the render thread on
                // a later frame: the card row gets c(false), the option table is rebuilt, and then
                // it gets c(true).
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        scrollContainer.c(false);
                        // m() runs before the rows are added, each time startPayment is called.
                        payOptionContainer.m();
                        payOptionContainer.T().U();
                        payOptionContainer.e(lblFriendname).a(ScreenScale.screenHeight * 0.8f).i(10.0f * gameAssets.baseScale).i();
                        payOptionContainer.e(googlePayOption).i(gameAssets.baseScale * 12f).f().b().i();
                        // Paytm and "Others" are listed only when isRated is set; Google Play and
                        // Wallet are always listed.
                        if (GameState.isRated) {
                            payOptionContainer.e(paytmOption).i(gameAssets.baseScale * 12f).f().b().i();
                            payOptionContainer.e(razorWalletOption).i(gameAssets.baseScale * 12f).f().b().i();
                        }
                        payOptionContainer.e(walletOption).i(gameAssets.baseScale * 12f).f().b().i();
                        payOptionContainer.c(true);
                    }
                });
            }
        };
        m.run();
    }

    /**
     * Builds one option row: an icon 0.07 * screenHeight across, with its other side following the
     * region's s()/r() ratio, then the title in cyan and a "Buy" button; click handling is added
     * to the whole row by startPayment.
     */
    private Table buildPayOption(TextureRegion bgImage, String optionTitle) {
        Table mainPanel = new Table();
        // Uses the same shared drawable as the unselected cards, so these rows match them.
        mainPanel.a(productBackground);

        float i_size = ScreenScale.screenHeight * 0.07f;
        float xSize = bgImage.s() * i_size / bgImage.r();

        Image mStarImage = new Image(bgImage);
        mainPanel.e(mStarImage).a(i_size).b(xSize).f(i_size * .5f);

        Label.LabelStyle mStarFont = new Label.LabelStyle();
        mStarFont.font = DialogFactory.buttonFont;
        mStarFont.fontColor = gameAssets.cyanColor;

        String levelName = optionTitle;
        Label mStarTitle = new Label(levelName, mStarFont);
        mainPanel.e(mStarTitle).a(8).f();

        TextButton.TextButtonStyle mPlayBtnStyle = new TextButton.TextButtonStyle();
        mPlayBtnStyle.a = productBuyBackgdound;
        mPlayBtnStyle.font = DialogFactory.friendNameFont;
        mPlayBtnStyle.n = gameAssets.whiteColor;

        TextButton mPlayBtn = new TextButton("Buy", mPlayBtnStyle);
        mainPanel.e(mPlayBtn).f(i_size * 0.5f);

        return mainPanel;
    }

    /**
     * Same layout as buildPayOption, except the middle holds a two-line block of title and
     * caption, and the button reads "BUY".
     */
    private Table buildWalletOption(TextureRegion bgImage, String optionTitle) {
        Table mainPanel = new Table();
        mainPanel.a(productBackground);

        float i_size = ScreenScale.screenHeight * 0.07f;
        float xSize = bgImage.s() * i_size / bgImage.r();

        Image mStarImage = new Image(bgImage);
        mainPanel.e(mStarImage).a(i_size).b(xSize)
                .f(i_size * .5f);

        Label.LabelStyle mStarFont = new Label.LabelStyle();
        mStarFont.font = DialogFactory.buttonFont;
        mStarFont.fontColor = gameAssets.cyanColor;

        Table contentArea = new Table();
        mainPanel.e(contentArea).a(8).f();

        contentArea.e(new Label(optionTitle, mStarFont)).a(8).b();
        contentArea.Q();
        contentArea.e(new Label("Cards,Wallets,NetBanking", whiteFont)).a(8);

        TextButton.TextButtonStyle mPlayBtnStyle = new TextButton.TextButtonStyle();
        mPlayBtnStyle.a = productBuyBackgdound;
        mPlayBtnStyle.font = DialogFactory.friendNameFont;
        mPlayBtnStyle.n = gameAssets.whiteColor;

        TextButton mPlayBtn = new TextButton("BUY", mPlayBtnStyle);
        mainPanel.e(mPlayBtn).f(i_size * 0.5f);

        return mainPanel;
    }

    /**
     * Wraps a card body in a clickable Stack with side padding and a price tag at the top; the
     * click decides between direct Google Play checkout and the option list.
     */
    private Stack buildProductCard(Table content, final Product product) {
        Stack wrapper = new Stack();

        Table backgroundHolder = new Table();
        float boarderPadding = 10 * gameAssets.baseScale;
        backgroundHolder.c(1.5f * boarderPadding, boarderPadding, 0, boarderPadding);
        // The body width is 0.9 * screenHeight minus the padding on both sides, which keeps the
        // card within one carousel page width.
        backgroundHolder.e(content).a(ScreenScale.screenHeight * 0.9f - boarderPadding * 2);
        wrapper.e(backgroundHolder);

        /* table for bakground*/
        TextureAtlas.AtlasRegion region_texturegreenish = assetAtlas.a("green_background");
        TextureRegionDrawable priceTagBg = new TextureRegionDrawable(region_texturegreenish);
        priceTagBg.f(5);
        priceTagBg.e(10);
        priceTagBg.a(gameAssets.baseScale * 8f);
        priceTagBg.b(gameAssets.baseScale * 8f);
        priceTagBg.c(gameAssets.baseScale * 6f);
        priceTagBg.d(gameAssets.baseScale * 6f);

        Table mPriceTable = new Table();
        mPriceTable.U().X();

        Label.LabelStyle mStarReserve = new Label.LabelStyle();
        mStarReserve.font = DialogFactory.buttonFont;
        mStarReserve.fontColor = Color.c;

        // Uses the same price-tag rule as buildBoosterItem: rupee icon for RUPEE, "$ " prefix
        // otherwise.
        if (product.getCurrency().matches("RUPEE")) {
            Table ruppess_levelup = new Table();
            // paint background
            ruppess_levelup.a(priceTagBg);
            // select region
            TextureRegion imageX = assetAtlas.a("rupee_symbol");
            // adjust size accordingly
            float iKey = gameAssets.baseScale * 8f;
            float xKey = imageX.s() * iKey / imageX.r();

            // add image name
            ruppess_levelup.e(new Image(imageX)).a(iKey).b(xKey);
            ruppess_levelup.e(new Label("" + product.getPrice(), mStarReserve));

            mPriceTable.e(ruppess_levelup);
        } else {
            mStarReserve.background = priceTagBg;
            mPriceTable.e(new Label("$ " + product.getPrice(), mStarReserve));
        }
        wrapper.e(mPriceTable);

        wrapper.setTouchable(Touchable.enabled);
        wrapper.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                wrapper.b(GameHelpers.createBounceUpAction());
                // forward to payment checkout
                if (GameState.isRated)
                    startPayment(product);
                else {
                    // Without isRated, the option list opens only when isUpdated is set and the
                    // PayPal balance divided by 100 covers the price; balance 5000 against price
                    // 30 opens the options, while balance 2000 reads as 20.0 and goes to Google
                    // Play.
                    if (GameState.isUpdated) {
                        GamePrefs gamePrefs = new GamePrefs();
                        float productValue = product.getPrice();
                        float walletBalance = (gamePrefs.getPayPalBalance() / 100.0F);
                        if (walletBalance < productValue) {
                            gameRoot.settings.purchaseWithGooglePlay(product);
                        } else
                            startPayment(product);
                    } else
                        gameRoot.settings.purchaseWithGooglePlay(product);
                }

            }
        });
        return wrapper;
    }

    // builds the card content for one product
    private Table buildBoosterCard(boolean selected, Product product) {
        Table mainPanel = new Table();
        float i_size = gameAssets.baseScale * 4;
        // Only the first card is built with the selected drawable; highlightItem sets the
        // background again on later scroll updates.
        mainPanel.a(selected ? productSelectedBackground : productBackground);

        if (product.getProductId().matches("BOOSTER_APJ001")) {
        }
        if (product.getProductId().matches("BOOSTER_APJ003")) {
        }
        if (product.getProductId().matches("BOOSTER_APJ007")) {
        }

        Table imageTable = new Table();
        imageTable.a(bannerCut);
        // The banner shows the product multiplier followed by "x", for example "3x".
        Label m_multi_time_text = new Label(product.getMultiplier() + "x", yellowFont);
        imageTable.e(m_multi_time_text).h(i_size).j(i_size * 2f);

        mainPanel.e(imageTable).c();

        Table rightTable = new Table();
        Label.LabelStyle mNameFont = new Label.LabelStyle();
        mNameFont.font = DialogFactory.friendNameFont;
        mNameFont.fontColor = gameAssets.cyanColor;

        String levelName = product.getName();
        Label lblFriendname = new Label(levelName, mNameFont);
        rightTable.e(lblFriendname).i(i_size).a(8);

        rightTable.Q();

        Table temp_table_times = new Table();

        float i_agg_size = gameAssets.baseScale * 15f;
        TextureAtlas.AtlasRegion agg_timericon = assetAtlas.a("icon_validity");
        temp_table_times.e(new Image(agg_timericon)).a(i_agg_size).b(i_agg_size);
        Label.LabelStyle mama_nai_gaya = new Label.LabelStyle();
        mama_nai_gaya.font = DialogFactory.rankFont;
        mama_nai_gaya.fontColor = gameAssets.whiteColor;
        Label.LabelStyle agg_nai_gaya = new Label.LabelStyle();
        agg_nai_gaya.font = DialogFactory.friendNameFont;
        agg_nai_gaya.fontColor = gameAssets.whiteColor;
        int days = product.getValidityDays();
        String dayString = (days) + " days";
        // A value of 1 or less uses the singular, so 1 gives "1 day" and 0 gives "0 day".
        if (days <= 1)
            dayString = (days) + " day";
        Label agg_subtraction_text = new Label(dayString, agg_nai_gaya);
        temp_table_times.e(new Label("Validity : ", mama_nai_gaya)).h(i_size);
        temp_table_times.e(agg_subtraction_text);

        Table temp_table_range = new Table();
        temp_table_range.e(new Image(assetAtlas.a("icon_timer"))).a(i_agg_size).b(i_agg_size);

        // Integer division drops leftover seconds: 150 seconds shows "2 Mins", and 59 shows "0
        // Mins".
        int timeMins = product.getDurationSeconds() / 60;
        Label agg_power_text = new Label(timeMins + " Mins", agg_nai_gaya);

        temp_table_range.e(new Label("Time : ", mama_nai_gaya)).h(i_size);
        temp_table_range.e(agg_power_text);

        rightTable.e(temp_table_times).a(8).i();
        rightTable.e(temp_table_range).a(8);

        mainPanel.e(rightTable).f(i_size).f().a(8);

        // The description uses greenFont, so it sits on the gold nine-patch background set in
        // init.
        mainPanel.e(new Label(product.getDescription(), greenFont)).a(20).f(i_size);
        return mainPanel;
    }

    /**
     * Builds the "Secure Pay:" badge row; every icon is 20 * baseScale tall, with a width that
     * follows the region's r()/s() ratio.
     */
    private Table buildSecureBadges() {
        Table brandLogos = new Table();

        float hSpace = 10 * gameAssets.baseScale;
        float imageHeight = 20 * gameAssets.baseScale;

        Label.LabelStyle mTextFont = new Label.LabelStyle();
        mTextFont.font = DialogFactory.friendNameFont;
        mTextFont.fontColor = Color.c;
        brandLogos.e(new Label("Secure Pay:", mTextFont));

        TextureRegion m_icon_paytm = assetAtlas.a("icon_paytm");
        TextureRegion m_icon_google_play = assetAtlas.a("icon_google_play");
        TextureRegion m_icon_wallet = assetAtlas.a("wallet_paytm");
        TextureRegion m_icon_razor_wallet = assetAtlas.a("razor_wallet");
        float imageWidth = m_icon_google_play.r() * imageHeight / m_icon_google_play.s();
        brandLogos.e(new Image(m_icon_google_play)).a(imageWidth).b(imageHeight)
                .h(hSpace);
        // isRated adds the Paytm, Others and wallet icons; isUpdated adds the wallet icon on its
        // own, so with both flags set the wallet icon appears twice.
        if (GameState.isRated) {
            imageWidth = m_icon_paytm.r() * imageHeight / m_icon_paytm.s();
            brandLogos.e(new Image(m_icon_paytm)).a(imageWidth).b(imageHeight)
                    .h(hSpace);
            imageWidth = m_icon_razor_wallet.r() * imageHeight / m_icon_razor_wallet.s();
            brandLogos.e(new Image(m_icon_razor_wallet)).a(imageWidth).b(imageHeight)
                    .h(hSpace);
            imageWidth = m_icon_wallet.r() * imageHeight / m_icon_wallet.s();
            brandLogos.e(new Image(m_icon_wallet)).a(imageWidth).b(imageHeight)
                    .h(hSpace);
        }
        //wallet
        if (GameState.isUpdated) {
            imageWidth = m_icon_wallet.r() * imageHeight / m_icon_wallet.s();
            brandLogos.e(new Image(m_icon_wallet)).a(imageWidth).b(imageHeight)
                    .h(hSpace);
        }
        return brandLogos;
    }
}
