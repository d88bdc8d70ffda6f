/*
 * Hangs a bulb from a static anchor at height 100 by a chain of dynamic wire links, then makes the
 * bulb body dynamic and hinges it below the last link. Consecutive links are joined by hinges and
 * by a second joint built from the def in distanceDef. draw renders the anchor and every link with
 * the wire sprite before the bulb itself.
 */
package best.game.bulbsmash.entity.bulb;

import best.game.bulbsmash.assets.GameAssets;

import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.p;
import com.badlogic.gdx.physics.box2d.joints.q;

public class ChainBulb extends Bulb {
	private com.badlogic.gdx.graphics.g2d.o wireSprite;
	/**
	 * linkWidth is fixed at 0.3. linkLength follows the wire sprite's proportions, so each link is
	 * drawn undistorted.
	 */
	private float linkWidth, linkLength;
	
	public Body anchorBody;
	public Body[] links;
	
	public ChainBulb(int type){
		super(type);
		wireSprite = GameAssets.getInstance().gamePack.a("wire");
		linkWidth = 0.3f;
		linkLength = linkWidth * wireSprite.s() / wireSprite.r();
	}
	
	@Override
	public void placeInWorld(World world, Vector2 position) {
		super.placeInWorld(world, position);
		
		// Since both points share x, this is the vertical gap to 100 divided by linkLength,
		// truncated. For example, y 40 with linkLength 1.5 gives 40 links. The bulb must sit at
		// least one linkLength below 100, or the array sizes below go negative.
		int count = (int) (position.d(new Vector2(position.d, 100)) / linkLength);
		links = new Body[count];
		
		RevoluteJoint[] revoluteJoints = new RevoluteJoint[count - 1];
		p[] distanceJoints = new p[count - 1];
		
		
		//Anchor body that the chain is attached to
		BodyDef anchorDef = new BodyDef();
		anchorDef.b.a(position.d, 100);
		anchorDef.a = BodyDef.BodyType.StaticBody;
		
		//Each link is a dynamic box; the hinges and joints below connect
		//the anchor and the links into a chain.
		BodyDef linkBodyDef = new BodyDef();
		linkBodyDef.a = BodyDef.BodyType.DynamicBody;
		PolygonShape dynamicBox = new PolygonShape();
		dynamicBox.a(linkWidth / 2, linkLength / 2);
		
		//Collision filter
		Filter filter = new Filter();
		// The anchor and every link share this filter with values 0x0040 and 0.
		filter.a = 0x0040;
		filter.b = 0;
		
		anchorBody = world.a(anchorDef);
		anchorBody.a(dynamicBox, 2.0f).a(filter);
		anchorBody.a("wire");
		for(int i = 0; i < count; i++) {
			// Links are stacked down from 100 at linkLength spacing, so link 0 starts at the
			// anchor's own point.
			linkBodyDef.b.a(position.d, 100 - i * linkLength); 
			links[i] = world.a(linkBodyDef);
			links[i].a(dynamicBox, 2.0f).a(filter);
			links[i].a("wire");
		}
		
		RevoluteJointDef hingeDef = new RevoluteJointDef();
		// The same def, with offsets of -linkLength/2 and +linkLength/2, serves the
		// anchor-to-first-link hinge and, in the loop below, every link-to-next hinge.
		hingeDef.e.e = -linkLength / 2; 
		hingeDef.f.e = linkLength / 2;
		hingeDef.b = anchorBody;
		hingeDef.c = links[0];
		RevoluteJoint hinge = (RevoluteJoint) world.a(hingeDef);
		
		for(int i = 0; i < revoluteJoints.length; i++){
			hingeDef.b = links[i];
			hingeDef.c = links[i + 1];
			revoluteJoints[i] = (RevoluteJoint) world.a(hingeDef);
		}

		q distanceDef = new q();
		distanceDef.e.a(0, 0);
		distanceDef.f.a(0, 0);
		distanceDef.g = linkLength;
		distanceDef.b = anchorBody;
		distanceDef.c = links[0];
		
		// Creates count−1 joints of length linkLength, each between link i and link i+1.
		for(int i = 0; i < distanceJoints.length; i++){
			distanceDef.b = links[i];
			distanceDef.c = links[i + 1];
			distanceJoints[i] = (p) world.a(distanceDef);
		}
		
		// Moves the bulb two link lengths below the last link; with 40 links of 1.5 the last link
		// is at 41.5 and the bulb at 38.5.
		body.a(position.d, 100 - (count + 1)*linkLength, 0);
		body.a(BodyDef.BodyType.DynamicBody);
		
		hingeDef = new RevoluteJointDef();
		hingeDef.e.e = -linkLength / 2;
		hingeDef.f.e = 0;
		hingeDef.b = links[count - 1];
		hingeDef.c = body;
		RevoluteJoint bulbHinge = (RevoluteJoint) world.a(hingeDef);
		
		distanceDef = new q();
		distanceDef.e.a(0, 0);
		distanceDef.f.a(0, 0);
		// The joint to the bulb is half a link long, shorter than the links' own.
		distanceDef.g = linkLength / 2;
		distanceDef.b = links[count - 1];
		distanceDef.c = body;
		p bulbDistance = (p) world.a(distanceDef);
		
		//finished with our shapes
		dynamicBox.a();
	}
	
	@Override
	public void draw(b batch, float parentAlpha) {
		batch.a(
				wireSprite,  
				anchorBody.a().d - linkWidth / 2,
				anchorBody.a().e - linkLength / 2,
				linkWidth / 2,
				linkLength / 2,
				linkWidth, 
				linkLength,
				1, 1,
				(float)Math.toDegrees(anchorBody.b()));
		
		for(Body linkBody : links){
			batch.a( 
					wireSprite,  
					linkBody.a().d - linkWidth / 2,
					linkBody.a().e - linkLength / 2,
					linkWidth / 2,
					linkLength / 2,
					linkWidth, 
					linkLength,
					1, 1,
					(float)Math.toDegrees(linkBody.b()));
		}
		// Drawn last so the bulb appears over the wire.
		super.draw(batch, parentAlpha);
	}
	
	public void applyForce(float x, float y){
		try {
			// x is scaled by 1500 while y is passed unchanged. Any exception is printed and
			// swallowed.
			body.a(1500 * x, y ,true);
		} catch (Exception e) {e.printStackTrace();}
	}
}
