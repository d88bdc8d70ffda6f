/*
 * Builds a settings panel in the constructor: a back button, a Facebook button whose texture
 * depends on the stored login state, a rate button shown only while the app is unrated, an invite
 * button, and a table of three toggles plus four link rows. The toggles start from values in
 * GamePrefs and game.settings. Each toggle click sets settingsChanged and calls saveSettings,
 * which writes the values back, calls GameHelpers.init and sends them through ServerApi2. The back
 * button and the "back" result also call saveSettings before a(), but the server call happens only
 * while settingsChanged is set. buildUi must create the bulb images and the settings field before
 * buildSettingsTable runs.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi2;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.screens.FeedbackScreen;
import best.game.bulbsmash.screens.InviteScreen;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.e;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.g2d.o;

public class SettingsDialog extends d {

    private BulbSmashGame game;
    private n bulbOnImage;
    private n bulbOffImage;
    private f soundToggle;
    private f vibrationToggle;
    private f notificationToggle;

    /**
     * Set by every toggle click and cleared at the end of every saveSettings call, so it marks
     * only changes that have not been saved yet.
     */
    private boolean settingsChanged = false;
    private GameAssets assets;
    /**
     * Local preferences object assigned in buildUi; buildSettingsTable reads the initial sound
     * state from it, so it must be assigned before that table is built.
     */
    GamePrefs settings;

    /**
     * buildUi runs last, after assets is set, because every texture lookup in it goes through
     * assets.
     */
    public SettingsDialog(BulbSmashGame game) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        assets = GameAssets.getInstance();
        buildUi();
    }

    @Override
    protected void a(Object result) {
        super.a(result);
        // result is compared with equals, so a null result would throw here; "back" matches the
        // value registered in buildUi, and saveSettings runs before a() so any unsaved toggle
        // change is stored first.
        if (result.equals("back")) {
            saveSettings();
            a();
        }
    }

    /**
     * c() and d() return ScreenScale values directly, so they do not depend on the content that
     * buildUi builds.
     */
    @Override
    public float c() {
        return ScreenScale.screenHeight;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }

    private void buildUi() {
        a(4, "back"); // Android back key closes the dialog
        // Must run before buildSettingsTable, because createToggle passes the bulbOnImage and
        // bulbOffImage fields and would otherwise pass null.
        createBulbImages();
        settings = new GamePrefs();
        o background = new o(assets.textures.get("screenBackground"));

        n dialogBg = new n(background);
        a(dialogBg);
        m table = N();

        table.S().d(10f);
        table.T().U();
        // back button
        o backTexture = assets.assetsPack.a("button_back");
        // Worked example: with screenWidth 1000 the height is 64, and a texture whose r() is 200
        // and s() is 100 gives a width of 200 * 64 / 100 = 128.
        float backButtonHeight = ScreenScale.screenWidth * 0.064f;
        float backButtonWidth = backTexture.r() * backButtonHeight / backTexture.s();
        n back = new n(backTexture);
        back.f(backButtonHeight);
        back.e(backButtonWidth);
        f backButton = new f(back);
        table.e(backButton).a(backButtonWidth).b(backButtonHeight).f().a(8);
        table.Q();
        backButton.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();
                // Same order as the "back" result path: save first, then call a().
                saveSettings();
                SettingsDialog.this.a();
            }
        });
        o fbBtnTexture;
        // The login state is read once, during the build, so the texture chosen here stays the
        // same for the life of this instance.
        if (this.settings.getFbLogin()) {
            fbBtnTexture = assets.assetsPack.a("button_facebook_logout");
        } else {
            fbBtnTexture = assets.atlas.a("button_facebook_splash");
        }
        // With screenHeight 500 the height is 400; an s() of 300 and an r() of 150 give a width of
        // 300 * 400 / 150 = 800.
        float fbBtnHeight = ScreenScale.screenHeight * 0.8f;
        float fbBtnWidth = fbBtnTexture.s() * fbBtnHeight / fbBtnTexture.r();
        n fbBg = new n(fbBtnTexture);

        f facebookButton = new f(fbBg);
        table.e(facebookButton).a(fbBtnHeight).b(fbBtnWidth);
        table.Q();

        facebookButton.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                GameHelpers.vibrateShort();
                GameHelpers.createBounceUpAction();
                game.logOutPrompt();
            }
        });

        // Checked once at build time: the rate button is added only when isAppRated returns false,
        // and clicking it does not remove it from this instance.
        if (!this.settings.isAppRated()) {
            o fbMyRatingTexture = assets.assetsPack.a("button_rate_us");
            float fbMyRatingWidth = fbMyRatingTexture.s() * fbBtnHeight / fbMyRatingTexture.r();
            n fbMyRatingBg = new n(fbMyRatingTexture);

            f fbMyRatingButton = new f(fbMyRatingBg);
            fbMyRatingButton.a(new e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {

                    GameHelpers.vibrateShort();
                    game.settings.rateApp();
                }
            });

            table.e(fbMyRatingButton).a(fbBtnHeight).b(fbMyRatingWidth);
            table.Q();
        }
        o fbMyInviteTexture = assets.assetsPack.a("button_invite_green");
        float fbMyInviteWidth = fbMyInviteTexture.s() * fbBtnHeight / fbMyInviteTexture.r();
        n fbInviteBg = new n(fbMyInviteTexture);

        f fbMyInviteButton = new f(fbInviteBg);
        fbMyInviteButton.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();
                game.a(new InviteScreen(game));
            }
        });

        table.e(fbMyInviteButton).a(fbBtnHeight).b(fbMyInviteWidth);
        table.Q(); //Invite Button Ends..


        // The settings table is built after all the button rows, so it comes below them, and after
        // settings and the bulb images exist.
        final i scrollPane = new i(buildSettingsTable());
        scrollPane.b(true,false);
        table.e(scrollPane).e().a();
    }

    private m buildSettingsTable() {
        m settingsTable = new m();
        settingsTable.S().d(20.0f);

        settingsTable.T().U();

        // All seven labels share one style: DialogFactory.buttonFont in assets.whiteColor.
        g.a_2 labelStyle = new g.a_2();
        labelStyle.a = DialogFactory.buttonFont;
        labelStyle.b = assets.whiteColor;

        g row = new g("Sound", labelStyle);
        settingsTable.e(row).a(ScreenScale.screenHeight * 0.7f).a(8);
        soundToggle = createToggle();
        settingsTable.e(soundToggle).a(16);
        // Initial states come from two sources: sound from the local settings field, vibration and
        // notification from game.settings.
        soundToggle.a(settings.getGameSound());
        settingsTable.Q();

        g vibrateRow = new g("Vibration", labelStyle);
        settingsTable.e(vibrateRow).a(ScreenScale.screenHeight * 0.7f).a(8);
        vibrationToggle = createToggle();
        settingsTable.e(vibrationToggle).a(16);
        vibrationToggle.a(game.settings.isVibrationEnabled());
        settingsTable.Q();

        g notificationRow = new g("Notification Sound", labelStyle);
        settingsTable.e(notificationRow).a(ScreenScale.screenHeight * 0.7f).a(8);
        notificationToggle = createToggle();
        settingsTable.e(notificationToggle).a(16);
        notificationToggle.a(game.settings.isNotificationSoundEnabled());
        settingsTable.Q();

        // These four rows get no toggle; their click listeners are attached further down, after
        // every row is in the table.
        g faqRow = new g("FAQs", labelStyle);
        settingsTable.e(faqRow).a(ScreenScale.screenHeight * 0.7f).a(8);
        settingsTable.Q();

        g feedbackRow = new g("Feedback", labelStyle);
        settingsTable.e(feedbackRow).a(ScreenScale.screenHeight * 0.7f).a(8);
        settingsTable.Q();

        g privacyRow = new g("Privacy Policy", labelStyle);
        settingsTable.e(privacyRow).a(ScreenScale.screenHeight * 0.7f).a(8);
        settingsTable.Q();

        g termsCondition = new g("Terms and Condition", labelStyle);
        settingsTable.e(termsCondition).a(ScreenScale.screenHeight * 0.7f).a(8);
        settingsTable.Q();

        // Each link row calls vibrateShort first and then either passes a fixed address to
        // game.settings.openUrl or, for Feedback, opens a FeedbackScreen.
        faqRow.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();
                game.settings.openUrl("https://api.studio.example/app/#l-faq");
            }
        });
        feedbackRow.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();
                game.a(new FeedbackScreen(game));
            }
        });
        privacyRow.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();
                game.settings.openUrl("https://api.studio.example/app/PrivacyPolicy.html");
            }
        });

        termsCondition.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();
                game.settings.openUrl("https://api.studio.example/app/Terms.html");
            }
        });

        return settingsTable;
    }

    private void createBulbImages() {
        o bulbOnTexture = assets.gamePack.a("bulb_on");
        // Both images get the same two sizes, computed from bulb_on alone, so a bulb_off region
        // with different proportions is scaled to match.
        com.badlogic.gdx.graphics.g2d.n.a_2 bulbOffTexture = assets.gamePack.a("bulb_off");

        // With screenHeight 720 the height is 72; if s() is 50 and r() is 100, the width becomes
        // 50 * 72 / 100 = 36.
        float buttonHeight = ScreenScale.screenHeight * 0.1f;
        float imageWidth = bulbOnTexture.s() * buttonHeight / bulbOnTexture.r();
        bulbOnImage = new n(bulbOnTexture);
        bulbOnImage.f(imageWidth);
        bulbOnImage.e(buttonHeight);

        bulbOffImage = new n(bulbOffTexture);
        bulbOffImage.f(imageWidth);
        bulbOffImage.e(buttonHeight);
    }

    private f createToggle() {
        // Every toggle gets the same bulbOffImage twice and the same bulbOnImage, so all three
        // toggles share those two image instances.
        f toggle = new f(bulbOffImage, bulbOffImage, bulbOnImage);
        toggle.a(new e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();
                // Each click saves at once and sends to the server; the flag is set first because
                // saveSettings writes nothing without it.
                settingsChanged = true;
                saveSettings();
            }
        });
        return toggle;
    }

    // Stores the toggle states locally and sends them to the server
    private void saveSettings() {
        // A new GamePrefs is made on each call instead of reusing the settings field.
        GamePrefs settings = new GamePrefs();

        // When no toggle has been clicked since the last save, this block is skipped, so pressing
        // back alone sends no server request.
        if (settingsChanged) {
            boolean isVibrationOn = vibrationToggle.a();
            boolean isSoundOn = soundToggle.a();
            boolean isNotificationOn = notificationToggle.a();
            // Sound is written only to the local GamePrefs, notification only to game.settings,
            // and vibration to both.
            settings.setSoundEnabled(isSoundOn);
            this.game.settings.setVibrationEnabled(isVibrationOn);
            settings.setVibrationEnabled(isVibrationOn);
            this.game.settings.setNotificationSoundEnabled(isNotificationOn);
            // GameHelpers.init runs after the new values are written and before the server call.
            GameHelpers.init();
            ServerApi2 api = new ServerApi2(game);
            // Concatenating with an empty string gives "true" or "false"; the argument order is
            // notification, sound, vibration.
            api.updateSettings(isNotificationOn + "", isSoundOn + "", isVibrationOn + "");
        }
        // Cleared on both paths, so the next save sends nothing until another toggle click.
        settingsChanged = false;
    }
}
