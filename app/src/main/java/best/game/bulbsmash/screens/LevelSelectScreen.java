/*
 * Builds and runs the level-select screen. It reads the stored level, season, coins, rewards and
 * friends from game.settings and GamePrefs. It then lays out a top bar with back, invite and coin
 * controls, a header with the season badge and a scroller of eight bet trophies, a friends strip
 * and a row of reward ribbons. o() must call loadLevelState before buildStage, because the
 * builders read level, levelData, levelName, coins and rewards. Picking a trophy either resumes a
 * saved level or, for a new one, deducts the trophy's coin value and starts a LevelScreen. A
 * GameState flag checked in a(float) triggers refreshCoins from outside.
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi2;
import best.game.bulbsmash.model.FriendProfile;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.model.Item;
import best.game.bulbsmash.model.LevelData;
import best.game.bulbsmash.actors.TutorialHand;
import best.game.bulbsmash.ui.GameScreen;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.FreeCoinsPopup3;
import best.game.bulbsmash.dialog.InviteDialog;
import best.game.bulbsmash.font.FontBuilder;
import best.game.bulbsmash.widget.PrizeItem;
import best.game.bulbsmash.widget.PrizeScroller;
import best.game.bulbsmash.effects.GiftBox.GiftLayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.am;
import com.badlogic.gdx.utils.an;

import java.util.ArrayList;

/**
 * Keeps its widgets in fields so click handlers, refreshCoins and the per-frame method can reach
 * them later. Every widget field stays null until o() has run buildStage.
 */
public class LevelSelectScreen implements GameScreen, k {
    private final BulbSmashGame game;
    private com.badlogic.gdx.f.a.h stage;
    private m ribbonTable;
    private n atlas;
    private GamePrefs preferences;
    private GameAssets gameData;
    // Ribbon section
    private int ribbonIndex;
    /**
     * Friends strip. ribbonIndex counts how many friends have been handed to this row, including
     * appends that are still deferred.
     */
    private m ribbonRow;
    private com.badlogic.gdx.f.a.b.i ribbonTween;
    // Champion section
    private InviteDialog betButton;
    private PrizeScroller trophyList;
    private l rootTable;
    /**
     * Index of the highest-numbered trophy that buildLevelGrid enabled; o() snaps the scroller to
     * it. It stays 0 when no trophy is enabled.
     */
    private int selectedIndex = 0;
    /**
     * Zero-based level decoded from the stored preference. The header, the level rule and new
     * LevelScreens all use level + 1.
     */
    private int level;
    /**
     * Rule for the level about to be played. Its max betting coins caps which trophies may be
     * chosen.
     */
    private GameRule levelData;
    private String levelName;
    /**
     * Coin balance cached at load time. refreshCoins updates it together with coinLabel.
     */
    private int coins;
    private com.badlogic.gdx.f.a.b.g coinLabel;
    private ArrayList<Item> rewards;
    /**
     * Created only after buildTopBar has set coinLabel, so it receives the live label. o() shows
     * it when the balance is under 50.
     */
    private FreeCoinsPopup3 footerAnimator;
    // fonts
    private com.badlogic.gdx.graphics.g2d.c betFont, nameFont, profileFont, levelFont;

    /**
     * Clears the booster flag and marks the level as completed in GameState before any widgets
     * exist. Fonts are fetched here, but layout waits until o().
     */
    public LevelSelectScreen(BulbSmashGame game) {
        an.a().c();
        gameData = GameAssets.getInstance();
        GameState.isBoosterActive = false;
        GameState.isLevelCompleted = true;
        this.game = game;
        this.preferences = new GamePrefs();
        this.loadFonts();
    }

    /**
     * Registers the two font styles that loadFonts later fetches by name; it has to run before a
     * LevelSelectScreen is constructed. The "profileName" style used by loadFonts is not
     * registered here.
     */
    public static void preloadStyles() {
        new FontBuilder(0, "betSeason")
                .setSize(22)
                .setColor("03bae8").setBorderWidth(1f)
                .setBorderColor("2a2a2a")
                .save();
        new FontBuilder(0, "levelCrossed")
                .setSize(25)
                .setColor("e2a104").setBorderWidth(1.2f)
                .setBorderColor("0e0e0e")
                .save();
    }

    private void loadFonts() {
        // nameFont and profileFont both come from the same "profileName" style.
        betFont = FontBuilder.getFont("betSeason");
        nameFont = FontBuilder.getFont("profileName");
        profileFont = FontBuilder.getFont("profileName");
        levelFont = FontBuilder.getFont("levelCrossed");
    }

    private void loadLevelState() {
        // The stored level is encoded and must decode to an integer string, or parseInt throws.
        // For example, a decoded "4" gives level 4, the rule for level 5 and a header reading
        // "Level 5".
        level = Integer.parseInt(game.settings.decodeValue(preferences.getGameLevel()));
        levelData = game.settings.getLevel(level + 1);
        levelName = preferences.getGameSeason();
        rewards = game.settings.getItems();
        coins = game.settings.getCoins();
    }

    /**
     * Call order matters. buildTopBar creates coinLabel, which FreeCoinsPopup3 receives at the
     * end. buildLevelHeader creates trophyList, which refreshCoins and o() need afterwards.
     */
    private void buildStage() {
        atlas = this.gameData.assetsPack;
        stage = new com.badlogic.gdx.f.a.h();
        stage.f();
        // Input processors
        com.badlogic.gdx.j inputProcessor = new com.badlogic.gdx.j(this, this.stage);
        Gdx.input.a(inputProcessor);
        // Background
        m background = this.gameData.createScreenBackground();
        // Top menu bar
        m topMenuBar = buildTopBar();
        // Game level header
        m levelHeader = buildLevelHeader();
        // Ribbon section
        m ribbonSection = buildRibbonRow();
        // Build Stage control
        stage.f();
        rootTable = new l();
        // The root fills the screen, sized from ScreenScale.
        rootTable.d(ScreenScale.screenHeight, ScreenScale.screenWidth);
        stage.b(rootTable);
        rootTable.f(true);
        // Add to widget
        rootTable.e(background);
        rootTable.e(topMenuBar);
        rootTable.e(levelHeader);
        rootTable.e(ribbonSection);
        footerAnimator = new FreeCoinsPopup3(game, coinLabel);
    }

    /**
     * Row of back button, invite button and coin counter. All three controls share a height of
     * 0.064 × screenWidth, which is about 81.9 on a width of 1280, and each width is derived from
     * that height using its texture.
     */
    private m buildTopBar() {

        // Back button section
        final m topMenuBar = new m();
        topMenuBar.U();
        topMenuBar.c(0.5f);
        topMenuBar.d(2f);
        topMenuBar.m(2f);

        o backTexture = atlas.a("button_back");
        float backHeight = ScreenScale.screenWidth * 0.064f;
        float backWidth = backHeight * backTexture.r() / backTexture.s();
        com.badlogic.gdx.f.a.c.n backDrawable = new com.badlogic.gdx.f.a.c.n(backTexture);
        backDrawable.f(backHeight);
        backDrawable.e(backWidth);
        // Back button
        final com.badlogic.gdx.f.a.b.f backButton = new com.badlogic.gdx.f.a.b.f(backDrawable);
        topMenuBar.e(backButton).a(backWidth).b(backHeight);
        backButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                backButton.b(GameHelpers.createBounceUpAction());
                // Leaving always creates a fresh HomeScreen; this screen is not reused.
                LevelSelectScreen.this.game.a(new HomeScreen(LevelSelectScreen.this.game));
            }

        });
        // Invite button
        o inviteTexture = atlas.a("invite_button");
        float inviteHeight = ScreenScale.screenWidth * 0.064f;
        float inviteWidth = inviteHeight * inviteTexture.r() / inviteTexture.s();
        com.badlogic.gdx.f.a.c.n inviteDrawable = new com.badlogic.gdx.f.a.c.n(inviteTexture);
        inviteDrawable.f(inviteHeight);
        inviteDrawable.e(inviteWidth);
        final com.badlogic.gdx.f.a.b.f inviteButton = new com.badlogic.gdx.f.a.b.f(inviteDrawable);
        topMenuBar.e(inviteButton).f().a(8);
        // Invite dialog
        betButton = new InviteDialog(game, GameState.levelZero, preferences.getFbInviteRequiredForCoins(), false) {
            @Override
            public void onDismiss() {
                super.onDismiss();
                if (GameState.isTimerRunning) {
                    GameState.isTimerRunning = false;
                    LevelSelectScreen.this.refreshCoins();
                }
                hide();
            }
        };
        inviteButton.a(new com.badlogic.gdx.f.a.c.e() {
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                betButton.startInvite(stage, GameState.levelZero);
                inviteButton.b(GameHelpers.createBounceUpAction());
            }
        });
        inviteButton.c(false);
        // Coin Button Section
        o coinRectangle = atlas.a("rounded_rectangle_transparent");
        float chipsHeight = ScreenScale.screenWidth * 0.064f;
        float chipsWidth = chipsHeight * coinRectangle.r() / coinRectangle.s();
        com.badlogic.gdx.f.a.c.n chipsDrawable = new com.badlogic.gdx.f.a.c.n(coinRectangle);
        chipsDrawable.f(chipsHeight);
        chipsDrawable.e(chipsWidth);
        final m coinsRow = new m();
        coinsRow.a(chipsDrawable);
        // left amount section
        float coinSize = ScreenScale.screenWidth * 0.03f;
        o leftCoinTexture = atlas.a("coin_two");
        float leftCoinHeight = coinSize * leftCoinTexture.r() / leftCoinTexture.s();
        coinsRow.e(new com.badlogic.gdx.f.a.b.e(this.atlas.a("coin_two")))
                .b(coinSize).a(leftCoinHeight).h(0.4f * leftCoinHeight);
        com.badlogic.gdx.f.a.b.g.a_2 labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        labelStyle.a = DialogFactory.buttonFont;
        labelStyle.b = this.gameData.goldColor;
        coinLabel = new com.badlogic.gdx.f.a.b.g("" + this.coins, labelStyle);
        coinsRow.e(coinLabel).f();
        topMenuBar.e(coinsRow).f().a(16);
        // Coins row opens the invite dialog
        coinsRow.a(com.badlogic.gdx.f.a.i.enabled);
        coinsRow.a(new com.badlogic.gdx.f.a.c.e() {
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                betButton.startInvite(stage, GameState.levelZero);
                coinsRow.b(com.badlogic.gdx.f.a.a.a_2.a(GameHelpers.createBounceUpAction()));
            }
        });
        return topMenuBar;
    }

    /**
     * Re-reads the balance from game.settings and re-enables trophies with the same rule as
     * buildLevelGrid, but leaves selectedIndex unchanged. Example: a balance of 250 with a level
     * limit of 0 gives a limit of 100, so a 50-coin trophy is enabled and a 200-coin one is not.
     * It needs coinLabel, trophyList and levelData, so it only works after o().
     */
    public void refreshCoins() {
        // The update is posted as a Runnable through Gdx.app instead of changing the widgets
        // directly in the caller.
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                LevelSelectScreen.this.coinLabel.a("" + LevelSelectScreen.this.game.settings.getCoins());
                LevelSelectScreen.this.coins = LevelSelectScreen.this.game.settings.getCoins();

                // Highlight or select trophies
                com.badlogic.gdx.utils.a_2 items = LevelSelectScreen.this.trophyList.items;
                int levelLimit = LevelSelectScreen.this.levelData.getMaxBettingCoins();
                // A rule with no betting cap (0) falls back to a cap of 100.
                if (levelLimit == 0) {
                    levelLimit = 100;
                }
                for (int i = 0; i < items.b; i++) {
                    PrizeItem prize = (PrizeItem) items.a(i);
                    int winningCoin = prize.coins;
                    // Enable the trophy if the player has enough coins and it is within the level limit
                    if (winningCoin <= LevelSelectScreen.this.coins && winningCoin <= levelLimit) {
                        prize.setEnabled(true);
                    } else {
                        prize.setEnabled(false);
                    }
                }
            }
        });
    }

    private m buildLevelHeader() {

        m levelHeader = new m();
        levelHeader.U().c(ScreenScale.screenWidth * 0.12f);
        // Build the first column
        m leftTable = new m();
        // Upper grid with logo trophy
        o badgeTexture = atlas.a(this.gameData.badgeNames.get(levelName));
        float logoHeight = ScreenScale.screenWidth * 0.1f;
        float logoWidth = badgeTexture.r() * logoHeight / badgeTexture.s();
        leftTable.e(new com.badlogic.gdx.f.a.b.e(badgeTexture)).a(logoWidth).b(logoHeight).h(logoWidth / 2);
        // Add name and level to stack it
        m nameTable = new m();
        com.badlogic.gdx.f.a.b.g.a_2 nameLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        nameLabelStyle.a = betFont;
        com.badlogic.gdx.f.a.b.g.a_2 labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        labelStyle.a = nameFont;
        labelStyle.b = gameData.goldColor;
        // Add label to table
        nameTable.e(new com.badlogic.gdx.f.a.b.g(levelName, nameLabelStyle));
        nameTable.Q();
        nameTable.e(new com.badlogic.gdx.f.a.b.g("Level " + (level + 1), labelStyle));
        leftTable.e(nameTable).f();
        levelHeader.e(leftTable).f().b();

        // The gift box appears only when the super level is unlocked and the 1-based level leaves
        // 3 when divided by 5. That is levels 3, 8, 13 and so on; for example, a stored 7 gives 8
        // % 5 = 3. Every branch calls buildLevelGrid, so trophyList is always set.
        if (game.settings.isSuperLevelUnlocked()) {

            int currentLevel = Integer.parseInt(game.settings.decodeValue(preferences.getGameLevel()));
            if ((currentLevel + 1) % 5 == 3) {
                // Build layers of boxes according to atlas
                float boxSize = ScreenScale.screenHeight * 0.2f;
                m boxTable = new m();
                // The back, front and cover layers are added in that order on one table.
                boxTable.c(new GiftLayer(atlas.a("gif_box_back"), boxSize, boxSize));
                boxTable.c(new GiftLayer(atlas.a("gift_box_front"), boxSize, boxSize));
                boxTable.c(new GiftLayer(atlas.a("gift_box_cover"), boxSize, boxSize));
                levelHeader.e(boxTable).a(boxSize).b(boxSize);
                levelHeader.Q();
                levelHeader.e(buildLevelGrid()).b(2).g(ScreenScale.screenWidth * 0.01f);
            } else {
                levelHeader.Q();
                levelHeader.e(buildLevelGrid()).g(ScreenScale.screenWidth * 0.01f);
            }
        } else {
            levelHeader.Q();
            levelHeader.e(buildLevelGrid()).g(ScreenScale.screenWidth * 0.01f);
        }
        levelHeader.Q();
        return levelHeader;
    }

    // A grid with trophy layers
    private PrizeScroller buildLevelGrid() {
        // Scan / build trophies
        trophyList = new PrizeScroller();
        // build the items
        PrizeItem beginner = new PrizeItem(
                atlas.a("bg_beginner"),
                atlas.a("logo_beginner"), atlas.a("silver_trophy"),
                gameData.coinLevels[0]);
        trophyList.addItem(beginner);
        PrizeItem fighters = new PrizeItem(atlas.a("bg_fighters"),
                atlas.a("logo_fighter"),
                atlas.a("silver_trophy"), gameData.coinLevels[1]);
        trophyList.addItem(fighters);
        PrizeItem battlers = new PrizeItem(
                atlas.a("bg_battlers"),
                atlas.a("logo_battler"),
                atlas.a("silver_trophy"), gameData.coinLevels[2]);
        trophyList.addItem(battlers);
        PrizeItem challenger = new PrizeItem(
                atlas.a("bg_challenger"),
                atlas.a("logo_challenger"),
                atlas.a("silver_trophy"), gameData.coinLevels[3]);
        trophyList.addItem(challenger);
        PrizeItem admiral = new PrizeItem(
                atlas.a("bg_admiral"),
                atlas.a("logo_admiral"),
                atlas.a("silver_trophy"), gameData.coinLevels[4]);
        trophyList.addItem(admiral);
        PrizeItem majestic = new PrizeItem(
                atlas.a("bg_majestic"),
                atlas.a("logo_majestic"),
                atlas.a("gold_trophy"), gameData.coinLevels[5]);
        trophyList.addItem(majestic);
        PrizeItem marvelous = new PrizeItem(
                atlas.a("bg_marvelous"),
                atlas.a("logo_marvelous"),
                atlas.a("gold_trophy"), gameData.coinLevels[6]);
        trophyList.addItem(marvelous);
        PrizeItem wonders = new PrizeItem(
                atlas.a("bg_wonders"),
                atlas.a("logo_wonders"),
                atlas.a("gold_trophy"), gameData.coinLevels[7]);
        trophyList.addItem(wonders);

        // Highlight or select trophies
        com.badlogic.gdx.utils.a_2 items = trophyList.items;
        int levelLimit = this.levelData.getMaxBettingCoins();
        if (levelLimit == 0) {
            levelLimit = 100;
        }
        for (int i = 0; i < items.b; i++) {
            final PrizeItem prize = (PrizeItem) items.a(i);
            final int winningCoin = prize.coins;
            // Enable the trophy if the player has enough coins and it is within the level limit
            if (winningCoin <= coins && winningCoin <= levelLimit) {
                prize.setEnabled(true);
                // Overwritten on each enabled trophy, so it ends on the last enabled index.
                selectedIndex = i;
            } else {
                prize.setEnabled(false);
            }
            // Taken once while the grid is built, so the level-start report carries this moment,
            // not the moment of the click.
            final long startMillis = am.b();

            prize.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);
                    prize.b(GameHelpers.createBounceDownAction());

                    // A saved LevelData with a season means a level in progress, which is resumed
                    // without charging coins. Otherwise a new level starts from the freshly
                    // decoded stored level.
                    LevelData levelData = game.settings.getSavedLevelData();
                    if (levelData.getGameSeason() == null) {
                        int nextLevel = Integer.parseInt(game.settings.decodeValue(preferences.getGameLevel()));
                        // The stored level is zero-based, so with levelCount 50 a stored 49 still
                        // starts level 50, while a stored 50 goes to FinalScreen.
                        if (nextLevel + 1 <= ScreenScale.levelCount) {
                            // The coins are deducted before the server call and the screen change.
                            game.settings.setCoins(game.settings.getCoins() - winningCoin);
                            new ServerApi2(game).sendLevelStart(level + 1, winningCoin, startMillis);
                            game.a(new LevelScreen(game, levelName, level + 1, winningCoin));
                        } else {
                            game.a(new FinalScreen(game));
                        }
                    } else {
                        game.a(new LevelScreen(game, levelData));
                    }
                }
            });
        }
        return trophyList;
    }

    /**
     * Builds two rows. The first is a friends strip that starts with up to four profiles and adds
     * more later. The second is a horizontal row with one ribbon per reward Item.
     */
    private m buildRibbonRow() {
        final m ribbonHeader = new m();
        ribbonHeader.W().e(ScreenScale.screenWidth * 0.02f);
        ribbonRow = new m();
        ribbonIndex = 0;
        final ArrayList<FriendProfile> friends = this.game.settings.getFriends();
        com.badlogic.gdx.f.a.b.i scrollPane = new com.badlogic.gdx.f.a.b.i(ribbonRow) {
            @Override
            public void a(float delta) {
                // Each time Y() reads 1, at most one more friend is added per call. Example: with
                // 6 friends, the initial fill adds 4, then friends 5 and 6 arrive on later calls.
                // The index advances at once, while the widget itself is appended later through a
                // Runnable.
                super.a(delta);
                if (Y() == 1) {
                    try {
                        // add one more friend to the ribbon row once the scroll position reaches the end
                        if (ribbonIndex < friends.size()) {
                            final l friendWidget = DialogFactory.createProfileWidget(friends.get(ribbonIndex));
                            Gdx.app.a(new Runnable() {
                                @Override
                                public void run() {
                                    ribbonRow.e(friendWidget);
                                }
                            });
                            ribbonIndex++;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        scrollPane.b(false, true);

        // With no friends, or a null list, the scroll pane is never added to the header.
        if (friends != null && friends.size() > 0) {
            ribbonHeader.e(scrollPane).a(ScreenScale.screenHeight);
            // This loop always leaves ribbonIndex at 4, even with fewer friends, so the lazy
            // append adds nothing until the list holds more than 4.
            for (ribbonIndex = 0; ribbonIndex < 4; ribbonIndex++) {
                if (friends.size() > ribbonIndex) {
                    FriendProfile friend = friends.get(ribbonIndex);
                    ribbonRow.e(DialogFactory.createProfileWidget(friend));
                }
            }
        }
        ribbonHeader.Q();

        this.ribbonTable = new m();
        this.ribbonTable.b(true);
        float ribbonPadding = 0.04f * ScreenScale.screenHeight;
        com.badlogic.gdx.f.a.b.g.a_2 rankLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        rankLabelStyle.a = this.levelFont;
        for (Item item : this.rewards) {
            // Each ribbon gets the Item's rating as its score and the Item's level as the number
            // shown and played.
            ribbonTable.e(buildRibbon(item.getRating(), item.getLevel(), rankLabelStyle)).h(ribbonPadding);
        }
        ribbonTween = new com.badlogic.gdx.f.a.b.i(ribbonTable);
        ribbonTween.c(true, false);
        ribbonHeader.e(ribbonTween);
        return ribbonHeader;
    }

    // Build prize ribbon
    private l buildRibbon(int score, final int goldCoins, com.badlogic.gdx.f.a.b.g.a_2 rankLabelStyle) {

        o redRibbonTexture = atlas.a("ribbon_red");
        n.a_2 blueRibbonTexture = atlas.a("ribbon_blue");

        float boxSize = ScreenScale.screenHeight * 0.17f;
        float starSize = ScreenScale.screenHeight * 0.09f;
        float ribbonWidth = 1.3f * boxSize;
        // The ribbon is 1.3 × boxSize wide, and its height is scaled from that width by the red
        // texture's ratio.
        float ribbonHeight = ribbonWidth * redRibbonTexture.s() / redRibbonTexture.r();

        final l ribbon = new l();

        // Draw box
        m boxWidget = new m();
        boxWidget.e(new com.badlogic.gdx.f.a.b.e(atlas.a("box"))).a(boxSize).b(boxSize).i(ScreenScale.screenWidth * 0.01f);

        // Coin amount
        m coinAmount = new m();
        coinAmount.U();
        coinAmount.e(new com.badlogic.gdx.f.a.b.g("" + goldCoins, rankLabelStyle));

        // draw ribbon color
        m ribbonColor = new m();
        ribbonColor.W();
        if (score == 3) {
            ribbonColor.e(new com.badlogic.gdx.f.a.b.e(redRibbonTexture)).a(ribbonWidth).b(ribbonHeight);
        }
        if (score == 2) {
            ribbonColor.e(new com.badlogic.gdx.f.a.b.e(blueRibbonTexture)).a(ribbonWidth).b(ribbonHeight);
        }

        // star count
        m starRow = new m();
        starRow.W();
        if (score > 1) {
            starRow.e(new com.badlogic.gdx.f.a.b.e(atlas.a("star_fill")))
                    .a(starSize).b(starSize).f();
        } else {
            starRow.e(new com.badlogic.gdx.f.a.b.e(atlas.a("star_empty")))
                    .a(starSize).b(starSize).f();
        }
        if (score == 3) {
            starRow.e(new com.badlogic.gdx.f.a.b.e(atlas.a("star_fill")))
                    .a(starSize).b(starSize).f();
        } else {
            starRow.e(new com.badlogic.gdx.f.a.b.e(atlas.a("star_empty")))
                    .a(starSize).b(starSize).f();
        }

        // Big star, filled once at least one star is earned
        m goldStar = new m();
        goldStar.W();
        if (score > 0) {
            goldStar.e(new com.badlogic.gdx.f.a.b.e(atlas.a("star_fill"))).a(1.2f * starSize).b(starSize * 1.2f);
        } else {
            goldStar.e(new com.badlogic.gdx.f.a.b.e(atlas.a("star_empty"))).a(1.2f * starSize).b(starSize * 1.2f);
        }
        // stack widgets
        ribbon.e(boxWidget);
        ribbon.e(coinAmount);
        ribbon.e(ribbonColor);
        ribbon.e(starRow);
        ribbon.e(goldStar);

        // Clicking starts a LevelScreen with goldCoins as the level and 0 as the bet. It also
        // saves the ribbon pane's value into GameHelpers.delay, which o() passes back to
        // ribbonTween the next time this screen is shown.
        ribbon.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                ribbon.b(GameHelpers.createBounceDownAction());
                LevelSelectScreen.this.game.a(new LevelScreen(LevelSelectScreen.this.game,
                        LevelSelectScreen.this.levelName, goldCoins, 0));
                GameHelpers.delay = ribbonTween.Y();
            }
        });

        return ribbon;
    }

    @Override
    public void o() {
        if (!GameState.isSoundEnabled) {
            this.game.settings.saveProgress();
        }
        loadLevelState();
        buildStage();

        an.b(new an.a_2() {
            @Override
            public void run() {
                ribbonTween.o(GameHelpers.delay);
            }
        }, 0.2f).run();
        // This relies on buildLevelGrid having already set selectedIndex during buildStage.
        trophyList.snapToItem(selectedIndex);

        // The tutorial hand runs only on levels 1 and 2, and only while a tutorial flag is unset.
        // Each showing sets the first unset flag, so it appears on at most two visits. The flag is
        // saved immediately, while the hand appears after the 0.5 delay.
        if (!this.preferences.getBettingTutorialOne() || !this.preferences.getBettingTutorialTwo()) {
            if (Integer.parseInt(this.game.settings.decodeValue(
                    this.preferences.getGameLevel())) + 1 <= 2) {
                an.b(new an.a_2() {
                    @Override
                    public void run() {
                        new TutorialHand(1,
                                LevelSelectScreen.this.rootTable, trophyList.getFirstItem(), trophyList.getScrollY());
                    }
                }, 0.5f);
                if (!this.preferences.getBettingTutorialOne()) {
                    this.preferences.setBettingTutorialOne(true);
                } else {
                    this.preferences.setBettingTutorialTwo(true);
                }
            }
        }

        // Compares the live balance from settings, not the cached coins field.
        if(this.game.settings.getCoins() < 50) {
            an.b(new an.a_2() {
                @Override
                public void run() {
                    footerAnimator.show(stage);
                }
            }, 0.3f);
        }
    }

    @Override
    public void a(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        // clear the color buffer
        Gdx.gl.glClear(16384);
        stage.b();
        stage.a();
        if(GameState.isChipsEnabled) {
            GameState.isChipsEnabled = false;
            refreshCoins();
        }
    }

    @Override
    public void b(int width, int height) {
    }

    @Override
    public void C() {
    }

    /**
     * Returns true for every keycode, so all key-down events count as handled, even keys that
     * cause no action.
     */
    @Override
    public boolean a(int keycode) {
        // Android back key
        if (keycode == 4) {
            this.game.a(new HomeScreen(this.game));
        }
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

    /**
     * This and the other input callbacks return false, reporting the event as not handled here.
     */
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

    @Override
    public void D() {
        // The superLevelWon flag is consumed once and switches to the super level. Progress is saved
        // under the same sound-disabled condition as in o().
        if (GameState.superLevelWon) {
            GameState.superLevelWon = false;
            // This GameScreen is the class in the screens package, not the ui.GameScreen interface
            // this class implements.
            this.game.a(new best.game.bulbsmash.screens.GameScreen(this.game));
        }
        if (!GameState.isSoundEnabled) {
            this.game.settings.saveProgress();
        }
    }

    @Override
    public void P() {
    }

    @Override
    public com.badlogic.gdx.f.a.h getStage() {
        return this.stage;
    }

    @Override
    public void g() {
        this.stage.d();
    }
}
