/*
 * Builds a free-coins popup with a countdown button that switches to collection once the bonus
 * interval has passed, a second image button below it and a close button in its own table. On each
 * a(float) call the countdown reads the last-collect time from a GamePrefs instance and compares
 * the elapsed seconds with the hourly bonus interval. That interval is read once in the
 * constructor. The constructor attaches no listener to the two row buttons, so callers add them
 * through setButtonListener after construction.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import com.badlogic.gdx.utils.am;

public class FreeCoinsPopup2 extends BaseDialog {
    private GameAssets assets;
    /**
     * Countdown button whose text and i.enabled or i.disabled state are rewritten by its a(float)
     * override; setButtonListener index 0 targets it.
     */
    private com.badlogic.gdx.f.a.b.o timerButton;
    /**
     * Image button built from the button_free_coins_one region; setButtonListener index 1 targets
     * it.
     */
    private com.badlogic.gdx.f.a.b.f collectButton;

    public FreeCoinsPopup2(String title, com.badlogic.gdx.f.a.b.t.a_2 windowStyle) {
        super(title, windowStyle);

        assets = GameAssets.getInstance();
        com.badlogic.gdx.f.a.b.m root=N();
        com.badlogic.gdx.f.a.b.l baseLayout=new com.badlogic.gdx.f.a.b.l();
        root.e(baseLayout);

        //create dialog elements table
        com.badlogic.gdx.f.a.b.m dialogTable= new com.badlogic.gdx.f.a.b.m();
        dialogTable.b(ScreenScale.screenHeight*0.02f);

        //create background image
        com.badlogic.gdx.f.a.b.m backgroundTable1=new com.badlogic.gdx.f.a.b.m();
        dialogTable.e(backgroundTable1);
        baseLayout.e(dialogTable);

        com.badlogic.gdx.f.a.c.n backgroundImage=new com.badlogic.gdx.f.a.c.n(assets.dialogBackgrounds.get("popup_small_background"));
        backgroundImage.e(ScreenScale.screenHeight*0.9f);
        backgroundImage.f(ScreenScale.screenWidth*0.48f);
        backgroundTable1.a(backgroundImage);
        backgroundTable1.T().U();

        //add the headline text
        com.badlogic.gdx.f.a.b.g.a_2 headlineStyle=new com.badlogic.gdx.f.a.b.g.a_2();
        headlineStyle.a= DialogFactory.titleFont;
        headlineStyle.b=assets.cyanColor;
        com.badlogic.gdx.f.a.b.g headlineLabelActor=new com.badlogic.gdx.f.a.b.g("Free Coins", headlineStyle);
        backgroundTable1.e(headlineLabelActor).b(ScreenScale.screenWidth*0.065f);

        backgroundTable1.Q();
        com.badlogic.gdx.f.a.b.m buttonRowTable=new com.badlogic.gdx.f.a.b.m();
        backgroundTable1.e(buttonRowTable).g().d();

        com.badlogic.gdx.graphics.g2d.o freeCoinsRegion=assets.assetsPack.a("button_free_coins_offer");
        float width=ScreenScale.screenHeight*0.75f;
        // Keeps the offer region's proportions as height = s() * width / r(); with screenHeight
        // 720, width is 540, and a region with r() 400 and s() 100 gives 135. Both row buttons
        // take this size.
        float height=freeCoinsRegion.s()*width/freeCoinsRegion.r();
        com.badlogic.gdx.f.a.c.n buttonBackground = new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("rounded_button_green"));

        com.badlogic.gdx.f.a.b.o.a_2 oneCoinStyle=new com.badlogic.gdx.f.a.b.o.a_2();
        oneCoinStyle.a=buttonBackground;
        oneCoinStyle.m= DialogFactory.buttonFont;
        // The countdown override captures prefs, so every call reads the stored time again, and a
        // newly stored time restarts the countdown without rebuilding the popup.
        final GamePrefs prefs=new GamePrefs();
        final long freeCoinsTimeInSeconds=prefs.getLastFreeCoinsTime();
        final long currentTime=am.b();
        // Read only here, so a later change to the hourly bonus timer is not seen by this popup.
        final int freeCoinsTime=prefs.getHourlyBonusTimer();
        final long leftAmountTime=(currentTime-freeCoinsTimeInSeconds)/1000l;
        //shows the remaining wait time until the free coins can be collected
        timerButton=new com.badlogic.gdx.f.a.b.o("Free Coins",oneCoinStyle){
            @Override
            public void a(float delta) {
                final long freeCoinsTimeInSeconds=prefs.getLastFreeCoinsTime();
                final long currentTime=am.b();
                final long leftAmountTime=(currentTime-freeCoinsTimeInSeconds)/1000l;
                // With an interval of 3600 and an elapsed value of 0, the counter is 3600 and the
                // text reads "in 60:00mins"; at an elapsed value of 3600 or more the else branch
                // runs.
                if(leftAmountTime<freeCoinsTime){
                    long counter=freeCoinsTime-leftAmountTime;
                    // Seconds are zero padded, so a counter of 125 shows "2:05". A stored time
                    // later than now makes the elapsed value negative and the counter larger than
                    // the interval.
                    long sec=counter%60;
                    long min=counter/60;
                    a("Free Coins"+"\n"+"in "+min+":"+(sec<10?"0":"")+sec+"mins");
                    // The state is set on every call in both branches, so the button re-enables
                    // itself as soon as the interval passes.
                    a(com.badlogic.gdx.f.a.i.disabled);
                }else{
                    a("Free Coins"+"\n"+"Collect Now");
                    a(com.badlogic.gdx.f.a.i.enabled);
                }
            }
        };
        buttonRowTable.e(timerButton).a(width).b(height);
        buttonRowTable.Q();

        collectButton=new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("button_free_coins_one")));
        buttonRowTable.e(collectButton).a(width).b(height);
        buttonRowTable.Q();


        //create close button
        com.badlogic.gdx.f.a.b.m closeButtonTable=new com.badlogic.gdx.f.a.b.m();
        float crossSize=ScreenScale.screenHeight*0.15f;
        com.badlogic.gdx.graphics.g2d.n.a_2 closeRegion=assets.assetsPack.a("button_circle_cross");
        final com.badlogic.gdx.f.a.b.f closeButton=new com.badlogic.gdx.f.a.b.f
                (new com.badlogic.gdx.f.a.c.n(closeRegion));
        closeButton.a(new com.badlogic.gdx.f.a.c.e(){
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Vibration happens before a() is called on the popup.
                GameHelpers.vibrateShort();
                FreeCoinsPopup2.this.a();
            }
        });

        closeButtonTable.U().X();
        closeButtonTable.e(closeButton).a(crossSize).b(crossSize);
        baseLayout.e(closeButtonTable);
    }

    /**
     * Only indices 0 and 1 attach anything; any other index is ignored without error.
     */
    public void setButtonListener(int index,com.badlogic.gdx.f.a.c.e listener){
        if(index==0) timerButton.a(listener);
        if(index==1) collectButton.a(listener);
    }
    @Override
    public void a_(com.badlogic.gdx.f.a.h parent) {
        super.a_(parent);
    }
}
