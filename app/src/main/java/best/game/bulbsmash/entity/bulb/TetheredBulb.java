/*
 * Ties a bulb to an anchor body. Placement adds a tiny dynamic circle body at anchorPosition,
 * joins it to the anchor with a joint built from an s def, and makes the bulb body kinematic. Each
 * update moves the bulb body onto the small body's point before the base update, so the bulb
 * follows that body.
 */
package best.game.bulbsmash.entity.bulb;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.r;
import com.badlogic.gdx.physics.box2d.joints.s;

public class TetheredBulb extends Bulb {
	private r tetherJoint;
	private Body smallBody;
	private Body anchorBody;
	private Vector2 anchorPosition;
	
	public TetheredBulb(Body anchorBody, Vector2 anchorPosition, int bulbType) {
		// Uses the arbitrary-size constructor, so displaySize is exactly 10 world units rather
		// than a multiple of quarterUnitY.
		super(bulbType, true, 10);
		this.anchorBody = anchorBody;
		this.anchorPosition = anchorPosition;
	}
	
	@Override
	public void placeInWorld(World world, Vector2 position) {
		super.placeInWorld(world, position);
		//Create a tiny body to attach the rope to.
		BodyDef bodyDef = new BodyDef();
		bodyDef.a = BodyDef.BodyType.DynamicBody;
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.d = 0.1f;
		fixtureDef.b = 0.0f;
		fixtureDef.c = 0.0f;
		CircleShape circle = new CircleShape();
		circle.a(0.02f);
		fixtureDef.a = circle;
		fixtureDef.f.a = 0;
		fixtureDef.f.b = 0;
		bodyDef.b.a(anchorPosition);
		smallBody = world.a(bodyDef);
		smallBody.a("smallBody");
		smallBody.a(fixtureDef);
		circle.a();
		
		body.a(anchorPosition.d, anchorPosition.e, 0);
		body.a(BodyDef.BodyType.KinematicBody);

		s ropeDef = new s();
		ropeDef.b = anchorBody;
		ropeDef.c = smallBody;
		Vector2 anchorCenter = anchorBody.a();
		// The anchor-side offset is anchorPosition relative to anchorBody.a(); an anchor at (5,20)
		// with anchorPosition (6,18) gives (1,−2).
		ropeDef.e.d = anchorPosition.d - anchorCenter.d;
		ropeDef.e.e = anchorPosition.e - anchorCenter.e;
		ropeDef.f.d = 0;
		ropeDef.f.e = 0;
		
		tetherJoint = (r) world.a(ropeDef);
	}
	
	@Override
	public void update(float delta) {
		
		body.a(smallBody.a(), 0);

		super.update(delta);
	}

}
