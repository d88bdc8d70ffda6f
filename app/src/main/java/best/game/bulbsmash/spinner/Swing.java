/*
 * Builds a sprite driven by a Box2D body. createBodies puts a static anchor and a dynamic
 * swingBody at pivot and joins them with a revolute joint, and each frame update turns the sprite
 * to swingBody's angle in degrees. start and isRunning act on the same flag of pivotJoint, and
 * getOrbitPoints returns n points around pivot at radius 0.45 × size, spaced in equal degree
 * steps.
 */
package best.game.bulbsmash.spinner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.glutils.r;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.g;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

import java.util.ArrayList;

/**
 * Sprite centred on the pivot, rotated every frame to follow swingBody. Its joint is held by a
 * motor until start.
 */
public class Swing extends b_2 {

    private o pivot;
    private float size;
    private l sprite;
    private r shapeRenderer;
    private World world;
    public Body swingBody;
    public Fixture swingFixture;
    private float ropeLength;
    private int angleLimit;
    private RevoluteJoint pivotJoint;

    public Swing(n atlas, World world, o pos) {
        this.world = world;
        pivot = pos;
        this.size = 40.0F;
        sprite = new l(atlas.a("swing"));
        sprite.a(size, size);
        sprite.b(pos.d - size / 2,
                pos.e - size / 2);
        sprite.d(size / 2, size / 2);
        createBodies();
        shapeRenderer = new r();
        shapeRenderer.a(com.badlogic.gdx.graphics.b.c);
    }

    private void createBodies() {
        com.badlogic.gdx.physics.box2d.a_2 anchorDef = new com.badlogic.gdx.physics.box2d.a_2();
        anchorDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody;
        anchorDef.b.a(pivot);
        Body anchor = world.a(anchorDef);

        // The same definition, now dynamic, places swingBody at pivot as well.
        anchorDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody;
        swingBody = world.a(anchorDef);

        g bodyFixtureDef = new g();
        bodyFixtureDef.d = 0.2f;
        bodyFixtureDef.c = 0.0f;
        bodyFixtureDef.b = 0.0f;
        bodyFixtureDef.f.a = 2048;
        bodyFixtureDef.f.b = 0;

        CircleShape bodyShape = new CircleShape();
        // bodyShape is given size / 2 (20) for swingBody's fixture, then ropeLength for a second
        // fixture on the static anchor; swingFixture holds that anchor fixture, not one of
        // swingBody's.
        bodyShape.a(size / 2);
        bodyFixtureDef.a = bodyShape;
        swingBody.a(bodyFixtureDef);

        // With size 40, ropeLength is 20 + 9.375 = 29.375.
        ropeLength = size / 2 + 9.375F;
        bodyShape.a(ropeLength);
        swingFixture = anchor.a(bodyFixtureDef);

        com.badlogic.gdx.physics.box2d.joints.o revJointDef = new com.badlogic.gdx.physics.box2d.joints.o();
        revJointDef.d = false;
        revJointDef.e.d = 0;
        revJointDef.e.e = 0;
        revJointDef.f.d = 0;
        revJointDef.f.e = 0;
        revJointDef.b = anchor;
        revJointDef.c = swingBody;
        revJointDef.k = false;
        revJointDef.m = 1000000;
        // 90 degrees becomes about 1.5708, the value given to revJointDef.l.
        angleLimit = 90;
        // degrees to radians
        revJointDef.l = angleLimit * 0.017453292F;

        pivotJoint = (RevoluteJoint) world.a(revJointDef);

        bodyShape.a();

    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // 57.295776 is 180 / pi, which turns swingBody's radians into degrees for the sprite.
        float angle = swingBody.b() * 57.295776f;
        sprite.b(angle);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        sprite.a(batch);
    }

    /**
     * Points are spaced 360 / n degrees apart at radius 0.45 × 40 = 18. For example, n = 4 gives
     * degrees 0, 90, 180 and 270, and n of 0 or less gives an empty list.
     */
    public ArrayList<o> getOrbitPoints(int n) {
        ArrayList<o> positions = new ArrayList<o>();
        float radius = size * 0.45f;
        for (int i = 0; i < n; ++i) {
            float degree = ((float) i / (float) n) * 360;
            float x = pivot.d + (radius * com.badlogic.gdx.math.g.d(degree));
            float y = pivot.e + (radius * com.badlogic.gdx.math.g.c(degree));
            positions.add(new o(x, y));
        }
        return positions;
    }

    /**
     * start passes true to pivotJoint.a inside a Runnable given to Gdx.app.a, and isRunning reads
     * pivotJoint.a() back.
     */
    public void start() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                pivotJoint.a(true);
            }
        });
    }

    public void onHit(int power) {
    }

    public int getAngleLimit() {
        return angleLimit;
    }

    public boolean isRunning() {
        return pivotJoint.a();
    }

    public float getBodyAngle() {
        return swingBody.b();
    }

    public void setTargetAngle(float ang) {
        swingBody.a(pivot, ang);
    }

    public o getPivot() {
        return pivot;
    }

    public float getSize() {
        return size;
    }
}
