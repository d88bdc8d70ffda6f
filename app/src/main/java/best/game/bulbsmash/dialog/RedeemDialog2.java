/*
 * Builds a full-screen redeem dialog that shows the stored balance and lists the payout amounts
 * the player may claim. It asks for a destination twice and hands a checked request to ServerApi.
 * GameState.isRated picks one of two modes throughout: a ten-digit, digits-only mobile number with
 * amounts taken as they are, or an email-style id with amounts stored in hundredths and shown
 * divided by 100. buildLayout() derives the amount options from the three tier strings in
 * GamePrefs, and the submit listener reads the select box and both text fields back at click time.
 * On a valid submit a SubmitDialog is shown and passed to the server call.
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class RedeemDialog2 extends Dialog {

	private GamePrefs progress;
	private GameAssets assets;
	private BulbSmashGame game;
	private TextureAtlas skinAtlas;
	private TextureAtlas dialogAtlas;
	private Label messageLabel;
	private Label amountLabel;
	/**
	 * Starts at 0 and is written only while still 0, so the minimum of the first non-empty tier
	 * string becomes the amount shown in amountLabel; later tiers never change it.
	 */
	int currentTier;
	/**
	 * Static and loaded only when null, so every later RedeemDialog2 reuses the same atlas;
	 * remove() acts on dialogAtlas only, so this one outlives each dialog.
	 */
	public static TextureAtlas redeemAtlas;

	/**
	 * Status dialog handed to the server call on submit; its fields are public so whoever holds
	 * the dialog can reach the labels and the OK button.
	 */
	public class SubmitDialog extends BaseDialog {
		public Label submittingLabel;
		public Label statusLabel;
		public TextButton okButton;

		/**
		 * Lays out a brown rounded panel holding a fixed "Submitting..." label, a wrapping status
		 * label that starts empty, and an OK button.
		 */
		private void buildLayout() {
			Table root = N();

			NinePatchDrawable background = new NinePatchDrawable(new NinePatch(
					skinAtlas.a("rounded_rectangle_brown"),
					25,25,25,25));

			Table contentTable = new Table();
			root.e(contentTable);
			contentTable.b(ScreenScale.screenHeight * 0.1f);
			contentTable.S().d(ScreenScale.screenHeight * 0.05f);
			contentTable.a(background);

			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.a = DialogFactory.buttonFont;
			labelStyle.b = assets.whiteColor;
			submittingLabel = new Label("Submitting...", labelStyle);
			contentTable.e(submittingLabel);
			contentTable.Q();

			Label.LabelStyle statusStyle = new Label.LabelStyle();
			statusStyle.a = DialogFactory.friendNameFont;
			statusStyle.b = assets.whiteColor;
			statusLabel = new Label("", statusStyle);
			statusLabel.a(true);
			contentTable.e(statusLabel).a(ScreenScale.screenHeight * 0.7f);
			contentTable.Q();
			TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
			TextureRegion btnAtlas = assets.assetsPack.a("button_big_green");
			float buttonWidth = ScreenScale.screenHeight * 0.2f;
			// The width is fixed at 0.2 of screenHeight and the height follows the region's own
			// s() to r() proportion, so the button image is not stretched.
			float buttonHeight = buttonWidth * btnAtlas.s() / btnAtlas.r();
			buttonStyle.a = new TextureRegionDrawable(btnAtlas);

			buttonStyle.m = DialogFactory.friendNameFont;
			buttonStyle.n = assets.whiteColor;

			okButton = new TextButton("OK", buttonStyle);
			contentTable.e(okButton).a(buttonWidth).b(buttonHeight);
			okButton.c(false);

			okButton.a(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameHelpers.vibrateShort();
					// Qualified with SubmitDialog.this so the call targets this status dialog and
					// not the enclosing RedeemDialog2.
					SubmitDialog.this.a();
				}
			});
		}
		public SubmitDialog() {
			super("",DialogFactory.createLabelStyle());
			// Layout is built during construction, so the three public fields are set by the time
			// a caller receives the dialog.
			buildLayout();
		}

	}

	/**
	 * assets, skinAtlas and dialogAtlas must be assigned before buildLayout() runs, because it
	 * reads regions from all of them; tierOptions is already an empty Array by then because field
	 * initializers run before the constructor body.
	 */
	public RedeemDialog2(BulbSmashGame game) {
		super("",DialogFactory.createLabelStyle());
		this.game = game;
		progress = new GamePrefs();

		assets = GameAssets.getInstance();
		skinAtlas = assets.assetsPack;
		// A fresh atlas is loaded for each dialog instance; the remove() override pairs with this
		// load.
		dialogAtlas = new TextureAtlas(Gdx.files.b("textures/dialog.pack"));
		if (redeemAtlas == null)
			redeemAtlas = new TextureAtlas(Gdx.files.b("textures/redeem.pack"));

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

	@Override
	protected void result(Object object) {
		super.result(object);
		// The only object this class registers is "back", through the key binding in
		// buildLayout(), so this branch handles the back key.
		if (object.equals("back")) {
			a();
		}
	}
	/**
	 * The dialog's own atlas is disposed when the dialog leaves the stage, after the hide
	 * fade-out, on every path that hides it.
	 */
	@Override
	public boolean remove() {
		dialogAtlas.d();
		return super.remove();
	}

	/**
	 * Filled by buildLayout() in a fixed order: tier 1, tier 2, tier 3, then (in rated mode) the
	 * rounded balance.
	 */
	Array<String> tierOptions = new Array<String>();
	private void buildLayout() {
		
		// Keycode 4 is Back in libGDX Input.Keys; pressing it routes "back" into result().
		key(4, "back");

		// Registers the cyan color under a name that libGDX color markup can use as [GAME_BLUE].
		Colors.put("GAME_BLUE", assets.cyanColor);
		
		Table root = N();
		root.a(DialogFactory.createColoredBox("000000aa"));
		Stack stack = new Stack();
		root.e(stack);
		TextureRegion windowbg = dialogAtlas.a("background_wooden");
		float wWidth = ScreenScale.screenHeight * 0.9f;

		// The window is 0.9 of screenHeight wide and its height keeps the background region's s()
		// to r() proportion.
		float wHeight = windowbg.s() * wWidth / windowbg.r();
		TextureRegionDrawable backgroundDrawable = new TextureRegionDrawable(windowbg);
		backgroundDrawable.e(wWidth);
		backgroundDrawable.f(wHeight);
		float spacing = ScreenScale.screenHeight * 0.05f;
		Table dialogFrame = new Table();
		stack.e(dialogFrame);
		dialogFrame.b(spacing);
		Table frameStack = new Table();
		dialogFrame.e(frameStack);
		frameStack.a(backgroundDrawable);
		frameStack.c(spacing / 2, spacing, spacing, spacing);
		frameStack.U();
		Table tableFrame = new Table();

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.a = DialogFactory.iconFont;
		labelStyle.b = Color.w;
		Label heading = new Label("REDEEM", labelStyle);
		tableFrame.e(heading).i(spacing).b(2).i();

		Label.LabelStyle labelStyle2 = new Label.LabelStyle();
		labelStyle2.a = DialogFactory.buttonFont;
		labelStyle2.b = Color.c;


		Label.LabelStyle labelStyle4 = new Label.LabelStyle();
		labelStyle4.a = DialogFactory.friendNameFont;
		labelStyle4.b = Color.c;

		tableFrame.e(new Label("Your Balance is:", labelStyle4)).b(2).i();

		Table balanceTable = new Table();

		TextureRegion walletPaytmRegion = assets.assetsPack.a("wallet_paytm");
		float h = DialogFactory.buttonFont.f();
		float w = h * walletPaytmRegion.r() / walletPaytmRegion.s();
		float horizontalSpacing = w / 4;

		balanceTable.e(new Image(walletPaytmRegion)).a(w).b(h).j(horizontalSpacing);
		// In unrated mode the balance is held in hundredths: a stored 250 is shown as "250 =
		// $2.5", using float division by 100.
		if(!GameState.isRated) {
			float actual = progress.getPayPalBalance() / 100.0f;
			balanceTable.e(new Label(progress.getPayPalBalance()+" = $"+actual, labelStyle2));
		}else{
			// In rated mode the balance is shown on both sides of a rupee image, with no
			// conversion.
			balanceTable.e(new Label(progress.getPayTmBalance()+" = ", labelStyle2));
			TextureRegion rupeeRegion = skinAtlas.a("rupee_symbol");
			h = DialogFactory.buttonFont.f();
			w = h * rupeeRegion.r() / rupeeRegion.s();
			horizontalSpacing = w * .2f;

			balanceTable.e(new Image(rupeeRegion)).a(w).b(h).j(horizontalSpacing);
			balanceTable.e(new Label(""+progress.getPayTmBalance(), labelStyle2));
		}

		// h here is whatever the branch above last assigned; both branches compute it from the
		// same buttonFont value.
		tableFrame.e(balanceTable).i(h / 2).b(2).i();

		Table redeemTable = new Table();
		Label.LabelStyle labelStyle5 = new Label.LabelStyle();
		labelStyle5.a = DialogFactory.friendNameFont;
		labelStyle5.b = Color.c;
		Label.LabelStyle labelStyle3 = new Label.LabelStyle();
		labelStyle3.a = DialogFactory.buttonFont;
		labelStyle3.b = assets.cyanColor;
		amountLabel = new Label("", labelStyle3);
		redeemTable.e(new Label("Minimum ",labelStyle5));
		TextureRegion rupeeRegion = skinAtlas.a("rupee_symbol");
		h = DialogFactory.buttonFont.f();
		w = h * rupeeRegion.r() / rupeeRegion.s();
		horizontalSpacing = w * .2f;

		Image rupeeImage = new Image(rupeeRegion);
		rupeeImage.setColor(assets.cyanColor);
		// The rupee image sits before the minimum amount only in rated mode; unrated mode puts "$
		// " into the amountLabel text instead.
		if(GameState.isRated) {
			redeemTable.e(rupeeImage).a(w).b(h).j(horizontalSpacing);
		}
		redeemTable.e(amountLabel);
		redeemTable.e(new Label(" required to redeem",labelStyle5));

		tableFrame.e(redeemTable).b(2).i();

		Label.LabelStyle labelStyle1 = new Label.LabelStyle();
		labelStyle1.a = DialogFactory.friendNameFont;
		labelStyle1.b = Color.z;
		messageLabel = new Label("", labelStyle1);
		messageLabel.a(true);
		messageLabel.a(1);
		// The message line spans 0.8 of the window width so that longer validation messages wrap
		// rather than widen the window.
		tableFrame.e(messageLabel).a(wWidth * 0.8f).g(5*assets.baseScale).i(10*assets.baseScale).b(2).i();

		TextureAtlas.AtlasRegion drawable2 = dialogAtlas.a("background_dropdown");
		TextureRegionDrawable backgroundDrawable2 = new TextureRegionDrawable(drawable2);
		backgroundDrawable2.f(10);
		backgroundDrawable2.e(ScreenScale.screenHeight * 0.7f);
		backgroundDrawable2.c(6*assets.baseScale);
		backgroundDrawable2.d(6*assets.baseScale);
		backgroundDrawable2.a(6*assets.baseScale);
		backgroundDrawable2.b(6*assets.baseScale);

		TextureAtlas.AtlasRegion drawable1 = dialogAtlas.a("background_text");
		TextureRegionDrawable backgroundDrawable1 = new TextureRegionDrawable(drawable1);
		backgroundDrawable1.f(10);
		backgroundDrawable1.e(10);
		backgroundDrawable1.d(6*assets.baseScale);
		backgroundDrawable1.c(6*assets.baseScale);
		backgroundDrawable1.a(6*assets.baseScale);
		backgroundDrawable1.b(3*assets.baseScale);

		// One-pixel pixmaps become textures for the select-box list backgrounds: one white, one in
		// the game's white color, one half-transparent black.
		Pixmap pixmap1 = new Pixmap(1, 1, Pixmap.Format.RGB888);
		pixmap1.setColor(Color.w);
		pixmap1.a();

		Pixmap pixmap2 = new Pixmap(1, 1, Pixmap.Format.RGB888);
		pixmap2.setColor(assets.whiteColor);
		pixmap2.a();

		Pixmap pixmap4 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap4.setColor(0f, 0f, 0f, 0.5f);
		pixmap4.a();

		TextureRegionDrawable backgroundDrawable4 = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap1)));
		TextureRegionDrawable backgroundDrawable5 = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap2)));

		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();

		List.ListStyle listStyle = new List.ListStyle();
		listStyle.a = DialogFactory.buttonFont;
		listStyle.b = Color.c;
		listStyle.c = Color.w;
		listStyle.d = backgroundDrawable4;
		listStyle.e = backgroundDrawable5;

		SelectBox.SelectBoxStyle selectBoxStyle = new SelectBox.SelectBoxStyle();
		selectBoxStyle.a = DialogFactory.buttonFont;
		selectBoxStyle.b = assets.whiteColor;
		selectBoxStyle.f = listStyle;
		selectBoxStyle.e = scrollPaneStyle;

		final SelectBox<String> selectBoxName = new SelectBox<String>(selectBoxStyle);
		// Tier entries are stored as "minimum,amount".
		if (GameState.isRated){
			if(!progress.getPaytmTier1().matches("")) {
				String info[] = progress.getPaytmTier1().split(",");
				if(currentTier == 0) {
					currentTier = Integer.parseInt(info[0]);
				}
				// Tiers 1 and 2 are offered only while the balance is below 100 and at least their
				// minimum; tier 3 below has no upper bound.
				if((progress.getPayTmBalance() < 100) && (progress.getPayTmBalance() >= Integer.parseInt(info[0]))) {
					tierOptions.a("" + Integer.parseInt(info[1]));
				}
			}
			if(!progress.getPaytmTier2().matches("")) {
				String info[] = progress.getPaytmTier2().split(",");
				if(currentTier == 0) {
					currentTier = Integer.parseInt(info[0]);
				}
				if((progress.getPayTmBalance() < 100) && (progress.getPayTmBalance() >= Integer.parseInt(info[0]))) {
					tierOptions.a("" + Integer.parseInt(info[1]));
				}
			}
			if(!progress.getPaytmTier3().matches("")) {
				String info[] = progress.getPaytmTier3().split(",");
				if(currentTier == 0) {
					currentTier = Integer.parseInt(info[0]) ;
				}
				if((progress.getPayTmBalance() >= Integer.parseInt(info[0]))) {
					tierOptions.a("" + Integer.parseInt(info[1]));
				}
			}
			if(progress.getPayTmBalance() >= 200) {
				// Drops the remainder below a whole hundred, so a balance of 250 yields the option
				// "200"; reached only at 200 or more.
				int intRupee = (int)((progress.getPayTmBalance() - progress.getPayTmBalance() % 100));
				tierOptions.a(""+intRupee);
			}
			amountLabel.a(""+currentTier);
		}else{
			// Unrated tier values are in hundredths; integer division turns "500,1000" into a
			// shown minimum of "$ 5" and, for a balance from 500 up to 999, an option of "10".
			if(!progress.getPaypalTier1().matches("")) {
				String info[] = progress.getPaypalTier1().split(",");
				if(currentTier == 0) {
					currentTier = Integer.parseInt(info[0])/100;
				}
				// The same balance window as rated mode, scaled to hundredths: tiers 1 and 2 stop
				// being offered at 1000.
				if((progress.getPayPalBalance() < 1000) && (progress.getPayPalBalance() >= Integer.parseInt(info[0]))) {
					int intDollar = (int)((Integer.parseInt(info[1]))/100);
					tierOptions.a("" + intDollar);
				}
			}
			if(!progress.getPaypalTier2().matches("")) {
				String info[] = progress.getPaypalTier2().split(",");
				if(currentTier == 0) {
					currentTier = Integer.parseInt(info[0])/100;
				}
				if((progress.getPayPalBalance() < 1000) && (progress.getPayPalBalance() >= Integer.parseInt(info[0]))) {
					int intDollar = (int)((Integer.parseInt(info[1]))/100);
					tierOptions.a("" + intDollar);
				}
			}
			if(!progress.getPaypalTier3().matches("")) {
				String info[] = progress.getPaypalTier3().split(",");
				if(currentTier == 0) {
					currentTier = Integer.parseInt(info[0])/100;
				}
				if((progress.getPayPalBalance() >= Integer.parseInt(info[0]))){
					int intDollar = (int)((Integer.parseInt(info[1]))/100);
					tierOptions.a("" + intDollar);
				}
			}
			amountLabel.a("$ "+(currentTier));
		}

		// When no option qualifies the box holds only "0", which the submit listener treats as
		// nothing to redeem.
		selectBoxName.setItems(tierOptions);
		if(tierOptions.b > 0)
			selectBoxName.a(tierOptions.a(tierOptions.b - 1));
		else{
			selectBoxName.setItems(new String[]{"0"});
			selectBoxName.a("0");
		}
		TextureRegion downRegion = dialogAtlas.a("symbol_arrow_down");
		float downIconHeight = 8*assets.baseScale;
		float downIconWidth = downIconHeight * downRegion.r() / downRegion.s();

		Image downIcon = new Image(downRegion);
		downIcon.h(downIconWidth);
		downIcon.i(downIconHeight);

		float dialogItemSeparatorY = spacing;

		Table balanceRow = new Table();
		balanceRow.a(backgroundDrawable2);
		// The Stack layers the down-arrow table over the select box, so the arrow sits on top of
		// the box inside the dropdown background.
		Stack bgStack = new Stack();
		balanceRow.e(bgStack);

		Table upTable = new Table();
		upTable.X();
		upTable.e(new Image(downRegion)).a(downIconWidth).b(downIconHeight);
		bgStack.e(upTable);

		Table downTable = new Table();
		downTable.e(selectBoxName).a(ScreenScale.screenHeight * 0.7f).c().g();
		bgStack.e(downTable);

		tableFrame.e(balanceRow).i(dialogItemSeparatorY).b().b(2).i();

		Label.LabelStyle labelStyle6 = new Label.LabelStyle();
		labelStyle6.a = DialogFactory.buttonFont;
		labelStyle6.b = Color.w;
		// The "+91" prefix labels appear only in rated mode, one before each number field.
		if(GameState.isRated)
			tableFrame.e(new Label("+91", labelStyle6)).h(4*assets.baseScale).j(4*assets.baseScale);

		TextureAtlas.AtlasRegion andaman = skinAtlas.a("vertical_divider");

		TextureRegionDrawable backgroundDrawable3 = new TextureRegionDrawable(andaman);
		backgroundDrawable3.f(20);
		backgroundDrawable3.e(4);

		TextField.TextFieldStyle edittextStyle = new TextField.TextFieldStyle();
		edittextStyle.a = DialogFactory.buttonFont;
		edittextStyle.b = assets.cyanColor;
		edittextStyle.e = backgroundDrawable1;
		edittextStyle.h = backgroundDrawable3;
		// Created with the shared edit style; rated mode adds a digits-only filter, which the
		// ten-character length check in the submit listener relies on.
		final TextField mobileNoText = new TextField("", edittextStyle);
		mobileNoText.f(false);
		if(GameState.isRated) {
			mobileNoText.a(" Enter Mobile No.");
			mobileNoText.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
		}else
			mobileNoText.a("Enter PayPal Email-Id");

		tableFrame.e(mobileNoText).g(5*assets.baseScale).i(10*assets.baseScale).f().b().i();

		if(GameState.isRated)
			tableFrame.e(new Label("+91", labelStyle6)).h(4*assets.baseScale).j(4*assets.baseScale);

		final TextField confirmMobileNoText = new TextField("", edittextStyle);
		confirmMobileNoText.f(false);
		if(GameState.isRated) {
			confirmMobileNoText.a("Re-enter Mobile No.");
			confirmMobileNoText.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
		}else
			confirmMobileNoText.a("Re-enter PayPal Email-Id");

		tableFrame.e(confirmMobileNoText).g(5*assets.baseScale).i(10*assets.baseScale).f().b().i();


		TextureRegion andaman1 = null;
		if(GameState.isRated)
			andaman1 = dialogAtlas.a("button_paytm");
		else
			andaman1 = skinAtlas.a("button_paypal");

		// The submit button is 0.4 of the window width, with its height kept in the region's own
		// s() to r() proportion.
		w = wWidth * 0.4f;
		h = w * andaman1.s() / andaman1.r();

		TextureRegionDrawable backgroundDrawable8 = new TextureRegionDrawable(andaman1);
		backgroundDrawable8.f(h);
		backgroundDrawable8.e(w);

		f g7 = new f(backgroundDrawable8);

		// Checks run in a fixed order and the first failure stops the submit: a non-empty or
		// correct-length id, equal entries in both fields, an amount other than "0", then
		// game.settings.isConnected().
		g7.a(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				g7.b(GameHelpers.createBounceUpAction());
				if(GameState.isRated){
					// Rated mode requires exactly ten characters in the first field, which the
					// digits-only filter limits to digits.
					if(mobileNoText.T().length() == 10){
						if(mobileNoText.T().matches(confirmMobileNoText.T())) {
							if(!(selectBoxName.e().matches("0"))) {
								if(game.settings.isConnected()) {
									// The status dialog is created and passed to the server call
									// before this dialog closes, so the player sees a status panel
									// during the request.
									SubmitDialog completeDialog = new SubmitDialog();
									completeDialog.a(RedeemDialog2.this.n());
									// Rated amounts are sent as shown, in whole units.
									int amount = Integer.parseInt(selectBoxName.e());
									new ServerApi(game).redeemPayTm(completeDialog, mobileNoText.T(), amount, "PAYTM");
									RedeemDialog2.this.a();
								}else{
									game.attachScreenActor();
								}
							}else{
								Gdx.app.postRunnable(
										new Runnable() {
											@Override
											public void run () {
												labelStyle5.b = Color.z;
											}
										}
								);
							}
						}else{
							// A mismatch clears both fields so the player must type both again.
							mobileNoText.b("");
							confirmMobileNoText.b("");
							showMessage("Mobile Number doesn't match. Re-enter mobile number.");
						}
					}else
						showMessage("Enter valid mobile number..");
				}else{
					// Unrated mode only requires the id to be non-empty and equal to the
					// confirmation; no format check is made here.
					if(!mobileNoText.T().matches("")) {
						if (mobileNoText.T().equals(confirmMobileNoText.T())) {
							if(!(selectBoxName.e().matches("0"))) {
								if(game.settings.isConnected()) {
									SubmitDialog completeDialog = new SubmitDialog();
									completeDialog.a(RedeemDialog2.this.n());
									int amount = Integer.parseInt(selectBoxName.e());
									// Options were shown divided by 100, so the amount is
									// multiplied back: choosing "10" sends 1000.
									new ServerApi(game).redeemPayPal(completeDialog, mobileNoText.T(), amount * 100, "PAYPAL");
									RedeemDialog2.this.a();
								}else{
									game.attachScreenActor();
								}
							}else{
								Gdx.app.postRunnable(
										new Runnable() {
											@Override
											public void run () {
												labelStyle5.b = Color.z;
											}
										}
								);
							}
						} else {
							mobileNoText.b("");
							confirmMobileNoText.b("");
							showMessage("PayPal id doesn't match. Re-enter PayPal id.");
						}
					}else{
						// Both fields are cleared even though the first is already empty, keeping
						// the two fields in step.
						mobileNoText.b("");
						confirmMobileNoText.b("");
						showMessage("Enter PayPal id.");
					}

				}
			}
		});

		tableFrame.e(g7).a(w).b(h).g().b(2).i();

		Label.LabelStyle labelStyle8 = new Label.LabelStyle();
		labelStyle8.a = DialogFactory.friendNameFont;
		labelStyle8.b = Color.w;

		String infoMessage;
		// The explanatory note under the submit button comes from GamePrefs and is chosen by mode.
		if(GameState.isRated)
			infoMessage = progress.getPaytmNote();
		else
			infoMessage = progress.getPaypalNote();
		Label info = new Label(infoMessage, labelStyle8);
		info.a(true);
		tableFrame.e(info).a(ScreenScale.screenHeight * 0.65f).g(5*assets.baseScale).b(2).i();

		DialogFactory.friendNameFont.k().p = true;
		Label.LabelStyle tncStyle = new Label.LabelStyle();
		tncStyle.a = DialogFactory.friendNameFont;
		tncStyle.b = Color.g;
		Label tncString = null;

		tncString = new Label("*T&C", tncStyle);


		// Tapping the terms label vibrates briefly and opens the terms page through
		// game.settings.openUrl().
		tncString.a(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				GameHelpers.vibrateShort();
				game.settings.openUrl("https://api.game.example/legal/Terms.html");

			}
		});

		// The whole form scrolls inside the wooden frame, so on short screens the fields and the
		// button stay reachable.
		ScrollPane scrollPane = new ScrollPane(tableFrame);
		scrollPane.b(true, false);

		frameStack.e(scrollPane).b(ScreenScale.screenWidth * 0.6f).g(spacing/2).i();

		Table promotionTable = null;

		TextureRegion walletPaytmRegion1 = assets.assetsPack.a("wallet_paytm");
		float h1 = DialogFactory.buttonFont.f();
		float w1 = h1 * walletPaytmRegion1.r() / walletPaytmRegion1.s();
		float horizontalSpacing1 = w1 / 2;
		promotionTable = new Table();
		promotionTable.a(backgroundDrawable2);

		Label.LabelStyle labelStyle7 = new Label.LabelStyle();
		labelStyle7.a = DialogFactory.iconFont;
		labelStyle7.b = assets.cyanColor;
		promotionTable.e(new Label("EARN FREE",labelStyle7)).i();

		Table greatTopUpTable = new Table();
		greatTopUpTable.e(new Label("1 Credit = 1",labelStyle2));
		greatTopUpTable.e(new Image(walletPaytmRegion1)).a(w1).b(h1).h(horizontalSpacing1);
		promotionTable.e(greatTopUpTable).i();

		TextureRegion supersonicRegion = redeemAtlas.a("supersonicbutton");
		float superWidth = ScreenScale.screenHeight * 0.5f;
		float superHeight = supersonicRegion.s() * superWidth / supersonicRegion.r();
		TextureRegionDrawable superDrawable = new TextureRegionDrawable(supersonicRegion);
		superDrawable.e(superWidth);
		superDrawable.f(superHeight);

		f superButton = new f(superDrawable);
		// Opens the offerwall through game.settings after a short vibration.
		superButton.a(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameHelpers.vibrateShort();
				game.settings.showOfferwall();
			}
		});
		promotionTable.e(superButton).g(spacing / 2);
		// The earn-free promotion block is added only when GameState.isBoosterUsed is set; the
		// terms label follows it either way.
		if(GameState.isBoosterUsed == true) {
			frameStack.e(promotionTable).g(8 * assets.baseScale).i();
		}
		frameStack.e(tncString).g(4*assets.baseScale);

		Table buttonTable = new Table();
		buttonTable.U().X();

		TextureAtlas.AtlasRegion btnCrossAtlas = dialogAtlas.a("button_cross");
		// The close button is square, sized from screenWidth rather than screenHeight like the
		// rest of the window.
		float btnCrossWidth = ScreenScale.screenWidth * 0.07f;
		float btnCrossHeight = btnCrossWidth;

		TextureRegionDrawable btnCrossDrawable = new TextureRegionDrawable(btnCrossAtlas);
		btnCrossDrawable.f(btnCrossWidth);
		btnCrossDrawable.e(btnCrossHeight);

		f closeButton = new f(btnCrossDrawable);

		closeButton.a(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameHelpers.vibrateShort();
				RedeemDialog2.this.a();
			}
		});

		buttonTable.e(closeButton);

		// Added after dialogFrame, so the Stack draws the close-button layer above the window.
		stack.e(buttonTable);
	}

	/**
	 * Posts the label update with Gdx.app.postRunnable, so it runs on the rendering thread before
	 * the next frame whichever thread calls it.
	 */
	private void showMessage(final String message) {

		Gdx.app.postRunnable(
				new Runnable() {
					@Override
					public void run () {
						messageLabel.a(message);
					}
				}
		);
	}

}
