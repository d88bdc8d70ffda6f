/*
 * Shows the outcome of a finished level or special round: a stars or smiling-bulbs picture, a
 * title and message chosen from the win state and winnings, a two-column weekly/daily rank panel,
 * and buttons that start the next or same level, open level select or go home. The first
 * constructor parses a positional results array for a normal level and sends it through
 * ServerApi2. The second marks special mode and sends its results through ServerApi or ServerApi2,
 * depending on the search flag and sign-in. Both build two stages; when showLeagueData later
 * receives league data, the rank labels refresh and every button opens a FriendsLeaguePopup before
 * leaving. Static GameState and ScreenScale flags carry sync, tutorial, ad and bet-cap state
 * between this screen and others.
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.GameRule;
import best.game.bulbsmash.model.LeagueData;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.api.ServerApi2;
import best.game.bulbsmash.actors.TutorialHand;
import best.game.bulbsmash.ui.GameScreen;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.FriendsLeaguePopup;
import best.game.bulbsmash.dialog.GiftDialog;
import best.game.bulbsmash.dialog.SeasonPopup;
import best.game.bulbsmash.effects.FallingStarsEffect;
import best.game.bulbsmash.font.FontBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.am;
import com.badlogic.gdx.utils.an;

/**
 * Of the boolean input callbacks at the end, only a(int) reacts, and only to key code 4; all
 * others return false.
 */
public class LevelResultScreen implements GameScreen, k {

    private BulbSmashGame game;
    private int levelNumber;
    /**
     * Parsed from results[3] in the normal constructor and left at 0 in special mode;
     * buildBettingButtons then overwrites it with the next bet, which the bet button label and the
     * coin deduction both use.
     */
    private int bet;
    private int winnings;
    private String resultCode;
    private int starCount;

    /**
     * Set from resultCode.matches("WIN"), which needs the whole string to match, so only the exact
     * text WIN counts as a win.
     */
    private boolean isWin = false;
    /**
     * True only through the second constructor; there levelNumber, bet and starCount stay 0, so no
     * picture row is built and only a Continue button appears.
     */
    private boolean isSpecialMode = false;
    /**
     * Set together with resultListener by showLeagueData when it gets non-null data; from then on
     * every button first shows a FriendsLeaguePopup over resultListener and moves on only in its
     * onClose.
     */
    private boolean hasListener = false;

    /**
     * Created by buildStarsImage, which runs only for a win in normal mode, so it can be null; g()
     * checks for that before stopping it.
     */
    private FallingStarsEffect stage;

    private com.badlogic.gdx.f.a.h rootStage;
    /**
     * Holds only the falling stars effect; a(float) skips it while a gift dialog is open.
     */
    private com.badlogic.gdx.f.a.h overlayStage;
    private l contentTable;

    /**
     * Built from the "down_gree" region, while downArrowDrawable uses "down_red";
     * refreshRankLabels swaps these two into the weekly and daily arrow images.
     */
    private n upArrowDrawable;
    private n downArrowDrawable;

    /**
     * Holds the bet button in the betting branch or the Continue button in the other branch; the
     * tutorial hand in o() is placed from its v() and f() values.
     */
    private o continueButton;

    private e youWinImage;
    private e dailyRankImage;

    private g weeklyRankLabel;
    private g dailyRankLabel;

    private com.badlogic.gdx.graphics.g2d.n atlas;

    private m rankTable;
    /**
     * Holds what FontBuilder.getFont("profileName") returns; it becomes field a of the title style
     * and of the subtitle style in the Continue branch.
     */
    private com.badlogic.gdx.graphics.g2d.c backgroundTexture;
    private com.badlogic.gdx.graphics.m rankBackgroundTexture;
    private GameAssets assets;

    /**
     * titleText and subtitleText are set in buildResultContent; subtitleText is read by
     * buildBettingButtons, which buildResultContent calls only after setting it.
     */
    private String titleText;
    private String subtitleText;

    /**
     * True while a gift dialog opened by a(float) is showing; its onClose clears it and the
     * overlay stage resumes.
     */
    private boolean isTransitioning = false;
    private LeagueData resultListener;

    public LevelResultScreen(BulbSmashGame game, int winnings, String... results) {

        an.a().c();

        // Must run before setupStages, because the label styles built there read
        // backgroundTexture.
        loadProfileName();

        assets = GameAssets.getInstance();
        this.game = game;
        this.atlas = assets.assetsPack;

        // The results array is read by fixed position (2, 3, 5 and 13), so it needs at least 14
        // entries and numeric text at 2, 3 and 13, or parsing throws.
        this.levelNumber = Integer.parseInt(results[2]);
        this.bet = Integer.parseInt(results[3]);
        this.winnings = winnings;
        this.resultCode = results[5];
        this.isWin = resultCode.matches("WIN");

        // Only 1, 2 and 3 pick distinct star art; any other count shows the one-star region.
        this.starCount = Integer.parseInt(results[13]);
        // Runs after all fields are parsed, since the layout branches on isWin, levelNumber, bet
        // and starCount.
        setupStages();

        // Submit game result once the screen is built: the answer's league data goes to it.
        ServerApi2 api = new ServerApi2(game);
        api.sendGameResult(results);
    }

    public LevelResultScreen(boolean isSearch, BulbSmashGame game, int winnings, String... results) {

        an.a().c();

        loadProfileName();

        assets = GameAssets.getInstance();
        this.game = game;
        this.atlas = assets.assetsPack;

        this.isSpecialMode = true;
        // In special mode the message always reads "You won N coins" with this value, whatever it
        // is.
        this.winnings = winnings;

        // Submit game result
        if(isSearch) {
            ServerApi api = new ServerApi(game);
            api.submitGameOver(results);
        } else {
            if(game.settings.isSignedIn()) {
                ServerApi api = new ServerApi(game);
                api.submitGameResult(results);
            } else {
                ServerApi2 api = new ServerApi2(game);
                api.sendDeviceStats(results);
            }
        }

        // Unlike the first constructor, the results are sent before the stages are built.
        setupStages();
    }

    private void loadProfileName() {
        backgroundTexture = FontBuilder.getFont("profileName");
    }

    /**
     * A null argument keeps any earlier listener and still refreshes the labels.
     */
    public void showLeagueData(LeagueData l) {
        if(l != null) {
            resultListener = l;
            hasListener = true;
        }
        refreshRankLabels();
    }

    /**
     * The label and arrow updates run inside a Runnable handed to Gdx.app.a rather than directly
     * in the caller.
     */
    public void refreshRankLabels() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                // If either object is missing, the labels keep "Rank --" and rankTable is not
                // switched by c(true).
                if(GameState.profile == null || GameState.currentGame == null) return;
                dailyRankLabel.a("Rank " + GameState.currentGame.getRank());
                weeklyRankLabel.a("Rank " + GameState.profile.getRank());

                // isOnline picks the arrow of the daily column; isRefreshing picks youWinImage,
                // which sits in the weekly column.
                if (GameState.isOnline) {
                    dailyRankImage.b(upArrowDrawable);
                } else {
                    dailyRankImage.b(downArrowDrawable);
                }

                if (GameState.isRefreshing) {
                    youWinImage.b(upArrowDrawable);
                } else {
                    youWinImage.b(downArrowDrawable);
                }

                // Pairs with rankTable.c(false) in buildResultContent, so the rank panel changes
                // state only after rank data has been written.
                rankTable.c(true);
            }
        });
    }

    private void setupStages() {

        rootStage = new com.badlogic.gdx.f.a.h();
        overlayStage = new com.badlogic.gdx.f.a.h();

        buildRootLayout();

        // Combines rootStage and this screen, so both the stage and the key callbacks below get
        // input.
        com.badlogic.gdx.j multiplexer = new com.badlogic.gdx.j(rootStage, this);
        Gdx.input.a(multiplexer);
    }

    /**
     * buildResultContent runs first and fills the rank and button fields; the background and then
     * the content are added to contentTable, which is the only thing added to rootStage.
     */
    private void buildRootLayout() {

        m image = assets.createScreenBackground();

        // Result table
        m table = buildResultContent();

        rootStage.f();

        this.contentTable = new l();
        this.contentTable.f(true);

        rootStage.b(contentTable);
        contentTable.e(image);
        contentTable.e(table);
    }

    /**
     * Width is 0.7 × screen height, and height keeps the region's s() to r() ratio: with a screen
     * height of 1000 and a region where s() is half of r(), the image is 700 by 350. It also adds
     * a new falling stars effect to overlayStage, so each call adds another.
     */
    private m buildStarsImage(int starCount) {

        m table = new m();
        com.badlogic.gdx.graphics.g2d.o region = this.assets.assetsPack.a("one_star");

        if(starCount == 3) {
            region = this.assets.assetsPack.a("three_stars");
        } else if(starCount == 2) {
            region = this.assets.assetsPack.a("two_stars");
        } else if(starCount == 1) {
            region = this.assets.assetsPack.a("one_star");
        }

        float targetWidth = ScreenScale.screenHeight * 0.7f;
        float targetHeight = (targetWidth * region.s()) / region.r();

        table.e(new e(region)).a(targetWidth).b(targetHeight);

        stage = new FallingStarsEffect(ScreenScale.screenHeight / 2.0f, ScreenScale.screenWidth);
        overlayStage.b(stage);

        return table;
    }

    private m buildBettingButtons() {

        m table = new m();
        table.W().e(ScreenScale.screenWidth * 0.01f);

        // Betting buttons appear only in normal mode with a nonzero bet; otherwise the else branch
        // builds a single Continue button.
        if(!isSpecialMode && bet > 0) {

            com.badlogic.gdx.graphics.g2d.n.a_2 continuePatch = this.assets.assetsPack.a("button_big_green");
            n continuePlayImage = new n(continuePatch);
            continuePlayImage.f(this.assets.baseScale * 10.0f);
            continuePlayImage.e(ScreenScale.screenHeight * 0.70f);
            continuePlayImage.a(this.assets.baseScale * 20.0f);
            continuePlayImage.b(this.assets.baseScale * 20.0f);
            continuePlayImage.d(this.assets.baseScale * 20.0f);
            continuePlayImage.c(this.assets.baseScale * 20.0f);

            o.a_2 continueStyle = new o.a_2();
            continueStyle.m = DialogFactory.buttonFont;
            continueStyle.a = continuePlayImage;

            com.badlogic.gdx.graphics.g2d.n.a_2 buttonPatch = this.assets.assetsPack.a("button_blue_stroked");
            n changeImage = new n(buttonPatch);
            changeImage.f(this.assets.baseScale * 10.0f);
            changeImage.e(ScreenScale.screenHeight * 0.70f);
            changeImage.a(this.assets.baseScale * 20.0f);
            changeImage.b(this.assets.baseScale * 20.0f);
            changeImage.d(this.assets.baseScale * 20.0f);
            changeImage.c(this.assets.baseScale * 20.0f);

            o.a_2 changeStyle = new o.a_2();
            changeStyle.a = changeImage;
            changeStyle.m = DialogFactory.buttonFont;

            int coins = this.game.settings.getCoins();
            GameRule rule = null;

            // After a win the bet comes from the next level's rule, after a loss from the same
            // level's rule.
            if(isWin) {
                rule = this.game.settings.getLevel(levelNumber + 1);
            } else {
                rule = this.game.settings.getLevel(levelNumber);
            }

            // previousBet must capture the incoming bet here, before the field is overwritten by the
            // rule's bet below. It is used afterwards as an upper limit.
            if(ScreenScale.betChanged) {
                ScreenScale.previousBet = bet;
            }

            int ruleBet = rule.getMaxBettingCoins();

            // A rule bet of 0 is treated as 100.
            if(ruleBet == 0) {
                ruleBet = 100;
            }

            this.bet = ruleBet;

            // Not enough coins: take the highest coin level below both the coins and the level's bet
            if(bet > coins) {

                for(int bet: assets.coinLevels) {

                    if(bet >= coins) break;
                    if(bet >= ruleBet) break;

                    this.bet = bet;
                }
            }

            // Caps the bet at the remembered one: previousBet 100 and a computed 200 give 100; a
            // computed 50 stays 50.
            if(ScreenScale.betChanged) {
                if (this.bet >= ScreenScale.previousBet) {
                    this.bet = ScreenScale.previousBet;
                }
            }

            // The label is built after all adjustments, so it shows the amount that a click will
            // deduct.
            final o betButton = new o("Bet " + bet + " Coins", continueStyle);
            continueButton = betButton;
            final o changeButton = new o("Change Betting Coins", changeStyle);

            g.a_2 subtitleStyle = new g.a_2(DialogFactory.buttonFont, this.assets.cyanColor);
            g subtitleLabel = new g(subtitleText, subtitleStyle);
            subtitleLabel.a(1);
            subtitleLabel.a(true);

            table.e(subtitleLabel).a(ScreenScale.screenHeight * 0.9f).a(1);
            table.Q();

            // Below 50 coins the bet button is not added, leaving only the change button.
            if(coins >= 50) {
                table.e(betButton);
                table.Q();
            }

            // Reaching level levelCount with a win leads to FinalScreen, so there is no bet to
            // change there and the bet button is relabelled Continue.
            if(!(levelNumber == ScreenScale.levelCount && isWin)) {
                table.e(changeButton);
            }

            if(isWin && levelNumber == ScreenScale.levelCount) {
                betButton.a("Continue");
            }

            betButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);

                    betButton.b(GameHelpers.createBounceUpAction());

                    // Both branches do the same level start; the popup path only delays it until
                    // the popup closes, so changes must be made in both.
                    if(hasListener) {

                        new FriendsLeaguePopup(resultListener) {
                            @Override
                            public void onClose() {
                                super.onClose();

                                long timeStamp = am.b();

                                // A win on the last level opens FinalScreen without deducting
                                // coins; any other win deducts the bet, reports the start of the
                                // next level with the current am.b() timestamp and opens it.
                                if(isWin) {

                                    if(levelNumber == ScreenScale.levelCount) {
                                        game.a(new FinalScreen(game));
                                    } else {

                                        game.settings.setCoins(game.settings.getCoins() - bet);
                                        ServerApi2 api = new ServerApi2(game);
                                        api.sendLevelStart(levelNumber + 1, bet, timeStamp);

                                        game.a(new LevelScreen(game, new GamePrefs().getGameSeason(), levelNumber + 1, bet));
                                    }
                                } else {

                                    game.settings.setCoins(game.settings.getCoins() - bet);

                                    ServerApi2 api = new ServerApi2(game);
                                    api.sendLevelStart(levelNumber, bet, timeStamp);

                                    game.a(new LevelScreen(game, new GamePrefs().getGameSeason(), levelNumber, bet));
                                }
                            }
                        }.show(rootStage);
                    } else {

                        long timeStamp = am.b();

                        if(isWin) {

                            if(levelNumber == ScreenScale.levelCount) {
                                game.a(new FinalScreen(game));
                            } else {

                                game.settings.setCoins(game.settings.getCoins() - bet);
                                ServerApi2 api = new ServerApi2(game);
                                api.sendLevelStart(levelNumber + 1, bet, timeStamp);

                                game.a(new LevelScreen(game, new GamePrefs().getGameSeason(), levelNumber + 1, bet));
                            }
                        } else {

                            game.settings.setCoins(game.settings.getCoins() - bet);

                            ServerApi2 api = new ServerApi2(game);
                            api.sendLevelStart(levelNumber, bet, timeStamp);

                            game.a(new LevelScreen(game, new GamePrefs().getGameSeason(), levelNumber, bet));
                        }
                    }
                }
            });

            changeButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);

                    changeButton.b(GameHelpers.createBounceUpAction());

                    // Only the branch without a listener sets betChanged, so only that path caps
                    // the next bet at the previous one.
                    if(hasListener) {

                        new FriendsLeaguePopup(resultListener) {
                            @Override
                            public void onClose() {
                                super.onClose();
                                game.a(new LevelSelectScreen(game));
                            }
                        }.show(rootStage);
                    } else {
                        game.a(new LevelSelectScreen(game));
                        ScreenScale.betChanged = true;
                    }
                }
            });

        } else {

            // Unlike the betting images, this one's e() value is baseScale × 10 instead of 0.7 ×
            // screen height.
            com.badlogic.gdx.graphics.g2d.n.a_2 continuePatch = this.assets.assetsPack.a("button_big_green");
            n continuePlayImage = new n(continuePatch);
            continuePlayImage.f(this.assets.baseScale * 10.0f);
            continuePlayImage.e(this.assets.baseScale * 10.0f);
            continuePlayImage.a(this.assets.baseScale * 20.0f);
            continuePlayImage.b(this.assets.baseScale * 20.0f);
            continuePlayImage.d(this.assets.baseScale * 20.0f);
            continuePlayImage.c(this.assets.baseScale * 20.0f);

            o.a_2 continueStyle = new o.a_2();
            continueStyle.a = continuePlayImage;
            continueStyle.m = DialogFactory.buttonFont;

            // The tutorial in o() reads continueButton, the bet button in the branch above.
            continueButton = new o("Continue", continueStyle);
            table.e(continueButton);
            continueButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);

                    continueButton.b(GameHelpers.createBounceUpAction());

                    // Special mode returns to HomeScreen and normal mode to LevelSelectScreen, in
                    // both paths.
                    if(hasListener) {

                        new FriendsLeaguePopup(resultListener) {
                            @Override
                            public void onClose() {
                                super.onClose();
                                if(isSpecialMode) {
                                    game.a(new HomeScreen(game));
                                } else {
                                    game.a(new LevelSelectScreen(game));
                                }
                            }
                        }.show(rootStage);
                    } else {
                        if(isSpecialMode) {
                            game.a(new HomeScreen(game));
                        } else {
                            game.a(new LevelSelectScreen(game));
                        }
                    }
                }
            });

            table.Q();

            // Here the subtitle sits below the button and uses the profileName font in gold, while
            // the betting branch places it above in buttonFont and cyan.
            g.a_2 subtitleStyle = new g.a_2();
            subtitleStyle.a = this.backgroundTexture;
            subtitleStyle.b = this.assets.goldColor;
            g subtitleLabel = new g(subtitleText, subtitleStyle);
            subtitleLabel.a(1);
            subtitleLabel.a(true);

            table.e(subtitleLabel).a(ScreenScale.screenHeight * 0.9f).a(1);
        }

        return table;
    }

    // Result content
    private m buildResultContent() {

        m table = new m();
        table.S().d(ScreenScale.screenHeight * 0.01f);
        table.U().c(ScreenScale.screenWidth * 0.1f);

        // Stars for a win, smiling bulbs otherwise
        if(!isSpecialMode) {
            if(isWin) {
                table.e(buildStarsImage(starCount));
            } else {
                com.badlogic.gdx.graphics.g2d.o smilingRegion = this.assets.assetsPack.a("smiling_bulbs");

                float targetWidth = ScreenScale.screenHeight * 0.80f;
                float targetHeight = (targetWidth * smilingRegion.s()) / smilingRegion.r();

                e smilingImage = new e(smilingRegion);
                table.e(smilingImage).a(targetWidth).b(targetHeight);
            }

            table.Q();
        }

        String message = "";

        g.a_2 messageLabelStyle = new g.a_2();
        messageLabelStyle.a = backgroundTexture;
        messageLabelStyle.b = this.assets.goldColor;

        // Later checks override earlier ones: a loss keeps "Try Again", an empty message and "Play
        // Again With"; a win with 40 winnings gives "Congratulations", "You won 40 coins", "Play
        // Next Level With"; special mode replaces both win cases.
        this.titleText = "Try Again";
        this.subtitleText = "Play Again With";

        if(isWin && winnings <= 0) {
            this.titleText = "Congratulations";
            message = "You Crossed This Level";
            this.subtitleText = "Continue Playing";
        }

        if(isWin && winnings > 0) {
            this.titleText = "Congratulations";
            message = "You won " + winnings + " coins";
            this.subtitleText = "Play Next Level With";
        }

        if(isSpecialMode) {
            this.titleText = "Congratulations";
            message = "You won " + winnings + " coins";
            this.subtitleText = "Continue Smashing Bulbs";
        }

        // A win on the last level with a bet gives a two-line title and an empty subtitle, while
        // keeping the message set above.
        if(isWin && levelNumber == ScreenScale.levelCount && bet > 0) {
            this.titleText = "Congratulations\nYou Crossed All Levels";
            this.subtitleText = "";
        }

        g messageLabel = new g(this.titleText, messageLabelStyle);
        messageLabel.a(1);
        messageLabel.a(true);

        table.e(messageLabel).a(1).a(ScreenScale.screenHeight * 0.9f);
        table.Q();

        g.a_2 messageLabel2Style = new g.a_2(DialogFactory.buttonFont, this.assets.goldColor);
        g messageLabel2 = new g(message, messageLabel2Style);
        table.e(messageLabel2);
        table.Q();

        // Semi-transparent black background for the rank panel
        com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(1, 1, com.badlogic.gdx.graphics.k.b.RGBA8888);
        pixmap.a(0.0f, 0.0f, 0.0f, 0.3f);
        pixmap.a(0, 0, 1, 1);

        rankBackgroundTexture = new com.badlogic.gdx.graphics.m(pixmap);
        com.badlogic.gdx.graphics.g2d.o region = new com.badlogic.gdx.graphics.g2d.o(rankBackgroundTexture);
        n drawable = new n(region);
        pixmap.d();

        rankTable = new m();
        rankTable.a(drawable);

        com.badlogic.gdx.graphics.g2d.o leaguePatch = this.atlas.a("league");
        // leagueHeight = 0.4 × screen height fixes leagueWidth by the region's ratio, and icons
        // are 1.5 × that width: a screen height of 1000 and a square region give 400 and then 600.
        float leagueHeight = ScreenScale.screenHeight * 0.4f;
        float leagueWidth = (leagueHeight * leaguePatch.s()) / leaguePatch.r();

        m leagueTable = new m();
        float leagueIconSize = leagueWidth * 1.5f;

        com.badlogic.gdx.graphics.g2d.o championRegion = this.atlas.a("all_league");
        leagueTable.e(new e(championRegion)).a(leagueIconSize).b(leagueIconSize);

        com.badlogic.gdx.graphics.g2d.o leagueRegion = this.atlas.a("weekly");
        float leagueTextHeight = leagueIconSize * 0.5f;
        float leagueTextWidth = (leagueTextHeight * leagueRegion.r()) / leagueRegion.s();
        float arrowVerticalSpacing = leagueIconSize * 0.3f;
        leagueTable.e(new e(leagueRegion)).a(leagueTextWidth).b(leagueTextHeight).f().a(8).h(arrowVerticalSpacing);

        // Offset of each rank label, equal to the spacing below the title image plus one icon
        // size.
        float rankVerticalOffset = arrowVerticalSpacing + leagueIconSize;

        com.badlogic.gdx.graphics.g2d.o downResultGreenRegion = this.atlas.a("down_gree");
        com.badlogic.gdx.graphics.g2d.o downResultRedRegion = this.atlas.a("down_red");

        // The weekly arrow starts green when GameState.isRefreshing is set and red otherwise;
        // refreshRankLabels reapplies the same choice later.
        com.badlogic.gdx.graphics.g2d.o arrowRegion = downResultRedRegion;
        if(GameState.isRefreshing) arrowRegion = downResultGreenRegion;

        // Arrows are half an icon tall; the arrow drawables get the same size so swapped images
        // keep their dimensions.
        float imageHeight = leagueIconSize * 0.5f;
        float imageWidth = (imageHeight * arrowRegion.s()) / arrowRegion.r();

        upArrowDrawable = new n(downResultGreenRegion);
        downArrowDrawable = new n(downResultRedRegion);

        upArrowDrawable.f(imageWidth);
        upArrowDrawable.e(imageHeight);

        downArrowDrawable.f(imageWidth);
        downArrowDrawable.e(imageHeight);

        youWinImage = new e(arrowRegion);
        leagueTable.e(youWinImage).a(imageHeight).b(imageWidth);
        leagueTable.Q();

        g.a_2 fontStyle = new g.a_2();
        fontStyle.a = DialogFactory.friendNameFont;

        g.a_2 resultFontStyle = new g.a_2();
        resultFontStyle.a = DialogFactory.buttonFont;
        resultFontStyle.b = this.assets.goldColor;

        // Both labels start as "Rank --" and show real ranks only if profile or currentGame data
        // is present.
        weeklyRankLabel = new g("Rank --", resultFontStyle);

        if(GameState.profile != null) {
            weeklyRankLabel.a("Rank " + GameState.profile.getRank());
        }

        leagueTable.e(weeklyRankLabel).b(3).a(8).h(rankVerticalOffset).g(arrowVerticalSpacing * 0.5f);

        rankTable.e(leagueTable).f().b().f(arrowVerticalSpacing * 0.5f);

        com.badlogic.gdx.graphics.g2d.n.a_2 dividerRegion = this.atlas.a("vertical_divider");
        rankTable.e(new e(dividerRegion)).a(imageHeight * 0.1f).c();

        m dailyLeagueTable = new m();
        com.badlogic.gdx.graphics.g2d.o daily = this.atlas.a("daily_league");
        dailyLeagueTable.e(new e(daily)).a(leagueIconSize).b(leagueIconSize);

        com.badlogic.gdx.graphics.g2d.o todayIcon = this.atlas.a("daily");
        float dailyTextHeight = leagueTextHeight;
        float dailyTextWidth = (dailyTextHeight * todayIcon.r()) / todayIcon.s();

        dailyLeagueTable.e(new e(todayIcon)).a(dailyTextWidth).b(dailyTextHeight).f().a(8).h(arrowVerticalSpacing);

        com.badlogic.gdx.graphics.g2d.o dailyRegion = downResultRedRegion;
        if(GameState.isOnline) {
            dailyRegion = downResultGreenRegion;
        }

        dailyRankImage = new e(dailyRegion);
        dailyLeagueTable.e(dailyRankImage).a(imageHeight).b(imageWidth);
        dailyLeagueTable.Q();

        dailyRankLabel = new g("Rank --", resultFontStyle);
        if(GameState.currentGame != null) {
            dailyRankLabel.a("Rank " + GameState.currentGame.getRank());
        }

        dailyLeagueTable.e(dailyRankLabel).b(3).a(8).h(rankVerticalOffset).g(arrowVerticalSpacing * 0.5f);

        rankTable.e(dailyLeagueTable).f().b().f(arrowVerticalSpacing * 0.5f);

        table.e(rankTable).f().b().f(arrowVerticalSpacing * 0.5f).g();
        // The panel starts with c(false) and is switched by c(true) only in refreshRankLabels.
        rankTable.c(false);

        table.Q();

        // Built last, because subtitleText is assigned above; calling it earlier would pass null
        // to the subtitle label.
        table.e(buildBettingButtons()).g().a(4);

        return table;
    }

    @Override
    public void o() {

        GamePrefs settings = new GamePrefs();

        // Refresh data once the sync interval has passed
        if(!GameState.isSearching && !GameState.isSynced && GameState.isSoundOn) {

            GameState.isSoundOn = false;

            // An interstitial is shown only when the difference in am.b() since the last recorded
            // ad reaches the configured interval × 1000; the new time is saved first.
            if(am.b() - settings.getLastTimeAdsSeen() >= settings.getAdsIntervalMinFrequency() * 1000) {
                settings.setLastTimeAdsSeen(am.b());
                game.settings.showInterstitialAd();
            }
        }

        if(GameState.isSearching) {
            GameState.isSearching = false;

            // The popup uses the season of the current level's rule; in special mode levelNumber
            // is 0.
            SeasonPopup popup = new SeasonPopup(game, game.settings.getLevel(levelNumber).getGameSeason());
            popup.show(rootStage);
        }

        if(GameState.isFirstLaunch) {
            GameState.isFirstLaunch = false;
            game.settings.showInterstitialAd();
        }

        // The tutorial hand is scheduled 0.2 later through an.b, and the tutorial is marked shown
        // only when the decoded level is 1 or less, so higher levels are checked again each time.
        if(!settings.isTutorialShown()) {
            int level = Integer.parseInt(game.settings.decodeValue(settings.getGameLevel()));

            if(level <= 1) {
                an.b(new an.a_2() {
                    @Override
                    public void run() {
                        final TutorialHand hand = new TutorialHand(4, contentTable, continueButton.v(), continueButton.f());
                    }

                }, 0.2f);

                settings.setTutorialShown(true);
            }
        }
    }

    @Override
    public void P() {
        // Back home after a super level, a player who has not rated the game is asked to.
        if (isSpecialMode && !new GamePrefs().isAppRated()) {
            GameState.isSuperLevel = true;
        }
    }

    @Override
    public void a(float delta) {

        Gdx.gl.glClearColor(0f, 0f, 0f, 0.0f);
        // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384);
        rootStage.b();
        rootStage.a();

        // Dialog popup
        if(GameState.isSynced) {
            GameState.isSynced = false;
            isTransitioning = true;

            GiftDialog dialog = new GiftDialog(game, GameState.accountInfo) {
                @Override
                public void onClose() {
                    super.onClose();
                    isTransitioning = false;
                }
            };

            dialog.show(rootStage);
        }

        if(!isTransitioning) {

            overlayStage.a(delta);
            overlayStage.a();
        }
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
    public void g() {
        this.rootStage.d();
        this.overlayStage.d();

        if(stage != null) stage.stop();

        if(rankBackgroundTexture != null) rankBackgroundTexture.d();
    }

    @Override
    public com.badlogic.gdx.f.a.h getStage() {
        return rootStage;
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    @Override
    public boolean a(int keyCode) {

        boolean handled = false;

        // 4 is the Android back key
        if (keyCode == 4) {
            if(isSpecialMode) {
                game.a(new HomeScreen(game));
            } else {
                game.a(new LevelSelectScreen(game));
            }
            handled = true;
        }

        // True only for key code 4, which leaves this screen; other keys are reported as not
        // handled.
        return handled;
    }

    @Override
    public boolean b(int keycode) {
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
