/*
 * Bulb whose body, created static by the base placeInWorld, is switched to a dynamic body type
 * once placed.
 */
package best.game.bulbsmash.entity.bulb;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

public class FallingBulb extends Bulb{

	public FallingBulb(int type) {
		super(type);
	}
	
	@Override
	public void placeInWorld(World world, Vector2 position){
		super.placeInWorld(world, position);
		body.a(BodyDef.BodyType.DynamicBody);	
	}
	
}
