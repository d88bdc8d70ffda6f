/*
 * Shows the player's wallet balance, works out how much can be redeemed, and collects a ten-digit
 * mobile number typed twice before submitting. The constructor fetches the shared GameAssets and a
 * fresh GamePrefs, then buildLayout stacks a background, the wallet row, the minimum-amount notice
 * and the redeem form. The fields redeemAmount and brownBackground are shared state: one builder
 * writes each, and later code reads it. The submit handler checks length, match, balance threshold
 * and connectivity in turn. Only when all four pass does it build the inner SubmitDialog.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.Gdx;

public class RedeemDialog extends com.badlogic.gdx.f.a.b.d {

    private BulbSmashGame game;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private GameAssets assets;
    private com.badlogic.gdx.f.a.b.g redeemLabel, messageLabel, statusLabel;
    /**
     * Amount printed in the form. It holds the whole balance when the balance is below 100.
     * Otherwise it is the balance rounded down to a multiple of 100, e.g. 357 - 357 % 100 = 300.
     * It is set in buildMinimumNotice and again in the submit handler's below-threshold branch.
     */
    private int redeemAmount;
    private com.badlogic.gdx.f.a.b.g.a_2 redeemLabelStyle, whiteLabelStyle;
    private GamePrefs wallet;
    /**
     * Assigned in buildRedeemForm and reused by SubmitDialog.buildLayout, so a SubmitDialog must
     * only be built after the form exists. That holds here because the only construction is inside
     * the submit handler.
     */
    private com.badlogic.gdx.f.a.c.j brownBackground;

    public RedeemDialog(BulbSmashGame game) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        assets = GameAssets.getInstance();
        atlas = assets.assetsPack;
        // A new GamePrefs per dialog. The labels read the balance once at build time, while the
        // submit handler calls getPayTmBalance again on every tap.
        wallet = new GamePrefs();
        buildLayout();
    }

    @Override
    protected void a(Object object) {
        super.a(object);
        // "back" is the object registered for keycode 4 in buildLayout. Only that value reaches
        // the no-argument a(), which the back button in the wallet row also calls.
        if (object.equals("back")) {
            a();
        }
    }

    @Override
    public float c() {
        return ScreenScale.heightScale;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }

    private void buildLayout() {

        // keycode 4 is the Android back key
        a(4, "back");
        com.badlogic.gdx.f.a.b.m content = N();
        content.T().U();

        com.badlogic.gdx.f.a.b.l root = new com.badlogic.gdx.f.a.b.l();
        content.e(root);

        root.e(assets.createScreenBackground());
        root.e(buildWalletRow());
        // Must run before buildRedeemForm: it sets redeemAmount, which buildPhoneSection turns
        // into the amount text while building the form.
        root.e(buildMinimumNotice());
        root.e(buildRedeemForm());

    }

    private com.badlogic.gdx.f.a.b.m buildWalletRow() {

        com.badlogic.gdx.f.a.b.m row = new com.badlogic.gdx.f.a.b.m();
        row.U();
        row.c(0.5f);
        row.d(2.0f);
        row.m(2.0f);

        com.badlogic.gdx.graphics.g2d.o backRegion = assets.assetsPack.a("button_back");
        // backHeight ties the row to screen width: screenWidth 1000 gives 80.
        float backHeight = ScreenScale.screenWidth * 0.08f;
        // r() scaled by backHeight over s(). A region reporting r()=120 and s()=60 with backHeight
        // 80 gives 160.
        float backWidth = backRegion.r() * backHeight / backRegion.s();
        com.badlogic.gdx.f.a.b.f ibBack = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(backRegion));
        row.e(ibBack).a(backWidth).b(backHeight).a(8);
        ibBack.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float touchX, float touchY) {
                GameHelpers.vibrateShort();
                RedeemDialog.this.a();
            }
        });

        com.badlogic.gdx.graphics.g2d.o boxRegion = atlas.a("rounded_rectangle_transparent");
        // Uses backHeight, not its own height, so the box follows the back button's scale. The
        // next two calls shrink both sizes to 0.8, e.g. 80 becomes 64.
        float boxWidth = boxRegion.r() * backHeight / boxRegion.s();
        com.badlogic.gdx.f.a.c.n boxDrawable = new com.badlogic.gdx.f.a.c.n(boxRegion);
        boxDrawable.f(backHeight * 0.8f);
        boxDrawable.e(boxWidth * 0.8f);
        com.badlogic.gdx.f.a.b.m walletBox = new com.badlogic.gdx.f.a.b.m();
        walletBox.a(boxDrawable);

        com.badlogic.gdx.graphics.g2d.o walletRegion = new com.badlogic.gdx.graphics.g2d.o(atlas.a("wallet_white"));
        // 0.55 of backHeight: 80 gives 44. The width on the next line uses the same r()/s()
        // formula.
        float walletHeight = backHeight * 0.55f;
        float walletWidth = walletRegion.r() * walletHeight / walletRegion.s();
        walletBox.e(new com.badlogic.gdx.f.a.b.e(walletRegion)).a(walletWidth).b(walletHeight).h(0.3f * walletWidth);

        com.badlogic.gdx.f.a.b.g.a_2 balanceStyle = new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.buttonFont, assets.cyanColor);
        com.badlogic.gdx.f.a.b.g balanceLabel = new com.badlogic.gdx.f.a.b.g("12.0", balanceStyle);
        balanceLabel.a("" + wallet.getPayTmBalance());
        walletBox.e(balanceLabel).f();
        row.e(walletBox).f().a(16);

        return row;
    }

    private com.badlogic.gdx.f.a.b.m buildMinimumNotice() {
        com.badlogic.gdx.f.a.b.m content = new com.badlogic.gdx.f.a.b.m();
        content.U();
        DialogFactory.friendNameFont.k().p = true;
        // named color usable as [GAME_BLUE] in label markup
        com.badlogic.gdx.graphics.c.a("GAME_BLUE", assets.cyanColor);
        content.c(ScreenScale.screenWidth * 0.1f);
        com.badlogic.gdx.f.a.b.g.a_2 style = new com.badlogic.gdx.f.a.b.g.a_2();
        style.a = DialogFactory.friendNameFont;
        String tip;
        // This choice uses a fixed 100, while the submit handler compares against
        // getPatmMinRedeemThreshold. For a balance of 80, the tip quotes the threshold and
        // redeemAmount is 80. For 357, the multiple-of-100 tip is shown and redeemAmount is 300.
        if (wallet.getPayTmBalance() < 100) {
            // [GAME_BLUE] works in this text only because the colour was registered under that
            // name a few lines above.
            tip = "*Minimum [GAME_BLUE]Rs." + wallet.getPatmMinRedeemThreshold() + "[WHITE] required to redeem.";
            redeemAmount = wallet.getPayTmBalance();
        } else {
            tip = "*You can redeem only in multiple of 100.";
            redeemAmount = wallet.getPayTmBalance() - wallet.getPayTmBalance() % 100;
        }
        messageLabel = new com.badlogic.gdx.f.a.b.g(tip, style);
        messageLabel.a(1);
        messageLabel.a(true);
        content.e(messageLabel).a(ScreenScale.heightScale * 0.8f).i();

        com.badlogic.gdx.f.a.b.g.a_2 blankStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        blankStyle.a = DialogFactory.friendNameFont;
        blankStyle.b = com.badlogic.gdx.graphics.b.z;
        // Starts empty. setStatusMessage fills it on a bad or mismatched number, and the two field
        // listeners empty it again.
        statusLabel = new com.badlogic.gdx.f.a.b.g("", blankStyle);
        statusLabel.a(true);
        statusLabel.a(1);
        content.e(statusLabel).a(ScreenScale.heightScale * 0.9f);
        return content;
    }

    /**
     * The update goes inside a Runnable handed to Gdx.app.a rather than being set directly.
     * message is final so the Runnable can capture it. Passing "" is how the field listeners clear
     * the label.
     */
    private void setStatusMessage(final String message) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                statusLabel.a(message);
            }
        });
    }

    private com.badlogic.gdx.f.a.b.m buildRedeemForm() {

        com.badlogic.gdx.f.a.b.m container = new com.badlogic.gdx.f.a.b.m();
        container.W();

        com.badlogic.gdx.f.a.b.m content = new com.badlogic.gdx.f.a.b.m();
        content.T().U();
        com.badlogic.gdx.f.a.c.n scrollBg = new com.badlogic.gdx.f.a.c.n(assets.dialogBackgrounds.get("small_dialog_background"));
        // Sized from ScreenScale: 0.95 of heightScale and 0.8 of screenWidth.
        scrollBg.e(ScreenScale.heightScale * 0.95f);
        scrollBg.f(ScreenScale.screenWidth * 0.8f);
        content.a(scrollBg);

        com.badlogic.gdx.f.a.b.m redeemBox = new com.badlogic.gdx.f.a.b.m();
        redeemBox.U().c(ScreenScale.screenWidth * 0.02f).e(ScreenScale.screenWidth * 0.02f);
        redeemLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        redeemLabelStyle.a = DialogFactory.titleFont;
        redeemLabelStyle.b = assets.cyanColor;
        redeemLabel = new com.badlogic.gdx.f.a.b.g("Redeem", redeemLabelStyle);

        whiteLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        whiteLabelStyle.a = DialogFactory.titleFont;
        whiteLabelStyle.b = com.badlogic.gdx.graphics.b.w;

        redeemBox.e(redeemLabel);
        content.e(redeemBox).i();

        com.badlogic.gdx.f.a.b.m submitBox = new com.badlogic.gdx.f.a.b.m();
        com.badlogic.gdx.f.a.b.m submitContent = new com.badlogic.gdx.f.a.b.m();
        submitContent.T().U();
        // Built with 25 on each of its four sides and kept in a field. SubmitDialog draws behind
        // its own content with this same object rather than a copy.
        brownBackground = new com.badlogic.gdx.f.a.c.j(new com.badlogic.gdx.graphics.g2d.f(atlas.a("rounded_rectangle_brown"), 25, 25, 25, 25));
        submitContent.a(brownBackground);
        submitContent.e(buildPhoneSection());

        final com.badlogic.gdx.f.a.b.i submitBack = new com.badlogic.gdx.f.a.b.i(submitContent);
        submitBack.b(true, false);
        // The wrapper around the phone section gets 0.8 of heightScale and 0.6 of screenWidth.
        // Anything taller than that has to fit inside submitBack.
        submitBox.e(submitBack).a(ScreenScale.heightScale * 0.8f).b(ScreenScale.screenWidth * 0.6f);
        content.e(submitBox).i(ScreenScale.screenWidth * 0.05f).g(ScreenScale.screenWidth * 0.05f);

        container.e(content);
        return container;
    }

    private com.badlogic.gdx.f.a.b.m buildPhoneSection() {

        com.badlogic.gdx.f.a.b.m content = new com.badlogic.gdx.f.a.b.m();

        com.badlogic.gdx.f.a.b.g.a_2 style = new com.badlogic.gdx.f.a.b.g.a_2();
        style.a = DialogFactory.buttonFont;
        style.b = assets.cyanColor;

        com.badlogic.gdx.graphics.g2d.o rupeeSymbol = assets.assetsPack.a("rupee_symbol");
        float width = ScreenScale.heightScale * 0.05f;
        float height = rupeeSymbol.s() * width / rupeeSymbol.r();
        content.e(new com.badlogic.gdx.f.a.b.e(rupeeSymbol)).a(width).b(height).a(16);
        // The amount text is fixed from redeemAmount here. Later assignments to redeemAmount in
        // the submit handler do not change this string.
        content.e(new com.badlogic.gdx.f.a.b.g("" + redeemAmount, style)).a(8);
        content.Q();

        com.badlogic.gdx.f.a.b.g.a_2 labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        labelStyle.a = DialogFactory.friendNameFont;

        com.badlogic.gdx.graphics.g2d.n.a_2 vDivider = assets.assetsPack.a("vertical_divider");
        float dividerfieldHeight = 20f;
        com.badlogic.gdx.f.a.c.n dividerDrawable = new com.badlogic.gdx.f.a.c.n(vDivider);
        // Divider is 20 by 4 in fixed units. Unlike the spacing below, it is not multiplied by
        // baseScale.
        dividerDrawable.f(dividerfieldHeight);
        dividerDrawable.e(4f);

        com.badlogic.gdx.graphics.g2d.n.a_2 background = assets.assetsPack.a("rounded_grey_background");
        com.badlogic.gdx.f.a.c.j dividerBackground = new com.badlogic.gdx.f.a.c.j(new com.badlogic.gdx.graphics.g2d.f(background, 25, 25, 25, 25));
        float fieldHeight = 50f;
        dividerBackground.f(fieldHeight);
        dividerBackground.e(50f);
        // The four insets are 5 × baseScale each, e.g. baseScale 2 gives 10 per side. The 50 sizes
        // above are fixed.
        dividerBackground.a(assets.baseScale * 5.0f);
        dividerBackground.b(assets.baseScale * 5.0f);
        dividerBackground.c(assets.baseScale * 5.0f);
        dividerBackground.d(assets.baseScale * 5.0f);

        com.badlogic.gdx.f.a.b.m numberBox = new com.badlogic.gdx.f.a.b.m();
        com.badlogic.gdx.f.a.b.g.a_2 countryStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        countryStyle.a = DialogFactory.buttonFont;
        numberBox.e(new com.badlogic.gdx.f.a.b.g("+91", countryStyle));

        com.badlogic.gdx.f.a.b.p.g phoneStyle = new com.badlogic.gdx.f.a.b.p.g();
        phoneStyle.a = DialogFactory.buttonFont;
        phoneStyle.b = assets.cyanColor;
        // Both input styles point at this same dividerBackground and dividerDrawable. Changing
        // either object changes both fields.
        phoneStyle.e = dividerBackground;
        phoneStyle.h = dividerDrawable;

        com.badlogic.gdx.f.a.b.p phoneInput = new com.badlogic.gdx.f.a.b.p("", phoneStyle);
        phoneInput.f(false);
        phoneInput.a(" Enter Mobile No.");
        phoneInput.a(new com.badlogic.gdx.f.a.b.p.e.a_2());
        numberBox.e(phoneInput).a(ScreenScale.heightScale * 0.5f);
        content.e(numberBox).b(2).g(assets.baseScale * 20);
        content.Q();

        com.badlogic.gdx.f.a.b.m reEnterNumberBox = new com.badlogic.gdx.f.a.b.m();
        reEnterNumberBox.e(new com.badlogic.gdx.f.a.b.g("+91", countryStyle));

        com.badlogic.gdx.f.a.b.p.g reEnterStyle = new com.badlogic.gdx.f.a.b.p.g();
        reEnterStyle.a = DialogFactory.buttonFont;
        reEnterStyle.b = assets.cyanColor;
        reEnterStyle.e = dividerBackground;
        reEnterStyle.h = dividerDrawable;

        com.badlogic.gdx.f.a.b.p reEnterPhoneInput = new com.badlogic.gdx.f.a.b.p("", reEnterStyle);
        reEnterPhoneInput.f(false);
        reEnterPhoneInput.a(" Re-Enter Mobile No.");
        reEnterPhoneInput.a(new com.badlogic.gdx.f.a.b.p.e.a_2());
        reEnterNumberBox.e(reEnterPhoneInput).a(ScreenScale.heightScale * 0.5f);
        // Same layout as the first number row. The gap above it is baseScale × 10 instead of × 20.
        content.e(reEnterNumberBox).b(2).g().g(assets.baseScale * 10.0f);
        content.Q();

        com.badlogic.gdx.graphics.g2d.o submitRegion = assets.assetsPack.a("paytm_botton_big");
        float submitBtnWidth = ScreenScale.heightScale * 0.5f;
        // Button width is half of heightScale. The height keeps the region's s()/r() ratio:
        // heightScale 1000 gives width 500, and s()=100, r()=250 then gives height 200.
        float submitBtnHeight = submitRegion.s() * submitBtnWidth / submitRegion.r();
        com.badlogic.gdx.f.a.c.n submitBackground = new com.badlogic.gdx.f.a.c.n(submitRegion);
        submitBackground.f(submitBtnHeight);
        submitBackground.e(submitBtnWidth);
        final com.badlogic.gdx.f.a.b.f btnSubmit = new com.badlogic.gdx.f.a.b.f(submitBackground);
        content.e(btnSubmit).a(submitBtnWidth).b(submitBtnHeight).g(assets.baseScale * 20).b(2).i();


        btnSubmit.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float touchX, float touchY) {
                super.a(event, touchX, touchY);
                btnSubmit.b(GameHelpers.createBounceUpAction());
                // Checks run in a fixed order and stop at the first failure. A five-character
                // entry such as "12345" never reaches the match, balance or connection checks; it
                // only gets the "Enter valid mobile number.." status.
                if (phoneInput.T().length() == 10) {
                    // On a mismatch both fields are emptied, so the player has to type both
                    // numbers again.
                    if (phoneInput.T().matches(reEnterPhoneInput.T())) {
                        // The balance is re-read on each tap. With a threshold of 100 and a
                        // balance of 80, the tap falls to the red-notice branch instead of
                        // submitting.
                        if (wallet.getPayTmBalance() >= wallet.getPatmMinRedeemThreshold()) {
                            if (game.settings.isConnected()) {
                                // n() is read from this dialog before this dialog's own a() runs.
                                new SubmitDialog().a(RedeemDialog.this.n());
                                RedeemDialog.this.a();
                            } else {
                                // Without a connection, only game.attachScreenActor() is called.
                                // This dialog stays as it is and the fields keep their text.
                                game.attachScreenActor();
                            }
                        } else {
                            String tip;
                            // Same split on 100 as buildMinimumNotice, but the texts carry [RED].
                            // redeemAmount is recomputed, yet the printed amount built earlier is
                            // not rebuilt.
                            if (wallet.getPayTmBalance() < 100) {
                                tip = "*[RED]Minimum Rs." + wallet.getPatmMinRedeemThreshold() + "required to redeem.";
                                redeemAmount = wallet.getPayTmBalance();
                            } else {
                                tip = "*[RED]You can redeem only in multiple of 100.";
                                redeemAmount = wallet.getPayTmBalance() - wallet.getPayTmBalance() % 100;
                            }
                            final String msg = tip;
                            // Only messageLabel's text is swapped, inside a Runnable given to
                            // Gdx.app.a. statusLabel is untouched on this path.
                            Gdx.app.a(new Runnable() {
                                @Override
                                public void run() {
                                    messageLabel.a(msg);
                                }
                            });
                        }
                    } else {
                        phoneInput.b("");
                        reEnterPhoneInput.b("");
                        setStatusMessage("Mobile Number doesn't match. Re-enter mobile number.");
                    }
                } else setStatusMessage("Enter valid mobile number..");

            }
        });

        // highlight the field under the pointer and clear any status message
        phoneInput.a(new com.badlogic.gdx.f.a.g() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, com.badlogic.gdx.f.a.b_2 fromActor) {
                super.a(event, x, y, pointer, fromActor);
                // The field being entered gets b.c in its Q().b and the other field gets
                // cyanColor. The listener on reEnterPhoneInput does the mirror image.
                reEnterPhoneInput.Q().b = assets.cyanColor;
                phoneInput.Q().b = com.badlogic.gdx.graphics.b.c;
                // setStatusMessage is only called when statusLabel already holds text, so entering
                // a field with no message shown does nothing more.
                if (!statusLabel.g().toString().matches("")) setStatusMessage("");
            }

        });

        reEnterPhoneInput.a(new com.badlogic.gdx.f.a.g() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, com.badlogic.gdx.f.a.b_2 fromActor) {
                super.a(event, x, y, pointer, fromActor);
                reEnterPhoneInput.Q().b = com.badlogic.gdx.graphics.b.c;
                phoneInput.Q().b = assets.cyanColor;
                if (!statusLabel.g().toString().matches("")) setStatusMessage("");
            }
        });

        com.badlogic.gdx.f.a.b.g.a_2 patmStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        patmStyle.a = DialogFactory.friendNameFont;
        patmStyle.b = assets.cyanColor;
        // The note text from GamePrefs is read once when the section is built.
        com.badlogic.gdx.f.a.b.g patmLabel = new com.badlogic.gdx.f.a.b.g(wallet.getPaytmNote(), patmStyle);
        patmLabel.a(true);
        content.e(patmLabel).a(ScreenScale.heightScale * 0.65f).g(assets.baseScale * 20).b(2).i();

        DialogFactory.friendNameFont.k().p = true;
        com.badlogic.gdx.f.a.b.g.a_2 labelTextStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        labelTextStyle.a = DialogFactory.friendNameFont;
        labelTextStyle.b = com.badlogic.gdx.graphics.b.g;
        final com.badlogic.gdx.f.a.b.g tAndC = new com.badlogic.gdx.f.a.b.g("*T&C", labelTextStyle);
        // A tap vibrates, then asks game.settings.openUrl to open the terms page. The dialog
        // itself is left as it is.
        tAndC.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float touchX, float touchY) {
                super.a(event, touchX, touchY);
                GameHelpers.vibrateShort();
                game.settings.openUrl("https://api.app.example/docs/Terms.html");
            }
        });
        content.e(tAndC).g(assets.baseScale * 20).b(2);
        return content;

    }

    /**
     * Inner, non-static class. It needs the enclosing RedeemDialog for assets and brownBackground,
     * so it can only be built from an existing RedeemDialog.
     */
    public class SubmitDialog extends BaseDialog {

        public com.badlogic.gdx.f.a.b.g submittingLabel, doneLabel;
        public com.badlogic.gdx.f.a.b.o okButton;

        public SubmitDialog() {
            super("", DialogFactory.createLabelStyle());
            buildLayout();
        }

        private void buildLayout() {
            com.badlogic.gdx.f.a.b.m content = N();

            com.badlogic.gdx.f.a.b.m root = new com.badlogic.gdx.f.a.b.m();
            content.e(root);


            // Spacing is a fraction of heightScale: 0.1 here and 0.05 in the S().d call on the
            // next line.
            root.b(ScreenScale.heightScale * 0.1f);
            root.S().d(ScreenScale.heightScale * 0.05f);
            root.a(RedeemDialog.this.brownBackground);

            com.badlogic.gdx.f.a.b.g.a_2 labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            labelStyle.a = DialogFactory.buttonFont;
            labelStyle.b = RedeemDialog.this.assets.whiteColor;
            // Text starts as "Submitting..." while doneLabel starts empty. Both are public fields,
            // so their text can be changed from outside after construction.
            submittingLabel = new com.badlogic.gdx.f.a.b.g("Submitting...", labelStyle);
            root.e(submittingLabel);
            root.Q();

            com.badlogic.gdx.f.a.b.g.a_2 doneStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            doneStyle.a = DialogFactory.friendNameFont;
            doneStyle.b = RedeemDialog.this.assets.whiteColor;
            doneLabel = new com.badlogic.gdx.f.a.b.g("", doneStyle);
            doneLabel.a(true);
            root.e(doneLabel).a(ScreenScale.heightScale * 0.7f);
            root.Q();

            com.badlogic.gdx.graphics.g2d.o okRegion = RedeemDialog.this.assets.assetsPack.a("button_big_green");
            // okWidth is 0.2 of heightScale: 1000 gives 200. The height comes from the region's
            // s()/r() ratio, as for the submit button.
            float okWidth = ScreenScale.heightScale * 0.2f;
            float okHeight = okRegion.s() * okWidth / okRegion.r();
            com.badlogic.gdx.f.a.b.o.a_2 okStyle = new com.badlogic.gdx.f.a.b.o.a_2();
            okStyle.a = new com.badlogic.gdx.f.a.c.n(okRegion);
            okStyle.m = DialogFactory.friendNameFont;
            okStyle.n = RedeemDialog.this.assets.whiteColor;
            okButton = new com.badlogic.gdx.f.a.b.o("OK", okStyle);
            root.e(okButton).a(okWidth).b(okHeight);
            okButton.c(false);

            okButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float touchX, float touchY) {
                    super.a(event, touchX, touchY);
                    GameHelpers.vibrateShort();
                    // Calls a() on SubmitDialog itself. RedeemDialog already had its own a()
                    // called when this dialog was created.
                    SubmitDialog.this.a();
                }
            });
        }
    }
}
