/*
 * Shows the splash login box with a Facebook button and an optional guest button, plus a hidden
 * Logging In label and spinner that proceed() reveals while hiding the buttons. The constructor
 * loads the splash background and small fonts while assets are not yet loaded, may start or
 * reinitialize sign-in through the game, builds the stage and registers it for input. When shown,
 * o() queues the full asset set if needed and calls proceed() for a stored Facebook login or a
 * forced login; D() repeats that choice on resume. Each frame, render finishes asset loading once
 * the loader reports done and applies the debugMode and forceShowing flags.
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.actors.LoadingBar;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.NetworkErrorDialog;
import best.game.bulbsmash.font.FontBuilder;
import best.game.bulbsmash.ui.GameScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Game initial login screen.
 */


public class LoginScreen implements GameScreen {

    private com.badlogic.gdx.f.a.h stage;
    private LoadingBar spinner;
    private com.badlogic.gdx.f.a.b.f facebookButton;
    private com.badlogic.gdx.f.a.b.f guestButton;

    private n atlas;
    private com.badlogic.gdx.f.a.b.g loggingInLabel;

    /**
     * Set by render when it consumes GameState.debugMode, and cleared once assets are loaded,
     * after loadingStepDelay is set to 20.
     */
    public boolean forceShowing = false;
    /**
     * Changed only through setGuest, and read by o() and D() to decide whether to call proceed().
     */
    private boolean forceLogin = false;
    private GameAssets assets = GameAssets.getInstance();
    private BulbSmashGame game;

    public LoginScreen(BulbSmashGame game) {

        if (!assets.loaded) {
            assets.loadSplashBackground();
            DialogFactory.loadSmallFonts();
        }

        // Fills game.screen only when it is empty, so an existing value is kept.
        if(game.screen == null){
            game.screen = new NetworkErrorDialog();
        }

        this.game = game;
        GameState.isBoosterActive = true;


        // With a pending sign-in, showLoginPrompt chooses between reinitFacebook when false and a
        // full signIn when true.
        if (game.pendingSignIn) {
            if (!game.showLoginPrompt){
                game.reinitFacebook();
            }else{
                game.signIn();
            }
        }

        GameHelpers.init();


        buildStage();
    }

    /**
     * May be called from o(), D() and the guest click, so it only starts the spinner when it is
     * not already loading.
     */
    public void proceed() {

        spinner.c(true);
        loggingInLabel.c(true);

        if (!spinner.loading) {
            spinner.startLoading(game);
        }


        facebookButton.c(false);

        // guestButton is null when guest login was disabled at build time.
        if(guestButton!=null){
            guestButton.c(false);
        }

    }

    private void buildStage() {
        atlas = assets.atlas;

        stage = new com.badlogic.gdx.f.a.h(new com.badlogic.gdx.utils.c.a_2(
                ScreenScale.screenHeight,
                ScreenScale.screenWidth));

        l root = new l();
        stage.b(root);
        root.f(true);
        root.e(buildLoginBox());
        root.e(buildLoggingInBar());

        // The stage takes input from construction onward, not from o().
        Gdx.input.a(stage);

    }

    private m buildLoginBox() {
        m box = new m();
        box.U();
        box.c(ScreenScale.screenWidth * 0.07f);

        // Uses the splashBackground texture, which the constructor loads when assets are not yet
        // loaded.
        com.badlogic.gdx.f.a.c.n backgroundDrawable = new com.badlogic.gdx.f.a.c.n(new o(
                assets.textures.get("splashBackground")));
        backgroundDrawable.f(ScreenScale.screenWidth);
        backgroundDrawable.e(ScreenScale.screenHeight);
        box.a(backgroundDrawable);

        o title = atlas.a("title");
        float titleWidth = ScreenScale.screenHeight * 0.75f;
        float titleHeight = title.s() * titleWidth / title.r();
        box.e(new com.badlogic.gdx.f.a.b.e(title)).a(titleWidth).b(titleHeight);

        box.Q();

        float spaceBetweenButtons = ScreenScale.screenWidth * 0.025f;

        m bRow = new m();

        o facebookImage = atlas.a("button_facebook_splash");

        float fbWidth = ScreenScale.screenHeight * 0.75f;
        float fbHeight = facebookImage.s() * fbWidth / facebookImage.r();

        com.badlogic.gdx.f.a.c.n facebookDrawable = new com.badlogic.gdx.f.a.c.n(facebookImage);
        facebookDrawable.e(fbWidth);
        facebookDrawable.f(fbHeight);

        facebookButton = new com.badlogic.gdx.f.a.b.f(facebookDrawable);

        facebookButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);

                // Any stored session is cleared before every Facebook attempt; when not connected,
                // attachScreenActor is called instead of signIn.
                game.clearStoredSession();

                if(game.settings.isConnected()){

                    game.signIn();

                }else {
                    game.attachScreenActor();
                }
            }
        });

        bRow.e(facebookButton).a(fbWidth).b(fbHeight).f(spaceBetweenButtons);

        //Add guest button
        if(game.settings.isGuestLoginEnabled()){
            // Runs only when guest login is enabled, so guestButton stays null otherwise, which
            // proceed() and D() check.
            bRow.Q();
            o guestImage = atlas.a("button_guest_splash");
            com.badlogic.gdx.f.a.c.n guestDrawable = new com.badlogic.gdx.f.a.c.n(guestImage);
            guestDrawable.f(fbHeight);
            guestDrawable.e(fbWidth);

            guestButton = new com.badlogic.gdx.f.a.b.f(guestDrawable);
            bRow.e(guestButton).a(fbWidth).b(fbHeight);

            guestButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);

                    if(game.settings.isConnected()) {

                        // When getGameSeason() matches the empty pattern, only showToast runs;
                        // otherwise pending APIs are synced with both flags true and then
                        // proceed() is called.
                        if(new GamePrefs().getGameSeason().matches("")){

                            game.settings.showToast("");

                        }else {

                            new ServerApi(game).syncPendingApis(true, true);
                            proceed();
                        }

                    }else {
                        game.attachScreenActor();
                    }

                }
            });
        }

        box.e(bRow).e();

        return box;
    }



    public void setGuest(boolean b) {

        forceLogin = b;

    }

    private m buildLoggingInBar() {
        m bar = new m();
        bar.W();

        com.badlogic.gdx.f.a.b.g.a_2 loginLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        loginLabelStyle.a = FontBuilder.getFont("dialogTitle");
        loginLabelStyle.b = com.badlogic.gdx.graphics.b.a("39AC5A");

        loggingInLabel = new com.badlogic.gdx.f.a.b.g("Logging In",
                loginLabelStyle);
        bar.e(loggingInLabel);
        // The c(false) calls here are reversed by the c(true) calls in proceed().
        loggingInLabel.c(false);

        bar.e(ScreenScale.screenWidth * 0.35f);
        // The spinner is 0.32 of screen width, for example 409.6 for a width of 1280.
        spinner = new LoadingBar(ScreenScale.screenWidth * 0.32f);
        spinner.c(false);
        bar.c(spinner);
        return bar;

    }

    @Override
    public void g() {
        stage.d();
    }

    @Override
    public void o() {

        // Skipped once assets are loaded, so returning to this screen does not queue the assets
        // again.
        if (!assets.loaded) {
            DialogFactory.defineLargeStyles();
            assets.queueAll();
            assets.releaseAll();
        }

        // Logs in automatically when a Facebook login is stored or forceLogin is set.
        // setGuest() therefore has to be called before the screen is shown.
        if(new GamePrefs().getFbLogin()||forceLogin){

            proceed();
        }

    }

    @Override
    public void a(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.b();
        stage.a();

        // The flag is consumed once: it is reset here, and forceShowing carries the effect
        // forward.
        if (GameState.debugMode) {
            GameState.debugMode = false;
            forceShowing = true;
            loggingInLabel.a("Please Wait..");

        }

        // Runs on every frame in which loader.a() is true, not only the first.
        if (assets.loader.a()) {
            DialogFactory.loadLargeFonts();
            assets.loadAll();
        }

        // Runs once per forceShowing, because the flag is cleared in the same step.
        if ((assets.loaded) && forceShowing) {
            GameState.loadingStepDelay = 20;
            forceShowing = false;
        }
    }

    @Override
    public void b(int width, int height) {
    }

    @Override
    public void C() {
    }

    /**
     * On resume, the buttons are shown again unless a stored Facebook login or forceLogin applies;
     * in that case proceed() keeps them hidden and starts the spinner.
     */
    @Override
    public void D() {
        com.badlogic.gdx.graphics.m.a(assets.loader);
        assets.loader.a();

        if (!new GamePrefs().getFbLogin() && !forceLogin) {
            facebookButton.c(true);
            if(game.settings.isGuestLoginEnabled() && guestButton != null){

                guestButton.c(true);
            }

        } else {

            proceed();

        }
    }

    @Override
    public void P() {
    }

    @Override
    public com.badlogic.gdx.f.a.h getStage() {
        return stage;
    }

}
