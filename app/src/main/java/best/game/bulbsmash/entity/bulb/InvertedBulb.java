/*
 * Places a bulb as the base class does, then passes body.a() shifted by quarterUnitY − 2 in y and
 * the angle π back to the body.
 */
package best.game.bulbsmash.entity.bulb;

import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class InvertedBulb extends Bulb{

	public InvertedBulb(int type) {
		super(type);
	}
	
	@Override
	public void placeInWorld(World world, Vector2 position){
		super.placeInWorld(world, position);
		Vector2 pos = body.a();
		float ang = (float) Math.PI;
		Vector2 vec = (pos.b().b(0, ScreenScale.quarterUnitY - 2));
		body.a(vec, ang);
	}
}
