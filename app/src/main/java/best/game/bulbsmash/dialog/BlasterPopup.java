/*
 * Shows a message with the coin cost of the game blaster and YES and NO controls beneath it. The
 * constructor stores the game, the level screen and the coin amount before buildLayout runs,
 * because the message text is built from coins there. Both controls resume the level through the
 * shared LevelScreen and then call a() on the popup. Only YES also records in GamePrefs that the
 * blaster dialog was shown, and calls onRecoveryEnd.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.level2.LevelScreen;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.f;

public class BlasterPopup extends d {
    private BulbSmashGame game;
    int coins = 0;
    private LevelScreen screen;

    public BlasterPopup(BulbSmashGame game, LevelScreen screen, int fnl) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.screen = screen;
        // coins must be set before buildLayout, which concatenates it into the message, so an fnl
        // of 50 makes the text end with "50 coins.".
        coins = fnl;
        buildLayout();
    }

    /**
     * c() reports the full screen height and d() the full screen width, whatever the content would
     * need.
     */
    @Override
    public float c() {
        return ScreenScale.screenHeight;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }

    private void buildLayout() {
        //dialog background
        a(DialogFactory.createColoredBox("000000cc"));

        GameAssets assets = GameAssets.getInstance();
        // All spacing derives from pad. With a baseScale of 2, pad is 10, the inner table gets 30,
        // and the label's four padding values become 0, 20, 50 and 20.
        float pad = 5f * assets.baseScale;

        //Createing Dialog Table
        m table = N();

        //Creating inner table
        m selectionTable = new m();
        table.e(selectionTable);
        selectionTable.a(DialogFactory.createRoundedBackground());
        //update padding
        selectionTable.b(3f * pad);

        //Texts
        g.a_2 labelStyle2 = new g.a_2();
        labelStyle2.a = DialogFactory.buttonFont;
        g chooseLabel = new g("Game blaster will destroy all bulbs and u will loose " + coins + " coins.", labelStyle2);
        chooseLabel.a(1);
        chooseLabel.a(true);
        selectionTable.e(chooseLabel).a(ScreenScale.screenHeight * 0.6f).a(0, pad * 2, pad * 5, 2f * pad).b(2);
        selectionTable.Q();

        n yesNormal = DialogFactory.createCircleImage("f47900");
        n yesPressed = DialogFactory.createCircleImage("964a00");
        o.a_2 btnStyle = new o.a_2();
        btnStyle.m = DialogFactory.buttonFont;
        btnStyle.a = yesNormal;
        btnStyle.b = yesPressed;
        o yesBtn = new o("YES", btnStyle);
        selectionTable.e(yesBtn).a(8);

        // w1 is read after YES is built and added, then passed to the NO cell's a(...), so NO is
        // sized from YES's v() value.
        float w1 = yesBtn.v();

        o.a_2 noButtonStyle = new o.a_2();
        noButtonStyle.m = DialogFactory.buttonFont;
        noButtonStyle.a = DialogFactory.createCircleImage("00b544");
        noButtonStyle.b = DialogFactory.createCircleImage("007e2f");
        o noButton = new o("NO", noButtonStyle);
        selectionTable.e(noButton).a(16).a(w1).b();

        //click listeners
        yesBtn.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                super.a(event, x, y);
                yesBtn.b(GameHelpers.createBounceUpAction());
                // Only YES records the blaster dialog as shown, and it calls onRecoveryEnd after
                // resuming the level and before a() runs on the popup.
                new GamePrefs().markBlasterDialogShown();
                screen.resumeLevel();
                screen.onRecoveryEnd();
                BlasterPopup.this.a();
            }
        });
        noButton.a(new e() {
            @Override
            public void a(f event, float x, float y) {
                super.a(event, x, y);
                noButton.b(GameHelpers.createBounceUpAction());
                // NO resumes the level without touching GamePrefs or calling onRecoveryEnd.
                screen.resumeLevel();
                BlasterPopup.this.a();
            }
        });
    }
}
