/*
 * Shows a friend-picker dialog for sending game requests, with watch-video, booster and OK
 * fallbacks when there are too few friends. The constructor stores the mode, threshold and timer
 * flag, then buildUi creates every widget and listener once. startInvite or startInviteFromRound
 * copies GameState.itemSet, minus friends already invited, into friendList and calls
 * reloadFriends, which runs populateFriendList to fill friendRows and friendTable and choose the
 * buttons in buttonTable. After that, scrolling appends single rows past the first 50, typing in
 * the search field rebuilds the rows from matches, and the invite button joins the checked rows
 * into comma lists for sendGameRequests. friendRows stays null until a start method creates it, so
 * those listeners depend on a start method having run.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.actors.TutorialHand;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.model.GameEvent;
import best.game.bulbsmash.level2.LevelScreen;
import best.game.bulbsmash.screens.HomeScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.c_2;
import com.badlogic.gdx.utils.am;
import com.badlogic.gdx.utils.an;

import java.util.ArrayList;
import java.util.Set;

/**
 * The listeners built in buildUi read and change the fields below; friendList and friendRows stay
 * null until a start method fills them.
 */
public class InviteDialog extends BaseDialog {
    private com.badlogic.gdx.f.a.b.i friendScroll;
    private BulbSmashGame game;
    /**
     * Friends not yet invited, copied from GameState.itemSet. Paging and search draw from this
     * full pool, while friendRows holds only the rows currently built.
     */
    private ArrayList<GameEvent> friendList = null;
    private ArrayList<CheckItem> friendRows;
    //holds all the row items of the list
    private String selectedIds = "", selectedNames = "";
    private GameAssets assets;
    private com.badlogic.gdx.f.a.b.m friendTable;
    private com.badlogic.gdx.f.a.b.p searchField;
    private com.badlogic.gdx.f.a.b.f selectAllButton, inviteButton;
    private com.badlogic.gdx.f.a.b.m buttonTable;
    /**
     * When more than 50 friends load, friendIndex is set to 49 and the scroll listener increments
     * it before building each further row; dialogMode is compared with the GameState level
     * constants to pick texts and fallbacks.
     */
    private int friendIndex = 0, dialogMode;
    private boolean hasTimer = false;
    /**
     * Size the friend list must reach before the pickable list is shown; the constructor replaces
     * the default 50 with friendCount, and the value also appears in the notice text.
     */
    private int friendThreshold = 50;
    /**
     * Incremented for each row counted by an invite click and not reset anywhere in this class, so
     * it adds up across repeated clicks.
     */
    public int selectedCount = 0;
    private com.badlogic.gdx.f.a.b.o okButton;
    /**
     * buttonSize is 30% of screen height, and buttonHeight is buttonSize times the image's s()
     * over r(); with screen height 1000, s() 100 and r() 300 that gives 300 and 100.
     */
    private float buttonSize, buttonHeight;
    /**
     * Built once in buildUi; populateFriendList puts it into buttonTable only for levelOne or
     * levelTwo when there are too few friends.
     */
    private com.badlogic.gdx.f.a.b.m watchButtonGroup;


    /**
     * The fields are stored before buildUi because it reads hasTimer, dialogMode and
     * friendThreshold while building; friend data only arrives later through a start method.
     */
    public InviteDialog(BulbSmashGame game, int dialogMode, int friendCount, boolean isTimerOn) {
        super("", DialogFactory.createLabelStyle());
        this.game = game;
        this.hasTimer = isTimerOn;
        this.dialogMode = dialogMode;
        this.friendThreshold = friendCount;
        assets = GameAssets.getInstance();
        this.buildUi();
    }

    @Override
    public void a(com.badlogic.gdx.f.a.a_2 actor) {
        super.a(actor);
        searchField.W().a(false);
    }

    /**
     * Creates all widgets and listeners once; which rows and buttons appear is left to
     * populateFriendList, because friendList is still null at this point.
     */
    private void buildUi() {

        com.badlogic.gdx.f.a.b.m mainTable = this.N();
        com.badlogic.gdx.f.a.b.l container = new com.badlogic.gdx.f.a.b.l();
        mainTable.e(container);


        // The background is sized from ScreenScale, so on a 1920 by 1080 screen it becomes 1536 by
        // 972.
        com.badlogic.gdx.f.a.c.n dialogBackground = new com.badlogic.gdx.f.a.c.n(assets.dialogBackgrounds.get("expired_dialog_background"));
        dialogBackground.f(ScreenScale.screenWidth * 0.8f);
        dialogBackground.e(ScreenScale.screenHeight * .9f);


        com.badlogic.gdx.f.a.b.m tableContainer2 = new com.badlogic.gdx.f.a.b.m();
        tableContainer2.T().U();
        tableContainer2.b(ScreenScale.screenHeight * .03f);

        com.badlogic.gdx.f.a.b.m tableContainer = new com.badlogic.gdx.f.a.b.m();
        tableContainer.T().U();
        tableContainer.a(dialogBackground);
        // With the timer on, 5% of screen width goes through g on the content cell; the close
        // button cell gets the same call further down, so the two change together.
        if (hasTimer) {
            tableContainer2.e(tableContainer).g(ScreenScale.screenWidth * .05f);
        } else {
            tableContainer2.e(tableContainer);
        }

        // Only levelTwo adds the watch and booster buttons next to the content.
        if (dialogMode == GameState.levelTwo) {
            tableContainer2.Q();
            //watch and play
            com.badlogic.gdx.f.a.b.m watchTable = new com.badlogic.gdx.f.a.b.m();
            tableContainer2.e(watchTable);
            com.badlogic.gdx.graphics.g2d.o watch = assets.assetsPack.a("button_watch");
            float height = ScreenScale.screenHeight * .4f;
            // Keeps the watch image's proportions: height is 40% of screen height and width is s()
            // times height over r(), so height 400 with s() 300 and r() 600 gives width 200.
            float width = (watch.s() * height) / watch.r();
            com.badlogic.gdx.f.a.c.n watchImage = new com.badlogic.gdx.f.a.c.n(watch);
            watchImage.e(height);
            watchImage.f(width);
            final com.badlogic.gdx.f.a.b.f watchButton = new com.badlogic.gdx.f.a.b.f(watchImage);
            watchTable.e(watchButton).a(height).b(width).a(16);
            watchButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);
                    watchButton.b(GameHelpers.createBounceUpAction());
                    // videoReward is set before showRewardedVideo is called, so the kind of reward
                    // is already in place; the boolean result is not checked here, unlike in the
                    // Watch & Play group below.
                    GameState.videoReward = GameState.videoForSuperLevel;
                    game.settings.showRewardedVideo();

                }
            });

            // the booster button uses the size of the watch button
            com.badlogic.gdx.f.a.c.n boosterImage = new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("button_booster"));
            boosterImage.e(height);
            boosterImage.f(width);
            final com.badlogic.gdx.f.a.b.f boosterButton = new com.badlogic.gdx.f.a.b.f(boosterImage);
            watchTable.e(boosterButton).a(height).b(width).a(8);
            boosterButton.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                    super.a(event, x, y);
                    boosterButton.b(GameHelpers.createBounceUpAction());
                    // Two ResultDialogs chain the purchase: the second fetches BOOSTER products
                    // and hands them, together with this first one, to PaymentDialog; this one
                    // shows the returned message on success.
                    ResultDialog downloadCompleteDialog = new ResultDialog("Getting Booster") {
                        @Override
                        public void a() {
                            super.a();
                            // The stage is rebuilt only when the callback succeeded and game.p()
                            // is a HomeScreen; any other screen is left as it is.
                            if (getCallback() != null && getCallback().isSuccess()) {
                                if (InviteDialog.this.game.p() instanceof HomeScreen) {
                                    ((HomeScreen) InviteDialog.this.game.p()).rebuildStage();
                                }
                            }
                        }

                        @Override
                        public void onResult(DownloadNotice response) {
                            // A null or failed response shows nothing.
                            if (response != null && response.isSuccess()) {
                                showConfirm(response.getMessage(), "OK");
                            }
                        }
                    };
                    ResultDialog downloadInitDialog = new ResultDialog("Getting Booster") {
                        @Override
                        public void onResult(DownloadNotice response) {
                            // Goes on only when products came back: it calls its own a(), then
                            // opens PaymentDialog with downloadCompleteDialog as the last
                            // argument.
                            if (response != null && response.getProducts() != null) {
                                a();
                                new PaymentDialog(InviteDialog.this.game, response.getProducts(), "HOME",
                                        downloadCompleteDialog).a(n());
                            }
                        }

                        @Override
                        public void addContent(com.badlogic.gdx.f.a.h h1) {
                            super.addContent(h1);
                            ServerApi serverApi = new ServerApi(InviteDialog.this.game);
                            // The fetch starts inside addContent, with this dialog as the receiver
                            // of the result, so no request is sent until addContent is called
                            // below.
                            serverApi.fetchProducts("BOOSTER", this, 0);
                        }
                    };
                    // Calling addContent directly with this dialog's n() is what starts the
                    // products fetch above.
                    downloadInitDialog.addContent(InviteDialog.this.n());
                }
            });

        }

        tableContainer.b(ScreenScale.screenHeight * .1f);
        com.badlogic.gdx.f.a.b.g.a_2 inviteLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        inviteLabelStyle.a = DialogFactory.bigFont;
        inviteLabelStyle.b = com.badlogic.gdx.graphics.b.a("ff5a00");

        com.badlogic.gdx.f.a.b.g inviteMsg = new com.badlogic.gdx.f.a.b.g("Invite", inviteLabelStyle);
        tableContainer.e(inviteMsg).b(4);
        tableContainer.Q();

        com.badlogic.gdx.f.a.b.g.a_2 noticeLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        noticeLabelStyle.a = DialogFactory.inviteMessageFont;

        com.badlogic.gdx.f.a.b.g notice = new com.badlogic.gdx.f.a.b.g("", noticeLabelStyle);

        // Each known mode gets its own notice, and any other dialogMode leaves the text empty; for
        // levelZero the coin amount is decoded from the stored invite-coins setting.
        if (dialogMode == GameState.levelTwo) {
            notice.a("Invite " + friendThreshold + " friends to start Super Level");
        }
        if (dialogMode == GameState.levelOne) {
            notice.a("Invite " + friendThreshold + " friends to Restart Level");

        }
        if (dialogMode == GameState.levelZero) {
            notice.a("Invite " + friendThreshold + " friends to Earn " + game.settings.decodeValue(new GamePrefs().getFbInviteCoins()) + " Coins");

        }
        if (dialogMode == GameState.levelThree) {
            notice.a("Invite " + friendThreshold + " friends for Bulb Recovery");

        }
        if (dialogMode == GameState.levelFour) {
            notice.a("Invite " + friendThreshold + " friends for Game Blaster");

        }
        notice.a(true);
        notice.a(1);
        tableContainer.e(notice).a(1).b(4).a(ScreenScale.screenHeight * .75f);


        tableContainer.Q();

        // This drawable, with 10 passed to each of its six setters, is shared by the search box
        // and the list box.
        com.badlogic.gdx.graphics.g2d.f nineBox = new com.badlogic.gdx.graphics.g2d.f(assets.assetsPack.a("rounded_rectangle_brown"), 25, 25, 25, 25);
        com.badlogic.gdx.f.a.c.j backgroundDrawable = new com.badlogic.gdx.f.a.c.j(nineBox);
        backgroundDrawable.f(10);
        backgroundDrawable.e(10);
        backgroundDrawable.b(10);
        backgroundDrawable.a(10);
        backgroundDrawable.c(10);
        backgroundDrawable.d(10);

        com.badlogic.gdx.f.a.b.m searchContainer = new com.badlogic.gdx.f.a.b.m();
        searchContainer.a(backgroundDrawable);

        com.badlogic.gdx.f.a.b.p.g textFieldStyle = new com.badlogic.gdx.f.a.b.p.g();
        textFieldStyle.a = DialogFactory.friendNameFont;
        textFieldStyle.b = assets.whiteColor;
        textFieldStyle.j = DialogFactory.friendNameFont;
        textFieldStyle.k = assets.whiteColor;
        // Starts empty, and the start methods clear it again; the scroll listener only appends
        // rows while this text is empty.
        searchField = new com.badlogic.gdx.f.a.b.p("", textFieldStyle);
        searchField.a("Search");
        searchContainer.e(searchField).f().b();
        com.badlogic.gdx.f.a.b.e searchImage = new com.badlogic.gdx.f.a.b.e(assets.assetsPack.a("icon_search"));
        searchContainer.e(searchImage).a(ScreenScale.screenHeight * .07f).b(ScreenScale.screenHeight * .07f);
        tableContainer.e(searchContainer).i(5 * assets.baseScale).f().b().b(2);
        tableContainer.Q();

        com.badlogic.gdx.f.a.b.m container1 = new com.badlogic.gdx.f.a.b.m();
        container1.T().U();

        container1.a(backgroundDrawable);
        com.badlogic.gdx.f.a.b.m listTable = new com.badlogic.gdx.f.a.b.m();
        listTable.T().U();
        // The search listener, the scroll listener and populateFriendList all clear or append to
        // friendTable; friendScroll wraps it.
        friendTable = listTable;
        friendScroll = new com.badlogic.gdx.f.a.b.i(listTable);
        container1.e(friendScroll).a().e();
        tableContainer.e(container1).e().a().b(2).b(ScreenScale.screenWidth * .5f);
        friendScroll.b(true, false);
        //load one more row when the list is scrolled near its end
        friendScroll.a(new com.badlogic.gdx.f.a.d() {
            @Override
            public boolean a(c_2 event) {
                // Rows are appended only when friendScroll.Z() is above 0.9 and the search text is
                // empty, so a filtered result never gets extra paged rows mixed in.
                if (friendScroll.Z() > 0.9f && searchField.T() != null && searchField.T().equals("")) {

                    // Builds the friend after friendIndex and returns true only when a row was
                    // added: with 120 friends, the first 50 are indices 0 to 49, each qualifying
                    // event then adds 50, 51 and so on up to 119, and after that it returns false.
                    if (friendList != null && friendList.size() > (friendIndex + 1)) {
                        friendIndex++;
                        CheckItem item = new CheckItem(friendList.get(friendIndex));
                        friendRows.add(item);
                        friendTable.e(item).i();
                        return true;
                    }
                }

                return false;
            }
        });
        tableContainer.Q();

        container.e(tableContainer2);
        //button
        com.badlogic.gdx.graphics.g2d.o selectAll = assets.assetsPack.a("button_select_all_off");
        com.badlogic.gdx.f.a.c.n selectAllOffImage = new com.badlogic.gdx.f.a.c.n(selectAll);
        com.badlogic.gdx.f.a.c.n selectAllOnImage = new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("button_select_all_on"));
        selectAllButton = new com.badlogic.gdx.f.a.b.f(selectAllOffImage, selectAllOffImage, selectAllOnImage);

        buttonSize = ScreenScale.screenHeight * .3f;
        // This value is replaced further down by the invite image's ratio, so the select-all and
        // invite buttons both end up sized by that ratio.
        buttonHeight = buttonSize * (selectAll.s()) / selectAll.r();

        buttonTable = new com.badlogic.gdx.f.a.b.m();
        // buttonTable is empty here; populateFriendList clears it and chooses its contents on
        // every reload.
        tableContainer.e(buttonTable).f();


        com.badlogic.gdx.graphics.g2d.o invite = assets.assetsPack.a("button_invite_blue");
        buttonHeight = buttonSize * (invite.s()) / invite.r();
        com.badlogic.gdx.f.a.c.n inviteIcon = new com.badlogic.gdx.f.a.c.n(invite);
        inviteButton = new com.badlogic.gdx.f.a.b.f(inviteIcon);


        com.badlogic.gdx.graphics.g2d.n.a_2 bgRegion = assets.assetsPack.a("button_yellow_stroked");
        com.badlogic.gdx.f.a.c.n backgroundDrawable2 = new com.badlogic.gdx.f.a.c.n(bgRegion);
        backgroundDrawable2.f(buttonHeight);
        backgroundDrawable2.e(buttonSize);

        com.badlogic.gdx.f.a.c.n backgroundDrawable3 = new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("button_green_stroked"));
        backgroundDrawable3.f(buttonHeight);
        backgroundDrawable3.e(buttonSize);


        com.badlogic.gdx.f.a.b.o.a_2 style = new com.badlogic.gdx.f.a.b.o.a_2();
        style.a = backgroundDrawable2;
        style.m = DialogFactory.buttonFont;
        // Shown in place of the invite controls when the list is short and the mode is neither
        // levelOne nor levelTwo; clicking it calls the dialog's a().
        okButton = new com.badlogic.gdx.f.a.b.o("Ok", style);
        okButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                InviteDialog.this.a();
            }
        });

        watchButtonGroup = new com.badlogic.gdx.f.a.b.m();
        watchButtonGroup.a(backgroundDrawable3);


        com.badlogic.gdx.f.a.b.e container2 = new com.badlogic.gdx.f.a.b.e(assets.assetsPack.a("free_coins_popup_play"));
        watchButtonGroup.e(container2).a(0.5f * buttonHeight).b(0.5f * buttonHeight).a(0, 0.3f * buttonHeight, 0, (0.4f * buttonHeight));

        com.badlogic.gdx.f.a.b.g.a_2 freeColinLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        freeColinLabelStyle.a = DialogFactory.buttonFont;

        String labelDesc = "Watch & Play";
        // Every mode except levelTwo labels the group Watch & Restart.
        if (dialogMode != GameState.levelTwo) {
            labelDesc = "Watch & Restart";
        }
        com.badlogic.gdx.f.a.b.g freeColinMsg = new com.badlogic.gdx.f.a.b.g(labelDesc, freeColinLabelStyle);
        watchButtonGroup.e(freeColinMsg).j(0.5f * buttonHeight);

        watchButtonGroup.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                super.a(event, x, y);
                // levelOne chooses the timer reward and every other mode the super-level reward;
                // if showRewardedVideo returns false, a MessagePopup asks the player to try again
                // later.
                if (dialogMode == GameState.levelOne) {
                    GameState.videoReward = GameState.videoForTimer;
                } else {
                    GameState.videoReward = GameState.videoForSuperLevel;
                }
                if (!game.settings.showRewardedVideo()) {
                    MessagePopup dialog = new MessagePopup("Video not loaded." +
                            "Try again later.");
                    dialog.a(InviteDialog.this.n());

                }
            }
        });

        com.badlogic.gdx.f.a.b.m closeButtonTable = new com.badlogic.gdx.f.a.b.m();
        closeButtonTable.U().X();

        com.badlogic.gdx.f.a.c.n closeIcon = new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("button_circle_cross"));
        com.badlogic.gdx.f.a.b.f close = new com.badlogic.gdx.f.a.b.f(closeIcon);
        if (hasTimer) {
            closeButtonTable.e(close).a(ScreenScale.screenHeight * .15f).b(ScreenScale.screenHeight * .15f).g(ScreenScale.screenWidth * .05f);
        } else {
            closeButtonTable.e(close).a(ScreenScale.screenHeight * .15f).b(ScreenScale.screenHeight * .15f);

        }
        container.e(closeButtonTable);

        // With the timer on, a clock image is added with height 15% of screen width, which is 162
        // on a screen 1080 wide; its width follows the image's r() over s().
        if (hasTimer) {
            com.badlogic.gdx.f.a.b.m tablecontainer = new com.badlogic.gdx.f.a.b.m();
            tablecontainer.U();
            com.badlogic.gdx.graphics.g2d.o cloclButton = new com.badlogic.gdx.graphics.g2d.o(assets.assetsPack.a("clock"));
            float popUpClockHeight = ScreenScale.screenWidth * .15f;
            float popUpClockWidth = (popUpClockHeight * cloclButton.r()) / cloclButton.s();
            tablecontainer.e(new com.badlogic.gdx.f.a.b.e(cloclButton)).a(popUpClockWidth).b(popUpClockHeight);
            container.e(tablecontainer);
            Gdx.app.a("Invite Dialog", "timer expired");
        }

        close.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Vibrates, then calls the dialog's a(); unlike the other buttons, it does not
                // call the base listener method first.
                GameHelpers.vibrateShort();
                InviteDialog.this.a();
            }
        });

        //add listener
        selectAllButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                selectAllButton.b(GameHelpers.createBounceUpAction());
                // Selects or clears rows according to selectAllButton.a() after the click;
                // setAllSelected touches at most the first 50 rows.
                if (selectAllButton.a()) {
                    setAllSelected(true);
                } else {
                    setAllSelected(false);
                }
            }
        });

        //filter the friend list by the search text
        searchField.a(new com.badlogic.gdx.f.a.b.p.f() {
            @Override
            public void a(com.badlogic.gdx.f.a.b.p textField, char c) {
                // On each keystroke, non-empty text clears the table and friendRows, then builds a
                // row for every friend in friendList whose name contains the text, ignoring case,
                // with no 50-row cap.
                String filter = searchField.T();
                // matches("") is true only for an empty string, so the two branches split the text
                // into non-empty and empty.
                if (filter != null && !filter.matches("")) {
                    friendTable.m();
                    friendRows.clear();
                    for (GameEvent friend : friendList) {
                        if (friend.getName().toLowerCase().contains(filter.toLowerCase())) {
                            CheckItem item = new CheckItem(friend);
                            friendRows.add(item);
                            friendTable.e(item).i();
                        }
                    }

                } else if (filter != null && filter.matches("")) {
                    // Passing false rebuilds the normal first page without selecting every row or
                    // changing selectAllButton.
                    reloadFriends(false);
                }
            }
        });


        inviteButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                inviteButton.b(GameHelpers.createBounceUpAction());
                // Rebuilds both lists from scratch by walking friendRows in order and taking at
                // most the first 50 checked rows, so checked rows A, B and C give their keys and
                // labels as A,B,C; with nothing checked, both empty strings are still sent.
                selectedIds = "";
                selectedNames = "";
                int count = 0;
                for (CheckItem item : friendRows) {
                    if (item.checked && count < 50) {
                        if (selectedIds.matches("")) {
                            selectedIds = item.key;
                            selectedNames = item.label;
                        } else {
                            if (count < 50) {
                                selectedIds = selectedIds + "," + item.key;
                                selectedNames = selectedNames + "," + item.label;
                            }
                        }
                        count++;
                        selectedCount++;
                    }
                }
                game.settings.sendGameRequests(InviteDialog.this, selectedIds, selectedNames, dialogMode);
            }

        });

    }

    /**
     * Passes Gdx.app.a a Runnable that runs populateFriendList; on the first load it then checks
     * up to 50 rows and sets selectAllButton to match.
     */
    private void reloadFriends(final boolean firstTime) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                populateFriendList();
                if (firstTime) {
                    setAllSelected(true);
                    selectAllButton.a(true);
                }
            }
        });
    }

    /**
     * Clears the rows, the list table and the button table, then picks a layout from friendList's
     * size: below friendThreshold a message with the watch group or the OK button, above 50 only
     * the first 50 rows, otherwise every friend; a null friendList leaves everything empty.
     */
    private void populateFriendList() {
        //create items
        friendRows.clear();
        friendTable.m();
        buttonTable.m();
        if (friendList != null) {
            // With a threshold of 20, 12 friends give the message and 20 friends give the list,
            // because the test is strictly less than.
            if (friendList.size() < friendThreshold) {
                String message = "*You have already sent game request to your friends within 24 hours.\n\n*You can send game request only once to your friend within 24 hour.";
                // levelOne and levelTwo replace the default 24-hour request message with the
                // not-enough-friends text and offer the watch group instead of OK.
                if (dialogMode == GameState.levelOne || dialogMode == GameState.levelTwo) {
                    message = "You don't have enough friends.";
                    buttonTable.e(watchButtonGroup);

                } else {
                    buttonTable.e(okButton);

                }
                com.badlogic.gdx.f.a.b.g.a_2 labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
                labelStyle.a = DialogFactory.buttonFont;
                com.badlogic.gdx.f.a.b.g messageLabel = new com.badlogic.gdx.f.a.b.g(message, labelStyle);
                messageLabel.a(1);
                messageLabel.a(true);
                friendTable.e(messageLabel).a(ScreenScale.screenHeight * .7f).g().a(1);

            } else {
                if (friendList.size() > 50) {
                    buttonTable.e(selectAllButton).a(buttonSize).b(buttonHeight).a(8);
                    buttonTable.e(inviteButton).a(buttonSize).b(buttonHeight).a(16);
                    for (int i = 0; i < 50; i++) {
                        CheckItem checkItem = new CheckItem(friendList.get(i));
                        friendRows.add(checkItem);
                        friendTable.e(checkItem).i();
                    }
                    // Marks 49 as the last row built, so the scroll listener continues at index
                    // 50.
                    friendIndex = 49;
                } else {//at most 50 items in list
                    buttonTable.e(selectAllButton).a(buttonSize).b(buttonHeight).a(8);
                    buttonTable.e(inviteButton).a(buttonSize).b(buttonHeight).a(16);
                    for (GameEvent friend : friendList) {//make checklist
                        CheckItem item = new CheckItem(friend);
                        friendRows.add(item);
                        friendTable.e(item).i();
                        friendIndex++;
                    }
                }
            }
        }
        friendScroll.p(0.0f);
    }

    /**
     * With 50 or more rows, only the first 50 change, so rows added later by scrolling, or search
     * matches past 50, keep their state; a null friendRows is skipped.
     */
    private void setAllSelected(boolean isSelected) {
        if (friendRows != null && friendRows.size() >= 50) {
            for (int i = 0; i < 50; i++) {
                CheckItem item = friendRows.get(i);
                item.setChecked(isSelected);
            }
        } else if (friendRows != null) {
            for (CheckItem item : friendRows) {
                item.setChecked(isSelected);
            }
        }
    }

    /**
     * Sends nothing itself: when friendList is not empty, it gives an.b a task and 0.2f, and the
     * task creates TutorialHand 3 on the stage at the invite button's t() plus v() and u().
     */
    private void scheduleInviteSend(final com.badlogic.gdx.f.a.h stage) {
        if (friendList.size() != 0) {
            an.b(new an.a_2() {
                @Override
                public void run() {
                    new TutorialHand(3, stage, inviteButton.t() + inviteButton.v(), inviteButton.u());
                }
            }, 0.2f);
        }
    }


    /**
     * Chooses a path from connection, invite setting and friend set: offline calls
     * game.attachScreenActor, disabled invites open WatchVideoPopup, a null or empty set opens
     * SuperLevelPopup for levelTwo or VideoRewardPopup otherwise, and each popup gets
     * minimumCount.
     */
    public void startInvite(com.badlogic.gdx.f.a.h stage, int minimumCount) {
        if (game.settings.isConnected()) {
            if (new GamePrefs().isInviteEnabled()) {
                Set<GameEvent> itemSet = GameState.itemSet;
                if (itemSet != null && itemSet.size() != 0) {//list is not empty
                    Gdx.app.b("starty invite", "" + am.b());
                    // removeAll changes GameState.itemSet itself, so invited friends are dropped
                    // from the shared set as well as from this dialog's copy.
                    itemSet.removeAll(game.settings.getInvitedFriends());//remove already sent list items
                    friendList = new ArrayList<GameEvent>(itemSet);
                    Gdx.app.b("starty invite", "" + am.b());
                    a_(stage);
                    searchField.b("");
                    // friendRows must exist before reloadFriends because populateFriendList calls
                    // clear on it; the search text was just reset so paging can append rows.
                    friendRows = new ArrayList<CheckItem>();
                    reloadFriends(true);
                    scheduleInviteSend(stage);

                } else {//no friend in list
                    if (dialogMode == GameState.levelTwo) {
                        SuperLevelPopup dialog = new SuperLevelPopup(game, minimumCount);
                        dialog.a_(stage);
                    } else {
                        VideoRewardPopup dialog = new VideoRewardPopup(game, minimumCount);
                        dialog.a_(stage);
                    }
                }

            } else {
                WatchVideoPopup watchvideoDialog = new WatchVideoPopup(game, minimumCount);
                watchvideoDialog.a_(stage);
            }
        } else {
            game.attachScreenActor();
        }
    }


    /**
     * Follows the same path as startInvite but takes the stage from the LevelScreen, reuses the
     * WatchVideoPopup the caller passed in when invites are disabled, and writes no log lines.
     */
    public void startInviteFromRound(final LevelScreen currentScreen, WatchVideoPopup watchvideoDialog) {
        com.badlogic.gdx.f.a.h stage = currentScreen.getUiStage();

        if (game.settings.isConnected()) {
            if (new GamePrefs().isInviteEnabled()) {
                Set<GameEvent> itemSet = GameState.itemSet;
                if (itemSet != null && itemSet.size() != 0) {//list is not empty
                    itemSet.removeAll(game.settings.getInvitedFriends());//remove already sent list items
                    friendList = new ArrayList<GameEvent>(itemSet);
                    a_(stage);
                    searchField.b("");
                    friendRows = new ArrayList<CheckItem>();
                    reloadFriends(true);
                    scheduleInviteSend(stage);

                } else {//no friend in list
                    // Unlike startInvite, this passes dialogMode rather than a minimum count.
                    VideoRewardPopup dialog = new VideoRewardPopup(game, dialogMode);
                    dialog.a_(stage);
                }
            } else {
                // Shows the popup the caller supplied instead of creating a new one.
                watchvideoDialog.a_(stage);
            }
        } else {
            // Without network, the round is resumed after attachScreenActor.
            game.attachScreenActor();
            currentScreen.resumeLevel();
        }
    }

    /**
     * An empty override, so the base class's b() does not run for this dialog.
     */
    public void b() {

    }
}
