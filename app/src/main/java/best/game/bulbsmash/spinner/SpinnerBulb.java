/*
 * Shows one static bulb image until startAnimating, after which each draw picks a frame from the
 * red, blue, yellow and purple regions with 0.2 s per frame in LOOP_RANDOM order. setDrawable
 * swaps the static image and turns animation off.
 */
package best.game.bulbsmash.spinner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpinnerBulb extends com.badlogic.gdx.f.a.b.e {

	private Animation<TextureRegion> bulbAnimation;
	private float stateTime;
	private boolean animating;

	public SpinnerBulb(TextureRegion bulb, TextureAtlas atlas) {
		super(bulb);
		TextureAtlas.AtlasRegion redBulb = atlas.a("red_bulb");
		TextureAtlas.AtlasRegion blueBulb = atlas.a("blue_bulb");
		TextureAtlas.AtlasRegion purpleBulb = atlas.a("purple_bulb");
		TextureAtlas.AtlasRegion yellowBulb = atlas.a("yellow_bulb");
		TextureRegion[] bulbs = new TextureRegion[] { redBulb,
				blueBulb, yellowBulb, purpleBulb };
		bulbAnimation = new Animation<TextureRegion>(
				0.2f, bulbs);
		bulbAnimation
				.setPlayMode(Animation.PlayMode.LOOP_RANDOM);
		stateTime = 0;
		animating = false;
	}

	@Override
	public void a(Batch batch, float parentAlpha) {
		if (animating) {
			h_();
			final float width = t();
			final float height = u();
			// stateTime grows by Gdx.graphics.e() on every animated draw and is never reset, so a
			// restarted animation resumes its timing.
			stateTime += Gdx.graphics.e();
			batch.draw(bulbAnimation.a(stateTime), width, height, v(),
					f());
		} else {
			super.a(batch, parentAlpha);
		}
	}

	public void setDrawable(g drawable) {
		Gdx.app.b("SPINNER_BULB", "drawable called");
		super.b(drawable);
		// Animation is turned off so the new image is drawn on the next frame.
		animating = false;
	}

	public void startAnimating() {
		animating = true;
	}
}
