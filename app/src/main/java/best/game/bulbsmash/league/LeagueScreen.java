/*
 * Builds the league lobby: a top bar with back, rules and coin-balance controls, a row of four
 * coin-gated clubs, and a board that shows either the player's league standing and prize or a
 * booster prompt. buildLayout reads assets, atlas, multiplayerAtlas and game2, which only
 * loadAssets assigns, so loadAssets must have run before the constructor reaches buildLayout. Club
 * taps compare against the coins snapshot taken in the constructor, and only a shop purchase
 * result refreshes it. act recomputes the countdown every frame once the standing board has
 * created timerLabel. checkPendingActions may swap the board for a spinner while a room status
 * request runs, and refresh later rebuilds the board.
 */
package best.game.bulbsmash.league;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.BoosterDialog2;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.InviteDialog;
import best.game.bulbsmash.dialog.MessageDialog;
import best.game.bulbsmash.dialog.MessagePopup;
import best.game.bulbsmash.dialog.NetworkErrorDialog;
import best.game.bulbsmash.dialog.ResultDialog;
import best.game.bulbsmash.dialog.ShopDialog2;
import best.game.bulbsmash.effects.MBoosterEffect;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.screens.HomeScreen;
import best.game.bulbsmash.ui.LockedLevelActor;
import best.game.bulbsmash.ui.ScrollRow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.f.a.i;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.utils.am;

import java.util.ArrayList;
import java.util.List;

public class LeagueScreen extends StageScreen {
    private GameAssets assets;
    /**
     * Shared atlas from assets.assetsPack, used for icons, buttons and prize artwork.
     */
    private n atlas;
    private n dialogAtlas;
    /**
     * Holds the club, logo and league background regions; set from the shared pageAtlas in
     * loadAssets.
     */
    private n multiplayerAtlas;
    private GamePrefs user;
    private BulbSmashGame game2;
    private InviteDialog dialog;
    private m buttonBar;
    private g coinLabel;

    private com.badlogic.gdx.graphics.m infoTexture;
    /**
     * Built on the first booster-prompt build and reused on later rebuilds, so only one is ever
     * created per screen.
     */
    private com.badlogic.gdx.graphics.m boardTexture;
    private ScrollRow clubList;
    /**
     * Receives the four club actors in display order; only buildClubs appends to it.
     */
    private List<LockedLevelActor> clubs = new ArrayList<>();
    private m table;
    private h parent;
    /**
     * Coin balance captured in the constructor. The majestic artwork and every club tap test this
     * copy rather than the live settings, and only a shop result in showProductShop updates it, so
     * coins gained through the invite dialog move coinLabel but not this value.
     */
    private int coins;
    /**
     * Assigned only in the standing branch of buildLeagueBoard, so it stays null on the booster
     * prompt, which is what act tests before updating the countdown.
     */
    private g timerLabel;
    private long remainingMillis;

    public LeagueScreen(BulbSmashGame game) {
        super(game);
        // coins and remainingMillis are read before buildLayout so that buildClubs sees the
        // snapshot when it picks the majestic artwork and locked state.
        coins = game.settings.getCoins();
        remainingMillis = getGame().timeLeft;
        GameState.isLevelCompleted = true;
        buildLayout();
    }

    @Override
    public void loadAssets() {
        assets = GameAssets.getInstance();
        // A new texture is loaded on every call, unlike the two atlases below.
        infoTexture = new com.badlogic.gdx.graphics.m(
                Gdx.files.b("textures/info.png"));
        // The singleton keeps these atlases after the first visit, so later visits reuse them
        // instead of loading the pack files again.
        if (assets.pageAtlas == null) {
            assets.pageAtlas = new n("textures/multiplayer.pack");
        }
        if (assets.brickAtlas == null) {
            assets.brickAtlas = new n(Gdx.files.b("textures/multidialog.pack"));
        }
        dialogAtlas = assets.brickAtlas;
        atlas = assets.assetsPack;
        multiplayerAtlas = assets.pageAtlas;
        // A new GamePrefs is created per load; buildButtonBar and buildLeagueBoard read login
        // state, user id and invite settings from it.
        user = new GamePrefs();
        game2 = getGame();
        // Below 1000 the majestic club is entered by watching a rewarded video, so one is loaded.
        // 1000 is also the majestic club's entry amount.
        if (game2.settings.getCoins() < 1000) {
            game2.settings.saveProgress();
        }
    }

    public void buildLayout() {
        parent = getStage();
        addActor(assets.createScreenBackground());
        // buildButtonBar is what assigns buttonBar, so it must run before the following lines hand
        // clubList and table to buttonBar.e.
        addActor(buildButtonBar());
        clubList = buildClubs();
        buttonBar.e(clubList)
                .b(3).a(ScreenScale.screenHeight)
                .g().i();

        // table must exist before buildLeagueBoard, which starts with table.m() and adds its
        // content to table.
        table = new m();
        buildLeagueBoard();
        buttonBar.e(table).b(3).f(2 * assets.baseScale).f().b();
        table.a(i.enabled);
        // Tapping anywhere on the board opens the multiplayer league; refresh attaches the same
        // kind of listener again after rebuilding.
        table.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                game2.settings.openLeague(GameState.leagueMultiplayer);
            }
        });
    }

    private m buildButtonBar() {
        // Every bar control is sized from this value, 6.4% of screen width; with a width of 1000
        // it is 64.
        float baseSize = ScreenScale.screenWidth * 0.064f;
        buttonBar = new m();
        buttonBar.U();
        o buttonBack = atlas.a("button_back");
        // Width keeps the region's r()/s() ratio at height baseSize: with r() 200, s() 100 and
        // baseSize 64, width is 128.
        float width = (buttonBack.r() * baseSize / buttonBack.s());
        com.badlogic.gdx.f.a.c.n buttonBackDrawable = new com.badlogic.gdx.f.a.c.n(buttonBack);
        buttonBackDrawable.f(baseSize);
        buttonBackDrawable.e(width);
        final com.badlogic.gdx.f.a.b.f backButton = new com.badlogic.gdx.f.a.b.f(buttonBackDrawable);
        buttonBar.e(backButton)
                .a(width).b(baseSize);
        backButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                backButton.b(GameHelpers.createBounceUpAction());
                // Leaves for HomeScreen at once, the same target onBackPressed uses.
                game2.setScreen(new HomeScreen(game2));
            }
        });

        //info button
        o buttonInfo = new o(infoTexture);
        float width1 = (buttonInfo.r() * baseSize / buttonInfo.s());
        com.badlogic.gdx.f.a.c.n infoDrawable = new com.badlogic.gdx.f.a.c.n(buttonInfo);
        infoDrawable.e(width1);
        infoDrawable.f(baseSize);
        final com.badlogic.gdx.f.a.b.f infoButton = new com.badlogic.gdx.f.a.b.f(infoDrawable);
        buttonBar.e(infoButton)
                .a(width1).b(baseSize).f();
        infoButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                infoButton.b(GameHelpers.createBounceUpAction());
                // The dialog sends its own request: addContent, called directly below, fires
                // fetchMultiplayerRules with the dialog as callback, and onResult hides it and
                // shows the rules text on success or asks to retry on a null or failed result.
                new ResultDialog("Please Wait") {
                    @Override
                    public void onResult(DownloadNotice result) {
                        if (result != null && result.isSuccess()) {
                            hide();
                            new MessageDialog("Rules",
                                    result.getMessage()).show(parent);
                        } else {
                            showConfirm("Try After Some time.", "OK");
                        }
                    }

                    @Override
                    public void addContent(h parent) {
                        super.addContent(parent);
                        ServerApi game = new ServerApi(game2);
                        game.fetchMultiplayerRules(this);
                    }
                }.addContent(getStage());
            }
        });

        //add coin token label
        o roundedBackground = atlas.a("rounded_rectangle_transparent");
        // Sized with the same ratio rule as the icons; this drawable becomes the coinsButton
        // background further down.
        float width2 = (roundedBackground.r() * baseSize / roundedBackground.s());
        com.badlogic.gdx.f.a.c.n roundedTransparent = new com.badlogic.gdx.f.a.c.n(roundedBackground);

        roundedTransparent.f(baseSize);
        roundedTransparent.e(width2);

        //create invite dialog
        dialog = new InviteDialog(
                game2,
                GameState.levelZero,
                user.getFbInviteRequiredForCoins(),
                false
        ) {
            @Override
            public void onDismiss() {
                super.onDismiss();
                hide();
                // isTimerRunning is treated as a one-shot signal: it is cleared here and the label
                // is refreshed from the live coin balance; when it is false, the popup tells the
                // player the minimum invite count instead.
                if (GameState.isTimerRunning) {
                    GameState.isTimerRunning = false;
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            // coinLabel is assigned later in this method, but this runnable only
                            // runs on dismiss, after the bar is built.
                            coinLabel.a(
                                    "" + game2.settings.getCoins());
                        }
                    });
                } else {
                    new MessagePopup("You have to invite minimum "
                            + GameState.levelZero
                            + " friends to play earn coins.").show(
                            getStage());
                }
            }
        };
        final m coinsButton = new m();
        coinsButton.a(roundedTransparent);

        o coin = atlas.a("coin_two");
        // The coin icon uses 3% of screen width for its height; h receives 40% of the icon's
        // derived width.
        float baseWidth = (ScreenScale.screenWidth * 0.03f);
        float width3 = (coin.r() * baseWidth / coin.s());
        coinsButton.e(new com.badlogic.gdx.f.a.b.e(atlas.a("coin_two")))
                .b(baseWidth).a(width3).h(width3 * 0.4f);

        g.a_2 labelStyle = new g.a_2();
        labelStyle.a = DialogFactory.buttonFont;
        labelStyle.b = assets.goldColor;
        int coin_bal = game2.settings.getCoins();

        coinLabel = new g("" +
                coin_bal, labelStyle);

        coinsButton.e(coinLabel).f();
        // isRated decides whether f() is also called on the coin cell; both paths pass 16 to a.
        if (GameState.isRated) {
            buttonBar.e(coinsButton).a(16);
        } else {
            buttonBar.e(coinsButton).f().a(16);
        }
        coinsButton.a(i.enabled);
        coinsButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                coinsButton.b(com.badlogic.gdx.f.a.a.a_2.a(GameHelpers.createBounceUpAction()));
                // Starts the invite flow on the current stage, using the dialog created above.
                dialog.startInvite(getStage(), GameState.levelZero);
            }
        });
        buttonBar.Q();
        return buttonBar;
    }

    private ScrollRow buildClubs() {
        // Adds four clubs in order with entry thresholds of 1000, 10000, 50000 and 100000 coins.
        // Only majestic takes its unlocked flag from the balance; the other three always pass true
        // and check the balance only when tapped.
        ScrollRow scrollRow = new ScrollRow();
        // With coins 999 the video artwork and a false flag are used; with 1000 or more, the plain
        // majestic artwork and true.
        n.a_2 textureRegion = coins
                >= 1000 ?
                multiplayerAtlas.a("club_majestic") : multiplayerAtlas.a("club_mjaestic_videos");
        n.a_2 trophyRegion = multiplayerAtlas.a("logo_majestic");
        final LockedLevelActor majestic = new LockedLevelActor(textureRegion,
                trophyRegion, coins >= 1000, 1000);
        clubs.add(majestic);
        majestic.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                majestic.b(GameHelpers.createBounceUpAction());
                // Each club handler first checks connectivity and shows NetworkErrorDialog when
                // offline; parent and getStage() name the same stage, since buildLayout sets
                // parent from getStage().
                if (game2.settings.isConnected()) {
                    // Compares the constructor snapshot, so a purchase made in this visit counts
                    // only after showProductShop has updated coins.
                    if (coins >= 1000) {
                        majestic.openLevel(game2);
                    } else {
                        // Below the threshold, this club does not open the shop. It sets
                        // videoReward to videoForClubPass and calls useClubPass instead.
                        GameState.videoReward = GameState.videoForClubPass;
                        game2.settings.showRewardedVideo();
                    }
                } else {
                    new NetworkErrorDialog().show(getStage());
                }
            }
        });
        scrollRow.addItem(majestic);
        n.a_2 textureRegion2 = multiplayerAtlas.a("club_fighters");
        n.a_2 trophyRegion2 = multiplayerAtlas.a("logo_fighters");
        final LockedLevelActor fighters = new LockedLevelActor(textureRegion2,
                trophyRegion2, true, 10000);
        clubs.add(fighters);
        fighters.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                fighters.b(GameHelpers.createBounceUpAction());
                if (game2.settings.isConnected()) {
                    // Below the threshold the higher clubs open the coin shop, unlike majestic,
                    // which starts a rewarded video.
                    if (coins >= 10000) {
                        fighters.openLevel(game2);
                    } else {
                        showProductShop();
                    }
                } else {
                    new NetworkErrorDialog().show(parent);
                }
            }
        });
        scrollRow.addItem(fighters);

        n.a_2 textureRegion3 = multiplayerAtlas.a("club_battlers");
        n.a_2 trophyRegion3 = multiplayerAtlas.a("logo_battlers");
        final LockedLevelActor battlers = new LockedLevelActor(textureRegion3,
                trophyRegion3, true, 50000);
        clubs.add(battlers);
        battlers.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                battlers.b(GameHelpers.createBounceUpAction());
                if (game2.settings.isConnected()) {
                    if (coins >= 50000) {
                        battlers.openLevel(game2);
                    } else {
                        showProductShop();
                    }
                } else {
                    new NetworkErrorDialog().show(parent);
                }

            }
        });
        scrollRow.addItem(battlers);

        n.a_2 textureRegion4 = multiplayerAtlas.a("club_challengers");
        n.a_2 trophyRegion4 = multiplayerAtlas.a("logo_challengers");
        final LockedLevelActor challengers = new LockedLevelActor(textureRegion4,
                trophyRegion4, true, 100000);
        clubs.add(challengers);
        challengers.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                challengers.b(GameHelpers.createBounceUpAction());
                if (game2.settings.isConnected()) {
                    if (coins >= 100000) {
                        challengers.openLevel(game2);
                    } else {
                        showProductShop();
                    }
                } else {
                    new NetworkErrorDialog().show(parent);
                }
            }
        });
        scrollRow.addItem(challengers);
        return scrollRow;
    }

    public void showProductShop() {
        // Two dialogs are chained: this one fetches products, and the pleaseWaitDialog handed to
        // ShopDialog2 receives the purchase result.
        new ResultDialog("Getting Products...") {

            @Override
            public void onResult(DownloadNotice result) {
                // A result that arrives after the player dismissed the dialog shows "Process
                // Cancelled!"; a null result that is not dismissed shows nothing at all.
                if (!isDismissed()) {
                    if (result != null) {
                        // The shop opens only when getProducts() is non-null and its b field is
                        // positive; otherwise the player sees "No Products Available!".
                        if (result.getProducts() != null && result.getProducts().b > 0) {
                            hide();
                            ResultDialog pleaseWaitDialog = new ResultDialog("Please Wait...") {
                                @Override
                                public void hide() {
                                    super.hide();
                                }

                                @Override
                                public void onResult(DownloadNotice result) {
                                    // On a non-null purchase result this is the only place that
                                    // refreshes the coins snapshot after construction, so club
                                    // taps then use the new balance and the label matches it.
                                    if (!isDismissed()) {
                                        if (result != null) {
                                            showConfirm(result.getMessage(), "OK");
                                            coins = game2.settings.getCoins();
                                            coinLabel.a("" + coins);
                                        }
                                    } else {
                                        showConfirm("Process Cancelled!", "OK");
                                    }
                                }
                            };
                            new ShopDialog2(game2, pleaseWaitDialog, result.getProducts(),
                                    "SHOP").show(parent);
                        } else {
                            showConfirm("No Products Available!", "OK");
                        }
                    }
                } else {
                    showConfirm("Process Cancelled!", "OK");
                }
            }

            @Override
            public void addContent(h parent) {
                super.addContent(parent);
                if (game2.settings.isConnected()) {
                    // The pending SKU is cleared before each product request; the request asks for
                    // the "COINS" product group, with this dialog as callback.
                    game2.settings.setPendingSku(null);
                    ServerApi game = new ServerApi(game2);
                    game.fetchProducts("COINS", this, 0);
                } else {
                    showConfirm("Internet Connection not available", "OK");
                }
            }
        }.addContent(parent);
    }

    public void buildLeagueBoard() {
        // Begins with table.m() and then adds a freshly built bg, so refresh can call this
        // repeatedly. The standing branch needs notificationData with at least one trophy; every
        // other case gets the booster prompt.
        table.m();
        n.a_2 textureRegion = multiplayerAtlas.a("league_bg");
        j background = new j(
                new com.badlogic.gdx.graphics.g2d.f(textureRegion, 0, 0, 0, 0));
        background.e(60);
        background.f(60);
        m bg = new m();
        bg.a(background);
        g.a_2 playerNameStyle = new g.a_2();
        playerNameStyle.a = DialogFactory.titleFont;
        playerNameStyle.b = com.badlogic.gdx.graphics.b.u;

        // When notificationData is null the condition stops at the first test, which routes to the
        // booster prompt.
        if (GameState.notificationData != null &&
                GameState.notificationData.getTrophyCount() > 0) {
            //build player info here
            g.a_2 labelStyle = new g.a_2();
            labelStyle.a = DialogFactory.buttonFont;
            labelStyle.b = assets.cyanColor;
            o gameIcon = atlas.a("icon_game_pad");
            float baseSize2 = (ScreenScale.screenHeight * 0.15f);
            // The ratio here is s()/r(), the inverse of the bar icons: with screen height 800,
            // baseSize2 is 120, and a region with r() 100 and s() 50 gives 60.
            float width2 = (gameIcon.s() * baseSize2 / gameIcon.r());
            table.e(new com.badlogic.gdx.f.a.b.e(gameIcon))
                    .a(baseSize2).b(width2).i();

            // Shows played over required, for example "GAMES PLAYED:3/10"; shareData is read
            // without a null check, so this branch needs it set.
            table.e(new g("GAMES PLAYED:" +
                    GameState.notificationData.getGamesPlayed()
                    + "/" + GameState.shareData.getRequiredGames(),
                    labelStyle)).i();

            //user image
            n.a_2 imageTexture = atlas.a("icon_user");
            com.badlogic.gdx.f.a.b.e userImage = new com.badlogic.gdx.f.a.b.e(imageTexture);
            baseSize2 = (ScreenScale.screenHeight * 0.18f);
            // The placeholder icon is replaced only when getFbLogin is true and a stored image URL
            // exists; the download address itself is built from the user id.
            if (user.getFbLogin()) {
                String userId = user.getFbUserId();
                if (user.getFbImageUrl() != null) {
                    ImageDownloader.downloadImage("https://graph.facebook.com/" + userId + "/picture?type=normal", userImage);
                }
            }
            // The user image is a square 18% of screen height.
            bg.e(userImage).a(baseSize2).b(baseSize2).f(4 * assets.baseScale);

            //info table
            m infoTable = new m();
            infoTable.b(4 * assets.baseScale);
            infoTable.V();
            g.a_2 playerNameStyle2 = new g.a_2();
            playerNameStyle2.a = DialogFactory.buttonFont;
            playerNameStyle2.b = assets.cyanColor;
            String playerName;
            // Logged-in players see their first name; others see "Guest" plus their user id, for
            // example "Guest42".
            if (user.getFbLogin()) {
                playerName = user.getFbFirstName();
            } else {
                playerName = "Guest" + user.getUserId();
            }
            infoTable.e(new g(playerName, playerNameStyle2))
                    .a(8).i(2 * assets.baseScale).f().i();

            //add timer info
            m timerBg = new m();
            //timer
            o timerIcon = atlas.a("timer_icon");
            float smallIcon2 = (15 * assets.baseScale);
            g.a_2 proTimerStyle = new g.a_2();
            proTimerStyle.a = DialogFactory.friendNameFont;
            timerBg.e(new com.badlogic.gdx.f.a.b.e(timerIcon))
                    .a(smallIcon2).b(smallIcon2)
                    .j(smallIcon2 * 0.5f);
            // Placeholder text shown until the first act call after this build overwrites it.
            timerLabel = new g("--D --H --M", proTimerStyle);
            timerBg.e(timerLabel);
            m countBg = new m();
            o coinRegion = atlas.a("coin_two");
            countBg.e(new com.badlogic.gdx.f.a.b.e(coinRegion)).a(smallIcon2).b(smallIcon2)
                    .j(smallIcon2 * 0.2f);
            countBg.e(new g("" + GameState.notificationData.getCoinCount(),
                    proTimerStyle));
            m countBg2 = new m();
            o goldTrophy = atlas.a("gold_trophy");
            // width3 is the trophy icon's width at height smallIcon2, which is 15 × baseScale; the
            // prize icon below reuses it as its height.
            float width3 = (goldTrophy.s() * smallIcon2 / goldTrophy.r());
            countBg2.e(new com.badlogic.gdx.f.a.b.e(goldTrophy))
                    .a(smallIcon2).b(width3).j(smallIcon2 * 0.2f);
            countBg2.e(new g("" + GameState.notificationData.getTrophyCount(),
                    proTimerStyle));
            infoTable.e(countBg).f().a(8).i(2 * assets.baseScale).i();
            infoTable.e(timerBg).f().a(8).i(2 * assets.baseScale).i();
            infoTable.e(countBg2).f().a(8).i(2 * assets.baseScale).i();
            bg.e(infoTable).h(4 * assets.baseScale).f().b();

            //Show reward after win here
            m prizeBg = new m();
            int prize = 0;
            String region = "";
            boolean hasPrize = false;
            // The first matching rule wins: the isRated prize, then the isUpdated reward, then the
            // coin prize, and each needs a positive amount. With isRated false, isUpdated true and
            // a reward of 50, the board shows 50 with the paypal_gift region; with no match it
            // shows PLAY TO WIN.
            if (GameState.isRated &&
                    GameState.notificationData.getPaypalPrize() > 0) {
                prize = GameState.notificationData.getPaypalPrize();
                region = "paypal_gift";
                hasPrize = true;
            } else if (GameState.isUpdated &&
                    GameState.notificationData.getPaytmReward() > 0) {
                prize = GameState.notificationData.getPaytmReward();
                region = "paypal_gift";
                hasPrize = true;
            } else if (GameState.notificationData.getCoinPrize() > 0) {
                prize = GameState.notificationData.getCoinPrize();
                region = "coin_two";
                hasPrize = true;
            }

            if (hasPrize) {
                n.a_2 leagueBonus = atlas.a("rs_bedge");
                com.badlogic.gdx.f.a.c.n leagueDrawable = new com.badlogic.gdx.f.a.c.n(leagueBonus);
                leagueDrawable.e(4);
                leagueDrawable.f(4);
                leagueDrawable.a(8 * assets.baseScale);
                prizeBg.a(leagueDrawable);
                o prizeRegion2 = atlas.a(region);
                float width = (prizeRegion2.r() * width3 / prizeRegion2.s());
                prizeBg.e(new com.badlogic.gdx.f.a.b.e(prizeRegion2))
                        .a(width).b(width3).i();
                g.a_2 prizeLabelStyle = new g.a_2();
                // Amounts up to 999 use buttonFont; 1000 and more switch to friendNameFont.
                prizeLabelStyle.a = prize < 1000 ?
                        DialogFactory.buttonFont : DialogFactory.friendNameFont;
                prizeLabelStyle.b = com.badlogic.gdx.graphics.b.t;
                prizeBg.e(new g("" + prize, prizeLabelStyle));
            } else {
                prizeBg.m(4 * assets.baseScale);
                prizeBg.e(new g("PLAY", playerNameStyle)).i();
                prizeBg.e(new g("TO", playerNameStyle)).i();
                prizeBg.e(new g("WIN", playerNameStyle));
            }
            bg.e(prizeBg).g().c();
        } else {
            //Prompt to Buy Booster
            int prize = 0;
            String region = "";
            // small solid-colour texture used as the panel background
            if (boardTexture == null) {
                k pixmap = new k(4, 4, k.b.RGBA8888);
                pixmap.a(com.badlogic.gdx.graphics.b.f);
                pixmap.a();
                boardTexture = new com.badlogic.gdx.graphics.m(pixmap);
                pixmap.d();
            }
            com.badlogic.gdx.graphics.m tex = boardTexture;
            bg.a(new com.badlogic.gdx.f.a.c.n(new o(tex)));
            // Unlike the standing board, the coin fallback here takes the coin prize even when it
            // is zero. With shareData null, prize stays 0, so the badge reads WIN over a coin icon
            // and 0.
            if (GameState.shareData != null) {
                if (GameState.isRated &&
                        GameState.shareData.getPaypalPrize() > 0) {
                    prize = GameState.shareData.getPaypalPrize();
                    region = "paypal_gift";
                } else if (GameState.isUpdated &&
                        GameState.shareData.getPaytmPrize() > 0) {
                    prize = GameState.shareData.getPaytmPrize();
                    region = "paypal_gift";
                } else {
                    prize = GameState.shareData.getCoinPrize();
                    region = "coin_two";
                }
            } else {
                region = "coin_two";
            }

            o textureRegion2 = atlas.a("mbooster");
            // The booster effect is sized from 16% of screen height; its width uses the s()/r()
            // ratio, as the game pad icon does.
            float baseSize3 = (ScreenScale.screenHeight * 0.16f);
            float width2 = (textureRegion2.s() * baseSize3 / textureRegion2.r());
            bg.e(new MBoosterEffect(1.0f)).a(baseSize3).h(baseSize3 * 0.3f).b(width2);

            m boosterBg = new m();
            g title3 = new g("MULTI-PLAYER BOOSTER", playerNameStyle);
            title3.b(0.8f);
            boosterBg.e(title3)
                    .i();

            g.a_2 labelStyle = new g.a_2();
            labelStyle.a = DialogFactory.inviteMessageFont;
            labelStyle.b = assets.whiteColor;

            g label3 = new g("Get Multi-Player Booster to play " +
                    "10 games " +
                    "in multi-player daily league.", labelStyle);

            label3.a(true);
            label3.a(8);
            // The description label is given 44% of screen height through a.
            boosterBg.e(label3).a(ScreenScale.screenHeight * 0.44f).i();

            //creating button
            n.a_2 buttonRegion = atlas.a("button_blue_stroked");

            com.badlogic.gdx.f.a.c.n buttonDrawable = new com.badlogic.gdx.f.a.c.n(buttonRegion);
            buttonDrawable.f(10);
            buttonDrawable.e(10);
            buttonDrawable.a(12 * assets.baseScale);
            buttonDrawable.b(12 * assets.baseScale);
            buttonDrawable.c(8 * assets.baseScale);
            buttonDrawable.d(8 * assets.baseScale);
            com.badlogic.gdx.f.a.b.o.a_2 buttonStyle2 = new com.badlogic.gdx.f.a.b.o.a_2();

            buttonStyle2.m = DialogFactory.buttonFont;
            buttonStyle2.n = assets.whiteColor;
            buttonStyle2.a = buttonDrawable;
            boosterBg.e(new com.badlogic.gdx.f.a.b.o("GET", buttonStyle2));

            bg.e(boosterBg).f();

            m prizeBg = new m();

            n.a_2 leagueBonus = atlas.a("rs_bedge");
            com.badlogic.gdx.f.a.c.n leagueDrawable = new com.badlogic.gdx.f.a.c.n(leagueBonus);
            leagueDrawable.e(4);
            leagueDrawable.f(4);
            leagueDrawable.a(12 * assets.baseScale);
            leagueDrawable.b(1 * assets.baseScale);
            prizeBg.a(leagueDrawable);
            g.a_2 labelStyle2 = new g.a_2();
            labelStyle2.a = DialogFactory.buttonFont;
            labelStyle2.b = com.badlogic.gdx.graphics.b.u;
            prizeBg.e(new g("WIN", labelStyle2)).i();
            m rewardBg = new m();
            o prizeRegion2 = atlas.a(region);
            // The reward icon's height is 1.5 times the value buttonFont.f() returns, and its
            // width keeps the region's r()/s() ratio.
            float baseSize2 = DialogFactory.buttonFont.f() * 1.5f;
            float width = (prizeRegion2.r() * baseSize2 / prizeRegion2.s());
            rewardBg.e(new com.badlogic.gdx.f.a.b.e(prizeRegion2))
                    .a(width).b(baseSize2).i();

            g.a_2 prizeLabelStyle = new g.a_2();
            prizeLabelStyle.a = DialogFactory.buttonFont;
            prizeLabelStyle.b = com.badlogic.gdx.graphics.b.u;
            rewardBg.e(new g("" + prize, prizeLabelStyle));

            prizeBg.e(rewardBg);
            bg.e(prizeBg).c().a(16);
        }
        table.e(bg).f().b();
    }

    /**
     * The spinner board is shown while the room status request from checkPendingActions is in flight.
     */
    private void buildWaitBoard() {
        // Uses the same table.m() start and league background as buildLeagueBoard, so a later
        // buildLeagueBoard call from refresh puts the standing board back in its place.
        table.m();
        n.a_2 textureRegion = multiplayerAtlas.a("league_bg");
        j background = new j(
                new com.badlogic.gdx.graphics.g2d.f(textureRegion, 0, 0, 0, 0));
        background.e(60);
        background.f(60);
        m bg = new m();
        bg.a(background);
        bg.e(DialogFactory.createSpinner(
                "Please Wait...", ScreenScale.screenHeight * 0.2f)).f(8 * assets.baseScale);
        table.e(bg).f().b();
    }

    public void refresh() {
        // All work runs inside a Runnable passed to Gdx.app.a, not directly in the caller.
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                buildLeagueBoard();
                table.a(i.enabled);
                table.a(new com.badlogic.gdx.f.a.c.e() {
                    @Override
                    public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                        super.a(event, x, y);
                        game2.settings.openLeague(GameState.leagueMultiplayer);
                    }
                });
                // The booster dialog appears only on exact equality: 10 of 10 opens it, while 9 of
                // 10 does not. notificationData and shareData are read without null checks here.
                if (GameState.notificationData.getGamesPlayed()
                        == GameState.shareData.getRequiredGames()) {
                    BoosterDialog2 boosterDialog = new BoosterDialog2(game2);
                    boosterDialog.show(getStage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        game2.setScreen(new HomeScreen(game2));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(timerLabel != null) {
            // Countdown is timeLeft minus (am.b() - startTime): with timeLeft 3600000, startTime
            // 1000 and am.b() 61000, it is 3540000.
            remainingMillis = game2.timeLeft - am.b() + game2.startTime;
            GameHelpers.setTimerText(timerLabel, " ", remainingMillis);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        infoTexture.d();
        // Each resume also checks for a pending reward popup.
        checkRewardPopup();
    }

    @Override
    public void checkPendingActions() {
        super.checkPendingActions();
        // isPromoActive is not cleared here, so the profile is requested on every call while it
        // stays set.
        if (GameState.isPromoActive) {
            ServerApi game = new ServerApi(game2);
            game.fetchProfile(this, false);
        }

        if (GameState.isDialogOpen &&
                (GameState.notificationData != null &&
                        GameState.notificationData.getTrophyCount() > 0)
                && GameState.notificationData.getGamesPlayed()
                < GameState.shareData.getRequiredGames()) {
            // The flag is cleared before the request so that later calls do not send the request a
            // second time.
            GameState.isDialogOpen = false;
            // The board switches to a spinner before the room status request is sent.
            buildWaitBoard();
            ServerApi game = new ServerApi(game2);
            game.fetchRoomStatus(this, GameState.lastRewardId,
                    GameState.lastShareUrl,
                    GameState.lastInviteUrl);
        }

        // isAdBlocked is cleared together with isFirstLaunch. The interstitial shows when there is
        // no notificationData, or when games played equals the requirement exactly.
        if (GameState.isAdBlocked) {
            GameState.isAdBlocked = false;
            GameState.isFirstLaunch = false;
            if (GameState.notificationData == null) {
                game2.settings.showInterstitialAd();
            } else if (GameState.notificationData.getGamesPlayed()
                    == GameState.shareData.getRequiredGames()) {
                game2.settings.showInterstitialAd();
            }
        }
    }

    public void showError(String message) {
        // Shows the message as a popup on this screen's stage.
        new MessagePopup(message).show(getStage());
    }

    @Override
    public void checkRewardPopup() {
        // Clearing rewardPopupPending first makes this a one-shot step: the spin screen is built
        // once per setting of the flag. It uses the majestic logo and 1000, the same amount as the
        // majestic club entry.
        if (GameState.rewardPopupPending) {
            GameState.rewardPopupPending = false;
            n.a_2 logoRegion = GameAssets.getInstance().pageAtlas.a("" +
                    "logo_majestic");
            MultiplayerGame multiplayerGame = new MultiplayerGame(game2, 1);
            multiplayerGame.attachBulbView(new MultiplayerSpinScreen(multiplayerGame,
                    logoRegion, 1000));
        }
    }
}
