/*
 * Builds a confirmation dialog that tells the player an active booster will be replaced if they
 * buy this product, and offers a Continue button and a close button. build() runs once from the
 * constructor, after every field is set, because the Continue listener reads product,
 * paymentMethod, source, game and resultDialog when it is tapped. On Continue, paymentMethod picks
 * one route: a wallet balance check followed by ServerApi.reportPurchase, a Razorpay or Google
 * Play call through game.settings, or a Paytm checksum request through ServerApi. Both listeners
 * end by calling the dialog's own a().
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

import java.util.UUID;

public class BoosterDialog3 extends BaseDialog {

    private BulbSmashGame game;
    private ResultDialog resultDialog;
    private Product product;
    private GameAssets assets;
    private com.badlogic.gdx.graphics.g2d.o icon;
    /**
     * paymentMethod chooses the checkout route on Continue, and source is passed unchanged into
     * reportPurchase on the wallet routes.
     */
    private String source, paymentMethod;

    public BoosterDialog3(BulbSmashGame game, ResultDialog resultDialog, com.badlogic.gdx.graphics.g2d.o icon, Product product, String paymentMethod, String source) {
        super("", DialogFactory.createLabelStyle());

        this.game = game;
        this.resultDialog = resultDialog;
        this.icon = icon;
        this.product = product;
        this.source = source;
        this.paymentMethod = paymentMethod;
        assets = GameAssets.getInstance();
        // build() must come after the assignments above, because it reads assets and product
        // during layout and its listeners capture the other fields.
        build();

    }

    private void build() {

        com.badlogic.gdx.f.a.b.m root = N();

        com.badlogic.gdx.f.a.b.l rootStack = new com.badlogic.gdx.f.a.b.l();
        root.e(rootStack);

        com.badlogic.gdx.f.a.b.m containerTable = new com.badlogic.gdx.f.a.b.m();

        containerTable.b(ScreenScale.screenHeight * 0.05f);


        com.badlogic.gdx.f.a.b.m messageBox = new com.badlogic.gdx.f.a.b.m();
        com.badlogic.gdx.f.a.c.j messageBoxBackground = new com.badlogic.gdx.f.a.c.j(new com.badlogic.gdx.graphics.g2d.f(assets.assetsPack.a("rounded_grey_background"), 20, 20, 20, 20));
        messageBoxBackground.f(50);
        messageBoxBackground.e(ScreenScale.screenHeight * 0.9f);

        messageBoxBackground.a(5);
        messageBoxBackground.b(5);
        messageBoxBackground.c(5);
        messageBoxBackground.d(5);
        messageBox.a(messageBoxBackground);

        // The product name from the Product passed in is written into the warning text, which is
        // fixed when the dialog is built.
        String message = "" + GameState.session.getId() + " is already active. If you purchase " + product.getName() + ", It will replace your existing booster.";
        com.badlogic.gdx.f.a.b.g.a_2 labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        labelStyle.a = DialogFactory.buttonFont;
        com.badlogic.gdx.f.a.b.g title = new com.badlogic.gdx.f.a.b.g(message, labelStyle);
        title.a(1);
        title.a(true);
        messageBox.e(title).a(ScreenScale.screenHeight * 0.8f).g(assets.baseScale * 10);
        messageBox.Q();


        com.badlogic.gdx.graphics.g2d.o backgroundRegion = assets.assetsPack.a("profile_box");

        float continueButtonWidth = ScreenScale.screenHeight * 0.35f;
        // The height scales the width by s() / r() of the region, so the button keeps the region's
        // proportions; for example, with screenHeight 720 the width is 252, and if s() is 100 and
        // r() is 400 the height is 63.
        float continueButtonHeight = continueButtonWidth * backgroundRegion.s() / backgroundRegion.r();

        com.badlogic.gdx.f.a.c.n continueButtonDrawable = new com.badlogic.gdx.f.a.c.n(backgroundRegion);
        continueButtonDrawable.f(continueButtonHeight);
        continueButtonDrawable.e(continueButtonWidth);


        com.badlogic.gdx.f.a.b.o.a_2 continueButtonStyle = new com.badlogic.gdx.f.a.b.o.a_2();
        continueButtonStyle.m = DialogFactory.buttonFont;
        continueButtonStyle.n = com.badlogic.gdx.graphics.b.l;
        continueButtonStyle.a = continueButtonDrawable;
        continueButtonStyle.b = continueButtonDrawable;


        com.badlogic.gdx.f.a.b.o continueButton = new com.badlogic.gdx.f.a.b.o("Continue", continueButtonStyle);

        messageBox.e(continueButton).g(20 * assets.baseScale).i(assets.baseScale * 10);
        containerTable.e(messageBox);


        rootStack.e(containerTable);

        continueButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                GameHelpers.vibrateShort();


                // String.matches compiles its argument as a regular expression, and because these
                // words contain no special characters, each test passes only when paymentMethod
                // equals the word exactly, so at most one branch runs. A null paymentMethod throws
                // here. With WALLET but neither isRated nor isUpdated set, no purchase is made.
                if (paymentMethod.matches("WALLET")) {
                    if (GameState.isRated) {
                        // The balance is compared directly with getPrice() with no unit
                        // conversion, and an equal amount passes; for example, a balance of 49
                        // buys a product priced 49.
                        if (new GamePrefs().getPayTmBalance() >= product.getPrice()) {

                            // A fresh random UUID is made on each tap, and the same value fills
                            // two argument slots of reportPurchase.
                            String nonce = UUID.randomUUID().toString();


                            resultDialog.addContent(BoosterDialog3.this.n());
                            new ServerApi(game).reportPurchase("WALLET", "", "" + product.getProductId(), product.getSku(), nonce, nonce, source, resultDialog, product.getBoosterType());
                            resultDialog.addContent(BoosterDialog3.this.n());

                            BoosterDialog3.this.a();

                        } else {
                            // If the balance is short, no purchase is reported; instead a popup is
                            // given BoosterDialog3.this.n().
                            MessagePopup messagePopup = new MessagePopup("Insufficient Fund!");
                            messagePopup.a(BoosterDialog3.this.n());
                        }
                    } else if (GameState.isUpdated) {
                        // The PayPal balance is stored in cents
                        if (new GamePrefs().getPayPalBalance() / 100f >= product.getPrice()) {

                            // A worked case for the cents rule: a stored 499 becomes 4.99, which
                            // fails against a price of 5.0 and shows the popup, while 500 passes.
                            String nonce = UUID.randomUUID().toString();


                            resultDialog.addContent(BoosterDialog3.this.n());
                            new ServerApi(game).reportPurchase("PAYPAL_WALLET", "", "" + product.getProductId(), product.getSku(), nonce, nonce, source, resultDialog, product.getBoosterType());
                            resultDialog.addContent(BoosterDialog3.this.n());

                            BoosterDialog3.this.a();

                        } else {
                            MessagePopup messagePopup = new MessagePopup("Insufficient Fund!");
                            messagePopup.a(BoosterDialog3.this.n());
                        }

                    }

                }

                // The non-wallet routes make no balance check here; each handler receives the
                // whole Product.
                if (paymentMethod.matches("OTHERS")) {
                    game.settings.purchaseWithRazorpay(product);
                }


                if (paymentMethod.matches("PAYTM")) {
                    new ServerApi(game).requestPaytmChecksum(product);

                }


                if (paymentMethod.matches("GOOGLE")) {
                    game.settings.purchaseWithGooglePlay(product);

                }


                // This runs for every payment method once the branches above have finished,
                // including after the wallet paths.
                BoosterDialog3.this.a();
            }


        });

        com.badlogic.gdx.f.a.b.m closeButtonContainer = new com.badlogic.gdx.f.a.b.m();
        closeButtonContainer.U().X();


        com.badlogic.gdx.graphics.g2d.o closeButtonRegion = assets.assetsPack.a("button_circle_cross");
        float closeButtonWidth = 40 * assets.baseScale;
        // The close button is 40 times baseScale wide, and its height follows the same s() / r()
        // ratio used for the Continue button.
        float closeButtonHeight = closeButtonWidth * closeButtonRegion.s() / closeButtonRegion.r();
        com.badlogic.gdx.f.a.c.n closeButtonDrawable = new com.badlogic.gdx.f.a.c.n(closeButtonRegion);
        com.badlogic.gdx.f.a.b.f closeButton = new com.badlogic.gdx.f.a.b.f(closeButtonDrawable);
        closeButtonContainer.e(closeButton).a(closeButtonWidth).b(closeButtonHeight);


        closeButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                GameHelpers.vibrateShort();


                BoosterDialog3.this.a();
            }


        });

        rootStack.e(closeButtonContainer);


    }
}
