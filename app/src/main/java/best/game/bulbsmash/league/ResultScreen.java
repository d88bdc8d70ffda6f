/*
 * Shows the end-of-match screen for a two-player round. It settles coins from the two TurnTrackers
 * and the forfeit flag, then builds one panel holding both players' boxes, the outcome graphic,
 * four per-turn entries per side and a continue button. Order matters: StageScreen's constructor
 * calls loadAssets first, which fills the game, atlas and starEffect fields, and only then does
 * buildLayout run and read them. buildLayout leaves outcome and resultSound for o(), which reveals
 * the winner's crown and plays the sound when the screen is shown.
 */
package best.game.bulbsmash.league;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.ui.GameCallback;
import best.game.bulbsmash.ui.TurnTracker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

import java.util.List;

public class ResultScreen extends StageScreen {

    /**
     * Shared by both possible drawing overrides and by o(). It is created in loadAssets from
     * data/result_stars.p with images under img, and scaled by assets.baseScale.
     */
    private g starEffect;
    private GameAssets assets;
    private n mainAtlas;
    private n resultAtlas;
    private BulbSmashGame game;
    private m winBanner;
    private m lossBanner;
    private com.badlogic.gdx.b.b resultSound;
    /**
     * 0 for a tie, 1 when the player won and 2 when the opponent won. buildLayout sets it and o()
     * reads it to pick the crown banner. The initializer runs after StageScreen's constructor but
     * before buildLayout, and loadAssets does not touch this field.
     */
    private int outcome = 0;

    private GameCallback session2;
    private TurnTracker playerResult;
    private TurnTracker opponentResult;
    /**
     * Compared with matches against WIN, LOSS and TIE, which only succeed on the exact word. It
     * picks the star box and the outcome graphic without regard to the score-derived outcome, and
     * a null value throws in buildLayout.
     */
    private String resultKind;
    /**
     * -1 settles the match on score and time. 1 gives the player the whole stake. Any other value
     * is settled as the player leaving.
     */
    private int forfeit;


    /**
     * super(context) already runs loadAssets. Giving any field that loadAssets sets an initializer
     * would reset it to that value after loadAssets ran and before buildLayout reads it.
     */
    public ResultScreen(MultiplayerGame context, TurnTracker playerResult,
                        TurnTracker opponentResult, String resultKind, int forfeit) {
        super(context);
        // Kept here as well as in StageScreen so o() can pause and end the match through it.
        session2 = context.getClient();
        this.playerResult = playerResult;
        this.opponentResult = opponentResult;
        this.resultKind = resultKind;
        this.forfeit = forfeit;
        buildLayout();
    }

    @Override
    public void loadAssets() {
        game = getGame();
        assets = GameAssets.getInstance();
        mainAtlas = assets.assetsPack;
        resultAtlas = assets.brickAtlas;
        starEffect = new g();
        starEffect.a(Gdx.files.b("data/result_stars.p"),
            Gdx.files.b("img"));
        starEffect.b(assets.baseScale);
    }

    /**
     * Runs in two phases. First it decides the winner and applies the coin change to game.settings
     * at once; then it builds every actor from the values it just computed. It is public, and each
     * extra call repeats the coin change and adds another panel.
     */
    public void buildLayout() {
        // The value from getPlayerIndex serves as the stake, and every coin amount is a share of
        // it.
        int bet = playerResult.getPlayerIndex();
        int playerScore = playerResult.getScore();
        int opponentScore = opponentResult.getScore();
        // Integer division truncates to whole seconds before the tie-break, so 12900 ms and 12100
        // ms both become 12 and count as equal time.
        int playerSeconds = (int) (playerResult.getTotalTime()/1000);
        int opponentSeconds = (int) (opponentResult.getTotalTime()/1000);
        int coins = 0;
        String sign = "";
        String opponentSign = "";
        boolean PLAYER_WON_ON_POINTS = false;
        boolean OPPONENT_WON_ON_POINTS = false;
        boolean PLAYER_WON_ON_TIME = false;
        boolean OPPONENT_WON_ON_TIME = false;
        int points;
        // On a normal finish, equal scores are decided by the shorter whole-second time for a flat
        // ten percent of the stake. Unequal scores pay a share equal to the point gap, capped at
        // 100.
        if ( forfeit==-1 ) {
            if ( playerScore==opponentScore ) {
                // On a full tie no branch sets coins, resultSound or outcome. The screen then
                // shows 0 coins with no sign, plays no sound and reveals neither crown.
                if ( playerSeconds < opponentSeconds ) {
                    // Player won on time
                    coins = bet*10/100;
                    // Under the flat ten percent, a stake of 500 adds 500*10/100 = 50 coins. The
                    // product is taken first, so a stake below 10 moves nothing.
                    game.settings.setCoins(game.settings.getCoins()+coins);
                    sign = "+";
                    resultSound = Gdx.audio.a(Gdx.files.b("sounds/win.mp3"));
                    outcome = 1;
                    points = 10;
                    PLAYER_WON_ON_TIME = true;
                    opponentSign = "-";
                }else if ( opponentSeconds < playerSeconds ) {
                    // Opponent won on time
                    coins = bet*10/100;
                    game.settings.setCoins(game.settings.getCoins()-coins);
                    sign = "-";
                    resultSound = Gdx.audio.a(Gdx.files.b("sounds/lose.mp3"));
                    outcome = 2;
                    points = 10;
                    OPPONENT_WON_ON_TIME = true;
                    opponentSign = "+";
                }else{
                    // Game is tied
                    points = 0;
                }
            }else {
                if ( playerScore > opponentScore ) {
                    // Player won on points
                    points = playerScore - opponentScore;
                    // The cap keeps the payout at most the whole stake. A stake of 500 with scores
                    // 230 to 180 gives points 50 and 500*50/100 = 250 coins, while a gap of 140
                    // pays the full 500.
                    if ( points > 100 ) points = 100;
                    coins = bet*points/100;
                    game.settings.setCoins(game.settings.getCoins()+coins);
                    PLAYER_WON_ON_POINTS = true;
                    resultSound = Gdx.audio.a(Gdx.files.b("sounds/win.mp3"));
                    outcome = 1;
                    sign = "+";
                    opponentSign = "-";
                }else{
                    // Opponent won on points
                    points = opponentScore - playerScore;
                    if ( points > 100 ) points = 100;
                    coins = bet*points/100;
                    // The loser pays by the same rule, so both sides later show the same coins
                    // value with opposite signs.
                    game.settings.setCoins(game.settings.getCoins()-coins);
                    OPPONENT_WON_ON_POINTS = true;
                    resultSound = Gdx.audio.a(Gdx.files.b("sounds/lose.mp3"));
                    outcome = 2;
                    sign = "-";
                    opponentSign = "+";
                }
            }
        }else{
            // A forfeit moves the whole stake and reports 100 points, whatever the actual scores
            // were.
            if ( forfeit==1 ) {
                // Player won
                coins = bet;
                game.settings.setCoins(game.settings.getCoins()+coins);
                sign = "+";
                opponentSign = "-";
                resultSound = Gdx.audio.a(Gdx.files.b("sounds/win.mp3"));
                outcome = 1;
                points = 100;
            }else{
                // Opponent won
                coins = bet;
                game.settings.setCoins(game.settings.getCoins()-coins);
                sign = "-";
                opponentSign = "+";
                resultSound = Gdx.audio.a(Gdx.files.b("sounds/lose.mp3"));
                outcome = 2;
                points = 100;
            }
        }


        // Every actor built below ends up inside this panel, which is added to the stage after the
        // screen background.
        m panel = new m();
        panel.U();
        //background
        com.badlogic.gdx.f.a.c.n panelBackground = DialogFactory.createColoredBox("00000099");
        panelBackground.f(ScreenScale.screenWidth);
        panelBackground.e(ScreenScale.screenHeight);
        panel.a(panelBackground);

        //Top header
        com.badlogic.gdx.f.a.b.g.a_2 friendName = new com.badlogic.gdx.f.a.b.g.a_2();
        friendName.a = DialogFactory.friendNameFont;
        // The header row exists only for forfeits. A normal finish gets only the spacing call
        // instead.
        if (forfeit!=-1) {
            if ( forfeit==0 ) {
                friendName.b = com.badlogic.gdx.graphics.b.H;
                panel.e(new com.badlogic.gdx.f.a.b.g("You Left!" +
                    "Opponent Wins", friendName)).b(3).i();
            }else{
                friendName.b = com.badlogic.gdx.graphics.b.l;
                panel.e(new com.badlogic.gdx.f.a.b.g("Opponent Left! You Won", friendName)).b(3).i();
            }
        }else{
            panel.c(ScreenScale.screenWidth*0.01f);
        }

        n.a_2 playerAtlas = resultAtlas.a("user_blue");
        n.a_2 opponentAtlas = resultAtlas.a("user_green");
        o userAtlas = resultAtlas.a("user_box");
        // Box sizes derive from screen height. The user box takes 35 percent of it and its other
        // side follows the region's proportions; padding, logo size and name size are fixed
        // fractions of those.
        float boxHeight = (ScreenScale.screenHeight)*(0.35f);
        float boxWidth = boxHeight*userAtlas.s()/userAtlas.r();
        com.badlogic.gdx.f.a.c.n userBox = new com.badlogic.gdx.f.a.c.n(userAtlas);
        userBox.f(boxWidth);
        userBox.e(boxHeight);
        float scaledPadding = boxWidth*0.065f;

        //Player Display Layout
        l winLayout = new l();
        m box = new m();
        box.a(userBox);
        box.b(scaledPadding);
        float logoSize = boxHeight*(0.70f);
        com.badlogic.gdx.f.a.b.e friendLogo = new com.badlogic.gdx.f.a.b.e(playerAtlas);
        // A non-null d() hands the logo actor to ImageDownloader. Until that finishes, or when d()
        // is null, the logo shows the user_blue region.
        if ( playerResult.d()!=null ) {
            ImageDownloader.downloadImage(playerResult.d(), friendLogo);
        }
        box.e(friendLogo).a(logoSize).b(logoSize).g().i();
        // A fresh style replaces the header's style here. The same object is reused for the
        // opponent's name below, so both names share one font and colour.
        friendName = new com.badlogic.gdx.f.a.b.g.a_2();
        friendName.a = DialogFactory.friendNameFont;
        friendName.b = com.badlogic.gdx.graphics.b.f;
        com.badlogic.gdx.f.a.b.g playerTag = new com.badlogic.gdx.f.a.b.g(playerResult.c(), friendName);
        playerTag.b(true);
        playerTag.a(1);
        box.e(playerTag).a(boxHeight*0.80f).g().i();

        //Player betting
        m userRow2 = new m();
        com.badlogic.gdx.f.a.b.g.a_2 bettingCoinsStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        // Amounts of 10000 or more switch to buttonFont. The coin icon is then sized from
        // whichever font was chosen.
        bettingCoinsStyle.a = (coins < 10000)?DialogFactory.titleFont:DialogFactory.buttonFont;
        bettingCoinsStyle.b = com.badlogic.gdx.graphics.b.t;
        o coinIconRegion = resultAtlas.a("betting_coins");
        float coinsHeight = bettingCoinsStyle.a.f();
        float coinsWidth = coinIconRegion.r()*coinsHeight/coinIconRegion.s();
        // sign stays empty on a tie, so only the bare amount 0 is shown.
        userRow2.e(new com.badlogic.gdx.f.a.b.g(sign, bettingCoinsStyle));
        userRow2.e(new com.badlogic.gdx.f.a.b.g(coins+" ", bettingCoinsStyle));
        userRow2.e(new com.badlogic.gdx.f.a.b.e(coinIconRegion)).a(coinsWidth).b(coinsHeight);
        box.e(userRow2).b(0.15f*boxWidth);

        // Player won
        winBanner = new m();
        winBanner.U();
        o crownIconRegion = resultAtlas.a("crown");
        float crownHeight = boxHeight*0.90f;
        float crownWidth = crownHeight*crownIconRegion.s()/crownIconRegion.r();
        winBanner.e(new com.badlogic.gdx.f.a.b.e(crownIconRegion)).a(crownHeight).b(crownWidth);

        // Only the box chosen by resultKind gets the drawing override that drives the shared
        // starEffect. Otherwise this side uses a plain instance.
        m ww;
        if ( resultKind.matches("WIN") ) {
            ww = new m() {
                @Override
                public void a(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha) {
                    // Star particles centred on the table, restarted once finished
                    starEffect.a(Gdx.graphics.e());
                    starEffect.a(t() + v() / 2f, u() + f() / 2f);
                    batch.b();
                    batch.a();
                    starEffect.a(batch);
                    batch.b();
                    batch.a();
                    super.a(batch, parentAlpha);
                    if (starEffect.c()) {
                        starEffect.b();
                    }
                }
            };
        }else{
            ww = new m();
        }
        ww.U();
        ww.c(crownWidth-1.5f*scaledPadding);
        ww.e(box);
        // Each side pairs its box with its own crown banner, and o() reveals one of the two later.
        winLayout.e(ww);
        winLayout.e(winBanner);


        //Opponent Display
        l loseLayout = new l();
        m box2 = new m();
        box2.a(userBox);
        box2.b(scaledPadding);
        // Reassigning friendLogo does not affect the player's logo, because that actor is already
        // held by box.
        friendLogo = new com.badlogic.gdx.f.a.b.e(opponentAtlas);
        if ( opponentResult.d()!=null ) {
            ImageDownloader.downloadImage(opponentResult.d(), friendLogo);
        }
        box2.e(friendLogo).a(logoSize).b(logoSize).g().i();
        com.badlogic.gdx.f.a.b.g opponentTag = new com.badlogic.gdx.f.a.b.g(opponentResult.c(), friendName);
        opponentTag.b(true);
        opponentTag.a(1);
        box2.e(opponentTag).a(boxHeight*0.80f).g().i();

        //Opponent betting
        m userRow = new m();
        userRow.e(new com.badlogic.gdx.f.a.b.g(opponentSign, bettingCoinsStyle));
        userRow.e(new com.badlogic.gdx.f.a.b.g(coins+" ", bettingCoinsStyle));
        userRow.e(new com.badlogic.gdx.f.a.b.e(coinIconRegion)).a(coinsWidth).b(coinsHeight);
        box2.e(userRow).b(0.15f*boxWidth);

        // Opponent won
        lossBanner = new m();
        lossBanner.U();
        lossBanner.e(new com.badlogic.gdx.f.a.b.e(crownIconRegion)).a(crownHeight).b(crownWidth);

        m ww2;
        // Same rule as the player side: the opponent's box carries the star override only when
        // resultKind is LOSS.
        if ( resultKind.matches("LOSS") ) {
            ww2 = new m() {
                @Override
                public void a(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha) {
                    // Star particles centred on the table, restarted once finished
                    starEffect.a(Gdx.graphics.e());
                    starEffect.a(t() + v() / 2f, u() + f() / 2f);
                    batch.b();
                    batch.a();
                    starEffect.a(batch);
                    batch.b();
                    batch.a();
                    super.a(batch, parentAlpha);
                    if (starEffect.c()) {
                        starEffect.b();
                    }
                }
            };
        }else{
            ww2 = new m();
        }
        ww2.U();
        ww2.c(crownWidth-1.5f*scaledPadding);
        ww2.e(box2);
        loseLayout.e(ww2);
        loseLayout.e(lossBanner);



        //background
        n.a_2 bgRegion = assets.pageAtlas.a("league_bg");
        com.badlogic.gdx.f.a.c.n bgImage = new com.badlogic.gdx.f.a.c.n(bgRegion);
        bgImage.f(30);
        bgImage.e(30);

        //Result
        l contentStack = new l();
        m waves = new m();
        n.a_2 starRegion = resultAtlas.a("winning_waves");
        float boardHeight = (ScreenScale.screenHeight)*(0.80f);
        waves.e(new com.badlogic.gdx.f.a.b.e(starRegion)).a(boardHeight).b(boardHeight);

        m mid_container = new m();
        mid_container.U();
        mid_container.e(winLayout).f().a(8);
        mid_container.e(loseLayout).f().a(16);
        mid_container.Q();

        // The centre follows resultKind alone. TIE shows text with no points; WIN shows the won
        // region; every other value shows the lose region. Both non-tie cases are followed by the
        // points figure and the POINTS label.
        if ( resultKind.matches("TIE") ) {
            com.badlogic.gdx.f.a.b.g.a_2 tieStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            tieStyle.a = DialogFactory.bigFont;
            tieStyle.b = com.badlogic.gdx.graphics.b.t;
            mid_container.e(new com.badlogic.gdx.f.a.b.g("TIE", tieStyle)).g(2f*scaledPadding).b(2).i();
        }else {
            o outcomeAtlas;
            if (resultKind.matches("WIN")) {
                outcomeAtlas = resultAtlas.a("won");
            } else {
                outcomeAtlas = resultAtlas.a("lose");
            }
            float dimension = (ScreenScale.screenHeight)*(0.45f);
            // The other side of the graphic follows the region's proportions at 45 percent of
            // screen height.
            float scaledDimension = outcomeAtlas.s()*dimension/outcomeAtlas.r();
            com.badlogic.gdx.f.a.b.g.a_2 outcomeStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            outcomeStyle.a = DialogFactory.iconFont;
            outcomeStyle.b = com.badlogic.gdx.graphics.b.t;

            com.badlogic.gdx.f.a.b.g.a_2 outcomeStyle2 = new com.badlogic.gdx.f.a.b.g.a_2();
            outcomeStyle2.a = DialogFactory.buttonFont;
            outcomeStyle2.b = com.badlogic.gdx.graphics.b.t;
            mid_container.e(new com.badlogic.gdx.f.a.b.e(outcomeAtlas)).a(dimension).b(scaledDimension).g(2f * scaledPadding).b(2).i();
            // points is the capped score gap, 10 for a time win, or 100 for a forfeit.
            mid_container.e(new com.badlogic.gdx.f.a.b.g("" + points, outcomeStyle)).b(2).i();
            mid_container.e(new com.badlogic.gdx.f.a.b.g("POINTS", outcomeStyle2)).b(2);
        }

        contentStack.e(waves);
        contentStack.e(mid_container);

        panel.e(contentStack).b(3).f().i();
        panel.Q();

        //Turn results of both players
        o turnRegion = assets.pageAtlas.a("bulb_off");
        // Turn icons take buttonFont's value as their height, with the other side scaled by the
        // region's proportions.
        float turnHeight = DialogFactory.buttonFont.f();
        float turnWidth = turnRegion.r()*turnHeight/turnRegion.s();

        com.badlogic.gdx.f.a.b.g.a_2 totalStyle2 = new com.badlogic.gdx.f.a.b.g.a_2();
        totalStyle2.a = DialogFactory.buttonFont;
        totalStyle2.b = com.badlogic.gdx.graphics.b.u;

        com.badlogic.gdx.f.a.b.g.a_2 totalStyle3 = new com.badlogic.gdx.f.a.b.g.a_2();
        totalStyle3.a = DialogFactory.iconFont;
        totalStyle3.b = com.badlogic.gdx.graphics.b.F;

        float gap = DialogFactory.iconFont.f()*2f;
        m playerTurn = new m();
        // Each entry of i() is cast and placed as it is, next to the matching j() score. That
        // score is coloured by its getSetScores value through setRankColor.
        List resultObjects = playerResult.i();
        int[] resultScore = playerResult.j();
        int[] resultRank = playerResult.getSetScores();
        // Assumes i(), j() and getSetScores() each hold at least four entries; fewer throws an index
        // exception.
        for ( int i=0; i < 4; ++i ) {
            playerTurn.e((com.badlogic.gdx.f.a.b_2) resultObjects.get(i)).a(turnWidth).b(turnHeight).j(turnWidth);
            com.badlogic.gdx.f.a.b.g.a_2 resultStyle2 = new com.badlogic.gdx.f.a.b.g.a_2();
            resultStyle2.a = DialogFactory.buttonFont;
            setRankColor(resultStyle2, resultRank[i]);
            playerTurn.e(new com.badlogic.gdx.f.a.b.g(resultScore[i]+"", resultStyle2)).i();
        }
        m totalPlayer = new m();
        // A total or time is drawn in totalStyle3 only when that side won by that measure. A
        // forfeit or tie leaves all four in totalStyle2.
        totalPlayer.e(new com.badlogic.gdx.f.a.b.g("TOTAL "+playerScore,
            (PLAYER_WON_ON_POINTS)?totalStyle3:totalStyle2));
        totalPlayer.e(new com.badlogic.gdx.f.a.b.g("/", totalStyle2));
        totalPlayer.e(new com.badlogic.gdx.f.a.b.g(playerSeconds+"SEC", (PLAYER_WON_ON_TIME)?totalStyle3:totalStyle2));
        playerTurn.e(totalPlayer).b(2);

        o timerStyle = mainAtlas.a("timer_icon");
        float timerRatio = DialogFactory.buttonFont.g();
        float timerW = timerRatio*timerStyle.r()/timerStyle.r();

        m opponentTurn = new m();
        List resultObjects2 = opponentResult.i();
        int[] resultScore2 = opponentResult.j();
        int[] resultRank2 = opponentResult.getSetScores();
        for ( int i=0; i < 4; ++i ) {
            opponentTurn.e((com.badlogic.gdx.f.a.b_2) resultObjects2.get(i)).a(turnWidth).b(turnHeight).j(turnWidth);
            com.badlogic.gdx.f.a.b.g.a_2 resultStyle3 = new com.badlogic.gdx.f.a.b.g.a_2();
            resultStyle3.a = DialogFactory.buttonFont;
            setRankColor(resultStyle3, resultRank2[i]);
            opponentTurn.e(new com.badlogic.gdx.f.a.b.g(resultScore2[i]+"", resultStyle3)).i();
        }
        opponentTurn.Q();
        m totalopponent = new m();
        totalopponent.e(new com.badlogic.gdx.f.a.b.g("TOTAL "+opponentScore,
            (OPPONENT_WON_ON_POINTS)?totalStyle3:totalStyle2));
        totalopponent.e(new com.badlogic.gdx.f.a.b.g("/", totalStyle2));
        totalopponent.e(new com.badlogic.gdx.f.a.b.g(opponentSeconds+"SEC", (OPPONENT_WON_ON_TIME)?totalStyle3:totalStyle2));
        opponentTurn.e(totalopponent).b(2);
        // The two turn columns sit side by side. The divider between them is four times
        // buttonFont's value tall and twice baseScale wide.
        panel.e(playerTurn).g(scaledPadding).f().b().c();
        n.a_2 divider = mainAtlas.a("vertical_divider");
        float divWidth = 2*assets.baseScale;
        float divHeight = DialogFactory.buttonFont.f()*4f;
        panel.e(new com.badlogic.gdx.f.a.b.e(divider)).a(divWidth).b(divHeight);
        panel.e(opponentTurn).g(scaledPadding).f().b().c();
        panel.Q();

        // Continue button
        o buttonRegion2 = this.resultAtlas.a("continue");
        float contButtonHeight = (ScreenScale.screenHeight)*(0.60f);
        float contButtonWidth = contButtonHeight*buttonRegion2.s()/buttonRegion2.r();
        com.badlogic.gdx.f.a.c.n continueImage = new com.badlogic.gdx.f.a.c.n(buttonRegion2);
        continueImage.f(contButtonWidth);
        continueImage.e(contButtonHeight);
        com.badlogic.gdx.f.a.b.f continueButton = new com.badlogic.gdx.f.a.b.f(continueImage);
        panel.e(continueButton).a(contButtonHeight).b(contButtonWidth).g().b(3);
        // This is the only way out of the screen, since back is ignored. The handler builds a new
        // LeagueScreen and passes it to game.a.
        continueButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                game.a(new LeagueScreen(game));
            }
        });

        // Set visibility to banners
        winBanner.b(com.badlogic.gdx.f.a.a.a_2.b(0f));
        lossBanner.b(com.badlogic.gdx.f.a.a.a_2.b(0f));

        // The background goes in first, then the panel, both through StageScreen's root table.
        addActor(assets.createScreenBackground());
        addActor(panel);


    }

    /**
     * Ranks 0 to 3 each map to their own colour constant. Any other value, negative included,
     * falls to the default. It changes only the style passed in, so each score label needs its own
     * style object, as both loops create.
     */
    private void setRankColor(com.badlogic.gdx.f.a.b.g.a_2 style, int rank) {
        switch (rank) {
            case 0: style.b = com.badlogic.gdx.graphics.b.s; break;
            case 1: style.b = com.badlogic.gdx.graphics.b.l; break;
            case 2: style.b = com.badlogic.gdx.graphics.b.F; break;
            case 3: style.b = com.badlogic.gdx.graphics.b.z; break;
            default: style.b = com.badlogic.gdx.graphics.b.d; break;
        }
    }

    @Override
    public void o() {
        super.o();
        try {
            session2.pauseGame();
            session2.endGame();
            game.settings.recordTime(1L);
            GameState.isAdBlocked = true;
            // Reveal the winner's crown
            if ( outcome==1 ) {
                winBanner.b(com.badlogic.gdx.f.a.a.a_2.c(0.5f));
            }else if ( outcome==2 ) {
                lossBanner.b(com.badlogic.gdx.f.a.a.a_2.c(0.5f));
            }
            // resultSound is null after a tie, so no sound plays then.
            if (resultSound != null) {
                resultSound.a(1.0f);
            }
            starEffect.a();
        } catch(Exception e) {
            //do nothing
        }
    }

    @Override
    public void onBackPressed() {
        //Do nothing
    }

}
