package best.game.bulbsmash.entity.bulb;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class HingedBulb extends Bulb {
	private RevoluteJoint hingeJoint;
	private Body anchorBody;
	private Vector2 anchorPosition;
	private boolean large;

	/**
	 * @param anchorBody	The body to attach the hinge to
	 * @param anchorPosition Vector2 describing where the hinge should be placed
	 * @param bulbType		Identifier specifying what color bulb to create
	 * @param large 		Determines large or small bulb
	 */
	public HingedBulb(Body anchorBody, Vector2 anchorPosition, int bulbType, boolean large) {
		// large is also passed as arbitrarySize, so large bulbs score with multiplier 64 at any
		// level. Small bulbs are 0.9 × quarterUnitY and use the level multiplier.
		super(bulbType, (large) ? 1.0f : 0.9f, large);
		this.anchorBody = anchorBody;
		this.anchorPosition = anchorPosition;
		this.large = large;
	}
	
	@Override
	public void placeInWorld(World world, Vector2 position) { 
		super.placeInWorld(world, position);
		
		// The bulb is moved onto the hinge point first, so its local anchor (0, 0) coincides with
		// the joint when the joint is created.
		body.a(anchorPosition.d, anchorPosition.e, 0);
		body.a(BodyDef.BodyType.DynamicBody);
		
		RevoluteJointDef hingeDef = new RevoluteJointDef();
		Vector2 anchorCenter = anchorBody.a();
		// Offset from anchorBody's centre. Example: anchor (3, 6) with centre (3, 7) gives (0,
		// -1).
		hingeDef.e.d = anchorPosition.d - anchorCenter.d;
		hingeDef.e.e = anchorPosition.e - anchorCenter.e;
		hingeDef.f.d = 0;
		hingeDef.f.e = 0;
		hingeDef.b = anchorBody;
		hingeDef.c = body;
		
		hingeJoint = (RevoluteJoint) world.a(hingeDef);
	}
	

}
