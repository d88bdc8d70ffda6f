/*
 * Draws a faint line mesh through points taken from the spline field at parameter steps of
 * 1/resolution from 0 to 1. It uses an immediate-mode renderer, so it has to step outside the
 * stage's batch for each draw.
 */
package best.game.bulbsmash.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SplineTrail extends Actor {
	private float resolution = 100;
	/**
	 * With resolution 100 the step is 0.01, giving about a hundred points each pass.
	 */
	private float step = 1.0f / resolution;
	private com.badlogic.gdx.math.i<Vector2> spline;
	private Vector2 point;
	private ImmediateModeRenderer20 mesh;
	
	public SplineTrail(com.badlogic.gdx.math.i<Vector2> spline, Color color) {
		this.spline = spline;
		point = new Vector2();
		mesh = new ImmediateModeRenderer20(false, true, 0);
		mesh.color(color);
		
		for (float tick = 0.0f; tick <= 1.0f; tick += step) {
			spline.a(point, tick);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// The batch must be ended before another renderer draws and begun again afterwards so
		// later actors still render; the mesh reuses the batch's projection so the points share
		// its coordinates.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(770, 771);
		mesh.begin(batch.getProjectionMatrix(), GL20.GL_LINES);
		
		for (float tick = 0.0f; tick <= 1.0f; tick += step) {
			spline.a(point, tick);
			// The colour set for each vertex replaces the constructor's colour, so every point is
			// white at 0.1 alpha.
			mesh.color(1.0f, 1.0f, 1.0f, 0.1f);
			mesh.vertex(point.x, point.y, 0.0f);
		}
		
		mesh.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		batch.begin();
	}
	
	public void dispose() {
		mesh.dispose();
	}
}
