package best.game.bulbsmash.entity.bulb;

import best.game.bulbsmash.api.GamePrefs;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.i;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.Random;

// A bulb that moves back and forth along a set path
public class OrbitingBulb extends Bulb {
	private Vector2 pathPoint;
	private float pathPosition, speed, speedFactor, maxSpeed;
	private i<Vector2> path;
	private Body pivotBody;
	private float stepSize;
	private Random random;

	/**
	 * @param speed		  	Units/second of orbit
	 * @param pathPosition	Float from 0-1 describing how far along the path the bulb starts
	 * @param path			Path to orbit along
	 * @param bulbType	  	Identifier specifying what color bulb to create
	 */
	public OrbitingBulb(float speed, float pathPosition, i<Vector2> path, int bulbType) {
		super(bulbType);
		this.speed = speed;
		maxSpeed = speed;

		stepSize = 0.015f;
		pathPoint = new Vector2();
		this.pathPosition = pathPosition;
		this.path = path;
		random = new Random(10);
		speedFactor = 1.20f;

		Integer level_no = new GamePrefs().getCurrentLevel();
		// Level 47 accelerates more gently. After three calls the speed is 1.12³ ≈ 1.40×, compared
		// with 1.20³ ≈ 1.73× on other levels.
		if (level_no == 47) speedFactor = 1.12f;
	}

	/**
	 * @param speed		  	Units/second of orbit
	 * @param pathPosition	Float from 0-1 describing how far along the path the bulb starts
	 * @param path			Path to orbit along
	 * @param bulbType	  	Identifier specifying what color bulb to create
	 * @param sizeFactor    A scalar for the diameter of the bulb (defaults to 1.0)
	 */
	public OrbitingBulb(float speed, float pathPosition, i<Vector2> path, int bulbType, float sizeFactor) {
		super(bulbType, sizeFactor);
		this.speed = speed;
		maxSpeed = speed;
		pathPoint = new Vector2();
		this.pathPosition = pathPosition;
		this.path = path;
		random = new Random(10);
		speedFactor = 1.20f;
	}

	/**
	 * @param speed		  	Units/second of orbit
	 * @param pathPosition	Float from 0-1 describing how far along the path the bulb starts
	 * @param path			Path to orbit along
	 * @param bulbType	  	Identifier specifying what color bulb to create
	 * @param sizeFactor    A scalar for the diameter of the bulb (defaults to 1.0)
	 * @param speedFactor   How much faster the bulb gets on each acceleration
	 */
	public OrbitingBulb(float speed, float pathPosition, i<Vector2> path, int bulbType, float sizeFactor, float speedFactor) {
		super(bulbType, sizeFactor);
		this.speed = speed;
		maxSpeed = speed;
		pathPoint = new Vector2();
		this.pathPosition = pathPosition;
		this.path = path;
		random = new Random(10);
		this.speedFactor = speedFactor;
	}

	/**
	 * The pivot is a static body that update moves every frame, and the revolute joint drags the
	 * now-dynamic bulb along the path. The bulb is first moved onto the pivot so the joint starts
	 * with no gap.
	 */
	@Override
	public void placeInWorld(World world, Vector2 position) {
		super.placeInWorld(world, position);

		body.a(BodyDef.BodyType.DynamicBody);
		BodyDef bodyDef = new BodyDef();
		bodyDef.a = BodyDef.BodyType.StaticBody;
		
		path.a(pathPoint, pathPosition);
		bodyDef.b.a(pathPoint.d, pathPoint.e);
		pivotBody = world.a(bodyDef);

		body.a(pathPoint, 0);
		RevoluteJointDef revDef = new RevoluteJointDef();
		revDef.b = pivotBody;
		revDef.c = body;
		revDef.e.e = 0;
		revDef.f.e = 0;
		world.a(revDef);
	}

	@Override
	public void update(float delta) {
		path.b(pathPoint, pathPosition);
		// The step is speed * delta divided by pathPoint.c(). Example: speed 2, delta 0.016 and
		// c() 4 give +0.008.
		pathPosition = pathPosition + (speed * delta / pathPoint.c());
		// The position wraps into [0, 1) at most once per frame, in either direction, so the
		// negative speed set by reverse also works.
		if (pathPosition >= 1.0f) pathPosition -= 1.0f;
		if (pathPosition < 0.0f)  pathPosition += 1.0f;
		path.a(pathPoint, pathPosition);
		pivotBody.a(pathPoint.d, pathPoint.e, 0);
		super.update(delta);
	}
	
	@Override
	public void reverse() {
		super.reverse();
		// Only the sign flips, and accelerate keeps that direction.
		this.speed = -speed;
	}

	@Override
	public void accelerate() {
		// Speed grows on each call and is capped at 2.5 × |maxSpeed|. Example: maxSpeed 2 with
		// factor 1.2 goes 2, 2.4, 2.88 and so on until it is clamped to 5. With a positive
		// maxSpeed the clamp keeps the sign, so -6 becomes -5.
		speed *= speedFactor;
		if (Math.abs(speed) > 2.5f * Math.abs(maxSpeed)) {
			speed = speed * 2.5f * maxSpeed / Math.abs(speed);
		}
	}
}
