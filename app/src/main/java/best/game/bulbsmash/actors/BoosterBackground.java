/*
 * Draws one of two background textures as a strip at the origin, ScreenScale.unitHeight wide and
 * 100 high; turnOff switches to the off texture and releaseTexture frees what is left.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BoosterBackground extends Actor {
	public Texture offTexture = new Texture("textures/booster_background_off.png");
	public Texture onTexture = new Texture("textures/booster_background_on.png");
	public Texture currentTexture = onTexture;
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(currentTexture, 0, 0, ScreenScale.unitHeight, 100);
	}
	
	/**
	 * Frees the on texture as soon as it stops being current, so after this call only offTexture
	 * may be drawn, and releaseTexture disposes only that one.
	 */
	public void turnOff() {
		currentTexture = offTexture;
		onTexture.dispose();
	}
	
	/**
	 * Disposes whichever texture is current at the time of the call, and offTexture too.
	 */
	public void releaseTexture() {
		currentTexture.dispose();
		if (currentTexture != offTexture) offTexture.dispose();
	}
}
