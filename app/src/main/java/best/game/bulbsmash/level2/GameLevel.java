/*
 * Runs one level: it owns a physics World, a stage that holds the slingshot-driven bulbManager,
 * and a uiStage HUD with the coin score, score popups, a timer bar and an optional recovery or
 * blaster badge. The constructor builds the world and stage, setTimes then supplies the times,
 * init builds the HUD, and addOverlay puts bulbManager on the stage. start2, pauseLevel,
 * resumeLevel, finish, quit and restart move the phase field and start or stop the scheduled
 * countdown, whose callbacks write currentTime and the timer bar. update drives the world and both
 * stages, leaving the world out while paused.
 */
package best.game.bulbsmash.level2;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.actors.ScrollingBackdrop;
import best.game.bulbsmash.actors.WrapperActor;
import best.game.bulbsmash.view.hud.TimedActor;
import best.game.bulbsmash.view.hud.TimerBar;
import best.game.bulbsmash.physics.slingshot.Slingshot;
import best.game.bulbsmash.api.ActionCallback;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.VoidCallback;
import best.game.bulbsmash.assets.AssetLoader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.ui.RankLabel;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.font.FontBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.f.a.i;
import com.badlogic.gdx.j;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.am;
import com.badlogic.gdx.utils.an;

/**
 * Abstract so a subclass can supply hooks such as onRecoveryEnd and onRepeatedTap, which do
 * nothing here.
 */
public abstract class GameLevel {

    private WrapperActor bulbManager;
    private World world;
    private h stage;
    private h uiStage;
    private VoidCallback gameTimer;
    private BulbSmashGame game;

    /**
     * Built by createTimer in init and read there for layout sizes; start2's callback pushes each
     * elapsed value into it, so init must run before start2.
     */
    private TimedActor timer;
    // 1 running, 2 paused, 3 resumed, 4 finished, 5 quit
    private int phase = 0;

    public GameLevel(BulbSmashGame game, int levelCode) {
        this.game = game;
        an.a().c();
        world = new World(new o(0f,-9.8f), false);
        assets = GameAssets.getInstance();
        // The loader is kept on the shared GameAssets instance, so only the first level creates it
        // and later levels reuse it.
        if (assets.bodyLoader == null) {
            assets.bodyLoader = new AssetLoader(Gdx.files.b("fixtures/body_fixture.json"));
        }
        com.badlogic.gdx.utils.c.a_2 uiViewport = new com.badlogic.gdx.utils.c.a_2(ScreenScale.worldWidth, 100f);
        uiViewport.a(0, 0, (int)ScreenScale.screenHeight, (int)ScreenScale.screenWidth);

        stage = new h(uiViewport);
        // The Slingshot receives this level while the constructor is still running; init has not
        // run yet, so uiStage, timer and every HUD field are still null at that point.
        bulbManager = new WrapperActor(new Slingshot(world, levelCode, this));
    }

    public void addBody(com.badlogic.gdx.physics.box2d.e body) {
        world.a(body);
    }

    public WrapperActor getBulbManager() {
        return bulbManager;
    }

    /**
     * maxTime is the full length, recordedTime is where the next schedule starts, and currentTime
     * is the last value the countdown reported.
     */
    private long maxTime;
    private long startTime;
    private long currentTime;
    private long recordedTime;
    private GameAssets assets;
    private e coinImage;
    private com.badlogic.gdx.f.a.b.g scoreLabel;
    private com.badlogic.gdx.f.a.b.g popupLabel; //score delta
    private e popupIcon;
    private float popupSize;
    private float popupHeight;
    private boolean hasRecovery;
    /**
     * The recovery fields are set only when init gets recovery true; hasRecovery records this so
     * applyPowerUp leaves them alone otherwise, since they would be null.
     */
    private l recoveryGroup;
    private RankLabel bulbActor;
    private n recoveryImage, blasterImage;
    private e recoveryIcon;
    private GamePrefs settings;

    /**
     * elapsedTime is set from currentTime here too. Call this before init, since createTimer reads
     * currentTime and maxTime.
     */
    public void setTimes(long maxTime, long recordedTime, long currentTime) {
        this.maxTime = maxTime;
        this.currentTime = currentTime;
        elapsedTime = currentTime;
        this.recordedTime = recordedTime;
    }

    public void init(boolean recovery) {
        assets = GameAssets.getInstance();

        settings = new GamePrefs();
        // This must come before the layout below, which sizes rows and padding from timer.f().
        timer = createTimer();
        com.badlogic.gdx.utils.c.a_2 newViewport = new com.badlogic.gdx.utils.c.a_2(ScreenScale.screenHeight, ScreenScale.screenWidth);
        newViewport.a(0, 0, (int)ScreenScale.screenHeight, (int)ScreenScale.screenWidth);
        uiStage = new h(newViewport);
        uiStage.f();

        l body = new l();
        body.f(true);
        uiStage.b(body);
        m settingsStage = new m();
        settingsStage.W().V();
        settingsStage.c(0, ScrollingBackdrop.wallWidth*2f / ScreenScale.unitWidth, timer.f() * 1.5f, 0);
        body.e(settingsStage);
        hasRecovery = recovery;
        if (recovery) {
            recoveryGroup = new l();
            m settingsScreen = new m();
            recoveryGroup.e(settingsScreen);
            settingsScreen.b(ScreenScale.screenWidth *.01f);
            com.badlogic.gdx.graphics.g2d.o g = assets.gamePack.a("bulb_recovery");
            float height, width;
            width = ScreenScale.screenWidth *.15f;
            // Height follows the region's s()/r() proportion: with screenWidth 1000 the width is
            // 150, and a ratio of 2 gives a height of 300.
            height = width * g.s() / g.r();
            recoveryImage = new n(g);
            blasterImage = new n(assets.gamePack.a("blaster"));
            recoveryIcon = new e(recoveryImage);
            settingsScreen.e(recoveryIcon).a(width).b(height);
            recoveryIcon.e(width/2, height/2);
            recoveryIcon.b(a_2.b(a_2.a(a_2.d(.2f,.2f,.3f),a_2.d(-.2f,-.2f,.5f))));
            m middleUI = new m();
            middleUI.U().X();
            final RankLabel.LabelStyle rankStyle = new RankLabel.LabelStyle();
            rankStyle.a = DialogFactory.rankFont;
            rankStyle.b = assets.whiteColor;
            n redCircle = new n(assets.assetsPack.a("circle_red"));
            redCircle.f(1f);
            redCircle.e(1f);
            final int padSize = 4;

            // All four calls get the same value, baseScale times 4; with baseScale 2 that is 8 on
            // each side.
            redCircle.a(assets.baseScale * padSize);
            redCircle.b(assets.baseScale * padSize);
            redCircle.c(assets.baseScale * padSize);
            redCircle.d(assets.baseScale * padSize);
            rankStyle.c = redCircle;
            // The badge starts with the decoded recovery value; applyPowerUp swaps it for the
            // blaster value and back.
            bulbActor = new RankLabel(game.settings.decodeValue(settings.getBulbRecovery()), rankStyle);
            middleUI.e(bulbActor);
            recoveryGroup.e(middleUI);
            settingsStage.e(recoveryGroup).i(timer.f()*.3f).a(8).i();
            // The group starts with c(false); applyPowerUp later passes active to the same call,
            // together with the i.enabled or i.disabled state.
            recoveryGroup.c(false);
            recoveryGroup.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(f event, float x, float y) {
                    super.a(event, x, y);
                    // onRecoveryEnd is empty here, so a click has no effect unless a subclass
                    // overrides it.
                    onRecoveryEnd();
                }
            });
        }


        m middleHUD = new m();
        settingsStage.e(middleHUD);
        com.badlogic.gdx.graphics.g2d.o g = assets.assetsPack.a("coin_two");
        coinImage = new e(g);

        middleHUD.e(coinImage).a(ScreenScale.screenWidth * .1f).b(ScreenScale.screenWidth *.1f);
        coinImage.e(coinImage.v()/2f, coinImage.f()/2f);
        final com.badlogic.gdx.f.a.b.g.a_2 style = new com.badlogic.gdx.f.a.b.g.a_2();
        style.a = FontBuilder.getFont("profileName");
        style.b = assets.goldColor;
        // The label text is the only place the running score is kept; updateScoreLabel parses it
        // back, so it must stay a plain integer string.
        scoreLabel = new com.badlogic.gdx.f.a.b.g(""+game.settings.getCoins(),style);
        middleHUD.e(scoreLabel);
        middleHUD.Q();
        m spacer = new m();
        spacer.c(timer);
        middleHUD.e(spacer);

        // The popup reuses the gold label style and the coin region g, and popupHeight keeps the
        // same s()/r() proportion as the recovery icon.
        popupLabel = new com.badlogic.gdx.f.a.b.g("",style);
        popupIcon = new e(g);
        popupSize = ScreenScale.screenWidth * .1f;
        popupHeight = popupSize * g.s() / g.r();
    }

    public TimedActor createTimer() {
        // Also stores the result in timer, so a subclass that overrides this must still return the
        // timer init should lay out.
        timer = new TimerBar(currentTime, maxTime);
        return timer;
    }

    public void setTimer(TimedActor timer) {
        this.timer = timer;
    }
    public TimedActor getTimer() {
        return timer;
    }

    public void onRecoveryEnd() {

    }
    public void applyPowerUp(final boolean blaster, final boolean active) {
        if (hasRecovery) {
            // The badge changes are wrapped in a Runnable handed to Gdx.app rather than made
            // directly in the caller.
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    if (blaster) {
                        bulbActor.a(game.settings.decodeValue(settings.getGameBlaster()));
                        recoveryIcon.b(blasterImage);
                    } else {
                        recoveryIcon.b(recoveryImage);
                        bulbActor.a(game.settings.decodeValue(settings.getBulbRecovery()));
                    }
                    recoveryGroup.c(active);
                    recoveryGroup.a(active? i.enabled: i.disabled);

                }
            });
        }
    }
    public void showScore(float cmp, float screenY, int points, boolean showPoints) {
        // showPoints gates only the floating popup; the coin label is updated either way.
        if (showPoints) {
            showScoreDelta(cmp, screenY, points);
        }
        updateScoreLabel(points);
    }

    private boolean popupAdded = false;
    public void showScoreDelta(float cmp, float screenY, int points) {
        // Inputs are divided by unitWidth: with unitWidth 2 and cmp 400 the popup is centred on
        // 200, so the icon's left edge is 200 minus half of popupSize.
        cmp = cmp/ScreenScale.unitWidth;
        screenY = screenY/ScreenScale.unitWidth;

        popupIcon.f(cmp  - popupSize/2f);
        popupIcon.g(screenY);

        // 7 gives "+7" and -3 gives "-3"; zero falls into the else branch.
        if (points > 0) {
            popupLabel.a("+" + points);
        } else {
            popupLabel.a("-" + (0-points));
        }
        popupLabel.f(cmp - popupLabel.v()/2f);
        popupLabel.g(screenY-popupHeight);
        popupIcon.d(popupSize,popupHeight);
        // The same two actors are added only once and then reused, so a new popup moves the
        // existing one instead of adding another.
        if (!popupAdded) {
            uiStage.b(popupIcon);
            uiStage.b(popupLabel);
            popupAdded = true;
        }

        // Icon and label get action chains built from the same arguments, so they move together;
        // the 10f offset is scaled by unitWidth like the positions.
        popupIcon.b(a_2.a(a_2.c(0), a_2.b(a_2.b(0, 10f/ScreenScale.unitWidth, .5f), a_2.b(.5f))));
        popupLabel.b(a_2.a(a_2.c(0), a_2.b(a_2.b(0, 10f/ScreenScale.unitWidth, .5f), a_2.b(.5f))));
    }
    public void updateScoreLabel(int points) {
        coinImage.b(a_2.a(a_2.d(.2f, .2f, .5f, com.badlogic.gdx.math.f.F), a_2.d(-.2f, -.2f, .2f, com.badlogic.gdx.math.f.G)));
        scoreLabel.b(a_2.a(a_2.d(.2f, .2f, .5f, com.badlogic.gdx.math.f.F), a_2.d(-.2f, -.2f, .2f, com.badlogic.gdx.math.f.G)));
        // Only positive points are added, so with the label at "120", 5 gives "125" while -5
        // leaves "120"; the bounce actions run in both cases.
        int score = Integer.parseInt(scoreLabel.g().toString());

        if (points > 0) {
            score += points;
        }
        scoreLabel.a(""+score);
    }

    private int combo = 0;
    public int getCombo() {
        return combo;
    }
    public void incrementCombo() {
        combo++;
    }
    public void setCombo(int combo) {
        this.combo = combo;
    }
    public void addToStage(com.badlogic.gdx.f.a.b_2 actor) {
        stage.b(actor);
    }

    public h getStage() {
        return stage;
    }

    public h getUiStage() {
        return uiStage;
    }

    public j getInputProcessor() {
        // Both stages must exist, so this needs init to have run; uiStage is passed ahead of the
        // slingshot's delegate.
        return new j(uiStage, bulbManager.getDelegate());
    }

    public void addOverlay() {
        // The slingshot actor reaches the stage only through this call, not in the constructor.
        stage.b(bulbManager);
    }
    public World getWorld() {
        return world;
    }

    public void update() {
        // While paused, the world call is skipped so bodies hold still, but both stages keep
        // running their two calls.
        if (phase != 2) {
            world.a(1/60f, 15, 10);
        }
        stage.b();
        stage.a();
        uiStage.b();
        uiStage.a();
    }
    private long elapsedTime;
    public long getMaxTime() {
        return maxTime;
    }
    public long getCurrentTime() {
        return currentTime;
    }
    public long getRecordedTime() {
        return recordedTime;
    }

    /**
     * Each run schedules a countdown from recordedTime with the value 100; onProgress copies each
     * elapsed value into currentTime and the timer bar, and onFinished zeroes currentTime and
     * calls finish.
     */
    public void start2() {
        phase = 1;
        startTime = am.b();
        ActionCallback action = new ActionCallback() {
            @Override
            public void onProgress(long elapsedTime) {
                currentTime = elapsedTime;
                timer.setElapsedTime(elapsedTime);
            }

            @Override
            public void onFinished() {
                currentTime = 0;
                finish();
            }
        };
        // onDone is called on any earlier handle before gameTimer is replaced, so an older
        // countdown does not keep writing currentTime alongside the new one.
        stopTimer();
        gameTimer = game.settings.schedule(recordedTime,100, action);
    }


    public void pauseLevel() {
        // pauseLevel and finish both write 5 to count and disable bulbManager; only pauseLevel
        // also stops the countdown.
        bulbManager.count = 5;
        bulbManager.setEnabled(false);
        stopTimer();
        phase = 2;
    }
    public void resumeLevel() {
        bulbManager.setEnabled(true);
        phase = 3;
        // The next schedule starts from the last value onProgress reported, so resuming continues
        // the countdown instead of starting it over.
        recordedTime = currentTime;
        start2();
    }

    public void finish() {
        bulbManager.count = 5;
        bulbManager.setEnabled(false);
        phase = 4;
    }


    public void stopTimer() {
        // gameTimer is not cleared afterwards, so repeated calls reach onDone on the same handle
        // again.
        if (gameTimer != null) {
            gameTimer.onDone();
        }
    }

    public void quit() {
        stopTimer();
        phase = 5;
    }

    public void restart() {
        // Both times go back to maxTime before start2; combo, shotCount and the score label are
        // left as they were.
        bulbManager.setEnabled(true);
        recordedTime = maxTime;
        currentTime = maxTime;
        start2();
    }

    public int getPhase() {
        return phase;
    }

    private int shotCount = 0;

    /**
     * Shots released so far, weak ones included. While it is 0, each grab of the slingshot counts
     * as the first pull.
     */
    public int getShotCount() {
        return shotCount;
    }

    public void onShotReleased() {
        // Nothing shown here resets this count, not even restart.
        shotCount++;
    }

    // Five taps on the very same pixel; the level does not react to them.
    public void onRepeatedTap() {
    }
    public void dispose() {
        // uiStage is set only in init, so dispose expects init to have run.
        stage.d();
        uiStage.d();
        world.d();
    }
}
