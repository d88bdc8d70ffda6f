/*
 * Builds a full-screen report from GameState.notificationData, then offers one action button and a
 * cross icon. The report shows a booster banner with an MBoosterEffect animation, a title, and
 * stats rows for games played against the required count, coins, trophies and an optional prize,
 * followed by a hint. The constructor takes the atlas from GameAssets and runs buildLayout once,
 * and after that only click handlers run. The action button either calls a() (trophy count 1) or
 * opens a ResultDialog that fetches "MULTIPLAYER_BOOSTER" products through ServerApi and passes
 * them to PaymentDialog2. The overridden a() stops the animation and, while friends are loaded,
 * calls game.settings.openLeague.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.model.NotificationData;
import best.game.bulbsmash.effects.MBoosterEffect;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.k;

/**
 * Dialog showing the multi-booster report with the option to re-buy the booster.
 */
public class BoosterDialog2 extends com.badlogic.gdx.f.a.b.d {

    private com.badlogic.gdx.f.a.b.g.a_2 captionStyle;
    private com.badlogic.gdx.f.a.b.g.a_2 valueStyle;
    /**
     * Kept as a field so the a() override can stop the animation; that override checks for null
     * before calling stop().
     */
    private MBoosterEffect boosterAnimation;


    private com.badlogic.gdx.f.a.c.j headerBar;
    private com.badlogic.gdx.f.a.c.j footerBar;
    private com.badlogic.gdx.f.a.b.g.a_2 backdropStyle;
    private com.badlogic.gdx.f.a.b.g.a_2 bodyStyle;
    private com.badlogic.gdx.f.a.b.g.a_2 highlightStyle;
    private com.badlogic.gdx.f.a.b.g.a_2 dimStyle;
    private BulbSmashGame game;
    private GamePrefs reportTracker;
    private GameAssets resources;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private com.badlogic.gdx.graphics.m backdropTexture;
    private com.badlogic.gdx.graphics.m dividerTexture;
    public BoosterDialog2(BulbSmashGame game) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;

        reportTracker = new GamePrefs();

        // resources and atlas must be assigned before buildLayout runs, because it reads fonts,
        // colours, baseScale and every region through them.
        resources = GameAssets.getInstance();
        atlas = resources.assetsPack;
        buildLayout();

    }
    /**
     * c() and d() return ScreenScale's screen height and width, not values measured from the built
     * layout; NetworkErrorDialog overrides them in the same way.
     */
    @Override
    public float c() {
        return ScreenScale.screenHeight;
    }

    @Override
    public float d() {

        return ScreenScale.screenWidth;
    }

    @Override
    public void a() {
        super.a();
        if(boosterAnimation!=null)boosterAnimation.stop();
        // openLeague runs only when isFriendsLoaded is true and lobbyState is non-null. The re-buy
        // path sets isFriendsLoaded to false first, so the a() calls it makes skip this step.
        if(GameState.isFriendsLoaded && GameState.lobbyState!=null)game.settings.openLeague(GameState.pendingAction);
    }

    /**
     * The backdrop and divider textures are disposed when the dialog leaves the stage, after the
     * hide fade-out.
     */
    @Override
    public boolean j() {
        if(backdropTexture!=null)backdropTexture.d();
        if(dividerTexture!=null)dividerTexture.d();
        return super.j();
    }

    private void buildLayout(){
        a(4,"back");

        headerBar = DialogFactory.createRoundedPatch(10, "01242e");
        headerBar.a(0f);
        headerBar.b(0f);
        headerBar.d(0f);
        headerBar.c(0f);

        footerBar = DialogFactory.createRoundedPatch(10, "02485c");

        // Style setup
        backdropStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        backdropStyle.a = DialogFactory.rankFont;
        backdropStyle.b = com.badlogic.gdx.graphics.b.e;

        // A 10x10 pixmap filled with black at 0.8 alpha becomes the backdrop texture. The texture
        // is kept in backdropTexture so that j() can release it, and the pixmap itself is passed
        // to d() once the texture exists.
        k pixmap = new k(10, 10, com.badlogic.gdx.graphics.k.b.RGBA8888);
        pixmap.a(0f, 0f, 0f, 0.8f);
        pixmap.a();
        com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m(pixmap);
        backdropTexture = texture;

        com.badlogic.gdx.f.a.c.n backdrop = new com.badlogic.gdx.f.a.c.n(new o(texture));
        pixmap.d();
        a(backdrop);

        bodyStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        bodyStyle.a = DialogFactory.friendNameFont;
        bodyStyle.b = resources.goldColor;

        highlightStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        highlightStyle.a = DialogFactory.friendNameFont;
        highlightStyle.b = resources.whiteColor;

        dimStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        dimStyle.a = DialogFactory.friendNameFont;
        dimStyle.b = com.badlogic.gdx.graphics.b.n;

        captionStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        captionStyle.a = DialogFactory.friendNameFont;
        captionStyle.b = com.badlogic.gdx.graphics.b.z;

        valueStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        valueStyle.a = DialogFactory.rankFont;
        valueStyle.b = com.badlogic.gdx.graphics.b.z;


        // stack gets two children: outer, which holds the content, is added here, and buttonGroup
        // with the cross icon is added last at the end of this method.
        m root = N();

        l stack = new l();
        root.e(stack);

        m outer = new m();
        stack.e(outer);

        m content = new m();
        content.T().U();
        outer.e(content).f(15 * resources.baseScale);

        // The panel is a nine-patch cut from rounded_grey_background with 20 on each side, and it
        // is attached to content with a(panel).
        j panel = new j(new com.badlogic.gdx.graphics.g2d.f(atlas.a("rounded_grey_background"), 20, 20, 20, 20));
        panel.f(50f);
        panel.e(ScreenScale.screenHeight * 0.90f);
        panel.a(5f);
        panel.b(5f);
        panel.c(5f);
        panel.d(5f);

        content.a(panel);

        o boosterRegion = atlas.a("booster_background");
        // The banner width is 0.90 of the screen height, and its height keeps the region's s()/r()
        // ratio. For example, screenHeight 800 gives width 720, and s()=200 with r()=400 then
        // gives 720*200/400 = 360.
        float boosterWidth = ScreenScale.screenHeight*0.90f;
        float boosterHeight =  boosterWidth * boosterRegion.s() / boosterRegion.r();
        n boosterImage = new n(boosterRegion);
        boosterImage.f(boosterHeight);
        boosterImage.e(boosterWidth);
        m boosterTable = new m();
        boosterTable.a(boosterImage);
        content.e(boosterTable).i();

        // The games and coin rows read from this local, while the rank row, the button text and
        // the click handler read GameState.notificationData again.
        NotificationData notification = GameState.notificationData;


        o mboosterRegion = atlas.a("mbooster");
        float mboosterWidth = ScreenScale.screenHeight * 0.50f;
        // The mbooster region is only measured here to size the animation cell: width 0.5 of the
        // screen height and height from the region's ratio. The region itself is never put into an
        // image.
        float mboosterHeight =  mboosterWidth * mboosterRegion.s() / mboosterRegion.r();




        boosterAnimation = new MBoosterEffect(2.5f);
        boosterTable.e(boosterAnimation).a(mboosterWidth).b(mboosterHeight);

        g.a_2 reportStyle = new g.a_2();
        reportStyle.a = DialogFactory.buttonFont;
        reportStyle.b = resources.goldColor;

        content.e(new g("Multi-Booster Report",reportStyle)).i();
        /// line
        k line = new k(2, 2, com.badlogic.gdx.graphics.k.b.RGBA8888);
        line.a(resources.goldColor);
        line.a();
        com.badlogic.gdx.graphics.m linet = new com.badlogic.gdx.graphics.m(line);
        dividerTexture = linet;

        line.d();
        content.e(new e(linet)).f().b().f(resources.baseScale*8).i();



        // statistics table
        g.a_2 goldStyle = new g.a_2();
        goldStyle.a = DialogFactory.friendNameFont;
        goldStyle.b = resources.goldColor;

        g.a_2 valueLabelStyle = new g.a_2();
        valueLabelStyle.a = DialogFactory.buttonFont;

        valueLabelStyle.b = com.badlogic.gdx.graphics.b.c;

        m statsTable = new m();
        // Icon width comes from g() on the value font. Each icon's height follows its region's
        // s()/r() ratio, except the coin icon, which is given the same width and height.
        float iconSize = valueLabelStyle.a.g();


        //games played
        g boardLabel = new g("Games Played",goldStyle);
        statsTable.e(boardLabel).a(8).f();

        // The value text is gamesPlayed + "/" + requiredGames, so 3 played out of 10 required
        // shows "3/10".
        g games = new g(notification.getGamesPlayed() + "/" + GameState.shareData.getRequiredGames(), valueLabelStyle);
        statsTable.e(games);

        o gamesIcon = atlas.a("icon_games");
        float gamesIconHeight = iconSize * gamesIcon.s() / gamesIcon.r();

        statsTable.e(new e(gamesIcon)).a(iconSize).b(gamesIconHeight).h(iconSize/2).i();

        //coins
        g coinLabel = new g("Winning Coins",goldStyle);
        statsTable.e(coinLabel).a(8).f();

        g coins = new g(notification.getCoinCount()+ "", valueLabelStyle);
        statsTable.e(coins);

        com.badlogic.gdx.graphics.g2d.n.a_2 coinIcon = atlas.a("coin_two");
        statsTable.e(new e(coinIcon)).a(iconSize).b(iconSize).h(iconSize/2).i();

        //ranking
        g rankLabel = new g("Ranking",goldStyle);
        statsTable.e(rankLabel).a(8).f();

        g rank = new g(GameState.notificationData.getTrophyCount()+ "", valueLabelStyle);
        statsTable.e(rank);

        o trophyIcon = atlas.a("gold_trophy");
        float trophyIconHeight = iconSize * trophyIcon.s() / trophyIcon.r();
        statsTable.e(new e(trophyIcon)).a(iconSize).b(trophyIconHeight).h(iconSize/2).i();



        // Only one prize source is shown, and the first positive one in this order wins: PayPal
        // prize if isRated, Paytm reward if isUpdated, then coin prize. For example, isRated
        // false, isUpdated true, Paytm 50 and coin 20 shows 50 with the paypal_gift image. With
        // all three zero or blocked, no prize row is added.
        boolean hasPrize = false;
        int prizeValue = 0;
        String prizeImage = "";
        if(GameState.isRated && notification.getPaypalPrize()>0 ){
           prizeValue =  notification.getPaypalPrize();
            prizeImage = "paypal_gift";
            hasPrize=true;
        }
        else if(GameState.isUpdated && notification.getPaytmReward()>0 ){
            prizeValue =  notification.getPaytmReward();
            prizeImage = "paypal_gift";
            hasPrize=true;
        }else if(notification.getCoinPrize()>0){
            prizeValue = notification.getCoinPrize();
            prizeImage = "coin_two";
            hasPrize=true;
        }
        if(hasPrize){
            //prize
            g prizeLabel = new g("Prize",goldStyle);
            statsTable.e(prizeLabel).a(8).f();

            g prize = new g(prizeValue+ "", valueLabelStyle);
            statsTable.e(prize);

            o  imageRegion = atlas.a(prizeImage);
            float imageHeight = iconSize * imageRegion.s() / imageRegion.r();
            statsTable.e(new e(imageRegion)).a(iconSize).b(imageHeight).h(iconSize/2).i();

        }



        content.e(statsTable).h(12 * resources.baseScale).j(12 * resources.baseScale).f().b().i();


        // The second divider reuses the same linet texture, so the single release in j() covers
        // both dividers.
        content.e(new e(linet)).f().b().f(resources.baseScale*8).i();


        g.a_2 textStyle = new g.a_2();
        textStyle.a = DialogFactory.friendNameFont;
        textStyle.b = com.badlogic.gdx.graphics.b.e;
        g hintLabel = new g("Your older score would be zero if you re-buy multi-player booster.",textStyle);
        hintLabel.a(true);
        hintLabel.a(1);
        content.e(hintLabel).f(resources.baseScale * 8).a(ScreenScale.screenHeight*0.75f).i();



        //btns
        n btnRight = new n(atlas.a("button_rounded_yellow"));
        btnRight.f(10);
        btnRight.e(10);



        btnRight.a(14 * resources.baseScale);
        btnRight.b(14 * resources.baseScale);
        btnRight.c(8 * resources.baseScale);
        btnRight.d(8 * resources.baseScale);
        com.badlogic.gdx.f.a.b.o.a_2 buttonStyle2 = new com.badlogic.gdx.f.a.b.o.a_2();
        buttonStyle2.m = DialogFactory.buttonFont;
        buttonStyle2.n = resources.whiteColor;
        buttonStyle2.a = btnRight;
        String text = "Re-Buy";
        // The label is "Ok" only when the trophy count is exactly 1. The click handler tests the
        // same value again at click time, so the text and the action always agree.
        if(GameState.notificationData.getTrophyCount()==1){
            text = "Ok";
        }
        com.badlogic.gdx.f.a.b.o limitBtn = new com.badlogic.gdx.f.a.b.o(text, buttonStyle2);
        content.e(limitBtn).i(8 * resources.baseScale);

        limitBtn.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {
                if(GameState.notificationData.getTrophyCount()==1){
                    BoosterDialog2.this.a();
                }else{
                    // isFriendsLoaded is cleared before the fetch so that the
                    // BoosterDialog2.this.a() call inside onResult does not also call openLeague.
                    GameState.isFriendsLoaded=false;
                    // The anonymous ResultDialog is shown by calling addContent on this dialog's
                    // n() value. Its addContent override starts the product fetch, with the
                    // ResultDialog itself as the receiver of onResult.
                    new ResultDialog("Please Wait"){

                        @Override
                        public void onResult(DownloadNotice result) {

                            // PaymentDialog2 opens only when there is a result with a product list
                            // and the wait dialog was not dismissed meanwhile. Both dialogs get
                            // a() called first, and PaymentDialog2 is then shown with the "LEAGUE"
                            // tag on game.currentActor(). Every other outcome shows the confirm
                            // message instead.
                            if(result!=null && result.getProducts()!=null && !isDismissed()){

                                BoosterDialog2.this.a();


                                a();
                                new PaymentDialog2(BoosterDialog2.this.game,   result.getProducts(),      "LEAGUE").show(  BoosterDialog2.this.game.currentActor());
                            }else{
                                showConfirm("Something happend","OK");
                            }
                        }

                        @Override
                        public void addContent(h event) {
                            super.addContent(event);
                            new ServerApi(BoosterDialog2.this.game).fetchProducts( "MULTIPLAYER_BOOSTER",this, 0);
                        }
                    }.addContent(BoosterDialog2.this.n());


                }
            }
        });





        /// button
// Close Button
        m buttonGroup = new m();
        buttonGroup.U().X();

        o closeIcon = atlas.a("button_circle_cross");
        // The cross icon is 40 * baseScale wide, with its height kept in the region's ratio. For
        // example, baseScale 1.5 gives 60.
        float icon_size = 40f * resources.baseScale;
        float icon_height = icon_size * closeIcon.s() / closeIcon.r();

        com.badlogic.gdx.f.a.b.f closeLabel = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(closeIcon));

        closeLabel.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(f event, float x, float y) {

                super.a(event, x, y);
                GameHelpers.vibrateShort();
                // This a() call goes through the override above, so closing also stops the
                // animation and may call openLeague.
                BoosterDialog2.this.a();
            }


        });

        buttonGroup.e(closeLabel).a(icon_size).b(icon_height);


        stack.e(buttonGroup);
    }

}
