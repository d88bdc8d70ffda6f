/*
 * Base for the league screens. Each constructor calls the subclass's loadAssets, then builds a
 * stage on a viewport sized from ScreenScale, with one root table that addActor appends to. The
 * framework overrides forward to empty hooks that subclasses replace, and the per-frame method
 * clears the screen and calls act before the stage calls. Only the back key is consumed; every
 * other input callback returns false.
 */
package best.game.bulbsmash.league;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.ui.GameCallback;
import best.game.bulbsmash.ui.ScreenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.j;
import com.badlogic.gdx.k;
import com.badlogic.gdx.o;

public abstract class StageScreen implements k, o {

    private BulbSmashGame game;
    private h stage;
    private l rootTable;
    private MultiplayerGame context;
    private GameCallback session;
    private ScreenCallback controller;

    /**
     * Keeps the session and uses the context as the ScreenCallback controller. Input is registered
     * only when o() later calls resetInput.
     */
    public StageScreen(MultiplayerGame context) {
        game = context.getGame();
        this.context = context;
        session = context.getClient();
        controller = context;
        // loadAssets runs on the subclass before its constructor body and field initializers, so
        // any field it sets must have no initializer there.
        loadAssets();
        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(ScreenScale.screenHeight,
            ScreenScale.screenWidth);
        viewport.a(0, 0, Gdx.graphics.a(), Gdx.graphics.b());
        stage = new h(viewport);
        rootTable = new l();
        rootTable.f(true);
        stage.b(rootTable);
    }

    /**
     * This constructor leaves context, session and controller null, so the matching getters return
     * null for screens built this way. It registers input at once.
     */
    public StageScreen(BulbSmashGame game) {
        this.game = game;
        loadAssets();
        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(ScreenScale.screenHeight,
            ScreenScale.screenWidth);
        viewport.a(0, 0, Gdx.graphics.a(), Gdx.graphics.b());
        stage = new h(viewport);
        rootTable = new l();
        rootTable.f(true);
        stage.b(rootTable);
        Gdx.input.a(new j(stage, this));
    }

    /**
     * Each call installs a new processor pairing the stage with this screen, so whichever screen
     * called it last receives input.
     */
    public void resetInput() {
        Gdx.input.a(new j(stage, this));
    }

    public BulbSmashGame getGame() {
        return game;
    }

    public GameCallback getSession() {
        return session;
    }

    public ScreenCallback getController() {
        return controller;
    }

    public MultiplayerGame getContext() {
        return context;
    }

    public void addActor(com.badlogic.gdx.f.a.b_2 actor) {
        rootTable.e(actor);
    }

    public h getStage() {
        return stage;
    }

    @Override
    public void o() {
        resetInput();
        connect();
        checkPendingActions();
        checkRewardPopup();
    }

    @Override
    public void a(float delta) {
        // 16384 is GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384);
        Gdx.gl.glClearColor(0, 0, 0, 0);

        // act runs before the two stage calls, so state a subclass changes there is already in
        // place when the stage is processed.
        act(delta);
        stage.a(Gdx.graphics.e());
        stage.a();
    }

    @Override
    public void b(int width, int height) {}

    @Override
    public void C() {
        onPause();
        exitMatch();
    }

    @Override
    public void D() {
        onResume();
    }

    @Override
    public void P() {
        stopSounds();
    }

    @Override
    public void g() {}

    @Override
    public boolean a(int keycode) {
        boolean isSet = false;
        // 4 is the Android back key
        if ( keycode == 4 ) {
            onBackPressed();
            isSet = true;
        }
        return isSet;
    }

    @Override
    public boolean b(int keycode) { return false; }

    @Override
    public boolean a(char character) { return false; }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) { return false; }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) { return false; }

    @Override
    public boolean a(int screenX, int screenY, int pointer) { return false; }

    @Override
    public boolean a(int screenX, int screenY) { return false; }

    @Override
    public boolean scrolled(float amountX, float amountY) { return false; }

    public abstract void onBackPressed();
    public abstract void loadAssets();

    /**
     * Hooks for the screens below: show calls connect, checkPendingActions and
     * checkRewardPopup; render calls act; pause calls onPause and exitMatch; resume calls
     * onResume; hide calls stopSounds.
     */
    public void connect() {}

    public void checkPendingActions() {}

    public void checkRewardPopup() {}

    public void act(float delta) {}

    public void onPause() {}

    public void exitMatch() {}

    public void onResume() {}

    public void stopSounds() {}

}
