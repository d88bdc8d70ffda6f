/*
 * Shows a feedback form: a back button with a "FEEDBACK" header, a topic selector with five fixed
 * topics, a text field and a submit button, all placed on one layer over the shared animated
 * background. The constructor creates the stage, combines the stage and this screen into one input
 * handler, and only then builds the layout. buildFormSection stores the selector and the text
 * field in fields that the submit listener reads later. A non-empty query is handed to
 * ServerApi2.sendFeedback and the game switches to a new HomeScreen; an empty one shows a prompt
 * and stays here. Textures made for widget backgrounds are collected through track and handled
 * again in g().
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.ServerApi2;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.ui.GameScreen;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.MessagePopup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.p;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.an;

/**
 * Acts both as a GameScreen and as the second handler in its own input multiplexer, so the key and
 * pointer callbacks below receive input next to the stage.
 */
public class FeedbackScreen implements GameScreen, k {

    private n queryField;
    private com.badlogic.gdx.f.a.h stage;
    private com.badlogic.gdx.f.a.b.j<String> topicSelector;
    private GameAssets assets;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private BulbSmashGame game;
    /**
     * Filled only by track; buildTopicSelector adds three textures and buildQueryField one, so
     * each screen instance holds four. g() walks this list and then empties it.
     */
    private final java.util.List<com.badlogic.gdx.graphics.m> textures = new java.util.ArrayList<>();

    public FeedbackScreen(BulbSmashGame game) {
        an.a().c();
        this.assets = GameAssets.getInstance();
        this.game = game;
        this.atlas = assets.assetsPack;
        stage = new com.badlogic.gdx.f.a.h();

        // The stage is listed before this screen, and the combined handler is registered before
        // any widget exists.
        com.badlogic.gdx.j inputMultiplexer = new com.badlogic.gdx.j(stage, this);
        Gdx.input.a(inputMultiplexer);

        // Needs the stage and atlas fields set above, because every builder reads them.
        buildLayout();
    }

    private void buildLayout() {

        m animatedBg = assets.createScreenBackground();

        m feedBackButton = buildFeedbackButton();

        m feedbackForm = buildFormSection();

        m wrapper = buildSubmitButton();


        l mainLayer = new l();
        stage.f();//clear
        stage.b(mainLayer);
        mainLayer.f(true);
        // Added in this order: background first, then header panel, form and submit wrapper.
        mainLayer.e(animatedBg);
        mainLayer.e(feedBackButton);
        mainLayer.e(feedbackForm);
        mainLayer.e(wrapper);

    }

    private m buildFeedbackButton() {
        m feedBackButtonPanel = new m();
        feedBackButtonPanel.U();
        feedBackButtonPanel.c(0.5f);
        feedBackButtonPanel.d(2);
        feedBackButtonPanel.m(2);

        o backBtnImg = atlas.a("button_back");
        // The back button is 6.4% of screen width, and its height keeps the region's r()/s()
        // ratio: with screenWidth 1000 the width is 64, and a ratio of 1.5 gives a height of 96.
        float width = ScreenScale.screenWidth * 0.064f;
        final float height = width * backBtnImg.r() / backBtnImg.s();
        com.badlogic.gdx.f.a.c.n im2 = new com.badlogic.gdx.f.a.c.n(backBtnImg);
        im2.f(width);
        im2.e(height);
        final com.badlogic.gdx.f.a.b.f clickButton = new com.badlogic.gdx.f.a.b.f(im2);
        feedBackButtonPanel.e(clickButton).a(height).b(width);
        clickButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                //short bounce down and back up
                clickButton.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b(0, -2, 0.05f),
                        com.badlogic.gdx.f.a.a.a_2.b(0, 2, 0.05f)));
                // The bounce is started just before the switch, and each tap builds a fresh
                // HomeScreen.
                game.a(new HomeScreen(game));
            }
        });

        //panel label
        com.badlogic.gdx.f.a.b.g.a_2 headerTextStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        headerTextStyle.a = DialogFactory.titleFont;
        feedBackButtonPanel.e(new com.badlogic.gdx.f.a.b.g("FEEDBACK", headerTextStyle)).f();
        feedBackButtonPanel.Q();



        return feedBackButtonPanel;

    }

    private m buildFormSection() {

        m feedbackForm = new m();

        // Stored in a field, not only added to the table, because the submit listener reads the
        // chosen topic from it.
        topicSelector = buildTopicSelector();
        feedbackForm.e(topicSelector).a(ScreenScale.screenHeight * 0.8f).f(ScreenScale.screenHeight * 0.05f);

        feedbackForm.Q();

        // Also kept as a field so the submit listener can read the typed text after the layout is
        // built.
        queryField = buildQueryField();

        feedbackForm.e(queryField).a(ScreenScale.screenHeight * 0.8f).b(ScreenScale.screenWidth * 0.6f).a(2);

        return feedbackForm;
    }

    private m buildSubmitButton() {

        m wrapper = new m();
        wrapper.W();
        wrapper.e(ScreenScale.screenWidth * 0.01f);

        //submit button
        o subButton = atlas.a("button_submit");
        final com.badlogic.gdx.f.a.b.f sww = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(subButton));
        float height = ScreenScale.screenHeight * 0.6f;
        // Here the height is fixed at 60% of screen height and the width follows s()/r(), the
        // inverse of the back button's ratio; with screenHeight 500 the height is 300.
        float width = height * subButton.s() / subButton.r();
        wrapper.e(sww).a(height).b(width);
        sww.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                //send the feedback and move to the central screen
                if (queryField.T() != null && !queryField.T().matches("")) {
                    ServerApi2 serverApi2 = new ServerApi2(game);
                    // Sends topicSelector.e() together with the query text.
                    serverApi2.sendFeedback(topicSelector.e(), queryField.T());

                    // The popup is attached to the new home screen's stage after the switch, so it
                    // appears on the screen the player lands on and not on this one.
                    HomeScreen centralScreen = new HomeScreen(game);
                    game.a(centralScreen);

                    MessagePopup messagePopup = new MessagePopup("Thanks for your feedBack");
                    messagePopup.a(centralScreen.getStage());
                } else {
                    // Nothing is sent and the screen stays, with the prompt shown on this stage.
                    MessagePopup messagePopup = new MessagePopup("Enter your query or suggestions.");
                    messagePopup.a(stage);
                }
            }
        });

        return wrapper;
    }

    private com.badlogic.gdx.f.a.b.j<String> buildTopicSelector() {

        /********* for list box 1 ***********/

        //1. background
        com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(1, 1, com.badlogic.gdx.graphics.k.b.RGB888);
        // The first two pixmaps are RGB888 and have no alpha; only the third one, below, uses
        // RGBA8888 for its half-transparent black.
        pixmap.a(assets.cyanColor);
        pixmap.a();
        // Each 1x1 pixmap goes through track, which turns it into a texture and records it for
        // g().
        com.badlogic.gdx.f.a.c.n backGroundImg = new com.badlogic.gdx.f.a.c.n(new o(track(pixmap)));

        //2. foreground
        pixmap = new com.badlogic.gdx.graphics.k(1, 1, com.badlogic.gdx.graphics.k.b.RGB888);
        pixmap.a(assets.whiteColor);
        pixmap.a();
        com.badlogic.gdx.f.a.c.n foreGroundImg = new com.badlogic.gdx.f.a.c.n(new o(track(pixmap)));
        //background
        pixmap = new com.badlogic.gdx.graphics.k(1, 1, com.badlogic.gdx.graphics.k.b.RGBA8888);
        pixmap.a(0, 0, 0, 0.5f);
        pixmap.a();
        com.badlogic.gdx.f.a.c.n groupBackImg = new com.badlogic.gdx.f.a.c.n(new o(track(pixmap)));
        //list
        com.badlogic.gdx.f.a.b.i.a_2 listStyle = new com.badlogic.gdx.f.a.b.i.a_2();
        //scroll
        com.badlogic.gdx.f.a.b.h.a_2 scrollStyle = new com.badlogic.gdx.f.a.b.h.a_2();
        scrollStyle.a = DialogFactory.buttonFont;
        scrollStyle.b = assets.whiteColor;
        scrollStyle.c = assets.cyanColor;
        scrollStyle.d = backGroundImg;
        scrollStyle.e = foreGroundImg;
        //select Box
        com.badlogic.gdx.f.a.b.j.b ss = new com.badlogic.gdx.f.a.b.j.b();
        ss.a = DialogFactory.buttonFont;
        ss.b = assets.whiteColor;
        ss.f = scrollStyle;
        ss.e = listStyle;
        ss.d = groupBackImg;

        com.badlogic.gdx.f.a.b.j<String> topicSelector = new com.badlogic.gdx.f.a.b.j<>(ss);
        // Five fixed topics, with "Feedback" chosen as the default in the next line, so a topic is
        // set even if the player never opens the selector.
        topicSelector.a(new String[]{"Feedback", "Suggestions", "Requests", "Query", "Complaints"});
        topicSelector.a("Feedback");

        return topicSelector;
    }

    private n buildQueryField() {

        //create  TextField

        //1. background
        com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(1, 1, com.badlogic.gdx.graphics.k.b.RGBA8888);
        // Black at 0.3 alpha, a lighter tint than the 0.5 used behind the selector list.
        pixmap.a(0, 0, 0, 0.3f);
        pixmap.a();
        com.badlogic.gdx.f.a.c.n backGroundImg = new com.badlogic.gdx.f.a.c.n(new o(track(pixmap)));
        // The same value of 10 is passed to all four setters.
        backGroundImg.a(10);
        backGroundImg.b(10);
        backGroundImg.c(10);
        backGroundImg.d(10);


        p.g textBoxStyle = new p.g();
        textBoxStyle.a = DialogFactory.buttonFont;
        textBoxStyle.b = assets.whiteColor;
        textBoxStyle.e = backGroundImg;
        textBoxStyle.k = assets.whiteColor;

        // Starts with empty text, so pressing submit without typing leads to the prompt branch.
        n tField = new n("", textBoxStyle);
        tField.a("Enter your queries");

        return tField;
    }

    /**
     * Builds the texture from the pixmap first and only then calls d() on the pixmap, so the
     * pixmap is still used while the texture is made; the texture is listed so g() can reach it.
     */
    private com.badlogic.gdx.graphics.m track(com.badlogic.gdx.graphics.k pixmap) {
        com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m(pixmap);
        pixmap.d();
        textures.add(texture);
        return texture;
    }

    @Override
    public void o() {

    }

    @Override
    public void a(float delta) {
        //background color
        Gdx.gl.glClearColor(0, 0, 0, 0);
        // Every frame is cleared to transparent black before stage.b() and stage.a() run, in that
        // order.
        Gdx.gl.glClear(16384);// color buffer bit
        stage.b();
        stage.a();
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
    public void P() {

    }

    @Override
    public void g() {
        stage.d();
        // Runs after stage.d() and then empties the list, so a second call finds no textures left.
        for (com.badlogic.gdx.graphics.m texture : textures) {
            texture.d();
        }
        textures.clear();
    }

    @Override
    public com.badlogic.gdx.f.a.h getStage() {
        return stage;
    }

    @Override
    public boolean a(int keycode) {
        return false;
    }

    @Override
    public boolean b(int keycode) {
        // Returns false even after switching screens, whichever key was released.
        if (keycode == 4) {// back key
            game.a(new HomeScreen(game));
        }
        return false;
    }

    @Override
    public boolean a(char character) {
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
