/*
 * Builds the invite screen: a back button and an INVITE title above a column showing either the
 * invite reward or the referral earnings, the invite message, and share buttons. The constructor
 * caches the GameAssets singleton and its assetsPack, creates the stage and builds all content
 * once, so every size comes from ScreenScale and every value from GamePrefs as they are at
 * construction. Which reward display and which button set appear depends on the GamePrefs referral
 * earnings and on GameState.isRated and isUpdated. Share clicks are forwarded to game.settings.
 * The back button and keycode 4 both replace this screen with a new HomeScreen, and o() hands
 * Gdx.input an object built from the stage and this screen.
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.DialogFactory;
import best.game.bulbsmash.dialog.ShopDialog;
import best.game.bulbsmash.font.FontBuilder;
import best.game.bulbsmash.ui.GameScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.k;
import com.badlogic.gdx.utils.an;

/**
 * Of the input callbacks near the end, only a(int keycode) acts; every other one returns false.
 */
public class InviteScreen implements GameScreen, k {

	private com.badlogic.gdx.f.a.h stage;
	private GameAssets assets;
	/**
	 * Alias of assets.assetsPack, read by every region lookup here except the splash-style
	 * Facebook button, which reads assets.atlas instead.
	 */
	private n atlas;
	/**
	 * Used only at click or key time, to switch screens and to reach game.settings for sharing.
	 */
	private BulbSmashGame game;

	public InviteScreen(BulbSmashGame game) {
		an.a().c();
		assets = GameAssets.getInstance();
		// atlas must be assigned before buildStage runs, because both builder methods look up
		// regions from it during construction.
		atlas = assets.assetsPack;
		this.game = game;
		stage = new com.badlogic.gdx.f.a.h();
		buildStage();
	}

	/**
	 * The three parts are built first and then added to a single root in the order background,
	 * header, content; the two builder methods share no state, so their relative call order does
	 * not matter.
	 */
	private void buildStage() {
		m background = assets.createScreenBackground();
		m backButtonTable = createBackButton();
		m inviteContent = createInviteContent();

		l root = new l();
		stage.f();
		stage.b(root);
		root.f(true);

		root.e(background);
		root.e(backButtonTable);
		root.e(inviteContent);

	}

	/**
	 * Returns one table with the back button in the first cell and the INVITE title in the next
	 * row; both sizes derive from screen width and height, so they scale with the device.
	 */
	private m createBackButton() {
		m table = new m();
		table.U();
		table.c(0.5f);
		table.d(2.0f);
		table.m(2.0f);

		o backImage = atlas.a("button_back");

		// set size
		float buttonSize = ScreenScale.screenWidth * 0.064f;
		// Keeps the region's r() to s() ratio at the new width: with screenWidth 1000, buttonSize
		// is 64, and a region with r() 80 and s() 100 gives a height of 51.2.
		float buttonHeight = backImage.r()
				* buttonSize / backImage.s();

		// set background icon
		com.badlogic.gdx.f.a.c.n backDrawable = new com.badlogic.gdx.f.a.c.n(backImage);
		backDrawable.f(buttonSize);
		backDrawable.e(buttonHeight);

		// backButton to trigger the Home screen
		final com.badlogic.gdx.f.a.b.f backButton = new com.badlogic.gdx.f.a.b.f(backDrawable);
		table.e(backButton).a(buttonHeight).b(buttonSize);

		backButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
				// play bounce animation
				backButton.b(GameHelpers.createBounceUpAction());
				// A fresh HomeScreen is created on every click, in the same call that queues the
				// bounce action.
				game.a(new HomeScreen(game));
			}
		});

		com.badlogic.gdx.f.a.b.g.a_2 inviteStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		inviteStyle.a = DialogFactory.titleFont;
		inviteStyle.b = assets.cyanColor;
		com.badlogic.gdx.f.a.b.g inviteLabel = new com.badlogic.gdx.f.a.b.g("INVITE", inviteStyle);
		// Offset for the title cell: half the screen height, less half of inviteLabel.v(), less
		// the back button's height; for example, screenHeight 720, v() 40 and buttonHeight 32 give
		// 360 - 20 - 32 = 308.
		float labelY = (ScreenScale.screenHeight / 2f)
						- (inviteLabel.v() / 2f)
						- buttonHeight;
		table.e(inviteLabel).f().a(8).h(labelY);
		table.Q();

		return table;
	}

	/**
	 * Adds, in order: header text, an optional reward amount, the reward row, the wrapped invite
	 * message, the CTA text, and then either the rated social row with a shop button or three
	 * splash-style share buttons.
	 */
	private m createInviteContent() {
		// This instance is used for the referral earnings and the shop text; the invite reward and
		// the invite message are read from separate GamePrefs instances.
		final GamePrefs prefs = new GamePrefs();
		m content = new m();
		content.c(ScreenScale.screenWidth * 0.1f);
		content.S().d(20f);

		com.badlogic.gdx.f.a.b.g.a_2 headerStyle = new com.badlogic.gdx.f.a.b.g.a_2(
				DialogFactory.buttonFont,
				assets.cyanColor);
		com.badlogic.gdx.f.a.b.g.a_2 amountStyle = new com.badlogic.gdx.f.a.b.g.a_2(
				DialogFactory.bigFont,
				assets.goldColor);

		// add invite message
		content.e(new com.badlogic.gdx.f.a.b.g(
				"Invite Your Friends & Get",headerStyle))
				.f();
		content.Q();

		// add invite rewards

		if(prefs.getReferralEarnings()<=0){
			// The invite reward amount appears only when referral earnings are zero or negative,
			// shown in gold with the big font above the coin image.
			content.e(new com.badlogic.gdx.f.a.b.g(""+new GamePrefs().getInviteReward(),amountStyle));
			content.Q();
		}

		o couponImage = atlas.a("coins_stack_two");

		com.badlogic.gdx.f.a.b.e couponsImage = new com.badlogic.gdx.f.a.b.e(
				atlas.a("coins_stack_two"));
		float imageHeight = ScreenScale.screenHeight * 0.3f;
		// Here the width is derived from the height: screenHeight 720 gives imageHeight 216, and a
		// region with s() 120 and r() 100 gives a width of 259.2.
		float imageWidth = couponImage.s() * imageHeight / couponImage.r();

		m rewardRow = new m();
		rewardRow.b(ScreenScale.screenHeight * 0.01f);

		// With positive earnings, the row shows an amount instead of the coin image: a rupee icon
		// plus the raw value when isRated, otherwise a dollar sign plus the value divided by 100
		// when isUpdated; when neither flag is set, the row stays empty.
		if(prefs.getReferralEarnings()>0){

			com.badlogic.gdx.f.a.b.g.a_2 amountTextStyle = new com.badlogic.gdx.f.a.b.g.a_2();
			amountTextStyle.a = DialogFactory.bigFont;
			amountTextStyle.b =  com.badlogic.gdx.graphics.b.a("34de7f");
			if(GameState.isRated) {
				o moneyImage = atlas.a("rupee_symbol");
				// The icon is a quarter of imageHeight, so screenHeight 720 gives 216 * 0.25 = 54.
				float moneyWidth = imageHeight * 0.25f;
				float moneyHeight =
						moneyImage.s() * moneyWidth
								/ moneyImage.r();
				rewardRow.e(new com.badlogic.gdx.f.a.b.e(moneyImage)).a(moneyWidth).b(moneyHeight);

				rewardRow.e(new com.badlogic.gdx.f.a.b.g(""+prefs.getReferralEarnings(),amountTextStyle)).f(moneyWidth);

			}else if(GameState.isUpdated){
				com.badlogic.gdx.f.a.b.g.a_2 dollarStyle = new com.badlogic.gdx.f.a.b.g.a_2();
				dollarStyle.a = DialogFactory.bigFont;
				dollarStyle.b = com.badlogic.gdx.graphics.b.c;
				rewardRow.e(new com.badlogic.gdx.f.a.b.g("$ ",dollarStyle));

				// earnings are stored in cents
				float money = (float)prefs.getReferralEarnings();
				// For example, a stored 1234 shows as 12.34, and because float concatenation drops
				// trailing zeros, 250 shows as 2.5.
				float dollarsAmt = money/100;
				rewardRow.e(new com.badlogic.gdx.f.a.b.g(""+dollarsAmt,amountTextStyle));
			}

		}else{


			// Reached only when referral earnings are zero or negative, the same case that adds
			// the reward amount above.
			rewardRow.e(couponsImage).a(imageHeight).b(imageWidth);

		}


		content.e(rewardRow).g();
		content.Q();

		com.badlogic.gdx.f.a.b.g.a_2 friendStyle = new com.badlogic.gdx.f.a.b.g.a_2(
				DialogFactory.friendNameFont,
				assets.whiteColor);
		// add invite description
		com.badlogic.gdx.f.a.b.g inviteTextLabel = new com.badlogic.gdx.f.a.b.g(
				new GamePrefs().getInviteMessage(),
				friendStyle);
		inviteTextLabel.a(true);
		inviteTextLabel.a(1);
		content.e(inviteTextLabel).a(ScreenScale.screenHeight * 0.9f).a(1);
		content.Q();

		com.badlogic.gdx.f.a.b.g.a_2 ctaStyle = new com.badlogic.gdx.f.a.b.g.a_2(
				DialogFactory.buttonFont, assets.goldColor);
		// add CTA label
		content.e(new com.badlogic.gdx.f.a.b.g("LET'S START INVITING", ctaStyle));
		content.Q();

		//add social buttons
		if(GameState.isRated) {
			// Rated players get three icon buttons, all sized from the Facebook icon's ratio; the
			// WhatsApp and others icons reuse these dimensions whatever their own region ratios
			// are.
			o facebookImage = atlas.a("icon_facebook");
			float socialIconHeight = ScreenScale.screenHeight * 0.27f;
			// With screenHeight 720, the icons are 194.4 high, and the width follows the Facebook
			// region's s() to r() ratio.
			float socialIconWidth = facebookImage.s() * socialIconHeight / facebookImage.r();

			m socialRow = new m();
			// add Facebook invite button
			com.badlogic.gdx.f.a.c.n facebookDrawable = new com.badlogic.gdx.f.a.c.n(facebookImage);
			facebookDrawable.f(socialIconWidth);
			facebookDrawable.e(socialIconHeight);

			final com.badlogic.gdx.f.a.b.f facebookButton = new com.badlogic.gdx.f.a.b.f(facebookDrawable);
			socialRow.e(facebookButton).a(socialIconHeight).b(socialIconWidth);

			facebookButton.a(new com.badlogic.gdx.f.a.c.e() {
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					super.a(event, x, y);
					// play bounce animation
					facebookButton.b(GameHelpers.createBounceUpAction());
					// The Facebook share passes GameState.gamesPlayed, while the WhatsApp and
					// other-app shares pass 0.
					game.settings.shareOnFacebook(GameState.gamesPlayed);
				}
			});

			//add WhatsApp button
			com.badlogic.gdx.f.a.c.n whatsAppDrawable = new com.badlogic.gdx.f.a.c.n(atlas.a("icon_whatsapp"));
			whatsAppDrawable.e(socialIconHeight);
			whatsAppDrawable.f(socialIconWidth);

			final com.badlogic.gdx.f.a.b.f whatsAppButton = new com.badlogic.gdx.f.a.b.f(whatsAppDrawable);
			// Only this middle cell gets the extra 0.05 * screenHeight value, which separates it
			// from its neighbours.
			socialRow.e(whatsAppButton).a(socialIconHeight).b(socialIconWidth)
					.f(ScreenScale.screenHeight * 0.05f);

			whatsAppButton.a(new com.badlogic.gdx.f.a.c.e() {
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					super.a(event, x, y);

					// play bounce animation
					whatsAppButton.b(GameHelpers.createBounceUpAction());
					game.settings.shareOnWhatsApp(0);
				}
			});

			//add more options buttons
			com.badlogic.gdx.f.a.c.n otherDrawable = new com.badlogic.gdx.f.a.c.n(atlas.a("icon_others"));
			otherDrawable.f(socialIconWidth);
			otherDrawable.e(socialIconHeight);

			final com.badlogic.gdx.f.a.b.f otherButton = new com.badlogic.gdx.f.a.b.f(otherDrawable);
			socialRow.e(otherButton).a(socialIconHeight).b(socialIconWidth);

			otherButton.a(new com.badlogic.gdx.f.a.c.e() {
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					super.a(event, x, y);
					// play bounce animation
					otherButton.b(GameHelpers.createBounceUpAction());
					game.settings.shareOnOtherApps(0);
				}
			});

			content.e(socialRow).i();

			//add shop button
			o shopImage = atlas.a("shop_button_bg");
			// Width is 0.9 of screen height, for example 648 for a height of 720, and the height
			// follows the region's s() to r() ratio.
			float shopWidth = ScreenScale.screenHeight*0.9f;
			float shopHeight = shopImage.s()
					* shopWidth / shopImage.r();

			com.badlogic.gdx.f.a.c.n shopDrawable = new com.badlogic.gdx.f.a.c.n(shopImage);
			shopDrawable.e(shopWidth);
			shopDrawable.f(shopHeight);

			// Built from the same m type as the layout containers, so it can hold the two labels
			// below as well as a background and a click listener.
			final m shopButton = new m();
			// Two of the four values scale with shopHeight, so a height of 200 gives 40 and 20;
			// the other two are zero.
			shopButton.c(shopHeight*0.2f,0,shopHeight*0.1f,0);

			shopButton.a(shopDrawable);
			shopButton.a(com.badlogic.gdx.f.a.i.enabled);

			shopButton.a(new com.badlogic.gdx.f.a.c.e() {
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					super.a(event, x, y);

					// play bounce animation
					shopButton.b(GameHelpers.createBounceUpAction());

					// The dialog is opened on this screen's own stage through getStage().
					new ShopDialog(game).a(getStage());
				}
			});

			com.badlogic.gdx.f.a.b.g.a_2 shopCtaStyle = new com.badlogic.gdx.f.a.b.g.a_2();
			shopCtaStyle.a = FontBuilder.getFont("profileName");
			shopCtaStyle.b = assets.whiteColor;
			shopButton.e(new com.badlogic.gdx.f.a.b.g("Refer Shop & Earn", shopCtaStyle)).i();

			com.badlogic.gdx.f.a.b.g shopTextLabel = new com.badlogic.gdx.f.a.b.g(
					prefs.getShopInviteDisplayText(),
					friendStyle);
			shopTextLabel.a(true);
			shopTextLabel.a(1);
			shopButton.e(shopTextLabel).a(ScreenScale.screenHeight * 0.8f);


			content.e(shopButton);

		}else{

			// Unrated players get a Facebook image button followed by WhatsApp and Others text
			// buttons on stroked backgrounds, all three given the Facebook button's computed size.
			float scale = assets.baseScale;

			//add the fb button in middle
			o fbInviteImage = assets.atlas.a("button_facebook_splash");
			float buttonWidth = ScreenScale.screenHeight * 0.7f;
			// With screenHeight 720, buttonWidth is 504, and the height is that width scaled by
			// the region's s() to r() ratio.
			float buttonHeight = fbInviteImage.s() * buttonWidth
					/ fbInviteImage.r();

			final com.badlogic.gdx.f.a.b.f fbSplashButton =
					new com.badlogic.gdx.f.a.b.f(
							new com.badlogic.gdx.f.a.c.n(fbInviteImage));
			fbSplashButton.a(new com.badlogic.gdx.f.a.c.e(){
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					// play bounce animation
					fbSplashButton.b(GameHelpers.createBounceUpAction());

					game.settings.shareOnFacebook(GameState.gamesPlayed);

				}
			});

			content.e(fbSplashButton).a(buttonWidth).b(buttonHeight);
			content.Q();

			com.badlogic.gdx.f.a.c.n whatsAppDrawable = new com.badlogic.gdx.f.a.c.n(atlas.a("button_green_stroked"));
			whatsAppDrawable.f(10);
			whatsAppDrawable.e(10);
			// The last four values scale with assets.baseScale, so a baseScale of 2 gives 20, 20,
			// 30 and 30, while the first two stay at 10 whatever the scale.
			whatsAppDrawable.a(10 * scale);
			whatsAppDrawable.b(10 * scale);
			whatsAppDrawable.c(15 * scale);
			whatsAppDrawable.d(15 * scale);

			com.badlogic.gdx.f.a.b.o.a_2 whatsAppStyle = new com.badlogic.gdx.f.a.b.o.a_2();
			whatsAppStyle.a = whatsAppDrawable;
			whatsAppStyle.m = DialogFactory.buttonFont;

			final com.badlogic.gdx.f.a.b.o whatsAppLabelButton = new com.badlogic.gdx.f.a.b.o("WhatsApp", whatsAppStyle);
			whatsAppLabelButton.a(new com.badlogic.gdx.f.a.c.e() {
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					// play bounce animation
					whatsAppLabelButton.b(GameHelpers.createBounceUpAction());
					game.settings.shareOnWhatsApp(0);
				}
			});
			content.e(whatsAppLabelButton).a(buttonWidth).b(buttonHeight);
			content.Q();

			com.badlogic.gdx.f.a.c.n otherDrawable = new com.badlogic.gdx.f.a.c.n(atlas.a("button_yellow_stroked"));
			otherDrawable.f(10);
			otherDrawable.e(10);
			otherDrawable.a(10 * scale);
			otherDrawable.b(10 * scale);
			otherDrawable.c(15 * scale);
			otherDrawable.d(15 * scale);

			com.badlogic.gdx.f.a.b.o.a_2 otherStyle = new com.badlogic.gdx.f.a.b.o.a_2();
			otherStyle.a = otherDrawable;
			otherStyle.m = DialogFactory.buttonFont;

			final com.badlogic.gdx.f.a.b.o otherLabelButton = new com.badlogic.gdx.f.a.b.o("Others", otherStyle);
			otherLabelButton.a(new com.badlogic.gdx.f.a.c.e() {
				@Override
				public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
					// play bounce animation
					otherLabelButton.b(GameHelpers.createBounceUpAction());
					game.settings.shareOnOtherApps(0);
				}
			});
			content.e(otherLabelButton).a(buttonWidth).b(buttonHeight);

		}


		return content;
	}



	/**
	 * Input is wired when the screen is shown rather than in the constructor, and this screen is
	 * passed alongside the stage so its own keycode handler can act.
	 */
	@Override
	public void o() {

		// set input listener for stage
		com.badlogic.gdx.j inputProcessor = new com.badlogic.gdx.j(stage, this);

		Gdx.input.a(inputProcessor);

	}

	@Override
	public void a(float delta) {
		// Clears to transparent black every frame before the stage's two calls.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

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

	/**
	 * Only the stage is released; the atlas and the other assets come from the shared GameAssets
	 * singleton and are left untouched.
	 */
	@Override
	public void g() {
		stage.d();

	}

	/**
	 * Also used by the shop button's click handler to open ShopDialog on this stage.
	 */
	@Override
	public com.badlogic.gdx.f.a.h getStage() {
		return stage;
	}

	@Override
	public boolean a(int keycode) {

		// Keycode 4 is the only key consumed, and it mirrors the back button by switching to a new
		// HomeScreen; every other key returns false.
		boolean handled = false;

		// Android back key
		if (keycode == 4) {
			game.a(new HomeScreen(game));
			handled = true;

		}

		return handled;
	}

	@Override
	public boolean b(int keycode) {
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
