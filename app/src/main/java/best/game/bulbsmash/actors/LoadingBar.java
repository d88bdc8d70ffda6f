/*
 * Fills a progress bar over 100 timed steps on a separate thread, then posts a Runnable through
 * Gdx.app.a that decides where the game goes next. The worker thread replaces croppedFill,
 * fillImage and fillProgress while the draw override reads them. After the fill, the stored game
 * season string must be non-empty and GameState.syncStatus must pass handleResponse. On success
 * the game moves to InviteScreen or HomeScreen, or shows the no-internet popup when a gift is
 * pending. Failures show a toast and call Gdx.app.p().
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.screens.HomeScreen;
import best.game.bulbsmash.screens.InviteScreen;
import best.game.bulbsmash.dialog.MessagePopup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LoadingBar extends Actor {


    /**
     * startLoading sets this to true, and nothing in this class sets it back to false.
     */
    public boolean loading = false;

    private TextureAtlas atlas;
    private TextureRegion barRegion;
    private TextureRegion fillRegion;
    private float barWidth;
    private float barHeight;
    private Sprite barImage;
    private float fillWidth;
    /**
     * The loading thread writes these while drawing reads them, so they are volatile. Each write
     * stores a whole new value or object rather than changing one in place.
     */
    private volatile float fillProgress;
    private volatile TextureRegion croppedFill;
    private volatile Sprite fillImage;
    private float barX;
    private float barY;
    private float barLeft;
    private float fillY;


    /**
     * barWidth is 0.6 of screenHeight, and barHeight and fillWidth scale it by each region's
     * s()/r() ratio. With screenHeight 1000, barWidth is 600, and a region with s() 30 and r() 300
     * gives 60. The bar image gets 1.05 × barWidth = 630, so barX = 500 − 315 = 185, while the
     * fill starts at barLeft = 500 − 300 = 200.
     */
    public LoadingBar(float posY) {
        atlas = GameAssets.getInstance().atlas;
        barRegion = atlas.a("progress_bar");
        fillRegion = atlas.a("progress_fill");
        barWidth = ScreenScale.screenHeight * 0.6f;
        barHeight = barWidth * barRegion.s() / barRegion.r();
        fillWidth = barWidth * fillRegion.s() / fillRegion.r();


        barImage = new Sprite(barRegion);
        // fillY is posY less half of fillWidth, and fillWidth is also the last value draw passes
        // to batch.a for the fill.
        fillY = posY - fillWidth/2;
        fillProgress = 0;
        // Everything starts from fillProgress 0; the loading thread replaces the region and the
        // sprite on every step.
        croppedFill = new TextureRegion(fillRegion, 0, 0, 0, fillRegion.s());
        croppedFill.a((int)fillProgress);
        fillImage = new Sprite(croppedFill);
        fillImage.a(fillProgress, fillWidth);

        barImage.a( barWidth * 1.05f, barHeight * 1.2f);
        barX = ScreenScale.screenHeight / 2f - (barWidth * 1.05f) / 2f;
        barY = posY - (barHeight * 1.2f) / 2f ;
        barImage.b(barX, barY);
        barLeft = ScreenScale.screenHeight / 2f - barWidth / 2f;
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        // The fill goes to the batch before the bar image, at barLeft with width fillProgress.
        batch.a(fillImage, barLeft, fillY, fillProgress, fillWidth);
        barImage.a(batch);
    }


    /**
     * Returns at once while the thread runs, so the caller can chain on the result. Each call
     * starts its own thread, and every such thread writes the same fields.
     */
    public LoadingBar startLoading(final BulbSmashGame game){
        loading = true;
        final float regionWidth = fillRegion.r();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each of the 100 steps sleeps GameState.loadingStepDelay ms, so the whole run takes about
                // 100 × loadingStepDelay ms. Step i shows i% of barWidth: with a width of 600, i = 25
                // gives 150.
                for (int i = 1; i <= 100; i++) {

                    // The region width is truncated to int on the next line: with regionWidth 250
                    // and i = 3, 7.5 becomes 7.
                    float progressWidth = (regionWidth * i) / 100f;
                    croppedFill = new TextureRegion(fillRegion, 0, 0, (int) progressWidth, fillRegion.s());
                    fillImage = new Sprite(croppedFill); // recreate image with new region
                    fillProgress = (i * barWidth) / 100f; // drawn width grows with progress

                    try {
                        Thread.sleep(GameState.loadingStepDelay); // simulate loading delay
                    } catch (Exception e) {
                        Gdx.app.a("LOADING", "not loading");
                    }
                }
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        String userToken = new GamePrefs().getGameSeason();
                        // matches("") is true only for the empty string, so any non-empty season
                        // goes on to the status check.
                        if(!userToken.matches("")) {
                            // GameState.syncStatus is read as a status code, and only 200 passes.
                            // After that, loadingStepDelay = 500 makes later loads sleep 500 ms per step,
                            // 50 s in all.
                            if(handleResponse(game,GameState.syncStatus)){
                                GameState.loadingStepDelay = 500;
                                // When a gift is pending, the no-internet popup is shown in place
                                // of the screen change.
                                if(!GameState.isGiftPending){
                                    goToNextScreen(game);
                                }else {
                                    showNoInternet();
                                }

                            }
                            else{
                                game.settings.showToast("please try after some time");
                                // A 401 has already made handleResponse call game.logOut(), so
                                // Gdx.app.p() is skipped for it.
                                if(GameState.syncStatus != 401)
                                Gdx.app.p();
                            }
                        }else{
                            game.settings.showToast("please try after some time");
                            Gdx.app.p();
                        }
                    }
                });
            }
        }).start();

        return this;
    }

    /**
     * The popup is shown on the render thread. p() follows after 2 s, or at once if anything throws.
     */
    private void showNoInternet() {
        new Thread(new Runnable(){
            @Override
            public void run(){
                try {
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MessagePopup errorPopup = new MessagePopup("Please check your internet..");
                                errorPopup.show(n());
                            } catch (Exception e) {
                                Gdx.app.p();
                            }
                        }
                    });
                    Thread.sleep(2000);
                    Gdx.app.p();
                }catch (Exception e){
                    Gdx.app.p();
                }
            }
        }).start();
    }


    /**
     * Only 200 returns true. 500 and 226 show a server-busy popup, 401 logs out, and 406 shows the
     * participation popup. Any other code returns false with no side effect. Exceptions from the
     * popups are swallowed, and the result stays false.
     */
    private boolean handleResponse(BulbSmashGame game, int statusCode) {
        boolean success = false;
        if (statusCode == 200) {
                 success = true;
        } else if (statusCode == 500 || statusCode == 226) {
            try {
                MessagePopup errorPopup = new MessagePopup("server busy...");
                errorPopup.show(game.currentActor());
            } catch (Exception e) {
            }
        } else if (statusCode == 401) {
            game.logOut();
        } else if (statusCode == 406) {
            try {
                MessagePopup errorPopup = new MessagePopup("You have not participate in last week.");
                errorPopup.show(game.currentActor());
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * matches with a plain word needs the whole string to equal INVITE_PAGE. Only then does
     * InviteScreen open, and only then is referralCode cleared. Any other non-null code keeps its
     * value and goes to HomeScreen, just as null does.
     */
    private void goToNextScreen(BulbSmashGame game) {
        if (GameState.referralCode != null) {
            if (GameState.referralCode.matches("INVITE_PAGE")) {
                game.setScreen(new InviteScreen(game));
                GameState.referralCode = null;
            } else {
                game.setScreen(new HomeScreen(game));
            }
        } else {
            game.setScreen(new HomeScreen(game));
        }
    }

}
