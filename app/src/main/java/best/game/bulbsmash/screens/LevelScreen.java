package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.actors.TutorialHand;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.LevelData;
import best.game.bulbsmash.ui.GameScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.an;

/**
 * Hosts one level. Drawing, input and disposal go through level2.LevelScreen. This screen adds back-key
 * handling and the one-time tutorial hand for modes 1 and 2.
 */
public class LevelScreen implements GameScreen, k {


    private GamePrefs profile;
    private com.badlogic.gdx.f.a.h stage;
    private BulbSmashGame game;
    private best.game.bulbsmash.level2.LevelScreen levelView;

    private int mode;
    private int remaining;
    private TutorialHand bulbField;

    //Launch level with 1. name of the level 2. game Mode and 3.Levels remaining for this mode.
    public LevelScreen(BulbSmashGame game, String levelName, int gameMode, int levelsRemaining) {
        an.a().c();

        this.game = game;
        this.mode = gameMode;
        this.remaining = levelsRemaining;

        this.profile = new GamePrefs();

        levelView = new best.game.bulbsmash.level2.LevelScreen(game, gameMode, levelName, levelsRemaining);

        this.stage = levelView.getUiStage();

        // This screen is added into the multiplexer that LevelView built, at position 2, rather
        // than creating its own.
        com.badlogic.gdx.j multiplexer = levelView.getInputProcessor();
        multiplexer.a(2, this);
        Gdx.input.a(multiplexer);
    }

    public LevelScreen(BulbSmashGame game, LevelData levelData) {

        this.game = game;
        this.mode = levelData.getLevel();
        this.remaining = levelData.getBettingCoins();

        this.profile = new GamePrefs();

        levelView = new best.game.bulbsmash.level2.LevelScreen(game, levelData);

        this.stage = levelView.getUiStage();

        com.badlogic.gdx.j multiplexer = levelView.getInputProcessor();
        multiplexer.a(2, this);
        Gdx.input.a(multiplexer);
    }

    @Override
    public void o() {
        game.settings.recordTime(1507981845345L);

        //show tutorial with hand gesture
        //tutorial one
        if (mode == 1) {
            // Shown only while levels remain, and once per install per mode. The flag is saved
            // now, before the delayed creation runs, so leaving early still counts as seen.
            if (!profile.getGameTutorialOne() && remaining != 0) {
                an.b(new an.a_2() {
                    @Override
                    public void run() {
                        // Example: unitHeight 20 and unitWidth 10 give 20 / (2 * 10) = 1.0 and 22
                        // / 10 = 2.2. Mode 2 passes 6 instead of 5.
                        bulbField = new TutorialHand(5, stage, ScreenScale.unitHeight / (2.0f * ScreenScale.unitWidth), (22.0f / ScreenScale.unitWidth));
                    }
                }, 0.3f);
                profile.setGameTutorialOne(true);
            }
        }
        //tutorial two
        if (mode == 2) {
            if (!profile.getGameTutorialTwo() && remaining != 0) {
                an.b(new an.a_2() {
                    @Override
                    public void run() {
                        bulbField = new TutorialHand(6, stage, ScreenScale.unitHeight / (2.0f * ScreenScale.unitWidth), (22.0f / ScreenScale.unitWidth));
                    }
                }, 0.3f);
                profile.setGameTutorialTwo(true);
            }
        }
    }

    @Override
    public void a(float delta) {
        //background color
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(16384);// color buffer bit
        //
        levelView.update();
    }

    @Override
    public void b(int width, int height) {

    }

    @Override
    public void C() {

    }

    @Override
    public void D() {

        //load a rewarded video when sound is disabled
        if (!GameState.isSoundEnabled) {
            game.settings.saveProgress();
        }
    }

    @Override
    public void P() {

    }

    @Override
    public void g() {
        levelView.dispose();
    }

    @Override
    public com.badlogic.gdx.f.a.h getStage() {
        return stage;
    }

    @Override
    public boolean a(int keycode) {
        // Back is passed to LevelView and consumed. Other keys return false.
        if (keycode == 4) {// back key
            levelView.onBackPressed();
            return true;
        }
        return false;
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
        // Runs on the first touch after a tutorial hand appeared. Clearing bulbField makes it run
        // once.
        if (bulbField != null) {
            // Starts at index 1, so the first stage actor is left as is.
            for (int i = 1; i < stage.e().b; i++) {
                stage.e().a(i).b(com.badlogic.gdx.f.a.a.a_2.a());
            }
            bulbField = null;
        }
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
