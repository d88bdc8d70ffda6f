/*
 * Shows the end screen with the player's picture and score, name, congratulation and thank-you
 * texts, and a "Play Super Level" button over the shared animated background. Profile data comes
 * from a new GamePrefs, and the score comes from game.settings. The layout is built before the
 * stage and this screen are registered together as the input handler. The play button leads to a
 * new HomeScreen, while the key handler a(int) goes to LevelSelectScreen on keycode 4 and reports
 * every key as handled.
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.ui.GameScreen;
import best.game.bulbsmash.ui.RankLabel;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.font.FontBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.an;

public class FinalScreen implements GameScreen, k {

    private GameAssets assets;

    private com.badlogic.gdx.f.a.h stage;
    private BulbSmashGame game;
    private n atlas;
    /**
     * Read for the login flag, the user id used in the picture request, and the displayed name.
     */
    private GamePrefs profile;

    public FinalScreen(BulbSmashGame game) {
        an.a().c();
        this.assets = GameAssets.getInstance();
        this.game = game;
        this.atlas = assets.assetsPack;

        profile = new GamePrefs();
        stage = new com.badlogic.gdx.f.a.h();
        buildLayout();
        com.badlogic.gdx.j multiplexer = new com.badlogic.gdx.j(stage, this);
        Gdx.input.a(multiplexer);
    }

    private void buildLayout() {

        m animatedBg = assets.createScreenBackground();
        m wrapper = buildContent();

        stage.f();//clear
        l mainLayer = new l();
        stage.b(mainLayer);
        mainLayer.f(true);
        mainLayer.e(animatedBg);
        mainLayer.e(wrapper);
    }

    private m buildContent() {

        m wrapper = new m();
        wrapper.S().d(ScreenScale.screenHeight * 0.05f);

        //1. layout top layer
        l topFrame = new l();
        m userProfileContainer = new m();
        // The sparkles image is set to 10 by 10 and attached through a() instead of as a table
        // cell.
        com.badlogic.gdx.f.a.c.n spark = new com.badlogic.gdx.f.a.c.n(atlas.a("sparkles"));
        spark.f(10);
        spark.e(10);
        userProfileContainer.a(spark);

        com.badlogic.gdx.f.a.b.e profilePic = new com.badlogic.gdx.f.a.b.e(assets.assetsPack.a("icon_user"));
        // Only with a stored Facebook login is the picture fetched into profilePic, from an
        // address built from getFbUserId; otherwise the icon_user image stays.
        if (profile.getFbLogin()) {
            ImageDownloader.downloadImage("https://graph.facebook.com/" + profile.getFbUserId() + "/picture?type=normal", profilePic);
        }

        // The picture cell is 40% of screen height on both sides, with a fifth of that passed to
        // f(): with screenHeight 500 the cell is 200 and the value is 40.
        float length = ScreenScale.screenHeight * 0.4f;
        userProfileContainer.e(profilePic).a(length).b(length).f(length * 0.2f);
        topFrame.e(userProfileContainer);

        //score
        RankLabel.LabelStyle scoreStyle = new RankLabel.LabelStyle();
        scoreStyle.font = FontBuilder.getFont("profileName");
        scoreStyle.fontColor = com.badlogic.gdx.graphics.b.c;

        //score icon
        com.badlogic.gdx.f.a.c.n starImg = new com.badlogic.gdx.f.a.c.n(atlas.a("timer_gold"));
        starImg.f(10);
        starImg.e(10);
        // All four values scale with assets.baseScale; with baseScale 0.5 each is 20.
        starImg.a(assets.baseScale * 40);
        starImg.c(assets.baseScale * 40);
        starImg.b(assets.baseScale * 40);
        starImg.d(assets.baseScale * 40);

        scoreStyle.background = starImg;

        // The score is shown on a second line below the word "Score", and the timer image serves
        // as the label's background.
        RankLabel scoreLabel = new RankLabel("Score\n" + game.settings.getScore(), scoreStyle);
        scoreLabel.a(true);
        scoreLabel.a(1);

        m scoreWrapper = new m();
        scoreWrapper.U().X();
        scoreWrapper.e(scoreLabel);

        topFrame.e(scoreWrapper);
        wrapper.e(topFrame);

        wrapper.Q();

        //name
        com.badlogic.gdx.f.a.b.g.a_2 nameStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        nameStyle.a = DialogFactory.bigFont;
        nameStyle.b = assets.goldColor;
        com.badlogic.gdx.f.a.b.g nameLabel = new com.badlogic.gdx.f.a.b.g(profile.getFbName(), nameStyle);
        nameLabel.a(true);
        nameLabel.a(1);
        // The name label gets the full screen height as its value in a(), larger than the 0.8 used
        // for the last text below.
        wrapper.e(nameLabel).a(ScreenScale.screenHeight);

        wrapper.Q();

        //congratulations
        com.badlogic.gdx.f.a.b.g.a_2 congratsStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        congratsStyle.a = DialogFactory.friendNameFont;
        congratsStyle.b = assets.goldColor;
        com.badlogic.gdx.f.a.b.g congratsLabel = new com.badlogic.gdx.f.a.b.g("Congratulations!\nYou won all leagues.", congratsStyle);
        congratsLabel.a(1);
        wrapper.e(congratsLabel);

        wrapper.Q();

        //thanks
        com.badlogic.gdx.f.a.b.g.a_2 thanksStyle = new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.buttonFont,assets.goldColor);
        com.badlogic.gdx.f.a.b.g thanksLabel = new com.badlogic.gdx.f.a.b.g("Thanks for Playing\nBulb Smash", thanksStyle);
        thanksLabel.a(true);
        thanksLabel.a(1);
        wrapper.e(thanksLabel);

        wrapper.Q();

        //more levels
        com.badlogic.gdx.f.a.b.g.a_2 futureStyle = new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.buttonFont,assets.whiteColor);
        com.badlogic.gdx.f.a.b.g futureLabel = new com.badlogic.gdx.f.a.b.g("We will let you know once we add more level", futureStyle);
        futureLabel.a(true);
        futureLabel.a(1);
        wrapper.e(futureLabel).a(ScreenScale.screenHeight * 0.8f);

        wrapper.Q();

        // The button image takes 10 times baseScale for f() and e() and 20 times baseScale for the
        // other four values.
        n.a_2 subButton = atlas.a("button_big_green");
        com.badlogic.gdx.f.a.c.n skin2 = new com.badlogic.gdx.f.a.c.n(subButton);
        skin2.f(10 * assets.baseScale);
        skin2.e(10 * assets.baseScale);
        skin2.a(20 * assets.baseScale);
        skin2.c(20 * assets.baseScale);
        skin2.b(20 * assets.baseScale);
        skin2.d(20 * assets.baseScale);
        o.a_2 butNormStyle = new o.a_2();
        butNormStyle.a = skin2;
        butNormStyle.m = DialogFactory.buttonFont;

        final o playButton = new o("Play Super Level", butNormStyle);
        wrapper.e(playButton);
        playButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Runs the parent handling first and starts the bounce before switching; despite
                // the label, the target is a new HomeScreen.
                super.a(event, x, y);
                playButton.b(GameHelpers.createBounceUpAction());
                game.a(new HomeScreen(game));
            }
        });



        return wrapper;
    }

    @Override
    public void o() {
    }

    @Override
    public void a(float delta) {
        //background color
        Gdx.gl.glClearColor(0, 0, 0, 0);
        // Every frame is cleared to transparent black before stage.b() and stage.a() run.
        Gdx.gl.glClear(16384);// color buffer bit
        stage.b();
        stage.a();
    }

    @Override
    public void b(int width, int height) {

    }

    @Override
    public void C() {

    }

    @Override
    public void D() {

    }

    @Override
    public void P() {

    }

    @Override
    public void g() {
        // Only the stage is handled here, since this screen creates no textures of its own.
        stage.d();
    }

    @Override
    public com.badlogic.gdx.f.a.h getStage() {
        return stage;
    }

    @Override
    public boolean a(int keycode) {

        if (keycode == 4) {// back key
            game.a(new LevelSelectScreen(game));
        }
        // Returns true for every key, so all key events count as handled, not only the back key.
        return true;
    }

    @Override
    public boolean b(int keycode) {
        return false;
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


}
