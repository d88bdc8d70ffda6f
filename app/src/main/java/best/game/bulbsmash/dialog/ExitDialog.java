/*
 * Builds an exit confirmation: a translucent black backdrop around a rounded panel with a wrapped
 * question and YES and NO buttons. Fonts and drawables come from DialogFactory, so its buttonFont
 * should be loaded before construction. YES clears GameState.isFriendsListOpen, saves the parent
 * game's settings and then calls Gdx.app.p(). NO plays a bounce action on its own button and calls
 * this dialog's a().
 */
package best.game.bulbsmash.dialog;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ExitDialog extends Dialog {

	/**
	 * Kept so that the YES handler can save its settings.
	 */
	private BulbSmashGame parentScreen;

	public ExitDialog(BulbSmashGame parent){
		super("", DialogFactory.createLabelStyle());
		this.parentScreen=parent;
		buildLayout();
	}

	/**
	 * These two overrides return the full screen size: c() gives the height and d() gives the
	 * width.
	 */
	@Override
	public float c() {
		return ScreenScale.screenHeight;
	}

	@Override
	public float d() {
		return ScreenScale.screenWidth;
	}

	private void buildLayout() {
		// The backdrop is black with alpha cc, which is 204/255, or 0.8.
		a(DialogFactory.createColoredBox("000000cc"));

		float spacing = GameAssets.getInstance().scale * 5;

		Table contentTable = N();
		Table mainTable = new Table();
		contentTable.add(mainTable);

		mainTable.a(DialogFactory.createRoundedBackground());
		mainTable.b(spacing * 3);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = DialogFactory.buttonFont;
		Label label = new Label("Are you sure you want to Exit?", labelStyle);
		label.setAlignment(Align.center);
		label.setWrap(true);
		// The question wraps within 60% of screen height and spans both button columns.
		mainTable.add(label).width(ScreenScale.screenHeight * 0.6f).a(0, spacing * 2, spacing * 5,
				spacing * 2).colspan(2);
		mainTable.row();

		TextureRegionDrawable yesUp = DialogFactory.createCircleImage("f47900");
		TextureRegionDrawable yesDown = DialogFactory.createCircleImage("964a00");

		TextButton.TextButtonStyle yesNoStyle = new TextButton.TextButtonStyle();
		yesNoStyle.font = DialogFactory.buttonFont;
		yesNoStyle.up = yesUp;
		yesNoStyle.down = yesDown;
		final TextButton yesButton = new TextButton("YES", yesNoStyle);
		mainTable.add(yesButton).align(Align.left);
		// YES's v() is read after YES is added and is then used as NO's width.
		float width = yesButton.v();

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.font = DialogFactory.buttonFont;
		style.up = DialogFactory.createCircleImage("00b544");
		style.down = DialogFactory.createCircleImage("007e2f");
		final TextButton noButton = new TextButton("NO", style);
		mainTable.add(noButton).align(Align.right).width(width).b();

		yesButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The flag is cleared and the settings are saved before Gdx.app.p() is called.
				GameState.isFriendsListOpen=false;
				parentScreen.settings.save();
				Gdx.app.p();
			}
		});


		noButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				noButton.addAction(GameHelpers.createBounceUpAction());
				ExitDialog.this.a();
			}
		});
	}


}
