/*
 * Draws the spinner texture with four score bulbs around it and turns it through a small state
 * machine: 0 idle, 1 free spin, 2 slowing to stopAngle, 3 stopped. Each update reads the current
 * angle through F() and passes the new angle to k. When the slowing spin reaches stopAngle the
 * listener's startSpin is called once and the actor settles in state 3.
 */
package best.game.bulbsmash.spinner;

import best.game.bulbsmash.league.MultiplayerSpinScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class SpinnerActor extends com.badlogic.gdx.f.a.b.e {

	/**
	 * Spinner, kontrolloidaan runko-ohjelmasta käsin stopAngle-muuttujalla
	 */

	private float stopAngle;
	private TextureRegion tenBulb;
	private TextureRegion twentyBulb;
	private TextureRegion thirtyBulb;
	private TextureRegion fortyBulb;
	private final int tenIndex = 0;
	private final int twentyIndex = 1;
	private final int thirtyIndex = 2;
	private final int fortyIndex = 3;
	private float baseRadius;
	private float bulbSize;
	private float orbitRadius;
	private boolean spinning;
	private float speed;
	private int state;
	private MultiplayerSpinScreen listener;

	public SpinnerActor(TextureAtlas atlas, MultiplayerSpinScreen listener, float bulbRadius) {

		super(atlas.a("spinner"));
		this.baseRadius = bulbRadius;
		// The bulb size is 0.22 of the given radius; the orbit is sqrt(2) * 0.333, about 0.471, of
		// it.
		this.bulbSize = bulbRadius * 0.22f;
		this.orbitRadius = (float) (Math.sqrt(2) * 0.333f * bulbRadius);
		spinning = false;
		speed = 360f;
		state = 0;
		tenBulb = atlas.a("ten");
		twentyBulb = atlas.a("twenty");
		thirtyBulb = atlas.a("thirty");
		fortyBulb = atlas.a("forty");
		this.listener = listener;
	}

	public void startSpinning() {
		state = 1;
	}

	public void stopAt(float angle) {
		stopAngle = angle;
		state = 2;
	}

	@Override
	public void a(float delta) {
		super.a(delta);

		if (state == 1) {
			advanceAngle(F(), Gdx.graphics.e());
		}

		if (state == 2) {
			float currentAngle = F();
			float deltaTime = Gdx.graphics.e();

			// Above stopAngle the spin continues at full speed until it wraps past 359 to 0; with
			// stopAngle 0 this branch is always taken, so state 2 never stops.
			if (currentAngle > stopAngle || stopAngle == 0) {
				advanceAngle(currentAngle, deltaTime);
			} else {
				// Slows in proportion to the remaining share, floored at 0.1: with stopAngle 180,
				// speed 360 and a delta of 1/60 s, angle 90 gives factor 0.5 and a 3-degree step,
				// while angle 170 is floored to a 0.6-degree step.
				float speedFactor = 1f - (currentAngle / stopAngle);
				if (speedFactor < 0.1f) {
					speedFactor = 0.1f;
				}
				float angleDiff = speedFactor * (speed * deltaTime);
				float newAngle = F() + angleDiff;
				if (newAngle > stopAngle) {
					// The listener is notified before the angle is clamped to stopAngle and
					// applied, and state 3 stops further updates.
					notifyStopped();
					newAngle = stopAngle;
					state = 3;
				}

				k(newAngle);
			}
		}
	}

	@Override
	public void a(Batch batch, float parentAlpha) {

		super.a(batch, parentAlpha);
		float angle = F();
		float originX = t() + B();
		float originY = u() + C();
		// The four bulbs sit 90 degrees apart at angle+135, +45, +315 and +225, each offset by
		// half its size so it is centred on its orbit point.
		float drawX = orbitRadius * MathUtils.d(angle + 135f) + originX - bulbSize / 2f;
		float drawY = orbitRadius * MathUtils.c(angle + 135f) + originY - bulbSize / 2f;

		batch.draw(tenBulb, drawX, drawY, bulbSize, bulbSize);

		drawX = orbitRadius * MathUtils.d(angle + 45f) + originX - bulbSize / 2f;
		drawY = orbitRadius * MathUtils.c(angle + 45f) + originY - bulbSize / 2f;

		batch.draw(twentyBulb, drawX, drawY, bulbSize, bulbSize);

		drawX = orbitRadius * MathUtils.d(angle + 315f) + originX - bulbSize / 2f;
		drawY = orbitRadius * MathUtils.c(angle + 315f) + originY - bulbSize / 2f;

		batch.draw(thirtyBulb, drawX, drawY, bulbSize, bulbSize);

		drawX = orbitRadius * MathUtils.d(angle + 225f) + originX - bulbSize / 2f;
		drawY = orbitRadius * MathUtils.c(angle + 225f) + originY - bulbSize / 2f;

		batch.draw(fortyBulb, drawX, drawY, bulbSize, bulbSize);
	}

	private void advanceAngle(float currentAngle, float delta) {
		// Adds 360 degrees per second of delta; at 359 or more it resets to 0 instead of
		// subtracting 360, e.g. 358 + 6 gives 0.
		float newAngle = currentAngle + speed * delta;

		if (newAngle >= 359) {
			newAngle = 0;
		}

		k(newAngle);
	}

	private void notifyStopped() {
		listener.startSpin();
	}
}
