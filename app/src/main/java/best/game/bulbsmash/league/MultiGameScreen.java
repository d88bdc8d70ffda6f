package best.game.bulbsmash.league;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.actors.ImageActor;
import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.entity.bulb.TetheredBulb;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.ProgressCallback;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.api.ActionCallback;
import best.game.bulbsmash.api.VoidCallback;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.AssetLoader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.ui.LeaveGameDialog;
import best.game.bulbsmash.ui.GameCallback;
import best.game.bulbsmash.ui.TurnTracker;
import best.game.bulbsmash.ui.ScreenCallback;
import best.game.bulbsmash.ui.TimerAvatar;
import best.game.bulbsmash.message.MessageBuilder;
import best.game.bulbsmash.message.CsvReader;
import best.game.bulbsmash.spinner.LaunchedMarble;
import best.game.bulbsmash.spinner.MarbleShooter;
import best.game.bulbsmash.spinner.ShotLauncher;
import best.game.bulbsmash.spinner.Swing;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.NetworkErrorDialog;
import best.game.bulbsmash.dialog.ResultDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.j;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.k;
import com.badlogic.gdx.utils.am;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MultiGameScreen extends StageScreen {
    /**
     * Set in loadAssets from getContext(); supplies the self, host, guest and match ids, the
     * opponent key and photo, and the selfKeys and opponentKeys collections that record which
     * per-set shot keys are already stored.
     */
    private MultiplayerGame matchInfo;
    private MarbleShooter marbleShooter;
    /**
     * One LaunchedMarble per orbit point, filled by createWorld in index order; lockBulbs,
     * unlockBulbs, breakBulb and getBrokenBulbIds walk this list, while getBulb looks bulbs up
     * through bulbsById.
     */
    private List<LaunchedMarble> bulbsOnTable;
    private TimerAvatar selfAvatar;
    private TimerAvatar opponentAvatar;
    /**
     * Points at selfAvatar or opponentAvatar, whichever side's turn started last; the turn timer's
     * progress callback updates this avatar, so every turn start sets it before calling
     * startTurnTimer.
     */
    private TimerAvatar turnAvatar;
    private g selfScoreLabel;
    private g opponentScoreLabel;
    private g statusLabel;
    private g setLabel;
    private g countdownLabel;
    /**
     * Handles returned by game.platform.schedule: waitTask belongs to waitForOpponent,
     * responseTask to waitForResponse and turnTask to startTurnTimer. cancelTasks finishes all
     * three through onDone.
     */
    private VoidCallback waitTask;
    private VoidCallback responseTask;
    private VoidCallback turnTask;
    private n multiAtlas;
    private g pointsLabel;
    private g opponentTimeLabel;
    private g selfTimeLabel;
    /**
     * Time used in the current turn, kept as 8000 minus the time left on turnTask; pause and the
     * code-15 reply turn it back into the time left, so 3000 used becomes 5000 to go.
     */
    private long elapsedTurnTime;
    private boolean gameEnded;
    private String resultText;
    private VoidCallback countdownTask;
    private boolean opponentConnected;
    private boolean connectionHealthy;
    /**
     * pendingWasMyTurn, pendingTurnTime, pendingSet, pendingShot and hasPendingShot are captured
     * by pause; resumeAfterSync decides from them whether to resume the interrupted turn, and
     * resumeTurn resends pendingShot when the set still matches.
     */
    private boolean pendingWasMyTurn;
    private long pendingTurnTime;
    private ResultDialog progressDialog;
    private String[] pendingShot;
    private int pendingSet;
    private boolean hasPendingShot;
    private com.badlogic.gdx.f.a.b.e selfArrow;
    private com.badlogic.gdx.f.a.b.e opponentArrow;
    /**
     * Repeats the code-15 sync request while restoreRecords waits for the peer's code-16 snapshot;
     * cancelTasks finishes it.
     */
    private VoidCallback syncTask;
    /**
     * True from restoreRecords until a code-16 snapshot is applied or syncTask runs out; each of
     * those two paths clears it first, so only one of them acts on a given restore.
     */
    private boolean awaitingSync;
    /**
     * Set by pause and cleared by resume; a code-16 snapshot and the end of syncTask are both
     * ignored while it is set.
     */
    private boolean disconnected;
    /**
     * Set by pause and cleared at the start of every startTurnTimer call; while set, beginPlay
     * grants 5000 instead of 8000, and a code-16 snapshot reads it to decide whether a resumed
     * turn gets delayed input.
     */
    private boolean resumedTurn;
    /**
     * Client and server readings taken by requestServerTime at match start (marker 991) and end
     * (marker 992); reportResult sends serverStartTime and the two durations, and all four are
     * zeroed when either start reading is missing.
     */
    private long clientStartTime;
    private long serverStartTime;
    private long clientEndTime;
    private long serverEndTime;
    public Swing spinner;
    public TurnTracker selfRecord;
    public TurnTracker opponentRecord;
    // Shot record: set, time, x, y, vx, vy, bulb index, own set count, other set count
    public String[] shotProperties;
    public Bulb lastHitBulb;
    boolean resumed;
    private com.badlogic.gdx.f.a.h worldStage;
    private com.badlogic.gdx.f.a.h uiStage;
    private BulbSmashGame game;
    private World world;
    private GameCallback client;
    private ScreenCallback sessionData;
    private GamePrefs userSession;
    private GameAssets assets;
    private n iconAtlas;
    private n uiAtlas;
    private n extraAtlas;
    /**
     * Markers that requestServerTime compares against: 991 stores the start readings, while 992 or
     * any other value stores the end readings and reports the result. The callers pass the literal
     * numbers.
     */
    public final int startSyncCode;
    public final int endSyncCode;
    private String screenName;
    /**
     * Holds at most one entry: the shot string last sent, keyed by the self id for own shots or by
     * the opponent key for misses written on the opponent's behalf. confirmUpdates reads it when
     * the server answers, and the writers lock on the map.
     */
    public final HashMap<String, String> pendingUpdates;
    public boolean restored;
    /**
     * One entry per bulb with its orbit angle in degrees and its score; alignSpinner ranks these
     * to pick the bulb to face.
     */
    private final List<BulbTarget> bulbTargets;
    /**
     * Index of the last distinct bulb touched by the current local shot, -1 when none; resetShot
     * clears it between shots.
     */
    private int lastTouchedBulb;
    /**
     * The am.b() reading at the last physics step, with 0 meaning no step yet; render and
     * alignSpinner both reset it.
     */
    private long lastStepTime;
    private final float stepTime;
    private String winnerId;
    private final long turnDuration;
    private boolean alive;
    private int retryCount;
    private int selfBet;
    private int opponentBet;
    private String opponentName;
    private List<Integer> bulbValues;
    private boolean resultShown;
    /**
     * Starts at 1 and drops to 0 once any turn starts or a stored match is restored; it leads the
     * code-16 snapshot, and a peer that reads 1 retries its reconnect instead of applying the
     * snapshot.
     */
    private int newSession;
    /**
     * Maps a bulb's limit to the score it is worth, taken from match.getSlotToScore();
     * applyBulbScores and showPoints read it.
     */
    public HashMap<Integer, Integer> bulbScores;
    private HashMap<Integer, com.badlogic.gdx.b.b> bulbSounds;
    private String opponentId;
    /**
     * True for the player who opens each set, set by startAsFirstPlayer or, after a restore, from
     * the stored "start" value; updateCurrentSet and onOpponentQuit branch on it.
     */
    private boolean firstPlayer;
    /**
     * Set by applyKey when a shot string arrives and cleared at each turn start; waitForResponse
     * writes a miss only while it is false, and code 41 ignores remote shots once it is set.
     */
    private boolean shotReceived;
    /**
     * Set by stopTurnTimer and cleared at each turn start; the code-15 reply sends it so the peer
     * knows the shot of the current turn is already over.
     */
    private boolean turnStopped;
    private HashMap<Integer, LaunchedMarble> bulbsById;
    private int currentSet;
    private boolean serviceReady;
    /**
     * Match phase: 0 until a start method runs, 1 while turns run, 4 set by endGame and
     * abandonGame, 5 by showResult, and 6 by onNetworkError, pause, showReconnecting and
     * restoreState. endGame does nothing in 4 or 5, and several paths skip their work in 6.
     */
    private int state;
    public ShotLauncher replayer;

    /**
     * Stores the bets and bulb values, then builds the HUD, the world stage and the physics world
     * in that order. buildHud reads assets, the atlases, matchInfo and userSession, which
     * loadAssets sets, so loadAssets must have run before the body reaches buildHud. createWorld
     * must come before ShotLauncher and applyBulbScores, which need marbleShooter and
     * bulbsOnTable.
     */
    public MultiGameScreen(MultiplayerGame match, int selfBet, int opponentBet, List<Integer> bulbValues) {
        super(match);
        startSyncCode = 991;
        endSyncCode = 992;
        screenName = "GAME_VIEW";
        pendingUpdates = new HashMap<>();
        restored = false;
        bulbTargets = new ArrayList<>();
        lastTouchedBulb = -1;
        lastStepTime = 0L;
        stepTime = 0.016666668F;
        winnerId = "";
        turnDuration = 8000L;
        alive = true;
        retryCount = 0;
        this.selfBet = selfBet;
        this.opponentBet = opponentBet;
        if (match.opponentName == null) {
            // Without a stored name the opponent is shown by key, so key 42 becomes "G42".
            opponentName = "G" + match.opponentKey;
        } else {
            opponentName = match.opponentName;
        }
        this.bulbValues = bulbValues;
        resultShown = false;
        newSession = 1;
        bulbScores = match.getSlotToScore();
        bulbSounds = match.getBulbSounds();
        opponentId = match.opponentKey;
        firstPlayer = false;
        shotReceived = false;
        turnStopped = false;
        bulbsById = new HashMap<>();
        bulbSounds = match.getBulbSounds();
        currentSet = 1;
        serviceReady = game.platform.isConnected();
        firstPlayer = false;
        bulbsById = new HashMap<>();
        buildHud();
        createWorldStage();
        createWorld();
        // Both arrows start with the same action that hideArrows applies, until showTurnArrow
        // picks the side whose turn it is.
        selfArrow.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
        opponentArrow.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
        // The shooter stays off until a turn of the local player begins.
        marbleShooter.setEnabled(false);
        currentSet = 1;
        state = 0;
        replayer = new ShotLauncher(marbleShooter, spinner);
        applyBulbScores();
    }

    /**
     * Gives each bulb its score by looking up its limit in bulbScores, then picks the hit sound
     * keyed by that score. For example, limit 2 mapped to 30 gives shot index 30 and the sound
     * stored under 30. The targets copy the same score into points for alignSpinner. A limit
     * missing from bulbScores makes intValue() throw.
     */
    private void applyBulbScores() {
        for (LaunchedMarble bulb : bulbsOnTable) {
            bulb.setShotIndex(bulbScores.get(Integer.valueOf(bulb.limit)).intValue());
            bulb.setHitSound(bulbSounds.get(Integer.valueOf(bulb.getShotIndex())));
        }
        for (BulbTarget target : bulbTargets) {
            target.points = target.bulb.getShotIndex();
        }
    }

    public HashMap<Integer, Integer> getBulbScores() {
        return bulbScores;
    }

    @Override
    public void loadAssets() {
        game = getGame();
        assets = GameAssets.getInstance();
        uiAtlas = assets.pageAtlas;
        iconAtlas = assets.assetsPack;
        extraAtlas = assets.brickAtlas;
        client = getSession();
        matchInfo = getContext();
        sessionData = getController();
        userSession = new GamePrefs();
        multiAtlas = new n(Gdx.files.b("textures/multigame.pack"));
        progressDialog = new ResultDialog("", false) {
            @Override
            public void onResult(DownloadNotice notice) {}
        };
    }

    /**
     * Builds the status table and a HUD row of self column, score table and opponent column,
     * sizing everything from avatarSize, which is 15% of ScreenScale.WIDTH. For a width of 720,
     * avatarSize is 108, the avatar pad 10.8 and the bulb height 37.8.
     */
    public void buildHud() {
        uiStage = getStage();
        g.a_2 statusStyle = new g.a_2();
        statusStyle.a = DialogFactory.titleFont;
        statusStyle.b = com.badlogic.gdx.graphics.b.l;
        g.a_2 nameStyle = new g.a_2();
        nameStyle.a = DialogFactory.friendNameFont;
        nameStyle.b = assets.whiteColor;
        m statusTable = new m();
        statusLabel = new g("", statusStyle);
        statusLabel.a(true);
        statusLabel.a(1);
        statusLabel.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
        countdownLabel = new g("", statusStyle);
        countdownLabel.a(true);
        countdownLabel.a(1);
        countdownLabel.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
        statusTable.e(statusLabel).i();
        statusTable.e(countdownLabel);
        addActor(statusTable);
        n.a_2 greenProfile = uiAtlas.a("profile_green");
        n.a_2 blueProfile = uiAtlas.a("profile_blue");
        float avatarSize = ScreenScale.WIDTH * 0.15F;
        float avatarPad = avatarSize * 0.1F;
        selfAvatar = new TimerAvatar(greenProfile, multiAtlas, avatarPad);
        // The profile picture is only fetched for a Facebook login; otherwise the green profile
        // region stays.
        if (this.userSession.getFbLogin()) {
            ImageDownloader.downloadImage("https://graph.facebook.com/" + this.userSession.getFbUserId() + "/picture?type=normal", selfAvatar);
        }
        n.a_2 userIcon = multiAtlas.a("user_black");
        com.badlogic.gdx.f.a.c.n panelBackground = new com.badlogic.gdx.f.a.c.n(userIcon);
        panelBackground.f(1.0F);
        panelBackground.e(1.0F);
        m hud = new m();
        hud.W();
        m selfPanel = new m();
        selfPanel.a(panelBackground);
        selfPanel.b(2.0F * assets.scale);
        String selfName;
        if (this.userSession.getFbLogin()) {
            selfName = this.userSession.getFbFirstName();
        } else {
            // Guests show "Guest" plus their user id, for example "Guest517".
            selfName = "Guest" + this.userSession.getUserId();
        }
        selfPanel.e(selfAvatar).a(avatarSize).b(avatarSize).f(avatarPad).b(4).i();
        g selfNameLabel = new g(selfName, nameStyle);
        selfNameLabel.b(true);
        selfNameLabel.a(1);
        selfPanel.e(selfNameLabel).a(avatarSize).b(4).i();
        o bulbOff = uiAtlas.a("bulb_off");
        float bulbHeight = avatarSize * 0.35F;
        float bulbWidth = bulbOff.r() * bulbHeight / bulbOff.s();
        // The four indicators are laid out left to right and passed to selfRecord in that same
        // order.
        List selfBulbs = new ArrayList<>();
        com.badlogic.gdx.f.a.b.e selfBulb1 = new com.badlogic.gdx.f.a.b.e(bulbOff);
        selfBulbs.add(selfBulb1);
        selfPanel.e(selfBulb1).a(bulbWidth).b(bulbHeight);
        com.badlogic.gdx.f.a.b.e selfBulb2 = new com.badlogic.gdx.f.a.b.e(bulbOff);
        selfBulbs.add(selfBulb2);
        selfPanel.e(selfBulb2).a(bulbWidth).b(bulbHeight);
        com.badlogic.gdx.f.a.b.e selfBulb3 = new com.badlogic.gdx.f.a.b.e(bulbOff);
        selfBulbs.add(selfBulb3);
        selfPanel.e(selfBulb3).a(bulbWidth).b(bulbHeight);
        com.badlogic.gdx.f.a.b.e selfBulb4 = new com.badlogic.gdx.f.a.b.e(bulbOff);
        selfBulbs.add(selfBulb4);
        selfPanel.e(selfBulb4).a(bulbWidth).b(bulbHeight).i();
        m selfTimeRow = new m();
        n.a_2 timerIcon = iconAtlas.a("timer_icon");
        float iconSize = 15.0F * assets.scale;
        g.a_2 timeStyle = new g.a_2();
        timeStyle.a = DialogFactory.friendNameFont;
        timeStyle.b = assets.whiteColor;
        selfTimeRow.e(new com.badlogic.gdx.f.a.b.e(timerIcon)).a(iconSize).b(iconSize);
        selfTimeLabel = new g("0s", timeStyle);
        selfTimeRow.e(selfTimeLabel).h(4.0F * assets.scale);
        selfPanel.e(selfTimeRow).b(4);
        // The photo URL is only built when a Facebook user id exists; otherwise the record gets
        // null.
        selfRecord = new TurnTracker(this, selfBulbs, selfBet, selfName,
                this.userSession.getFbUserId() != null ? "https://graph.facebook.com/" + this.userSession.getFbUserId() + "/picture?type=normal" : null);
        o arrow = multiAtlas.a("icon_arrow");
        float arrowWidth = avatarSize * 0.4F;
        float arrowHeight = arrow.s() * arrowWidth / arrow.r();
        m selfColumn = new m();
        selfArrow = new com.badlogic.gdx.f.a.b.e(arrow);
        selfColumn.e(selfArrow).a(arrowWidth).b(arrowHeight).i();
        selfColumn.e(selfPanel);
        hud.e(selfColumn).i(ScreenScale.HEIGHT * 0.1F).a(8);
        g.a_2 setStyle = new g.a_2();
        setStyle.a = DialogFactory.friendNameFont;
        setStyle.b = assets.whiteColor;
        g.a_2 selfScoreStyle = new g.a_2();
        selfScoreStyle.a = DialogFactory.bigFont;
        selfScoreStyle.b = assets.goldColor;
        g.a_2 opponentScoreStyle = new g.a_2();
        opponentScoreStyle.a = DialogFactory.bigFont;
        opponentScoreStyle.b = com.badlogic.gdx.graphics.b.z;
        g.a_2 separatorStyle = new g.a_2();
        separatorStyle.a = DialogFactory.bigFont;
        separatorStyle.b = assets.whiteColor;
        o scoreBox = uiAtlas.a("box_score");
        float scoreBoxHeight = scoreBox.r() * avatarSize / scoreBox.r();
        com.badlogic.gdx.f.a.c.n scoreBackground = new com.badlogic.gdx.f.a.c.n(scoreBox);
        scoreBackground.f(avatarSize);
        scoreBackground.e(2.0F * scoreBoxHeight);
        m scoreTable = new m();
        scoreTable.U();
        scoreTable.a(scoreBackground);
        setLabel = new g("SET 0", setStyle);
        scoreTable.e(setLabel).b(3).i();
        selfScoreLabel = new g("00", selfScoreStyle);
        scoreTable.e(selfScoreLabel).g();
        scoreTable.e(new g(":", separatorStyle)).g();
        opponentScoreLabel = new g("00", opponentScoreStyle);
        scoreTable.e(opponentScoreLabel).g();
        hud.e(scoreTable).f().a(4);
        m opponentPanel = new m();
        opponentPanel.a(panelBackground);
        opponentPanel.b(2.0F * assets.scale);
        opponentPanel.b(2.0F * assets.scale);
        opponentAvatar = new TimerAvatar(blueProfile, multiAtlas, avatarPad);
        // The opponent's photo is fetched only when matchInfo carries a URL.
        if (matchInfo.opponentPhotoUrl != null) {
            ImageDownloader.downloadImage(matchInfo.opponentPhotoUrl, opponentAvatar);
        }
        opponentPanel.e(opponentAvatar).a(avatarSize).b(avatarSize).f(avatarPad).b(4).i();
        g opponentNameLabel = new g(opponentName, nameStyle);
        opponentNameLabel.b(true);
        opponentNameLabel.a(1);
        opponentPanel.e(opponentNameLabel).a(avatarSize).b(4).i();
        List<com.badlogic.gdx.f.a.b.e> opponentBulbs = new ArrayList<>();
        com.badlogic.gdx.f.a.b.e opponentBulb1 = new com.badlogic.gdx.f.a.b.e(bulbOff);
        opponentPanel.e(opponentBulb1).a(bulbWidth).b(bulbHeight);
        com.badlogic.gdx.f.a.b.e opponentBulb2 = new com.badlogic.gdx.f.a.b.e(bulbOff);
        opponentPanel.e(opponentBulb2).a(bulbWidth).b(bulbHeight);
        com.badlogic.gdx.f.a.b.e opponentBulb3 = new com.badlogic.gdx.f.a.b.e(bulbOff);
        opponentPanel.e(opponentBulb3).a(bulbWidth).b(bulbHeight);
        com.badlogic.gdx.f.a.b.e opponentBulb4 = new com.badlogic.gdx.f.a.b.e(bulbOff);
        opponentPanel.e(opponentBulb4).a(bulbWidth).b(bulbHeight).i();
        // The opponent's indicators go into the list in reverse of their layout order, so the
        // rightmost is first.
        opponentBulbs.add(opponentBulb4);
        opponentBulbs.add(opponentBulb3);
        opponentBulbs.add(opponentBulb2);
        opponentBulbs.add(opponentBulb1);
        opponentRecord = new TurnTracker(this, opponentBulbs, opponentBet, opponentName, matchInfo.opponentPhotoUrl);
        m opponentTimeRow = new m();
        opponentTimeRow.e(new com.badlogic.gdx.f.a.b.e(timerIcon)).a(iconSize).b(iconSize);
        opponentTimeLabel = new g("0s", timeStyle);
        opponentTimeRow.e(opponentTimeLabel).h(4.0F * assets.scale);
        opponentPanel.e(opponentTimeRow).b(4);
        m opponentColumn = new m();
        opponentArrow = new com.badlogic.gdx.f.a.b.e(arrow);
        opponentColumn.e(opponentArrow).a(arrowWidth).b(arrowHeight).i();
        opponentColumn.e(opponentPanel);
        hud.e(opponentColumn).i(ScreenScale.HEIGHT * 0.1F).a(16);
        addActor(hud);
        g.a_2 pointsStyle = new g.a_2();
        pointsStyle.a = DialogFactory.titleFont;
        pointsStyle.b = com.badlogic.gdx.graphics.b.c;
        // Placed straight on uiStage rather than in a table, because showPoints moves it to each
        // hit bulb.
        pointsLabel = new g("", pointsStyle);
        pointsLabel.f(0.0F);
        pointsLabel.g(0.0F);
        uiStage.b(pointsLabel);
        pointsLabel.b(com.badlogic.gdx.f.a.a.a_2.c(0.0F));
    }

    private void createWorldStage() {
        // The world is viewed as ScreenScale.WORLD_WIDTH by 100 world units, drawn over the full
        // screen rectangle.
        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(ScreenScale.WORLD_WIDTH, 100.0F);
        viewport.a(0, 0, (int) ScreenScale.WIDTH, (int) ScreenScale.HEIGHT);
        worldStage = new com.badlogic.gdx.f.a.h(viewport);
        worldStage.f();
    }

    private void createWorld() {
        // Gravity pulls down the y axis at 9.8.
        world = new World(new com.badlogic.gdx.math.o(0.0F, -9.8F), false);
        // The fixture loader is created once and kept on the shared GameAssets, so later matches
        // reuse it.
        if (assets.bodyLoader == null) {
            assets.bodyLoader = new AssetLoader(Gdx.files.b("fixtures/body_fixture.json"));
        }
        n.a_2 background = multiAtlas.a("background");
        worldStage.b(new ImageActor(background));
        marbleShooter = new MarbleShooter(world, this, getContext());
        bulbsOnTable = new ArrayList<>();
        com.badlogic.gdx.math.o center = new com.badlogic.gdx.math.o(ScreenScale.WORLD_WIDTH / 2.0F, 100.0F);
        spinner = new Swing(multiAtlas, world, center);
        worldStage.b(spinner);
        Body spinnerBody = spinner.swingBody;
        // Bulb i takes bulbValues.get(i), so bulbValues needs at least as many entries as there
        // are orbit points, or get throws.
        ArrayList<com.badlogic.gdx.math.o> positions = spinner.getOrbitPoints(8);
        for (int index = 0; index < positions.size(); index++) {
            int value = bulbValues.get(index).intValue();
            LaunchedMarble bulb = new LaunchedMarble(index, positions.get(index), world,
                    new TetheredBulb(spinnerBody, positions.get(index), value));
            // Every bulb starts at charge 1, so its first hit goes through the scoring branch of
            // hitBulb.
            bulb.setCharge(1);
            bulbsOnTable.add(bulb);
            worldStage.b(bulb);
            bulbsById.put(index, bulb);
            BulbTarget target = new BulbTarget();
            // Angles split the circle evenly: with 8 points, index 3 sits at 135 degrees.
            target.angle = index * 360.0F / positions.size();
            target.bulb = bulb;
            bulbTargets.add(target);
        }
        worldStage.b(marbleShooter);
        marbleShooter.target = spinner.getPivot();
        // Marble contacts reach hitBulb only through this listener.
        world.a(new BulbContactListener());
    }

    /**
     * Lists the indexes of bulbs at charge 3, the value breakBulb and hitBulb set; the code-15
     * reply and beginPlay send this list so the peer can break the same bulbs.
     */
    public List<Integer> getBrokenBulbIds() {
        List<Integer> list = new ArrayList<>();
        for (Bulb bulb : bulbsOnTable) {
            if (bulb.getCharge() == 3) {
                list.add(Integer.valueOf(bulb.index));
            }
        }
        return list;
    }

    /**
     * Breaks the bulb with this index only if it is not already at charge 3, so repeated indexes
     * from sync lists and stored keys do not restart it.
     */
    public void breakBulb(int index) {
        for (Bulb bulb : bulbsOnTable) {
            if (bulb.index == index && bulb.getCharge() != 3) {
                bulb.setCharge(3);
                bulb.start();
            }
        }
    }

    /**
     * Returns null for an index with no bulb; several callers use the result without a null check,
     * so they rely on indexes coming from this match.
     */
    public LaunchedMarble getBulb(int index) {
        LaunchedMarble bulb = null;
        try {
            bulb = bulbsById.get(index);
        } catch (Exception e1) {}
        return bulb;
    }

    /**
     * Disables every bulb that is still intact on the local player's turn; broken bulbs keep their
     * state. unlockBulbs is the reverse for the opponent's turn.
     */
    public void lockBulbs() {
        for (LaunchedMarble bulb : bulbsOnTable) {
            if (bulb.getCharge() != 3) {
                bulb.setEnabled(false);
            }
        }
    }

    public void unlockBulbs() {
        for (LaunchedMarble bulb : bulbsOnTable) {
            if (bulb.getCharge() != 3) {
                bulb.setEnabled(true);
            }
        }
    }

    /**
     * Shows the bulb's score at its position, dividing the body coordinates by
     * ScreenScale.WORLD_SCALE to get stage coordinates. If the limit has no score, the exception
     * from intValue() falls back to the score under key 0. The colour depends on limits 0 to 3,
     * with any other limit using the same colour as 0.
     */
    private void showPoints(Bulb actor) {
        com.badlogic.gdx.math.o position = actor.body.a();
        float x = position.d / ScreenScale.WORLD_SCALE;
        float y = position.e / ScreenScale.WORLD_SCALE;
        int points;
        try {
            points = bulbScores.get(actor.limit).intValue();
        } catch (Exception e1) {
            points = bulbScores.get(0).intValue();
        }
        com.badlogic.gdx.graphics.b color;
        switch (actor.limit) {
            case 0:
                color = com.badlogic.gdx.graphics.b.s;
                break;
            case 1:
                color = com.badlogic.gdx.graphics.b.l;
                break;
            case 2:
                color = com.badlogic.gdx.graphics.b.F;
                break;
            case 3:
                color = com.badlogic.gdx.graphics.b.z;
                break;
            default:
                color = com.badlogic.gdx.graphics.b.s;
                break;
        }
        // Copied into an effectively final local so the Runnable below can read it.
        int shownPoints = points;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                MultiGameScreen.this.pointsLabel.e().b = color;
                MultiGameScreen.this.pointsLabel.a("" + shownPoints);
                // Centres the label horizontally on the bulb.
                MultiGameScreen.this.pointsLabel.f(x - MultiGameScreen.this.pointsLabel.v() / 2.0F);
                MultiGameScreen.this.pointsLabel.g(y - MultiGameScreen.this.pointsLabel.f());
                MultiGameScreen.this.pointsLabel.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.0F),
                        com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F,
                        10.0F / ScreenScale.WORLD_SCALE, 1.0F), com.badlogic.gdx.f.a.a.a_2.b(1.0F))));
            }
        });
    }

    /**
     * Shows the points at once, but credits the hit to opponentRecord only when client.isRunning()
     * is false, the case in which the opponent is shooting. Local hits are credited later by
     * confirmUpdates, once the shot string is acknowledged. When getBulb returns null, addHit
     * still receives null.
     */
    private void awardBulb(int index) {
        LaunchedMarble bulb = getBulb(index);
        if (bulb != null) {
            showPoints((Bulb) bulb);
        }
        if (!client.isRunning()) {
            opponentRecord.addHit(bulb, currentSet, true);
        }
    }

    /**
     * Called by the contact listener for every marble contact; the lock keeps this in order with
     * other synchronized calls on the screen.
     */
    public synchronized void hitBulb(Bulb bulb) {
        hitBulb(bulb, true);
    }

    /**
     * Breaks any bulb not yet at charge 3: charge 0 breaks silently, while charges 1 and 2 award
     * points first. Every break plays the sound, vibrates, and, when resetShooter is true, sets
     * marbleShooter.resetDelay to 5. A bulb already at charge 3 is ignored, so several contacts
     * count once.
     */
    public synchronized void hitBulb(Bulb bulb, boolean resetShooter) {
        if (bulb.getCharge() != 3) {
            // On the local turn, slot 6 of the shot record takes the bulb's index each time a
            // different bulb is touched, so the string sent at the end names the last distinct
            // bulb hit.
            if (client.isRunning() && bulb.index != lastTouchedBulb) {
                lastTouchedBulb = bulb.index;
                if (shotProperties != null) {
                    shotProperties[6] = "" + bulb.index;
                }
            }
            if (client.isRunning()) {
                lastHitBulb = bulb;
            }
            switch (bulb.getCharge()) {
                case 0:
                    GameHelpers.playSound(assets.breakOnSound, 0.4F);
                    GameHelpers.vibrateAfterDelay(50, 0.1F);
                    bulb.setCharge(3);
                    bulb.start();
                    if (resetShooter) {
                        marbleShooter.resetDelay = 5;
                    }
                    break;
                case 1:
                    awardBulb(bulb.index);
                    GameHelpers.playSound(assets.breakOnSound, 0.4F);
                    GameHelpers.vibrateAfterDelay(50, 0.1F);
                    bulb.setCharge(3);
                    bulb.start();
                    if (resetShooter) {
                        marbleShooter.resetDelay = 5;
                    }
                    break;
                case 2:
                    awardBulb(bulb.index);
                    GameHelpers.playSound(assets.breakOnSound, 0.4F);
                    GameHelpers.vibrateAfterDelay(50, 0.1F);
                    bulb.setCharge(3);
                    bulb.start();
                    if (resetShooter) {
                        marbleShooter.resetDelay = 5;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void render(float delta) {
        long now = am.b();
        if (!client.isRunning()) {
            replayer.updatePendingShot();
        }
        worldStage.b();
        worldStage.a();
        uiStage.a(Gdx.graphics.e());
        uiStage.a();
        // On the first frame, and after alignSpinner clears it, the clock starts from now, so the
        // world is not stepped over the whole gap.
        if (lastStepTime == 0L) {
            lastStepTime = now;
        }
        // Advance the physics in steps of at most 1/60 s
        float step;
        // The elapsed value is divided by 1000 and consumed in slices of at most 0.016666668: 40
        // gives two full slices and a last one of about 0.0067, so none of the elapsed time is
        // dropped.
        for (float remaining = (now - lastStepTime) / 1000.0F; remaining > 0.0F; remaining -= step) {
            step = Math.min(remaining, 0.016666668F);
            world.a(step, 15, 10);
        }
        lastStepTime = now;
    }

    @Override
    public void dispose() {
        super.dispose();
        alive = false;
        world.d();
        worldStage.d();
        multiAtlas.d();
    }

    /**
     * Runs only from state 0, so a second call does nothing. It requests the start time, opens the
     * local turn, starts the spinner, and tells ServerApi about the match with the bets mapped to
     * host and guest by comparing the host id with the self id.
     */
    public void startAsFirstPlayer() {
        if (state == 0) {
            requestServerTime(991);
            startMyTurn(false);
            spinner.start();
            state = 1;
            int hostBet;
            int guestBet;
            // matches() treats the self id as a regular expression, so the ids compare as equal
            // strings when they hold no pattern characters.
            if (matchInfo.getHostId().matches(matchInfo.getSelfId())) {
                hostBet = this.selfBet;
                guestBet = this.opponentBet;
            } else {
                hostBet = this.opponentBet;
                guestBet = this.selfBet;
            }
            new ServerApi(game).startMatch(matchInfo.getHostId(), matchInfo.getGuestId(), matchInfo.getMatchId(), hostBet, guestBet);
            GameState.lastRewardId = matchInfo.getHostId();
            GameState.lastShareUrl = matchInfo.getGuestId();
            GameState.lastInviteUrl = matchInfo.getMatchId();
            firstPlayer = true;
        }
    }

    /**
     * Mirrors startAsFirstPlayer for the player who goes second, but opens with the opponent's
     * turn after a 1500 sleep on a new thread, giving the first player's turn time to start.
     */
    public void startAsSecondPlayer() {
        if (state == 0) {
            state = 1;
            int hostBet;
            int guestBet;
            if (matchInfo.getHostId().matches(matchInfo.getSelfId())) {
                hostBet = this.selfBet;
                guestBet = this.opponentBet;
            } else {
                hostBet = this.opponentBet;
                guestBet = this.selfBet;
            }
            new ServerApi(game).startMatch(matchInfo.getHostId(), matchInfo.getGuestId(), matchInfo.getMatchId(), hostBet, guestBet);
            showTurnMessage(false);
            firstPlayer = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500L);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    MultiGameScreen.this.startOpponentTurn(true);
                    MultiGameScreen.this.spinner.start();
                    MultiGameScreen.this.state = 1;
                }
            }).start();
            GameState.lastShareUrl = matchInfo.getGuestId();
            GameState.lastRewardId = matchInfo.getHostId();
            GameState.lastInviteUrl = matchInfo.getMatchId();
        }
    }

    /**
     * Finishes the turn timer, disables the shooter and marks the turn stopped, which the code-15
     * reply reports to the peer.
     */
    public void stopTurnTimer() {
        if (turnTask != null) {
            turnTask.onDone();
        }
        marbleShooter.setEnabled(false);
        turnStopped = true;
    }

    /**
     * Shows a pulsing status and schedules a wait of timeout that checks back every quarter of it
     * (8000 gives 2000). When the wait ends without being cancelled, the opponent's turn starts
     * and the set advances. Nothing is scheduled in state 6. The text reads "Getting Result..."
     * once both players have reached four sets.
     */
    public void waitForOpponent(long timeout) {
        clearStatus();
        if (responseTask != null) {
            responseTask.onDone();
        }
        if (state != 6) {
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    MultiGameScreen.this.statusLabel.k();
                    if (MultiGameScreen.this.selfRecord.getSetCount() >= 4 && MultiGameScreen.this.opponentRecord.getSetCount() >= 4) {
                        MultiGameScreen.this.statusLabel.a("Getting Result...");
                    } else {
                        MultiGameScreen.this.statusLabel.a("Waiting for Opponent...");
                    }
                    MultiGameScreen.this.statusLabel.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                            com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(1.0F),
                            com.badlogic.gdx.f.a.a.a_2.c(0.1F), com.badlogic.gdx.f.a.a.a_2.b(1.0F))));
                }
            });
            ActionCallback callback = new ActionCallback() {
                @Override
                public void onProgress(long remaining) {}

                @Override
                public void onFinished() {
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            MultiGameScreen.this.statusLabel.k();
                            MultiGameScreen.this.statusLabel.a("Changing Turn...");
                            MultiGameScreen.this.statusLabel.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.01F),
                                    com.badlogic.gdx.f.a.a.a_2.b(0.8F)));
                        }
                    });
                    MultiGameScreen.this.startOpponentTurn(true);
                }
            };
            waitTask = game.platform.schedule(timeout, timeout / 4L, callback);
        }
    }

    /**
     * Finishes waitTask and resets statusLabel; the widget work runs in a Runnable passed to
     * Gdx.app.
     */
    public void clearStatus() {
        if (waitTask != null) {
            waitTask.onDone();
        }
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                MultiGameScreen.this.statusLabel.k();
                MultiGameScreen.this.statusLabel.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
            }
        });
    }

    public boolean isGameEnded() {
        return gameEnded;
    }

    /**
     * Finishes every timer this screen schedules and disables the shooter; each turn start calls
     * it so no earlier wait or countdown can still fire.
     */
    private void cancelTasks() {
        clearStatus();
        stopTurnTimer();
        if (responseTask != null) {
            responseTask.onDone();
        }
        if (countdownTask != null) {
            countdownTask.onDone();
        }
        if (syncTask != null) {
            syncTask.onDone();
        }
    }

    /**
     * Ends the match once: the state 4/5 and gameEnded guards stop repeat calls from opponent
     * messages and restore paths. After cancelling the timers and disabling the platform, it shows
     * the result after a 1000 sleep on a separate thread. An outcome of -1 compares the scores, 1
     * gives a win, and any other value a loss.
     */
    public void endGame(int outcome) {
        if (state != 4 && state != 5 && !gameEnded) {
            gameEnded = true;
            cancelTasks();
            game.platform.disable();
            if (turnTask != null) {
                turnTask.onDone();
            }
            state = 4;
            marbleShooter.setEnabled(false);
            spinner.onHit(0);
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    MultiGameScreen.this.statusLabel.a("Game End!");
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e1) {}
                    MultiGameScreen.this.showResult(outcome);
                }
            }).start();
        }
    }

    /**
     * Starts the opponent's turn: bulbs are unlocked so remote shots can hit them, the local
     * shooter is disabled, and an 8000 timer runs on opponentAvatar. When advanceSet pushes the
     * opponent past four sets, the result is requested under the self id instead of showing a turn
     * arrow.
     */
    public void startOpponentTurn(boolean advanceSet) {
        cancelTasks();
        state = 1;
        if (!spinner.isRunning()) {
            spinner.start();
        }
        shotReceived = false;
        turnStopped = false;
        unlockBulbs();
        client.setMyTurn(false);
        turnAvatar = opponentAvatar;
        turnAvatar.reset();
        selfAvatar.reset();
        startTurnTimer(8000L);
        if (advanceSet) {
            opponentRecord.nextSet();
        }
        if (opponentRecord.getSetCount() > 4) {
            hideArrows();
            if (state == 6) {
                abandonGame();
            } else {
                client.sendUpdate("result", matchInfo.getSelfId());
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        MultiGameScreen.this.progressDialog.show(MultiGameScreen.this.uiStage);
                        MultiGameScreen.this.progressDialog.showMessage("Getting Result");
                    }
                });
            }
        } else {
            showTurnArrow(false);
            updateCurrentSet();
        }
        updateScoreboard();
        marbleShooter.setEnabled(false);
        newSession = 0;
    }

    /**
     * Restarts a turn interrupted by a disconnect with the time that was left, for either side. On
     * the local side, a shot fired before the pause that belongs to the current set is resent
     * instead of letting the player shoot again; otherwise a fresh shot record is made and the
     * timer restarts.
     */
    public void resumeTurn(boolean myTurn, long remaining) {
        showTurnArrow(myTurn);
        state = 1;
        if (!spinner.isRunning()) {
            spinner.start();
        }
        shotReceived = false;
        client.setMyTurn(myTurn);
        turnStopped = false;
        if (myTurn) {
            lockBulbs();
            if (this.pendingShot != null && getSetNumber() == pendingSet && hasPendingShot) {
                String[] shot = this.pendingShot;
                String joined = "";
                // Joins the fields with commas, for example {"2","5300","-1",...} becomes
                // "2,5300,-1,...". joined.matches("") is true only while joined is still empty, so
                // the first field is taken as it is.
                for (String part : shot) {
                    if (!joined.matches("")) {
                        part = joined + "," + part;
                    }
                    joined = part;
                }
                clearPendingUpdates();
                setPendingUpdate(matchInfo.getSelfId(), joined);
                // The update key is the self id, a dash and the set, for example "abc-2";
                // confirmUpdates later checks selfKeys for the same key.
                client.sendUpdate(matchInfo.getSelfId() + "-" + pendingSet, joined);
                this.pendingShot = null;
                hasPendingShot = false;
                pendingSet = -1;
                waitForOpponent(8000L);
            } else {
                marbleShooter.setEnabled(true);
                turnAvatar = selfAvatar;
                turnAvatar.reset();
                opponentAvatar.reset();
                // A record with no set yet is moved to set 1 so the shot has a set to count in.
                if (selfRecord.getSetCount() == 0) {
                    selfRecord.nextSet();
                }
                // A fresh record for this set: time 0, no position, no velocity, no bulb (-1),
                // then the two set counts from this player's view.
                shotProperties = new String[]{"" + currentSet, "0", "-1", "-1", "0", "0", "-1", "" + selfRecord.getSetCount(), "" + opponentRecord.getSetCount()};
                startTurnTimer(remaining);
            }
        } else {
            unlockBulbs();
            marbleShooter.setEnabled(false);
            turnAvatar = opponentAvatar;
            turnAvatar.reset();
            selfAvatar.reset();
            if (opponentRecord.getSetCount() == 0) {
                opponentRecord.nextSet();
            }
            startTurnTimer(remaining);
        }
        showTurnMessage(client.isRunning());
    }

    /**
     * Ends the countdown: enables the shooter and starts the turn timer, which gives 5000 after a
     * resumed turn and 8000 otherwise. When notifyOpponent is set, code 33 carries the opponent's
     * set count, the own set count and the broken bulbs; the receiver reads the first number as
     * its own count, so the order matches its view.
     */
    public void beginPlay(boolean notifyOpponent) {
        marbleShooter.setEnabled(true);
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                MultiGameScreen.this.statusLabel.a("Play");
                MultiGameScreen.this.statusLabel.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.02F),
                        com.badlogic.gdx.f.a.a.a_2.b(0.4F)));
            }
        });
        if (resumedTurn) {
            startTurnTimer(5000L);
        } else {
            startTurnTimer(8000L);
        }
        if (notifyOpponent) {
            MessageBuilder message = new MessageBuilder(client, 33);
            message.appendInt(opponentRecord.getSetCount());
            message.appendInt(selfRecord.getSetCount());
            message.appendInts(getBrokenBulbIds());
            message.sendReliable();
        }
    }

    /**
     * Starts the local turn: bulbs are locked, the set count advances, and a countdown leads to
     * beginPlay. If the count passes four, for example 4 becoming 5 after the last set, the result
     * is requested and no countdown or shot record is made.
     */
    public void startMyTurn(boolean notifyOpponent) {
        cancelTasks();
        state = 1;
        if (!spinner.isRunning()) {
            spinner.start();
        }
        turnStopped = false;
        shotReceived = false;
        elapsedTurnTime = 0L;
        showTurnMessage(true);
        if (turnTask != null) {
            turnTask.onDone();
        }
        lockBulbs();
        client.setMyTurn(true);
        turnAvatar = selfAvatar;
        turnAvatar.reset();
        opponentAvatar.reset();
        selfRecord.nextSet();
        if (selfRecord.getSetCount() > 4) {
            hideArrows();
            client.sendUpdate("result", matchInfo.getSelfId());
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    MultiGameScreen.this.progressDialog.show(MultiGameScreen.this.uiStage);
                    MultiGameScreen.this.progressDialog.showMessage("Getting Result...");
                }
            });
        } else {
            showTurnArrow(true);
            GameHelpers.vibrateAfterDelay(1000, 0.2F);
            startCountdown(notifyOpponent);
            updateCurrentSet();
            // A miss record for the new set; the shooter and hitBulb fill it in while the turn
            // runs.
            shotProperties = new String[]{"" + currentSet, "0", "-1", "-1", "0", "0", "-1", "" + selfRecord.getSetCount(), "" + opponentRecord.getSetCount()};
        }
        updateScoreboard();
        newSession = 0;
    }

    /**
     * In state 0 the text stays "Waiting for Opponent..." whatever myTurn says.
     */
    public void showTurnMessage(boolean myTurn) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                MultiGameScreen.this.statusLabel.k();
                if (MultiGameScreen.this.state == 0) {
                    MultiGameScreen.this.statusLabel.a("Waiting for Opponent...");
                } else {
                    MultiGameScreen.this.statusLabel.a(myTurn ? "Your Turn" : MultiGameScreen.this.opponentName + "'s Turn");
                }
                MultiGameScreen.this.statusLabel.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.2F),
                        com.badlogic.gdx.f.a.a.a_2.b(0.8F)));
            }
        });
    }

    /**
     * Refreshes the set label, the scores and the whole-second times; 12500 shows as "12s". The
     * set label stops changing once currentSet goes past 4.
     */
    public void updateScoreboard() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                if (MultiGameScreen.this.currentSet <= 4) {
                    MultiGameScreen.this.setLabel.a("SET " + MultiGameScreen.this.currentSet);
                }
                MultiGameScreen.this.selfScoreLabel.a("" + MultiGameScreen.this.selfRecord.getScore());
                MultiGameScreen.this.opponentScoreLabel.a("" + MultiGameScreen.this.opponentRecord.getScore());
                MultiGameScreen.this.selfTimeLabel.a(MultiGameScreen.this.selfRecord.getTotalTime() / 1000L + "s");
                MultiGameScreen.this.opponentTimeLabel.a(MultiGameScreen.this.opponentRecord.getTotalTime() / 1000L + "s");
            }
        });
    }

    /**
     * Picks the result text: outcome -1 compares the scores, and equal scores are settled on whole
     * seconds, with the lower time winning. For example, 70 to 70 with times 23400 and 25100 gives
     * 23 against 25, a win; equal seconds give "TIE". winnerId stays empty for -1. currentSet is
     * capped at 4 before ResultScreen takes over.
     */
    public void showResult(int outcome) {
        state = 5;
        int selfScore = selfRecord.getScore();
        int opponentScore = opponentRecord.getScore();
        resultText = "";
        String winner = "";
        if (outcome == -1) {
            if (selfScore == opponentScore) {
                long selfSeconds = selfRecord.getTotalTime() / 1000L;
                long opponentSeconds = opponentRecord.getTotalTime() / 1000L;
                if (selfSeconds == opponentSeconds) {
                    resultText = "TIE";
                    int reward = this.selfBet;
                } else if (selfSeconds < opponentSeconds) {
                    resultText = "WIN";
                    int reward = this.selfBet * 2;
                } else {
                    resultText = "LOSS";
                }
            } else if (selfScore > opponentScore) {
                int reward = this.selfBet * 2;
                resultText = "WIN";
            } else {
                resultText = "LOSS";
            }
        } else if (outcome == 1) {
            resultText = "WIN";
            winner = opponentId;
            int reward = this.selfBet * 2;
        } else {
            resultText = "LOSS";
            winner = this.userSession.getUserId();
        }
        if (currentSet > 4) {
            currentSet = 4;
        }
        winnerId = winner;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                MultiGameScreen.this.matchInfo.attachSpinnerView(new ResultScreen(MultiGameScreen.this.matchInfo, MultiGameScreen.this.selfRecord,
                        MultiGameScreen.this.opponentRecord, MultiGameScreen.this.resultText, outcome));
                // The result is reported once ResultScreen has settled the coins here, so the
                // balance the server answers with is not settled a second time.
                MultiGameScreen.this.requestServerTime(992);
            }
        });
    }

    /**
     * Sends the finished match to ServerApi, mapping the self and opponent values onto host and
     * guest by the host id. Times go in whole seconds, so 25100 becomes 25. The server duration is
     * the end reading minus the start reading, and both durations are 0 when requestServerTime
     * zeroed the readings.
     */
    private void reportResult(String winner) {
        int hostScore;
        int guestScore;
        int hostBet;
        int guestBet;
        long guestTime;
        long hostTime;
        if (matchInfo.getHostId().matches(matchInfo.getSelfId())) {
            hostScore = getSelfScore();
            guestScore = getOpponentScore();
            hostTime = getSelfTime();
            guestTime = getOpponentTime();
            hostBet = this.selfBet;
            guestBet = this.opponentBet;
        } else {
            hostScore = getOpponentScore();
            guestScore = getSelfScore();
            hostTime = getOpponentTime();
            guestTime = getSelfTime();
            hostBet = this.opponentBet;
            guestBet = this.selfBet;
        }
        new ServerApi(game)
                .finishMatch(matchInfo.getHostId(), matchInfo.getGuestId(), matchInfo.getMatchId(), hostBet, guestBet, hostScore, guestScore,
                        currentSet, selfRecord.getBulbHistory(), (int) (hostTime / 1000L), (int) (guestTime / 1000L), winner, serverStartTime,
                        serverEndTime - serverStartTime, clientEndTime - clientStartTime);
        GameState.lastRewardId = matchInfo.getHostId();
        GameState.lastShareUrl = matchInfo.getGuestId();
        GameState.lastInviteUrl = matchInfo.getMatchId();
    }

    /**
     * Schedules the turn clock for remaining, ticking every 50, and records 8000 minus remaining
     * as already used, so a resumed turn with 5000 left starts at 3000 used. Each tick updates
     * turnAvatar's progress, and the end hands over to onTurnTimeout.
     */
    public void startTurnTimer(long remaining) {
        resumedTurn = false;
        if (turnTask != null) {
            turnTask.onDone();
        }
        elapsedTurnTime = 8000L - remaining;
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onProgress(long left) {
                MultiGameScreen.this.elapsedTurnTime = 8000L - left;
                MultiGameScreen.this.turnAvatar.updateProgress(left, 8000L);
            }

            @Override
            public void onFinished() {
                MultiGameScreen.this.elapsedTurnTime = 8000L;
                MultiGameScreen.this.onTurnTimeout();
            }
        };
        turnTask = game.platform.schedule(remaining, 50L, callback);
    }

    /**
     * Counts down over 1500 with a tick every 500, showing 3, 2, 1 as the counter drops inside the
     * UI Runnables, then calls beginPlay with the same notifyOpponent flag.
     */
    public void startCountdown(boolean notifyOpponent) {
        ActionCallback callback = new ActionCallback() {
            int remaining = 3;

            @Override
            public void onProgress(long left) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        MultiGameScreen.this.countdownLabel.a("" + remaining);
                        MultiGameScreen.this.countdownLabel.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.0F),
                                com.badlogic.gdx.f.a.a.a_2.b(0.4F)));
                        remaining--;
                    }
                });
            }

            @Override
            public void onFinished() {
                MultiGameScreen.this.beginPlay(notifyOpponent);
            }
        };
        countdownTask = game.platform.schedule(1500L, 500L, callback);
    }

    /**
     * On the local turn with no marble fired, it writes a miss using the full 8000 as the time and
     * lets the shooter reset, which leads to sending that record. On the opponent's turn it waits
     * 6000 more for the opponent's shot.
     */
    private void onTurnTimeout() {
        clearStatus();
        if (responseTask != null) {
            responseTask.onDone();
        }
        if (client.isRunning()) {
            if (!marbleShooter.fired) {
                shotProperties = new String[]{"" + currentSet, "0", "-1", "-1", "0", "0", "-1", "" + selfRecord.getSetCount(), "" + opponentRecord.getSetCount()};
                shotProperties[1] = "8000";
                marbleShooter.resetDelay = 5;
                marbleShooter.setEnabled(false);
            }
        } else {
            waitForResponse(6000L);
        }
    }

    /**
     * If no shot string has arrived when the wait ends, it writes a miss on the opponent's behalf
     * and sends it under the opponent's key. Fields 7 and 8 are swapped compared with a local
     * record, so field 7 is the opponent's own set count, as the opponent's own strings have it.
     */
    private void waitForResponse(long timeout) {
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onProgress(long left) {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        MultiGameScreen.this.statusLabel.a("Waiting for response...");
                        MultiGameScreen.this.statusLabel.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.02F),
                                com.badlogic.gdx.f.a.a.a_2.b(0.8F)));
                    }
                });
            }

            @Override
            public void onFinished() {
                if (!MultiGameScreen.this.shotReceived) {
                    MultiGameScreen.this.shotProperties = new String[]{"" + MultiGameScreen.this.currentSet, "0", "-1", "-1", "0", "0", "-1",
                            "" + MultiGameScreen.this.opponentRecord.getSetCount(), "" + MultiGameScreen.this.selfRecord.getSetCount()};
                    MultiGameScreen.this.shotProperties[1] = "8000";
                    String[] shot = MultiGameScreen.this.shotProperties;
                    String joined = "";
                    for (String part : shot) {
                        if (!joined.matches("")) {
                            part = joined + "," + part;
                        }
                        joined = part;
                    }
                    MultiGameScreen.this.clearPendingUpdates();
                    // Stored under the opponent key so confirmUpdates takes its opponent branch
                    // when the server answers.
                    MultiGameScreen.this.setPendingUpdate(MultiGameScreen.this.matchInfo.opponentKey, joined);
                    MultiGameScreen.this.client.sendUpdate(MultiGameScreen.this.opponentId + "-" + MultiGameScreen.this.currentSet, joined);
                    MultiGameScreen.this.shotProperties = null;
                }
            }
        };
        responseTask = game.platform.schedule(timeout, 1000L, callback);
    }

    /**
     * Stops all timers, shows the error dialog and moves to state 6, which later code checks
     * before doing turn work. The spinner is started if the match had not begun. The value sent to
     * setTurn is ten times the sets left out of six: in set 2 that is 4, giving 40.
     */
    public void onNetworkError() {
        cancelTasks();
        clearStatus();
        stopTurnTimer();
        if (countdownTask != null) {
            countdownTask.onDone();
        }
        connectionHealthy = false;
        if (state == 0) {
            spinner.start();
        }
        state = 6;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                MultiGameScreen.this.progressDialog.show(MultiGameScreen.this.getStage());
                MultiGameScreen.this.progressDialog.showMessage("Network Error...");
            }
        });
        int setsLeft = 6 - getSetNumber();
        client.setTurn(setsLeft * 10);
    }

    @Override
    public void show() {
        Gdx.input.a(new j(marbleShooter, uiStage, this));
        GameState.isDialogOpen = true;
        client.showLeaveDialog();
        statusLabel.a("Waiting For Response...");
        statusLabel.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1F), com.badlogic.gdx.f.a.a.a_2.b(1.2F))));
        if (!restored) {
            matchInfo.setLocalReady(true);
            MessageBuilder message = new MessageBuilder(client, 11);
            message.appendInt(matchInfo.isRemoteReady() ? 1 : 0);
            message.appendInt(1);
            message.send(true);
            ActionCallback callback = new ActionCallback() {
                @Override
                public void onProgress(long left) {}

                @Override
                public void onFinished() {
                    MultiGameScreen.this.client.sendUpdate("start", MultiGameScreen.this.matchInfo.getHostId());
                }
            };
            game.platform.schedule(6000L, 3000L, callback);
        } else {
            resume();
        }
        restored = false;
    }

    /**
     * Only records and logs the peer's connection flag; nothing in this screen reads
     * opponentConnected.
     */
    public void onOpponentPaused() {
        Gdx.app.a("Opponent Connected pause:", "" + opponentConnected);
        opponentConnected = false;
    }

    public void onOpponentResumed() {
        Gdx.app.a("Opponent Connected resume:", "" + opponentConnected);
        opponentConnected = true;
    }

    /**
     * The first player opens each set, so the current set follows the first player's count. The
     * result is kept between 1 and 4: a count of 0 gives set 1, and 5 gives set 4.
     */
    public void updateCurrentSet() {
        if (isFirstPlayer()) {
            currentSet = selfRecord.getSetCount();
        } else {
            currentSet = opponentRecord.getSetCount();
        }
        if (currentSet == 0) {
            currentSet = 1;
        }
        if (currentSet > 4) {
            currentSet = 4;
        }
    }

    public int getSetNumber() {
        return currentSet;
    }

    public boolean isFirstPlayer() {
        return firstPlayer;
    }

    public int getSelfScore() {
        return selfRecord.getScore();
    }

    public int getOpponentScore() {
        return opponentRecord.getScore();
    }

    public long getOpponentTime() {
        return opponentRecord.getTotalTime();
    }

    public long getSelfTime() {
        return selfRecord.getTotalTime();
    }

    public long getElapsedTurnTime() {
        return elapsedTurnTime;
    }

    /**
     * Every message first finishes responseTask. Code 15 asks for a state snapshot, answered with
     * code 16. Code 16 applies that snapshot during a restore. Code 33 tells that the peer has
     * begun shooting. Code 41 carries a remote shot.
     */
    public void onMessage(int code, CsvReader reader) {
        int myTurnFlag = 0;
        int delayInput = 1;
        if (responseTask != null) {
            responseTask.onDone();
        }
        switch (code) {
            case 15:
                if (state != 6) {
                    // The snapshot is written from the sender's view: newSession, opponent then
                    // self scores, set, opponent then self set counts, turnStopped, 1 when the
                    // sender is not shooting, time left, then the broken bulbs. The receiver reads
                    // each pair in swapped order, so every value lands on its own record there.
                    MessageBuilder message = new MessageBuilder(client, 16);
                    message.appendInt(newSession);
                    writeScores(message);
                    message.appendInt(currentSet);
                    message.appendInt(opponentRecord.getSetCount());
                    message.appendInt(selfRecord.getSetCount());
                    message.appendInt(turnStopped ? 1 : 0);
                    message.appendInt(!client.isRunning() ? 1 : myTurnFlag);
                    message.appendLong(8000L - elapsedTurnTime);
                    message.appendInts(getBrokenBulbIds());
                    message.send(true);
                }
                break;
            case 16:
                // Applied only while a restore is waiting and the app has not paused again, so a
                // late or repeated snapshot does nothing.
                if (awaitingSync && !disconnected) {
                    awaitingSync = false;
                    cancelTasks();
                    resumed = true;
                    // A peer whose newSession is still 1 has not started a turn, so the reconnect
                    // is retried after 2000 instead of trusting its numbers.
                    if ((reader.readInt() == 1 ? 1 : 0) != 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000L);
                                    MultiGameScreen.this.resume();
                                } catch (Exception e1) {
                                    MultiGameScreen.this.resume();
                                }
                            }
                        }).start();
                        break;
                    }
                    state = 1;
                    boolean wasResumed = this.resumedTurn;
                    readScores(reader);
                    currentSet = reader.readInt();
                    selfRecord.setSetCount(reader.readInt());
                    opponentRecord.setSetCount(reader.readInt());
                    int turnOver = reader.readInt() == 1 ? 1 : 0;
                    boolean myTurn;
                    if (reader.readInt() == 1) {
                        myTurn = true;
                    } else {
                        myTurn = false;
                    }
                    long remaining = reader.readLong();
                    while (reader.hasNext()) {
                        breakBulb(reader.readInt());
                    }
                    if (!spinner.isRunning()) {
                        spinner.start();
                    }
                    // When the peer reports the turn as over, a finished local turn waits for the
                    // opponent, and a finished opponent turn starts the local one.
                    if (turnOver != 0) {
                        if (myTurn) {
                            state = 1;
                            waitForOpponent(8000L);
                            delayInput = 0;
                        } else {
                            startMyTurn(true);
                            delayInput = 0;
                        }
                    } else {
                        if (myTurn && wasResumed) {
                            // A local turn with its full 8000 left resumes with 5000, which also
                            // takes the turn out of the delayed-input case.
                            if (remaining == 8000L) {
                                resumeTurn(myTurn, remaining - 3000L);
                                delayInput = 0;
                            } else {
                                resumeTurn(myTurn, remaining);
                            }
                        } else {
                            resumeTurn(myTurn, remaining);
                            delayInput = 0;
                        }
                        updateScoreboard();
                    }
                    alignSpinner();
                    // Only a resumed local turn with part of its time already used reaches this
                    // point still set; shooter input then stays off for 3000 before the dialog
                    // closes.
                    if (delayInput != 0) {
                        marbleShooter.setInputEnabled(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000L);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                MultiGameScreen.this.marbleShooter.setInputEnabled(true);
                                MultiGameScreen.this.progressDialog.hide();
                            }
                        }).start();
                        break;
                    }
                    progressDialog.hide();
                }
                break;
            case 33:
                // The peer has begun shooting: the local turn clock stops, the counts and broken
                // bulbs are copied, and the opponent's turn starts without advancing the set, as
                // the sender already counted it.
                clearStatus();
                stopTurnTimer();
                if (state != 6) {
                    selfRecord.setSetCount(reader.readInt());
                    opponentRecord.setSetCount(reader.readInt());
                    while (reader.hasNext()) {
                        breakBulb(reader.readInt());
                    }
                    startOpponentTurn(false);
                    showTurnMessage(false);
                }
                break;
            case 41:
                clearStatus();
                if (state != 6 && !shotReceived) {
                    // The leading float and int are skipped, the same order createSpinnerMessage
                    // writes, and the rest goes to the shooter.
                    reader.nextFloat();
                    reader.readInt();
                    marbleShooter.applyRemoteShot(reader);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the opponent's values before its own; readScores on the peer reads them in the other
     * order, so each side's totals land on the matching record.
     */
    private void writeScores(MessageBuilder message) {
        message.appendLong(opponentRecord.getTotalTime());
        message.appendInt(opponentRecord.getScore());
        message.appendIntArray(opponentRecord.getSetScores());
        message.appendLong(selfRecord.getTotalTime());
        message.appendInt(selfRecord.getScore());
        message.appendIntArray(selfRecord.getSetScores());
    }

    /**
     * Reads exactly four set scores per side, so the arrays written by writeScores must carry four
     * entries each for the reads to stay in step.
     */
    private void readScores(CsvReader reader) {
        int opponentSet = 0;
        selfRecord.setTotalTime(reader.readLong());
        selfRecord.setScore(reader.readInt());
        for (int set = 0; set < 4; set++) {
            selfRecord.setSetScore(set, reader.readInt());
        }
        opponentRecord.setTotalTime(reader.readLong());
        opponentRecord.setScore(reader.readInt());
        for (; opponentSet < 4; opponentSet++) {
            opponentRecord.setSetScore(opponentSet, reader.readInt());
        }
    }

    /**
     * Ends the match with outcome 0, which showResult handles through its final branch.
     */
    public void onOpponentLeft() {
        endGame(0);
    }

    /**
     * The second player shoots last in a set. If that player's set-4 key is already stored, the
     * match only needs its result, so the screen reconnects to collect it; otherwise the quit ends
     * the match with outcome 1.
     */
    public void onOpponentQuit() {
        if (isFirstPlayer()) {
            if (matchInfo.opponentKeys.contains(matchInfo.opponentKey + "-4")) {
                resume();
            } else {
                endGame(1);
            }
        } else if (matchInfo.selfKeys.contains(matchInfo.getSelfId() + "-4")) {
            resume();
        } else {
            endGame(1);
        }
    }

    public void showInfoDialog() {
        new NetworkErrorDialog().show(uiStage);
    }

    /**
     * Saves what resumeAfterSync needs: the time left, the set, and whether the local player was
     * shooting. A marble already fired on the local turn keeps its record for resendIng and the
     * shooter is reset. state moves to 6 and resumedTurn is set.
     */
    @Override
    public void pause() {
        stopTurnTimer();
        cancelTasks();
        pendingTurnTime = 8000L - elapsedTurnTime;
        disconnected = true;
        clearStatus();
        if (responseTask != null) {
            responseTask.onDone();
        }
        if (waitTask != null) {
            waitTask.onDone();
        }
        if (countdownTask != null) {
            countdownTask.onDone();
        }
        state = 6;
        pendingSet = getSetNumber();
        pendingWasMyTurn = client.isRunning();
        if (client.isRunning() && marbleShooter.fired) {
            pendingShot = shotProperties;
            hasPendingShot = true;
            marbleShooter.reset();
        }
        resumedTurn = true;
    }

    @Override
    public void resume() {
        cancelTasks();
        hideArrows();
        disconnected = false;
        showReconnecting();
    }

    /**
     * Disables the shooter and shows "Reconnecting..." while client.reconnect() runs, staying in
     * state 6 until a snapshot or a restore moves it on.
     */
    private void showReconnecting() {
        marbleShooter.setEnabled(false);
        progressDialog.show(getStage());
        progressDialog.showMessage("Reconnecting...");
        state = 6;
        client.reconnect();
    }

    /**
     * Leaves the match for LeagueScreen and resets matchInfo; any exception in these steps is
     * swallowed, so the screen change may not happen if an earlier call throws.
     */
    public void abandonGame() {
        try {
            state = 4;
            gameEnded = true;
            cancelTasks();
            GameState.isPromoActive = true;
            new ServerApi(game).fetchProfile(null, false);
            client.pauseGame();
            client.endGame();
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    MultiGameScreen.this.game.setScreen(new LeagueScreen(MultiGameScreen.this.game));
                    MultiGameScreen.this.matchInfo.reset();
                }
            });
        } catch (Exception e1) {}
    }

    /**
     * Starts a message of the given code with the spinner's body angle and angle limit; the
     * code-41 handler skips this same float-then-int prefix.
     */
    public MessageBuilder createSpinnerMessage(int code) {
        MessageBuilder message = new MessageBuilder(client, code);
        message.appendFloat(spinner.getBodyAngle());
        message.appendInt(spinner.getAngleLimit());
        return message;
    }

    @Override
    public void onBackPressed() {
        new LeaveGameDialog(this) {
            @Override
            protected void a(Object result) {
                super.a(result);
                if (result.equals("true")) {
                    MultiGameScreen.this.client.pauseGame();
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                            MultiGameScreen.this.progressDialog.show(MultiGameScreen.this.uiStage);
                            MultiGameScreen.this.progressDialog.showMessage("Leaving Game...");
                        }
                    });
                }
            }
        }.show(getStage());
    }

    /**
     * Takes the start clock readings from the stored selfId-cStart and selfId-sStart keys, or
     * requests new ones if either is missing, then rebuilds the records in state 6 behind the
     * "Recovering Game..." dialog.
     */
    public void restoreState(HashMap<String, Object> map) {
        if (map.containsKey(matchInfo.getSelfId() + "-cStart") && map.containsKey(matchInfo.getSelfId() + "-sStart")) {
            clientStartTime = Long.parseLong((String) map.get(matchInfo.getSelfId() + "-cStart"));
            serverStartTime = Long.parseLong((String) map.get(matchInfo.getSelfId() + "-sStart"));
        } else {
            requestServerTime(991);
        }
        marbleShooter.setEnabled(false);
        state = 6;
        progressDialog.showMessage("Recovering Game...");
        progressDialog.show(getStage());
        restoreRecords(map);
    }

    /**
     * Replaces any earlier entry, so confirmUpdates sees only the latest shot.
     */
    public void setPendingUpdate(String key, String value) {
        synchronized (pendingUpdates) {
            pendingUpdates.clear();
            pendingUpdates.put(key, value);
            return;
        }
    }

    public void clearPendingUpdates() {
        synchronized (pendingUpdates) {
            pendingUpdates.clear();
            return;
        }
    }

    /**
     * Handles the server's answer to the latest shot. For the own entry, success credits the hit,
     * records the time, stores the key and waits for the opponent. A failure with the key already
     * stored is dropped, and other failures are retried twice after 500. When the retries run out
     * the bulb is restored and the wait drops to 6000. Only the final give-up path, not the retry
     * thread, touches state 6 checks.
     */
    public void confirmUpdates(boolean success) {
        if (!isGameEnded()) {
            if (pendingUpdates.containsKey(matchInfo.getSelfId())) {
                String update = pendingUpdates.get(matchInfo.getSelfId());
                // The string is split on commas with any surrounding spaces, so "2, 5300" still
                // yields "5300" as field 1.
                List fields = Arrays.asList(update.split("\\s*,\\s*"));
                int bulbIndex = Integer.parseInt((String) fields.get(6));
                int set = Integer.parseInt((String) fields.get(0));
                long time = Long.valueOf((String) fields.get(1));
                if (success) {
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                    retryCount = 0;
                    if (bulbIndex != -1) {
                        selfRecord.addHit(getBulb(bulbIndex), set, true);
                    }
                    selfRecord.setSetTime(currentSet, time);
                    synchronized (matchInfo.selfKeys) {
                        matchInfo.selfKeys.add(matchInfo.getSelfId() + "-" + set);
                    }
                    clearPendingUpdates();
                    updateScoreboard();
                    waitForOpponent(8000L);
                } else if (matchInfo.selfKeys.contains(matchInfo.getSelfId() + "-" + set)) {
                    retryCount = 0;
                    clearPendingUpdates();
                } else if (retryCount < 2) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gdx.app.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        MultiGameScreen.this.progressDialog.show(MultiGameScreen.this.getStage());
                                        MultiGameScreen.this.progressDialog.showMessage("updating score...");
                                    }
                                });
                                Thread.sleep(500L);
                                MultiGameScreen.this.retryCount++;
                                MultiGameScreen.this.setPendingUpdate(MultiGameScreen.this.matchInfo.getSelfId(), update);
                                MultiGameScreen.this.client.sendUpdate(MultiGameScreen.this.matchInfo.getSelfId() + "-" + set, update);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    progressDialog.hide();
                    retryCount = 0;
                    if (state != 6) {
                        if (bulbIndex != -1 && !matchInfo.selfKeys.contains(matchInfo.getSelfId() + "-" + set)) {
                            getBulb(bulbIndex).scheduleReset();
                        }
                        clearPendingUpdates();
                    }
                    waitForOpponent(6000L);
                    updateScoreboard();
                }
            }
            // For a miss written for the opponent: success credits the opponent, stores its key
            // and resets the shooter for the hand-over. A failure restores the bulb unless the key
            // is already stored, then reconnects.
            if (pendingUpdates.containsKey(matchInfo.opponentKey)) {
                List fields = Arrays.asList(pendingUpdates.get(matchInfo.opponentKey).split("\\s*,\\s*"));
                long time = Long.valueOf((String) fields.get(1));
                int bulbIndex = Integer.parseInt((String) fields.get(6));
                int set = Integer.parseInt((String) fields.get(0));
                if (success) {
                    if (bulbIndex != -1) {
                        opponentRecord.addHit(getBulb(bulbIndex), set, true);
                    }
                    synchronized (matchInfo.opponentKeys) {
                        matchInfo.opponentKeys.add(matchInfo.opponentKey + "-" + set);
                    }
                    opponentRecord.setSetTime(currentSet, time);
                    clearStatus();
                    if (responseTask != null) {
                        responseTask.onDone();
                    }
                    client.setMyTurn(false);
                    marbleShooter.reset();
                    updateScoreboard();
                    clearPendingUpdates();
                } else {
                    if (!matchInfo.opponentKeys.contains(matchInfo.opponentKey + "-" + set)) {
                        if (bulbIndex != -1) {
                            getBulb(bulbIndex).scheduleReset();
                        }
                        updateScoreboard();
                    }
                    clearPendingUpdates();
                    resume();
                }
            }
        }
    }

    /**
     * Applies a stored shot string. An opponent's shot copies the set counts and time, then
     * replays it. An (x, y) of -1, -1 only resets the shooter. A bulb index of -1 fires from (x,
     * y), with velocity unless both parts are 0, and any other index aims a pending shot at that
     * bulb. An own shot echoed back credits the hit without the award display, records time and
     * counts, then waits for the opponent.
     */
    public void applyKey(String data, boolean opponentShot) {
        shotReceived = true;
        cancelTasks();
        if (opponentShot) {
            stopTurnTimer();
            client.setMyTurn(false);
            marbleShooter.setEnabled(false);
            if (responseTask != null) {
                responseTask.onDone();
            }
            List fields = Arrays.asList(data.split("\\s*,\\s*"));
            int set = Integer.parseInt((String) fields.get(0));
            Long time = Long.valueOf((String) fields.get(1));
            float x = Float.valueOf((String) fields.get(2));
            float y = Float.valueOf((String) fields.get(3));
            float velocityX = Float.valueOf((String) fields.get(4));
            float velocityY = Float.valueOf((String) fields.get(5));
            int bulbIndex = Integer.parseInt((String) fields.get(6));
            // Field 7 is the shooter's own set count, so on this side it becomes the opponent's
            // count and field 8 the local one.
            int opponentSets = Integer.parseInt((String) fields.get(7));
            int selfSets = Integer.parseInt((String) fields.get(8));
            selfRecord.setSetCount(selfSets);
            opponentRecord.setSetCount(opponentSets);
            opponentRecord.setSetTime(set, time.longValue());
            currentSet = set;
            if (x != -1.0F && y != -1.0F) {
                if (bulbIndex == -1) {
                    if (velocityX == 0.0F && velocityY == 0.0F) {
                        marbleShooter.shoot(x, y, false, 0.0F, 0.0F);
                    } else {
                        marbleShooter.shoot(x, y, true, velocityX, velocityY);
                    }
                } else {
                    LaunchedMarble bulb = getBulb(bulbIndex);
                    bulb.setEnabled(false);
                    marbleShooter.setPendingShot(bulb);
                    replayer.setPendingShot(bulb);
                }
            } else {
                // The shooter's bodies change type, which Box2D refuses during a step: the render
                // thread does it, as for the shots above.
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        marbleShooter.reset();
                    }
                });
            }
        } else {
            stopTurnTimer();
            client.setMyTurn(true);
            marbleShooter.setEnabled(false);
            clearStatus();
            List fields = Arrays.asList(data.split("\\s*,\\s*"));
            int set = Integer.parseInt((String) fields.get(0));
            long time = Long.valueOf((String) fields.get(1));
            int bulbIndex = Integer.parseInt((String) fields.get(6));
            int selfSets = Integer.parseInt((String) fields.get(7));
            int opponentSets = Integer.parseInt((String) fields.get(8));
            if (bulbIndex != -1) {
                selfRecord.addHit(getBulb(bulbIndex), set, false);
            }
            selfRecord.setSetTime(set, time);
            selfRecord.setSetCount(selfSets);
            opponentRecord.setSetCount(opponentSets);
            currentSet = set;
            updateScoreboard();
            waitForOpponent(8000L);
        }
    }

    /**
     * Rebuilds both records from keys such as "u-1", "u-2" and so on, stopping at the first
     * missing number. Each entry sets the set time, breaks its bulb and credits the hit, and a
     * bulb index of -1 still records the set. Bulbs never named are reset. Then a stored "result"
     * ends the match, a stored "start" syncs with the peer, and neither restarts the wait for the
     * start.
     */
    public void restoreRecords(HashMap<String, Object> map) {
        cancelTasks();
        String selfId = this.userSession.getUserId();
        String opponentKeyPrefix = matchInfo.opponentKey;
        int selfSet = 0;
        int selfIndex = 1;
        String key = selfId + "-1";
        List remainingBulbs = new ArrayList<>();
        for (int slot = 0; slot < 8; slot++) {
            remainingBulbs.add(Integer.valueOf(slot));
        }
        List brokenBulbs = new ArrayList<>();
        for (; map.containsKey(key); key = selfId + "-" + selfIndex) {
            String entry = matchInfo.readValue(map.get(key), false);
            synchronized (matchInfo.selfKeys) {
                if (!matchInfo.selfKeys.contains(key)) {
                    matchInfo.selfKeys.add(key);
                }
            }
            List fields = Arrays.asList(entry.split("\\s*,\\s*"));
            selfSet = Integer.parseInt((String) fields.get(0));
            long time = Long.valueOf((String) fields.get(1));
            selfRecord.setSetTime(selfSet, time);
            int bulbIndex = Integer.parseInt((String) fields.get(6));
            if (bulbIndex != -1) {
                breakBulb(bulbIndex);
                selfRecord.addHit(getBulb(bulbIndex), selfSet, false);
                brokenBulbs.add(Integer.valueOf(bulbIndex));
            } else {
                selfRecord.addHit(null, selfSet, false);
            }
            selfIndex++;
        }
        // The set count becomes the set of the last entry read, or stays 0 when the map has none.
        selfRecord.setSetCount(selfSet);
        selfRecord.getScore();
        String opponentKey = opponentKeyPrefix + "-1";
        int opponentSet = 0;
        int opponentIndex = 1;
        for (; map.containsKey(opponentKey); opponentKey = opponentKeyPrefix + "-" + opponentIndex) {
            synchronized (matchInfo.opponentKeys) {
                if (!matchInfo.opponentKeys.contains(opponentKey)) {
                    matchInfo.opponentKeys.add(opponentKey);
                }
            }
            List fields = Arrays.asList(matchInfo.readValue(map.get(opponentKey), false).split("\\s*,\\s*"));
            opponentSet = Integer.parseInt((String) fields.get(0));
            long time = Long.valueOf((String) fields.get(1));
            opponentRecord.setSetTime(opponentSet, time);
            int bulbIndex = Integer.parseInt((String) fields.get(6));
            if (bulbIndex != -1) {
                breakBulb(bulbIndex);
                opponentRecord.addHit(getBulb(bulbIndex), opponentSet, false);
                brokenBulbs.add(Integer.valueOf(bulbIndex));
            } else {
                opponentRecord.addHit(null, opponentSet, false);
            }
            opponentIndex++;
        }
        opponentRecord.setSetCount(opponentSet);
        opponentRecord.getScore();
        updateScoreboard();
        // removeAll returns true only when at least one bulb was broken, so with no stored hits no
        // bulb is reset.
        if (remainingBulbs.removeAll(brokenBulbs)) {
            for (Integer index : (List<Integer>) remainingBulbs) {
                getBulb(index.intValue()).scheduleReset();
            }
        }
        if (map.containsKey("result")) {
            restoreResult(map);
        } else if (map.containsKey("start")) {
            newSession = 0;
            firstPlayer = matchInfo.readValue(map.get("start"), false).matches(matchInfo.getSelfId());
            updateCurrentSet();
            awaitingSync = true;
            // Asks for a code-16 snapshot at once and again every 2000 for 6000; if no snapshot
            // arrives by then, resumeAfterSync decides the turn from the saved pause data alone.
            new MessageBuilder(client, 15).send(true);
            ActionCallback callback = new ActionCallback() {
                @Override
                public void onProgress(long left) {
                    new MessageBuilder(MultiGameScreen.this.client, 15).send(true);
                }

                @Override
                public void onFinished() {
                    if (MultiGameScreen.this.awaitingSync && !MultiGameScreen.this.disconnected) {
                        MultiGameScreen.this.resumeAfterSync();
                        MultiGameScreen.this.state = 1;
                        MultiGameScreen.this.progressDialog.hide();
                        MultiGameScreen.this.awaitingSync = false;
                    }
                }
            };
            syncTask = game.platform.schedule(6000L, 2000L, callback);
        } else {
            state = 0;
            showTurnMessage(false);
            // With no stored start, the 5000 sleep gives the peer time to reconnect before "start"
            // is stored with the host id.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000L);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    MultiGameScreen.this.progressDialog.hide();
                    MultiGameScreen.this.client.sendUpdate("start", MultiGameScreen.this.matchInfo.getHostId());
                }
            }).start();
        }
    }

    /**
     * Runs once per screen: rebuilds both records from the stored keys, forces both set counts and
     * the current set to 4, and ends the match by score comparison.
     */
    public void restoreResult(HashMap<String, Object> map) {
        if (!resultShown) {
            resultShown = true;
            firstPlayer = matchInfo.readValue(map.get("start"), false).matches(matchInfo.getSelfId());
            String selfId = matchInfo.getSelfId();
            String opponentKeyPrefix = matchInfo.opponentKey;
            int selfIndex = 1;
            for (String key = selfId + "-1"; map.containsKey(key); key = selfId + "-" + selfIndex) {
                List fields = Arrays.asList(matchInfo.readValue(map.get(key), false).split("\\s*,\\s*"));
                int set = Integer.parseInt((String) fields.get(0));
                long time = Long.valueOf((String) fields.get(1));
                selfRecord.setSetTime(set, time);
                Gdx.app.a("My Time", "" + time);
                int bulbIndex = Integer.parseInt((String) fields.get(6));
                if (bulbIndex != -1) {
                    breakBulb(bulbIndex);
                    selfRecord.addHit(getBulb(bulbIndex), set, false);
                } else {
                    selfRecord.addHit(null, set, false);
                }
                selfIndex++;
            }
            selfRecord.setSetCount(4);
            String opponentKey = opponentKeyPrefix + "-1";
            int opponentIndex = 1;
            for (; map.containsKey(opponentKey); opponentKey = opponentKeyPrefix + "-" + opponentIndex) {
                List fields = Arrays.asList(matchInfo.readValue(map.get(opponentKey), false).split("\\s*,\\s*"));
                int set = Integer.parseInt((String) fields.get(0));
                long time = Long.valueOf((String) fields.get(1));
                opponentRecord.setSetTime(set, time);
                Gdx.app.a("My Time", "" + time);
                int bulbIndex = Integer.parseInt((String) fields.get(6));
                if (bulbIndex != -1) {
                    breakBulb(bulbIndex);
                    opponentRecord.addHit(getBulb(bulbIndex), set, false);
                } else {
                    opponentRecord.addHit(null, set, false);
                }
                opponentIndex++;
            }
            opponentRecord.setSetCount(4);
            currentSet = 4;
            updateScoreboard();
            endGame(-1);
        }
    }

    /**
     * Decides the next turn from the set counts and the pause data. With both counts equal at 2,
     * pendingSet 3 and pendingWasMyTurn true, set 3 resumes on the local side with the saved time.
     * Equal counts without a matching pending set start the first player's turn. Otherwise the
     * side that is behind gets its turn, resumed when pendingSet is its next set and started
     * afresh otherwise.
     */
    private void resumeAfterSync() {
        if (selfRecord.getSetCount() == opponentRecord.getSetCount()) {
            if (selfRecord.getSetCount() + 1 == pendingSet) {
                currentSet = pendingSet;
                if (pendingWasMyTurn) {
                    selfRecord.nextSet();
                    resumeTurn(true, pendingTurnTime);
                } else {
                    opponentRecord.nextSet();
                    resumeTurn(false, pendingTurnTime);
                }
            } else if (isFirstPlayer()) {
                startMyTurn(true);
            } else {
                startOpponentTurn(true);
            }
        } else if (selfRecord.getSetCount() < opponentRecord.getSetCount()) {
            if (selfRecord.getSetCount() + 1 == pendingSet) {
                currentSet = pendingSet;
                selfRecord.nextSet();
                resumeTurn(true, pendingTurnTime);
            } else {
                startMyTurn(true);
            }
        } else if (opponentRecord.getSetCount() + 1 == pendingSet) {
            currentSet = pendingSet;
            opponentRecord.nextSet();
            resumeTurn(false, pendingTurnTime);
        } else {
            startOpponentTurn(true);
        }
        alignSpinner();
    }

    /**
     * Applies the hideArrows action to the other side's arrow and restarts an action chain on the
     * arrow of the player whose turn it is, moving it by 4 and -4 times assets.scale.
     */
    public void showTurnArrow(boolean myTurn) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                if (myTurn) {
                    MultiGameScreen.this.opponentArrow.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
                    MultiGameScreen.this.selfArrow.k();
                    MultiGameScreen.this.selfArrow.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1F),
                            com.badlogic.gdx.f.a.a.a_2.a(3,
                            com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b(0.0F, MultiGameScreen.this.assets.scale * 4.0F, 0.2F),
                            com.badlogic.gdx.f.a.a.a_2.b(0.0F, MultiGameScreen.this.assets.scale * -4.0F, 0.2F)))));
                } else {
                    MultiGameScreen.this.selfArrow.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
                    MultiGameScreen.this.opponentArrow.k();
                    MultiGameScreen.this.opponentArrow.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1F),
                            com.badlogic.gdx.f.a.a.a_2.a(3,
                            com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b(0.0F, MultiGameScreen.this.assets.scale * 4.0F, 0.2F),
                            com.badlogic.gdx.f.a.a.a_2.b(0.0F, MultiGameScreen.this.assets.scale * -4.0F, 0.2F)))));
                }
            }
        });
    }

    public void hideArrows() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                MultiGameScreen.this.opponentArrow.k();
                MultiGameScreen.this.selfArrow.k();
                MultiGameScreen.this.selfArrow.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
                MultiGameScreen.this.opponentArrow.b(com.badlogic.gdx.f.a.a.a_2.b(0.0F));
            }
        });
    }

    public int getGameState() {
        return state;
    }

    // The shooter waits to reset while the game recovers its connection (state 6)
    public boolean isBusy() {
        return state == 6;
    }

    // A new shot starts with no bulb touched
    public void resetShot() {
        lastTouchedBulb = -1;
    }

    // Turns the spinner towards the highest-valued bulb that is still intact
    private void alignSpinner() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                MultiGameScreen.this.lastStepTime = 0L;
                BulbTarget[] rank40 = new BulbTarget[2];
                BulbTarget[] rank30 = new BulbTarget[2];
                BulbTarget[] rank20 = new BulbTarget[2];
                BulbTarget[] rankOther = new BulbTarget[2];
                for (BulbTarget target : MultiGameScreen.this.bulbTargets) {
                    if (target.bulb.getCharge() != 3) {
                        int points = target.points;
                        if (points == 40) {
                            if (rank40[0] == null) {
                                rank40[0] = target;
                                continue;
                            }
                            rank40[1] = target;
                            continue;
                        }
                        if (points == 30) {
                            if (rank30[0] == null) {
                                rank30[0] = target;
                                continue;
                            }
                            rank30[1] = target;
                            continue;
                        }
                        if (points == 20) {
                            if (rank20[0] == null) {
                                rank20[0] = target;
                                continue;
                            }
                            rank20[1] = target;
                            continue;
                        }
                        if (rankOther[0] == null) {
                            rankOther[0] = target;
                            continue;
                        }
                        rankOther[1] = target;
                    }
                }
                if (rank40[0] != null) {
                    float angle = 6.2831855F - rank40[0].angle * 0.017453292F;
                    MultiGameScreen.this.spinner.setTargetAngle(angle);
                } else if (rank30[0] != null) {
                    float angle = 6.2831855F - rank30[0].angle * 0.017453292F;
                    MultiGameScreen.this.spinner.setTargetAngle(angle);
                } else if (rank20[0] != null) {
                    float angle = 6.2831855F - rank20[0].angle * 0.017453292F;
                    MultiGameScreen.this.spinner.setTargetAngle(angle);
                } else if (rankOther[0] != null) {
                    float angle = 6.2831855F - rankOther[0].angle * 0.017453292F;
                    MultiGameScreen.this.spinner.setTargetAngle(angle);
                }
            }
        });
    }

    // 991 records the match start time, any other marker the end time and reports the result
    public void requestServerTime(int marker) {
        // onStart stores a reading; onEnd zeroes the readings instead. For any marker but 991 the
        // result is reported either way, so a failed end reading still sends the result, with zero
        // times.
        game.platform.fetchServerTime(new ProgressCallback() {
            @Override
            public void onStart(long serverTime) {
                if (marker == 991) {
                    MultiGameScreen.this.clientStartTime = am.b();
                    MultiGameScreen.this.serverStartTime = serverTime;
                } else {
                    MultiGameScreen.this.clientEndTime = am.b();
                    MultiGameScreen.this.serverEndTime = serverTime;
                    // A missing start reading zeroes all four, so reportResult sends 0 for both
                    // durations instead of a difference against 0.
                    if (MultiGameScreen.this.clientStartTime == 0L || MultiGameScreen.this.serverStartTime == 0L) {
                        MultiGameScreen.this.clientEndTime = 0L;
                        MultiGameScreen.this.serverEndTime = 0L;
                        MultiGameScreen.this.clientStartTime = 0L;
                        MultiGameScreen.this.serverStartTime = 0L;
                    }
                    MultiGameScreen.this.reportResult(MultiGameScreen.this.winnerId);
                }
            }

            @Override
            public void onEnd(long serverTime) {
                if (marker == 991) {
                    MultiGameScreen.this.clientStartTime = 0L;
                    MultiGameScreen.this.serverStartTime = 0L;
                } else {
                    MultiGameScreen.this.clientEndTime = 0L;
                    MultiGameScreen.this.serverEndTime = 0L;
                    MultiGameScreen.this.clientStartTime = 0L;
                    MultiGameScreen.this.serverStartTime = 0L;
                    MultiGameScreen.this.reportResult(MultiGameScreen.this.winnerId);
                }
            }
        });
    }

    /**
     * Orbit angle in degrees and score of one bulb, filled by createWorld and applyBulbScores.
     */
    private class BulbTarget {
        private float angle;
        private int points;
        private LaunchedMarble bulb;
    }

    /**
     * The one-argument callback calls hitBulb when one side's user data is a Bulb and the other's
     * equals "marble"; the other three callbacks do nothing.
     */
    private class BulbContactListener implements com.badlogic.gdx.physics.box2d.e {
        @Override
        public void a(Contact contact) {
            Object userDataA = contact.a().b().d();
            Object userDataB = contact.b().b().d();
            if (userDataA instanceof Bulb && userDataB.equals("marble")) {
                Bulb bulb = (Bulb) userDataA;
                MultiGameScreen.this.hitBulb(bulb);
            } else if (userDataB instanceof Bulb && "marble".equals(userDataA)) {
                MultiGameScreen.this.hitBulb((Bulb) userDataB);
            }
        }

        @Override
        public void b(Contact contact) {}

        @Override
        public void a(Contact contact, k manifold) {}

        @Override
        public void a(Contact contact, com.badlogic.gdx.physics.box2d.d impulse) {}
    }
}
