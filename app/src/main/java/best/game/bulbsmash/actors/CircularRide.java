/*
 * Builds a spinning ride in a Box2D world: a static anchor body and a dynamic body both start at
 * center and are joined by a RevoluteJoint configured from angularSpeed. One sprite is set up
 * around center and is turned to the dynamic body's angle on each a(float) call. The constructor
 * sets up the sprite and then calls createBodies, so rideBody exists before a(float) reads it.
 * getSeatPositions works from center and radius alone, and setSpeed sends a new rate to the stored
 * joint.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.assets.GameAssets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class CircularRide extends Actor {
    public Vector2 center;

    private float radius;
    private int seatCount;
    private World world;
    public Body rideBody;
    private RevoluteJoint hingeJoint;
    private float angularSpeed; // radians per second

    public CircularRide(World world, Vector2 center, float radius, int seatCount) {
        this.world = world;
        this.center = center;
        this.radius = radius;
        this.seatCount = seatCount;

        // The sprite values are derived from radius and center: with radius 4 and center (10, 6),
        // the second call receives (8, 4) and the last receives (2, 2).
        this.seatImage = new Sprite(GameAssets.getInstance().gamePack.a("circularride"));
        seatImage.a(radius, radius);
        seatImage.b(center.d - radius/2, center.e - radius/2);
        seatImage.d(radius/2, radius/2);

        createBodies();
    }

    private Sprite seatImage;

    private void createBodies() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.StaticBody;
        bodyDef.b.a(center.d, center.e);
        Body anchor = world.a(bodyDef);

        // Create a bar/disc-like body that spins
        bodyDef.a = BodyDef.BodyType.DynamicBody;
        rideBody = world.a(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.d = 0.2f;
        fixtureDef.c = 0f;
        fixtureDef.b = 0;

        fixtureDef.f.a = 2048;
        fixtureDef.f.b = 0;

        CircleShape disc = new CircleShape();
        disc.a(radius/2);
        fixtureDef.a = disc;

        // One FixtureDef, with its disc of radius/2 and the same f values, goes to both bodies, so
        // the anchor gets an identical fixture.
        rideBody.a(fixtureDef);
        anchor.a(fixtureDef);

        // Hinge joint to make it revolve
        RevoluteJointDef jointDef = new RevoluteJointDef();
        jointDef.d = false;
        jointDef.e.d = 0;
        jointDef.e.e = 0;
        jointDef.f.d = 0;
        jointDef.f.e = 0;
        jointDef.b = anchor;
        jointDef.c = rideBody;
        jointDef.k = true;
        angularSpeed = 1.0471976f; // 60 degrees per second
        jointDef.l = angularSpeed;
        jointDef.m = 1e6f;

        hingeJoint = (RevoluteJoint) world.a(jointDef);
        disc.a();
    }


    /**
     * Returns a new list with one point per seat at angles 0, 360/seatCount, and so on; with
     * radius 10 and 4 seats, seatRadius is 4.5 and the angles are 0, 90, 180 and 270. The list is
     * empty when seatCount is 0 or less. rideBody is never read, so the points stay where they are
     * while the body turns.
     */
    public ArrayList<Vector2> getSeatPositions() {
        ArrayList<Vector2> seatPositions = new ArrayList<>();
        float seatRadius = radius * 0.45f; // inner offset

        for (int i = 0; i < seatCount; i++) {
            float angleDeg = (i / (float) seatCount) * 360f;

            float x = center.d + MathUtils.d(angleDeg) * seatRadius;
            float y = center.e + MathUtils.c(angleDeg) * seatRadius;

            seatPositions.add(new Vector2(x, y));
        }
        return seatPositions;
    }
/**
 * Runs the base a(float), then gives the sprite the ride body's angle scaled by 57.295776, so the
 * image follows the physics body rather than the actor's own rotation.
 */
@Override
    public void a(float delta) {
        super.a(delta);
        // Rotate image to match body's angle (radians to degrees)

    seatImage.b(rideBody.b() * 57.295776f);
    }
@Override
    public void a(Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        seatImage.a(batch);

    }

    // Allow dynamic speed change
    public void setSpeed(float degreesPerSecond) {
        // 0.017453292 turns degrees into radians, so 90 becomes about 1.5708. angularSpeed keeps
        // its initial 1.0471976.
        hingeJoint.a(degreesPerSecond * 0.017453292f);
    }
}
