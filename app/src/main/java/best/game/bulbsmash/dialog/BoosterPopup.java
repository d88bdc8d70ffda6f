/*
 * Builds a popup describing one purchased booster: a dimmed backdrop, the booster artwork, a
 * two-column table of type, status, bulbs smashed, coins, weekly and daily rank gains, purchase
 * and expiry dates and remaining minutes, then an action button and a round close button. All
 * layout happens once, in buildLayout, called from either constructor, and nothing refreshes it
 * afterwards, so the popup shows the booster as it was when built. An expired booster gets a BUY
 * AGAIN button that fetches BOOSTER products through a wait dialog and hands them to a
 * PaymentDialog; an active one gets an OK button. Each of the three buttons ends by calling the
 * overridden a().
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.model.Booster2;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.effects.FlameInclinedEffect;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.ServerApi;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BoosterPopup extends com.badlogic.gdx.f.a.b.d {

	private BulbSmashGame game;
	private com.badlogic.gdx.f.a.b.g.a_2 valueStyle, headerStyle, highlightStyle, activeStyle, expiredStyle;
	/**
	 * Stays null when the booster type matches none of the three known strings, which is why a()
	 * checks it before stopping it.
	 */
	private FlameInclinedEffect boosterIcon;
	private Booster2 booster;
	private GameAssets resources;
	private com.badlogic.gdx.graphics.g2d.n atlas;
	/**
	 * Set only by the four-argument constructor; when it stays null, BUY AGAIN opens PaymentDialog
	 * with the fixed "LEAGUE" tag instead of leagueName and this listener.
	 */
	private ResultDialog listener;
	private String leagueName;

	public BoosterPopup(BulbSmashGame game, Booster2 booster) {
		super("", DialogFactory.createLabelStyle());
		this.game = game;
		this.booster = booster;
		this.resources = GameAssets.getInstance();
		this.atlas = resources.assetsPack;
		buildLayout();
	}

	public BoosterPopup(BulbSmashGame game, Booster2 booster, ResultDialog listener, String leagueName) {
		super("", DialogFactory.createLabelStyle());
		this.game = game;
		this.booster = booster;
		this.listener = listener;
		this.leagueName = leagueName;
		this.resources = GameAssets.getInstance();
		this.atlas = resources.assetsPack;
		buildLayout();
	}

	@Override
	public float c() {
		return ScreenScale.screenHeight;
	}

	@Override
	public float d() {
		return ScreenScale.screenWidth;
	}

	/**
	 * After the superclass call, stops the flame effect if one was created, and only when
	 * GameState.isFriendsLoaded is set and lobbyState is non-null asks settings to open the league
	 * with GameState.pendingAction.
	 */
	@Override
	public void a() {
		super.a();
		if (boosterIcon != null) {
			boosterIcon.stop();
		}
		if (GameState.isFriendsLoaded) {
			if (GameState.lobbyState != null) {
				game.settings.openLeague(GameState.pendingAction);
			}
		}
	}

	private void buildLayout() {
		a(4, "back");
		// A 10x10 RGBA8888 pixmap given black at 0.8 alpha becomes the texture for the backdrop
		// image placed behind the popup.
		com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(10, 10, com.badlogic.gdx.graphics.k.b.RGBA8888);
		pixmap.a(0f, 0f, 0f, 0.8f);
		pixmap.a();

		com.badlogic.gdx.graphics.m background = new com.badlogic.gdx.graphics.m(pixmap);
		com.badlogic.gdx.f.a.c.n image = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.o(background));
		pixmap.d();
		a(image);

		// The five label styles use friendNameFont except highlightStyle, which uses rankFont;
		// otherwise they differ only in colour: gold headings, white values, and two library
		// colours marking active versus expired or zero values.
		headerStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		headerStyle.a = DialogFactory.friendNameFont;
		headerStyle.b = resources.goldColor;

		valueStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		valueStyle.a = DialogFactory.friendNameFont;
		valueStyle.b = resources.whiteColor;

		activeStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		activeStyle.a = DialogFactory.friendNameFont;
		activeStyle.b = com.badlogic.gdx.graphics.b.n;

		expiredStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		expiredStyle.a = DialogFactory.friendNameFont;
		expiredStyle.b = com.badlogic.gdx.graphics.b.z;

		highlightStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		highlightStyle.a = DialogFactory.rankFont;
		highlightStyle.b = com.badlogic.gdx.graphics.b.z;

		com.badlogic.gdx.f.a.b.m mainTable = N();
		com.badlogic.gdx.f.a.b.l mainLayoutTable = new com.badlogic.gdx.f.a.b.l();
		mainTable.e(mainLayoutTable);

		com.badlogic.gdx.f.a.b.m popupTable = new com.badlogic.gdx.f.a.b.m();
		mainLayoutTable.e(popupTable);

		com.badlogic.gdx.f.a.b.m listTable = new com.badlogic.gdx.f.a.b.m();
		listTable.T().U();
		popupTable.e(listTable).f(15*resources.baseScale);

		// Background for popup
		com.badlogic.gdx.f.a.c.j popupBg = new com.badlogic.gdx.f.a.c.j(new com.badlogic.gdx.graphics.g2d.f(atlas.a("rounded_grey_background"), 20, 20, 20, 20));
		popupBg.f(50);
		popupBg.e(ScreenScale.screenHeight*0.9f);
		popupBg.a(5);
		popupBg.b(5);
		popupBg.c(5);
		popupBg.d(5);
		listTable.a(popupBg);

		// String.matches needs the whole string to match the pattern, and these patterns hold no
		// regex metacharacters, so each test acts as an exact comparison; any other type leaves
		// regionName empty and no icon is added.
		String regionName=""; //region for booster icon
		if(booster.getType().matches("BOOSTER APJ001")) regionName="booster_one";
		if(booster.getType().matches("BOOSTER APJ003")) regionName="booster_two";
		if(booster.getType().matches("BOOSTER APJ007")) regionName="booster_three";

		//booster background behind
		com.badlogic.gdx.graphics.g2d.o bgRegion =  atlas.a("booster_background");
		// Width is a fraction of screen height and height keeps the region's s()/r() ratio: with
		// s()=200, r()=400 and screenHeight 1000, width is 900 and height 200*900/400 = 450.
		float imgWidth = ScreenScale.screenHeight*0.9f;
		float imgHeight = bgRegion.s()*imgWidth/bgRegion.r();
		com.badlogic.gdx.f.a.c.n imgWood = new com.badlogic.gdx.f.a.c.n(bgRegion);
		imgWood.f(imgHeight);
		imgWood.e(imgWidth);

		com.badlogic.gdx.f.a.b.m header = new com.badlogic.gdx.f.a.b.m();
		header.a(imgWood);
		listTable.e(header).i();

		// Only the three known types get the animated icon, sized at 0.4 of screen height and
		// stacked over the wooden header image.
		if(!regionName.matches("")){
			// Main Booster image
			bgRegion = atlas.a(regionName);
			imgWidth = ScreenScale.screenHeight*0.4f;
			imgHeight = bgRegion.s()*imgWidth/bgRegion.r();
			boosterIcon = new FlameInclinedEffect(bgRegion, 2.5f);
			header.e(boosterIcon).a(imgWidth).b(imgHeight);
		}

		com.badlogic.gdx.f.a.b.g.a_2 reportStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		reportStyle.a = DialogFactory.titleFont;
		reportStyle.b = resources.goldColor;
		com.badlogic.gdx.f.a.b.g lbreport = new com.badlogic.gdx.f.a.b.g("Report",reportStyle);
		listTable.e(lbreport).a(resources.baseScale*5, 0, resources.baseScale*10, 0).i();

		// imgWidth and imgHeight are reassigned here and reused for the bulb cell in the Bulb
		// Smashed row, so moving this block would size the bulb with the header's values.
		bgRegion = atlas.a("bulb");
		imgWidth = resources.baseScale*10;
		imgHeight = bgRegion.s()*imgWidth/bgRegion.r();
		com.badlogic.gdx.f.a.b.e bulbImage = new com.badlogic.gdx.f.a.b.e(bgRegion);

		com.badlogic.gdx.graphics.g2d.o CoinRegion = atlas.a("coin_two");
		float coinWidth = resources.baseScale*10;
		float coinHeight = CoinRegion.s()*coinWidth/CoinRegion.r();
		com.badlogic.gdx.f.a.b.e CoinImage = new com.badlogic.gdx.f.a.b.e(CoinRegion);


		// Each row below adds one heading cell and then exactly one value cell in every branch,
		// which keeps headings and values in their two columns.
		com.badlogic.gdx.f.a.b.m commonTable = new com.badlogic.gdx.f.a.b.m();
		commonTable.b(resources.baseScale*5);
		commonTable.S().d(resources.baseScale*5);

		com.badlogic.gdx.f.a.b.g lbosttype = new com.badlogic.gdx.f.a.b.g("Type",headerStyle);
		commonTable.e(lbosttype).a(8).f();
		com.badlogic.gdx.f.a.b.g lbtypeValue = new com.badlogic.gdx.f.a.b.g(booster.getType(),valueStyle);
		commonTable.e(lbtypeValue).a(16).i();

		com.badlogic.gdx.f.a.b.g lbStatus = new com.badlogic.gdx.f.a.b.g("Status",headerStyle);
		commonTable.e(lbStatus).a(8).f();
		if(booster.isExpired()){
			com.badlogic.gdx.f.a.b.g lbStatusValue = new com.badlogic.gdx.f.a.b.g("expired",expiredStyle);
			commonTable.e(lbStatusValue).a(16).i();
		} else{
			com.badlogic.gdx.f.a.b.g lbStatusValue = new com.badlogic.gdx.f.a.b.g("active",activeStyle);
			commonTable.e(lbStatusValue).a(16).i();
		}

		com.badlogic.gdx.f.a.b.g lbBulbSmashed = new com.badlogic.gdx.f.a.b.g("Bulb Smashed",headerStyle);
		commonTable.e(lbBulbSmashed).a(8).f();
		com.badlogic.gdx.f.a.b.m rowSmashed = new com.badlogic.gdx.f.a.b.m();
		rowSmashed.e(bulbImage).a(16).a(imgWidth).b(imgHeight);
		com.badlogic.gdx.f.a.b.g lbBulbSmashedValue = new com.badlogic.gdx.f.a.b.g(""+booster.getBulbsSmashed(),valueStyle);
		rowSmashed.e(lbBulbSmashedValue);
		commonTable.e(rowSmashed).a(16).i();

		com.badlogic.gdx.f.a.b.g lbCoin = new com.badlogic.gdx.f.a.b.g("Coins",headerStyle);
		commonTable.e(lbCoin).a(8).f();
		com.badlogic.gdx.f.a.b.m rowCoin = new com.badlogic.gdx.f.a.b.m();
		rowCoin.e(CoinImage).a(16).a(coinWidth).b(coinHeight);
		com.badlogic.gdx.f.a.b.g lbCoinsValue = new com.badlogic.gdx.f.a.b.g(""+booster.getCoins(),valueStyle);
		rowCoin.e(lbCoinsValue);
		commonTable.e(rowCoin).a(16).i();

		com.badlogic.gdx.f.a.b.m rowRankUp = new com.badlogic.gdx.f.a.b.m();
		com.badlogic.gdx.f.a.b.g lbWeeklyType = new com.badlogic.gdx.f.a.b.g("Ranking Up",headerStyle);
		rowRankUp.e(lbWeeklyType).a(8);
		com.badlogic.gdx.f.a.b.g lbWeekType = new com.badlogic.gdx.f.a.b.g("(Weekly League)",highlightStyle);
		rowRankUp.e(lbWeekType).a(12);
		commonTable.e(rowRankUp).a(8).f();

		// A positive weekly count shows in activeStyle beside the "down_gree" arrow; zero or a
		// negative count shows alone in expiredStyle.
		int countWeeklyRank = booster.getWeeklyRankUp();
		if(countWeeklyRank > 0){
			com.badlogic.gdx.f.a.b.m rowRankUpCount = new com.badlogic.gdx.f.a.b.m();
			com.badlogic.gdx.f.a.b.g lbRankUpCountValue = new com.badlogic.gdx.f.a.b.g(""+countWeeklyRank ,activeStyle);
			rowRankUpCount.e(lbRankUpCountValue);

			com.badlogic.gdx.graphics.g2d.o arrowRegion =  atlas.a("down_gree");
			float arrowWidth = resources.baseScale*10;
			float arrowHeight = arrowRegion.s()*arrowWidth/arrowRegion.r();
			com.badlogic.gdx.f.a.b.e rankUpArrow = new com.badlogic.gdx.f.a.b.e(arrowRegion);
			rowRankUpCount.e(rankUpArrow).a(arrowWidth).b(arrowHeight);
			commonTable.e(rowRankUpCount).a(16).i();
		} else{
			com.badlogic.gdx.f.a.b.g lbRankUpCountValue = new com.badlogic.gdx.f.a.b.g(""+countWeeklyRank ,expiredStyle);
			commonTable.e(lbRankUpCountValue).a(16).i();
		}

		com.badlogic.gdx.f.a.b.m rowDayRankUp = new com.badlogic.gdx.f.a.b.m();
		com.badlogic.gdx.f.a.b.g lbDayType = new com.badlogic.gdx.f.a.b.g("Ranking Up",headerStyle);
		rowDayRankUp.e(lbDayType).a(8);
		com.badlogic.gdx.f.a.b.g lbDayType2 = new com.badlogic.gdx.f.a.b.g("(Daily League)",highlightStyle);
		rowDayRankUp.e(lbDayType2).a(12);
		commonTable.e(rowDayRankUp).a(8).f();

		// Same rule as the weekly count: positive values get the arrow and activeStyle, anything
		// else plain expiredStyle.
		int countDayRank = booster.getDailyRankUp();
		if(countDayRank > 0){
			com.badlogic.gdx.f.a.b.m rowRankUpCount = new com.badlogic.gdx.f.a.b.m();
			com.badlogic.gdx.f.a.b.g lbRankUpCountValue = new com.badlogic.gdx.f.a.b.g(""+countDayRank ,activeStyle);
			rowRankUpCount.e(lbRankUpCountValue);

			com.badlogic.gdx.graphics.g2d.o arrowRegion =  atlas.a("down_gree");
			float arrowWidth = resources.baseScale*10;
			float arrowHeight = arrowRegion.s()*arrowWidth/arrowRegion.r();
			com.badlogic.gdx.f.a.b.e rankUpArrow = new com.badlogic.gdx.f.a.b.e(arrowRegion);
			rowRankUpCount.e(rankUpArrow).a(arrowWidth).b(arrowHeight);
			commonTable.e(rowRankUpCount).a(16).i();
		} else{
			com.badlogic.gdx.f.a.b.g lbRankUpCountValue = new com.badlogic.gdx.f.a.b.g(""+countDayRank ,expiredStyle);
			commonTable.e(lbRankUpCountValue).a(16).i();
		}


		com.badlogic.gdx.f.a.b.g lbPurchaseDate = new com.badlogic.gdx.f.a.b.g("Purchase Date",headerStyle);
		commonTable.e(lbPurchaseDate).a(8).f();
		// Purchase and expiry times are strings of epoch milliseconds; Long.parseLong throws
		// NumberFormatException on null or non-numeric text, which aborts the constructor. Only
		// day and abbreviated month are shown, in the default locale and time zone.
		SimpleDateFormat simplDate = new SimpleDateFormat("dd MMM");
		Date purchaseDate= new Date(Long.parseLong(booster.getPurchaseTime()));
		String date = simplDate.format(purchaseDate);
		com.badlogic.gdx.f.a.b.g lbPurchaseDateValue = new com.badlogic.gdx.f.a.b.g(date,valueStyle);
		commonTable.e(lbPurchaseDateValue).a(16).i();

		com.badlogic.gdx.f.a.b.g lbExpiry = new com.badlogic.gdx.f.a.b.g("Expiry Date",headerStyle);
		commonTable.e(lbExpiry).a(8).f();
		Date expiryDate= new Date(Long.parseLong(booster.getExpiryTime()));
		date = simplDate.format(expiryDate);
		com.badlogic.gdx.f.a.b.g lbExpiryValue = new com.badlogic.gdx.f.a.b.g(date,valueStyle);
		commonTable.e(lbExpiryValue).a(16).i();

		com.badlogic.gdx.f.a.b.g lbRemaining = new com.badlogic.gdx.f.a.b.g("Ramaining Time",headerStyle);
		commonTable.e(lbRemaining).a(8).f();
		// Integer division truncates: 3599 seconds left gives 59 and "59 Mins", 119 gives 1 and "1
		// Min", under 60 gives "0 Min", and more used than total seconds gives a negative count
		// with the singular "Min".
		int remaining = (booster.getTotalSeconds() - booster.getUsedSeconds())/60;
		String timer = remaining > 1 ? remaining+" Mins":remaining+" Min";
		com.badlogic.gdx.f.a.b.g lbRemainingValue = new com.badlogic.gdx.f.a.b.g(timer ,valueStyle);
		commonTable.e(lbRemainingValue).a(16).i();

		listTable.e(commonTable);

		listTable.Q();

		com.badlogic.gdx.graphics.g2d.o buttonRegion = atlas.a("button_rounded_yellow");
		com.badlogic.gdx.f.a.c.n buttonBackground = new com.badlogic.gdx.f.a.c.n(buttonRegion);
		buttonBackground.f(10);
		buttonBackground.e(10);
		buttonBackground.a(14*resources.baseScale);
		buttonBackground.b(14*resources.baseScale);
		buttonBackground.c(8*resources.baseScale);
		buttonBackground.d(8*resources.baseScale);


		// Style shared by the bottom button
		com.badlogic.gdx.f.a.b.o.a_2 buttonStyle = new com.badlogic.gdx.f.a.b.o.a_2();
		buttonStyle.m = DialogFactory.buttonFont;
		buttonStyle.n = resources.whiteColor;
		buttonStyle.a = buttonBackground;

		// The same isExpired flag that chose the Status label decides between the purchase button
		// and a plain OK button.
		if(booster.isExpired()){
			com.badlogic.gdx.f.a.b.o buyButton = new com.badlogic.gdx.f.a.b.o("BUY AGAIN",buttonStyle);
			buyButton.a(new com.badlogic.gdx.f.a.c.e() {
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					super.a(event, x, y);
					buyButton.b(GameHelpers.createBounceUpAction());
					// The popup's own a() runs before the wait dialog appears, so the flame stops
					// and the league may reopen before products arrive.
					BoosterPopup.this.a();

					// Products are requested from the wait dialog's addContent() override, with the dialog
					// itself as the callback whose onResult receives them.
					ResultDialog progressDialog = new ResultDialog("Please Wait...") {
						@Override
						public void onResult(DownloadNotice notice) {
							// If the wait dialog was dismissed before the server answered, the
							// products are ignored and "Process Cancelled" is shown instead.
							if (!isDismissed()) {
								if (notice != null && notice.getProducts() != null) {
									if (BoosterPopup.this.listener == null) {
										new PaymentDialog(BoosterPopup.this.game, notice.getProducts(), "LEAGUE").a(n());
									} else {
										new PaymentDialog(BoosterPopup.this.game, notice.getProducts(), BoosterPopup.this.leagueName, BoosterPopup.this.listener).a(n());
									}
									a();
								} else {
									showConfirm("No Products Found!", "OK");
								}
							} else {
								showConfirm("Process Cancelled", "OK");
							}
						}

						@Override
						public void addContent(com.badlogic.gdx.f.a.h event) {
							super.addContent(event);
							new ServerApi(BoosterPopup.this.game).fetchProducts("BOOSTER", this, 0);
						}
					};
					// Calling addContent directly with this popup's n() triggers the fetchProducts
					// call in the override above.
					progressDialog.addContent(BoosterPopup.this.n());

				}
			});
			listTable.e(buyButton);
		}else{
			// An active booster needs no action, so OK only plays the bounce and closes through
			// a().
			com.badlogic.gdx.f.a.b.o button = new com.badlogic.gdx.f.a.b.o("OK",buttonStyle);
			button.a(new com.badlogic.gdx.f.a.c.e() {
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					super.a(event, x, y);
					button.b(GameHelpers.createBounceUpAction());
					BoosterPopup.this.a();
				}
			});
			listTable.e(button);
		}

		com.badlogic.gdx.f.a.b.m rowButtons1 = new com.badlogic.gdx.f.a.b.m();
		rowButtons1.U().X();
		com.badlogic.gdx.graphics.g2d.o closeButton = atlas.a("button_circle_cross");
		float closeWidth = 40*resources.baseScale;
		float closeHeight = closeButton.s()*closeWidth/closeButton.r();

		com.badlogic.gdx.f.a.b.f lbCloseButton = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.n(closeButton));
		lbCloseButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				super.a(event, x, y);
				// The close button vibrates instead of bouncing, then takes the same a() path as
				// the other buttons.
				GameHelpers.vibrateShort();
				BoosterPopup.this.a();
			}
		});

		rowButtons1.e(lbCloseButton).a(closeWidth).b(closeHeight);
		mainLayoutTable.e(rowButtons1);

	}
}
