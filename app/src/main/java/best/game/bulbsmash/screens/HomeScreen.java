/*
 * Builds the home screen's stage and keeps it in step with shared game state. The constructor
 * loads the logo and fonts, then buildStage layers the background, the header table from
 * buildMainTable and the connection status row, and wires listeners that open dialogs, screens or
 * server requests. Each a(float) call clears with glClear, runs the stage, recomputes both league
 * countdowns and polls static GameState flags, clearing each flag before acting on it. o() runs a
 * long sequence of checks and routes a queued referral code, D() reacts to install and win flags,
 * and rebuildStage replaces the whole stage after a successful purchase or transaction so every
 * label rereads its values.
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.Booster;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.model.LevelData;
import best.game.bulbsmash.model.PlayerProfile;
import best.game.bulbsmash.model.RewardInfo;
import best.game.bulbsmash.league.LeagueScreen;
import best.game.bulbsmash.league.MultiplayerGame;
import best.game.bulbsmash.ui.GameScreen;
import best.game.bulbsmash.dialog.ActionDialog;
import best.game.bulbsmash.dialog.BoosterDialog;
import best.game.bulbsmash.dialog.BoosterPopup;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.ExitDialog;
import best.game.bulbsmash.dialog.FreeCoinsPopup2;
import best.game.bulbsmash.dialog.FreeCoinsPopup3;
import best.game.bulbsmash.dialog.InviteDialog;
import best.game.bulbsmash.dialog.MessagePopup;
import best.game.bulbsmash.dialog.NetworkErrorDialog;
import best.game.bulbsmash.dialog.PaymentDialog;
import best.game.bulbsmash.dialog.PaymentDialog2;
import best.game.bulbsmash.dialog.PromoDialog;
import best.game.bulbsmash.dialog.RateUsDialog;
import best.game.bulbsmash.dialog.RedeemDialog;
import best.game.bulbsmash.dialog.RedeemDialog2;
import best.game.bulbsmash.dialog.ResultDialog;
import best.game.bulbsmash.dialog.ResultPopup;
import best.game.bulbsmash.dialog.SettingsDialog;
import best.game.bulbsmash.dialog.ShopDialog2;
import best.game.bulbsmash.effects.BoosterEffect;
import best.game.bulbsmash.font.FontBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.am;
import com.badlogic.gdx.utils.an;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeScreen implements GameScreen, k {

    public static int sessionCount = 0;
    /**
     * Snapshot of isConnected taken when buildConnectionStatus last ran; the status task queued in
     * o() calls isConnected directly and does not read this field.
     */
    private boolean connected;
    private com.badlogic.gdx.f.a.b.g connectionLabel;
    private n connectedIcon;
    private n offlineIcon;
    /**
     * Holds the BoosterEffect from the latest buildSuperLevelPanel call that found a session. A
     * rebuild without a session leaves the previous effect here. rebuildStage and g() call stop()
     * on whatever it holds.
     */
    private BoosterEffect boosterTimer;
    /**
     * Passed to every ShopDialog2 this screen opens; closing it after a successful callback
     * rebuilds the stage.
     */
    private ResultDialog loadingDialog;
    /**
     * Latest ShopDialog2 opened. It stays null until a product list with entries arrives, and the
     * payment-result branches of a(float) hide it before showing their message.
     */
    private ShopDialog2 shopDialog;
    public com.badlogic.gdx.f.a.b.g balanceLabel;
    /**
     * Assigned only when o() finds GameState.paused; D() uses it to mark the downloaded app as
     * installed and skips that whole check while it is null.
     */
    public ActionDialog rewardDialog;
    /**
     * Assigned by setProfile, which ignores null.
     */
    public PlayerProfile profile;
    private m rootTable;
    private m headerTable;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    /**
     * Coin count read in buildStage and used only as the coin label's first text; every later
     * refresh reads game.settings.getCoins() again.
     */
    private int coins;
    private l rootGroup;
    private FreeCoinsPopup2 infoDialog;
    private ResultPopup friendsPopup;
    private SettingsDialog menuDialog;
    private InviteDialog inviteDialog;
    private com.badlogic.gdx.f.a.b.g coinCounterLabel;
    /**
     * Recreated by every buildStage call, so a rebuild works with a new GamePrefs. The constructor
     * hands the first one to game.setPlayerData, which is only possible after buildStage has
     * created it.
     */
    private GamePrefs playerData;
    private InviteDialog superLevelDialog;
    private FreeCoinsPopup3 coinAnimator;
    private com.badlogic.gdx.graphics.g2d.c profileNameFont;
    private com.badlogic.gdx.graphics.g2d.c profileRankFont;
    private com.badlogic.gdx.graphics.g2d.c balanceFont;
    private com.badlogic.gdx.graphics.g2d.c walletFont;
    private com.badlogic.gdx.f.a.b.g dailyTimerLabel;
    private com.badlogic.gdx.f.a.b.g weeklyTimerLabel;
    private int pendingCount = 0;
    private boolean loaded = false;
    private GameAssets settings;
    private float uiScale;
    private BulbSmashGame game;
    private com.badlogic.gdx.graphics.m logoTexture;
    private com.badlogic.gdx.f.a.h stage;
    /**
     * Time left on the weekly and daily league timers. Both are seeded from game.timeLimit and
     * game.timeLeft in the constructor, then recomputed on every a(float) call.
     */
    private long dailyRemainingMs;
    private long weeklyRemainingMs;
    private ExitDialog backDialog;
    /**
     * These resources are created inside the build methods. Those methods call d() on the previous
     * texture before replacing it, so repeated rebuilds keep one of each, and g() calls d() on the
     * last ones.
     */
    private com.badlogic.gdx.graphics.m overlayTexture;
    private com.badlogic.gdx.graphics.m connectedTexture;
    private com.badlogic.gdx.graphics.m offlineTexture;
    private com.badlogic.gdx.graphics.g2d.c statusFont;

    /**
     * The order matters. logoTexture must exist before buildStage, because buildMainTable's promo
     * branch reads its f() and e(). The fonts are fetched before any label is built. playerData
     * only exists once buildStage has run, so setPlayerData follows it.
     */
    public HomeScreen(BulbSmashGame game) {
        an.a().c();
        this.settings = GameAssets.getInstance();
        this.uiScale = settings.baseScale;
        this.game = game;
        this.logoTexture = new com.badlogic.gdx.graphics.m(Gdx.files.b("textures/icon_logo.png"));
        this.logoTexture.a(com.badlogic.gdx.graphics.m.a_2.Linear, com.badlogic.gdx.graphics.m.a_2.Linear);
        loadProfileFonts();
        stage = buildStage();
        this.game.setPlayerData(playerData);
        // The countdowns start from the raw limits; the first a(float) call replaces them with
        // values that subtract elapsed time.
        dailyRemainingMs = game.timeLeft;
        weeklyRemainingMs = game.timeLimit;
        backDialog = new ExitDialog(game);
    }

    /**
     * Registers the two named fonts that loadProfileFonts looks up, so it has to run before any
     * HomeScreen is constructed. profileName serves three of the four font fields.
     */
    public static void createLabelStyles() {

        new FontBuilder(0, "profileRank")
                .setColor("ffffff")
                .setSize(8)
                .setBorderWidth(0.8f)
                .setBorderColor("606060")
                .save();

        new FontBuilder(0, "profileName")
                .setColor("f9f9f9")
                .setSize(14)
                .setBorderWidth(1.5f)
                .setBorderColor("6b6b6b")
                .save();

    }

    public void loadProfileFonts() {
        profileNameFont = FontBuilder.getFont("profileName");
        profileRankFont = FontBuilder.getFont("profileRank");
        balanceFont = FontBuilder.getFont("profileName");
        walletFont = FontBuilder.getFont("profileName");
    }

    /**
     * Callback target for the profile fetch started from the profile cell. A null profile leaves
     * both the field and friendsPopup unchanged; otherwise the popup is refilled with the result.
     */
    public void setProfile(PlayerProfile profile) {
        if (profile != null) {
            this.profile = profile;
            friendsPopup.showResult(profile);
        }
    }

    /**
     * Creates the viewport and stage and hands Gdx.input a j built from the stage and this screen.
     * It then reads a fresh GamePrefs and the coin count and builds the three layers in order. It
     * is called from the constructor and again from rebuildStage, and every call recreates all
     * dialog and label fields.
     */
    private com.badlogic.gdx.f.a.h buildStage() {
        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(ScreenScale.screenHeight,
                ScreenScale.screenWidth);
        viewport.a(0, 0, Gdx.graphics.a(), Gdx.graphics.b());
        com.badlogic.gdx.f.a.h stage = new com.badlogic.gdx.f.a.h(viewport);
        stage.f();
        com.badlogic.gdx.j inputProcessor = new com.badlogic.gdx.j(stage, this);
        Gdx.input.a(inputProcessor);
        // playerData has to be set before buildMainTable runs, because that method reads the
        // balances, invite requirements and Fb login from it.
        playerData = new GamePrefs();
        coins = game.settings.getCoins();

        atlas = settings.assetsPack;
        rootTable = settings.createScreenBackground();

        headerTable = buildMainTable();

        m connectionStatus = buildConnectionStatus();
        rootGroup = new l();

        stage.b(rootGroup);
        rootGroup.f(true);
        // The layers are added in this order: background, header table, then the connection status
        // row.
        rootGroup.e(rootTable);
        rootGroup.e(headerTable);
        rootGroup.e(connectionStatus);
        // Created last because it takes coinCounterLabel, which only exists once buildMainTable
        // has run.
        coinAnimator = new FreeCoinsPopup3(game, coinCounterLabel);
        return stage;
    }

    /**
     * The replacement stage is built before the old one gets d(). boosterTimer is captured first
     * because buildSuperLevelPanel overwrites it whenever a session exists. That way stop() reaches
     * the effect from the old stage, not the new one.
     */
    public void rebuildStage() {
        com.badlogic.gdx.f.a.h oldStage = this.stage;
        BoosterEffect effect = boosterTimer;
        // buildStage reassigns every label and dialog field, so after this line all of them belong
        // to the new stage. Only the two locals still point at the old stage and the old effect.
        this.stage = buildStage();
        if (oldStage != null) {
            oldStage.d();
        }
        if (effect != null) {
            effect.stop();
        }
    }

    /**
     * Builds the header row (settings, optional wallet, coins), the two mode buttons, the super
     * level panel, the league box, and the bottom row with invite, shop and profile. It also
     * assigns the dialog and label fields that later methods use. Every size derives from
     * ScreenScale or settings.baseScale.
     */
    private m buildMainTable() {
        final float padding = 5.0f * settings.baseScale;
        final m root = new m();
        m row = new m();
        o settingsRegion = atlas.a("button_settings");
        // The icon's height follows the screen width, and its width keeps the region's r() to s()
        // ratio. On a 1000-wide screen, settingsSize is 64, and a region with r 120 and s 100
        // gives a width of 76.8.
        final float settingsSize = ScreenScale.screenWidth * 0.064f;
        final float settingsWidth = settingsRegion.r() * settingsSize / settingsRegion.s();
        n settingsDrawable = new n(settingsRegion);
        settingsDrawable.e(settingsWidth);
        settingsDrawable.f(settingsSize);

        final com.badlogic.gdx.f.a.b.f settingsButton = new com.badlogic.gdx.f.a.b.f(settingsDrawable);
        row.e(settingsButton).a(settingsWidth).b(settingsSize);
        menuDialog = new SettingsDialog(game);
        settingsButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                settingsButton.b(GameHelpers.createBounceUpAction());
                // The settings dialog is created once per build and reused on every tap.
                menuDialog.show(stage);
            }
        });

        o roundedRegion = atlas.a("rounded_rectangle_transparent");
        float roundedHeight = roundedRegion.r() * settingsSize / roundedRegion.s();
        n roundedImage = new n(roundedRegion);
        roundedImage.f(settingsSize);
        roundedImage.e(10.0f);

        // Wallet balance box, shown only for cash-out builds
        if (GameState.isRated || GameState.isUpdated) {
            o amountRegion = atlas.a("amount_box");
            n amountImage = new n(amountRegion);
            float amountHeight = amountRegion.r() * settingsSize / amountRegion.s();
            amountImage.f(settingsSize);
            amountImage.e(amountHeight * 0.8f);
            amountImage.a(4.0f * settings.baseScale);
            amountImage.b(4.0f * settings.baseScale);
            final m walletBox = new m();
            walletBox.a(amountImage);
            o walletRegion = new o(atlas.a("wallet_paytm"));
            float walletSize = settingsSize * 0.55f;
            float walletWidth = walletRegion.r() * walletSize / walletRegion.s();
            walletBox.e(new com.badlogic.gdx.f.a.b.e(walletRegion)).a(walletWidth).b(walletSize).h(0.3f * walletWidth);
            com.badlogic.gdx.f.a.b.g.a_2 walletStyle = new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.buttonFont,
                    settings.cyanColor);
            balanceLabel = new com.badlogic.gdx.f.a.b.g("12.0", walletStyle);
            // isUpdated wins when both flags are set, so the label then shows getPayPalBalance.
            // The "12.0" text never stays, because one of the two calls always follows it.
            if (GameState.isUpdated) {
                balanceLabel.a("" + playerData.getPayPalBalance());
            } else {
                balanceLabel.a("" + playerData.getPayTmBalance());
            }
            walletBox.e(balanceLabel).f();
            row.e(walletBox).f();
            walletBox.a(com.badlogic.gdx.f.a.i.enabled);
            // Each tap on the wallet box opens a new RedeemDialog2.
            walletBox.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);
                    walletBox.b(GameHelpers.createBounceUpAction());
                    new RedeemDialog2(game).show(stage);
                }
            });
        }
        final m coinBox = new m();
        coinBox.a(roundedImage);
        o coinRegion = atlas.a("coin_two");
        float coinSize = ScreenScale.screenWidth * 0.03f;
        float coinWidth = coinRegion.r() * coinSize / coinRegion.s();
        coinBox.e(new com.badlogic.gdx.f.a.b.e(atlas.a("coin_two"))).b(coinSize).a(coinWidth).h(coinWidth * 0.4f);

        com.badlogic.gdx.f.a.b.g.a_2 coinStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        coinStyle.a = DialogFactory.buttonFont;
        coinStyle.b = settings.goldColor;

        // The label starts from coins as read in buildStage. Later it is updated from a(float)
        // when coinsChanged is set, from the invite dialog's dismissal, and from the hourly bonus
        // button.
        coinCounterLabel = new com.badlogic.gdx.f.a.b.g("" + coins, coinStyle);
        coinBox.e(coinCounterLabel).f();
        if (GameState.isRated)
            row.e(coinBox);
        else
            row.e(coinBox).f().a(16);
        coinBox.a(com.badlogic.gdx.f.a.i.enabled);
        coinBox.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                coinBox.b(com.badlogic.gdx.f.a.a.a_2.a(GameHelpers.createBounceUpAction()));
                // inviteDialog is assigned further down in this method, but a listener only runs
                // after the build has finished, so the field is already set when this line
                // executes.
                inviteDialog.startInvite(stage, GameState.levelZero);
            }
        });

        root.e(row).a(padding, padding, 0.0f, padding).f().b();
        root.Q();

        // Both mode buttons are sized from half the screen height: at screenHeight 720 each gets
        // 360, and their inner layers scale down from that.
        float buttonSize = ScreenScale.screenHeight * 0.5f;

        m buttonRow = new m();
        final m bulbsmashButton = bulbsmashButtonBuilder(buttonSize);
        final m multiplayerButton = multiplayerButtonBuilder(buttonSize);
        buttonRow.e(bulbsmashButton);
        buttonRow.e(multiplayerButton);
        bulbsmashButton.a(com.badlogic.gdx.f.a.i.enabled);
        multiplayerButton.a(com.badlogic.gdx.f.a.i.enabled);
        bulbsmashButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                bulbsmashButton.b(GameHelpers.createBounceUpAction());
                // A saved level without a season leads to level selection; otherwise the game goes
                // straight to that level. getSavedLevelData must return non-null, because its
                // result is used without a check.
                LevelData level = game.settings.getSavedLevelData();
                if (level.getGameSeason() == null) {
                    game.setScreen(new LevelSelectScreen(game));
                } else {
                    game.setScreen(new LevelScreen(game, level));
                }
            }
        });

        multiplayerButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                multiplayerButton.b(GameHelpers.createBounceUpAction());
                // When offline, the network error dialog is shown. When online with a stored
                // session id other than -1, a match is resumed: a new RewardInfo goes into
                // GameState, a waiting dialog is added to this stage, and a MultiplayerGame built
                // with 1 gets that dialog through onRoundEnd before restart(). An id of -1 opens
                // the league screen instead.
                if (game.settings.isConnected()) {
                    if (playerData.getSessionId() != -1) {
                        GameState.rewardInfo = new RewardInfo();
                        ResultDialog waitDialog = new ResultDialog("Waiting...") {
                            @Override
                            public void onResult(DownloadNotice response) {

                            }
                        };
                        waitDialog.addContent(HomeScreen.this.getStage());
                        MultiplayerGame multiplayerGame = new MultiplayerGame(game, 1);
                        multiplayerGame.getClient().onRoundEnd(waitDialog, true);
                        multiplayerGame.getClient().restart();
                    } else
                        game.setScreen(new LeagueScreen(game));
                } else {
                    new NetworkErrorDialog().show(stage);
                }
            }
        });
        root.e(buttonRow).g();
        root.Q();

        // buildSuperLevelPanel may replace boosterTimer, which is why rebuildStage reads that
        // field before it calls buildStage.
        root.e(buildSuperLevelPanel()).g().i();

        // The 1x1 RGBA8888 pixmap is given the values 0, 0, 0, 0.3 and turned into the overlay
        // texture, after which the pixmap gets d(). On a rebuild, the previous overlay texture
        // gets d() first.
        com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(1, 1,
                com.badlogic.gdx.graphics.k.b.RGBA8888);
        pixmap.a(0.0f, 0.0f, 0.0f, 0.3f);
        pixmap.a(0, 0, 1, 1);
        if (overlayTexture != null) {
            overlayTexture.d();
        }
        overlayTexture = new com.badlogic.gdx.graphics.m(pixmap);
        n overlayImage = new n(new o(overlayTexture));
        pixmap.d();

        m leagueBox = new m();
        leagueBox.a(overlayImage);
        o leagueRegion = atlas.a("league");
        // Layout sizes chain from the league title. With screenHeight 720 and a title region whose
        // s() is a quarter of r(), leagueHeight is 72, cellSize 108, weeklySize 54, spacing 32.4,
        // rowOffset 140.4 and arrowSize 54.
        float leagueSize = ScreenScale.screenHeight * 0.4f;
        float leagueHeight = leagueRegion.s() * leagueSize / leagueRegion.r();
        leagueBox.e(new com.badlogic.gdx.f.a.b.e(leagueRegion))
                .a(leagueSize).g(0.5f * leagueHeight).i(0.2f * leagueHeight).b(leagueHeight).b(3).i();

        // Weekly league entry
        final m weeklyLeague = new m();
        float cellSize = leagueHeight * 1.5f;
        weeklyLeague.e(new com.badlogic.gdx.f.a.b.e(atlas.a("all_league"))).a(cellSize).b(cellSize);

        o weeklyRegion = atlas.a("weekly");
        float weeklySize = cellSize * 0.5f;
        float weeklyWidth = weeklyRegion.r() * weeklySize / weeklyRegion.s();
        float spacing = cellSize * 0.3f;
        weeklyLeague.e(new com.badlogic.gdx.f.a.b.e(weeklyRegion)).a(weeklyWidth)
                .b(weeklySize).f().a(8).h(spacing);

        float rowOffset = spacing + cellSize;
        o downGreen = atlas.a("down_gree");
        o downRed = atlas.a("down_red");

        // The weekly arrow is green only while isRefreshing is set. The daily arrow below is green
        // only while isOnline is set. Both are red otherwise.
        o arrowRegion = GameState.isRefreshing ? downGreen : downRed;
        float arrowSize = 0.5f * cellSize;
        float arrowHeight = arrowRegion.s() * arrowSize / arrowRegion.r();
        weeklyLeague.e(new com.badlogic.gdx.f.a.b.e(arrowRegion)).a(arrowSize).b(arrowHeight);
        weeklyLeague.Q();
        m weeklyTimerRow = new m();
        o timerRegion = atlas.a("timer_icon");
        weeklyTimerRow.e(new com.badlogic.gdx.f.a.b.e(timerRegion)).a(arrowSize).b(arrowSize);
        com.badlogic.gdx.f.a.b.g.a_2 timerStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        timerStyle.a = DialogFactory.friendNameFont;
        // The placeholder text shows only until the first a(float) call, which rewrites this label
        // through setTimerText on every call.
        weeklyTimerLabel = new com.badlogic.gdx.f.a.b.g("4D 21H 23M", timerStyle);
        weeklyTimerRow.e(weeklyTimerLabel).h(0.5f * arrowSize);
        weeklyTimerRow.Q();
        com.badlogic.gdx.f.a.b.g.a_2 rankStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        rankStyle.a = DialogFactory.buttonFont;
        rankStyle.b = settings.goldColor;
        // Ranks are read from the GameState objects at build time only. A label keeps "Rank --"
        // while its object is null and changes only when the stage is rebuilt.
        com.badlogic.gdx.f.a.b.g weeklyRank = new com.badlogic.gdx.f.a.b.g("Rank --", rankStyle);
        if (GameState.profile != null) {
            weeklyRank.a("Rank " + GameState.profile.getRank());
        }
        weeklyTimerRow.e(weeklyRank).b(2).a(8);
        weeklyLeague.e(weeklyTimerRow).b(3).a(8).h(rowOffset).g(0.5f * spacing);

        leagueBox.e(weeklyLeague).f().b().f(0.5f * spacing);

        o dividerRegion = atlas.a("vertical_divider");
        leagueBox.e(new com.badlogic.gdx.f.a.b.e(dividerRegion)).a(0.1f * arrowSize).c();

        // Daily league entry
        final m dailyLeague = new m();
        dailyLeague.e(new com.badlogic.gdx.f.a.b.e(atlas.a("daily_league"))).a(cellSize).b(cellSize);
        o dailyRegion = atlas.a("daily");
        float dailyWidth = dailyRegion.r() * weeklySize / dailyRegion.s();
        dailyLeague.e(new com.badlogic.gdx.f.a.b.e(dailyRegion)).a(dailyWidth).b(weeklySize).f().a(8).h(spacing);

        o dailyArrowRegion = !GameState.isOnline ? downRed : downGreen;
        dailyLeague.e(new com.badlogic.gdx.f.a.b.e(dailyArrowRegion)).a(arrowSize).b(arrowHeight);
        dailyLeague.Q();
        m dailyTimerRow = new m();
        dailyTimerRow.e(new com.badlogic.gdx.f.a.b.e(timerRegion)).a(arrowSize).b(arrowSize);
        dailyTimerLabel = new com.badlogic.gdx.f.a.b.g("4D 21H 23M", timerStyle);
        dailyTimerRow.e(dailyTimerLabel).h(0.5f * arrowSize);
        dailyTimerRow.Q();
        com.badlogic.gdx.f.a.b.g dailyRank = new com.badlogic.gdx.f.a.b.g("Rank --", rankStyle);
        if (GameState.currentGame != null) {
            dailyRank.a("Rank " + GameState.currentGame.getRank());
        }
        dailyTimerRow.e(dailyRank).b(2).a(8);
        dailyLeague.e(dailyTimerRow).b(3).a(8).h(rowOffset).g(0.5f * spacing);

        leagueBox.e(dailyLeague).f().b().f(0.5f * spacing);

        // With isLevelCompleted, the league box is wrapped in a group together with a promo button
        // made from logoTexture. The button is 0.16 of screen height (115.2 at 720), with a height
        // that keeps the texture's f() to e() ratio. Otherwise the league box is added alone with
        // the same width.
        if (GameState.isLevelCompleted) {
            l promoGroup = new l();
            m promoCell = new m();
            m promoInner = new m();

            float promoSize = ScreenScale.screenHeight * 0.16f;
            float promoHeight = logoTexture.f() * promoSize / logoTexture.e();

            n promoDrawable = new n(new o(logoTexture));
            final com.badlogic.gdx.f.a.b.f promoButton = new com.badlogic.gdx.f.a.b.f(promoDrawable);
            promoButton.b(true);
            promoButton.e(promoSize / 2.0f, promoHeight / 2.0f);
            promoButton.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                    com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.7f, 0.7f, 0.2f,
                            com.badlogic.gdx.math.f.F),
                            com.badlogic.gdx.f.a.a.a_2.c(1.0f, 1.0f, 0.72f, com.badlogic.gdx.math.f.G))));

            promoInner.U().X();
            promoInner.e(promoButton).a(promoSize).b(promoHeight).j(promoSize * 0.3f);

            // Each tap opens a new PromoDialog.
            promoButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    promoButton.b(GameHelpers.createBounceUpAction());
                    new PromoDialog(game).display(stage);
                }
            });

            promoCell.e(leagueBox).g(0.4f * promoHeight).e().a();
            promoGroup.e(promoCell);
            promoGroup.e(promoInner);

            root.e(promoGroup).e().a(ScreenScale.screenHeight * 0.95f).b();
        } else {
            root.e(leagueBox).e().a(ScreenScale.screenHeight * 0.95f).b();
        }

        weeklyLeague.a(com.badlogic.gdx.f.a.i.enabled);
        weeklyLeague.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                weeklyLeague.b(GameHelpers.createBounceUpAction());
                // Both league entries open their league through game.settings when connected; when
                // offline they call game.attachScreenActor() instead.
                if (game.settings.isConnected()) {
                    game.settings.openLeague(GameState.leagueAll);
                } else {
                    game.attachScreenActor();
                }
            }
        });
        dailyLeague.a(com.badlogic.gdx.f.a.i.enabled);
        dailyLeague.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                dailyLeague.b(GameHelpers.createBounceUpAction());
                if (game.settings.isConnected()) {
                    game.settings.openLeague(GameState.leagueDaily);
                } else {
                    game.attachScreenActor();
                }
            }
        });

        root.Q();

        m inviteRow = new m();

        o inviteRegion = atlas.a("invite_button");
        float inviteSize = ScreenScale.screenHeight * 0.2f;
        // The invite, shop and profile heights all derive from inviteSize, which is 0.2 of screen
        // height (144 at 720), and each keeps its own region's ratio.
        float inviteHeight = inviteRegion.s() * inviteSize / inviteRegion.r();
        n inviteDrawable = new n(inviteRegion);
        inviteDrawable.f(inviteHeight);
        inviteDrawable.e(inviteSize);
        final com.badlogic.gdx.f.a.b.f inviteButton = new com.badlogic.gdx.f.a.b.f(inviteDrawable);
        inviteRow.e(inviteButton).a(inviteSize).b(inviteHeight);

        // On dismiss, isTimerRunning is consumed (reset to false) and the coin label is refreshed
        // on a posted Runnable. Every dismissal without a reward shows the minimum-invite message
        // instead.
        inviteDialog = new InviteDialog(game, GameState.levelZero, playerData.getFbInviteRequiredForCoins(), false) {
            @Override
            public void onDismiss() {
                super.onDismiss();
                hide();
                if (GameState.isTimerRunning) {
                    GameState.isTimerRunning = false;
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            coinCounterLabel.a("" + HomeScreen.this.game.settings.getCoins());
                        }
                    });
                } else {
                    new MessagePopup("You have to invite minimum " + playerData.getFbInviteRequiredForCoins()
                            + " friends to play earn coins.").show(getStage());
                }
            }
        };
        inviteButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                inviteButton.b(com.badlogic.gdx.f.a.a.a_2.a(GameHelpers.createBounceDownAction()));
                // The invite button switches to InviteScreen; the inviteDialog above is opened
                // from the coin box.
                game.setScreen(new InviteScreen(game));
            }
        });

        o shopRegion = atlas.a("shop");
        float shopHeight = shopRegion.s() * inviteSize / shopRegion.r();
        n shopDrawable = new n(shopRegion);
        shopDrawable.f(shopHeight);
        shopDrawable.e(inviteSize);
        final com.badlogic.gdx.f.a.b.f shopButton = new com.badlogic.gdx.f.a.b.f(shopDrawable);
        inviteRow.e(shopButton).a(inviteSize).b(shopHeight).f();
        infoDialog = new FreeCoinsPopup2("", DialogFactory.createLabelStyle());
        // Button 0 records am.b() as the hourly bonus end, passes getHourlyBonusTimer scaled by
        // 1000 to startTimer with 1 (3600 becomes 3600000), then refreshes the coin label. Button
        // 1 calls claimBonus. Both vibrate.
        infoDialog.setButtonListener(0, new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                playerData.setHourlyBonusEndTimer(am.b());
                game.settings.startTimer(1, playerData.getHourlyBonusTimer() * 1000, true);
                coinCounterLabel.a("" + game.settings.getCoins());
                GameHelpers.vibrateShort();
            }
        });

        infoDialog.setButtonListener(1, new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                game.settings.claimBonus();
                GameHelpers.vibrateShort();
            }
        });
        // onClose rebuilds the stage only when getCallback() is non-null and reports success, so a
        // cancelled or failed purchase leaves the stage as it is. onResult shows the server
        // message, a generic error for a null response, or the cancel text once dismissed.
        loadingDialog = new ResultDialog("Please Wait...") {

            @Override
            public void onClose() {
                super.onClose();
                if (getCallback() != null && getCallback().isSuccess()) {
                    rebuildStage();
                }
            }

            @Override
            public void onResult(DownloadNotice response) {
                if (!isDismissed()) {
                    if (response != null)
                        showConfirm(response.getMessage(), "OK");
                    else
                        showConfirm("Error Occured!", "OK");
                } else {
                    showConfirm("Process Cancelled!", "OK");
                }
            }
        };
        shopButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                shopButton.b(GameHelpers.createBounceDownAction());
                // The fetch starts inside addContent, so the request goes out only after the
                // dialog is on the stage. A connected run clears the pending SKU and asks for
                // "ALL" with 0.
                new ResultDialog("Getting Products...") {
                    @Override
                    public void onResult(DownloadNotice response) {
                        if (!isDismissed()) {
                            if (response != null) {
                                // The shop opens only when getProducts() is non-null and its b is
                                // above 0. A null response while the dialog is still up shows
                                // nothing, and a dismissed dialog reports cancellation.
                                if (response.getProducts() != null && response.getProducts().b > 0) {
                                    onClose();
                                    shopDialog = new ShopDialog2(HomeScreen.this.game, loadingDialog,
                                            response.getProducts(), "SHOP");
                                    shopDialog.display(HomeScreen.this.stage);
                                } else {
                                    showConfirm("No Products Available!", "OK");
                                }
                            }
                        } else {
                            showConfirm("Process Cancelled!", "OK");
                        }
                    }

                    @Override
                    public void addContent(com.badlogic.gdx.f.a.h stage) {
                        super.addContent(stage);
                        if (HomeScreen.this.game.settings.isConnected()) {
                            HomeScreen.this.game.settings.setPendingSku((String) null);
                            new ServerApi(HomeScreen.this.game).fetchProducts("ALL", this, 0);
                        } else {
                            showConfirm("Internet Connection not available", "OK");
                        }
                    }
                }.addContent(stage);
            }
        });

        final m profileCell = new m();
        profileCell.d(padding).m(padding);

        o profileRegion = atlas.a("profile_box");
        float profileWidth = profileRegion.r() * shopHeight / profileRegion.s();
        n profileDrawable = new n(profileRegion);
        profileDrawable.f(shopHeight);
        profileDrawable.e(0.8f * profileWidth);
        profileDrawable.a(6.0f * settings.baseScale);
        profileDrawable.b(4.0f * settings.baseScale);
        profileCell.a(profileDrawable);
        com.badlogic.gdx.f.a.b.e avatarImage = new com.badlogic.gdx.f.a.b.e(atlas.a("icon_user"));
        profileCell.e(avatarImage).a(0.6f * shopHeight).b(shopHeight * 0.6f);

        // When logged in, the avatar image is replaced by a download keyed on getFbUserId;
        // otherwise the atlas icon stays.
        if (playerData.getFbLogin()) {
            ImageDownloader.downloadImage("https://graph.facebook.com/" + playerData.getFbUserId()
                    + "/picture?type=normal", avatarImage);
        }
        // Only the first word of the name is shown
        String displayName = playerData.getFbFirstName();
        // A non-empty name containing a space keeps only the part before the first space. A player
        // who is not logged in gets "Guest" plus the user id instead, for example "Guest42" for id
        // 42.
        if (displayName != null && !displayName.matches("")) {
            if (displayName.contains(" ")) {
                String[] nameParts = displayName.split(" ");
                if (nameParts.length > 0) {
                    displayName = nameParts[0];
                }
            }
        }
        if (!playerData.getFbLogin()) {
            displayName = "Guest" + playerData.getUserId();
        }

        com.badlogic.gdx.f.a.b.g.a_2 nameStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        nameStyle.a = DialogFactory.buttonFont;
        com.badlogic.gdx.f.a.b.g nameLabel = new com.badlogic.gdx.f.a.b.g(displayName, nameStyle);
        profileCell.e(nameLabel).f();
        // A name longer than six characters passes 6 / length to b(); 9 characters give 0.667.
        // Names of six or fewer characters skip the call.
        if (displayName != null && displayName.length() > 6) {
            nameLabel.b(6.0f / (float) displayName.length());
        }
        inviteRow.e(profileCell);
        profileCell.a(com.badlogic.gdx.f.a.i.enabled);
        friendsPopup = new ResultPopup(game);
        profileCell.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                profileCell.b(com.badlogic.gdx.f.a.a.a_2.a(GameHelpers.createBounceDownAction()));
                // A connected tap starts a profile fetch that calls setProfile on this screen, and
                // shows friendsPopup right away; setProfile then fills the popup. An offline tap
                // calls game.attachScreenActor().
                if (game.settings.isConnected()) {
                    new ServerApi(game).fetchProfile(HomeScreen.this, false);
                    friendsPopup.display(stage);
                } else {
                    game.attachScreenActor();
                }
            }
        });

        root.e(inviteRow).f().b().a(0.0f, padding, padding, padding);
        return root;
    }

    /**
     * Posts the update through Gdx.app.a and uses the same balance choice as the build.
     * balanceLabel exists only when the wallet box was built (isRated or isUpdated), so this
     * should only be called in that case.
     */
    public void refreshCoinLabel() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                if (GameState.isUpdated)
                    balanceLabel.a("" + playerData.getPayPalBalance());
                else
                    balanceLabel.a("" + playerData.getPayTmBalance());

            }
        });
    }

    /**
     * Stacks five cells into one group in this order: back, outer ring, inner ring, bulb, title.
     * Sizes scale from size: outer ring 0.65, inner ring 0.9 of outer, bulb 0.6, and title 0.9 of
     * inner. At 360 these are 234, 210.6, 216 and 189.54. The back and the two rings get repeated
     * actions built from 4, -3 and 2.
     */
    private m bulbsmashButtonBuilder(float size) {
        m root = new m();
        l glowGroup = new l();
        root.e(glowGroup);
        m backCell = new m();
        com.badlogic.gdx.f.a.b.e backImage = new com.badlogic.gdx.f.a.b.e(atlas.a("bulbsmash_back"));
        backCell.e(backImage).a(size).b(size);
        backImage.e(size / 2.0f, size / 2.0f);
        backImage.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                com.badlogic.gdx.f.a.a.a_2.a(4.0f, 0.2f, com.badlogic.gdx.math.f.a)));

        m ringCell = new m();
        float outerSize = 0.65f * size;
        com.badlogic.gdx.f.a.b.e outerRingImage = new com.badlogic.gdx.f.a.b.e(atlas.a("bulbsmash_circle_out"));
        ringCell.e(outerRingImage).a(outerSize).b(outerSize);
        outerRingImage.e(outerSize / 2.0f, outerSize / 2.0f);
        outerRingImage.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                com.badlogic.gdx.f.a.a.a_2.a(-3.0f, 0.2f, com.badlogic.gdx.math.f.a)));
        m innerCell = new m();
        float innerSize = outerSize * 0.9f;
        com.badlogic.gdx.f.a.b.e innerRingImage = new com.badlogic.gdx.f.a.b.e(atlas.a("bulbsmash_circle_in"));
        innerCell.e(innerRingImage).a(innerSize).b(innerSize);
        innerRingImage.e(innerSize / 2.0f, innerSize / 2.0f);
        innerRingImage.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                com.badlogic.gdx.f.a.a.a_2.a(2.0f, 0.2f, com.badlogic.gdx.math.f.a)));

        m bulbCell = new m();
        bulbCell.U();
        bulbCell.c(0.1f * size);
        o bulbRegion = atlas.a("bulbsmash_bulb");
        float bulbSize = 0.6f * size;
        float bulbWidth = bulbRegion.r() * bulbSize / bulbRegion.s();
        bulbCell.e(new com.badlogic.gdx.f.a.b.e(bulbRegion)).a(bulbWidth).b(bulbSize);

        m textCell = new m();
        textCell.W();
        o textRegion = atlas.a("bulbsmash_text");
        float textSize = innerSize * 0.9f;
        float textHeight = textRegion.s() * textSize / textRegion.r();
        textCell.e(new com.badlogic.gdx.f.a.b.e(textRegion)).a(textSize).b(textHeight);

        glowGroup.e(backCell);
        glowGroup.e(ringCell);
        glowGroup.e(innerCell);
        glowGroup.e(bulbCell);
        glowGroup.e(textCell);

        return root;
    }

    /**
     * Uses the same layering and sizes as bulbsmashButtonBuilder, with the multiplayer regions and
     * the values -4, 3 and -2. The title cell also stacks the multi_new badge at 0.4 of the inner
     * size (84.24 when size is 360).
     */
    private m multiplayerButtonBuilder(float size) {
        m root = new m();
        l glowGroup = new l();
        root.e(glowGroup);
        m backCell = new m();
        com.badlogic.gdx.f.a.b.e backImage = new com.badlogic.gdx.f.a.b.e(atlas.a("multi_back"));
        backCell.e(backImage).a(size).b(size);
        backImage.e(size / 2.0f, size / 2.0f);
        backImage.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                com.badlogic.gdx.f.a.a.a_2.a(-4.0f, 0.2f, com.badlogic.gdx.math.f.a)));

        m ringCell = new m();
        float outerSize = 0.65f * size;
        com.badlogic.gdx.f.a.b.e outerRingImage = new com.badlogic.gdx.f.a.b.e(atlas.a("multi_circle_out"));
        ringCell.e(outerRingImage).a(outerSize).b(outerSize);
        outerRingImage.e(outerSize / 2.0f, outerSize / 2.0f);
        outerRingImage.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                com.badlogic.gdx.f.a.a.a_2.a(3.0f, 0.2f, com.badlogic.gdx.math.f.a)));

        m innerCell = new m();
        float innerSize = outerSize * 0.9f;
        com.badlogic.gdx.f.a.b.e innerRingImage = new com.badlogic.gdx.f.a.b.e(atlas.a("multi_circle_in"));
        innerCell.e(innerRingImage).a(innerSize).b(innerSize);
        innerRingImage.e(innerSize / 2.0f, innerSize / 2.0f);
        innerRingImage.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                com.badlogic.gdx.f.a.a.a_2.a(-2.0f, 0.2f, com.badlogic.gdx.math.f.a)));

        m bulbCell = new m();
        bulbCell.U();
        bulbCell.c(0.1f * size);
        o bulbRegion = atlas.a("multiplayer_bulbs");
        float bulbSize = 0.6f * size;
        float bulbWidth = bulbRegion.r() * bulbSize / bulbRegion.s();
        bulbCell.e(new com.badlogic.gdx.f.a.b.e(bulbRegion)).a(bulbWidth).b(bulbSize);

        m textCell = new m();
        textCell.W();
        l textGroup = new l();
        textCell.e(textGroup);
        m titleCell = new m();
        o textRegion = atlas.a("multi_text");
        float textSize = 0.9f * innerSize;
        float textHeight = textRegion.s() * textSize / textRegion.r();
        titleCell.e(new com.badlogic.gdx.f.a.b.e(textRegion)).a(textSize).b(textHeight)
                .h(0.2f * innerSize).g(0.2f * innerSize).j(0.2f * innerSize);
        textGroup.e(titleCell);
        o newRegion = atlas.a("multi_new");
        float newSize = innerSize * 0.4f;
        float newHeight = newRegion.s() * newSize / newRegion.r();
        m newCell = new m();
        newCell.U().X();
        newCell.e(new com.badlogic.gdx.f.a.b.e(newRegion)).a(newSize).b(newHeight);
        textGroup.e(newCell);

        glowGroup.e(backCell);
        glowGroup.e(ringCell);
        glowGroup.e(innerCell);
        glowGroup.e(bulbCell);
        glowGroup.e(textCell);

        return root;
    }

    /**
     * Builds a background patch with a content column on top: the title text, the stars with "Play
     * & Earn" and a session line, the super bulb and, when there is a session, the BoosterEffect.
     * A tap either fetches an offer or opens the invite dialog for levelTwo.
     */
    private m buildSuperLevelPanel() {
        final m panel = new m();
        l panelGroup = new l();
        panel.e(panelGroup);

        // panelSize is 0.28 of screen height (201.6 at 720); the stars take 0.9 of it (181.44) and
        // the booster image 0.7 (141.12).
        float panelSize = ScreenScale.screenHeight * 0.28f;
        o textRegion = atlas.a("super_level_text");
        float textHeight = textRegion.s() * panelSize / textRegion.r();

        m starsCell = new m();
        o starsRegion = atlas.a("superlevel_stars");
        float starsSize = 0.9f * panelSize;
        float starsHeight = starsRegion.s() * starsSize / starsRegion.r();
        starsCell.e(new com.badlogic.gdx.f.a.b.e(starsRegion)).a(starsSize).b(starsHeight).i();
        com.badlogic.gdx.f.a.b.g.a_2 playStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        playStyle.a = DialogFactory.buttonFont;
        playStyle.b = settings.whiteColor;

        starsCell.e(new com.badlogic.gdx.f.a.b.g("Play & Earn", playStyle)).i();

        float boosterSize = panelSize * 0.7f;
        // boosterHeight stays 0 unless the session has expired, so only the expired image makes
        // the background below taller.
        float boosterHeight = 0.0f;
        final Booster booster = GameState.session;
        if (booster != null) {
            if (booster.isExpired()) {
                o expiredRegion = atlas.a("booster_expired");
                boosterHeight = expiredRegion.s() * boosterSize / expiredRegion.r();
                starsCell.e(new com.badlogic.gdx.f.a.b.e(expiredRegion)).a(boosterSize).b(boosterHeight);
            } else {
                com.badlogic.gdx.f.a.b.g.a_2 expiredStyle = new com.badlogic.gdx.f.a.b.g.a_2();
                expiredStyle.a = DialogFactory.friendNameFont;
                expiredStyle.b = settings.cyanColor;
                // getExpiryTime must hold a decimal number for Long.parseLong; anything else
                // throws NumberFormatException while the stage is being built. The English pattern
                // puts day and month on the first line, and "at" with the 12-hour time and AM/PM
                // on the second.
                String expiryText = "Expires on " + new SimpleDateFormat("dd MMM'\nat 'hh:mm aa", Locale.ENGLISH)
                        .format(new Date(Long.parseLong(booster.getExpiryTime())));
                com.badlogic.gdx.f.a.b.g expiryLabel = new com.badlogic.gdx.f.a.b.g(expiryText, expiredStyle);
                expiryLabel.a(true);
                expiryLabel.a(1);
                starsCell.e(expiryLabel);
            }
        }

        o superBulbRegion = atlas.a("superlevel_bulb");
        float superBulbSize = superBulbRegion.s() * panelSize / superBulbRegion.r();
        m bulbCell = new m();
        bulbCell.U();
        o bgRegion = atlas.a("super_level_bg");
        com.badlogic.gdx.f.a.c.j bgPatch = new com.badlogic.gdx.f.a.c.j(
                new com.badlogic.gdx.graphics.g2d.f(bgRegion, 10, 10, 10, 10));
        // The background height is 0.2 × starsHeight + superBulbSize + 0.5 × boosterHeight. With
        // starsHeight 40 and superBulbSize 100 this is 108, or 138 when the expired image is 60
        // high.
        bulbCell.e(new com.badlogic.gdx.f.a.b.e(bgPatch)).a(ScreenScale.screenHeight * 0.95f)
                .b(0.2f * starsHeight + superBulbSize + 0.5f * boosterHeight).g(0.5f * starsHeight);
        panelGroup.e(bulbCell);

        m contentCell = new m();
        contentCell.e(new com.badlogic.gdx.f.a.b.e(textRegion)).a(panelSize).b(textHeight)
                .h(ScreenScale.screenHeight * 0.02f).g(0.25f * starsHeight);
        contentCell.e(starsCell).f().a(2);
        contentCell.e(new com.badlogic.gdx.f.a.b.e(superBulbRegion)).a(panelSize).b(superBulbSize)
                .g(0.25f * starsHeight);
        if (booster != null) {
            // A new effect is made on each build that has a session. rebuildStage and g() are the
            // places that call stop() on it.
            boosterTimer = new BoosterEffect(booster, null);
            contentCell.Q();
            contentCell.e(boosterTimer).h(0.4f * starsHeight).j(0.4f * starsHeight)
                    .g(booster.isExpired() ? 0.0f : 0.4f * starsHeight).b(3).f().b();
        }

        panelGroup.e(contentCell);
        panel.a(com.badlogic.gdx.f.a.i.enabled);
        // Success opens the super level with the level the server returned. A missing level gives
        // the generic error.
        final ResultDialog waitDialog = new ResultDialog("Wait for a moment") {
            @Override
            public void onResult(DownloadNotice response) {
                // addContent starts fetchOffer before the dialog adds itself to the stage. A
                // response carrying a level opens GameScreen on that level, a missing level shows
                // a generic error, and a dismissed dialog reports cancellation.
                if (!isDismissed()) {
                    if (response != null && response.getLevel() != null) {
                        HomeScreen.this.game.setScreen(new best.game.bulbsmash.screens.GameScreen(HomeScreen.this.game,
                                response.getLevel()));
                    } else {
                        showConfirm("Error Occured!", "OK");
                    }
                } else {
                    showConfirm("Process Cancelled!", "OK");
                }
            }

            @Override
            public void addContent(com.badlogic.gdx.f.a.h stage) {
                new ServerApi(HomeScreen.this.game).fetchOffer(am.b(), this);
                super.addContent(stage);
            }
        };
        superLevelDialog = new InviteDialog(game, GameState.levelTwo, playerData.getFbInviteRequireForSuperLevel(),
                false) {
            @Override
            public void hide() {
                super.hide();
                // The free first play is granted at most once. If no ad was shown and the
                // first-time flag is still set, the flag is cleared, a message appears and a
                // GameScreen without a level opens. a(float) hides this dialog while isAdShown is
                // still true, so that path skips this branch.
                if (!GameState.isAdShown && HomeScreen.this.playerData.getFirstTimeSuperLevelPlay()) {
                    HomeScreen.this.playerData.setFirstTimeSuperLevelPlay(false);
                    new MessagePopup("Congratulation! you have got free life for super level.")
                            .show(HomeScreen.this.stage);
                    HomeScreen.this.game.setScreen(new best.game.bulbsmash.screens.GameScreen(HomeScreen.this.game));
                }
            }
        };
        panel.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                panel.b(GameHelpers.createBounceUpAction());
                // A session that exists and has not expired goes to the offer fetch. No session,
                // or an expired one, falls through to the invite dialog.
                if (booster != null && !booster.isExpired()) {
                    waitDialog.addContent(stage);
                    return;
                }

                superLevelDialog.startInvite(stage, GameState.levelTwo);
            }
        });
        return panel;
    }

    /**
     * Two 1x1 RGB888 pixmaps given red and green values become the offline and connected textures
     * and icons. A new statusFont backs the label, which shows "Connected" or "Offline" with the
     * matching icon in style field c.
     */
    private m buildConnectionStatus() {
        com.badlogic.gdx.graphics.k redPixmap = new com.badlogic.gdx.graphics.k(1, 1,
                com.badlogic.gdx.graphics.k.b.RGB888);
        redPixmap.a(1.0f, 0.0f, 0.0f, 1.0f);
        redPixmap.a();
        com.badlogic.gdx.graphics.k greenPixmap = new com.badlogic.gdx.graphics.k(1, 1,
                com.badlogic.gdx.graphics.k.b.RGB888);
        greenPixmap.a(0.0f, 1.0f, 0.0f, 1.0f);
        greenPixmap.a();
        // The three resources are always created together below, so checking connectedTexture
        // alone covers all of them on a rebuild.
        if (connectedTexture != null) {
            connectedTexture.d();
            offlineTexture.d();
            statusFont.d();
        }
        connectedTexture = new com.badlogic.gdx.graphics.m(greenPixmap);
        offlineTexture = new com.badlogic.gdx.graphics.m(redPixmap);
        connectedIcon = new n(new o(connectedTexture));
        offlineIcon = new n(new o(offlineTexture));
        redPixmap.d();
        greenPixmap.d();

        statusFont = new com.badlogic.gdx.graphics.g2d.c();
        m statusRow = new m();
        statusRow.W();
        com.badlogic.gdx.f.a.b.g.a_2 statusStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        statusStyle.a = statusFont;
        statusStyle.b = settings.whiteColor;

        connectionLabel = new com.badlogic.gdx.f.a.b.g("", statusStyle);
        connectionLabel.a(1);
        statusRow.e(connectionLabel).a(ScreenScale.screenHeight).a(1);

        if (game.settings.isConnected()) {
            connectionLabel.a("Connected");
            statusStyle.c = connectedIcon;
            connectionLabel.b(com.badlogic.gdx.f.a.a.a_2.a(0.0f));
        } else {
            connectionLabel.a("Offline");
            statusStyle.c = offlineIcon;
        }
        connected = game.settings.isConnected();
        return statusRow;
    }

    @Override
    public void a(float delta) {
        // The stage calls come before the timer and flag work. Each flag below is reset before it
        // is acted on, so its dialog or screen change happens once rather than on every call.
        Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1.0f);
        Gdx.gl.glClear(16384);
        stage.b();
        stage.a();

        // The countdowns subtract the time elapsed since game.startTime. With timeLimit 604800000
        // and am.b() 86400000 past startTime, weeklyRemainingMs becomes 518400000. The daily value
        // follows the same rule from timeLeft.
        weeklyRemainingMs = game.timeLimit - am.b() + game.startTime;
        dailyRemainingMs = game.timeLeft - am.b() + game.startTime;

        GameHelpers.setTimerText(weeklyTimerLabel, "", weeklyRemainingMs);
        GameHelpers.setTimerText(dailyTimerLabel, "", dailyRemainingMs);

        // Other screens and dialogs request a coin label refresh by setting this flag.
        if (GameState.coinsChanged) {
            GameState.coinsChanged = false;
            coinCounterLabel.a("" + game.settings.getCoins());
        }

        // hide() runs before the flag is cleared, so superLevelDialog's hide override still sees
        // isAdShown true and does not open its own GameScreen. This branch opens exactly one
        // GameScreen without a level.
        if (GameState.isAdShown) {
            superLevelDialog.hide();
            GameState.isAdShown = false;
            game.setScreen(new best.game.bulbsmash.screens.GameScreen(game));
        }
        // setBoosterDialog(true) is stored before the report is shown, so an expired session
        // triggers the report once and not on every call; being a preference, it also stops
        // repeats after a rebuild.
        if (GameState.session != null && !playerData.getBoosterDialog() && GameState.session.isExpired()) {
            playerData.setBoosterDialog(true);
            showBoosterReport();
        }

        // Each of the three payment branches clears its flag, hides the open shop and adds a blank
        // ResultDialog whose addContent shows the outcome. Only the success dialog rebuilds the
        // stage when closed, which refreshes balances and coins.
        if (GameState.paymentSuccess) {
            GameState.paymentSuccess = false;
            if (shopDialog != null) {
                shopDialog.hide();
            }
            new ResultDialog("") {
                @Override
                public void onClose() {
                    super.onClose();
                    rebuildStage();
                }

                @Override
                public void onResult(DownloadNotice response) {

                }

                @Override
                public void addContent(com.badlogic.gdx.f.a.h stage) {
                    super.addContent(stage);
                    showConfirm("Payment Success!", "OK");
                }
            }.addContent(stage);
        }
        if (GameState.paymentPending) {
            GameState.paymentPending = false;
            if (shopDialog != null) {
                shopDialog.hide();
            }
            new ResultDialog("") {

                @Override
                public void onResult(DownloadNotice response) {

                }

                @Override
                public void addContent(com.badlogic.gdx.f.a.h stage) {
                    super.addContent(stage);
                    showConfirm("Payment Pending!", "OK");
                }
            }.addContent(stage);
        }
        if (GameState.paymentFailed) {
            GameState.paymentFailed = false;
            if (shopDialog != null) {
                shopDialog.hide();
            }
            new ResultDialog("") {

                @Override
                public void onResult(DownloadNotice response) {

                }

                @Override
                public void addContent(com.badlogic.gdx.f.a.h stage) {
                    super.addContent(stage);
                    showConfirm("Payment Failed!", "OK");
                }
            }.addContent(stage);
        }
    }

    /**
     * A two-step flow. The first dialog fetches the report when connected; a report closes it and
     * opens BoosterPopup with processingDialog. processingDialog shows any server message and
     * rebuilds the stage on close when its callback reports success.
     */
    private void showBoosterReport() {
        final ResultDialog processingDialog = new ResultDialog("Processing Transaction") {

            @Override
            public void onClose() {
                super.onClose();
                if (getCallback() != null && getCallback().isSuccess()) {
                    rebuildStage();
                }
            }

            @Override
            public void onResult(DownloadNotice response) {
                if (!isDismissed()) {
                    onClose();
                    if (response != null && response.getMessage() != null) {
                        showConfirm(response.getMessage(), "OK");
                    }
                } else {
                    showConfirm("Process Cancelled!", "OK");
                }
            }
        };
        final ResultDialog d = new ResultDialog("Getting Booster Report") {
            @Override
            public void onResult(DownloadNotice response) {
                if (!isDismissed()) {
                    if (response != null && response.getBoosterReport() != null) {
                        onClose();
                        new BoosterPopup(HomeScreen.this.game, response.getBoosterReport(), processingDialog, "HOME")
                                .show(HomeScreen.this.stage);
                    } else {
                        showConfirm("Error Occured!", "OK");
                    }
                } else {
                    showConfirm("Process Cancelled!", "OK");
                }
            }

            @Override
            public void addContent(com.badlogic.gdx.f.a.h stage) {
                super.addContent(stage);
                // reportBooster is called with am.b() only when connected; offline, the dialog
                // shows a message instead.
                if (HomeScreen.this.game.settings.isConnected()) {
                    new ServerApi(HomeScreen.this.game).reportBooster(am.b(), this);
                } else {
                    showConfirm("Internet Connection not available", "OK");
                }
            }
        };
        d.addContent(stage);
    }

    @Override
    public void b(int width, int height) {
    }

    /**
     * Stops the booster effect before the stage gets d(), then calls d() on the logo, overlay and
     * status textures and the status font. The logo is created only in the constructor, so this is
     * the only place it is released.
     */
    @Override
    public void g() {
        if (boosterTimer != null) {
            boosterTimer.stop();
        }
        stage.d();
        logoTexture.d();
        overlayTexture.d();
        connectedTexture.d();
        offlineTexture.d();
        statusFont.d();
    }

    @Override
    public void o() {
        game.settings.disable();
        // Resyncs when time was never synced, or when 1800000 ms (30 minutes) or more have passed
        // since GameState.lastSyncTime; the argument is a fixed constant.
        if (!GameState.timeSynced || (am.b() - GameState.lastSyncTime) >= (1000 * 60 * 30))
            game.settings.setSyncTime(1511657787695L);
        if (!GameState.isSoundEnabled) {
            game.settings.saveProgress();
        }

        // friendsFetched is static, so friends are fetched once per process, not once per screen.
        if (!GameState.friendsFetched) {
            GameState.friendsFetched = true;
            game.settings.fetchFriends();
        }
        GameState.inGame = false;
        // Ad counters reset one day after the last booster ad
        if (playerData.getLastTimeSeenAds() != 0 && playerData.getLastTimeSeenAds() + 86400000 < am.b()) {
            // A zero lastTimeSeenAds means no ad is recorded, so the reset needs a recorded time.
            // An ad seen at time T is cleared once am.b() passes T + 86400000, which also clears
            // seenBoosterAd and lets the booster offer below show again in the same call.
            playerData.setLeagueScreenCount(0);
            playerData.setLastTimeSeenAds(0);
            playerData.setSuperLevelCount(0);
            playerData.setSeenBoosterAd(false);
        }
        // Both flags flip before the fetch, so repeated calls do not refetch. On a response with
        // products, the payment dialog shows only if a HomeScreen is still the current screen;
        // otherwise both flags revert so the next call tries again.
        if (GameState.multiplayerBoosterPending && !GameState.multiplayerBoosterShown
                && GameState.activeMatch == null) {
            GameState.multiplayerBoosterPending = false;
            GameState.multiplayerBoosterShown = true;
            final ResultDialog multiplayerBoosterDialog = new ResultDialog("Please Wait") {
                @Override
                public void onResult(DownloadNotice response) {
                    if (response != null && response.getProducts() != null && !isDismissed()) {
                        onClose();
                        if (HomeScreen.this.game.getScreen() instanceof HomeScreen) {
                            new PaymentDialog2(HomeScreen.this.game, response.getProducts(), "HOME")
                                    .show(HomeScreen.this.game.currentActor());
                        } else {
                            GameState.multiplayerBoosterPending = true;
                            GameState.multiplayerBoosterShown = false;
                        }
                    }
                }

                @Override
                public void addContent(com.badlogic.gdx.f.a.h stage) {
                    super.addContent(stage);
                }
            };
            new ServerApi(game).fetchProducts("MULTIPLAYER_BOOSTER", multiplayerBoosterDialog, 0);
        }

        // Shown when either counter exceeds 1, a level list exists and no booster ad has been seen
        // since the last reset. The level index is adShownCount modulo 3, so counts 0, 1, 2, 3 and
        // 4 pick 0, 1, 2, 0 and 1. The count, time and seen flag are then stored, which limits the
        // dialog to once per reset window.
        if ((playerData.getSuperLevelCount() > 1 || playerData.getLeagueScreenCount() > 1)
                && GameState.levelList != null && !playerData.getSeenBoosterAd()) {
            final ResultDialog waitMomentDialog = new ResultDialog("Wait a moment") {
                @Override
                public void onClose() {
                    super.onClose();
                    if (getCallback() != null && getCallback().isSuccess()) {
                        rebuildStage();
                    }
                }

                @Override
                public void onResult(DownloadNotice response) {
                    if (response != null) {
                        showConfirm(response.getMessage(), "OK");
                    }
                }
            };

            new BoosterDialog(game, waitMomentDialog, GameState.levelList.a(playerData.getAdShownCount() % 3))
                    .show(stage);
            playerData.setAdShownCount(playerData.getAdShownCount() + 1);
            playerData.setLastTimeSeenAds(am.b());
            playerData.setSeenBoosterAd(true);
        }

        // Only one route runs per call. A paused state opens the ActionDialog kept in
        // rewardDialog, a super level flag opens the rate dialog, and otherwise a queued referral
        // code is handled. Each handled flag or code is cleared; a code not listed below stays
        // set.
        if (GameState.paused) {
            rewardDialog = new ActionDialog(game);
            rewardDialog.display(stage);
            GameState.paused = false;
        } else if (GameState.isSuperLevel) {
            new RateUsDialog(game).display(stage);
            GameState.isSuperLevel = false;
        } else {
            if (GameState.referralCode != null) {
                // matches needs the whole string to equal the plain word. PREVIOUS_LEAGUE and
                // LEAGUE open leagueAll, REDEEM shows RedeemDialog, SHOP repeats the shop button's
                // fetch, and BOOSTER_PURCHASE asks for "BOOSTER" products and shows "Something
                // happend" for a null or dismissed result.
                if (GameState.referralCode.matches("PREVIOUS_LEAGUE")) {
                    game.settings.openPreviousLeague(GameState.leagueAll);
                    GameState.referralCode = null;
                } else if (GameState.referralCode.matches("LEAGUE")) {
                    game.settings.openLeague(GameState.leagueAll);
                    GameState.referralCode = null;
                } else if (GameState.referralCode.matches("REDEEM")) {
                    new RedeemDialog(game).show(stage);
                    GameState.referralCode = null;
                } else if (GameState.referralCode.matches("SHOP")) {
                    GameState.referralCode = null;
                    new ResultDialog("Getting Products...") {
                        @Override
                        public void onResult(DownloadNotice response) {
                            if (!isDismissed()) {
                                if (response != null) {
                                    if (response.getProducts() != null && response.getProducts().b > 0) {
                                        onClose();
                                        shopDialog = new ShopDialog2(HomeScreen.this.game, loadingDialog,
                                                response.getProducts(), "SHOP");
                                        shopDialog.display(HomeScreen.this.stage);
                                    } else {
                                        showConfirm("No Products Available!", "OK");
                                    }
                                }
                            } else {
                                showConfirm("Process Cancelled!", "OK");
                            }
                        }

                        @Override
                        public void addContent(com.badlogic.gdx.f.a.h stage) {
                            super.addContent(stage);
                            if (HomeScreen.this.game.settings.isConnected()) {
                                HomeScreen.this.game.settings.setPendingSku((String) null);
                                new ServerApi(HomeScreen.this.game).fetchProducts("ALL", this, 0);
                            } else {
                                showConfirm("Internet Connection not available", "OK");
                            }
                        }
                    }.addContent(stage);
                } else if (GameState.referralCode.matches("BOOSTER_PURCHASE")) {
                    GameState.referralCode = null;
                    new ResultDialog("Please Wait") {
                        @Override
                        public void onResult(DownloadNotice response) {
                            if (response != null && response.getProducts() != null && !isDismissed()) {
                                onClose();
                                new PaymentDialog(HomeScreen.this.game, response.getProducts(), "HOME")
                                        .show(HomeScreen.this.stage);
                            } else {
                                showConfirm("Something happend", "OK");
                            }
                        }

                        @Override
                        public void addContent(com.badlogic.gdx.f.a.h stage) {
                            super.addContent(stage);
                            new ServerApi(HomeScreen.this.game).fetchProducts("BOOSTER", this, 0);
                        }
                    }.addContent(stage);
                }
            }
        }

        // At 49 coins the coin popup is handed to an.b with 0.3f; at 50 or more nothing is queued.
        if (game.settings.getCoins() < 50) {
            an.b(new an.a_2() {
                @Override
                public void run() {
                    coinAnimator.display(stage);
                }
            }, 0.3f);
        }
        // Skipped in offline mode. A missing profile triggers syncPendingApis(true, false), and a
        // non-null but empty itemSet triggers reloadLeague. Exceptions from either are discarded
        // so the remaining steps still run.
        if (!GameState.offlineMode) {
            try {
                if (GameState.profile == null) {
                    new ServerApi(game).syncPendingApis(true, false);
                }

                if (GameState.itemSet != null && GameState.itemSet.size() == 0) {
                    game.reloadLeague();
                }
            } catch (Exception ex) {
            }
        }
        // A pending SKU reopens the shop, passing 1 as the last fetch argument instead of 0 and
        // handing response.getSku() to ShopDialog2. P() clears the SKU so this does not repeat
        // after leaving.
        if (game.settings.getPendingSku() != null) {
            new ResultDialog("Getting Products...") {
                @Override
                public void onResult(DownloadNotice response) {
                    if (!isDismissed()) {
                        if (response != null) {
                            if (response.getProducts() != null && response.getProducts().b > 0) {
                                a((com.badlogic.gdx.f.a.a_2) null);
                                shopDialog = new ShopDialog2(HomeScreen.this.game, loadingDialog,
                                        response.getProducts(), "SHOP", response.getSku());
                                shopDialog.display(HomeScreen.this.stage);
                            } else {
                                showConfirm("No Products Available!", "OK");
                            }
                        }
                    } else {
                        showConfirm("Process Cancelled!", "OK");
                    }
                }

                @Override
                public void addContent(com.badlogic.gdx.f.a.h stage) {
                    super.addContent(stage);
                    if (HomeScreen.this.game.settings.isConnected()) {
                        new ServerApi(HomeScreen.this.game).fetchProducts("ALL", this, 1);
                    } else {
                        showConfirm("Internet Connection not available", "OK");
                    }
                }
            }.addContent(stage);
        }
        // Periodically refresh the connection status label
        an.b(new an.a_2() {
            @Override
            public void run() {
                // Each run rereads isConnected and sets the label text and the style's c icon. The
                // label gets b(5.0f) when connected and c(2.0f) when offline. The task is queued
                // with 2.0f, 5.0f and -2.
                if (game.settings.isConnected()) {
                    connectionLabel.a("Connected");
                    connectionLabel.e().c = connectedIcon;
                    connectionLabel.b(com.badlogic.gdx.f.a.a.a_2.b(5.0f));
                } else {
                    connectionLabel.a("Offline");
                    connectionLabel.e().c = offlineIcon;
                    connectionLabel.b(com.badlogic.gdx.f.a.a.a_2.c(2.0f));
                }
            }
        }, 2.0f, 5.0f, -2);
    }

    @Override
    public void C() {

    }

    @Override
    public void D() {
        // Acts only when a reward dialog is open and authToken equals "APK_DOWNLOAD". A reported
        // download marks it installed; otherwise a version is cut from GameState.languageCode and
        // compared with getDownloadedApkVersion.
        if (rewardDialog != null) {
            if (GameState.authToken != null && GameState.authToken.matches("APK_DOWNLOAD")) {
                if (game.settings.isApkDownloaded()) {
                    rewardDialog.markInstalled();
                } else {
                    // The text between "bulbsmashcash" and ".apk" is parsed, so a value ending in
                    // "bulbsmashcash12.apk" gives 12. Both splits take regular expressions, so the
                    // dot in ".apk" matches any character. A value without the marker has no index
                    // 1 and throws, as does a non-numeric part.
                    if (Integer.parseInt(GameState.languageCode.split("bulbsmashcash")[1].split(".apk")[0])
                            == game.settings.getDownloadedApkVersion()) {
                        rewardDialog.markInstalled();
                    }
                }
            }
        }

        // Consumes superLevelWon and opens a new GameScreen without a level.
        if (GameState.superLevelWon) {
            GameState.superLevelWon = false;
            game.setScreen(new best.game.bulbsmash.screens.GameScreen(game));
        }

        if (!GameState.isSoundEnabled) {
            game.settings.saveProgress();
        }
        // Clearing paymentSuccess here means the check in a(float) does not show its success
        // dialog or rebuild the stage for this payment.
        if (GameState.paymentSuccess) {
            GameState.paymentSuccess = false;
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void P() {
        // Clears any pending SKU so the next o() call does not reopen the shop for it.
        if (game.settings.getPendingSku() != null) {
            game.settings.setPendingSku((String) null);
        }
    }

    @Override
    public boolean a(int keycode) {
        // Back key
        if (keycode == 4)
            backDialog.show(stage);
        // Every key returns false, including 4 after the back dialog is shown, so the event is not
        // consumed here.
        return false;
    }

    @Override
    public com.badlogic.gdx.f.a.h getStage() {
        return stage;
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
    public boolean a(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean b(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean a(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
