/*
 * Builds a rewarded-video offer popup whose title, button label and GameState.videoReward all
 * depend on offerType. The watch button records the click, calls a(), and falls back to a
 * MessagePopup when showRewardedVideo returns false. For the super-level type only, a booster
 * button is added that runs the same product-fetch and PaymentDialog chain. isVideoWatched exposes
 * the click flag to callers.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.screens.HomeScreen;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.h;

public class VideoRewardPopup extends BaseDialog {

    private BulbSmashGame game;
    /**
     * Becomes true on the first watch-button click and is never reset by this class.
     */
    private boolean videoWatched = false;
    private int offerType;
    private GameAssets assets;

    public VideoRewardPopup(BulbSmashGame gameInstance, int type) {
        super("", DialogFactory.createLabelStyle());
        this.game = gameInstance;
        this.offerType = type;
        this.assets = GameAssets.getInstance();
        buildLayout();
    }

    private void buildLayout() {
        m mainContainer = N();

        l backgroundLayout = new l();
        mainContainer.e(backgroundLayout);

        m popupWrapper = new m();
        backgroundLayout.e(popupWrapper);

        m popupContent = new m();
        popupContent.T().U();
        // The content cell receives 15*baseScale; baseScale 2 gives 30.
        popupWrapper.e(popupContent).f(15*assets.baseScale);

        // Background drawable
        j patchDrawable = new j(new com.badlogic.gdx.graphics.g2d.f(assets.assetsPack.a("rounded_grey_background"), 20,20,20,20));
        patchDrawable.f(50);
        patchDrawable.e(ScreenScale.screenHeight*0.9f);

        patchDrawable.a(5f);
        patchDrawable.b(5f);

        patchDrawable.c(5f);
        patchDrawable.d(5f);

        popupContent.a(patchDrawable);

        // Title section

        String watchAndEarn;
        String earnCoins;

        // Each known offer type also writes its own GameState.videoReward. Any other type shows
        // "Watch Video" and leaves videoReward unchanged.
        if (offerType == GameState.levelZero) {
            watchAndEarn = "Watch & Earn";
            earnCoins = "Earn Coins";
            GameState.videoReward = GameState.videoForCoins;
        } else if (offerType == GameState.levelTwo) {
            watchAndEarn = "Watch & Play";
            earnCoins = "Play Super Level";
            GameState.videoReward = GameState.videoForSuperLevel;
        } else if (offerType == GameState.levelOne) {
            watchAndEarn = "Watch & Restart";
            earnCoins = "Restart Timer";
            GameState.videoReward = GameState.videoForTimer;
        } else if (offerType == GameState.levelFour) {
            watchAndEarn = "Watch & Get";
            earnCoins = "Game Blaster";
            GameState.videoReward = GameState.videoForBlaster;
        } else if (offerType == GameState.levelThree) {
            watchAndEarn = "Watch & Get";
            earnCoins = "Bulb Recovery";
            GameState.videoReward = GameState.videoForBulbRecovery;
        } else {
            watchAndEarn = "Watch Video";
            earnCoins = "Watch Video";
        }

        com.badlogic.gdx.f.a.b.g.a_2 titleStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        titleStyle.a = DialogFactory.titleFont;
        titleStyle.b = assets.cyanColor;

        // The title shows the longer earnCoins text, such as "Restart Timer", while the button
        // label below shows watchAndEarn.
        g titleLabel = new g(earnCoins, titleStyle);
        popupContent.e(titleLabel).f(10f* assets.baseScale).i();

        // Watch video button and reward

        com.badlogic.gdx.graphics.g2d.o buttonRegion = assets.assetsPack.a("button_green_stroked");

        // buttonWidth keeps the region's s()/r() ratio. For example, s 300, r 100 and height 60
        // give 180.
        float buttonHeight = ScreenScale.screenHeight * 0.6f;
        float buttonWidth = buttonRegion.s()*buttonHeight/ buttonRegion.r();
        n watchButtonImage = new n(buttonRegion);
        watchButtonImage.f(buttonWidth);
        watchButtonImage.e(buttonHeight);

        m watchButtonRow = new m();

        watchButtonRow.a(watchButtonImage);

        e coinImage = new e(assets.assetsPack.a("free_coins_popup_play"));
        // With buttonWidth 180, the coin cell gets 90 for both a and b, and the four values 0, 54,
        // 0, 72.
        watchButtonRow.e(coinImage).a(0.5f*buttonWidth).b(0.5f*buttonWidth).a(0, 0.3f*buttonWidth ,0,0.4f*buttonWidth);

        com.badlogic.gdx.f.a.b.g.a_2 watchAdButtonStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        watchAdButtonStyle.a = DialogFactory.buttonFont;

        g watchAdLabel = new g(watchAndEarn, watchAdButtonStyle);

        watchButtonRow.e(watchAdLabel).j(0.5f*buttonWidth);

        watchButtonRow.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);

                watchButtonRow.b(GameHelpers.createBounceUpAction());
                // The click is recorded and a() runs before the video attempt. A false result from
                // showRewardedVideo places a MessagePopup on the stage that n() returns.
                videoWatched = true;
                VideoRewardPopup.this.a();
                if(!game.settings.showRewardedVideo()){
                    MessagePopup messagePopup = new MessagePopup("Video not loaded.Try again later.");
                    messagePopup.a(VideoRewardPopup.this.n());
                }
            }
        });

        // Booster button

        n buyButtonImage = new n(assets.assetsPack.a("button_booster"));
        buyButtonImage.e(buttonHeight);
        buyButtonImage.f(buttonWidth);

        f buyButton = new f(buyButtonImage);

        buyButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);

                buyButton.b(GameHelpers.createBounceUpAction());

                final ResultDialog resultDialog;
                // Held as the outcome dialog for PaymentDialog. On a(), a successful callback
                // while HomeScreen is current rebuilds that screen's stage.
                resultDialog = new ResultDialog("Getting Booster") {
                    @Override
                    public void a() {
                        super.a();
                        if (getCallback() != null && getCallback().isSuccess()
                                && VideoRewardPopup.this.game.p() instanceof HomeScreen) {
                            ((HomeScreen) VideoRewardPopup.this.game.p()).rebuildStage();
                        }
                    }

                    @Override
                    public void onResult(DownloadNotice downloadNotice) {
                        // A null or unsuccessful notice produces no confirmation.
                        if (downloadNotice != null && downloadNotice.isSuccess()) {
                            showConfirm(downloadNotice.getMessage(), "OK");
                        }
                    }
                };

                // The product request starts only once addContent is called with this popup's
                // stage.
                new ResultDialog("Getting Booster"){
                    @Override
                    public void onResult(DownloadNotice downloadNotice) {
                        // With no notice or no products, this dialog stays open and no
                        // PaymentDialog appears.
                        if (downloadNotice != null && downloadNotice.getProducts() != null) {
                            a();
                            new PaymentDialog(VideoRewardPopup.this.game, downloadNotice.getProducts(), "HOME", resultDialog).a(n());
                        }
                    }

                    @Override
                    public void addContent(h stage) {
                        super.addContent(stage);
                        new ServerApi(VideoRewardPopup.this.game).fetchProducts("BOOSTER", this, 0);
                    }
                }.addContent(VideoRewardPopup.this.n());
            }
        });

        // The watch row cell gets 0.4 and 0.3 of buttonWidth (72 and 54 when the width is 180),
        // and Q() is called before any booster cell is added.
        popupContent.e(watchButtonRow).g(0.4f*buttonWidth).i(0.3f*buttonWidth);
        popupContent.Q();
        // The booster alternative is offered only for the super level
        if(offerType==GameState.levelTwo){
            // The booster cell gets 0.2 and 0.1 of buttonWidth, for example 36 and 18 when the
            // width is 180.
            popupContent.e(buyButton).g(0.2f*buttonWidth).i(0.1f*buttonWidth);
        }

        m closeButtonRow = new m();
        closeButtonRow.U().X();

        com.badlogic.gdx.graphics.g2d.o buttonCloseRegion = assets.assetsPack.a("button_circle_cross");
        float buttonCloseWidth = 40f* assets.baseScale;
        // The height follows the region's s()/r() ratio from a 40*baseScale width.
        float buttonCloseHeight = buttonCloseWidth * buttonCloseRegion.s()/buttonCloseRegion.r();
        f closeButton = new f(new n(buttonCloseRegion));

        closeButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                // Closing vibrates and calls a() but leaves videoWatched unchanged, so
                // isVideoWatched stays false unless the watch row was clicked.
                GameHelpers.vibrateShort();
                VideoRewardPopup.this.a();
            }
        });



        closeButtonRow.e(closeButton).a(buttonCloseWidth).b(buttonCloseHeight);
        backgroundLayout.e(closeButtonRow);

    }

    /**
     * Reports the click flag only; it stays true even when showRewardedVideo returned false.
     */
    public boolean isVideoWatched() {
        return videoWatched;
    }

}
