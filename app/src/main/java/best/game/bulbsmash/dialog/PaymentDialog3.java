/*
 * Builds a full-screen purchase dialog for one Product. It shows a title from the product's
 * category, a price badge, the logo, the description and up to four payment rows (Google Play,
 * Paytm, Others, Wallet), plus a cancel button. buildLayout runs once from either constructor and
 * creates the shared backgrounds and label styles that createOption and createCardOption later
 * read, so those helpers only work after that setup. Each row's click handler first checks for a
 * live session and a BOOSTER category; if both hold, it hands the same game, listener, logo and
 * purchase to BoosterDialog3 with a channel code, and otherwise it starts that channel's payment
 * directly. Which rows appear depends on a comma-separated hidden-channel list in GamePrefs and on
 * GameState flags.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.Product;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.g2d.o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class PaymentDialog3 extends d {

    private g.a_2 pickLabelStyle;
    private g.a_2 noteLabelStyle;
    private j buttonBackground;
    private j payBackground;
    /**
     * Defaults to true, so the five-argument constructor always adds the Wallet row; when true, it
     * overrides the hidden-channel list for that row.
     */
    private boolean showWallet = true;
    private BulbSmashGame game;
    private ResultDialog listener;
    private o logo;
    private Product purchase;
    private GameAssets resources;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    /**
     * The Google Play, Paytm and Others handlers save this into GamePrefs as the purchase source,
     * and the Wallet handler passes it to reportPurchase.
     */
    private String orderId;


    /**
     * Every field that buildLayout reads (purchase, logo, orderId, listener, atlas) is assigned
     * before the call, because buildLayout uses them at once. showWallet keeps its default of
     * true.
     */
    public PaymentDialog3(BulbSmashGame game, ResultDialog listener, o logo, Product purchase, String orderId) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.listener = listener;
        this.logo = logo;
        this.purchase = purchase;
        this.orderId = orderId;

        resources = GameAssets.getInstance();
        atlas = resources.assetsPack;

        buildLayout();
    }


    /**
     * Same as the other constructor, but a caller can pass false for showWallet, and the Wallet
     * row then depends on the hidden-channel list.
     */
    public PaymentDialog3(BulbSmashGame game, ResultDialog listener, o logo,
                          Product purchase, String orderId,boolean showWallet) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.listener = listener;
        this.logo = logo;
        this.purchase = purchase;
        this.showWallet = showWallet;
        this.orderId = orderId;


        resources = GameAssets.getInstance();
        atlas = resources.assetsPack;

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

    @Override
    protected void a(Object object) {
        super.a(object);

        // Matches the "back" value registered at the top of buildLayout; equals is called on the
        // argument, so a null object would throw a NullPointerException.
        if(object.equals("back")){
            a();
        }
    }

    /**
     * Builds the whole view in one pass, and the order matters: the two patches and both label
     * style fields are assigned here before createOption and createCardOption read them.
     */
    private void buildLayout() {
        a(4, "back");

        // Both patches are fields so that every row built by the helpers shares them:
        // buttonBackground for the row and payBackground for its Pay button.
        payBackground = DialogFactory.createRoundedPatch(10, "02485c");
        buttonBackground = DialogFactory.createRoundedPatch(10, "01242e");

        payBackground.b(10 * resources.baseScale);
        payBackground.a(10 * resources.baseScale);

        com.badlogic.gdx.graphics.k transBgTex = new com.badlogic.gdx.graphics.k(10, 10,
                com.badlogic.gdx.graphics.k.b.RGBA8888);
        transBgTex.a(0, 0, 0, 0.8f);
        transBgTex.a();

        com.badlogic.gdx.graphics.m bgTex = new com.badlogic.gdx.graphics.m(transBgTex);
        n bg = new n(new
                o(bgTex));
        transBgTex.d();
        a(bg);



        // Nesting runs content, then fullScreenContent, then rootTable, then the rounded table
        // holding title, price, logo, description and options; the cancel table is added to
        // fullScreenContent at the end.
        m content = N();
        l fullScreenContent = new l();
        content.e(fullScreenContent);

        m rootTable = new m();
        fullScreenContent.e(rootTable);

        m table = new m();
        rootTable.e(table).f(15 * resources.baseScale);

        j bgRounded = new j
                (new com.badlogic.gdx.graphics.g2d.f(atlas.a("rounded_grey_background"), 20, 20, 20, 20));
        bgRounded.f(50);
        bgRounded.e(ScreenScale.screenHeight * 0.9f);
        bgRounded.a(5);
        bgRounded.b(5);
        bgRounded.c(5);
        bgRounded.d(5);
        table.a(bgRounded);
        table.b(10 * resources.baseScale);


        g.a_2 titleStyle = new g.a_2();
        titleStyle.a = DialogFactory.titleFont;
        titleStyle.b = resources.cyanColor;
        // The title text is the purchase category, the same value every click handler compares
        // against BOOSTER.
        table.e(new g(purchase.getCategory(),titleStyle)).i();


        // Kept in fields rather than locals because createCardOption reads noteLabelStyle for its
        // small note line.
        pickLabelStyle = new g.a_2();
        pickLabelStyle.a = DialogFactory.friendNameFont;
        pickLabelStyle.b = resources.whiteColor;

        noteLabelStyle = new g.a_2();
        noteLabelStyle.a = DialogFactory.rankFont;
        noteLabelStyle.b = com.badlogic.gdx.graphics.b.e;

        // Holds 30% of the screen height, and the second value scales it by the logo's s()/r()
        // ratio: a screen height of 1000 gives 300, and with s() 200 and r() 400 the result is
        // 150.
        float screenHeight = (float)ScreenScale.screenHeight * 0.3f;
        float height = (logo.s() * screenHeight / (float) logo.r());

        n logoTex = new n(logo);
        logoTex.e(screenHeight);
        logoTex.f(height);

        n bgTexture = new n(atlas.a("green_background"));
        bgTexture.f(5);
        bgTexture.e(10);
        bgTexture.a(8 * resources.baseScale);
        bgTexture.b(8 * resources.baseScale);
        bgTexture.c(6 * resources.baseScale);
        bgTexture.d(6 * resources.baseScale);

        m table1 = new m();
        g.a_2 style = new g.a_2();

        style.a = DialogFactory.buttonFont;
        style.b = com.badlogic.gdx.graphics.b.c;

        // matches is a whole-string regex test, so only a currency of exactly RUPEE takes the
        // symbol-image branch; any other value gets the text branch, e.g. a price of 49 shows as
        // "$ 49".
        if(purchase.getCurrency().matches("RUPEE")){
            m imageTable = new m();
            imageTable.a(bgTexture);

            o price = atlas.a("rupee_symbol");
            float priceWidth = (8 * resources.baseScale);
            // Keeps the symbol's s()/r() proportion at a fixed width of 8 times baseScale.
            float priceHeight = (priceWidth * price.s() / (float) price.r());

            imageTable.e(new com.badlogic.gdx.f.a.b.e(price)).a(priceWidth)
                    .b(priceHeight);
            imageTable.e(new g(purchase.getPrice() + "", style));

            table1.e(imageTable);

        } else {
            style.c = bgTexture;
            g priceLabel = new g("$ " + purchase.getPrice(), style);
            table1.e(priceLabel);
        }



        m table2 = new m();
        table2.U().V();
        table2.a(logoTex);
        table2.e(table1);





        // The price badge in table1 and the logo go straight into the main table, and the logo
        // uses the two sizes computed above.
        table.e(table1).a(8).f().i();
        table.e(new com.badlogic.gdx.f.a.b.e(logo)).a(screenHeight).b(height).i();

        g.a_2 style2 = new g.a_2();

        style2.a = DialogFactory.friendNameFont;
        style2.b = resources.goldColor;

        g price = new g(purchase.getDescription(), style2);

        price.a(true);
        // 1 = centre alignment
        price.a(1);
        // Payment channels listed here are hidden
        List<String> purchaseChannels = new ArrayList<>();
        // An empty stored string leaves the list empty, so no channel is hidden. Otherwise it is
        // split on commas with no trimming: "GOOGLE,PAYTM" hides those two rows, but "GOOGLE,
        // PAYTM" yields " PAYTM", which hides nothing.
        if (!new GamePrefs().getHiddenPaymentChannels().matches("")) {
            purchaseChannels = Arrays.asList(new GamePrefs().getHiddenPaymentChannels().split(","));
        }

        table.e(price).a(ScreenScale.screenHeight * 0.75f)
                .i(10f * resources.baseScale).i();

        table.e(new g("Pick a payment option:", pickLabelStyle))
                .a(8)
                .i(20f * resources.baseScale).i();

        final m googlePlay = createOption(atlas.a("icon_google_play"), "Google Play");
        googlePlay.a(com.badlogic.gdx.f.a.i.enabled);

        googlePlay.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);

                googlePlay.b(GameHelpers.createBounceUpAction());

                new GamePrefs().setPurchaseSource(orderId);

                // For a BOOSTER purchase with a non-null, unexpired session, this opens
                // BoosterDialog3 with the codes GOOGLE and HOME instead of starting the Google
                // Play purchase here.
                if(GameState.session!=null && !GameState.session.isExpired()
                        && purchase.getCategory().matches("BOOSTER")){

                    new BoosterDialog3(game,listener,logo,purchase,
                            "GOOGLE","HOME")
                            .a(PaymentDialog3.this.n());

                } else {
                    game.settings.purchaseWithGooglePlay(purchase);
                }
                // Runs on both branches, after the next step has been started.
                PaymentDialog3.this.a();
            }
        });
        // Google Play is the only row shown without needing GameState.isRated.
        if(purchaseChannels!=null && !purchaseChannels.contains("GOOGLE")) {
            table.e(googlePlay).i(5f * resources.baseScale).b().i();
        }



        final m paytmButton = createOption(atlas.a("icon_paytm"), "Paytm");

        paytmButton.a(com.badlogic.gdx.f.a.i.enabled);
        paytmButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                paytmButton.b(GameHelpers.createBounceUpAction());
                new GamePrefs().setPurchaseSource(orderId);

                if(GameState.session!=null && !GameState.session.isExpired()
                        && purchase.getCategory().matches("BOOSTER")){

                    new BoosterDialog3(game,listener,logo,purchase,
                            "PAYTM","HOME")
                            .a(PaymentDialog3.this.n());

                } else {
                    // A non-booster Paytm payment starts with a checksum request through
                    // ServerApi.
                    new ServerApi(game).requestPaytmChecksum(purchase);
                }
                PaymentDialog3.this.a();
            }
        });

        // Paytm, like Others, needs GameState.isRated as well as being absent from the hidden
        // list.
        if(GameState.isRated && purchaseChannels!=null
                && !purchaseChannels.contains("PAYTM")) {
            table.e(paytmButton).i(5f * resources.baseScale).b().i();
        }


        // Uses the card layout so the row carries the extra note line.
        final m razorWallet = createCardOption(atlas.a("razor_wallet"), "Others");
        razorWallet.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                razorWallet.b(GameHelpers.createBounceUpAction());
                new GamePrefs().setPurchaseSource(orderId);

                if(GameState.session!=null && !GameState.session.isExpired()
                        && purchase.getCategory().matches("BOOSTER")){

                    new BoosterDialog3(game,listener,logo,purchase,
                            "OTHERS","HOME")
                            .a(PaymentDialog3.this.n());

                } else {
                    // A non-booster purchase here goes to purchaseWithRazorpay, a channel the
                    // hidden list names RAZORPAY.
                    game.settings.purchaseWithRazorpay(purchase);
                }
                PaymentDialog3.this.a();
            }
        });
        if(GameState.isRated && purchaseChannels!=null &&
                !purchaseChannels.contains("RAZORPAY")) {
            table.e(razorWallet).i(5f * resources.baseScale).b().i();
        }

        final m walletButton = createOption(atlas.a("wallet_white"), "Wallet");

        walletButton.a(com.badlogic.gdx.f.a.i.enabled);
        walletButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                // Branches are checked in order: the booster session first, then the Paytm balance
                // compared with the price as stored, then, only when GameState.isUpdated, the
                // PayPal balance divided by 100 (2500 becomes 25.0, enough for a price of 20), and
                // finally the Insufficient Fund popup.
                walletButton.b(GameHelpers.createBounceUpAction());
                // Unlike the other options, this path saves no order id; orderId goes straight
                // into reportPurchase.
                if(GameState.session!=null && !GameState.session.isExpired()
                        && purchase.getCategory().matches("BOOSTER")){

                    new BoosterDialog3(game,listener,logo,purchase,
                            "WALLET","HOME")
                            .a(PaymentDialog3.this.n());

                }

                else if (new GamePrefs().getPayTmBalance()  >= purchase.getPrice()) {
                    // One fresh UUID serves as both transaction arguments to reportPurchase.
                    String txnId =  UUID.randomUUID().toString();
                    // listener.addContent is called with the same argument both before and after
                    // reportPurchase.
                    listener.addContent(PaymentDialog3.this.n());

                    new ServerApi(game).reportPurchase("WALLET", "",
                            purchase.getProductId() + "", purchase.getSku(), txnId, txnId,orderId, listener,purchase.getCategory());
                    listener.addContent(PaymentDialog3.this.n());
                    PaymentDialog3.this.a();

                }
                else if(GameState.isUpdated && (new GamePrefs().getPayPalBalance()/100.0f) >= purchase.getPrice()){

                    // The PayPal path reports under PAYPAL_WALLET instead of WALLET, with its own
                    // fresh UUID.
                    String txnId =  UUID.randomUUID().toString();

                    listener.addContent(PaymentDialog3.this.n());
                    new ServerApi(game).reportPurchase("PAYPAL_WALLET", "",
                            purchase.getProductId() + "", purchase.getSku(), txnId, txnId,orderId, listener,purchase.getCategory());

                    listener.addContent(PaymentDialog3.this.n());
                    PaymentDialog3.this.a();

                }
                else {
                    // Neither this branch nor the booster branch above ends with the
                    // PaymentDialog3.this.a() call that the other handlers make.
                    new MessagePopup("Insufficient Fund!").a(PaymentDialog3.this.n());
                }

            }
        });
        // With showWallet true, the Wallet row is added even if WALLET is in the hidden list; the
        // list only matters when showWallet is false.
        if(showWallet ||(purchaseChannels!=null &&
                !purchaseChannels.contains("WALLET"))) {
            table.e(walletButton).i(5f * resources.baseScale).b().i();
        }

        // Built as a second child of fullScreenContent, outside the rounded table, with the cross
        // image sized at 15% of the screen height on both axes.
        m cancel = new m();
        cancel.U().X();
        com.badlogic.gdx.f.a.b.f cancelButton = new com.badlogic.gdx.f.a.b.f(new n(resources.assetsPack
                .a("button_circle_cross")));
        cancel.e(cancelButton).a(ScreenScale.screenHeight * 0.15f).b(ScreenScale.screenHeight * 0.15f);

        cancelButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Vibrates briefly before making the same call that the option handlers end with.
                GameHelpers.vibrateShort();
                PaymentDialog3.this.a();
            }

        });

        fullScreenContent.e(cancel);


    }
    /**
     * Builds one option row with an icon, the name in cyan and a Pay button. The icon size starts
     * from 7% of the screen height: a height of 1000 gives 70, and an icon with s() 64 and r() 128
     * gives 35. buttonBackground and payBackground must already be set by buildLayout.
     */
    private m createOption(o icon, String name) {
        m wrapper = new m();
        wrapper.a(buttonBackground);

        float imageWidth = ScreenScale.screenHeight * 0.07f;
        float imageHeight = (imageWidth * icon.s() / (float) icon.r());

        wrapper.e(new com.badlogic.gdx.f.a.b.e(icon)).a(imageWidth)
                .b(imageHeight).f(imageWidth * 0.3f);


        g.a_2 style = new g.a_2();
        style.a = DialogFactory.buttonFont;
        style.b = resources.cyanColor;
        wrapper.e(new g(name, style)).a(8).f();


        com.badlogic.gdx.f.a.b.o.a_2 style2 = new com.badlogic.gdx.f.a.b.o.a_2();
        style2.a = payBackground;
        style2.m = DialogFactory.friendNameFont;
        style2.n = resources.whiteColor;
        com.badlogic.gdx.f.a.b.o buttonPlay = new com.badlogic.gdx.f.a.b.o("Pay", style2);
        wrapper.e(buttonPlay).f(imageWidth * 0.3f);

        return wrapper;
    }

    /**
     * Uses the same icon sizing and Pay button as createOption, but puts the name and a fixed
     * Cards,Wallets,NetBanking note in a nested table between them. noteLabelStyle must already be
     * set.
     */
    private m createCardOption(o icon, String name) {
        m wrapper = new m();
        wrapper.a(buttonBackground);

        float imageWidth = ScreenScale.screenHeight * 0.07f;
        float imageHeight = (imageWidth * icon.s() / (float) icon.r());

        wrapper.e(new com.badlogic.gdx.f.a.b.e(icon)).a(imageWidth)
                .b(imageHeight).f(imageWidth * 0.3f);


        g.a_2 style = new g.a_2();
        style.a = DialogFactory.buttonFont;
        style.b = resources.cyanColor;



        m inner = new m();
        wrapper.e(inner).a(8)
                .f();

        inner.e(new g(name, style)).a(8).b();
        inner.Q();
        inner.e(new g("Cards,Wallets,NetBanking", noteLabelStyle)).a(8);



        com.badlogic.gdx.f.a.b.o.a_2 style2 = new com.badlogic.gdx.f.a.b.o.a_2();
        style2.a = payBackground;
        style2.m = DialogFactory.friendNameFont;
        style2.n = resources.whiteColor;
        com.badlogic.gdx.f.a.b.o buttonPlay = new com.badlogic.gdx.f.a.b.o("Pay", style2);
        wrapper.e(buttonPlay).f(imageWidth * 0.3f);

        return wrapper;
    }


}
