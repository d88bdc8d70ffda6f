/*
 * Builds the whole layout in the constructor. It sets a headline picked by mode and three bullet
 * labels on a rounded brown background. Below them go an optional facebook button and an optional
 * video button, and a close button sits in its own table. The stored BulbSmashGame reference
 * serves two handlers. The facebook handler calls logOutPrompt. The video handler calls
 * screen.settings.showRewardedVideo() and opens a MessagePopup on this popup's n() when that
 * returns false.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;

/**
 * Popup offering a rewarded video. The mode sets the headline and the video button label. It also
 * decides whether the facebook and video buttons appear, and what is written to
 * GameState.videoReward.
 */
public class WatchVideoPopup extends BaseDialog {
    private BulbSmashGame screen;
    private int mode;
    private GameAssets assets;

    /**
     * mode must be stored before buildLayout runs because the layout branches on it; buildLayout
     * is public, and calling it again repeats the videoReward write.
     */
    public WatchVideoPopup(BulbSmashGame screen,int mode) {
        super("", DialogFactory.createLabelStyle());
        this.screen=screen;
        this.mode=mode;
        assets=GameAssets.getInstance();
        buildLayout();
    }

    public void buildLayout(){

        com.badlogic.gdx.f.a.b.m root=N();
        com.badlogic.gdx.f.a.b.l baseLayout=new com.badlogic.gdx.f.a.b.l();
        root.e(baseLayout);
        //create dialog elements table
        com.badlogic.gdx.f.a.b.m dialogTable= new com.badlogic.gdx.f.a.b.m();
        dialogTable.b(ScreenScale.screenHeight*0.05f);
        baseLayout.e(dialogTable);
        //create background image
        com.badlogic.gdx.f.a.b.m backgroundTable1=new com.badlogic.gdx.f.a.b.m();
        dialogTable.e(backgroundTable1);
        backgroundTable1.T().U();
        backgroundTable1.d(ScreenScale.screenHeight*0.1f);
        backgroundTable1.m(ScreenScale.screenHeight*0.1f);
        backgroundTable1.e(ScreenScale.screenHeight*0.1f);
        com.badlogic.gdx.f.a.c.n bgImage1=new com.badlogic.gdx.f.a.c.n(assets.dialogBackgrounds.get("popup_small_background"));
        bgImage1.e(ScreenScale.screenHeight*0.7f);
        bgImage1.f(ScreenScale.screenWidth*0.4f);
        backgroundTable1.a(bgImage1);
        //add the headline text
        com.badlogic.gdx.f.a.b.g.a_2 headlineStyle=new com.badlogic.gdx.f.a.b.g.a_2();
        headlineStyle.a=DialogFactory.titleFont;
        headlineStyle.b=assets.cyanColor;

        String buttonLabel;
        String headlineLabel;

        // Building the popup writes to the shared GameState.videoReward before anything is shown.
        // Each of the three level modes writes a different status. Any other mode leaves it as it
        // was.
        if(mode== GameState.levelZero) {
            // videoReward is static, so whichever popup was constructed last decides its value.
            GameState.videoReward=GameState.videoForCoins;
            buttonLabel="Watch & Earn";
            headlineLabel="Earn Coins";
        }else if(mode==GameState.levelTwo) {
            GameState.videoReward=GameState.videoForSuperLevel;
            buttonLabel="Watch & Play";
            headlineLabel="Play Super Level";
        }else if(mode==GameState.levelOne) {
            GameState.videoReward=GameState.videoForTimer;
            buttonLabel="Watch & Restart";
            headlineLabel="Restart Timer";
        }else {
            // Any mode outside the three levels gets an empty video label, and unless the mode is
            // 5 the video button is still added with that empty label.
            buttonLabel="";
            headlineLabel="Facebook Login";
        }

        com.badlogic.gdx.f.a.b.g headlineLabelActor=new com.badlogic.gdx.f.a.b.g(headlineLabel, headlineStyle);
        backgroundTable1.e(headlineLabelActor);
        backgroundTable1.Q();
        //create rounded rectangle background
        com.badlogic.gdx.f.a.c.j roundedInnerRectBackground= new com.badlogic.gdx.f.a.c.j
                (new com.badlogic.gdx.graphics.g2d.f(assets.assetsPack.a("rounded_rectangle_brown"), 25, 25, 25, 25));
        roundedInnerRectBackground.f(10);
        // f(10) and e(10) take unscaled values while the next four take 10 * assets.baseScale;
        // with baseScale 1.5 those four are 15.
        roundedInnerRectBackground.e(10);
        roundedInnerRectBackground.b(10* assets.baseScale);
        roundedInnerRectBackground.a(10*assets.baseScale);
        roundedInnerRectBackground.c(10*assets.baseScale);
        roundedInnerRectBackground.d(10*assets.baseScale);

        //create bullet list here
        com.badlogic.gdx.f.a.b.m bulletListTable= new com.badlogic.gdx.f.a.b.m();
        bulletListTable.S().d(ScreenScale.screenHeight*0.01f);
        bulletListTable.c(10* assets.baseScale,0,10*assets.baseScale,0);
        backgroundTable1.e(bulletListTable).g(ScreenScale.screenWidth*0.07f).a().e();
        bulletListTable.a(roundedInnerRectBackground);

        com.badlogic.gdx.f.a.b.g.a_2 bulletStyle1=new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.friendNameFont,assets.whiteColor);
        com.badlogic.gdx.f.a.b.g bullet1=new com.badlogic.gdx.f.a.b.g("Play on Multiple Devices.",bulletStyle1);
        bullet1.a(true);
        bullet1.a(1);
        bulletListTable.e(bullet1).a(ScreenScale.screenHeight*0.6f);
        bulletListTable.Q();

        com.badlogic.gdx.f.a.b.g.a_2 bulletStyle2=new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.friendNameFont,assets.whiteColor);
        com.badlogic.gdx.f.a.b.g bullet2=new com.badlogic.gdx.f.a.b.g("Enjoy Super Level.",bulletStyle2);
        bullet2.a(1);
        bullet2.a(true);
        bulletListTable.e(bullet2).a(ScreenScale.screenHeight*0.6f).a(1);
        bulletListTable.Q();

        com.badlogic.gdx.f.a.b.g.a_2 bulletStyle3=new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.friendNameFont,assets.whiteColor);
        com.badlogic.gdx.f.a.b.g bullet3=new com.badlogic.gdx.f.a.b.g("Play with your Friends!",bulletStyle3);
        bullet3.a(1);
        bullet3.a(true);
        bulletListTable.e(bullet3).a(ScreenScale.screenHeight*0.6f).a(1);
        bulletListTable.Q();

        //create fb login button
        com.badlogic.gdx.graphics.g2d.o facebookRegion=assets.atlas.a("button_facebook_splash");
        com.badlogic.gdx.f.a.c.n facebookImage=new com.badlogic.gdx.f.a.c.n(facebookRegion);
        float width1=ScreenScale.screenHeight*0.6f;
        // Computed in every mode because the video button is sized from width1 and height1 even
        // when the facebook button is left out; with screenHeight 720, width1 is 432, and a region
        // with r() 400 and s() 100 gives height1 108.
        float height1=facebookRegion.s()*width1/facebookRegion.r();
        com.badlogic.gdx.f.a.b.f facebookFullButton=new com.badlogic.gdx.f.a.b.f(facebookImage);
        // levelOne is the only mode without the facebook button; in that mode the three bullets
        // instead get c(false).
        if(mode!=GameState.levelOne){
            bulletListTable.e(facebookFullButton).a(width1).b(height1).g().g(0.3f*height1).i();
        }else{
            bullet3.c(false);
            bullet2.c(false);
            bullet1.c(false);
        }

        // Attached in every mode; it vibrates, calls screen.logOutPrompt(), then calls a() on this
        // popup.
        facebookFullButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                GameHelpers.vibrateShort();
                screen.logOutPrompt();
                WatchVideoPopup.this.a();
            }
        });
        // Compares against the literal 5 rather than a GameState constant, and is checked
        // independently of the levelOne check above.
        if(mode!=5) {
            //create video button
            com.badlogic.gdx.f.a.b.m buttonTable = new com.badlogic.gdx.f.a.b.m();

            com.badlogic.gdx.f.a.c.n buttonBackgroundImage = new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("button_green_stroked"));
            buttonBackgroundImage.f(height1);
            buttonBackgroundImage.e(width1);

            buttonTable.a(buttonBackgroundImage);

            com.badlogic.gdx.f.a.b.e videoPlayImage = new com.badlogic.gdx.f.a.b.e(assets.assetsPack.a("free_coins_popup_play"));
            // With height1 108, the play image cell is 54 by 54 and a(...) receives 0, 32.4, 0 and
            // 43.2.
            buttonTable.e(videoPlayImage).a(0.5f * height1).b(0.5f * height1).a(0, 0.3f * height1, 0, 0.4f * height1);


            com.badlogic.gdx.f.a.b.g.a_2 watchTextStyle = new com.badlogic.gdx.f.a.b.g.a_2();
            watchTextStyle.a = DialogFactory.buttonFont;
            com.badlogic.gdx.f.a.b.g watchTextActor = new com.badlogic.gdx.f.a.b.g(buttonLabel, watchTextStyle);
            // Also half of height1, 54 in the example above.
            buttonTable.e(watchTextActor).j(0.5f * height1);

            buttonTable.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);
                    //tell the player when no video could be shown
                    if (!screen.settings.showRewardedVideo()) {
                        new MessagePopup("Video not loaded."+"Try again later.").a(WatchVideoPopup.this.n());
                    }
                }
            });

            bulletListTable.e(buttonTable).g(0.4f * height1).i(height1 * 0.3f);
        }
        //create close button
        com.badlogic.gdx.f.a.b.m closeButtonLayout=new com.badlogic.gdx.f.a.b.m();
        closeButtonLayout.U().X();

        com.badlogic.gdx.f.a.b.f closeButton=new com.badlogic.gdx.f.a.b.f
                (new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("button_circle_cross")));
        closeButtonLayout.e(closeButton).a(ScreenScale.screenHeight*0.15f).b(ScreenScale.screenHeight*0.15f);
        closeButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Vibration comes before a(), the same order as in FreeCoinsPopup2.
                GameHelpers.vibrateShort();
                WatchVideoPopup.this.a();
            }
        });

        baseLayout.e(closeButtonLayout);
    }
}
