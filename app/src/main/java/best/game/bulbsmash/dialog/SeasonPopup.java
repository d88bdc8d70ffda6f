/*
 * Shows a season-completion popup: a title, the season's badge looked up by name in
 * resources.badgeNames, a message naming the season, a Facebook share button, the sharing rule
 * text and a close button, plus up to two reward badges showing GamePrefs.getSharingCash(). Layout
 * is built once from the constructor. Closing through the cross button or a "back" result runs the
 * same interstitial gate: only while GameState.isSoundOn is set, the flag is cleared and an ad is
 * shown if the am.b() difference since getLastTimeAdsSeen reaches getAdsIntervalMinFrequency times
 * 1000.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.font.FontBuilder;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;

import com.badlogic.gdx.utils.am;

public class SeasonPopup extends BaseDialog {
	private BulbSmashGame game;
	private GameAssets resources;

	public SeasonPopup(BulbSmashGame game, String season) {
		super("", DialogFactory.createLabelStyle());
		this.game = game;
		this.resources = GameAssets.getInstance();
		this.buildLayout(season);
	}

	private void buildLayout(String season) {
		com.badlogic.gdx.f.a.b.m mainTable = N();
		com.badlogic.gdx.f.a.b.l mainLayoutTable = new com.badlogic.gdx.f.a.b.l();
		mainTable.e(mainLayoutTable);

		com.badlogic.gdx.f.a.c.n bg = new com.badlogic.gdx.f.a.c.n(resources.dialogBackgrounds.get
				("popup_small_background"));
		bg.e(10);
		bg.f(10);

		// One margin, 4% of screen height, drives the outer padding, title spacing and the spacing
		// between badge, message, share button and rule text.
		float margin = 0.04f * ScreenScale.screenHeight;

		com.badlogic.gdx.f.a.b.m popupTable = new com.badlogic.gdx.f.a.b.m();
		com.badlogic.gdx.f.a.b.m backgroundTable = new com.badlogic.gdx.f.a.b.m();
		backgroundTable.T().U();
		backgroundTable.a(bg);
		popupTable.e(backgroundTable).f(margin);

		com.badlogic.gdx.f.a.b.g.a_2 titleStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		titleStyle.a = FontBuilder.getFont("betSeason");
		com.badlogic.gdx.f.a.b.g lbTitle = new com.badlogic.gdx.f.a.b.g("Season Up", titleStyle);
		backgroundTable.e(lbTitle).g(margin).i();

		com.badlogic.gdx.f.a.b.m subTable = new com.badlogic.gdx.f.a.b.m();

		// Background for images
		com.badlogic.gdx.f.a.c.j imgBg = new com.badlogic.gdx.f.a.c.j(new com.badlogic.gdx.graphics.g2d.f(resources.assetsPack.a("rounded_rectangle_" +
				"brown"), 25, 25, 25, 25));
		imgBg.f(50);
		imgBg.e(50);
		subTable.a(imgBg);
		backgroundTable.e(subTable).a(2 * margin, 2 * margin, 3 * margin, 2 * margin);
		// The badge region name comes from badgeNames keyed by the season string, and its height
		// keeps the region's s()/r() ratio at a width of 0.2 screen height.
		com.badlogic.gdx.graphics.g2d.o purchaseComplete = resources.assetsPack.a(resources.badgeNames.get(season));
		float imgWidth = ScreenScale.screenHeight * 0.2f;
		float imgHeight = purchaseComplete.s() * imgWidth /
				purchaseComplete.r();
		com.badlogic.gdx.f.a.b.e image = new com.badlogic.gdx.f.a.b.e
				(purchaseComplete);
		subTable.e(image).a(imgWidth).b(imgHeight).i(margin).i();

		com.badlogic.gdx.f.a.b.g.a_2 msgStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		msgStyle.a = DialogFactory.buttonFont;
		msgStyle.b = resources.goldColor;

		com.badlogic.gdx.f.a.b.g lbMsg = new com.badlogic.gdx.f.a.b.g("You have " +
				"completed " + season + " season", msgStyle);
		// Both multi-line labels are given a fixed width of 0.6 screen height so long season names
		// or rule text stay inside the brown panel.
		lbMsg.a(true);
		lbMsg.a(1);
		subTable.e(lbMsg).a(ScreenScale.screenHeight * 0.6f).i(margin).i();

		com.badlogic.gdx.graphics.g2d.o shareButton = resources.assetsPack.a("facebook_share_button");
		com.badlogic.gdx.f.a.b.f lbShareButton = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(shareButton));
		subTable.e(lbShareButton)
				.a(ScreenScale.screenHeight * 0.65f)
				.b(shareButton.s() * (ScreenScale.screenHeight * 0.65f) / shareButton.r()).i(margin).i();

		lbShareButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				super.a(event, x, y);
				// Sharing passes GameState.statusReady to settings and closes directly, without
				// the interstitial gate used by the close button.
				game.settings.shareOnFacebook(GameState.statusReady);
				SeasonPopup.this.a();
			}
		});

		com.badlogic.gdx.f.a.b.g.a_2 textStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		textStyle.a = DialogFactory.inviteMessageFont;
		textStyle.b = com.badlogic.gdx.graphics.b.a("e7e7e7");

		com.badlogic.gdx.f.a.b.g lbAchieved = new com.badlogic.gdx.f.a.b.g(new GamePrefs().getSharingRule(), textStyle);
		lbAchieved.a(true);
		lbAchieved.a(1);
		subTable.e(lbAchieved).a(ScreenScale.screenHeight * 0.6f).i();

		mainLayoutTable.e(popupTable);

		com.badlogic.gdx.f.a.b.m rowButtons1 = new com.badlogic.gdx.f.a.b.m();
		rowButtons1.U().X();
		com.badlogic.gdx.f.a.b.f lbCloseButton = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(resources.assetsPack.a
				("button_circle_cross")));
		rowButtons1.e(lbCloseButton).a(ScreenScale.screenHeight * 0.15f)
				.b(ScreenScale.screenHeight * 0.15f);
		lbCloseButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				GameHelpers.vibrateShort();
				// Clearing isSoundOn before the time check means later closes skip the ad logic
				// until the flag is set again; the last-seen time is saved before the ad is shown.
				if (GameState.isSoundOn) {
					GameState.isSoundOn = false;
					GamePrefs prefs = new GamePrefs();
					if (am.b() - prefs.getLastTimeAdsSeen()
							>= prefs.getAdsIntervalMinFrequency() * 1000) {
						prefs.setLastTimeAdsSeen(am.b());
						game.settings.showInterstitialAd();
					}
				}
				SeasonPopup.this.a();
			}
		});
		mainLayoutTable.e(rowButtons1);

		// Rupee reward badge
		int amount = new GamePrefs().getSharingCash();
		if (GameState.isRated && amount > 0) {
			com.badlogic.gdx.f.a.b.m rupeeContent = new com.badlogic.gdx.f.a.b.m();
			rupeeContent.U().V();
			com.badlogic.gdx.f.a.b.m rupeeMain = new com.badlogic.gdx.f.a.b.m();
			rupeeContent.e(rupeeMain);
			com.badlogic.gdx.f.a.b.e rupeeImage = new com.badlogic.gdx.f.a.b.e(resources.assetsPack.a
					("rupee_symbol"));
			rupeeMain.e(rupeeImage);
			com.badlogic.gdx.f.a.b.g.a_2 rupeeTextStyle = new com.badlogic.gdx.f.a.b.g.a_2();
			rupeeTextStyle.a = DialogFactory.buttonFont;
			rupeeTextStyle.b = resources.whiteColor;
			com.badlogic.gdx.f.a.b.g rupeeText = new com.badlogic.gdx.f.a.b.g
					(amount + "", rupeeTextStyle);
			rupeeMain.e(rupeeText);
			com.badlogic.gdx.graphics.g2d.o bg2 = resources.assetsPack.a
					("circle_red");
			com.badlogic.gdx.f.a.c.n rupeeBg = new com.badlogic.gdx.f.a.c.n(bg2);
			// The red circle is twice the sum of the symbol's and text's v() values wide, with
			// height following the circle region's s()/r() ratio.
			float width = (rupeeImage.v() + rupeeText.v()) * 2f;
			float height = width * bg2.s() / bg2.r();
			rupeeBg.e(width);
			rupeeBg.f(height);
			rupeeMain.a(rupeeBg);
			mainLayoutTable.e(rupeeContent);
		}

		// PayPal reward badge
		if (GameState.isUpdated && amount > 0) {
			com.badlogic.gdx.f.a.b.m paypalPromo = new com.badlogic.gdx.f.a.b.m();
			paypalPromo.U().V();
			com.badlogic.gdx.f.a.b.m paypalMain = new com.badlogic.gdx.f.a.b.m();
			paypalPromo.e(paypalMain);
			com.badlogic.gdx.f.a.b.g.a_2 rupeeTextStyle = new com.badlogic.gdx.f.a.b.g.a_2();
			rupeeTextStyle.a = DialogFactory.buttonFont;
			rupeeTextStyle.b = resources.whiteColor;
			com.badlogic.gdx.f.a.b.g paypalText = new com.badlogic.gdx.f.a.b.g
					(amount + "", rupeeTextStyle);

			com.badlogic.gdx.graphics.g2d.o coinBg = resources.assetsPack.a
					("paypal_gift");
			com.badlogic.gdx.f.a.b.e coinImage = new com.badlogic.gdx.f.a.b.e(coinBg);
			// The gift image width grows with the digit count: amount 250 with buttonFont.g() of
			// 20 gives 60. The circle then takes 1.5 times that, 90, unless 2.5 times
			// buttonFont.f() is larger; with f() at 40 the circle is 100 wide.
			float width = ("" + amount).length() * DialogFactory
					.buttonFont.g();
			float height = width * coinBg.s() / coinBg.r();
			paypalMain.e(coinImage).a(width).b(height).i();
			paypalMain.e(paypalText);
			com.badlogic.gdx.graphics.g2d.o bg2 = resources.assetsPack.a
					("circle_red");
			com.badlogic.gdx.f.a.c.n paypalBg = new com.badlogic.gdx.f.a.c.n(bg2);
			float minWidth = DialogFactory.buttonFont.f() * (2.5f);
			float temp = width * 1.5f;
			width = temp > minWidth ? temp : minWidth;
			height = width * bg2.s() / bg2.r();
			paypalBg.e(width);
			paypalBg.f(height);
			paypalMain.a(paypalBg);
			mainLayoutTable.e(paypalPromo);
		}
	}

	@Override
	protected void a(Object result) {
		super.a(result);
		// A "back" result runs the same ad gate as the close button before calling a().
		if (result.equals("back")) {
			if (GameState.isSoundOn) {
				GameState.isSoundOn = false;
				GamePrefs prefs = new GamePrefs();
				if (am.b() - prefs.getLastTimeAdsSeen()
						>= prefs.getAdsIntervalMinFrequency
								() * 1000) {
					prefs.setLastTimeAdsSeen(am.b());
					game.settings.showInterstitialAd();
				}
			}
			a();
		}
	}
}
