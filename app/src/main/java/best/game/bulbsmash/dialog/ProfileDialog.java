/*
 * Builds a profile view from a PlayerProfile in one pass from the constructor. It adds a back
 * button, then a card with picture, rank, name, coins and season badge, then a content row holding
 * an optional friends list and an account statistics panel. Values are read from the profile once;
 * the label fields keep references to the created widgets, but nothing in this class changes them
 * afterwards. One background instance, backgroundContainer, is shared by the card, the friends box
 * and the statistics panel, and one labelStyle is shared by the name, friends and Account
 * headings.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.FriendProfile;
import best.game.bulbsmash.model.PlayerProfile;
import best.game.bulbsmash.ui.RankLabel;
import best.game.bulbsmash.font.FontBuilder;

import com.badlogic.gdx.Gdx;

public class ProfileDialog extends BaseDialog {

    private com.badlogic.gdx.f.a.b.g totalCoinsLabel, totalBulbsLabel, gamesPlayedLabel;
    private RankLabel rankWidget;
    private com.badlogic.gdx.f.a.b.e coinIcon;
    private com.badlogic.gdx.f.a.b.m contentTable, friendsTable;
    private com.badlogic.gdx.f.a.c.j backgroundContainer;
    private com.badlogic.gdx.f.a.b.g.a_2 labelStyle;

    private com.badlogic.gdx.f.a.b.g nameLabel, coinsLabel, seasonLabel, winRateLabel;

    private boolean built = false;

    public ProfileDialog(BulbSmashGame game, PlayerProfile playerProfile) {
        super("", DialogFactory.createLabelStyle());


        build(playerProfile);

    }

    private void build(PlayerProfile playerProfile) {
        GameAssets assets = GameAssets.getInstance();
        // iconSize is a tenth of the screen height and is used halved; with screenHeight 720 it is
        // 72, so the coin image is 36 by 36.
        float iconSize = ScreenScale.screenHeight * 0.1f;

        com.badlogic.gdx.f.a.b.m root = N();
        root.T().U();


        com.badlogic.gdx.graphics.g2d.o backButtonRegion = assets.assetsPack.a("button_back");
        float backButtonWidth = ScreenScale.screenWidth * 0.064f;
        // The width is 6.4% of the screen width, and the height multiplies it by r() / s() of the
        // region; for example, with screenWidth 1280 the width is 81.92.
        float backButtonHeight = backButtonRegion.r() * backButtonWidth / backButtonRegion.s();
        com.badlogic.gdx.f.a.c.n backButtonDrawable = new com.badlogic.gdx.f.a.c.n(backButtonRegion);

        backButtonDrawable.f(backButtonWidth);
        backButtonDrawable.e(backButtonHeight);
        com.badlogic.gdx.f.a.b.f backButton = new com.badlogic.gdx.f.a.b.f(backButtonDrawable);
        root.e(backButton).a(backButtonHeight).b(backButtonWidth).f().a(8);


        backButton.a(new com.badlogic.gdx.f.a.c.e() {

            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameHelpers.vibrateShort();

                // Tapping back vibrates and then calls the dialog's a().
                ProfileDialog.this.a();


            }
        });


        root.Q();


        // This single instance is attached to three tables below, so any setting changed on it
        // (the f(50) and e() values here) applies to all three boxes.
        backgroundContainer = new com.badlogic.gdx.f.a.c.j(new com.badlogic.gdx.graphics.g2d.f(assets.assetsPack.a("rounded_grey_background"), 25, 25, 25, 25));

        backgroundContainer.f(50);
        backgroundContainer.e(ScreenScale.screenHeight * 0.95f);
        backgroundContainer.a(5);
        backgroundContainer.b(5);
        backgroundContainer.c(5);
        backgroundContainer.d(5);


        com.badlogic.gdx.f.a.b.m mainProfileCard = new com.badlogic.gdx.f.a.b.m();
        mainProfileCard.a(backgroundContainer);

        //Container to add picture & rank
        com.badlogic.gdx.f.a.b.l eContainer = new com.badlogic.gdx.f.a.b.l();


        //Adding bg for the profile pic
        com.badlogic.gdx.f.a.b.m pictureFrameContainer = new com.badlogic.gdx.f.a.b.m();


        com.badlogic.gdx.f.a.b.m pictureBg = new com.badlogic.gdx.f.a.b.m();
        pictureBg.e(new com.badlogic.gdx.f.a.b.e(assets.assetsPack.a("profile_background"))).a(ScreenScale.screenHeight * 0.23f).b(ScreenScale.screenHeight * 0.23f);


        com.badlogic.gdx.f.a.b.e userIcon = new com.badlogic.gdx.f.a.b.e(assets.assetsPack.a("icon_user"));
        // userIcon gets 0.2 of the screen height against 0.23 for pictureBg, three hundredths less
        // on each axis.
        pictureFrameContainer.e(userIcon).a(ScreenScale.screenHeight * 0.2f).b(ScreenScale.screenHeight * 0.2f).f(iconSize / 2);

        // The Facebook Graph picture URL is built from the Facebook user id stored in GamePrefs.
        String profilePicUrl = "https://graph.facebook.com/" + new GamePrefs().getFbUserId() + "/picture?type=normal";
        // userIcon is created from icon_user first and is passed to ImageDownloader as the target
        // for the downloaded picture.
        ImageDownloader.downloadImage(profilePicUrl, userIcon);


        com.badlogic.gdx.f.a.b.m rankBg = new com.badlogic.gdx.f.a.b.m();


        rankBg.U().V();


        // rankIconSize is just baseScale, so the star drawable gets 10 times baseScale on all four
        // sides.
        float rankIconSize = assets.baseScale;
        com.badlogic.gdx.f.a.c.n starBackgroundDrawable = new com.badlogic.gdx.f.a.c.n(assets.assetsPack.a("star_fill"));
        starBackgroundDrawable.f(10);
        starBackgroundDrawable.e(10);

        starBackgroundDrawable.b(10 * rankIconSize);
        starBackgroundDrawable.a(10 * rankIconSize);
        starBackgroundDrawable.c(10 * rankIconSize);
        starBackgroundDrawable.d(10 * rankIconSize);


        RankLabel.LabelStyle rankLabelStyle = new RankLabel.LabelStyle();
        rankLabelStyle.c = starBackgroundDrawable;
        rankLabelStyle.a = FontBuilder.getFont("profileRank");

        // The numeric rank is turned into text by concatenation with an empty string.
        rankWidget = new RankLabel("" + playerProfile.getRank(), rankLabelStyle);


        rankBg.e(rankWidget);


        // The three pieces go into eContainer in this order: background, picture, then rank.
        eContainer.e(pictureBg);
        eContainer.e(pictureFrameContainer);
        eContainer.e(rankBg);


        mainProfileCard.e(eContainer);

        //Adding labels here
        com.badlogic.gdx.f.a.b.m labelContainer = new com.badlogic.gdx.f.a.b.m();

        //Adding user name

        labelStyle = new com.badlogic.gdx.f.a.b.g.a_2();
        labelStyle.a = DialogFactory.buttonFont;
        nameLabel = new com.badlogic.gdx.f.a.b.g(playerProfile.getName(), labelStyle);
        labelContainer.e(nameLabel).b(2).a(1);

        labelContainer.Q();

        //Add coins
        com.badlogic.gdx.f.a.b.g.a_2 coinsLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.friendNameFont, assets.goldColor);
        com.badlogic.gdx.f.a.b.e coinImage = new com.badlogic.gdx.f.a.b.e(assets.assetsPack.a("coin_two"));
        labelContainer.e(coinImage).a(iconSize / 2).b(iconSize / 2);


        coinsLabel = new com.badlogic.gdx.f.a.b.g(playerProfile.getCoins() + "", coinsLabelStyle);
        labelContainer.e(coinsLabel);


        mainProfileCard.e(labelContainer).f().b();


        // Despite the field name, coinIcon holds the season badge: the image name is looked up in
        // badgeNames using getSeason() as the key.
        coinIcon = new com.badlogic.gdx.f.a.b.e(assets.assetsPack.a(assets.badgeNames.get(playerProfile.getSeason())));

        mainProfileCard.e(coinIcon).a(ScreenScale.screenHeight * 0.2f).b(ScreenScale.screenHeight * 0.2f);


        root.e(mainProfileCard);

        root.Q();

        contentTable = new com.badlogic.gdx.f.a.b.m();
        // Main content container
        root.e(contentTable).f().b();


        com.badlogic.gdx.f.a.b.m friendsDialogBox = new com.badlogic.gdx.f.a.b.m();
        friendsDialogBox.c(ScreenScale.screenWidth * 0.01f);


        friendsDialogBox.a(backgroundContainer);

        com.badlogic.gdx.f.a.b.g friendsLabel = new com.badlogic.gdx.f.a.b.g("Your Friends", labelStyle);
        friendsLabel.b(false);
        friendsDialogBox.e(friendsLabel).a(1).f(ScreenScale.screenWidth * 0.01f);

        friendsDialogBox.Q();


        friendsTable = new com.badlogic.gdx.f.a.b.m();


        // The friends list is walked only when it is non-null and its b field is positive.
        if (playerProfile.getFriends() != null && playerProfile.getFriends().b > 0) {

            for (FriendProfile friendProfile : playerProfile.getFriends()) {
                // Each friend gets its own try, so a widget that fails to build is printed and
                // skipped while the remaining friends are still added.
                try {
                    friendsTable.e(DialogFactory.createProfileWidget(friendProfile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The scroll pane wraps friendsTable even when no friends were added, but it is placed
        // into contentTable only under the same friends condition below.
        com.badlogic.gdx.f.a.b.i scrollPane = new com.badlogic.gdx.f.a.b.i(friendsTable);
        scrollPane.b(false, true);
        scrollPane.i_();


        friendsDialogBox.e(scrollPane).f(ScreenScale.screenHeight * 0.01f).a(ScreenScale.screenHeight * 0.9f);


        // The friends box is only shown when the player has friends
        if (playerProfile.getFriends() != null && playerProfile.getFriends().b > 0) {

            // The condition repeats the check from above, so an empty or null list leaves
            // contentTable with only the statistics panel.
            contentTable.e(friendsDialogBox).b().g(ScreenScale.screenWidth * 0.01f);
            contentTable.Q();
        }


        com.badlogic.gdx.f.a.b.m settingsTab = new com.badlogic.gdx.f.a.b.m();
        settingsTab.b(ScreenScale.screenHeight * 0.02f);
        settingsTab.S().e(ScreenScale.screenWidth * 0.02f);


        // This is the same backgroundContainer used by the profile card and the friends box.
        settingsTab.a(backgroundContainer);


        com.badlogic.gdx.f.a.b.g accountLabel = new com.badlogic.gdx.f.a.b.g("Account", labelStyle);
        settingsTab.e(accountLabel).b(2);
        settingsTab.Q();


        // Each statistic is a gold title followed by a cyan value, with Q() called between pairs.
        com.badlogic.gdx.f.a.b.g.a_2 accountLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.buttonFont, assets.cyanColor);
        com.badlogic.gdx.f.a.b.g.a_2 titleLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2(DialogFactory.buttonFont, assets.goldColor);
        com.badlogic.gdx.f.a.b.g titleLabel;

        titleLabel = new com.badlogic.gdx.f.a.b.g("Season", titleLabelStyle);
        settingsTab.e(titleLabel).f().a(8);

        seasonLabel = new com.badlogic.gdx.f.a.b.g(playerProfile.getSeason(), accountLabelStyle);
        settingsTab.e(seasonLabel).f().a(16);
        settingsTab.Q();

        titleLabel = new com.badlogic.gdx.f.a.b.g("Winning Percentage", titleLabelStyle);
        settingsTab.e(titleLabel).f().a(8);

        // The value from getWinPercentage() is shown as returned, followed by a percent sign, with
        // no rounding done here.
        winRateLabel = new com.badlogic.gdx.f.a.b.g(playerProfile.getWinPercentage() + "%", accountLabelStyle);
        settingsTab.e(winRateLabel).f().a(16);
        settingsTab.Q();

        titleLabel = new com.badlogic.gdx.f.a.b.g("Total Winning Coins", titleLabelStyle);
        settingsTab.e(titleLabel).f().a(8);

        totalCoinsLabel = new com.badlogic.gdx.f.a.b.g(playerProfile.getTotalWinningCoins() + "", accountLabelStyle);
        settingsTab.e(totalCoinsLabel).f().a(16);
        settingsTab.Q();

        titleLabel = new com.badlogic.gdx.f.a.b.g("Total Bulb Smashed", titleLabelStyle);
        settingsTab.e(titleLabel).f().a(8);

        totalBulbsLabel = new com.badlogic.gdx.f.a.b.g(playerProfile.getTotalBulbsSmashed() + "", accountLabelStyle);
        settingsTab.e(totalBulbsLabel).f().a(16);
        settingsTab.Q();

        titleLabel = new com.badlogic.gdx.f.a.b.g("Total Game Played", titleLabelStyle);
        settingsTab.e(titleLabel).f().a(8);

        gamesPlayedLabel = new com.badlogic.gdx.f.a.b.g(playerProfile.getGamesPlayed() + "", accountLabelStyle);
        // The last pair is not followed by Q(), unlike the pairs above it.
        settingsTab.e(gamesPlayedLabel).f().a(16);


        contentTable.e(settingsTab).g(ScreenScale.screenWidth * 0.01f);
        Gdx.app.a("ProfileDialog", "build");
    }


    @Override
    public float c() {
        return ScreenScale.screenHeight;
    }

    @Override
    public float d() {
        return ScreenScale.screenWidth;
    }
}
