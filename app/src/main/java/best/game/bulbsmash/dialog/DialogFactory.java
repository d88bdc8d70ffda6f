/*
 * Builds the scene2d widgets and drawables that the game's dialogs share: an animated bulb spinner
 * with a caption, leaderboard player rows with a rank badge, a friend profile widget, and solid or
 * rounded backgrounds drawn into Pixmaps. Fonts are set up in two steps. The define methods save
 * FontBuilder settings under names, and the load methods fetch fonts by those same names into the
 * public static font fields. The builders read those fields when they run, along with atlas
 * regions and scale from the GameAssets singleton and sizes from ScreenScale. Each leaderboard row
 * that has a booster also adds its effect to the shared avatarWidgets list.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.FriendProfile;
import best.game.bulbsmash.model.LeaderboardData;
import best.game.bulbsmash.ui.RankLabel;
import best.game.bulbsmash.effects.LeagueBoosterEffect;
import best.game.bulbsmash.font.FontBuilder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public class DialogFactory {
	/**
	 * The font fields are filled by loadSmallFonts (button, friend name, title) and loadLargeFonts
	 * (rank, icon, big, invite message). They are read directly by the builders here and by
	 * ExitDialog, so a builder that runs before loading puts a null font into its style.
	 */
	public static BitmapFont buttonFont;
	public static BitmapFont rankFont;
	public static BitmapFont friendNameFont;
	public static BitmapFont iconFont;
	public static BitmapFont titleFont;
	public static BitmapFont bigFont;
	public static BitmapFont inviteMessageFont;
	/**
	 * Clock shared by every spinner image. createSpinner resets it, and any spinner's act call
	 * advances it.
	 */
	private static float animTime = 0;
	/**
	 * Both sizes are computed once, when the class initializes, from ScreenScale.screenHeight at
	 * that moment. Later changes to the screen height do not resize them.
	 */
	private static float profileSize = ScreenScale.screenHeight * .15f;
	private static float smallIconSize = ScreenScale.screenHeight * 0.1f;
	/**
	 * Only createPlayerRow adds to this list, one entry for each row whose data has a booster.
	 */
	public static List<LeagueBoosterEffect> avatarWidgets = new ArrayList<>();
	/**
	 * Returns a window style whose title font is a fresh default BitmapFont; ExitDialog uses it
	 * together with an empty title.
	 */
	public static Window.WindowStyle createLabelStyle() {
		Window.WindowStyle windowStyle = new Window.WindowStyle();
		windowStyle.titleFont = new BitmapFont();
		return windowStyle;
	}

	/**
	 * Fetches the three fonts whose settings defineBaseStyles saves under these names.
	 */
	public static void loadSmallFonts() {
		titleFont = FontBuilder.getFont("dialogTitle");
		buttonFont = FontBuilder.getFont("dialogButtonFont");
		friendNameFont = FontBuilder.getFont("dialogFriendName");
	}

	/**
	 * Saves font settings under the names that loadSmallFonts later looks up. The sizes passed
	 * here are plain numbers, not multiplied by any scale.
	 */
	public static void defineBaseStyles() {
		new FontBuilder(0, "dialogTitle").setSize(20).setColor("ffffff").setShadowOffset(3, 3)
				.setShadowColor("000000").save();
		new FontBuilder(0, "dialogButtonFont").setSize(16)
				.setBorderWidth(1.0f).setBorderColor("000000").save();
		new FontBuilder(0, "dialogFriendName").setSize(12)
				.save();
	}

	/**
	 * Saves settings under the four names that loadLargeFonts looks up.
	 */
	public static void defineLargeStyles() {
		new FontBuilder(0, "dialogBigFont")
				.setSize(30).setShadowOffset(5, 5)
				.setShadowColor("000000").save();
		new FontBuilder(0, "dialogInviteMessage")
				.setSize(10).setBorderWidth(0.8f)
				.setBorderColor("000000").save();
		new FontBuilder(0, "dialogIcon")
				.setSize(24).setBorderColor("000000")
				.setBorderWidth(0.7f).save();
		new FontBuilder(0, "dialogRankFont")
				.setSize(8).setBorderWidth(0.4f).setBorderColor("080808")
				.save();

	}
	public static void loadLargeFonts(){
		bigFont = FontBuilder.getFont("dialogBigFont");
		inviteMessageFont = FontBuilder.getFont("dialogInviteMessage");
		iconFont = FontBuilder.getFont("dialogIcon");
		rankFont = FontBuilder.getFont("dialogRankFont");
	}

	/* common reusable dialog content */
	public static Table createDefaultLoader() {
		// A null text makes createSpinner fall back to the caption Loading....
		return createLoader(null);
	}

	public static Table createLoader(String text) {
		// The spinner is 30% of screen height, e.g. 216 px on a 720 px tall screen.
		return createSpinner(text, ScreenScale.screenHeight * 0.3f);
	}

	public static Table createSpinner(String text, float size) {
		Table table = new Table();
		GameAssets assets = GameAssets.getInstance();
		TextureRegion[] frames = {assets.gamePack.findRegion("bulb_on"),
				assets.gamePack.findRegion("bulb_orange"),
				assets.gamePack.findRegion("bulb_red"),
				assets.gamePack.findRegion("bulb_purple"),
				assets.gamePack.findRegion("bulb_blue")};

		// Five bulb frames of 0.5 each. Ping-pong plays 0,1,2,3,4,3,2,1 and then repeats, so one
		// full cycle spans 8 frame steps, or 4.0 of animTime.
		final Animation animation = new Animation<>(0.5f, frames);
		animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		// Restarts the shared clock so the new spinner begins at the first frame.
		animTime = 0;
		Image bulb = new Image() {
			@Override
			public void act(float delta) {
				super.act(delta);
				// The clock advances by a fixed 0.2 per act call instead of by delta. With 0.5 per
				// frame, each colour lasts about 2.5 calls.
				animTime += 0.2f;
				// A new drawable is created for the current key frame on every act call.
				setDrawable(new TextureRegionDrawable((TextureRegion) animation.getKeyFrame(animTime, true)));
			}
		};
		bulb.e(size / 2, size / 2);
		table.add(bulb).width(size).height(size);
		table.row();
		// The caption uses buttonFont in the gold colour from GameAssets.
		Label.LabelStyle labelStyle = new Label.LabelStyle(buttonFont, assets.goldColor);
		if (text == null) {
			table.add(new Label("Loading...", labelStyle)).align(Align.center);
		} else {
			table.add(new Label(text, labelStyle)).align(Align.center);
		}
		return table;
	}

	/**
	 * Lays out one leaderboard entry. A Stack holds the data row first and the rank badge second,
	 * which appendRankIcon adds, and the Stack is wrapped in the returned outer table.
	 */
	public static Table createPlayerRow(String leagueType, LeaderboardData leaderBoardData) {
		Table titleRow = new Table();
		Stack rowContainer = new Stack();
		titleRow.add(rowContainer).f().b();
		Table dataRow = new Table();
		rowContainer.add(dataRow);
		dataRow.d(10 * GameAssets.getInstance().scale);
		dataRow.c(10 * GameAssets.getInstance().scale);
		float textHeight = ScreenScale.screenHeight * 0.06f;
		float avatarSize = ScreenScale.screenHeight * 0.13f;
		Table row = new Table();
		dataRow.add(row).f().b();
		row.d(ScreenScale.screenHeight * 0.07f);
		GameAssets assets = GameAssets.getInstance();
		NinePatchDrawable profileBg = new NinePatchDrawable(new NinePatch(assets.assetsPack.
				findRegion("rounded_rectangle_dark"), 15, 15, 15, 15));
		// the current player's own row gets a stroked background
		if (leaderBoardData.getPlayerId().equals(GameHelpers.prefs.getUserId())) {
			profileBg = new NinePatchDrawable(new NinePatch(assets.assetsPack.
					findRegion("rounded_rectangle_stroked"), 15, 15, 15, 15));
		}
		profileBg.setMinHeight(1);
		profileBg.setMinWidth(1);
		profileBg.b(5);
		profileBg.a(5);
		profileBg.c(5);
		profileBg.d(5);
		row.a(profileBg);
		// A booster effect is placed before the avatar and is also recorded in avatarWidgets.
		if (leaderBoardData.hasBooster()) {
			LeagueBoosterEffect boosterEffect = new LeagueBoosterEffect(leaderBoardData.isBoosterActive());
			avatarWidgets.add(boosterEffect);
			row.add(boosterEffect).width(ScreenScale.screenHeight * 0.07f).g();
		}

		Image userImage = new Image(assets.assetsPack.findRegion("icon_user"));
		// The avatar starts as the icon_user region. When a URL is present, the downloader is
		// given this same Image.
		if (leaderBoardData.getImageUrl() != null) {
			ImageDownloader.downloadImage(leaderBoardData.getImageUrl(), userImage);
		}
		row.add(userImage).width(avatarSize).height(avatarSize)
				.f(ScreenScale.screenHeight * 0.03f);
		Table playerDetailsData = new Table();
		Label.LabelStyle nameStyle = new Label.LabelStyle();
		nameStyle.font = friendNameFont;
		Label.LabelStyle valueStyle = new Label.LabelStyle(friendNameFont, assets.goldColor);

		playerDetailsData.add(new Label(leaderBoardData.getName() + "", nameStyle)).
				colspan(2).align(Align.left);
		playerDetailsData.row();
		// With a pattern that has no special characters, matches is true only when the whole
		// string is exactly dailyLeague. Daily leagues show a bulb icon at full text height; every
		// other league shows a coin at half that height.
		if (leagueType.matches("dailyLeague")) {
			TextureAtlas.AtlasRegion bulbIcon = assets.gamePack.findRegion("bulb_on");
			playerDetailsData.add(new Image(bulbIcon)).width(textHeight).height(textHeight).
					j(5);
		} else {
			TextureAtlas.AtlasRegion coinIcon = assets.assetsPack.findRegion("coin_two");
			playerDetailsData.add(new Image(coinIcon)).width(textHeight / 2).height(textHeight / 2).
					j(5);
		}
		playerDetailsData.add(new Label(leaderBoardData.getUserRating() + "", valueStyle)).
				f().align(Align.left);
		row.add(playerDetailsData).f().b();

		// The reward tile is built only when at least one prize is positive. GameState.isRated
		// picks both the icon and which prize value is shown.
		if (leaderBoardData.getCashPrize() > 0 || leaderBoardData.getCoinPrize() > 0) {
			Table rewardTable = new Table();
			rewardTable.X().W();
			float repeatedSpace = 2 * assets.scale;
			rewardTable.c(repeatedSpace * 2, repeatedSpace, repeatedSpace, repeatedSpace);

			String icon = GameState.isRated ? "rupee_symbol" : "coin_two";
			TextureRegion texture = assets.assetsPack.findRegion(icon);
			Image rupeeIcon = new Image(texture);
			float imageHeight = ScreenScale.screenWidth * .02f;
			// The icon height is 2% of screen width, and its width keeps the region's aspect
			// ratio. For example, on a 1280 px wide screen a 40x20 region becomes 25.6 high and
			// 51.2 wide.
			float imageWidth = texture.getRegionWidth() * imageHeight / texture.getRegionHeight();

			rewardTable.add(rupeeIcon).width(imageWidth).height(imageHeight);

			Label.LabelStyle rankStyle = new Label.LabelStyle();
			rankStyle.font = DialogFactory.friendNameFont;
			rankStyle.fontColor = assets.whiteColor;
			Label rewardLabel;
			if (GameState.isRated) {
				rewardLabel = new Label(leaderBoardData.getCashPrize() + "", rankStyle);
			} else {
				rewardLabel = new Label(leaderBoardData.getCoinPrize() + "", rankStyle);
			}
			rewardTable.add(rewardLabel);

			TextureRegion tex = assets.assetsPack.findRegion("league_rupee_tile");
			TextureRegionDrawable rankBox = new TextureRegionDrawable(tex);
			// The tile width is 1.5 times the sum of rewardLabel.v() and the icon width, and its
			// height follows the tile region's aspect ratio.
			float width = (rewardLabel.v() + imageWidth) * 1.5f;
			float height = tex.getRegionHeight() * width / tex.getRegionWidth();
			rankBox.setMinWidth(width);
			rankBox.setMinHeight(height);

			rewardTable.a(rankBox);


			row.add(rewardTable).align(Align.bottomRight);
		}
		// Added last, so the Stack draws the badge over the data row.
		appendRankIcon(rowContainer, leaderBoardData.getRank());
		return titleRow;
	}

	/**
	 * Ranks of 3 or less show the badge region named by assets.rankBadges at that rank. Higher
	 * ranks show the number as text on a padded coin background.
	 */
	private static void appendRankIcon(Stack row, int rank) {
		Table rankContainer = new Table();
		rankContainer.U().V();
		GameAssets assets = GameAssets.getInstance();
		TextureAtlas uiAtlas = assets.assetsPack;
		if (rank <= 3) {
			TextureRegion crownTexture = uiAtlas.findRegion(assets.rankBadges.get(rank));
			float iconSize = ScreenScale.screenHeight * 0.1f;
			// The badge is 10% of screen height wide, and its height keeps the region's aspect
			// ratio.
			float iconHeight = crownTexture.getRegionHeight() * iconSize / crownTexture.getRegionWidth();
			rankContainer.add(new Image(crownTexture)).width(iconSize).height(iconHeight);
		} else {
			TextureRegionDrawable coinBg = new TextureRegionDrawable(uiAtlas.findRegion("coin"));
			coinBg.a(assets.scale * 5);
			coinBg.b(assets.scale * 5);
			coinBg.d(assets.scale * 5);
			coinBg.c(assets.scale * 5);
			RankLabel.LabelStyle rankStyle = new RankLabel.LabelStyle();
			rankStyle.background = coinBg;
			rankStyle.font = DialogFactory.buttonFont;
			// smaller fonts so longer ranks still fit on the coin
			if (rank > 99) {
				rankStyle.font = DialogFactory.friendNameFont;
			}
			// The checks run in order and a later one overrides an earlier one. Rank 250 ends with
			// friendNameFont, rank 1500 ends with rankFont, and ranks 4 to 99 keep buttonFont.
			if (rank > 999) {
				rankStyle.font = DialogFactory.rankFont;
			}
			rankStyle.fontColor = Color.z;
			RankLabel label = new RankLabel(rank + "", rankStyle);
			rankContainer.add(label);
		}
		row.add(rankContainer);
	}



	/**
	 * Stacks four layers in this order: background pane, profile picture, rank crown or rank
	 * label, then the total rating label. Each later layer draws over the ones before it.
	 */
	public static Stack createProfileWidget(FriendProfile profileData) {
		GameAssets assets = GameAssets.getInstance();

		Stack container = new Stack();

		Table profilePane = new Table();
		profilePane.S().f(ScreenScale.screenHeight * 0.05f);

		Image paneBg = new Image(assets.assetsPack.findRegion("profile_background"));
		profilePane.add(paneBg).width(profileSize * 1.2f).height(profileSize * 1.2f);

		Table userImage = new Table();
		Image userImageInner = new Image();
		// Without a URL, the inner Image stays empty over the pane background.
		if (profileData.getProfilePicUrl() != null)
			ImageDownloader.downloadImage(profileData.getProfilePicUrl(), userImageInner);

		userImage.add(userImageInner).width(profileSize).height(profileSize)
				.f(ScreenScale.screenHeight * 0.05f);

		float repeatedSpace = assets.scale;

		TextureRegionDrawable rankDrawable = new TextureRegionDrawable(assets.assetsPack
				.findRegion("star_fill"));
		rankDrawable.setMinHeight(1);
		rankDrawable.setMinWidth(1);
		rankDrawable.a(10 * repeatedSpace);
		rankDrawable.b(10 * repeatedSpace);
		rankDrawable.d(10 * repeatedSpace);
		rankDrawable.c(repeatedSpace * 10);

		// The rank label and the rating label below both use this one style.
		RankLabel.LabelStyle leagueStyle = new RankLabel.LabelStyle();
		leagueStyle.fontColor = assets.whiteColor;
		leagueStyle.font = DialogFactory.rankFont;
		leagueStyle.background = rankDrawable;

		Table leagueRank = new Table();
		leagueRank.U().V();

		// The top three show a crown region named by assets.crownNames at the ranking; any other
		// ranking shows its number on the star background.
		if (profileData.getRanking() <= 3) {
			TextureRegion crownTexture = new TextureRegion(assets.assetsPack.findRegion(assets.crownNames.get(profileData.getRanking())));
			Image crownImage = new Image(crownTexture);
			// The crown is smallIconSize wide with an aspect-kept height. The h() argument is half
			// the gap between that height and smallIconSize, e.g. a height of 60 against a size of
			// 72 gives -6.
			float crownHeigh = crownTexture.getRegionHeight() * smallIconSize /
					crownTexture.getRegionWidth();
			leagueRank.add(crownImage).width(smallIconSize).height(crownHeigh)
					.h((crownHeigh - smallIconSize) / 2);
		} else {

			RankLabel leagueRankLabel = new RankLabel(profileData.getRanking() + "", leagueStyle);
			leagueRank.add(leagueRankLabel);
		}

		Table userNameTable = new Table();
		userNameTable.U().X();

		// Shows the profile's total rating with the same star style as the rank.
		RankLabel userName = new RankLabel(profileData.getTotalRating() + "", leagueStyle);

		userNameTable.add(userName).f(smallIconSize / 4);

		container.add(profilePane);
		container.add(userImage);
		container.add(leagueRank);
		container.add(userNameTable);

		return container;
	}

	/**
	 * Stretches a 1x1 texel to give a solid fill. colorCode is hex RRGGBB or RRGGBBAA as
	 * Color.valueOf reads it. The Pixmap is disposed once its pixels are in the Texture, and the
	 * Texture goes out with the drawable.
	 */
	public static TextureRegionDrawable createColoredBox(String colorCode) {
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.valueOf(colorCode));
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(texture));
		pixmap.dispose();
		return drawable;
	}

	private static Texture roundedBackgroundTexture;
	/**
	 * Holds the Gdx.app that was current when the cached texture was loaded; a different instance
	 * on a later call causes a reload.
	 */
	private static Application roundedBackgroundApp;

	public static NinePatchDrawable createRoundedBackground() {
		// Loads the Texture from the file once per application start (a new start has a new GL
		// context) and reuses it on later calls. The 20 px corners are kept unscaled by the
		// NinePatch.
		if (roundedBackgroundTexture == null || roundedBackgroundApp != Gdx.app) {
			roundedBackgroundTexture = new Texture("textures/rounded_grey_background.png");
			roundedBackgroundApp = Gdx.app;
		}
		Texture texture = roundedBackgroundTexture;
		TextureRegion baseRegion = new TextureRegion(texture);
		NinePatchDrawable background = new NinePatchDrawable(new NinePatch(baseRegion, 20, 20, 20, 20));
		float scale = GameAssets.getInstance().scale;
		background.a(scale * 10);
		background.b(scale * 10);
		background.c(scale * 6);
		background.d(scale * 6);
		return background;
	}

	/**
	 * The caller owns the returned Pixmap and must dispose it, as createCircleImage does.
	 */
	public static Pixmap createFilledTexture(int width, int height, String colorCode) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.valueOf(colorCode));
		pixmap.fill();
		return pixmap;
	}

	/**
	 * Fills a 40x40 square with the colour and uploads it, so the Pixmap can be disposed right
	 * away. The padding is 15 scale units on two sides and 5 on the other two.
	 */
	public static TextureRegionDrawable createCircleImage(String colorCode) {
		Pixmap pixmap = createFilledTexture(40, 40, colorCode);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		TextureRegion base = new TextureRegion(texture);
		TextureRegionDrawable drawable = new TextureRegionDrawable(base);
		float scale = GameAssets.getInstance().scale;
		drawable.a(scale * 15);
		drawable.b(scale * 15);
		drawable.c(scale * 5);
		drawable.d(scale * 5);
		return drawable;
	}

	// rounded rectangle made of two overlapping rectangles and four corner circles
	public static NinePatchDrawable createRoundedPatch(int radius, String colorCode) {
		// A side of 4·radius leaves a 2·radius stretchable middle between radius-wide borders. For
		// example, radius 8 gives a 32x32 pixmap with 8 px patch borders and a 16 px centre.
		int pixmapWidth = radius * 4;
		int pixmapHeight = radius * 4;
		Pixmap pixmap = new Pixmap(pixmapWidth, pixmapHeight, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.valueOf(colorCode));
		pixmap.fillRectangle(0, radius, pixmapWidth, pixmapHeight - radius * 2);
		pixmap.fillRectangle(radius, 0, pixmapWidth - radius * 2, pixmapHeight);
		pixmap.fillCircle(radius, radius, radius);
		// The right-hand circles are centred at width - radius - 1, so they reach exactly the last
		// pixel column.
		pixmap.fillCircle(pixmapWidth - radius - 1, radius, radius);
		pixmap.fillCircle(radius, pixmapHeight - radius, radius);
		pixmap.fillCircle(pixmapWidth - radius - 1, pixmapHeight - radius, radius);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		// The patch borders equal the radius, so the curved corners keep their size while only the
		// middle stretches.
		return new NinePatchDrawable(new NinePatch(texture, radius, radius, radius, radius));
	}
}
