/*
 * Fires a marble from the sling in MarbleShooter toward the Swing spinner. updatePendingShot
 * checks the held LaunchedMarble's body position and calls fire once it passes both thresholds.
 * fire turns the marble's offset from the pivot into an angle, adds 0.6 of a right angle (about
 * 0.94 rad), and takes the point at the same radius with a small downward shift as the target. The
 * release point and velocity come from that direction, unitScale and pixelsPerUnit. Launch and
 * shot then run on a new thread 100 ms apart.
 */
package best.game.bulbsmash.spinner;

import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class ShotLauncher {

	/**
	 * Fires the pending marble at the spinner once it has passed the
	 * threshold point.
	 */

	private MarbleShooter scene;
	private Swing spinner;
	private Vector2 origin;
	private float unitScale;
	private float pixelsPerUnit;
	private Vector2 spinnerCenter;
	private float thresholdX;
	private float thresholdY;
	private LaunchedMarble pendingShot;

	public ShotLauncher(MarbleShooter shootScene, Swing spinnerActor) {

		scene = shootScene;
		spinner = spinnerActor;
		origin = shootScene.getSlingCenter();
		unitScale = shootScene.getMaxPull();
		pixelsPerUnit = shootScene.launchPower;
		spinnerCenter = spinner.getPivot();
		// The shot fires once the pending marble is at or below both thresholds: thresholdX is
		// half of spinner.getSize() past the spinner centre's d coordinate, and thresholdY is fixed at
		// 90.
		thresholdX = spinnerCenter.d + spinner.getSize() / 2f;
		thresholdY = 90f;
	}

	public void setPendingShot(LaunchedMarble marble) {
		pendingShot = marble;
	}

	/**
	 * pendingShot is cleared right after firing, so each marble fires at most once.
	 */
	public void updatePendingShot() {
		if (pendingShot != null) {
			Vector2 ball_position = pendingShot.body.a();
			if (ball_position.e <= thresholdY && ball_position.d <= thresholdX) {
				fire(pendingShot);
				pendingShot = null;
			}
		}
	}

	public void fire(LaunchedMarble marble) {

		Vector2 ball_position = marble.body.a();
		float defaultAngle = (float) Math.PI / 2;
		float extraRads = defaultAngle * 0.60f;
		float angle = MathUtils.a(ball_position.e - spinnerCenter.e, ball_position.d
				- spinnerCenter.d)
				+ extraRads;
		float radius = ball_position.d(spinnerCenter);
		Vector2 shootPos = new Vector2(spinnerCenter.d + MathUtils.b(angle) * radius,
				spinnerCenter.e + MathUtils.a(angle) * radius);
		// The target is lowered by a third of ScreenScale.quarterUnitY.
		shootPos.e = shootPos.e - ScreenScale.quarterUnitY / 3f;
		Vector2 diff = origin.b().b(shootPos);
		float x = diff.d / diff.c();
		float y = diff.e / diff.c();

		Vector2 targetVector = new Vector2(x, y);
		// The release point is unitScale along the aim direction from a copy of origin, and the
		// velocity is origin minus release, scaled by launchPower.
		final Vector2 release = origin.b().c(targetVector.b(unitScale));

		final float vx = (origin.d - release.d) * pixelsPerUnit;
		final float vy = (origin.e - release.e) * pixelsPerUnit;

		Runnable run = new Runnable() {

			@Override
			public void run() {
				scene.launch(release.d, release.e);
				try {
					Thread.sleep(100);
				} catch (Exception ignored) {
					ignored.printStackTrace();
				}
				scene.shoot(release.d, release.e, true, vx, vy);
			}
		};

		// The 100 ms sleep runs on this new thread, so the caller is never blocked, but
		// scene.launch and scene.shoot are called off the calling thread.
		new Thread(run).start();
	}
}
