/*
 * Builds a card-style dialog with a title, a downloaded image, a name label and one action button,
 * then routes the button's click by the string in GameState.authToken. The GameState fields are
 * used as they stand: deviceToken for the title, sessionToken for the image source, userName for
 * the name, userEmail for the button text and languageCode for the link or APK file name. The
 * APK_DOWNLOAD and CRICKET_CASH_APK branches set a flag in game.settings and start a thread that
 * polls the shared GameState.downloadProgress and updates a ResultDialog. Both markInstalled and
 * the build-time version check set the button text to "Install", which the APK_DOWNLOAD click
 * reads to decide whether to call a(currentActor()) on its notice. The close button and the "back"
 * handling both exist only when GameState.currencyCode matches "true".
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.DownloadNotice;

import com.badlogic.gdx.Gdx;

public class ActionDialog extends BaseDialog {
    /**
     * Kept as a field because the click listener and markInstalled both reach it after buildLayout
     * returns.
     */
    private com.badlogic.gdx.f.a.b.o installButton;
    private BulbSmashGame game;
    private GameAssets assets;

    /**
     * buildLayout runs last so that game and assets are already set when the layout reads them.
     */
    public ActionDialog(BulbSmashGame game) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.assets = GameAssets.getInstance();
        buildLayout();
    }

    /**
     * Calls a() only when GameState.currencyCode matches "true" and the event is "back"; equals
     * runs only after the flag check passes, and from then on it needs a non-null eventData.
     */
    @Override
    protected void a(Object eventData) {
        super.a(eventData);
        if (GameState.currencyCode.matches("true") && eventData.equals("back")) {
            a();
        }
    }

    private void buildLayout() {
        // Nesting order is mainTable, actionDialogFrame, dialogPadding, dialogContent; the
        // optional close row is later added to actionDialogFrame as well.
        com.badlogic.gdx.f.a.b.m mainTable = N();
        com.badlogic.gdx.f.a.b.l actionDialogFrame = new com.badlogic.gdx.f.a.b.l();
        mainTable.e(actionDialogFrame);
        com.badlogic.gdx.f.a.b.m dialogPadding = new com.badlogic.gdx.f.a.b.m();
        dialogPadding.b(ScreenScale.screenHeight * 0.05f);
        actionDialogFrame.e(dialogPadding);
        com.badlogic.gdx.f.a.b.m dialogContent = new com.badlogic.gdx.f.a.b.m();
        dialogPadding.e(dialogContent);
        dialogContent.T().U();
        // All three padding calls share one value, 0.1 of screenHeight; a screenHeight of 720
        // gives 72.
        float padding = ScreenScale.screenHeight * 0.1f;
        dialogContent.d(padding);
        dialogContent.m(padding);
        dialogContent.e(padding);
        com.badlogic.gdx.f.a.c.n dialogBackground = new com.badlogic.gdx.f.a.c.n(this.assets.dialogBackgrounds.get("small_dialog_background"));
        // Height and width come from different screen axes: a 1280 by 720 screen gives 504 from
        // screenHeight and 896 from screenWidth.
        float backgroundHeight = ScreenScale.screenHeight * 0.7f;
        float backgroundWidth = ScreenScale.screenWidth * 0.7f;
        dialogBackground.e(backgroundHeight);
        dialogBackground.f(backgroundWidth);
        dialogContent.a(dialogBackground);
        com.badlogic.gdx.f.a.b.g.a_2 titleLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        titleLabelStyle.a = DialogFactory.titleFont;
        titleLabelStyle.b = this.assets.cyanColor;
        com.badlogic.gdx.f.a.b.g lessonNumberLabel = new com.badlogic.gdx.f.a.b.g(GameState.deviceToken, titleLabelStyle);
        dialogContent.e(lessonNumberLabel);
        dialogContent.Q();
        com.badlogic.gdx.f.a.c.j playerInfoBackground = new com.badlogic.gdx.f.a.c.j(
                new com.badlogic.gdx.graphics.g2d.f(this.assets.assetsPack.a("rounded_rectangle_brown"), 25, 25, 25, 25));
        playerInfoBackground.f(10.0f);
        playerInfoBackground.e(10.0f);
        // The 10.0f values passed to f and e are fixed, while the four that follow are multiplied
        // by baseScale.
        playerInfoBackground.b(10.0f * this.assets.baseScale);
        playerInfoBackground.a(10.0f * this.assets.baseScale);
        playerInfoBackground.c(10.0f * this.assets.baseScale);
        playerInfoBackground.d(10.0f * this.assets.baseScale);
        com.badlogic.gdx.f.a.b.m infoContent = new com.badlogic.gdx.f.a.b.m();
        infoContent.S().d(ScreenScale.screenHeight * 0.01f);
        dialogContent.e(infoContent).g(ScreenScale.screenWidth * 0.07f).a().e();
        infoContent.a(playerInfoBackground);
        com.badlogic.gdx.f.a.b.e playerAvatarImage = new com.badlogic.gdx.f.a.b.e();
        // playerAvatarImage is passed to the downloader before it is added to infoContent, so the
        // downloader writes into the same instance the table holds.
        ImageDownloader.downloadImage(GameState.sessionToken, playerAvatarImage);
        // Both sizes are 0.4 of screenHeight, so the cell is square; 720 gives 288 by 288.
        infoContent.e(playerAvatarImage).a(ScreenScale.screenHeight * 0.4f).b(ScreenScale.screenHeight * 0.4f);
        infoContent.Q();
        com.badlogic.gdx.f.a.b.g.a_2 playerNameLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        playerNameLabelStyle.a = DialogFactory.friendNameFont;
        playerNameLabelStyle.b = this.assets.whiteColor;
        com.badlogic.gdx.f.a.b.g playerNameLabel = new com.badlogic.gdx.f.a.b.g(GameState.userName, playerNameLabelStyle);
        playerNameLabel.a(true);
        playerNameLabel.a(1);
        infoContent.e(playerNameLabel).a(ScreenScale.screenHeight * 0.65f).g();
        infoContent.Q();
        com.badlogic.gdx.f.a.c.n buttonBackground = new com.badlogic.gdx.f.a.c.n(this.assets.assetsPack.a("button_blue_stroked"));
        buttonBackground.f(this.assets.baseScale * 10.0f);
        buttonBackground.e(40.0f * this.assets.baseScale);
        buttonBackground.a(10.0f * this.assets.baseScale);
        buttonBackground.b(10.0f * this.assets.baseScale);
        buttonBackground.d(10.0f * this.assets.baseScale);
        buttonBackground.c(10.0f * this.assets.baseScale);
        com.badlogic.gdx.f.a.b.o.a_2 buttonLabelStyle = new com.badlogic.gdx.f.a.b.o.a_2();
        buttonLabelStyle.m = DialogFactory.buttonFont;
        buttonLabelStyle.n = this.assets.whiteColor;
        buttonLabelStyle.a = buttonBackground;
        // The starting text is GameState.userEmail; only the check below or markInstalled replace
        // it with "Install".
        this.installButton = new com.badlogic.gdx.f.a.b.o(GameState.userEmail, buttonLabelStyle);
        // The APK version is taken from a file name of the form "bulbsmashcash<version>.apk"
        if (GameState.authToken.matches("APK_DOWNLOAD")) {
            // Example: languageCode "bulbsmashcash7.apk" splits on "bulbsmashcash" into "" and
            // "7.apk", then "7.apk" split on ".apk" gives "7", parsed as 7 and compared with
            // getDownloadedApkVersion(). A languageCode without "bulbsmashcash" has no index 1 and
            // throws ArrayIndexOutOfBoundsException while the layout is built.
            if (Integer.parseInt(GameState.languageCode.split("bulbsmashcash")[1].split(".apk")[0]) == this.game.settings.getDownloadedApkVersion()) {
                // The relabel needs all three conditions: authToken APK_DOWNLOAD, a matching
                // version number, and isApkDownloaded() returning true.
                if (this.game.settings.isApkDownloaded()) {
                    this.installButton.a("Install");
                }
            }
        }
        infoContent.e(this.installButton);
        // The bounce action runs on every click before the branch on GameState.authToken; an APP
        // click whose countryCode is not PREVIOUS_LEAGUE does nothing else and does not call a().
        this.installButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                ActionDialog.this.installButton.b(GameHelpers.createBounceUpAction());

                if (GameState.authToken.matches("APP")) {
                    if (GameState.countryCode.matches("PREVIOUS_LEAGUE")) {

                        ActionDialog.this.game.settings.openLeague(GameState.leagueAll);
                        ActionDialog.this.a();
                    }


                } else if (GameState.authToken.matches("APK_DOWNLOAD")) {
                    // The request flag is set before the notice and polling start; the progress is
                    // read from GameState.downloadProgress, which this code never writes.
                    ActionDialog.this.game.settings.setApkDownloadRequested(true);
                    // The notice starts from the current progress, so 40 gives "40% downloaded..",
                    // and its onResult is empty.
                    final ResultDialog downloadingNotice = new ResultDialog(GameState.downloadProgress + "% downloaded..") {
                        @Override
                        public void onResult(DownloadNotice notice) {

                        }
                    };
                    // When the button already reads "Install", the notice is still built and
                    // updated by the thread, but a(currentActor()) is never called on it.
                    if(!ActionDialog.this.installButton.ad().toString().matches("Install")) {
                        downloadingNotice.a(ActionDialog.this.game.currentActor());
                    }

                    // The thread checks every 500 ms and leaves the loop only when
                    // downloadProgress equals exactly 100; each update and the final a() are
                    // wrapped in Runnables given to Gdx.app.a. Any exception, including an
                    // interrupt, ends the thread silently and skips the final call.
                    Thread progressThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                while (GameState.downloadProgress != 100) {
                                    Thread.sleep(500);
                                    Gdx.app.a(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadingNotice.showMessage(GameState.downloadProgress + "% downloaded..");
                                        }
                                    });
                                }
                                Gdx.app.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadingNotice.a();
                                    }
                                });
                            } catch (Exception e) {

                            }

                        }
                    });
                    // Every click in this branch creates a new notice and a new polling thread;
                    // earlier ones keep running until their own loop ends.
                    progressThread.start();


                } else if (GameState.authToken.matches("CRICKET_CASH_APK")) {
                    // Same flow as APK_DOWNLOAD but with setCricketCashApkRequested and no
                    // "Install" check, so a(currentActor()) is always called on the notice.
                    ActionDialog.this.game.settings.setCricketCashApkRequested(true);
                    final ResultDialog downloadingNotice = new ResultDialog(GameState.downloadProgress + "% downloaded..") {
                        @Override
                        public void onResult(DownloadNotice notice) {

                        }
                    };
                    downloadingNotice.a(ActionDialog.this.game.currentActor());

                    // Polls the same shared downloadProgress with the same 500 ms step, exit rule
                    // and silent exception handling as the APK_DOWNLOAD thread.
                    Thread progressThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                while (GameState.downloadProgress != 100) {
                                    Thread.sleep(500);
                                    Gdx.app.a(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadingNotice.showMessage(GameState.downloadProgress + "% downloaded..");
                                        }
                                    });
                                }
                                Gdx.app.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadingNotice.a();
                                    }
                                });
                            } catch (Exception e) {

                            }

                        }
                    });
                    progressThread.start();


                } else {
                    if (GameState.languageCode != null && GameState.languageCode.startsWith("market://")) {
                        ActionDialog.this.game.settings.rateApp();
                        ActionDialog.this.a();

                    } else {
                        ActionDialog.this.game.settings.openUrl(GameState.languageCode);
                        ActionDialog.this.a();
                    }

                }
            }
        });
        // The close row is built only under the same currencyCode "true" flag that lets a(Object)
        // react to "back".
        if (GameState.currencyCode.matches("true")) {
            com.badlogic.gdx.f.a.b.m closeActionRow = new com.badlogic.gdx.f.a.b.m();
            closeActionRow.U().X();
            com.badlogic.gdx.f.a.b.f closeActionButton = new com.badlogic.gdx.f.a.b.f(
                    new com.badlogic.gdx.f.a.c.n(this.assets.assetsPack.a("button_circle_cross")));
            // One size for both sides, 0.15 of screenHeight; 720 gives 108.
            float closeButtonSize = ScreenScale.screenHeight * 0.15f;
            closeActionRow.e(closeActionButton).a(closeButtonSize).b(closeButtonSize);
            closeActionButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    // Vibrates before calling a() and adds no bounce action, unlike the
                    // installButton listener.
                    GameHelpers.vibrateShort();
                    ActionDialog.this.a();
                }
            });
            actionDialogFrame.e(closeActionRow);
        }
    }

    /**
     * Sets the same "Install" text as the build-time version check, through a Runnable given to
     * Gdx.app.a; after it runs, the APK_DOWNLOAD click finds "Install" and skips a(currentActor())
     * on its notice.
     */
    public void markInstalled() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                ActionDialog.this.installButton.a("Install");
            }
        });
    }
}
