/*
 * Runs one round of a bulb-smashing game in which bulbs hang on a rotating ride. A round is either
 * a fixed 60-second level or a timed super level built from a Booster. GameScreen ties input and
 * the screen lifecycle to its inner LevelScreen, which builds the ride through MarbleSpawner,
 * receives physics contacts through MarbleContactListener into onMarbleHit, and keeps the score
 * counters. In a super level, start2 schedules a task that runs once per second and submits
 * interval results through ServerApi. finishLevel then hands the totals to LevelResultScreen and
 * adds totalScore to the stored coins. Bulb charges work as states: 0 is a penalty bulb, 1 and 2
 * score, 3 marks a bulb already struck, and 4 scores nothing when hit.
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.actors.BoosterBackground;
import best.game.bulbsmash.actors.CircularRide;
import best.game.bulbsmash.actors.ImageActor;
import best.game.bulbsmash.entity.bulb.HingedBulb;
import best.game.bulbsmash.view.hud.BoosterActor;
import best.game.bulbsmash.view.hud.TimedActor;
import best.game.bulbsmash.api.ActionCallback;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.api.VoidCallback;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.Booster;
import best.game.bulbsmash.level2.GameLevel;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.MessagePopup;
import best.game.bulbsmash.dialog.NetworkErrorDialog;
import best.game.bulbsmash.font.FontBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.am;
import com.badlogic.gdx.utils.an;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves both as the screen and as an input processor, so it can react to the back key alongside
 * the level's own processors; every other input callback returns false and leaves the event
 * unhandled.
 */
public class GameScreen implements best.game.bulbsmash.ui.GameScreen, InputProcessor {

    private BulbSmashGame game;
    /**
     * Returned by getStage; both constructors take it from level.getUiStage(), and a super level's
     * init also assigns it while building the HUD.
     */
    private com.badlogic.gdx.f.a.h stage;
    /**
     * Shared with MarbleSpawner, which reassigns it to the level's stage and adds the ride and
     * every bulb to it.
     */
    private com.badlogic.gdx.f.a.h physicsWorld;
    private LevelScreen level;
    /**
     * Holds the handle from game.settings.schedule in start2; pause and finishLevel call onDone on
     * it. Only the super-level branch of start2 assigns it here, so pause and finishLevel check
     * for null.
     */
    public VoidCallback levelTask;
    private GamePrefs profile;
    private GameAssets assets;

    /**
     * Set in show and refreshed by start2's progress task once am.b() has moved at least 1,800,000
     * past the stored value.
     */
    public long lastSaveMillis;

    /**
     * Normal-level constructor. The level must be built first because stage, physicsWorld and the
     * input processor all come from it; this screen is passed with index 2 to that processor
     * before it is given to Gdx.input.
     */
    public GameScreen(BulbSmashGame game) {
        an.a().c();
        this.game = game;

        profile = new GamePrefs();
        assets = GameAssets.getInstance();
        level = new LevelScreen(game);
        // Only the normal-level constructor sets this flag; the super-level constructor leaves it
        // unchanged.
        GameState.isLevelCompleted = true;

        stage = level.getUiStage();
        physicsWorld = level.getStage();

        com.badlogic.gdx.j getInputMultiplexer = level.getInputProcessor();
        getInputMultiplexer.a(2, this);
        Gdx.input.a(getInputMultiplexer);
    }

    public GameScreen(BulbSmashGame game, Booster superLevelInfo) {
        an.a().c();
        this.game = game;

        profile = new GamePrefs();
        assets = GameAssets.getInstance();
        level = new LevelScreen(game, superLevelInfo);

        stage = level.getUiStage();
        physicsWorld = level.getStage();

        com.badlogic.gdx.j getInputMultiplexer = level.getInputProcessor();
        getInputMultiplexer.a(2, this);
        Gdx.input.a(getInputMultiplexer);

        // Every construction of a super-level screen adds one to the stored super-level play
        // count, even before the round starts.
        profile.setSuperLevelCount(profile.getSuperLevelCount() + 1);
    }

    @Override
    public com.badlogic.gdx.f.a.h getStage() {
        return stage;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // 4 is the back key
        if (keyCode == 4) {
            level.finishLevel();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {
        GameState.isFirstLaunch = true;
        lastSaveMillis = am.b();
        // Starts the recorded time at 1 on each show.
        game.settings.recordTime(1L);

        // The popup appears at most once per stored flag. The flag is cleared first, and the popup
        // only shows when selectedTab is 0, so opening from another tab uses up the flag without
        // showing it.
        if (profile.getFirstTimeSuperLevelPlay()) {
            profile.setFirstTimeSuperLevelPlay(false);
            if (GameState.selectedTab == 0) {
                MessagePopup d = new MessagePopup("Congratulation! you have got free life for super level.");
                d.show(game.currentActor());
            }
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        // color buffer bit
        Gdx.gl.glClear(16384);
        // All per-frame game work, including the stuck-bulb check, happens in level.update after
        // the clear.
        level.update();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        // Besides pausing the level, this ends the scheduled super-level task through onDone when
        // one exists.
        level.pauseLevel();
        if (levelTask != null) levelTask.onDone();
    }

    @Override
    public void resume() {
        // Resuming does not continue the round: finish ends it, and after its 500 ms delay
        // finishLevel moves to the result screen.
        level.finish();
    }

    @Override
    public void hide() {
        // Hiding releases the level's textures, bulbs and flame; dispose below does nothing, so
        // hide is where cleanup happens.
        level.dispose();
    }

    @Override
    public void dispose() {
    }

    /**
     * Builds the ride and one Bulb per seat, and keeps the bulb list that the stuck check,
     * activation and LevelScreen.dispose all walk over.
     */
    public class MarbleSpawner {

        private ArrayList<Bulb> marbles = new ArrayList<Bulb>();
        private boolean isSuperLevel;

        public MarbleSpawner(GameLevel level, boolean isSuperLevel) {

            // Shuffling this list before each seat and taking index 0 gives each bulb an
            // independent, equally likely charge from 0 to 4; the order added here does not
            // matter.
            ArrayList<Integer> charges = new ArrayList<>();
            charges.add(0);
            charges.add(3);
            charges.add(1);
            charges.add(2);
            charges.add(4);

            this.isSuperLevel = isSuperLevel;
            // The ride is centred at x = unitHeight / 2, y = 100 with radius 0.7 × unitHeight; a
            // super level also sets its speed to 40.
            float rideRadius = ScreenScale.unitHeight * 0.7f;
            marbles = new ArrayList<Bulb>();
            World world = level.getWorld();
            // Points the outer physicsWorld field at the level's stage before anything is added,
            // so the ride and bulbs land on the stage the level draws.
            physicsWorld = level.getStage();
            CircularRide circle = new CircularRide(world, new o(ScreenScale.unitHeight / 2, 100), rideRadius, 8);
            if (isSuperLevel) circle.setSpeed(40);
            physicsWorld.b(circle);
            ArrayList<o> getSeatPositions = circle.getSeatPositions();
            Body rideBody = circle.rideBody;

            // Each seat position is used both to place the Bulb and to hinge its HingedBulb to the
            // ride body, so bulbs turn with the ride.
            for (int i = 0; i < getSeatPositions.size(); i++) {
                Collections.shuffle(charges);
                Bulb hniggedActor = new Bulb(i, getSeatPositions.get(i), world, new HingedBulb(rideBody, getSeatPositions.get(i), charges.get(0), isSuperLevel));
                marbles.add(hniggedActor);
                physicsWorld.b(hniggedActor);
            }
        }

        /**
         * Called every frame during phase 1 by update. A bulb whose body value (the same field
         * onMarbleHit passes as y) goes above 100 is handled by charge. Charge 3 gets hit().
         * Charges 1, 2 and 4 are reset to 0, and another bulb is lit in their place. A bulb
         * already at 0 is left alone, so it triggers nothing on later frames.
         */
        public void checkStuckMarbles() {
            for (Bulb marble : marbles) {
                if (marble.body.a().e > 100) {
                    if (marble.getCharge() == 3) marble.hit();
                    if (marble.getCharge() != 0 && marble.getCharge() != 3) {
                        marble.setCharge(0);
                        activateMarbles(1);
                    }
                }
            }
        }

        /**
         * Lights bulbs by moving them from charge 0 to 1, picked at random among unlit bulbs. If
         * fewer than count bulbs are at 0, none are lit at all, not just some. For example, count
         * 1 with every bulb at charge 3 changes nothing.
         */
        public void activateMarbles(int count) {
            List<Bulb> currentMarbles = new ArrayList<Bulb>();
            for (Bulb m : marbles) {
                if (m.getCharge() == 0) {
                    currentMarbles.add(m);
                }
            }
            if (currentMarbles.size() >= count) {
                Collections.shuffle(currentMarbles);
                for (int i = 0; i < count; i++) {
                    currentMarbles.get(i).setCharge(1);
                }
            }
        }
    }

    /**
     * Passes bulb contacts from the physics world to LevelScreen.onMarbleHit; the spawner
     * reference is stored but not used by the callbacks.
     */
    public class MarbleContactListener implements com.badlogic.gdx.physics.box2d.e {

        private MarbleSpawner spawner;
        private LevelScreen level;

        public MarbleContactListener(MarbleSpawner spawner, LevelScreen levelScreen) {
            this.spawner = spawner;
            this.level = levelScreen;
        }

        /**
         * Forwards only when the first side's object is a Bulb and the second side's object equals
         * the string "marble"; the reverse order is not checked, and the other three callbacks do
         * nothing.
         */
        @Override
        public void a(Contact contact) {

            Object a = contact.a().b().d();
            Object b = contact.b().b().d();

            if (a instanceof Bulb && b.equals("marble")) {
                Bulb marble = (Bulb) a;
                level.onMarbleHit(marble);
            }
        }

        @Override
        public void b(Contact contact) {

        }

        @Override
        public void a(Contact contact, com.badlogic.gdx.physics.box2d.k oldManifold) {

        }

        @Override
        public void a(Contact contact, com.badlogic.gdx.physics.box2d.d impulse) {

        }
    }

    /**
     * Holds the round's counters. totalScore and bulbCount run for the whole round, while
     * intervalScore, marblesHit, redHits and bonusCount are cleared by finishInterval after each
     * submission.
     */
    public class LevelScreen extends GameLevel {

        private MarbleSpawner bulbSpawner;
        private com.badlogic.gdx.graphics.m backgroundTexture;
        private BoosterBackground background;
        /**
         * Seconds since the last interval submission, computed by start2's task and sent by
         * finishLevel as the final interval length.
         */
        long elapsedSeconds;
        private g greenCounter, redCounter, bulbValueLabel, coinLabel;
        private m leftPanel, rightPanel;
        private g timeLabel;
        private long startMillis;
        private int marblesHit = 0, redHits = 0, bonusCount = 0, totalScore = 0, intervalScore = 0, bulbCount = 0;
        private int targetGreen, targetRed;
        private boolean superLevel, countingUp, countingDown;
        private Booster levelInfo;

        /**
         * A normal level is mode 0 with all three times set to 60000, and it builds no super-level
         * HUD in init.
         */
        public LevelScreen(BulbSmashGame game) {
            super(game, 0);
            setTimes(60000L, 60000L, 60000L);
            init(false);
            addOverlay();
        }

        /**
         * superLevel and levelInfo must be set before init, because init reads both to build the
         * HUD and timer labels.
         */
        public LevelScreen(BulbSmashGame game, Booster levelInfo) {
            super(game, 1);
            this.superLevel = true;
            this.levelInfo = levelInfo;
            // The interval is the booster's extra time in milliseconds. For example, duration 600
            // and base duration 300 give setTimes(600000, 300000, 300000).
            long interval = (levelInfo.getDuration() - levelInfo.getBaseDuration()) * 1000;
            setTimes(levelInfo.getDuration() * 1000, interval, interval);
            init(false);
            addOverlay();
        }

        /**
         * Only a super level gets this HUD; a normal level keeps what super.init builds. The root
         * has three rows: the two panels with greenCounter and redCounter, the bulb-value and coin
         * labels, and the timer with start and end minutes on either side.
         */
        @Override
        public void init(boolean restart) {
            super.init(restart);
            if (superLevel) {
                // The outer screen's stage is pointed at this UI stage in the same call that fills
                // it, so getStage returns the stage holding the HUD.
                GameScreen.this.stage = this.getUiStage();
                GameScreen.this.stage.f();
                l uiContainer = new l();
                GameScreen.this.stage.b(uiContainer);
                uiContainer.f(true);
                TimedActor timer = this.getTimer();
                timer.setElapsedTime(getCurrentTime());
                m root = new m();
                root.W();
                m labels = new m();
                root.e(labels).f().a(8);
                m stats = new m();
                root.e(stats).f().a(16);

                rightPanel = new m();
                leftPanel = new m();
                leftPanel.e((45 * assets.baseScale));

                com.badlogic.gdx.f.a.b.g.a_2 style = new com.badlogic.gdx.f.a.b.g.a_2();
                style.a = DialogFactory.buttonFont;
                style.b = assets.goldColor;

                com.badlogic.gdx.graphics.g2d.o iconRegion = assets.assetsPack.a("daily_league");
                float iconWidth = 16 * assets.baseScale;
                // Height keeps the region's s()/r() ratio at the chosen width. For example, a
                // ratio of 1.5 at iconWidth 16 × baseScale gives 24 × baseScale.
                float iconHeight = iconRegion.s() * iconWidth / iconRegion.r();
                rightPanel.e(new com.badlogic.gdx.f.a.b.e(iconRegion)).a(iconWidth).b(iconHeight);

                com.badlogic.gdx.graphics.g2d.o allRegion = assets.assetsPack.a("all_league");
                leftPanel.e(new com.badlogic.gdx.f.a.b.e(allRegion)).a(iconWidth).b(iconHeight);

                com.badlogic.gdx.graphics.g2d.o rightRegion = assets.assetsPack.a("daily");
                // The text images use the reverse ratio so they match the icon height instead of a
                // fixed width.
                float textWidth = rightRegion.r() * iconHeight / rightRegion.s();
                rightPanel.e(new com.badlogic.gdx.f.a.b.e(rightRegion)).h(4 * assets.baseScale).a(textWidth).b(iconHeight);

                com.badlogic.gdx.graphics.g2d.o leftRegion = assets.assetsPack.a("weekly");
                float leftTextWidth = leftRegion.r() * iconHeight / leftRegion.s();
                leftPanel.e(new com.badlogic.gdx.f.a.b.e(leftRegion)).h(4 * assets.baseScale).a(leftTextWidth).b(iconHeight);

                com.badlogic.gdx.graphics.g2d.o downGreenRegion = assets.assetsPack.a("down_gree");
                float iconWidth2 = 12 * assets.baseScale;
                float iconHeight2 = downGreenRegion.s() * iconWidth2 / downGreenRegion.r();
                rightPanel.Q();
                rightPanel.e(new com.badlogic.gdx.f.a.b.e(downGreenRegion)).a(iconWidth2).b(iconHeight2);
                // greenCounter starts from the current game's smashed count and redCounter from
                // the profile's coins; animateCounters later steps each from its shown text to the
                // current stored value.
                greenCounter = new g("" + GameState.currentGame.getBulbSmashed(), style);
                rightPanel.e(greenCounter);

                n.a_2 downRedRegion = assets.assetsPack.a("down_red");
                new com.badlogic.gdx.f.a.c.n(downRedRegion);
                com.badlogic.gdx.f.a.c.n drawable = new com.badlogic.gdx.f.a.c.n(downGreenRegion);

                leftPanel.Q();
                leftPanel.e(new com.badlogic.gdx.f.a.b.e(downRedRegion)).a(iconWidth2).b(iconHeight2);
                redCounter = new g("" + GameState.profile.getCoins(), style);
                leftPanel.e(redCounter);
                labels.e(rightPanel).a(8).i();
                labels.e(leftPanel).a(8);

                m coinPanel = new m();
                coinPanel.e(10 * assets.baseScale);
                coinLabel = new g("0", style);
                coinPanel.e(coinLabel).f(5 * assets.baseScale);
                com.badlogic.gdx.graphics.g2d.o coinRegion = assets.assetsPack.a("coin_two");
                float width = 20 * assets.baseScale;
                float height = coinRegion.s() * width / coinRegion.r();
                coinPanel.e(new com.badlogic.gdx.f.a.b.e(coinRegion)).a(width).b(height);

                m bulbIconPanel = new m();
                bulbIconPanel.e(6 * assets.baseScale);
                bulbValueLabel = new g("0", style);
                bulbIconPanel.e(bulbValueLabel).f(5 * assets.baseScale);
                com.badlogic.gdx.graphics.g2d.o bulbRegion = assets.assetsPack.a("bulb");
                float iconWidth3 = 20 * assets.baseScale;
                float iconHeight3 = bulbRegion.s() * iconWidth3 / bulbRegion.r();
                bulbIconPanel.e(new com.badlogic.gdx.f.a.b.e(bulbRegion)).a(iconWidth3).b(iconHeight3);

                stats.e(bulbIconPanel).a(16).i();
                stats.e(coinPanel).a(16);

                root.Q();
                m timerContainer = new m();

                com.badlogic.gdx.f.a.b.g.a_2 labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
                labelStyle.a = FontBuilder.getFont("profileRank");
                labelStyle.b = assets.whiteColor;

                // Durations are divided by 60 with integer division. For example, a base duration
                // of 300 shows "5\nmins" and 90 shows "1\nmins".
                int startTime = levelInfo.getBaseDuration() / 60;
                timeLabel = new g(startTime + "\nmins", labelStyle);
                timeLabel.a(1);

                int endTime = levelInfo.getDuration() / 60;
                g endLabel = new g(endTime + "\nmins", labelStyle);
                endLabel.a(1);

                timerContainer.e(timeLabel);
                timerContainer.e(timer).f().b();
                timerContainer.e(endLabel);

                root.e(timerContainer).b((30 * assets.baseScale)).f().b().b(2);
                uiContainer.e(root);

                // Both panels get the same starting action here; checkBooster clears it and
                // installs a longer sequence when the booster is still active.
                rightPanel.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
                leftPanel.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
            }
        }

        /**
         * A normal level gets an image from the "superLevelDark" texture path, kept in
         * backgroundTexture so dispose can release it. A super level gets a BoosterBackground,
         * kept in background so start2 can call turnOff and dispose can release it.
         */
        public com.badlogic.gdx.f.a.b_2 createBackground() {
            com.badlogic.gdx.f.a.b_2 superLevelBackground;

            if (!superLevel) {

                GameAssets assets = GameAssets.getInstance();
                backgroundTexture = new com.badlogic.gdx.graphics.m(assets.texturePaths.get("superLevelDark"));
                com.badlogic.gdx.graphics.g2d.o backTexture = new com.badlogic.gdx.graphics.g2d.o(backgroundTexture);
                superLevelBackground = new ImageActor(backTexture);
            } else {
                background = new BoosterBackground();
                superLevelBackground = background;
            }

            return superLevelBackground;
        }

        /**
         * The order sets the draw order: the background is added before the spawner adds the ride
         * and bulbs, and the contact listener needs the spawner to exist, so the spawner is
         * created between the two.
         */
        @Override
        public void addOverlay() {
            getStage().b(createBackground());
            bulbSpawner = new MarbleSpawner(this, superLevel);
            addBody(new MarbleContactListener(bulbSpawner, this));
            super.addOverlay();
        }

        /**
         * A super level replaces the default timer with a BoosterActor for its booster and adds it
         * to the stage; init later places that same timer in the HUD row.
         */
        @Override
        public TimedActor createTimer() {
            TimedActor booster;
            if (superLevel) {
                booster = new BoosterActor(levelInfo);
                addToStage(booster);
            } else booster = super.createTimer();
            return booster;
        }

        /**
         * Stuck bulbs are checked only while the level reports phase 1.
         */
        @Override
        public void update() {
            super.update();
            if (getPhase() == 1) {
                bulbSpawner.checkStuckMarbles();
            }
        }

        /**
         * An expired booster ends the level. Otherwise both panels restart their action sequence
         * and the counters are animated; both paths run through Runnables handed to Gdx.app.
         */
        public void checkBooster(Booster superLevelInfo) {
            if (superLevelInfo.isExpired()) {

                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        finishLevel();
                    }
                });

            } else {

                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        rightPanel.k();
                        leftPanel.k();
                        rightPanel.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(1.0F),
                                com.badlogic.gdx.f.a.a.a_2.d(2.0F), com.badlogic.gdx.f.a.a.a_2.a(0.7F, 2.0F)));
                        leftPanel.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(1.0F),
                                com.badlogic.gdx.f.a.a.a_2.d(2.0F), com.badlogic.gdx.f.a.a.a_2.a(0.7F, 2.0F)));
                        animateCounters();
                    }
                });
            }
        }

        /**
         * targetRed starts from greenCounter's shown number and is stepped toward getBulbSmashed;
         * targetGreen starts from redCounter's shown number and is stepped toward getCoins.
         */
        private void animateCounters() {
            targetGreen = Integer.parseInt(redCounter.g().toString());
            targetRed = Integer.parseInt(greenCounter.g().toString());
            int greenCurrent = GameState.currentGame.getBulbSmashed();
            int redCurrent = GameState.profile.getCoins();
            // For example, greenCounter showing 10 while the stored count is 13 gives diff1 = -3,
            // so countingDown is set and diff1 becomes 3. Each run then writes targetRed and moves
            // it one step upward, and an.b receives 0, 1/3 and 3.
            int diff1 = targetRed - greenCurrent;
            int diff2 = targetGreen - redCurrent;
            countingDown = diff1 < 0;
            if (countingDown) diff1 = -diff1;
            countingUp = diff2 < 0;
            if (countingUp) diff2 = -diff2;
            // A difference of zero skips the call entirely, which also avoids the 1/diff division
            // for that counter.
            if (diff1 > 0) {
                an.b(new an.a_2() {
                    @Override
                    public void run() {
                        Gdx.app.a(new Runnable() {
                            @Override
                            public void run() {
                                if (countingDown) greenCounter.a("" + targetRed++);
                                else greenCounter.a("" + targetRed--);
                            }
                        });
                    }
                }, 0.0F, 1.0f / diff1, diff1);
            }
            if (diff2 > 0) {
                an.b(new an.a_2() {
                    @Override
                    public void run() {
                        Gdx.app.a(new Runnable() {
                            @Override
                            public void run() {
                                if (countingUp) redCounter.a("" + targetGreen++);
                                else redCounter.a("" + targetGreen--);
                            }
                        });
                    }
                }, 0.0F, 1.0f / diff2, diff2);
            }
        }

        /**
         * Normal levels have no HUD labels, so this returns at once. For example, 4 bulbs at 25
         * points per bulb show "100" next to the bulb icon.
         */
        private void updateLabels() {
            if (!superLevel) return;
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    coinLabel.a("" + totalScore);
                    bulbValueLabel.a("" + (bulbCount * levelInfo.getPointsPerBulb()));
                }
            });
        }

        /**
         * Sends the results of the interval that just ended, then clears the per-interval
         * counters. totalScore and bulbCount are not reset, so the HUD keeps the running total.
         */
        public void finishInterval(long startTime) {
            // Bonus is whatever part of the combo did not come from direct hits. For example, a
            // combo of 10 with 6 good hits and 1 red hit gives 3.
            bonusCount = getCombo() - marblesHit - redHits;
            String time = "" + am.b();
            // Every encrypt call uses the same time string, which is also sent as plain text. The
            // "false" entry marks an interim submission; finishLevel sends the same layout with
            // "true".
            String[] params = {
                    profile.getUserId(),
                    game.settings.encrypt(time, game.settings.getKey()),
                    game.settings.encrypt(time, "" + intervalScore),
                    game.settings.encrypt(time, "" + (marblesHit * levelInfo.getPointsPerBulb())),
                    "" + bonusCount,
                    "" + redHits,
                    "" + getCombo(),
                    "" + startTime,
                    time,
                    "false",
                    game.settings.encrypt(time, "" + getBulbManager().getLabels().size())};

            // The label count is read into params before clearing, so each submission counts only
            // the labels since the previous one.
            getBulbManager().getLabels().clear();
            if (game.settings.isConnected()) {
                new ServerApi(game).submitRound(this, params);
            } else {
                // Without a connection nothing is submitted, and closing the dialog ends the level
                // through finish.
                NetworkErrorDialog dialog = new NetworkErrorDialog() {
                    @Override
                    public void onClose() {
                        super.onClose();
                        LevelScreen.this.finish();
                    }
                };
                dialog.show(this.getUiStage());
            }
            Gdx.app.a("SuperLevelThread", "called:" + am.b() + "   interval:" + startTime);
            startMillis = am.b();
            intervalScore = 0;
            setCombo(0);
            marblesHit = 0;
            bonusCount = 0;
            redHits = 0;
        }

        /**
         * Case 0 in onMarbleHit passes interactive false, so a red hit shows no floating delta; in
         * a normal level updateScoreLabel still receives the negative amount.
         */
        @Override
        public void showScore(float x, float y, int score, boolean interactive) {

            if (interactive) showScoreDelta(x, y, score);
            if (!superLevel) updateScoreLabel(score);
        }

        public void onMarbleHit(Bulb actor) {

            // Every forwarded contact calls setCount(5) first, including contacts with bulbs at
            // charge 3 or 4, which match no case below.
            getBulbManager().setCount(5);
            o anchor = actor.body.a();

            // charge 0 costs points, charges 1 and 2 score
            switch (actor.getCharge()) {
                case 0:
                    showScore(anchor.d, anchor.e, -actor.capacity, false);
                    GameHelpers.playSound(assets.breakOffSound, 0.4f);
                    GameHelpers.vibrateAfterDelay(100, 0.1f);
                    // Moving the bulb to charge 3 straight away means later contacts with it fall
                    // outside the switch, and checkStuckMarbles calls hit on it once it passes
                    // 100.
                    actor.setCharge(3);
                    actor.start();
                    // A red hit only raises redHits; totalScore is not lowered, so the coins added
                    // in finishLevel ignore the penalty.
                    redHits++;
                    break;
                case 1:
                    showScore(anchor.d, anchor.e, actor.capacity, true);
                    GameHelpers.playSound(assets.breakOnSound, 0.4f);
                    GameHelpers.vibrateAfterDelay(50, 0.1f);
                    actor.setCharge(3);
                    actor.start();
                    totalScore = totalScore + actor.capacity;
                    intervalScore = intervalScore + actor.capacity;
                    marblesHit++;
                    bulbCount++;
                    updateLabels();
                    // Lights one unlit bulb to replace the one just scored; if every bulb is
                    // already past charge 0, nothing is lit.
                    bulbSpawner.activateMarbles(1);
                    break;
                case 2:
                    showScore(anchor.d, anchor.e, actor.capacity, true);
                    GameHelpers.playSound(assets.breakOnSound, 0.4f);
                    GameHelpers.vibrateAfterDelay(50, 0.1f);
                    actor.setCharge(3);
                    actor.start();
                    totalScore = totalScore + actor.capacity;
                    intervalScore = intervalScore + actor.capacity;
                    marblesHit++;
                    bulbCount++;
                    updateLabels();
                    bulbSpawner.activateMarbles(1);
                    break;
            }
        }

        @Override
        public void start2() {
            // One bulb is lit before super.start2, so a target exists from the start of play.
            bulbSpawner.activateMarbles(1);
            super.start2();

            if (getTimer() instanceof BoosterActor) {
                ((BoosterActor) getTimer()).startFlame();
            }

            if (superLevel) {
                startMillis = getRecordedTime();
                background.turnOff();

                ActionCallback task = new ActionCallback() {

                    @Override
                    public void onProgress(long elapsedTime) {

                        // The scheduled time counts down. For example, startMillis 600000 and
                        // elapsedTime 585000 give 15, so the interval is sent and startMillis
                        // becomes 585000. If a tick lands on 16 instead, nothing is sent until 30.
                        elapsedSeconds = (startMillis - elapsedTime) / 1000;

                        // every 15 seconds the interval results are submitted
                        if (elapsedSeconds > 0 && elapsedSeconds % 15 == 0) {

                            if (am.b() - lastSaveMillis >= 1800000) {
                                lastSaveMillis = am.b();
                            }
                            finishInterval(elapsedSeconds);
                            startMillis = elapsedTime;
                            elapsedSeconds = 0;
                        }

                        Gdx.app.a(new Runnable() {
                            @Override
                            public void run() {
                                // Remaining whole minutes by integer division; for example, 270000
                                // left shows "4\nmins".
                                timeLabel.a(((getMaxTime() - getCurrentTime()) / 60000) + "\nmins");
                            }
                        });
                    }

                    @Override
                    public void onFinished() {
                        // The task's end goes through finish, so the 500 ms delay also applies
                        // before finishLevel.
                        finish();
                    }
                };

                levelTask = game.settings.schedule(getRecordedTime(), 1000, task);
            }
        }

        /**
         * Ends play now and runs finishLevel 500 ms later through a new thread that hands it to
         * Gdx.app; resume, the offline dialog and the task's onFinished all come through here.
         */
        @Override
        public void finish() {
            super.finish();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            finishLevel();
                        }
                    });
                }
            });

            thread.start();
        }

        /**
         * Stops play, the timer and any scheduled task before building results. selectedTab is
         * read before being reset to 0, so the normal-level params still carry the tab the round
         * used.
         */
        public void finishLevel() {
            quit();
            stopTimer();
            if (levelTask != null) levelTask.onDone();
            bonusCount = getCombo() - marblesHit - redHits;
            int selectedTab = GameState.selectedTab;
            GameState.selectedTab = 0;

            if (superLevel) {
                String time = "" + am.b();
                // Same layout as finishInterval but flagged "true". elapsedSeconds carries the
                // seconds since the last interval submission, and intervalScore covers only that
                // last stretch.
                String[] params = {
                        profile.getUserId(),
                        game.settings.encrypt(time, game.settings.getKey()),
                        game.settings.encrypt(time, "" + intervalScore),
                        game.settings.encrypt(time, "" + (marblesHit * levelInfo.getPointsPerBulb())),
                        "" + bonusCount,
                        "" + redHits,
                        "" + getCombo(),
                        "" + elapsedSeconds,
                        time,
                        "true",
                        game.settings.encrypt(time, "" + getBulbManager().getLabels().size())};
                getBulbManager().getLabels().clear();
                game.setScreen(new LevelResultScreen(true, game, totalScore, params));
                // Both branches add totalScore to the stored coins after switching to the result
                // screen.
                game.settings.setCoins(game.settings.getCoins() + totalScore);
            } else {
                game.setScreen(new LevelResultScreen(false, game, totalScore, new String[]{profile.getUserId(), game.settings.getKey(), "android", "" + totalScore, "" + selectedTab, "" + marblesHit, "" + bonusCount, "" + redHits, "" + getCombo(), "" + getCurrentTime()}));
                game.settings.setCoins(game.settings.getCoins() + totalScore);
            }
        }

        /**
         * bulbSpawner is created in addOverlay, which both constructors call, so the bulb loop can
         * rely on it. The texture and background are each released only when their branch of
         * createBackground created them.
         */
        @Override
        public void dispose() {
            super.dispose();
            if (backgroundTexture != null)
                backgroundTexture.d();
            if (background != null)
                background.releaseTexture();
            for (Bulb bulb : bulbSpawner.marbles) {
                bulb.release();
            }
            if (getTimer() instanceof BoosterActor) {
                ((BoosterActor) getTimer()).disposeFlame();
            }
        }
    }
}
