/*
 * Builds a modal purchase dialog for the first product in a list. It shows a dark overlay, a
 * booster picture with an animated effect, an optional prize banner, and the product's name,
 * description and price, followed by one row per payment option. Each row's click listener records
 * the source screen in GamePrefs and starts its payment path: Google Play or Razorpay through
 * game.settings, a Paytm checksum request, or a server-reported wallet purchase after a balance
 * check. On success it clears GameState.isFriendsLoaded and hides the dialog. hide() stops the
 * effect and opens the league only while that flag is still true, so a started purchase suppresses
 * it.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.model.Product;
import best.game.bulbsmash.effects.MBoosterEffect;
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
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.UUID;

public class PaymentDialog2 extends Dialog {
    /**
     * First element of the list passed to the constructor; it stays null when the list is empty,
     * yet buildLayout reads it throughout.
     */
    private Product product;
    /**
     * Used only to record the screen the purchase came from before each payment path starts.
     */
    private GamePrefs userData;
    private GameAssets uiResources;
    private BulbSmashGame game;
    private String sourceScreen;

    private TextureAtlas atlas;
    private NinePatchDrawable buttonBackground,panelBackground;

    /**
     * Created lazily on the first wallet purchase that passes the balance check, then reused by
     * later clicks on the same dialog.
     */
    private ResultDialog waitDialog;

    /**
     * Of these styles, only hintLabelStyle is read by the row factories (the Others row's
     * subtitle), so it must be set before createNetBankingOption runs.
     */
    private Label.LabelStyle hintLabelStyle, titleStyle, subtitleStyle, dividerStyle, brightLabelStyle, smallLabelStyle;
    private MBoosterEffect loadingSpinner;

    /**
     * Passes an empty title to Dialog. buildLayout runs last because it reads game, product,
     * sourceScreen, uiResources and atlas, which are all assigned above it.
     */
    public PaymentDialog2(BulbSmashGame g, Array<Product> products, String source) {
        super("", DialogFactory.createLabelStyle());
        this.game = g;
        if (products.size > 0)
            product = products.get(0);
        this.sourceScreen = source;

        userData=new GamePrefs();
        uiResources = GameAssets.getInstance();
        atlas = uiResources.assetsPack;
        buildLayout();
    }


    @Override
    public float getPrefWidth() {
        // As with every width computed in this class, the horizontal size is taken from
        // ScreenScale.screenHeight, and the height from screenWidth.
        return ScreenScale.screenHeight;
    }

    @Override
    public float getPrefHeight() {
        return ScreenScale.screenWidth;
    }

    @Override
    public void hide() {
        // Dialog.hide runs first; then the effect is stopped. The league opens with
        // GameState.pendingAction only if isFriendsLoaded is true. Each purchase listener sets
        // that flag false just before calling hide(), while the close button and back key leave it
        // as it was.
        super.hide();
        if (loadingSpinner != null)
            loadingSpinner.stop();

        if (GameState.isFriendsLoaded)
            game.settings.openLeague(GameState.pendingAction);
    }


    private void buildLayout() {

        // Keycode 4 is the Android back key in libgdx. The Dialog hides itself after result("back"),
        // so the close hook runs once.
        key(4, "back");

        // panelBackground and buttonBackground are shared by every option row and Buy button the
        // two factory methods build, so both must exist before those factories are called further
        // down.
        panelBackground = DialogFactory.createRoundedPatch(10, "01242e");
        panelBackground.a(0.0f);
        panelBackground.b(0);
        panelBackground.d(0);
        panelBackground.c(0);

        buttonBackground = DialogFactory.createRoundedPatch(10, "02485c");

        hintLabelStyle = new Label.LabelStyle();
        hintLabelStyle.font = DialogFactory.rankFont;
        hintLabelStyle.fontColor = Color.e;

        // A 10x10 texture filled with black at 0.8 alpha serves as the full-dialog dimming
        // background. The Texture constructor has already uploaded the pixels, so the Pixmap can
        // be disposed at once while the Texture stays in use.
        Pixmap dialogOverlayPixmap = new Pixmap(10, 10,
                Pixmap.Format.RGBA8888);
        dialogOverlayPixmap.setColor(0, 0, 0, 0.8f);
        dialogOverlayPixmap.fill();
        Texture overlayTexture = new Texture(dialogOverlayPixmap);
        TextureRegionDrawable dialogOverlay = new TextureRegionDrawable(
                new TextureRegion(overlayTexture));
        dialogOverlayPixmap.dispose();
        setBackground(dialogOverlay);

        titleStyle = new Label.LabelStyle();
        titleStyle.font = DialogFactory.friendNameFont;
        titleStyle.fontColor = uiResources.whiteColor;

        subtitleStyle = new Label.LabelStyle();
        subtitleStyle.font = DialogFactory.friendNameFont;
        subtitleStyle.fontColor = uiResources.goldColor;

        dividerStyle = new Label.LabelStyle();
        dividerStyle.font = DialogFactory.friendNameFont;
        dividerStyle.fontColor = Color.n;

        brightLabelStyle = new Label.LabelStyle();
        brightLabelStyle.font = DialogFactory.friendNameFont;
        brightLabelStyle.fontColor = Color.z;

        smallLabelStyle = new Label.LabelStyle();
        smallLabelStyle.font = DialogFactory.rankFont;
        smallLabelStyle.fontColor = Color.z;


        // The content table holds a Stack. Its first layer, outerTable, carries the popup, and
        // iconButtonsTable is added as the last layer at the end of this method. Because a Stack
        // draws its children in order, the close button sits on top of the popup.
        Table rootTable = getContentTable();
        Stack table = new Stack();
        rootTable.add(table);

        Table outerTable = new Table();
        table.add(outerTable);


        Table popupTable = new Table();

        popupTable.T().U();
        outerTable.add(popupTable).f(15 * uiResources.scale);


        NinePatchDrawable crateBgDrawable = new NinePatchDrawable(
                new NinePatch(atlas.findRegion("rounded_grey_background"), 20, 20, 20, 20));
        crateBgDrawable.f(50.0f);
        crateBgDrawable.e(0.9f * ScreenScale.screenHeight);
        crateBgDrawable.a(5);
        crateBgDrawable.b(5);
        crateBgDrawable.c(5);
        crateBgDrawable.d(5);
        popupTable.setBackground(crateBgDrawable);

        TextureRegion crateBg = atlas.findRegion("booster_background");
        // The picture is sized to 0.9 of screenHeight and keeps the region's aspect ratio. For
        // example, a 400x200 region with screenHeight 1000 gives 900 wide and 900*200/400 = 450
        // high.
        float bgWidth = 0.9f * ScreenScale.screenHeight;
        float bgHeight = (crateBg.getRegionHeight() * bgWidth) / crateBg.getRegionWidth();

        TextureRegionDrawable backgroundImage = new TextureRegionDrawable(crateBg);
        backgroundImage.f(bgHeight);
        backgroundImage.e(bgWidth);

        // Layered area: overlayTable with the booster background and effect forms the bottom
        // layer, and the offer banner, when present, is stacked above it.
        Stack boosterOverlay = new Stack();
        Table overlayTable = new Table();
        overlayTable.setBackground(backgroundImage);

        popupTable.add(boosterOverlay).f().b().i();


        //LOAD MBOOSTER IMAGE
        TextureRegion mBoosterBg = atlas.findRegion("mbooster");
        // The mbooster region is read only for its proportions. What is drawn in that cell is the
        // MBoosterEffect, sized at half of screenHeight with the region's aspect ratio.
        float mBWidth = 0.5f * ScreenScale.screenHeight;
        float mBHeight = (mBoosterBg.getRegionHeight() * mBWidth) / mBoosterBg.getRegionWidth();

        loadingSpinner = new MBoosterEffect(2.5f);
        overlayTable.add(loadingSpinner).a(mBWidth).b(mBHeight);


        boosterOverlay.add(overlayTable);

        //LOAD OFFER BANNER
        int offerValue = 0;
        String offerIcon = "";
        Color offerIconTint = null;
        boolean isOfferAvailable = false;

        if (GameState.isRated && GameState.shareData.getPaypalPrize() > 0) {
            offerValue = GameState.shareData.getPaypalPrize();
            offerIcon = "paypal_gift";
            offerIconTint = Color.l;
            isOfferAvailable = true;
        } else if (GameState.isUpdated && GameState.shareData.getPaytmPrize() > 0) {
            offerValue = GameState.shareData.getPaytmPrize();
            offerIcon = "paypal_gift";
            offerIconTint = Color.l;
            isOfferAvailable = true;
        } else if (GameState.shareData.getCoinPrize() > 0) {
            offerValue = GameState.shareData.getCoinPrize();
            offerIcon = "coin_two";
            offerIconTint = Color.u;
            isOfferAvailable = true;
        }

        if (isOfferAvailable) {
            Table offerRoot = new Table();
            offerRoot.U().V();
            Table offerTable = new Table();

            TextureRegion offerBanner = atlas.findRegion("discount_banner");
            // The banner is a quarter of screenHeight wide, with its height taken from the
            // discount_banner region's aspect ratio.
            float offerWidth = 0.25f * ScreenScale.screenHeight;
            float offerHeight = (offerBanner.getRegionHeight() * offerWidth) / offerBanner.getRegionWidth();
            TextureRegionDrawable offerImage = new TextureRegionDrawable(offerBanner);
            offerImage.e(offerWidth);
            offerImage.f(offerHeight);

            DialogFactory.buttonFont.g();
            offerImage.b(20 * uiResources.scale);
            offerImage.a(4 * uiResources.scale);
            offerImage.d(8 * uiResources.scale);
            offerImage.c(4 * uiResources.scale);
            offerTable.setBackground(offerImage);

            TextureRegion offerBadge = atlas.findRegion(offerIcon);
            Label.LabelStyle offerValueLabel = new Label.LabelStyle();
            offerValueLabel.font = DialogFactory.buttonFont;
            offerValueLabel.fontColor = offerIconTint;
            // The banner shows "WIN" above a row holding the badge icon and the prize number, both
            // in the tinted button font.
            Label offerValueText = new Label("WIN", offerValueLabel);

            offerTable.add(offerValueText).i();

            // The badge height is 1.2 times the value the font's f() returns, and its width
            // follows the badge region's aspect ratio. For example, 30 gives a height of 36, and a
            // 64x32 region then gives a width of 72.
            float offerBadgeHeight = offerValueLabel.font.f() * 1.2f;
            float offerBadgeWidth = (offerBadgeHeight * offerBadge.getRegionWidth()) / offerBadge.getRegionHeight();
            Table offerText = new Table();

            offerText.add(new Image(offerBadge))
                    .a(offerBadgeWidth)
                    .b(offerBadgeHeight)
                    .j(offerBadgeWidth * 0.3f);
            offerText.add(new Label("" + offerValue, offerValueLabel));
            offerTable.add(offerText);

            offerRoot.add(offerTable);

            boosterOverlay.add(offerRoot);
        }


        //ADD TITLE
        Label.LabelStyle coinTextStyle = new Label.LabelStyle();
        coinTextStyle.font = DialogFactory.titleFont;
        coinTextStyle.fontColor = uiResources.whiteColor;

        // Title and description come straight from product, so product must be non-null here.
        popupTable.add(new Label(product.getName(), coinTextStyle)).a(5.0f * uiResources.scale, 0, 10.0f * uiResources.scale, 0).i();


        //ADD DESCRIPTION
        Label.LabelStyle coinPriceTextStyle = new Label.LabelStyle();
        coinPriceTextStyle.font = DialogFactory.friendNameFont;
        coinPriceTextStyle.fontColor = uiResources.whiteColor;
        Label descriptionLabel = new Label(product.getDescription(), coinPriceTextStyle);
        descriptionLabel.setWrap(true);
        // The description wraps and is centred (Align.center is 1 in libGDX) within a cell sized
        // from 0.75 of screenHeight.
        descriptionLabel.setAlignment(1);
        popupTable.add(descriptionLabel).a(ScreenScale.screenHeight * 0.75f).i(10 * uiResources.scale).i();


        //ADD PICK PAYMENT MODE
        Label.LabelStyle sectionTitleLabelStyle = new Label.LabelStyle();
        sectionTitleLabelStyle.font = DialogFactory.friendNameFont;
        sectionTitleLabelStyle.fontColor = uiResources.goldColor;
        Table optionsTable = new Table();
        optionsTable.add(new Label("Pick a payment option:", sectionTitleLabelStyle)).a(8);

        TextureRegionDrawable customColorBackgroundDrawable = new TextureRegionDrawable(atlas.findRegion("green_background"));
        customColorBackgroundDrawable.f(5.0f);
        customColorBackgroundDrawable.e(10.0f);
        customColorBackgroundDrawable.a(8.0f * uiResources.scale);
        customColorBackgroundDrawable.b(8.0f * uiResources.scale);
        customColorBackgroundDrawable.c(6.0f * uiResources.scale);
        customColorBackgroundDrawable.d(6.0f * uiResources.scale);

        Table pricerTable = new Table();
        pricerTable.U().X();
        Label.LabelStyle priceLabelStyle = new Label.LabelStyle();
        priceLabelStyle.font = DialogFactory.buttonFont;
        priceLabelStyle.fontColor = Color.c;

        // String.matches tests the whole string as a regex, so only a currency of exactly "RUPEE"
        // gets the rupee icon. Anything else, such as "rupee" or "INR", falls to the "$ " label.
        // The rupee branch puts the green background on a wrapping table, while the other branch
        // sets it on the shared priceLabelStyle itself.
        if (product.getCurrency().matches("RUPEE")) {
            Table localiseCurrencyTable = new Table();
            localiseCurrencyTable.setBackground(customColorBackgroundDrawable);
            TextureRegion rupeeImage = atlas.findRegion("rupee_symbol");
            float priceIconWidth = 8 * uiResources.scale;
            float priceIconHeight = (priceIconWidth * rupeeImage.getRegionHeight()) / rupeeImage.getRegionWidth();
            localiseCurrencyTable.add(new Image(rupeeImage)).a(priceIconWidth).b(priceIconHeight);
            localiseCurrencyTable.add(new Label("" + product.getPrice(), priceLabelStyle));
            pricerTable.add(localiseCurrencyTable);
        } else {
            priceLabelStyle.background = customColorBackgroundDrawable;
            pricerTable.add(new Label("$ " + product.getPrice(), priceLabelStyle));
        }

        optionsTable.add(pricerTable).f().a(16);


        popupTable.add(optionsTable).f(2 * uiResources.scale).f().b().i();


        //GooglePlay Option
        TextureRegion buyIcon = atlas.findRegion("icon_google_play");
        // All four rows are built and given listeners here. Google Play and Wallet are always
        // added to the popup, but Paytm and Others are added only when GameState.isRated is true.
        Table googleOption = createWalletOption(buyIcon, "Google Play");

        //Paytm Option
        TextureRegion paytmIcon = atlas.findRegion("icon_paytm");
        Table paytmOption = createWalletOption(paytmIcon, "Paytm");

        //Wallet Option
        TextureRegion walletIcon = atlas.findRegion("wallet_white");
        Table walletOption = createWalletOption(walletIcon, "Wallet");

        //Others Option
        TextureRegion othersIcon = atlas.findRegion("razor_wallet");
        Table othersOption = createNetBankingOption(othersIcon, "Others");

        othersOption.setTouchable(Touchable.enabled);
        googleOption.setTouchable(Touchable.enabled);
        paytmOption.setTouchable(Touchable.enabled);
        walletOption.setTouchable(Touchable.enabled);

        // The purchase source is stored before the Google Play flow starts. isFriendsLoaded is
        // cleared before hide() so that hide skips opening the league.
        googleOption.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                googleOption.b(GameHelpers.createBounceUpAction());

                userData.setPurchaseSource(sourceScreen);
                game.settings.purchaseWithGooglePlay(product);

                GameState.isFriendsLoaded = false;
                hide();
            }
        });


        othersOption.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                othersOption.b(GameHelpers.createBounceUpAction());

                userData.setPurchaseSource(sourceScreen);
                game.settings.purchaseWithRazorpay(product);

                GameState.isFriendsLoaded = false;
                hide();
            }
        });


        paytmOption.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                paytmOption.b(GameHelpers.createBounceUpAction());
                userData.setPurchaseSource(sourceScreen);

                // A new ServerApi is created on each click, and the Paytm path only requests a
                // checksum for the product before the dialog closes.
                ServerApi serverApi = new ServerApi(game);
                serverApi.requestPaytmChecksum(product);

                GameState.isFriendsLoaded = false;
                hide();
            }
        });


        walletOption.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                walletOption.b(GameHelpers.createBounceUpAction());

                // When the game is not rated, the PayPal balance is divided by 100 before
                // comparing it with the price. For example, 2500 becomes 25.0, and a price of 30
                // then shows "Insufficient Fund!" while the dialog stays open and the flag is
                // untouched. When the game is rated, the Paytm balance is compared with the price
                // without scaling.
                if (!GameState.isRated) {
                    if (new GamePrefs().getPayPalBalance() / 100.0f < product.getPrice()) {

                        MessagePopup noEnoughCashDialog = new MessagePopup("Insufficient Fund!");
                        noEnoughCashDialog.show(getStage());

                    } else {
                        // The wait dialog is added to the stage before the request and passed to
                        // reportPurchase as its result target. Its onResult replaces the waiting
                        // text with the server's message and an OK button.
                        if (waitDialog == null)
                            waitDialog = new ResultDialog("Please Wait") {
                                @Override
                                public void onResult(DownloadNotice status) {
                                    showConfirm(status.getMessage(), "OK");
                                }
                            };

                        // A single random UUID is passed as both identifier arguments of
                        // reportPurchase, and the product id is turned into a string by
                        // concatenation.
                        String transactionId = UUID.randomUUID().toString();
                        waitDialog.addContent(getStage());
                        ServerApi serverApi = new ServerApi(game);

                        serverApi.reportPurchase("PAYPAL_WALLET", "", "" + product.getProductId(), product.getSku(), transactionId, transactionId, sourceScreen, waitDialog, product.getCategory());
                        GameState.isFriendsLoaded = false;
                        hide();
                    }
                } else {
                    if (new GamePrefs().getPayTmBalance() < product.getPrice()) {

                        MessagePopup noEnoughCashDialog = new MessagePopup("Insufficient Fund!");
                        noEnoughCashDialog.show(getStage());
                    } else {
                        if (waitDialog == null)
                            waitDialog = new ResultDialog("Please Wait") {
                                @Override
                                public void onResult(DownloadNotice status) {
                                    showConfirm(status.getMessage(), "OK");
                                }
                            };

                        String transactionId = UUID.randomUUID().toString();
                        waitDialog.addContent(getStage());
                        ServerApi serverApi = new ServerApi(game);
                        // In the rated branch the mode depends on GameState.isUpdated, whereas the
                        // unrated branch above always reports "PAYPAL_WALLET".
                        String purchaseMode = GameState.isUpdated ? "PAYPAL_WALLET" : "WALLET";

                        serverApi.reportPurchase(purchaseMode, "", "" + product.getProductId(), product.getSku(), transactionId, transactionId, sourceScreen, waitDialog, product.getCategory());
                        GameState.isFriendsLoaded = false;
                        hide();
                    }
                }
            }
        });


        popupTable.add(googleOption).f(3 * uiResources.scale).f().b().i();

        if (GameState.isRated) {
            popupTable.add(paytmOption).f(3 * uiResources.scale).f().b().i();
            popupTable.add(othersOption).f(3 * uiResources.scale).f().b().i();
        }
        popupTable.add(walletOption).f(3 * uiResources.scale).f().b().i();

        Table iconButtonsTable = new Table();
        iconButtonsTable.U().X();

        TextureRegion closeIcon = atlas.findRegion("button_circle_cross");
        // The close button is 40*scale wide, with its height from the icon's aspect ratio.
        float closeBWidth = 40 * uiResources.scale;
        float closeBHeight = (closeIcon.getRegionHeight() * closeBWidth) / closeIcon.getRegionWidth();

        ImageButton closeButton = new ImageButton(new TextureRegionDrawable(closeIcon));
        // The close button gives a short vibration and hides without touching isFriendsLoaded, so
        // whether the league opens depends on the flag's current value.
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameHelpers.vibrateShort();
                hide();
            }
        });

        iconButtonsTable.add(closeButton).a(closeBWidth).b(closeBHeight);

        table.add(iconButtonsTable);
    }

    /**
     * Builds one row: an icon 7% of screenHeight wide with proportional height, the title in cyan,
     * and a gold "Buy" button on the shared backgrounds. The button has no listener here, so its
     * touches bubble up to the listener the caller adds to the returned row.
     */
    private Table createWalletOption(TextureRegion buyIcon, String title) {
        final Table optionTable = new Table();
        optionTable.setBackground(panelBackground);
        float buyIconWidth = 0.07f * ScreenScale.screenHeight;
        float buyIconHeight = (buyIcon.getRegionHeight() * buyIconWidth) / buyIcon.getRegionWidth();

        optionTable.add(new Image(buyIcon)).a(buyIconWidth).b(buyIconHeight).f(buyIconWidth * 0.5f);


        Label.LabelStyle buyLabelStyle = new Label.LabelStyle();
        buyLabelStyle.font = DialogFactory.buttonFont;
        buyLabelStyle.fontColor = uiResources.cyanColor;
        optionTable.add(new Label(title, buyLabelStyle)).a(8).f();

        TextButton.TextButtonStyle buyButtonTextStyle = new TextButton.TextButtonStyle();
        buyButtonTextStyle.up = buttonBackground;
        buyButtonTextStyle.font = DialogFactory.friendNameFont;
        buyButtonTextStyle.fontColor = uiResources.goldColor;
        optionTable.add(new TextButton("Buy", buyButtonTextStyle)).f(buyIconWidth * 0.5f);
        return optionTable;
    }


    /**
     * Same row layout as createWalletOption, except the middle cell is a nested table with the
     * title above a "Cards,Wallets,NetBanking" hint in hintLabelStyle, and the button reads "BUY".
     * The click handling is likewise left to the caller's listener on the returned row.
     */
    private Table createNetBankingOption(TextureRegion buyIcon, String title) {
        final Table optionTable = new Table();
        optionTable.setBackground(panelBackground);
        float buyIconWidth = 0.07f * ScreenScale.screenHeight;
        float buyIconHeight = (buyIcon.getRegionHeight() * buyIconWidth) / buyIcon.getRegionWidth();

        optionTable.add(new Image(buyIcon)).a(buyIconWidth).b(buyIconHeight).f(buyIconWidth * 0.5f);


        Label.LabelStyle buyLabelStyle = new Label.LabelStyle();
        buyLabelStyle.font = DialogFactory.buttonFont;
        buyLabelStyle.fontColor = uiResources.cyanColor;

        Table optionDialog = new Table();

        optionTable.add(optionDialog).a(8).f();

        optionDialog.add(new Label(title, buyLabelStyle)).a(8).b();
        optionDialog.row();
        optionDialog.add(new Label("Cards,Wallets,NetBanking", hintLabelStyle)).a(8);

        TextButton.TextButtonStyle buyButtonTextStyle = new TextButton.TextButtonStyle();
        buyButtonTextStyle.up = buttonBackground;
        buyButtonTextStyle.font = DialogFactory.friendNameFont;
        buyButtonTextStyle.fontColor = uiResources.goldColor;
        optionTable.add(new TextButton("BUY", buyButtonTextStyle)).f(buyIconWidth * 0.5f);


        return optionTable;
    }
}
