/*
 * Builds a super-level offer popup with two choices: watch a rewarded video, or buy a booster. The
 * booster route chains two ResultDialogs. The first fetches "BOOSTER" products from ServerApi.
 * When products arrive it calls its own a() and opens a PaymentDialog that holds the second
 * ResultDialog, which reports the outcome and may rebuild the HomeScreen. Building the popup also
 * writes GameState.videoReward.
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

public class SuperLevelPopup extends BaseDialog {

    private BulbSmashGame game;
    /**
     * Set to true on every watch-button click, before showRewardedVideo reports whether a video
     * could play.
     */
    private boolean videoWatched = false;
    private int offerType;
    private GameAssets assets;

    public SuperLevelPopup(BulbSmashGame gameInstance, int type) {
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
        // The content cell receives 15*baseScale, so baseScale 2 gives 30.
        popupWrapper.e(popupContent).f(15*assets.baseScale);

        // The background image is given e(screenHeight*0.7f) and f(screenWidth*0.4f), for example
        // 700 and 400 on a 1000-by-1000 screen.
        n backgroundImage = new n(assets.dialogBackgrounds.get("popup_small_background"));
        backgroundImage.e(ScreenScale.screenHeight * 0.7f);
        backgroundImage.f(ScreenScale.screenWidth * 0.4f);
        popupContent.a(backgroundImage);

        m titleContainer = new m();

        j patchDrawable = new j(new com.badlogic.gdx.graphics.g2d.f(assets.assetsPack.a("rounded_rectangle_brown"), 25,25,25,25));
        patchDrawable.f(10f);
        patchDrawable.e(10f);
        patchDrawable.b(10f * assets.baseScale);
        patchDrawable.a(10f * assets.baseScale);
        patchDrawable.c(10f * assets.baseScale);
        patchDrawable.d(10f * assets.baseScale);

        titleContainer.a(patchDrawable);

        // This shared value is written when the layout is built, not on click, so it changes even
        // if the popup is closed without watching anything.
        GameState.videoReward = GameState.videoForSuperLevel;

        com.badlogic.gdx.f.a.b.g.a_2 titleStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        titleStyle.a = DialogFactory.titleFont;
        titleStyle.b = assets.cyanColor;

        String playSuperLevelText = "Play Super Level";

        g titleLabel = new g(playSuperLevelText, titleStyle);
        popupContent.e(titleLabel).f(10f* assets.baseScale).i();

        // Watch video button and reward

        com.badlogic.gdx.graphics.g2d.o buttonRegion = assets.assetsPack.a("button_green_stroked");

        // buttonWidth keeps the region's s()/r() ratio. For example, s 300, r 100 and height 60
        // give a width of 180. The booster image reuses both sizes.
        float buttonHeight = ScreenScale.screenHeight * 0.6f;
        float buttonWidth = buttonRegion.s()*buttonHeight/ buttonRegion.r();
        n watchButtonImage = new n(buttonRegion);
        watchButtonImage.f(buttonWidth);
        watchButtonImage.e(buttonHeight);

        String watchAndPlay = "Watch a short video to play:";

        com.badlogic.gdx.f.a.b.g.a_2 watchAdHintStyle = new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.friendNameFont, assets.whiteColor);

        g watchAdHint = new g(watchAndPlay, watchAdHintStyle);

        titleContainer.e(watchAdHint).f(5f* assets.baseScale).a(8).i();

        m watchButtonRow = new m();

        watchButtonRow.a(watchButtonImage);

        e coinImage = new e(assets.assetsPack.a("free_coins_popup_play"));
        // With buttonWidth 180, the coin cell gets 90 for both a and b, and the four values 0, 54,
        // 0, 72.
        watchButtonRow.e(coinImage).a(0.5f*buttonWidth).b(0.5f*buttonWidth).a(0, 0.3f*buttonWidth ,0,0.4f*buttonWidth);

        String titlePlay = "Watch & Play";

        com.badlogic.gdx.f.a.b.g.a_2 watchAdButtonStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        watchAdButtonStyle.a = DialogFactory.buttonFont;

        g watchAdLabel = new g(titlePlay, watchAdButtonStyle);

        watchButtonRow.e(watchAdLabel).j(0.5f*buttonWidth);

        watchButtonRow.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);

                watchButtonRow.b(GameHelpers.createBounceUpAction());
                // The flag is set and a() is called before the video attempt. If showRewardedVideo
                // returns false, a MessagePopup is placed on the stage that n() returns after a()
                // has run.
                videoWatched = true;
                SuperLevelPopup.this.a();
                if(!game.settings.showRewardedVideo()){
                    MessagePopup messagePopup = new MessagePopup("Video not loaded.Try again later.");
                    messagePopup.a(SuperLevelPopup.this.n());
                }
            }
        });

        // Booster button and text

        n buyButtonImage = new n(assets.assetsPack.a("button_booster"));
        buyButtonImage.e(buttonHeight);
        buyButtonImage.f(buttonWidth);

        f buyButton = new f(buyButtonImage);

        buyButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);

                buyButton.b(GameHelpers.createBounceUpAction());

                // Created first but never shown directly here. It is handed to PaymentDialog, and
                // when its own a() runs with a successful callback while the current screen is
                // HomeScreen, it rebuilds that stage.
                final ResultDialog resultDialog;
                resultDialog = new ResultDialog("Getting Booster") {
                    @Override
                    public void a() {
                        super.a();
                        if (getCallback() != null && getCallback().isSuccess()
                                && SuperLevelPopup.this.game.p() instanceof HomeScreen) {
                            ((HomeScreen) SuperLevelPopup.this.game.p()).rebuildStage();
                        }
                    }

                    @Override
                    public void onResult(DownloadNotice downloadNotice) {
                        // Only a successful notice shows a confirmation; a null or unsuccessful
                        // one shows nothing.
                        if (downloadNotice != null && downloadNotice.isSuccess()) {
                            showConfirm(downloadNotice.getMessage(), "OK");
                        }
                    }
                };

                // This fetch dialog starts the product request inside addContent, so the request
                // is sent only once the dialog is given a stage.
                new ResultDialog("Getting Booster"){
                    @Override
                    public void onResult(DownloadNotice downloadNotice) {
                        // If the notice or its products are null, the flow stops here with this
                        // dialog still open.
                        if (downloadNotice != null && downloadNotice.getProducts() != null) {
                            a();
                            new PaymentDialog(SuperLevelPopup.this.game, downloadNotice.getProducts(), "HOME", resultDialog).a(n());
                        }
                    }

                    @Override
                    public void addContent(h stage) {
                        super.addContent(stage);
                        new ServerApi(SuperLevelPopup.this.game).fetchProducts("BOOSTER", this, 0);
                    }
                }.addContent(SuperLevelPopup.this.n());
            }
        });

        String buyBoosterText = "Buy booster to play:";
        // Rows stack in this order: the watch hint, the watch row, "OR", the booster button, and
        // then its hint text beneath it.
        titleContainer.e(watchButtonRow).g().i();
        titleContainer.e(new g("OR", titleStyle)).f(5f* assets.baseScale).i();
        titleContainer.e(buyButton).g().i();
        titleContainer.e(new g(buyBoosterText, watchAdHintStyle)).f(5f* assets.baseScale).a(8).i();

        float paddingHorizontal = 20f * assets.baseScale;
        float padding = paddingHorizontal;

        // With baseScale 1, paddingHorizontal is 20, so the cell receives 2, 20, 20, 20.
        popupContent.e(titleContainer).a(0.1f*paddingHorizontal, paddingHorizontal, padding, padding).e().a();

        m closeButtonRow = new m();
        closeButtonRow.U().X();

        com.badlogic.gdx.graphics.g2d.o buttonCloseRegion = assets.assetsPack.a("button_circle_cross");
        float buttonCloseWidth = 40f* assets.baseScale;
        // The height follows the region's s()/r() ratio from a 40*baseScale width. For example, s
        // 50 and r 40 give 50 at baseScale 1.
        float buttonCloseHeight = buttonCloseWidth * buttonCloseRegion.s()/buttonCloseRegion.r();
        f closeButton = new f(new n(buttonCloseRegion));

        closeButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                // Vibrates, then calls a() on this popup without touching videoWatched or
                // videoReward.
                GameHelpers.vibrateShort();
                SuperLevelPopup.this.a();
            }
        });

        closeButtonRow.e(closeButton).a(buttonCloseWidth).b(buttonCloseHeight);
        backgroundLayout.e(closeButtonRow);

    }

}
