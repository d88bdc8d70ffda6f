/*
 * Draws a texture region as a sprite ScreenScale.unitHeight wide and 100 high at the sprite's
 * default position, which nothing here moves.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ImageActor extends Actor {
	private float width = ScreenScale.unitHeight;
	private float height = 100;
	 
	private Sprite sprite;
	
	public ImageActor(TextureRegion textureRegion) {
		sprite = new Sprite(textureRegion);
		sprite.setSize(width, height);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		sprite.draw(batch);
	}
}
