/*
 * Builds a popup that offers three ways to earn coins: a Super Level card, a Game Request row and
 * a Watch Video row, each with its own click listener. The constructor stores the game and a
 * caller-owned statusLabel, fetches the shared GameAssets instance and lays everything out once in
 * buildLayout. The reward amounts are filled in later, whenever a_ runs, from GamePrefs values
 * passed through game.settings.decodeValue. Dismiss handlers check static GameState flags
 * (isAdShown, isTimerRunning) to decide whether to start a GameScreen or refresh the shown coin
 * count.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.screens.GameScreen;
import best.game.bulbsmash.screens.LevelSelectScreen;

import com.badlogic.gdx.Gdx;

/**
 * The three label fields are created empty in buildLayout and get their text only in a_, so a_
 * must run after construction before they show any amounts.
 */
public class FreeCoinsPopup3 extends BaseDialog {

    /**
     * Shows the Super Level coin reward, chosen by the level-band switch in a_.
     */
    private com.badlogic.gdx.f.a.b.g levelLabel;

    /**
     * Show the decoded video and game-request reward amounts, and reuse levelStyle's font and gold
     * colour.
     */
    private com.badlogic.gdx.f.a.b.g videoCountLabel, requestCountLabel;

    private BulbSmashGame game;
    /**
     * Owned by the caller; the game-request dismiss handler writes the current coin count into it
     * when the object from game.p() is not a LevelSelectScreen.
     */
    private com.badlogic.gdx.f.a.b.g statusLabel;
    private GameAssets assets;


    /**
     * assets must be set before buildLayout, because the layout reads textures, colours and
     * baseScale from it.
     */
    public FreeCoinsPopup3(BulbSmashGame game, com.badlogic.gdx.f.a.b.g statusLabel) {
        super("", DialogFactory.createLabelStyle());

        this.game = game;
        this.statusLabel = statusLabel;
        assets = GameAssets.getInstance();
        buildLayout();
    }

    private void buildLayout() {
        com.badlogic.gdx.f.a.b.m table = N();

        com.badlogic.gdx.f.a.b.l backTable = new com.badlogic.gdx.f.a.b.l();
        table.e(backTable);

        com.badlogic.gdx.f.a.b.m stackTable = new com.badlogic.gdx.f.a.b.m();
        stackTable.b(ScreenScale.screenHeight * 0.02f);

        com.badlogic.gdx.f.a.b.m cardTable = new com.badlogic.gdx.f.a.b.m();
        stackTable.e(cardTable);

        // background
        com.badlogic.gdx.f.a.c.n cardImage = new com.badlogic.gdx.f.a.c.n(assets.dialogBackgrounds.get("popup_small_background"));
        cardImage.e(ScreenScale.screenHeight * 0.9f);
        cardImage.f(ScreenScale.screenWidth * 0.48f);
        cardTable.a(cardImage);
        cardTable.T().U();

        backTable.e(stackTable);

        // title
        com.badlogic.gdx.f.a.b.g.a_2 titleStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        titleStyle.a = DialogFactory.titleFont;
        titleStyle.b = assets.cyanColor;

        com.badlogic.gdx.f.a.b.g titleLabel = new com.badlogic.gdx.f.a.b.g("Earn Coins", titleStyle);

        cardTable.e(titleLabel).b(ScreenScale.screenWidth * 0.065f);
        cardTable.Q();

        // panel
        com.badlogic.gdx.graphics.g2d.o panelRegion = assets.assetsPack.a("button_free_coins_offer");

        // panelWidth is three quarters of the screen height, and panelHeight scales it by
        // panelRegion.s() / panelRegion.r(): for a screenHeight of 720, panelWidth is 540, and a
        // ratio of 0.25 gives a panelHeight of 135.
        float panelWidth = ScreenScale.screenHeight * 0.75f;
        float panelHeight = panelWidth * panelRegion.s() / panelRegion.r();


        // Both paddings scale with panelWidth: with panelWidth 540 they are 27 and 43.2.
        float padding = panelWidth * 0.05f;
        float vPadding = panelWidth * 0.08f;

        // The asset scale serves as the unit for small gaps, five times it beside the reward
        // labels and coin icons.
        float verySmall = assets.baseScale;

        com.badlogic.gdx.f.a.b.m panelContentTable = new com.badlogic.gdx.f.a.b.m();

        cardTable.e(panelContentTable).g().d();

        // not enough coins
        com.badlogic.gdx.f.a.b.g.a_2 messageStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        messageStyle.a = DialogFactory.friendNameFont;
        messageStyle.b = com.badlogic.gdx.graphics.b.b;

        com.badlogic.gdx.f.a.b.g notEnoughLabel = new com.badlogic.gdx.f.a.b.g("You don't have enough coins.", messageStyle);
        notEnoughLabel.a(1);

        notEnoughLabel.a(true);

        panelContentTable.e(notEnoughLabel).i(panelHeight * 0.2f).i();

        // for super level
        com.badlogic.gdx.f.a.b.m innerTable = new com.badlogic.gdx.f.a.b.m();

        com.badlogic.gdx.graphics.g2d.n.a_2 logoRegion = assets.assetsPack.a("superlevel");
        com.badlogic.gdx.f.a.c.n logoImage = new com.badlogic.gdx.f.a.c.n(logoRegion);
        logoImage.e(panelWidth * 0.95f);
        logoImage.f(panelHeight * 0.95f);
        innerTable.a(logoImage);

        // super label
        com.badlogic.gdx.f.a.b.g.a_2 superLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        superLabelStyle.a = DialogFactory.buttonFont;
        superLabelStyle.b = com.badlogic.gdx.graphics.b.a("ea6106");

        com.badlogic.gdx.f.a.b.g superLabel = new com.badlogic.gdx.f.a.b.g("Super Level", superLabelStyle);

        innerTable.e(superLabel).a(16).j(vPadding).f().b(2);
        innerTable.Q();

        // coin reward label
        com.badlogic.gdx.f.a.b.g.a_2 levelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        levelStyle.a = DialogFactory.rankFont;
        levelStyle.b = assets.goldColor;

        // Stays empty until a_ sets the reward text.
        levelLabel = new com.badlogic.gdx.f.a.b.g("", levelStyle);
        innerTable.e(levelLabel).a(16).f().j(verySmall * 5);

        // coin image
        float coinWidth = panelHeight * 0.2f;
        com.badlogic.gdx.graphics.g2d.n.a_2 coinRegion = assets.assetsPack.a("coin_two");
        innerTable.e(new com.badlogic.gdx.f.a.b.e(coinRegion)).a(coinWidth).b(coinWidth).j(vPadding);

        panelContentTable.e(innerTable).i();

        innerTable.a(com.badlogic.gdx.f.a.i.enabled);

        // One instance is captured by the listeners below, so getFbLogin and
        // getFirstTimeSuperLevelPlay are read when those handlers run, not at build time.
        final GamePrefs gamePrefs = new GamePrefs();

        // create facebook invite dialog
        final InviteDialog superLevelDialog = new InviteDialog(game, GameState.levelTwo, gamePrefs.getFbInviteRequireForSuperLevel(), false) {
            @Override
            public void onDismiss() {
                super.onDismiss();
                // Passes a Runnable to Gdx.app.a: if GameState.isAdShown is set, the flag is
                // cleared and a new GameScreen starts; otherwise the invite dialog's own a() runs.
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        if (GameState.isAdShown) {
                            GameState.isAdShown = false;
                            FreeCoinsPopup3.this.game.a(new GameScreen(FreeCoinsPopup3.this.game));
                        } else a();
                    }
                });
            }

            @Override
            public void a() {
                super.a();
                // The first-time flag is cleared before the message and GameScreen, so this branch
                // runs once per stored preference; later calls run only super.a().
                if (gamePrefs.getFirstTimeSuperLevelPlay()) {
                    gamePrefs.setFirstTimeSuperLevelPlay(false);
                    new MessagePopup("Congratulation! you have got free life for super level.").a(n());
                    FreeCoinsPopup3.this.game.a(new GameScreen(FreeCoinsPopup3.this.game));
                }
            }
        };

        // Super Level click: the bounce action and the popup's a() run first, then a logged-in
        // player gets the shared invite dialog for levelTwo and anyone else gets a WatchVideoPopup
        // for levelTwo.
        innerTable.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                innerTable.b(GameHelpers.createBounceUpAction());
                FreeCoinsPopup3.this.a();
                if (gamePrefs.getFbLogin()) superLevelDialog.startInvite(FreeCoinsPopup3.this.n(), GameState.levelTwo);
                else {
                    new WatchVideoPopup(FreeCoinsPopup3.this.game, GameState.levelTwo).a_(FreeCoinsPopup3.this.n());
                }
            }
        });

        // friend request
        com.badlogic.gdx.graphics.g2d.n.a_2 frameRequestRegion = assets.assetsPack.a("button_rouded_blue");
        com.badlogic.gdx.f.a.c.n friendRequestImage = new com.badlogic.gdx.f.a.c.n(frameRequestRegion);
        friendRequestImage.f(panelHeight);
        friendRequestImage.e(panelWidth);

        com.badlogic.gdx.f.a.b.m firendTable = new com.badlogic.gdx.f.a.b.m();
        firendTable.a(friendRequestImage);

        com.badlogic.gdx.f.a.b.g.a_2 iconLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        iconLabelStyle.a = DialogFactory.iconFont;

        firendTable.e(new com.badlogic.gdx.f.a.b.g("f", iconLabelStyle)).f().h(padding * 2);

        com.badlogic.gdx.f.a.b.m rightTable = new com.badlogic.gdx.f.a.b.m();

        com.badlogic.gdx.f.a.b.g.a_2 requestStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        requestStyle.a = DialogFactory.buttonFont;

        rightTable.e(new com.badlogic.gdx.f.a.b.g("Game Request", requestStyle)).b(2).a(8);
        rightTable.Q();
        requestCountLabel = new com.badlogic.gdx.f.a.b.g("", levelStyle);
        rightTable.e(requestCountLabel).f().a(16);

        rightTable.e(new com.badlogic.gdx.f.a.b.e(coinRegion)).a(coinWidth).b(coinWidth).h(verySmall * 5);

        firendTable.e(rightTable).f().j(vPadding).a(16).a(panelWidth * 0.6f);
        // The request row is added only when getFbLogin is true at build time, although its
        // listener is attached either way.
        if (gamePrefs.getFbLogin()) {
            panelContentTable.e(firendTable).i();
        }

        firendTable.a(com.badlogic.gdx.f.a.i.enabled);
        firendTable.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                firendTable.b(GameHelpers.createBounceUpAction());
                FreeCoinsPopup3.this.a();
                // create facebook invite dialog
                final InviteDialog freeCoinsDialog = new InviteDialog(FreeCoinsPopup3.this.game, GameState.levelZero, gamePrefs.getFbInviteRequiredForCoins(), false) {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        a();
                        // isTimerRunning works as a one-shot signal that is cleared here. A
                        // LevelSelectScreen then refreshes its own coins, while on any other
                        // screen statusLabel gets game.settings.getCoins() inside a Runnable
                        // passed to Gdx.app.a.
                        if (GameState.isTimerRunning) {
                            GameState.isTimerRunning = false;
                            if (FreeCoinsPopup3.this.game.p() instanceof LevelSelectScreen) {
                                ((LevelSelectScreen) FreeCoinsPopup3.this.game.p()).refreshCoins();
                            } else {
                                Gdx.app.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        FreeCoinsPopup3.this.statusLabel.a("" + FreeCoinsPopup3.this.game.settings.getCoins());
                                    }
                                });
                            }
                        }
                    }
                };
                freeCoinsDialog.startInvite(FreeCoinsPopup3.this.n(), GameState.levelZero);
            }
        });

        // video ad request
        com.badlogic.gdx.graphics.g2d.n.a_2 videoAdRegion = assets.assetsPack.a("button_big_green");
        com.badlogic.gdx.f.a.c.n videoAdImage = new com.badlogic.gdx.f.a.c.n(videoAdRegion);
        videoAdImage.f(panelHeight);
        videoAdImage.e(panelWidth);

        com.badlogic.gdx.f.a.b.m adTable = new com.badlogic.gdx.f.a.b.m();
        adTable.a(videoAdImage);

        // video icon
        com.badlogic.gdx.graphics.g2d.n.a_2 videoIconRegion = assets.assetsPack.a("free_coins_popup_play");
        adTable.e(new com.badlogic.gdx.f.a.b.e(videoIconRegion)).a(coinWidth * 2).b(coinWidth * 2).f().h(padding);

        com.badlogic.gdx.f.a.b.m adRightTable = new com.badlogic.gdx.f.a.b.m();
        adRightTable.e(new com.badlogic.gdx.f.a.b.g("Watch Video", requestStyle)).b(2).a(8);
        adRightTable.Q();
        videoCountLabel = new com.badlogic.gdx.f.a.b.g("", levelStyle);
        adRightTable.e(videoCountLabel).a(16).f();

        // coin image
        adRightTable.e(new com.badlogic.gdx.f.a.b.e(coinRegion)).a(coinWidth).b(coinWidth).h(verySmall * 5);

        adTable.e(adRightTable).j(vPadding).f().a(16).a(panelWidth * 0.6f);
        // When the request row is absent, the ad row's cell also receives panelHeight * 0.2
        // through g(...), the same amount the not-enough-coins label uses.
        if (gamePrefs.getFbLogin()) panelContentTable.e(adTable);
        else panelContentTable.e(adTable).g(panelHeight * 0.2f);

        adTable.a(com.badlogic.gdx.f.a.i.enabled);
        adTable.a(new com.badlogic.gdx.f.a.c.e() {
            // watch ad
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                // videoReward is set to videoForCoins before showRewardedVideo is called; if that
                // call returns false, a "Video not loaded." MessagePopup appears instead.
                GameState.videoReward = GameState.videoForCoins;
                if (!FreeCoinsPopup3.this.game.settings.showRewardedVideo()) {
                    new MessagePopup("Video not loaded.").a(FreeCoinsPopup3.this.n());
                }
            }
        });

        // ----- Close Button ----------------------
        com.badlogic.gdx.graphics.g2d.n.a_2 closeRegion = assets.assetsPack.a("button_circle_cross");
        // A fraction of 0.15 of screenHeight, so 108 when the height is 720; this value is passed
        // to both a(...) and b(...) on the close cell.
        float buttonSize = ScreenScale.screenHeight * 0.15f;
        com.badlogic.gdx.f.a.b.f closeButton = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(closeRegion));
        closeButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Unlike the other listeners, this one does not call super.a first; it vibrates
                // and then calls the popup's a().
                GameHelpers.vibrateShort();
                FreeCoinsPopup3.this.a();
            }
        });

        com.badlogic.gdx.f.a.b.m closeRow = new com.badlogic.gdx.f.a.b.m();
        closeRow.U().X();

        closeRow.e(closeButton).a(buttonSize).b(buttonSize);

        backTable.e(closeRow);
    }

    @Override
    public void a_(com.badlogic.gdx.f.a.h stage) {
        // The parent's a_ runs first, then the three empty labels are filled.
        super.a_(stage);
        String levelCoins = "200";
        GamePrefs gamePrefs = new GamePrefs();
        // The stored level is decoded, parsed and integer-divided by 5 to pick a band, so a
        // decoded level of 12 gives band 2 and 800 coins. Integer.parseInt throws
        // NumberFormatException if the decoded text is not a plain integer.
        int gameLevel = Integer.parseInt(game.settings.decodeValue(gamePrefs.getGameLevel())) / 5;
        // Rewards double per band from 200 up to 12800 at band 6 and stay at 12800 through band
        // 10; a band below 0 or above 10 matches no case and keeps the default of 200.
        switch (gameLevel) {
            case 0:
                levelCoins = "200";
                break;
            case 1:
                levelCoins = "400";
                break;
            case 2:
                levelCoins = "800";
                break;
            case 3:
                levelCoins = "1600";
                break;
            case 4:
                levelCoins = "3200";
                break;
            case 5:
                levelCoins = "6400";
                break;
            case 6:
                levelCoins = "12800";
                break;
            case 7:
                levelCoins = "12800";
                break;
            case 8:
                levelCoins = "12800";
                break;
            case 9:
                levelCoins = "12800";
                break;
            case 10:
                levelCoins = "12800";
                break;
        }

        levelLabel.a("" + levelCoins);
        // Both amounts are read from prefs, turned into strings and decoded before display, with
        // the same decodeValue used for the game level.
        requestCountLabel.a(game.settings.decodeValue("" + gamePrefs.getFbInviteCoins()));
        videoCountLabel.a(game.settings.decodeValue("" + gamePrefs.getVideoCoins()));
    }


}
