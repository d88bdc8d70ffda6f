/*
 * Shows the splash title and a loading-progress label while the shared asset loader runs, then
 * hands off to LoginScreen. The constructor swaps assets.atlas for the splash pack before buildUi
 * reads the title from it, and o() then queues the splash background and defines the base dialog
 * styles. Each render frame draws the stage, refreshes the percentage from assets.loader, and
 * switches to a new LoginScreen once the loader reports completion.
 */
package best.game.bulbsmash.screens;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.dialog.DialogFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.o;
import com.badlogic.gdx.utils.an;

/**
 * The screen to be shown while assets are loading
 */
public class LoadingScreen implements o {

	private com.badlogic.gdx.f.a.h stage;
	private com.badlogic.gdx.f.a.b.g loadingLabel;
	private GameAssets assets;
	private BulbSmashGame game;
	private com.badlogic.gdx.f.a.b.e titleLabel;
	
	public LoadingScreen(BulbSmashGame game) {
		an.a().c();
		assets = GameAssets.getInstance();
		this.game = game;
		// Replaces whatever atlas the singleton held; LoginScreen and InviteScreen also read
		// regions from assets.atlas.
		assets.atlas = new n("textures/splash.pack");
		stage = new com.badlogic.gdx.f.a.h();
		
		buildUi();
	}

	private void buildUi() {
		stage.f();

		l root = new l();
		root.f(true);
		stage.b(root);

		m titleTable = new m();
		root.e(titleTable);

		com.badlogic.gdx.graphics.g2d.o title = assets.atlas.a("title");
		// The title is 0.8 of screen height wide, so 720 gives 576, and its height follows the
		// region's s() to r() ratio.
		float titleWidth = ScreenScale.screenHeight * 0.8f;
		float titleHeight = title.s()
				* titleWidth / title.r();
		titleLabel = new com.badlogic.gdx.f.a.b.e(new com.badlogic.gdx.graphics.g2d.o(title));
		titleTable.e(titleLabel).a(titleWidth).b(titleHeight);

		com.badlogic.gdx.f.a.b.g.a_2 loadingStyle = new com.badlogic.gdx.f.a.b.g.a_2();
		loadingStyle.a = new com.badlogic.gdx.graphics.g2d.c();
		loadingStyle.b = assets.goldColor;

		// Starts with empty text, which the first render frame fills in.
		loadingLabel = new com.badlogic.gdx.f.a.b.g("", loadingStyle);

		m loadingTable = new m();
		loadingTable.W();
		loadingTable.e(loadingLabel);

		root.e(loadingTable);
	}

	@Override
	public void o() {
		assets.queueSplashBackground();
		DialogFactory.defineBaseStyles();
	}

	@Override
	public void a(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.b();
		stage.a();

		// The fraction is truncated, so a value of 0.456 shows as 45%.
		int progress = (int) (100 * assets.loader.c());
		loadingLabel.a("Loading Assets..."+ progress+ "%");

		// Checked after drawing, so the frame with the final percentage is still rendered before
		// the switch.
		if(assets.loader.a()){
			game.a(new LoginScreen(game));
		}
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

	@Override
	public void g() {
	}

}
