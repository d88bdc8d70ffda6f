/*
 * Moves a stone along a Path. Each update, the static anchor body is set to a new path point, and
 * a dynamic ball body hinged to that anchor is driven to spin by a RevoluteJointDef. The sprite is
 * drawn at the ball body's position and angle. progress is the path parameter and wraps into [0,
 * 1) in either direction, while reverse flips the sign of speed. The ball's fixture and the sprite
 * origin both come from the shared body loader under the "stone" key at size 3.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.assets.AssetLoader;
import best.game.bulbsmash.assets.GameAssets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SpinningStone extends Actor {


    private Vector2 origin;

    private Body ballBody;
    private Body anchorBody;
    private World world;
    private Sprite image;
    private Path<Vector2> path;
    /**
     * size is fixed at 3 by the constructor and sets the sprite size, the circle radius and the
     * loader scale.
     */
    private float progress, speed, size;
    private Vector2 position;
    private AssetLoader factory;

    public SpinningStone(World world, Path<Vector2> path, float progress, float speed) {
        this.world = world;
        this.path = path;
        this.progress = progress;
        this.speed = speed;
        this.size = 3f;

        this.position = new Vector2();
        // position must hold the starting path point before createBodies, because both bodies are
        // placed there.
        path.a(position, progress);

        this.image = new Sprite(GameAssets.getInstance().gamePack.a("stone"));

        image.a(size, size);

        factory = GameAssets.getInstance().bodyLoader;

        createBodies();
    }

    private void createBodies() {
        // 1. Anchor body (static center)
        BodyDef anchorDef = new BodyDef();
        anchorDef.a = BodyDef.BodyType.StaticBody;
        anchorDef.b.a(position);
        anchorBody = world.a(anchorDef);

        // 2. Ball body (dynamic)
        FixtureDef fixture = new FixtureDef();
        fixture.d = 1f;
        fixture.b = 0.1f;
        fixture.c = 1f;
        fixture.f.a = (short) 1024;   // Category: 1024
        fixture.f.b = (short) (1 | 2); // Collide with Category 1 and 2


        CircleShape circle = new CircleShape();
        circle.a(size / 2f); // radius is half the sprite size
        fixture.a = circle;

        BodyDef ballDef = new BodyDef();
        ballDef.a = BodyDef.BodyType.DynamicBody;
        ballDef.b.a(position);
        ballBody = world.a(ballDef);

        // The ball's fixture is attached only through the loader, not directly, and the sprite
        // origin comes from the same key and size.
        factory.attachFixture(ballBody, "stone", fixture, size);
        origin = factory.getOrigin("stone", size).b();
        image.d(origin.d, origin.e);


        // 3. Hinge joint between anchor and ball
        RevoluteJointDef jointDef = new RevoluteJointDef();
        jointDef.b = anchorBody;
        jointDef.c = ballBody;
        jointDef.e.e = 0;
        jointDef.f.e = 0;
        jointDef.k = true;
        jointDef.l = 6.2831855f; // one turn per second
        jointDef.m = 20;

        world.a(jointDef);
        ballBody.a(this);
        circle.a(); // cleanup
    }

    /**
     * With speed 2, delta 0.016 and position.c() of 4, progress grows by 0.008. From 0.995 that
     * gives 1.003, which wraps to 0.003. Each wrap adds or subtracts 1 only once, so a single step
     * larger than 1 leaves progress outside [0, 1).
     */
    @Override
    public void a(float delta) {
        super.a(delta);

        // Update position on path
        path.b(position, progress);
        progress += speed * delta / position.c(); // divide by derivative length for constant speed along the path
        if (progress >= 1f) progress -= 1f;
        if (progress < 0f) progress += 1f;

        // position is reused: path.b fills it for the step divisor, then path.a overwrites it with
        // the new point before the anchor reads it.
        path.a(position, progress);

        // Follow path by setting anchor position
        anchorBody.a(position.d, position.e, 0);

        // Render ball at its position
        image.b(ballBody.a().d - size / 2f , ballBody.a().e - size / 2f);
        // With size 3, the sprite is offset 1.5 left and down from the ball body's point. Its
        // angle comes from the ball body, not from the anchor.
        image.b((float) Math.toDegrees(ballBody.b()));

    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        image.a(batch);
    }

    /**
     * A negative speed makes each step subtract from progress, and the below-zero wrap keeps it in
     * range. The joint's spin is not changed.
     */
    public void reverse() {
        speed = -speed;
    }
}
