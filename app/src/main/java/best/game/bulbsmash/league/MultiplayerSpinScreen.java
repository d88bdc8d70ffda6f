/*
 * Drives the pre-match screen of a two-player bulb wheel round: it lays out a versus panel with
 * the local player and a searching opponent slot, a wheel ringed by four bulb slots, and a hidden
 * title image. connect submits the bet, and once onConnectionChanged reports a connection,
 * startGame animates the panels and starts a 30-second wait for an opponent. finishMatch fills in
 * the opponent, and settleSpin spins the wheel and stops it at the angle stored by setSpinAngle.
 * startSpin then lights the bulbs from that same angle and leaves two seconds later. Timeouts and
 * failures go through showNetworkError, which the finished flag silences once the match is
 * settled.
 */
package best.game.bulbsmash.league;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.ResultDialog;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.spinner.SpinnerActor;
import best.game.bulbsmash.spinner.SpinnerBulb;
import best.game.bulbsmash.ui.AvatarSpinner;
import best.game.bulbsmash.ui.DelayedTask;
import best.game.bulbsmash.ui.GameCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Several flags and fields here are read or written from plain background threads started by
 * startSpin, settleSpin and the DelayedTask countdowns, as well as from Runnables handed to
 * Gdx.app, so their order of use matters more than their declaration order.
 */
public class MultiplayerSpinScreen extends StageScreen {
    private SpinnerActor wheel;
    private com.badlogic.gdx.f.a.b.e spinnerTitle;
    /**
     * Written by setSpinAngle and read twice: settleSpin stops the wheel at it, and startSpin
     * picks the bulb layout from it, so both stay consistent only if it is set before the wheel
     * settles.
     */
    private float spinAngle;
    public boolean spinning;
    public boolean started;
    /**
     * Set by requestStop; when the first 30-second wait ends with this true, a second 30-second
     * wait starts instead of an immediate timeout.
     */
    public boolean endRequested;
    private GameAssets assets;
    private n atlas;
    private GamePrefs profile;
    private BulbSmashGame game;
    private m leftSlot;
    private m rightSlot;
    private g opponentLabel;
    private AvatarSpinner loader;
    private com.badlogic.gdx.f.a.b.e vsImage;
    /**
     * Holds whichever DelayedTask is currently waiting; its pending flag is cleared in
     * finishMatch, showNetworkError and on disconnect.
     */
    private DelayedTask countdown;
    private GameCallback controller;
    private g rightCoins;
    private g leftCoins;
    private com.badlogic.gdx.f.a.c.n yellowBulb;
    private com.badlogic.gdx.f.a.c.n blueBulb;
    private com.badlogic.gdx.f.a.c.n redBulb;
    private com.badlogic.gdx.f.a.c.n purpleBulb;
    private SpinnerBulb bulbSlot1;
    private SpinnerBulb bulbSlot2;
    private SpinnerBulb bulbSlot3;
    private SpinnerBulb bulbSlot4;
    /**
     * Once true, showNetworkError does nothing, so a late timeout cannot pull the player out of a
     * settled match.
     */
    private boolean finished=false;
    private boolean ready=false;
    private MultiplayerGame match;
    private o background;
    /**
     * The same int is stored in match.roundScore, shown as both coin amounts and sent as the bet
     * text in connect.
     */
    private int playerIndex;
    private com.badlogic.gdx.b.a_2 spinSound;
    private com.badlogic.gdx.b.a_2 spinnerSound;
    /**
     * Always non-null after construction, so dialog.hide in onConnectionChanged has something to
     * act on even when connect never replaced it.
     */
    private ResultDialog dialog;

    public MultiplayerSpinScreen(MultiplayerGame match, o background, int playerIndex) {

        super(match);
        this.match = match;
        match.roundScore = playerIndex;
        this.background = background;
        this.playerIndex = playerIndex;
        spinSound= Gdx.audio.b(Gdx.files.b("sounds/sound_spin.mp3"));
        spinSound.a(true);
        spinSound.a(0.7f);
        spinnerSound= Gdx.audio.b(Gdx.files.b("sounds/spinner_sound.mp3"));
        spinnerSound.a(true);
        // This placeholder ignores its result; connect swaps in the real dialog that reacts to the
        // server reply.
        dialog=new ResultDialog("") {
            @Override
            public void onResult(DownloadNotice result) {
                //Do nothing
            }
        };

        // buildLayout reads assets, atlas and profile, which only loadAssets fills, so loadAssets
        // must already have run by this point.
        buildLayout();
    }

    @Override
    public void loadAssets() {
        assets = GameAssets.getInstance();
        // Both atlases are cached on the shared GameAssets instance and loaded only when still
        // null, so later screens reuse them instead of loading them again.
        if (assets.pageAtlas == null) {
            assets.pageAtlas = new n("textures/multiplayer.pack");
        }
        if (assets.brickAtlas == null) {
            assets.brickAtlas = new n(Gdx.files.b("textures/multidialog.pack"));
        }
        atlas = assets.brickAtlas;
        profile = new GamePrefs();
        game = getGame();
        controller = getSession();
    }

    public void buildLayout() {
        addActor(assets.createScreenBackground());
        addActor(buildMatchTable());
    }

    private m buildMatchTable() {
        m table = new m();
        table.U();
        com.badlogic.gdx.f.a.c.n bg = DialogFactory.createColoredBox("00000044");
        bg.f(ScreenScale.screenWidth);
        bg.e(ScreenScale.screenHeight);
        table.a(bg);

        // Sizes scale with the screen, e.g. on a 1280 by 720 screen the back page is 0.15 × 1280 =
        // 192 wide, and its other side follows from that and the region's own dimensions.
        float backPageWidth = 0.15f * ScreenScale.screenWidth;
        float backPageHeight = backPageWidth * background.r() / background.s();
        table.e(new com.badlogic.gdx.f.a.b.e(background)).a(backPageHeight).b(backPageWidth).i();


        o vsRegion = atlas.a("image_vs");
        // With a 720-high screen the versus image is 144 high, and the slot spacing below uses a
        // fifth of that, 28.8.
        float vsHeight = 0.2f * ScreenScale.screenHeight;
        float vsWidth = vsHeight * vsRegion.s() / vsRegion.r();
        l vsStack = new l();



        m mainTable = new m();
        o boxRegion = atlas.a("user_box");
        // On a 720-high screen each user box is 288 high; the avatar below is 0.7 of that (201.6),
        // and the name cell is 0.8 of it (230.4).
        float boxHeight = 0.4f * ScreenScale.screenHeight;
        float boxWidth = boxHeight * boxRegion.s() / boxRegion.r();

        g.a_2 labelStyle = new g.a_2();
        labelStyle.a = DialogFactory.titleFont;
        labelStyle.b = com.badlogic.gdx.graphics.b.f;

        g.a_2 coinsTextStyle = new g.a_2();
        coinsTextStyle.a= DialogFactory.buttonFont;
        coinsTextStyle.b= assets.whiteColor;

        g.a_2 coinsStyle = new g.a_2();
        coinsStyle.a = DialogFactory.iconFont;
        coinsStyle.b = assets.whiteColor;


        leftSlot = new m();
        leftSlot.b(true);
        leftSlot.b(true);

        l left = new l();
        leftSlot.e(left);

        m leftImageOut = new m();
        leftImageOut.e(new com.badlogic.gdx.f.a.b.e(boxRegion)).a(boxHeight).b(boxWidth);
        left.e(leftImageOut);

        m leftInfo = new m();
        left.e(leftInfo);

        float userboxWidth = boxWidth * 0.065f;
        leftInfo.b(userboxWidth);

        n.a_2 userRegion = atlas.a("user_blue");
        com.badlogic.gdx.f.a.b.e img = new com.badlogic.gdx.f.a.b.e(userRegion);

        // When the profile reports a social login, the avatar picture is fetched from the stored
        // user id into the placeholder image; otherwise the placeholder stays.
        if (profile.getFbLogin()) {
            ImageDownloader.downloadImage("https://graph.facebook.com/" + profile.getFbUserId() + "/picture?type=normal", img);
        }
        float imgSize = boxHeight * 0.7f;
        leftInfo.e(img).a(imgSize).b(imgSize).g().i();

        String name;
        // The displayed name is the stored first name for a social login, or "Guest" followed by
        // the local user id.
        if (profile.getFbLogin()) {
            name = profile.getFbFirstName();
        } else {
            name = "Guest" + profile.getUserId();
        }

        g usernameLabel = new g(name, labelStyle);
        usernameLabel.b(true);
        usernameLabel.a(1);
        leftInfo.e(usernameLabel).a(boxHeight * 0.8f).g().i();


        m leftCoinsTable = new m();
        o coinsRegion = atlas.a("betting_coins");
        float coinIconHeight = boxWidth * 0.15f;
        float coinIconWidth = coinsRegion.r() * coinIconHeight / coinsRegion.s();
        leftCoinsTable.e(new com.badlogic.gdx.f.a.b.e(coinsRegion)).a(coinIconWidth).b(coinIconHeight);

        // Both coin labels start with the same playerIndex value, since the stake is the same on
        // both sides.
        leftCoins =new g("" + playerIndex, coinsTextStyle);
        leftCoinsTable.e(leftCoins).f();


        leftInfo.e(leftCoinsTable).b();


        rightSlot = new m();
        rightSlot.b(true);

        l right = new l();
        rightSlot.e(right);

        m rightImageOut = new m();
        rightImageOut.e(new com.badlogic.gdx.f.a.b.e(boxRegion)).a(boxHeight).b(boxWidth);
        right.e(rightImageOut);

        m rightInfo = new m();
        right.e(rightInfo);

        rightInfo.b(true);
        rightInfo.e(true);
        rightInfo.b(userboxWidth);


        // The opponent side starts with a loading avatar and "Searching...", which finishMatch
        // later replaces with the opponent's picture and name.
        loader = new AvatarSpinner();
        rightInfo.e(loader).a(imgSize).b(imgSize).g().i();

        opponentLabel = new g("Searching...", labelStyle);
        opponentLabel.b(true);
        opponentLabel.a(1);
        rightInfo.e(opponentLabel).a(boxHeight * 0.8f).g().i();


        m rightCoinsTable = new m();
        rightCoinsTable.e(new com.badlogic.gdx.f.a.b.e(coinsRegion)).a(coinIconWidth).b(coinIconHeight);

        rightCoins = new g("" + playerIndex, coinsTextStyle);
        rightCoinsTable.e(rightCoins).f();

        rightInfo.e(rightCoinsTable).b();


        mainTable.e(leftSlot).j(vsHeight * 0.2f);
        mainTable.e(rightSlot).h(vsHeight * 0.2f);

        m vsWrapper = new m();

        vsImage = new com.badlogic.gdx.f.a.b.e(vsRegion);
        vsWrapper.e(vsImage).a(vsHeight).b(vsWidth);

        vsStack.e(mainTable);
        vsStack.e(vsWrapper);

        table.e(vsStack).g().i();



        n.a_2 offBulb = atlas.a("off_bulb");

        o yellowOn = atlas.a("yellow_bulb");
        n.a_2 blueOn = atlas.a("blue_bulb");
        n.a_2 redOn = atlas.a("red_bulb");
        n.a_2 purpleOn = atlas.a("purple_bulb");

        // Bulb sizes follow the screen height, e.g. 72 on a 720-high screen; the four lit bulbs
        // are built once here and only swapped into the slots by startSpin.
        float bulbWidth = 0.1f * ScreenScale.screenHeight;
        float bulbHeight = bulbWidth * yellowOn.s() / yellowOn.r();
        yellowBulb = createBulb(yellowOn, bulbWidth, bulbHeight);
        blueBulb = createBulb(blueOn, bulbWidth, bulbHeight);
        redBulb = createBulb(redOn, bulbWidth, bulbHeight);
        purpleBulb = createBulb(purpleOn, bulbWidth, bulbHeight);

        // All four slots start with the same off image and stay that way until startSpin assigns
        // lit bulbs.
        bulbSlot1 = new SpinnerBulb(offBulb, atlas);
        bulbSlot2 = new SpinnerBulb(offBulb, atlas);
        bulbSlot3 = new SpinnerBulb(offBulb, atlas);
        bulbSlot4 = new SpinnerBulb(offBulb, atlas);


        m wheelHolder = new m();
        wheelHolder.e(bulbSlot1).a(bulbWidth).b(bulbHeight).a(8).f();
        wheelHolder.e(bulbSlot2).a(bulbWidth).b(bulbHeight).a(16).f().i();

        // The wheel is square at 0.55 of the screen height (396 on a 720-high screen) and is
        // padded on both sides by 1.2 bulb widths (86.4).
        float wSize = ScreenScale.screenHeight * 0.55f;
        wheel = new SpinnerActor(atlas, this, wSize);
        wheel.d(wSize, wSize);
        wheel.e(wSize/2, wSize/2);

        float wPad = bulbWidth * 1.2f;
        wheelHolder.e(wheel).a(wSize).b(wSize).b(2).a(0, wPad, 0, wPad).i();
        wheelHolder.e(bulbSlot3).a(bulbWidth).b(bulbHeight).a(8).f();
        wheelHolder.e(bulbSlot4).a(bulbWidth).b(bulbHeight).a(16).f().i();

        table.e(wheelHolder).e().i();



        // The title is built at 0.7 of the screen height but starts hidden; startSpin is what
        // shows it.
        o title = atlas.a("spinner_title");
        float titleHeight = 0.7f * ScreenScale.screenHeight;
        float titleWidth = titleHeight * title.s() / title.r();
        spinnerTitle =new com.badlogic.gdx.f.a.b.e(title);
        table.e(spinnerTitle).a(titleHeight).b(titleWidth);
        spinnerTitle.c(false);

        leftSlot.b(com.badlogic.gdx.f.a.a.a_2.b(0));
        rightSlot.b(com.badlogic.gdx.f.a.a.a_2.b(0));

        return table;
    }

    /**
     * Creates one lit-bulb drawable at the shared bulb size; the parameter and local names do not
     * restrict which color is passed.
     */
    private com.badlogic.gdx.f.a.c.n createBulb(o aquaOn, float bulbWidth, float bulbHeight) {
        com.badlogic.gdx.f.a.c.n yellowBulb = new com.badlogic.gdx.f.a.c.n(aquaOn);
        yellowBulb.f(bulbHeight);
        yellowBulb.e(bulbWidth);
        return yellowBulb;
    }



    public void setSpinAngle(final float spinAngle) {
        this.spinAngle = spinAngle;
    }


    public int getPlayerIndex() {
        return playerIndex;
    }


    /**
     * Called once the result is known: it silences the spinner sound, shows and animates the
     * title, lights the bulbs for spinAngle, and after two seconds calls leaveMatch from a
     * background thread.
     */
    public void startSpin() {

        spinning = true;
        stopSpinnerSound();
        spinnerTitle.c(true);

        spinnerTitle.b(com.badlogic.gdx.f.a.a.a_2.a(-1,
                com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.2f), com.badlogic.gdx.f.a.a.a_2.b(0.5f))));

        // Lights the four bulbs according to the angle the wheel stops at
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
              // spinAngle is compared exactly with 90, 180 and 270, and any other value, including
              // 0, takes the last branch. Each quarter turn moves every slot on by one position,
              // e.g. at 180 slots 1, 2, 4 and 3 get positions 30, 40, 10 and 20.
              if (spinAngle == 90){
                bulbSlot1 .setDrawable(bulbForPosition(20));
                bulbSlot2.setDrawable(bulbForPosition(30));
                bulbSlot4.setDrawable(bulbForPosition(40));
                bulbSlot3.setDrawable(bulbForPosition(10));
              } else if (spinAngle == 180){
                  bulbSlot1 .setDrawable(bulbForPosition(30));
                  bulbSlot2.setDrawable(bulbForPosition(40));
                  bulbSlot4.setDrawable(bulbForPosition(10));
                  bulbSlot3.setDrawable(bulbForPosition(20));
                }else if (spinAngle == 270){
                  bulbSlot1 .setDrawable(bulbForPosition(40));
                  bulbSlot2.setDrawable(bulbForPosition(10));
                  bulbSlot4.setDrawable(bulbForPosition(20));
                  bulbSlot3.setDrawable(bulbForPosition(30));
                } else {
                  bulbSlot1 .setDrawable(bulbForPosition(10));
                  bulbSlot2.setDrawable(bulbForPosition(20));
                  bulbSlot4.setDrawable(bulbForPosition(30));
                  bulbSlot3.setDrawable(bulbForPosition(40));
            }

            }
        });

        // Leaves the match after a short delay
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                leaveMatch();
            }
        }).start();
    }



    /**
     * Looks up the value stored for a position of 10, 20, 30 or 40 in the match's score-to-slot
     * map: 0 gives yellow, 1 blue, 2 purple, 3 red, and any other value falls back to yellow.
     */
    public com.badlogic.gdx.f.a.c.n bulbForPosition(final int score) {

        // Maps the value stored for the given position to one of the bulb drawables
       com.badlogic.gdx.f.a.c.n bulb;

        switch (match.getScoreToSlot().get(score)) {
            case 0:
                bulb= yellowBulb;
                break;
            case 1:
                bulb= blueBulb;
                break;
            case 2:
                bulb= purpleBulb;
                break;
            case 3:
                bulb= redBulb;
                break;
            default:
                bulb= yellowBulb;
                break;
        }
return bulb;
    }


    /**
     * Clears the last reward, share and invite values, shows a "Connecting..." dialog on the
     * stage, and submits playerIndex as the bet; a successful reply restarts through the
     * controller, and a failure goes to showNetworkError without leaving the match first.
     */
    @Override
    public void connect() {
        // Passing null to Gdx.input here means that screen input stops reaching this stage while
        // the connection is pending.
        Gdx.input.a(null);
        GameState.lastRewardId = null;
        GameState.lastShareUrl = null;
        GameState.lastInviteUrl = null;

        dialog = new ResultDialog("Connecting...") {
            @Override
            public void onResult(DownloadNotice result) {
                if (result.isSuccess()) {
                    controller.restart();
                } else {
                    showNetworkError(false);
                }
            }
        };
        dialog.addContent(getStage());
        new ServerApi(game).submitBet(dialog, "" + playerIndex);
        game.settings.enable();
    }

    /**
     * started keeps startGame() from running again on later connect events. Losing the connection
     * stops the opponent wait and returns straight to the league screen.
     */
    public void onConnectionChanged(boolean connected) {
        if (connected) {
            if (!started) {
                started = true;
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        startGame();
                        dialog.hide();
                    }
                });
            }
        } else {
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    if (countdown != null) {
                        // Clearing pending before switching screens keeps a running countdown
                        // flagged, so it does not act on a screen that is already gone.
                        countdown.pending = false;
                    }
                    game.a(new LeagueScreen(game));
                }
            });
        }
    }

    public void requestStop() {
        endRequested = true;
    }

    /**
     * Starts the spin sound, the loading avatar and the panel animation, then waits for an
     * opponent only if the controller reports bulb 1 lit; otherwise it goes straight back to the
     * league screen.
     */
    private void startGame() {
        playSpinSound();

        loader.startSpin();
        animateVs();

        if (controller.isBulbLit(1)) {
            // After 30 seconds, if requestStop was called the wait is extended through
            // startCountdown (up to 60 seconds in all); otherwise the loader stops and the timeout
            // leaves the match through showNetworkError(true).
            countdown = new DelayedTask(30000L) {
                @Override
                public void execute() {
                    if (endRequested) {
                        startCountdown();
                    } else {
                        loader.stopLoading();
                        Gdx.app.a(new Runnable() {
                            @Override
                            public void run() {
                                opponentLabel.a("Time's Up!");
                                Gdx.app.b("Times up", "call");
                                showNetworkError(true);
                            }
                        });
                    }
                }
            };
            new Thread(countdown).start();
        } else {
            game.a(new LeagueScreen(game));
        }
    }

    private void animateVs() {
        // The offset comes from the screen height: with height 720 and a left slot at x 100, the
        // left slot's actions use x −620 first and then 100 after a 0.1 second delay, and the
        // right slot mirrors this with +720.
        final float stackWidth = ScreenScale.screenHeight;

        float leftInitialX = leftSlot.t();
        float rightInitialX = rightSlot.t();

        float initialY = leftSlot.u();
        float initialY2 = rightSlot.u();

        leftSlot.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(leftInitialX - stackWidth, initialY, 0),
                com.badlogic.gdx.f.a.a.a_2.c(0.1f),
                com.badlogic.gdx.f.a.a.a_2.a(leftInitialX, initialY, 1, com.badlogic.gdx.math.f.N)));

        rightSlot.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(rightInitialX + stackWidth, initialY2, 0),
                com.badlogic.gdx.f.a.a.a_2.c(0.1f),
                com.badlogic.gdx.f.a.a.a_2.a(rightInitialX, initialY2, 1, com.badlogic.gdx.math.f.N)));

        vsImage.e(vsImage.v() / 2, vsImage.f() / 2);
        vsImage.b(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.d(-0.2f, -0.2f, 0.2f),
                com.badlogic.gdx.f.a.a.a_2.d(0.4f, 0.4f, 0.8f, com.badlogic.gdx.math.f.N)));
    }

    /**
     * A second 30-second wait with no further extension: when it ends, the opponent label shows
     * "Time's Up!" and the match is left through showNetworkError(true).
     */
    private void startCountdown() {
        countdown = new DelayedTask(30000L) {
            @Override
            public void execute() {
                loader.stopLoading();
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        opponentLabel.a("Time's Up!");
                        showNetworkError(true);
                    }
                });
            }
        };
        new Thread(countdown).start();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Marks the match finished before anything else, so a countdown firing during the rest of this
     * method finds showNetworkError disabled.
     */
    public void finishMatch() {
        finished = true;
        stopSpinSound();
        loader.stopLoading();

        spinning = true;


        if (countdown != null) {
            countdown.pending = false;
        }

        // The opponent picture is handed to the loader only when a URL is known; the label falls
        // back to "Guest" plus the opponent key when no name came with the match.
        if (match.opponentPhotoUrl != null) {
            loader.recordChoice(match.opponentPhotoUrl);
        }

        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                if (match.opponentName == null) {
                    opponentLabel.a("Guest" + match.opponentKey);
                } else {
                    opponentLabel.a(match.opponentName);
                }
            }
        });

        settleSpin();
    }

    /**
     * Starts the bulb animations and the spinner sound, then on a background thread spins the
     * wheel for three seconds before stopping it at spinAngle; setSpinAngle must be called before
     * those three seconds end.
     */
    private void settleSpin() {
        bulbSlot1.startAnimating();
        bulbSlot2.startAnimating();
        bulbSlot3.startAnimating();
        bulbSlot4.startAnimating();
        playSpinnerSound();

        new Thread(new Runnable() {
            @Override
            public void run() {wheel.startSpinning();
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }

                // The call on spinnerSound returns a boolean, and the 0.3 value is applied only
                // when it returns true, just before the wheel is told where to stop.
                if (spinnerSound.c())
                    spinnerSound.a(0.3f);
                wheel.stopAt(spinAngle);

            }
        }).start();
    }

    /**
     * Runs from the background thread started in startSpin, two seconds after the bulbs are lit.
     */
    public void leaveMatch() {
        controller.startGame();
    }

   @Override
   public void stopSounds() {
        // Both sound objects get the same three calls after the parent's cleanup, so none of their
        // methods should be called on this screen afterwards.
        super.stopSounds();

         spinnerSound.a(0);
         spinSound.a(0);
         spinnerSound.b();
         spinSound.b();
         spinnerSound.d();
         spinSound.d();


    }

    public void playSpinSound() {

         spinSound.a();

    }
    public void stopSpinSound() {

         spinSound.a(0);
         spinSound.b();

    }


    public void playSpinnerSound() {

        spinnerSound.a();

    }
    public void stopSpinnerSound() {

        spinnerSound.a(0);
        spinnerSound.b();

    }


    @Override
    public void onPause() {
        // do nothing
    }

    /**
     * Only flags the match for restart; moving to another screen is left to whoever reads that
     * flag.
     */
    @Override
    public void exitMatch() {
        match.setRestartRequested(true);
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * needExitMatch is true for the opponent-wait timeouts, which also show the leave dialog and
     * pause the controller, and false for a failed bet submission. In both cases sounds, the
     * loader and the countdown are stopped before the switch to a league screen showing "Network
     * Error!" and the match target is cleared.
     */
    public void showNetworkError(final boolean needExitMatch) {
        if (!finished) {
            if (countdown != null) {
                countdown.pending = false;
            }
            game.settings.disable();
            stopSpinnerSound();
            stopSpinSound();
            loader.stopLoading();
            if (needExitMatch) {
                controller.showLeaveDialog();
                controller.pauseGame();
            }
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    LeagueScreen homeScreen = new LeagueScreen(game);
                    game.a(homeScreen);
                    homeScreen.showError("Network Error!");
                    match.clearTarget();
                }
            });
        }
    }
}
