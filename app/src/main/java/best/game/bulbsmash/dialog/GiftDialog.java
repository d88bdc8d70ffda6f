/*
 * Builds a full-screen reward dialog: a row with the current balance for the reward kind, a
 * GiftBox sized from screenHeight, and a Collect button, added in that order to the table from
 * N(). The three parts work together through GiftBox: a click on the box calls open with
 * collectButton and rewardRow, and a click on Collect calls reveal and then c(false) on itself.
 * Showing the dialog through a(stage) plays a sound and calls shake, so claimButton must exist by
 * then. A "back" event clears GameState.isSoundOn and, when enough time has passed since the
 * stored last ad time, shows an interstitial ad.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.AccountInfo;
import best.game.bulbsmash.effects.GiftBox;
import best.game.bulbsmash.font.FontBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.am;

/**
 * Dialog that presents one reward, chosen by reward.getType(): "CASH", "COIN", "BULB_RECOVERY",
 * "GAME_BLASTER" or "PAYPAL_CASH". The GiftBox holds the reward until opened. collectReward adds
 * reward.getAmount() to the matching stored amount.
 */
public class GiftDialog extends BaseDialog {
    /**
     * Stays null for an unknown rewardType; collectReward checks for that before updating it.
     */
    private com.badlogic.gdx.f.a.b.g amountLabel;
    /**
     * Built only when wrapperRegion is non-null, which happens only for the five known types;
     * a(stage) and the Collect listener both call it, so they depend on one of those types.
     */
    private GiftBox claimButton;
    private com.badlogic.gdx.f.a.b.o collectButton;
    /**
     * Supplies both the type read once in buildLayout and the amount read again in collectReward.
     */
    private AccountInfo reward;
    private BulbSmashGame game;
    private GameAssets assets;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private com.badlogic.gdx.f.a.b.m rewardRow;
    /**
     * Cached from reward.getType() at build time. matches() needs the whole string to match, so
     * "PAYPAL_CASH" never falls into the "CASH" branch.
     */
    private String rewardType;
    /**
     * One GamePrefs instance is shared by buildLayout and collectReward; the back handler creates
     * a separate one of its own.
     */
    private GamePrefs profile;

    /**
     * c() reports screenHeight and d() reports screenWidth, whatever content is laid out.
     */
    @Override
    public float c() {
        return ScreenScale.screenHeight;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }

    @Override
    protected void a(Object eventData) {
        super.a(eventData);
        // On "back" with isSoundOn set, the flag is cleared first, so a later "back" skips the ad
        // check until something sets it again.
        if (eventData.equals("back")) {
            if (GameState.isSoundOn) {
                GameState.isSoundOn = false;
                GamePrefs profile = new GamePrefs();

                // The ad needs am.b() minus getLastTimeAdsSeen() to be at least
                // getAdsIntervalMinFrequency() times 1000; with a frequency of 30 the gap must
                // reach 30000.
                if (am.b() - profile.getLastTimeAdsSeen() >= profile.getAdsIntervalMinFrequency() * 1000) {
                    profile.setLastTimeAdsSeen(am.b());
                    this.game.settings.showInterstitialAd();
                }
            }
        }
        // a() runs for every event, not only for "back".
        a();
    }

    /**
     * reward must be non-null, because buildLayout reads its type at once.
     */
    public GiftDialog(BulbSmashGame game, AccountInfo reward) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.reward = reward;
        this.assets = GameAssets.getInstance();
        this.atlas = this.assets.assetsPack;
        this.profile = new GamePrefs();
        buildLayout();
    }

    private void buildLayout() {
        // The "back" value passed here is the same string the a(Object) override compares against.
        a(4, "back");
        this.rewardType = this.reward.getType();
        com.badlogic.gdx.graphics.k mOverlayPixmap = new com.badlogic.gdx.graphics.k(10, 10, com.badlogic.gdx.graphics.k.b.RGBA8888);
        mOverlayPixmap.a(0.0f, 0.0f, 0.0f, 0.95f);
        mOverlayPixmap.a();
        com.badlogic.gdx.graphics.m mOverlayTexture = new com.badlogic.gdx.graphics.m(mOverlayPixmap);
        com.badlogic.gdx.f.a.c.n mOverlayImage = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.o(mOverlayTexture));
        // d() is called on mOverlayPixmap only after mOverlayTexture has been built from it.
        mOverlayPixmap.d();
        a(mOverlayImage);
        com.badlogic.gdx.f.a.b.m dialogTable = this.N();
        // videoImageWidth sets the scale of the whole reward row; a screenWidth of 1000 gives 80.
        float videoImageWidth = ScreenScale.screenWidth * 0.08f;
        com.badlogic.gdx.graphics.g2d.o uiImageRegion = null;
        this.amountLabel = null;
        this.rewardRow = new com.badlogic.gdx.f.a.b.m();

        com.badlogic.gdx.graphics.g2d.o wrapperRegion;

        if (rewardType.matches("CASH")) {
            wrapperRegion = this.atlas.a("amount_box");
            // wrapperHeight keeps the region's r()/s() ratio: r() of 50 and s() of 100 with a
            // width of 80 give 40, and after the 0.8 factor the image gets 64 and 32.
            float wrapperHeight = wrapperRegion.r() * videoImageWidth / wrapperRegion.s();
            com.badlogic.gdx.f.a.c.n wrapperImage = new com.badlogic.gdx.f.a.c.n(wrapperRegion);
            wrapperImage.f(videoImageWidth * 0.8f);
            wrapperImage.e(wrapperHeight * 0.8f);
            this.rewardRow.a(wrapperImage);

            // For CASH the icon comes from "wallet_paytm", the label shows getPayTmBalance(), and
            // wrapperRegion is reassigned to "rupee_symbol", which becomes the GiftBox region;
            // "amount_box" only feeds wrapperImage.
            uiImageRegion = this.atlas.a("wallet_paytm");
            com.badlogic.gdx.f.a.b.g.a_2 amountLableStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            amountLableStyle.a = DialogFactory.buttonFont;
            amountLableStyle.b = this.assets.cyanColor;
            this.amountLabel = new com.badlogic.gdx.f.a.b.g("" + profile.getPayTmBalance(), amountLableStyle);
            wrapperRegion = this.atlas.a("rupee_symbol");
        } else if (rewardType.matches("COIN")) {
            wrapperRegion = this.atlas.a("rounded_rectangle_transparent");
            float wrapperHeight = wrapperRegion.r() * videoImageWidth / wrapperRegion.s();
            com.badlogic.gdx.f.a.c.n wrapperImage = new com.badlogic.gdx.f.a.c.n(wrapperRegion);
            wrapperImage.f(videoImageWidth * 0.8f);
            wrapperImage.e(wrapperHeight * 0.8f);
            this.rewardRow.a(wrapperImage);

            com.badlogic.gdx.f.a.b.g.a_2 amountLableStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            amountLableStyle.a = FontBuilder.getFont("profileName");
            amountLableStyle.b = this.assets.goldColor;
            // COIN shows game.settings.getCoins() rather than a GamePrefs value, and uses
            // "coin_two" for both the icon and the box.
            this.amountLabel = new com.badlogic.gdx.f.a.b.g("" + this.game.settings.getCoins(), amountLableStyle);

            uiImageRegion = this.atlas.a("coin_two");
            wrapperRegion = this.atlas.a("coin_two");
        } else if (rewardType.matches("BULB_RECOVERY")) {
            wrapperRegion = this.atlas.a("rounded_rectangle_transparent");
            float wrapperHeight = wrapperRegion.r() * videoImageWidth / wrapperRegion.s();
            com.badlogic.gdx.f.a.c.n wrapperImage = new com.badlogic.gdx.f.a.c.n(wrapperRegion);
            wrapperImage.f(videoImageWidth * 0.8f);
            wrapperImage.e(wrapperHeight * 0.8f);
            this.rewardRow.a(wrapperImage);

            com.badlogic.gdx.f.a.b.g.a_2 amountLableStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            amountLableStyle.a = FontBuilder.getFont("profileName");
            amountLableStyle.b = this.assets.goldColor;
            // The label shows the decoded stored string, which collectReward later parses as an
            // int.
            this.amountLabel = new com.badlogic.gdx.f.a.b.g(this.game.settings.decodeValue(this.profile.getBulbRecovery()), amountLableStyle);

            uiImageRegion = this.assets.gamePack.a("bulb_recovery");
            wrapperRegion = uiImageRegion;
        } else if (this.rewardType.matches("GAME_BLASTER")) {
            wrapperRegion = this.atlas.a("rounded_rectangle_transparent");
            float wrapperHeight = wrapperRegion.r() * videoImageWidth / wrapperRegion.s();
            com.badlogic.gdx.f.a.c.n wrapperImage = new com.badlogic.gdx.f.a.c.n(wrapperRegion);
            wrapperImage.f(videoImageWidth * 0.8f);
            wrapperImage.e(wrapperHeight * 0.8f);
            this.rewardRow.a(wrapperImage);

            com.badlogic.gdx.f.a.b.g.a_2 amountLableStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            amountLableStyle.a = FontBuilder.getFont("profileName");
            amountLableStyle.b = this.assets.goldColor;
            this.amountLabel = new com.badlogic.gdx.f.a.b.g(this.game.settings.decodeValue(this.profile.getGameBlaster()), amountLableStyle);

            uiImageRegion = this.assets.gamePack.a("blaster");
            // The box and the icon share the same gamePack region.
            wrapperRegion = uiImageRegion;
        } else if (this.rewardType.matches("PAYPAL_CASH")) {
            wrapperRegion = this.atlas.a("rounded_rectangle_transparent");
            float wrapperHeight = wrapperRegion.r() * videoImageWidth / wrapperRegion.s();
            com.badlogic.gdx.f.a.c.n wrapperImage = new com.badlogic.gdx.f.a.c.n(wrapperRegion);
            wrapperImage.f(videoImageWidth * 0.8f);
            wrapperImage.e(wrapperHeight * 0.8f);
            this.rewardRow.a(wrapperImage);

            com.badlogic.gdx.f.a.b.g.a_2 amountLableStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            amountLableStyle.a = FontBuilder.getFont("profileName");
            amountLableStyle.b = this.assets.goldColor;
            this.amountLabel = new com.badlogic.gdx.f.a.b.g("" + this.profile.getPayPalBalance(), amountLableStyle);

            // PAYPAL_CASH reuses the "wallet_paytm" icon, while the box uses "paypal_gift".
            uiImageRegion = this.assets.assetsPack.a("wallet_paytm");
            wrapperRegion = this.assets.assetsPack.a("paypal_gift");
        } else {
            // Unknown types leave both uiImageRegion and wrapperRegion null, so no icon, label or
            // box is added, but rewardRow is still added to the table with no icon or label.
            wrapperRegion = null;
        }

        if (uiImageRegion != null) {
            // Icon height is 0.6 of videoImageWidth, 48 for 80; its width follows the region's
            // r()/s() ratio, and the value passed to h is 0.1 of videoImageWidth, 8.
            float imageHeight = 0.6f * videoImageWidth;
            float imageWidth = uiImageRegion.r() * imageHeight / uiImageRegion.s();
            this.rewardRow.e(new com.badlogic.gdx.f.a.b.e(uiImageRegion)).a(imageWidth).b(imageHeight).h(videoImageWidth * 0.1f);
            this.rewardRow.e(this.amountLabel).f();
            this.rewardRow.c(false);
        }
        dialogTable.e(this.rewardRow).f().a(16).i();

        com.badlogic.gdx.f.a.b.m buttonRow = new com.badlogic.gdx.f.a.b.m();
        dialogTable.e(buttonRow).b(ScreenScale.screenWidth * 0.7f).i();
        // buttonHeight is 0.9 of screenHeight and the box uses 0.9 of that: 720 gives 648, then
        // 583.2 for both the box and its cell.
        float buttonHeight = ScreenScale.screenHeight * 0.9f;

        if (wrapperRegion != null) {
            this.claimButton = new GiftBox(buttonHeight * 0.9f, wrapperRegion, this.reward, this);
            buttonRow.e(this.claimButton).a(buttonHeight * 0.9f).b(0.9f * buttonHeight);
            this.claimButton.a(com.badlogic.gdx.f.a.i.enabled);
            this.claimButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);
                    // collectButton and rewardRow both got c(false) while the layout was built;
                    // open receives them both, and what it does with them is left to GiftBox.
                    GiftDialog.this.claimButton.open(GiftDialog.this.collectButton, GiftDialog.this.rewardRow);
                }
            });
        }

        com.badlogic.gdx.f.a.c.n navButtonBackground = new com.badlogic.gdx.f.a.c.n(this.atlas.a("button_rounded_yellow"));
        navButtonBackground.f(10.0f);
        navButtonBackground.e(10.0f);
        // a and b get 25 times baseScale, c and d get 10 times baseScale, while f and e above take
        // fixed values of 10.
        navButtonBackground.a(25.0f * this.assets.baseScale);
        navButtonBackground.b(25.0f * this.assets.baseScale);
        navButtonBackground.c(this.assets.baseScale * 10.0f);
        navButtonBackground.d(this.assets.baseScale * 10.0f);

        com.badlogic.gdx.f.a.b.o.a_2 navButtonLabelStyle = new com.badlogic.gdx.f.a.b.o.a_2();
        navButtonLabelStyle.m = DialogFactory.buttonFont;
        navButtonLabelStyle.n = this.assets.whiteColor;
        navButtonLabelStyle.a = navButtonBackground;
        this.collectButton = new com.badlogic.gdx.f.a.b.o("Collect", navButtonLabelStyle);
        this.collectButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                // Sound plays first, then reveal, then c(false) on collectButton, the same call
                // used at build time.
                GameHelpers.playSound(GiftDialog.this.assets.shotSound, 0.9f);
                GiftDialog.this.claimButton.reveal();
                GiftDialog.this.collectButton.c(false);
            }
        });
        dialogTable.e(this.collectButton).g();
        // c(false) is applied right after adding, so the button starts in the same state its own
        // click returns it to.
        this.collectButton.c(false);
    }

    @Override
    public com.badlogic.gdx.f.a.b.d a(com.badlogic.gdx.f.a.h stage) {
        GameHelpers.playSound(this.assets.boxDropSound, 0.6f);
        this.claimButton.shake();
        return super.a(stage);
    }

    /**
     * Adds reward.getAmount() to the stored amount for the current rewardType, updates the shown label,
     * then closes after a short pause. A null rewardType skips the update but still closes.
     */
    public void collectReward() {
        // An unknown type changes nothing stored, and since amountLabel is null for it, no label
        // either; only the delayed a() still runs.
        if (this.rewardType != null) {
            if (this.rewardType.matches("CASH")) {
                // CASH adds straight to the PayTm balance: 100 with an amount of 20 stores 120.
                this.profile.setPayTmBalance(this.profile.getPayTmBalance() + this.reward.getAmount());
            } else if (this.rewardType.matches("BULB_RECOVERY")) {
                // Example: a stored value that decodes to "3" with reward.getAmount() of 2 is written back
                // as encodeValue("5"). A decoded value that is not an integer throws
                // NumberFormatException before anything is written.
                int bulbRecoveryQuantity = Integer.parseInt(this.game.settings.decodeValue(this.profile.getBulbRecovery()));
                this.profile.setBulbRecovery(this.game.settings.encodeValue("" + (bulbRecoveryQuantity + this.reward.getAmount())));
            } else if (this.rewardType.matches("GAME_BLASTER")) {
                // Same decode, add and encode round trip as BULB_RECOVERY, applied to the blaster
                // value, with the same NumberFormatException when the decoded text is not an
                // integer.
                int blasterQuantity = Integer.parseInt(this.game.settings.decodeValue(this.profile.getGameBlaster()));
                this.profile.setGameBlaster(this.game.settings.encodeValue("" + (blasterQuantity + this.reward.getAmount())));
            } else if (this.rewardType.matches("COIN")) {
                // COIN goes through game.settings, the same source the COIN label was built from.
                this.game.settings.setCoins(this.game.settings.getCoins() + this.reward.getAmount());
            } else if (this.rewardType.matches("PAYPAL_CASH")) {
                this.profile.setPayPalBalance(this.profile.getPayPalBalance() + this.reward.getAmount());
            }
            // The label gets its own displayed number plus reward.getAmount(), not a re-read of the stored
            // value. For example, "120" with 30 gives "150". The label text must parse as an int.
            if (this.amountLabel != null) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        int lastBalance = Integer.parseInt(GiftDialog.this.amountLabel.g().toString());
                        GiftDialog.this.amountLabel.a("" + (lastBalance + GiftDialog.this.reward.getAmount()));
                        Gdx.app.a("GIFT_DIALOG", "text changed");
                    }
                });
            }
        }
        // a() is posted to the render thread from a new thread about 200 ms later. An interrupted
        // sleep is printed and a() still runs.
        final Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        GiftDialog.this.a();
                    }
                });
            }
        });
        mThread.start();
    }
}
