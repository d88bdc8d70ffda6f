/*
 * Shows tutorial overlays chosen by an integer type, either inside a table or on a Stage,
 * depending on which constructor is used. Both constructors build the same hand image sized from
 * screenHeight, a brown nine-patch background and a label style, then switch on tutorialType. A
 * value not in that constructor's switch builds these parts but adds nothing. The pulse variants
 * hand their container to Actions.a() through a Timer.b task set for 1.5. The two Got It variants
 * wait for the button's ClickListener callback, which queues Actions.a() on each actor they added.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.DialogFactory;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

public class TutorialHand {

    private GameAssets app;

    private int tutorialType;

    private l table;

    private float handX;
    private float handY;
    /**
     * True only while the Got It prompt is up: showGotItPrompt sets it, and its button listener
     * clears it. No other variant changes it.
     */
    public boolean active = false;
    private float handWidth;
    private float handHeight;
    private m handContainer;
    private Image handImage;
    private TextureRegion handRegion;
    private NinePatchDrawable background;
    private Label.LabelStyle labelStyle;
    private Stage parentGroup;

    /**
     * Handles types 0, 1 and 4 by adding into the given table; parentGroup is left unset.
     */
    public TutorialHand(int tutorialType, l table, float x, float y) {

        app = GameAssets.getInstance();
        this.tutorialType = tutorialType;
        this.table = table;
        this.handX = x;
        this.handY = y;
        handRegion = app.assetsPack.a("hand");
        // With screenHeight 1000, the hand is 150 wide, and a region with s()/r() of 1.2 makes it
        // 180 high.
        handWidth = ScreenScale.screenHeight * 0.15f;
        handHeight = (handWidth * handRegion.s()) / handRegion.r();
        handImage = new Image(handRegion);
        handContainer = new m();
        handContainer.e(handImage).a(handWidth).b(handHeight);

        background = new NinePatchDrawable(new NinePatch(
        app.assetsPack.a("rounded_rectangle_brown"), 25, 25, 25, 25));

        background.f(10);
        background.e(10);
        background.b(10 * app.baseScale);
        // The last four sizes scale with baseScale: a baseScale of 1.5 gives 15 each, while the
        // first two stay at 10.
        background.a(10 * app.baseScale);
        background.c(10 * app.baseScale);
        background.d(10 * app.baseScale);
        labelStyle = new Label.LabelStyle(DialogFactory.friendNameFont, app.whiteColor);


        switch (tutorialType){
            case 0:
                pulseHand();
                break;
            case 1:
                pulseHandSmall();
                break;
            case 4:
                pulseHandLower();
                break;
        }
    }

    /**
     * Same setup as the table constructor, but it stores the Stage; cases 3, 5 and 6 add their
     * actors to it.
     */
    public TutorialHand(int tutorialType, Stage parentGroup, float x, float y) {

        app = GameAssets.getInstance();
        this.tutorialType = tutorialType;
        this.parentGroup = parentGroup;
        this.handX = x;
        this.handY = y;
        handRegion = app.assetsPack.a("hand");
        handWidth = ScreenScale.screenHeight * 0.15f;
        handHeight = (handWidth * handRegion.s()) / handRegion.r();
        handImage = new Image(handRegion);
        handContainer = new m();
        handContainer.e(handImage).a(handWidth).b(handHeight);

        background = new NinePatchDrawable(new NinePatch(
                app.assetsPack.a("rounded_rectangle_brown"), 25, 25, 25, 25));

        background.f(10);
        background.e(10);
        background.b(10 * app.baseScale);
        background.a(10 * app.baseScale);
        background.c(10 * app.baseScale);
        background.d(10 * app.baseScale);
        labelStyle = new Label.LabelStyle(DialogFactory.friendNameFont, app.whiteColor);


        switch (tutorialType){
            case 0:
                pulseHand();
                break;
            case 1:
                pulseHandSmall();
                break;
            case 3:
                showStaticHand();
                break;
            case 5:
                showGotItPrompt();
                break;
            case 6:
                showTutorialText();
                break;
        }
    }

    /**
     * Wraps the shared handContainer in a new container of width screenWidth × 0.1 (1080 gives
     * 108) and adds it to the table. The hand image gets Actions.a(3, ...) over two Actions.c
     * steps of 0.2 each, and the container is given Actions.a() by the 1.5 task.
     */
    private void pulseHand() {
        final m container = new m();
        container.U().c(ScreenScale.screenWidth * 0.1f);
        container.e(handContainer).a(handX).b(handY);
        table.e(container);

        handImage.b(Actions.a(3,
                Actions.a(Actions.c(1.2f,1.2f,0.2f),
                        Actions.c(0.8f,0.8f,0.2f))));
        Timer.b(new Timer.Task() {
            @Override
            public void run() {
                container.b(Actions.a());
            }
        }, 1.5f);
    }
    /**
     * Same as pulseHand except that the width factor is 0.22, so 1080 gives 237.6.
     */
    private void pulseHandSmall() {
        final m container = new m();
        container.U().c(ScreenScale.screenWidth * 0.22f);
        container.e(handContainer).a(handX).b(handY);
        table.e(container);

        handImage.b(Actions.a(3,
                Actions.a(Actions.c(1.2f,1.2f,0.2f),
                        Actions.c(0.8f,0.8f,0.2f))));
        Timer.b(new Timer.Task() {
            @Override
            public void run() {
                container.b(Actions.a());
            }
        }, 1.5f);
    }
    /**
     * Differs from pulseHand in four ways: W() in place of a fixed width, y raised by screenWidth
     * × 0.05 (54 at 1080), table.c in place of table.e, and steps of 0.5 in place of 0.2.
     */
    private void pulseHandLower() {
        final m container = new m();
        container.W();
        container.e(handContainer).a(handX).b(handY + ScreenScale.screenWidth * 0.05f);
        table.c(container);

        handImage.b(Actions.a(3,
                Actions.a(Actions.c(1.2f,1.2f,0.5f),
                        Actions.c(0.8f,0.8f,0.5f))));
        Timer.b(new Timer.Task() {
            @Override
            public void run() {
                container.b(Actions.a());
            }
        }, 1.5f);
    }

    /**
     * The prompt, holding the hand, and the root table go to parentGroup as separate actors, so
     * the listener must queue Actions.a() on both. The prompt's y is handY − handHeight/2. The box
     * is screenWidth × 0.4 wide, the label gets screenHeight × 0.8, and the button gets
     * screenHeight × 0.4 wide with its height from the region's s()/r().
     */
    private void showGotItPrompt() {
         final m prompt = new m();

         prompt.f(handX);
         prompt.g(handY - handHeight/2);
         prompt.e(handContainer);
        parentGroup.b(prompt);

        final l root = new l();
        root.f(true);

        parentGroup.b(root);
        m fullWidthBox = new m();
        fullWidthBox.U();
        fullWidthBox.c(ScreenScale.screenWidth * 0.4f);


        m rowContainer = new m();
        rowContainer.a(background);        // Add background to the row
        root.e(fullWidthBox);
        fullWidthBox.e(rowContainer);

        // Label (explanation)
        Label expl = new Label(
                "Pull ball and target turned on Bulb to earn coins and cross level.",
                labelStyle);
        expl.a(true);
        expl.a(1); // Center align the text within label

// Add to rowContainer
        rowContainer.e(expl).a(ScreenScale.screenHeight * 0.8f);

        rowContainer.Q();

// Add button after label
        TextureRegion buttonRegion = app.assetsPack.a("botton_got_it");
        float btnWidth = ScreenScale.screenHeight * 0.4f;
        float btnHeight = (btnWidth * buttonRegion.s()) / buttonRegion.r();

        ImageButton gotItBtn = new ImageButton(new TextureRegionDrawable(buttonRegion));
        rowContainer.e(gotItBtn).a(btnWidth).b(btnHeight);
        // active is set before the listener exists, so it is already true while the button waits
        // for its first tap.
        active = true;
        // Button listener
        gotItBtn.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);
                root.b(Actions.a());
                prompt.b(Actions.a());
                active = false;
            }
        });


    }

    /**
     * A full-screen image from app.textures "tutorial" is given size screenHeight by screenWidth
     * at 0, 0, plus a root table holding only the Got It button on the background. The image goes
     * to parentGroup.b after root. The listener queues Actions.a() on both actors and does not
     * touch active.
     */
    private void showTutorialText() {
        TextureRegion textRegion = new TextureRegion(app.textures.get("tutorial"));

        Image textImage = new Image(textRegion);
        textImage.f(0);
        textImage.g(0);
        textImage.h(ScreenScale.screenHeight);
        textImage.i(ScreenScale.screenWidth);
        // Root layout for overlay
        final l root = new l();
        root.f(true);
        parentGroup.b(root);

        // rowContainer holds the button, centered
        m fullWidthBox = new m();
        fullWidthBox.W();
        m rowContainer = new m();
        rowContainer.a(background);
        root.e(fullWidthBox);
        fullWidthBox.e(rowContainer);

        // Button "Got It"
        TextureRegion buttonRegion = app.assetsPack.a("botton_got_it");
        float btnWidth = ScreenScale.screenHeight * 0.4f;
        float btnHeight = (btnWidth * buttonRegion.s()) / buttonRegion.r();
        ImageButton gotItBtn = new ImageButton(new TextureRegionDrawable(buttonRegion));
        rowContainer.e(gotItBtn).a(btnWidth).b(btnHeight);

        parentGroup.b(textImage);
        gotItBtn.a(new ClickListener() {
            @Override
            public void a(InputEvent event, float x, float y) {
                super.a(event, x, y);
                textImage.b(Actions.a());
                root.b(Actions.a());
            }
        });
    }


    /**
     * Uses its own new Image from the "hand" region, not handContainer, placed directly at handX
     * and handY with the computed size. It uses the slower 0.5 steps and is given Actions.a() by
     * the 1.5 task.
     */
    private void showStaticHand() {
        Image hand = new Image(app.assetsPack.a("hand"));
        hand.f(handX);
        hand.g(handY);
        hand.h(handWidth);
        hand.i(handHeight);

        parentGroup.b(hand);




        hand.b(Actions.a(3,
                Actions.a(Actions.c(1.2f,1.2f,0.5f),
                        Actions.c(0.8f,0.8f,0.5f))));
        Timer.b(new Timer.Task() {
            @Override
            public void run() {
                hand.b(Actions.a());
            }
        }, 1.5f);
    }




}
