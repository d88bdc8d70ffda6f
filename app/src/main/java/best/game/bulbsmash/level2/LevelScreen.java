package best.game.bulbsmash.level2;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.actors.CompositeActor;
import best.game.bulbsmash.actors.GlassPane;
import best.game.bulbsmash.actors.ScrollingBackdrop;
import best.game.bulbsmash.actors.SplineTrail;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi2;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.dialog.BlasterPopup;
import best.game.bulbsmash.dialog.FreeCoinsPopup;
import best.game.bulbsmash.dialog.WatchVideoPopup;
import best.game.bulbsmash.effects.BulbRepairEffect;
import best.game.bulbsmash.level.Globals;
import best.game.bulbsmash.level.LevelBuilder;
import best.game.bulbsmash.level.LevelData;
import best.game.bulbsmash.model.AccountInfo;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.screens.LevelResultScreen;
import best.game.bulbsmash.screens.LevelSelectScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One single-player level: the bulbs and obstacles LevelBuilder makes for the level number, the
 * slingshot, and the time of the level's rule. The bulbs light one at a time in the level's order.
 * The marble smashes the lit bulb for its points; an unlit bulb it hits breaks and blocks the order
 * until a bulb recovery mends it. Smashing every bulb before the time runs out wins twice the bet.
 */
public class LevelScreen extends GameLevel {
    // offered by the power-up popup when invites are off
    public WatchVideoPopup resultScreen;

    private BulbSmashGame game;
    private GameAssets assets;
    private int level;
    private String season;
    private int bet;
    private LevelData levelData;
    private ScrollingBackdrop backdrop;
    // the whole lighting order, and the bulb ids of it still to smash
    private List<String> priority = new ArrayList<String>();
    private List<String> order;
    private List<String> smashedOrder = new ArrayList<String>();
    // the last gift a win collected
    private static AccountInfo collectedGift;
    // unlit bulbs the marble broke, waiting for a bulb recovery
    private List<Bulb> brokenBulbs = new ArrayList<Bulb>();
    private int points, wrongHits, hitShots, savedShots, savedMisses, recoveryUsed, blasterUsed;

    public LevelScreen(BulbSmashGame game, int level, String season, int bet) {
        super(game, 0);
        this.game = game;
        this.level = level;
        this.season = season;
        this.bet = bet;
        long time = levelTime();
        setTimes(time, time, time);
        init(true);
        build(null);
    }

    /**
     * Goes on with a level left through the back key: the bulbs smashed then are broken again, and
     * the clock, shots and points go on from the saved ones.
     */
    public LevelScreen(BulbSmashGame game, best.game.bulbsmash.model.LevelData saved) {
        super(game, 0);
        this.game = game;
        this.level = saved.getLevel();
        this.season = saved.getGameSeason();
        this.bet = saved.getBettingCoins();
        setTimes(levelTime(), saved.getEndTimer(), saved.getEndTimer());
        init(true);
        savedShots = saved.getTotalShot();
        savedMisses = saved.getBulbMissed();
        wrongHits = saved.getWrongBulbSmashed();
        points = saved.getBalanceCoins();
        build(Arrays.asList(saved.getBulbSmashedPriority().split(",")));
        updateScoreLabel(points);
    }

    // The rule's timer is in seconds; a level without a rule gets a minute.
    private long levelTime() {
        GameRule rule = game.settings.getLevel(level);
        return rule.getTimer() > 0 ? rule.getTimer() * 1000L : 60000L;
    }

    private void build(List<String> remaining) {
        assets = GameAssets.getInstance();
        levelData = LevelBuilder.buildLevel(getWorld(), level);
        if (levelData.order != null) {
            priority.addAll(levelData.order);
        } else {
            // LevelBuilder numbers the bulbs from the top row down, so the lowest light first.
            for (int i = levelData.bulbs.size() - 1; i >= 0; i--) {
                priority.add("" + i);
            }
        }
        order = new ArrayList<String>(remaining != null ? remaining : priority);
        for (Bulb bulb : levelData.bulbs) {
            if (!order.contains("" + bulb.index)) {
                bulb.setCharge(3);
                bulb.start();
                smashedOrder.add("" + bulb.index);
            }
        }
        addOverlay();
        resultScreen = new WatchVideoPopup(game, GameState.levelThree);
        applyPowerUp(true, true);
    }

    @Override
    public void addOverlay() {
        backdrop = new ScrollingBackdrop(getWorld());
        addToStage(backdrop);
        addActors(levelData.platforms);
        addActors(levelData.glassPanes);
        addActors(levelData.movingPlatforms);
        addActors(levelData.trails);
        addActors(levelData.stones);
        addActors(levelData.composites);
        addActors(levelData.bulbs);
        addBody(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Object a = contact.getFixtureA().getBody().getUserData();
                Object b = contact.getFixtureB().getBody().getUserData();
                onContact(a, b);
                onContact(b, a);
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
        super.addOverlay();
    }

    private void addActors(List<? extends Actor> actors) {
        if (actors != null) {
            for (Actor actor : actors) {
                addToStage(actor);
            }
        }
    }

    private void onContact(Object self, Object other) {
        if (self instanceof Bulb && "marble".equals(other)) {
            hitBulb((Bulb) self);
        } else if (self instanceof CompositeActor && other != null) {
            ((CompositeActor) self).setStateWithData(this, other);
        } else if (self instanceof GlassPane && "marble".equals(other)) {
            ((GlassPane) self).shatter();
            GameHelpers.playSound(assets.glassBreakSound, 0.4f);
        }
    }

    private void hitBulb(Bulb bulb) {
        int charge = bulb.getCharge();
        if (charge == 3) return;
        // the first bulb this shot hits
        if (Globals.hitCount == 0) hitShots++;
        Globals.hitCount++;
        if (charge == 0) {
            bulb.setCharge(3);
            bulb.start();
            wrongHits++;
            brokenBulbs.add(bulb);
            Vector2 position = bulb.body.getPosition();
            showScore(position.x, position.y, -bulb.capacity, false);
            GameHelpers.playSound(assets.breakOffSound, 0.4f);
            GameHelpers.vibrateAfterDelay(100, 0.1f);
            applyPowerUp(false, true);
        } else {
            smash(bulb);
        }
    }

    private void smash(Bulb bulb) {
        bulb.setCharge(3);
        bulb.start();
        order.remove("" + bulb.index);
        smashedOrder.add("" + bulb.index);
        points += bulb.capacity;
        Vector2 position = bulb.body.getPosition();
        showScore(position.x, position.y, bulb.capacity, true);
        GameHelpers.playSound(assets.breakOnSound, 0.4f);
        GameHelpers.vibrateAfterDelay(50, 0.1f);
    }

    /**
     * A bomb's blast smashes the bulbs it reaches, lit or not, after the delay in milliseconds.
     */
    public void destroyBulb(final Bulb bulb, long delay) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (bulb.getCharge() != 3) smash(bulb);
            }
        }, delay / 1000f);
    }

    /**
     * Lights the next bulb of the order once the one before it is smashed, and ends the level when
     * none is left.
     */
    @Override
    public void update() {
        super.update();
        // a power-up won by a video (AndroidLauncher) shows its count and the level goes on
        if (getPhase() == 2 && (GameState.blasterWon || GameState.bulbRecoveryWon)) {
            applyPowerUp(GameState.blasterWon, true);
            GameState.blasterWon = GameState.bulbRecoveryWon = false;
            resumeLevel();
        }
        if (getPhase() < 4) {
            if (order.isEmpty()) {
                finish();
            } else {
                Bulb next = bulb(order.get(0));
                if (next.getCharge() == 0) next.setCharge(1);
            }
        }
    }

    private Bulb bulb(String id) {
        for (Bulb bulb : levelData.bulbs) {
            if (id.equals("" + bulb.index)) return bulb;
        }
        return null;
    }

    /**
     * The power-up button: a bulb recovery while a broken unlit bulb waits, else the game blaster.
     * Without any left it offers them; the blaster asks once before its first use.
     */
    @Override
    public void onRecoveryEnd() {
        boolean blaster = brokenBulbs.isEmpty();
        GamePrefs prefs = new GamePrefs();
        int count = Integer.parseInt(game.settings.decodeValue(blaster ? prefs.getGameBlaster() : prefs.getBulbRecovery()));
        if (count <= 0) {
            new FreeCoinsPopup(game, this).updateState(getUiStage(), blaster);
        } else if (blaster && !prefs.getBlasterDialog()) {
            pauseLevel();
            new BlasterPopup(game, this, 2 * bet).show(getUiStage());
        } else if (blaster) {
            prefs.setGameBlaster(game.settings.encodeValue("" + (count - 1)));
            blasterUsed++;
            new ServerApi2(game).sendCountedEvent("gameBlaster");
            for (Bulb bulb : levelData.bulbs) {
                if (!smashedOrder.contains("" + bulb.index)) {
                    bulb.setCharge(3);
                    bulb.start();
                    smashedOrder.add("" + bulb.index);
                }
            }
            order.clear();
            brokenBulbs.clear();
        } else {
            prefs.setBulbRecovery(game.settings.encodeValue("" + (count - 1)));
            recoveryUsed++;
            new ServerApi2(game).sendCountedEvent("bulbRecovery");
            new BulbRepairEffect().start(this, brokenBulbs.remove(0));
            applyPowerUp(brokenBulbs.isEmpty(), true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        stopTimer();
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                showResult();
            }
        }, 0.5f);
    }

    /**
     * Pays the bulb points, and twice the bet for a win without the blaster, then hands the
     * result to LevelResultScreen, which sends it. A win with time to spare earns more stars.
     */
    private void showResult() {
        if (getPhase() == 5) return;
        quit();
        boolean won = order.isEmpty();
        int winnings = points + (won && blasterUsed == 0 ? 2 * bet : 0);
        int stars = !won ? 0 : getCurrentTime() * 2 > getMaxTime() ? 3 : getCurrentTime() * 4 > getMaxTime() ? 2 : 1;
        game.settings.setCoins(game.settings.getCoins() + winnings);
        GamePrefs prefs = new GamePrefs();
        if (won && level > Integer.parseInt(game.settings.decodeValue(prefs.getGameLevel()))) {
            prefs.setGameLevel(game.settings.encodeValue("" + level));
        }
        // drops a level saved by the back key
        game.settings.sync();
        // friends invited during the level
        int invited = GameState.selectedTab;
        GameState.selectedTab = 0;
        // A win collects the gift the level's start brought (ServerApi.loadSettings), once: the
        // result sends its code and shows the gift box.
        String rewardCode = null;
        if (won && GameState.accountInfo != null && GameState.accountInfo != collectedGift) {
            collectedGift = GameState.accountInfo;
            rewardCode = collectedGift.getCode();
            GameState.isSynced = true;
        }
        // a win on the last level of a season shows the season popup
        String nextSeason = game.settings.getLevel(level + 1).getGameSeason();
        if (won && !game.settings.getLevel(level).getGameSeason().equals(nextSeason)) {
            GameState.isSearching = true;
            prefs.setGameSeason(nextSeason);
        }
        // the interstitial between levels (LevelResultScreen, or the season popup or gift box on closing)
        GameState.isSoundOn = true;
        String transactionId = "" + TimeUtils.millis();
        game.setScreen(new LevelResultScreen(game, winnings, prefs.getUserId(),
                game.settings.encrypt(transactionId, game.settings.getKey()), "" + level, "" + bet,
                "" + winnings, won ? "WIN" : "LOSS", "" + invited, "" + smashedOrder.size(),
                "" + misses(), "" + wrongHits, "" + (savedShots + getShotCount()), join(priority),
                join(smashedOrder), "" + stars, "" + getCurrentTime(), "" + recoveryUsed,
                "" + blasterUsed, transactionId, rewardCode));
    }

    private int misses() {
        return savedMisses + getShotCount() - hitShots;
    }

    private static String join(List<String> ids) {
        StringBuilder text = new StringBuilder();
        for (String id : ids) {
            if (text.length() > 0) text.append(',');
            text.append(id);
        }
        return text.toString();
    }

    /**
     * Leaving a level keeps it: what is left of it is saved, and the next entry fee tapped goes on
     * with it at no charge.
     */
    public void onBackPressed() {
        if (getPhase() >= 4) return;
        pauseLevel();
        best.game.bulbsmash.model.LevelData saved = new best.game.bulbsmash.model.LevelData();
        saved.setLevel(level);
        saved.setGameSeason(season);
        saved.setBettingCoins(bet);
        saved.setBulbSmashedPriority(join(order));
        saved.setTotalShot(savedShots + getShotCount());
        saved.setBulbSmashed(smashedOrder.size());
        saved.setBulbMissed(misses());
        saved.setWrongBulbSmashed(wrongHits);
        saved.setEndTimer((int) getCurrentTime());
        saved.setBalanceCoins(points);
        // one saved level at a time
        game.settings.sync();
        game.settings.addReward(saved);
        game.setScreen(new LevelSelectScreen(game));
    }

    @Override
    public void dispose() {
        super.dispose();
        backdrop.disposeTexture();
        for (Bulb bulb : levelData.bulbs) {
            bulb.release();
        }
        if (levelData.glassPanes != null) {
            for (GlassPane pane : levelData.glassPanes) {
                pane.release();
            }
        }
        if (levelData.trails != null) {
            for (SplineTrail trail : levelData.trails) {
                trail.dispose();
            }
        }
        if (levelData.composites != null) {
            for (CompositeActor composite : levelData.composites) {
                composite.reset();
            }
        }
    }
}
