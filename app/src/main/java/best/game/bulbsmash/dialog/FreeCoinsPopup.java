/*
 * Offers three ways to get a game blaster or a bulb recovery while a level is paused: an invite
 * tile, a video tile and a Buy tile, plus a cross that resumes play. buildLayout builds every
 * control once. updateState then pauses the level, sets blasterMode and fills the title, counts
 * and icons before showing the popup from source. Each handler reads blasterMode when it fires, so
 * the mode picks the GameState level, the invite count, the video reward and the product name sent
 * to the server. Power-ups reach the level through screen.applyPowerUp, with true for the blaster
 * and false for recovery.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.level2.LevelScreen;
import best.game.bulbsmash.model.DownloadNotice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FreeCoinsPopup extends BaseDialog {
    /**
     * Assigned only when the products reply arrives in the Buy flow, so it is null until then. The
     * pleaseWait dialog calls a() on it.
     */
    private ShopDialog2 purchaseDialog;
    private BulbSmashGame game;
    private LevelScreen screen;
    private n bulbOnImage;
    private g titleLabel, blasterCountLabel, bulbCountLabel;
    private n bombImage;
    private com.badlogic.gdx.f.a.b.e bulbOnIcon, bombIcon;
    /**
     * Set by updateState; true selects the game blaster branch in every handler, and false selects
     * the bulb recovery branch.
     */
    private boolean blasterMode = false;
    /**
     * Set to true when the invite or video tile is tapped. The VideoRewardPopup created in the
     * invite handler checks it before resuming the level.
     */
    private boolean purchased = false;
    private GamePrefs profile;
    private GameAssets assets;

    public FreeCoinsPopup(BulbSmashGame game, LevelScreen screen) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.screen = screen;
        assets = GameAssets.getInstance();
        profile = new GamePrefs();
        buildLayout();
    }

    private void buildLayout() {
        //frame
        m rootTable = N();
        l frameTable = new l();
        rootTable.e(frameTable);

        //popup
        m popupTable = new m();
        popupTable.b(ScreenScale.screenHeight * .02f);
        m contentTable = new m();
        popupTable.e(contentTable);

        n popupBg = new n(assets.dialogBackgrounds.get("popup_small_background"));
        popupBg.e(ScreenScale.screenHeight * .9f);
        popupBg.f(ScreenScale.screenWidth * .48f);
        contentTable.a(popupBg);

        //positioning
        contentTable.T().U();

        frameTable.e(popupTable);

        //title
        g.a_2 titleStyle = new g.a_2();
        titleStyle.a = DialogFactory.titleFont;
        titleStyle.b = assets.cyanColor;
        titleLabel = new g("", titleStyle);
        contentTable.e(titleLabel).b(ScreenScale.screenWidth * .065f);
        contentTable.Q();

        //info
        TextureRegion offerImg = assets.assetsPack.a("button_free_coins_offer");
        // Tiles share one size derived from the invite artwork. offAvWidth is 75 percent of screen
        // height, and offAvHeight keeps offerImg's s() to r() ratio. For example, a screen height
        // of 720 gives 540, and with s() at half of r(), offAvHeight is 270, iconSize 54, offAvPad
        // 27 and besidesPad 43.2.
        float offAvWidth = ScreenScale.screenHeight * .75f;
        float offAvHeight = offAvWidth * offerImg.s() / offerImg.r();
        float offAvPad = offAvWidth * .05f;
        float besidesPad = offAvWidth * .08f;

        float iconSize = offAvHeight * .2f;
        float pad = assets.baseScale;

        m besides = new m();
        contentTable.e(besides).g().d();

        // The same coin_two region backs both count icons until updateState swaps them for the
        // bomb or bulb image.
        com.badlogic.gdx.graphics.g2d.n.a_2 greenPlayIcon = assets.assetsPack.a("coin_two");
        n blueBtn = new n(assets.assetsPack.a("button_rouded_blue"));
        blueBtn.f(offAvHeight);
        blueBtn.e(offAvWidth);

        //payImg
        m payImg = new m();
        payImg.a(blueBtn);

        g.a_2 adStyle = new g.a_2();
        adStyle.a = DialogFactory.iconFont;
        g adIcon = new g("f", adStyle);
        payImg.e(adIcon).f().h(offAvPad * 2);

        m envelop = new m();
        g.a_2 bulbBtnTxtStyle = new g.a_2();
        bulbBtnTxtStyle.a = DialogFactory.buttonFont;
        g bulkView = new g("Game Request", bulbBtnTxtStyle);
        envelop.e(bulkView).b(2).a(8);
        envelop.Q();

        g.a_2 coinCountStyle = new g.a_2();
        coinCountStyle.a = DialogFactory.rankFont;
        coinCountStyle.b = assets.goldColor;
        g coinCount = new g("", coinCountStyle);
        // bulbCountLabel is the count on the invite tile; updateState fills it with the
        // after-invite amount for the current mode.
        bulbCountLabel = coinCount;
        envelop.e(coinCount).f().a(16);

        bombIcon = new com.badlogic.gdx.f.a.b.e(greenPlayIcon);
        envelop.e(bombIcon).a(iconSize).b(iconSize).h(pad * 5f);
        payImg.e(envelop).f().j(besidesPad).a(16).a(offAvWidth * .6f);

        // The invite tile joins the row only when invites are enabled. Its handler is attached
        // either way, but otherwise the tile is not added to any table.
        if (profile.isInviteEnabled()) {
            besides.e(payImg).i();
        }
        payImg.a(com.badlogic.gdx.f.a.i.enabled);
        payImg.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                super.a(event, x, y);
                // The popup calls a() on itself before the invite flow starts, and purchased is
                // set to record that an offer was taken.
                FreeCoinsPopup.this.a();
                payImg.b(GameHelpers.createBounceUpAction());
                purchased = true;
                // fnl and inv follow blasterMode. The blaster uses GameState.levelFour and its
                // invite requirement, while recovery uses levelThree and the recovery requirement.
                int fnl = blasterMode ? GameState.levelFour : GameState.levelThree;
                int inv = blasterMode ? profile.getFbInviteRequiredForGameBlaster() : profile.getFbInviteRequiredForBulbRecovery();
                // This InviteDialog is built in both cases but is only started when
                // GameState.itemSet has entries. Its onDismiss funnels into a(), so dismissing it
                // still applies any won power-up and resumes the level.
                InviteDialog ip = new InviteDialog(game, fnl, inv, false) {
                    @Override
                    public void a() {
                        super.a();
                        // Each flag is cleared before its power-up is applied, so a later a() call
                        // does not apply it again. blasterWon gives applyPowerUp(true, ...) and
                        // bulbRecoveryWon gives applyPowerUp(false, ...).
                        if (GameState.blasterWon) {
                            GameState.blasterWon = false;
                            screen.applyPowerUp(true, true);
                        }
                        if (GameState.bulbRecoveryWon) {
                            GameState.bulbRecoveryWon = false;
                            screen.applyPowerUp(false, true);
                        }
                        screen.resumeLevel();
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        a();
                    }
                };
                // With itemSet null or empty, the invite flow is replaced by a VideoRewardPopup
                // for the same level value, passed FreeCoinsPopup.this.n().
                if (GameState.itemSet == null || GameState.itemSet.size() == 0) {
                    new VideoRewardPopup(game, blasterMode ? GameState.levelFour : GameState.levelThree) {
                        @Override
                        public void a() {
                            super.a();
                            if (!purchased) {
                                screen.resumeLevel();
                            }
                        }
                    }.a_(FreeCoinsPopup.this.n());
                } else {
                    ip.startInviteFromRound(screen, screen.resultScreen);
                }
            }
        });


        //video plays
        n greenFreeBoxImg = new n(assets.assetsPack.a("button_big_green"));
        greenFreeBoxImg.f(offAvHeight);
        greenFreeBoxImg.e(offAvWidth);

        //freeImg
        m freeImg = new m();
        freeImg.a(greenFreeBoxImg);
        com.badlogic.gdx.f.a.b.e freeTxt = new com.badlogic.gdx.f.a.b.e(new TextureRegion(new Texture("textures/free_coins_popup_play.png")));
        freeImg.e(freeTxt).a(iconSize * 2f).b(iconSize * 2f).f().h(offAvPad);

        m envelop2 = new m();
        g chips = new g("Watch Video", bulbBtnTxtStyle);
        envelop2.e(chips).b(2).a(8);
        envelop2.Q();

        g coinCountSmall = new g("", coinCountStyle);
        // blasterCountLabel is the video tile's count; updateState fills it with the after-video
        // amount for the current mode.
        blasterCountLabel = coinCountSmall;
        envelop2.e(coinCountSmall).a(16).f();

        bulbOnIcon = new com.badlogic.gdx.f.a.b.e(greenPlayIcon);
        envelop2.e(bulbOnIcon).a(iconSize).b(iconSize).h(pad * 5f);
        freeImg.e(envelop2).j(besidesPad).f().a(16).a(offAvWidth * .6f);

        freeImg.a(com.badlogic.gdx.f.a.i.enabled);
        freeImg.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                super.a(event, x, y);
                freeImg.b(GameHelpers.createBounceUpAction());
                purchased = true;
                // GameState.videoReward records which reward the video is for, taken from
                // blasterMode at tap time.
                GameState.videoReward = blasterMode ? GameState.videoForBlaster : GameState.videoForBulbRecovery;
                // When game.settings.showRewardedVideo() returns true, the popup calls a() on
                // itself. Otherwise it stays, and a MessagePopup suggests inviting friends or
                // retrying later, depending on isInviteEnabled.
                if (game.settings.showRewardedVideo()) {
                    FreeCoinsPopup.this.a();
                } else {
                    new MessagePopup(profile.isInviteEnabled() ? "Video not loaded.Try inviting friends." : "Video not loaded.Try after sometime").a(FreeCoinsPopup.this.n());
                }
            }
        });

        besides.e(freeImg);
        besides.Q();

        com.badlogic.gdx.graphics.g2d.n.a_2 bgBuyIcon = assets.assetsPack.a("button_blue_stroked");
        n blueBuyBox = new n(bgBuyIcon);
        blueBuyBox.f(offAvHeight);
        blueBuyBox.e(offAvWidth);

        //purchaseImg
        m purchaseImg = new m();
        purchaseImg.a(blueBuyBox);
        TextureRegion cartIcon = assets.assetsPack.a("shop");
        float cartHeight = offAvHeight * .7f;
        // cartWidth keeps the shop icon's r() to s() ratio at a height of 70 percent of
        // offAvHeight. With offAvHeight 270, cartHeight is 189, and a square icon gets a cartWidth
        // of 189.
        float cartWidth = cartIcon.r() * cartHeight / cartIcon.s();

        purchaseImg.e(new com.badlogic.gdx.f.a.b.e(cartIcon)).a(cartWidth).b(cartHeight).h(assets.baseScale * 15f);
        purchaseImg.e(new g("Buy", bulbBtnTxtStyle)).a(8).h(besidesPad).f();

        besides.e(purchaseImg);
        purchaseImg.a(com.badlogic.gdx.f.a.i.enabled);
        purchaseImg.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                super.a(event, x, y);
                purchaseImg.b(GameHelpers.createBounceUpAction());

                // pleaseWait is created first but is only handed to the ShopDialog2 built once
                // products arrive. Its a() applies the pending power-up when the callback
                // succeeded, clears the pending key, then calls a() on purchaseDialog, which the
                // products reply has assigned by then.
                ResultDialog pleaseWait = new ResultDialog("Please Wait...") {
                    @Override
                    public void a() {
                        super.a();
                        if (getCallback() != null && getCallback().isSuccess()) {
                            // The pending key was written in addContent below. The patterns are
                            // plain letters, so only an exact "gameBlaster" or "bulbRecovery"
                            // applies the matching power-up.
                            if (profile.getPendingPurchase().matches("gameBlaster")) {
                                screen.applyPowerUp(true, true);
                            }
                            if (profile.getPendingPurchase().matches("bulbRecovery")) {
                                screen.applyPowerUp(false, true);
                            }
                            // Once the key is cleared, a later success matches neither pattern, so
                            // the same power-up is not applied twice.
                            profile.setPendingPurchase("");
                        }
                        purchaseDialog.a();
                    }

                    @Override
                    public void onResult(DownloadNotice downloadNotice) {
                        // A success shows a fixed confirmation; a failure shows the server's
                        // message instead.
                        if (downloadNotice.isSuccess()) {
                            showConfirm("Purchase Successfull!", "OK");
                        } else {
                            showConfirm(downloadNotice.getMessage(), "OK");
                        }
                    }
                };
                // This dialog drives the fetch. addContent stores the pending key and asks
                // ServerApi for the product list with this dialog as receiver. onResult then calls
                // a() on it and shows the shop.
                new ResultDialog("Wait a moment") {
                    @Override
                    public void onResult(DownloadNotice downloadNotice) {
                        a();
                        // The shop gets pleaseWait and the returned products. Its a() resumes the
                        // level, which is the Buy flow's resume path.
                        purchaseDialog = new ShopDialog2(game, pleaseWait, downloadNotice.getProducts(), "GAME") {
                            @Override
                            public void a() {
                                super.a();
                                screen.resumeLevel();
                            }
                        };
                        purchaseDialog.a_(n());
                    }

                    @Override
                    public void addContent(h contentTable) {
                        super.addContent(contentTable);
                        // The key is stored before fetchProducts runs, so it is already set when
                        // pleaseWait checks it after a purchase.
                        profile.setPendingPurchase((blasterMode ? "gameBlaster" : "bulbRecovery"));
                        new ServerApi(game).fetchProducts((blasterMode ? "GAME BLASTER" : "BULB RECOVERY"), this, 0);
                    }
                }.addContent(FreeCoinsPopup.this.n());
                // The offer popup calls a() on itself right after starting the fetch; later steps
                // run from the wait dialog's callbacks.
                FreeCoinsPopup.this.a();
            }
        });
        //cross
        com.badlogic.gdx.graphics.g2d.n.a_2 crossIcon = assets.assetsPack.a("button_circle_cross");
        // The cross is 15 percent of the screen height on each side. Tapping it vibrates, calls
        // a() and resumes the level without granting anything.
        float crossSize = ScreenScale.screenHeight * .15f;

        com.badlogic.gdx.f.a.b.f crossButton = new com.badlogic.gdx.f.a.b.f(new n(crossIcon));
        crossButton.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                GameHelpers.vibrateShort();
                FreeCoinsPopup.this.a();
                screen.resumeLevel();
            }
        });

        m crossTable = new m();
        crossTable.U().X();
        crossTable.e(crossButton).a(crossSize).b(crossSize);
        frameTable.e(crossTable);

        // Both images are built once here, so updateState can swap them into the tile icons on
        // every call without reloading.
        bombImage = new n(assets.gamePack.a("bomb"));
        bulbOnImage = new n(assets.gamePack.a("bulb_on"));
    }

    /**
     * Should run before any tile can be tapped, since every handler reads blasterMode. It pauses
     * the level before anything else.
     */
    public void updateState(h source,boolean isBlaster) {
        screen.pauseLevel();
        this.blasterMode=isBlaster;
        // The outer Runnable's run() is invoked at once on the caller's thread. Only the inner
        // Runnable is handed to Gdx.app.a, and it fills the texts and icons before calling
        // a_(source).
        new Runnable() {
            @Override
            public void run() {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        titleLabel.a(isBlaster ? "Game Blaster" : "Bulb Recovery");
                        // Both counts come from GamePrefs: the video tile shows the after-video
                        // amount and the invite tile the after-invite amount for the chosen
                        // power-up.
                        blasterCountLabel.a(isBlaster ? "" + profile.getGameBlasterAfterVideo() : "" + profile.getBulbRecoveryAfterVideo());
                        bulbCountLabel.a(isBlaster ? "" + profile.getGameBlasterAfterInvite() : "" + profile.getBulbRecoveryAfterInvite());
                        // Both tile icons get the same image: the bomb for the blaster, or the lit
                        // bulb for recovery.
                        if (isBlaster) {
                            bulbOnIcon.b(bombImage);
                            bombIcon.b(bombImage);
                        } else {
                            bulbOnIcon.b(bulbOnImage);
                            bombIcon.b(bulbOnImage);
                        }
                        a_(source);
                    }
                });
            }
        }.run();
    }
    /**
     * Returns null until a products reply has built the shop dialog.
     */
    public ShopDialog2 getPurchaseDialog(){
        return purchaseDialog;
    }
}
