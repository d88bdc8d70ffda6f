package best.game.bulbsmash.physics.slingshot;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.AssetLoader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.level.Globals;
import best.game.bulbsmash.level2.GameLevel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.glutils.r;
import com.badlogic.gdx.k;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.g;
import com.badlogic.gdx.physics.box2d.i;
import com.badlogic.gdx.physics.box2d.joints.j;

import java.util.HashSet;
import java.util.Set;

/**
 * Responsible for arranging and controlling box2d marble body via touch events
 * Stores sprites with scale and pos and, works with AssetLoader
 */
public class Slingshot implements k {

    private o slingPos, slingOrigin;
    private float slingSize;
    private l slingSprite;
    private l marbleSprite;
    private o marbleOffset;
    private float marbleSize;
    public Body marbleBody;
    private l pocketSprite;
    private Body pocketBody;
    private o pocketPos;
    private o pocketTarget;
    private float pocketWidth, pocketHeight;

    private o leftAnchor, rightAnchor, pullPoint, leftPocketEnd, rightPocketEnd;

    // limits of touch screen
    private float minX, maxX, maxY, minY;

    private World world;
    private n assets;
    private AssetLoader bodyLoader;
    private r shapeRenderer;

    /**
     * touchScale turns raw touch pixels into world units; both touch handlers scale by it before
     * comparing against the sling.
     */
    private float touchScale = ScreenScale.unitWidth;

    // maximum distance the marble can be pulled from the pull point
    private float pullRadius = 12.0f;
    /**
     * The initial value never survives construction: buildLayout overwrites launchPower for every
     * style.
     */
    private float launchPower = 60f;
    // repeated touches at the same spot
    private int clickCount = 0;
    private final float baseScale = 1.0f;
    /**
     * Each launch adds its release position as an "x:..y:.." string; identical positions collapse
     * into one entry.
     */
    private final Set<String> positionLog = new HashSet<String>();


    // Input vector
    final o pullVector = new o();
    /**
     * Starts at 0,0, so a first touch exactly at pixel 0,0 already counts as a repeat tap.
     */
    private final o lastTouch = new o();
    private GameLevel callbacks;
    private GameAssets gameAssets;
    /*
     * The current slingshot state.
     * 0 idle
     * 1 touched inside the slingshot
     * 2 being dragged
     * 3 when the user lets go
     * 4 when the marble has been launched
     * 5 released too close to the center, reset on the next update
     */
    public int state;

    private boolean enabled;

    private float inputScale;

    /**
     * buildLayout must run before createBodies, which reads slingPos, marbleSize and pocketWidth.
     */
    public Slingshot(World world, int style, GameLevel callbacks) {
        this.world = world;
        this.callbacks = callbacks;
        this.gameAssets = GameAssets.getInstance();
        this.assets = gameAssets.gamePack;
        this.bodyLoader = gameAssets.bodyLoader;
        state = 0;
        buildLayout(style);
        createBodies();
        shapeRenderer = new r();
        enabled = true;
        inputScale = 1.0f;
    }

    /**
     * Set Slingshot shape and physics measurements
     */
    private void buildLayout(int style) {
        // Select sprite based on style
        switch(style) {
            // Any unknown style falls back to the wooden sling with launchPower 400.
            case 0: default:
                slingSprite = new l(assets.a("woodenSlingShot"));
                launchPower = 400.0f;
                break;
            case 1:
                slingSprite = new l(assets.a("goldSlingShot"));
                launchPower = 600.0f;
                break;
        }

        // Marble
        marbleSprite = new l(assets.a("marble_blue"));
        slingPos = new o(ScreenScale.unitHeight / 2.f, 20);
        marbleSize = 3.0f;
        marbleSprite.a(marbleSize, marbleSize);
        // Half the marble size in both axes: 1.5 for the 3-unit marble.
        marbleSprite.d(marbleSize / 2f, marbleSize / 2f);

        // Sling
        slingSize = ScreenScale.quarterUnitX;
        slingSprite.a(slingSize, slingSize);

        // Center the sling at slingPos.
        slingOrigin = new o(
                slingPos.d - ScreenScale.quarterUnitX / 2,
                slingPos.e - ScreenScale.quarterUnitX / 2
        );
        slingSprite.b(slingOrigin.d, slingOrigin.e);

        // The top left anchor point of the sling
        leftAnchor = new o(
                slingPos.d - (ScreenScale.quarterUnitX) * 0.35f,
                slingPos.e + 3.5f
        );
        // The top right anchor point of the sling
        rightAnchor = new o(
                slingPos.d + (ScreenScale.quarterUnitX) * 0.35f,
                slingPos.e + 3.5f
        );
        // The center point of the sling
        pullPoint = new o(
                slingPos.d,
                slingPos.e + 3.5f
        );
        // touch limits
        minX = slingOrigin.d;
        // The touch box is exactly the sling sprite square, from slingOrigin to slingOrigin plus
        // slingSize on both axes.
        maxX = slingOrigin.d + slingSize;
        maxY = slingOrigin.e + slingSize;
        minY = slingOrigin.e;

        // Pocket of sling
        pocketWidth = 7.0f;
        com.badlogic.gdx.graphics.g2d.o pocket = assets.a("pocket");
        // Keeps the pocket region's proportions: if s() is half of r(), the height is 7 * 0.5 =
        // 3.5.
        float height = pocketWidth * pocket.s() / pocket.r();
        pocketHeight = height;
        pocketSprite = new l(pocket);
        pocketSprite.a(pocketWidth, height);

        // Starting pocket ends sit 0.45 * 7 = 3.15 to each side and 0.35 below slingPos; update
        // recomputes them every frame.
        leftPocketEnd = new o(
                slingPos.d - (pocketWidth) * 0.45f,
                slingPos.e - pocketWidth * 0.05f
        );
        rightPocketEnd = new o(
                slingPos.d + (pocketWidth) * 0.45f,
                slingPos.e - pocketWidth * 0.05f
        );
    }

    /**
     * Create bodies and joints and set their transforms
     * Set the initial position and angles etc.
     **/
    private void createBodies() {

        // The marble starts kinematic so dragging can place it directly; a long enough release
        // switches it to dynamic, and reset switches it back.
        com.badlogic.gdx.physics.box2d.a_2 def = new com.badlogic.gdx.physics.box2d.a_2();
        def.a = com.badlogic.gdx.physics.box2d.a_2.a_3.KinematicBody;
        def.b.a(slingPos.d, slingPos.e );

        // The marble itself
        marbleBody = world.a(def);
        g fixDef = new g();
        fixDef.d = 2f;
        fixDef.b = 0.6f;
        fixDef.c = 1f;

        fixDef.f.a = 1;
        fixDef.f.b = 1966;
        CircleShape shape = new CircleShape();
        shape.a(marbleSize / 2);
        fixDef.a = shape;
        marbleBody.a(fixDef);
        marbleBody.a("marble");
        marbleOffset = new o(marbleSize / 2, marbleSize / 2);

        shape.a();

        // Create a "holder" static body which the sling can pull back
        com.badlogic.gdx.physics.box2d.a_2 dHolderDef = new com.badlogic.gdx.physics.box2d.a_2();
        dHolderDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody;
        dHolderDef.b.a(slingPos.d, slingPos.e);
        // The same definition is reused: only its type changes between the two creations, so
        // holder and pull body both start at slingPos.
        Body holderBody = world.a(dHolderDef);
        dHolderDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody;
        Body pullBody = world.a(dHolderDef);

        // Create the sling pocket
        def = new com.badlogic.gdx.physics.box2d.a_2();
        def.a = com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody;
        def.b.a(slingPos.d, slingPos.e);
        def.j = true;
        pocketBody = world.a(def);

        fixDef = new g();
        fixDef.d = 1f;
        fixDef.b = 0.2f;
        fixDef.c = 0.5f;

        fixDef.f.a = 16;
        fixDef.f.b = 0; // Collide with nothing

        bodyLoader.attachFixture(pocketBody, "pocket", fixDef, pocketWidth);

        // offset of the loaded pocket shape
        pocketTarget = bodyLoader.getOrigin("pocket", pocketWidth).b();
        pocketBody.a("pocket");

        // Setting up mouse joint to drive pull bodies
        j md = new j();
        md.a = i.a_2.MouseJoint;
        md.b = holderBody;
        md.c = pullBody;
        md.f = 100000f;
        world.a(md);

        // Shift the origin of the sprite from the render point
        pocketSprite.d(pocketTarget.d, pocketTarget.e);

        // This joint ties pullBody to pocketBody, so the pocket hangs off the body the mouse joint
        // drives.
        com.badlogic.gdx.physics.box2d.joints.o jd = new com.badlogic.gdx.physics.box2d.joints.o();
        jd.b = pullBody;
        jd.c = pocketBody;

        jd.e.e = 0;
        jd.f.e = 0;

        world.a(jd);
    }

    /**
     * Update the position and rotation of the sprites from the bodies
     * and reset the sling when the marble is out of bounds or the shot failed
     */
    public void update(float delta) {
        // marble sprite follows the body, shifted by half its size
        o pos = marbleBody.a().b(marbleOffset);
        marbleSprite.b(pos.d, pos.e);
        marbleSprite.b((float) Math.toDegrees(marbleBody.b()));

        pocketPos = pocketBody.a();
        float angle = pocketBody.b();
        float w = pocketWidth;

        // Each end lies 0.45 of pocketWidth (3.15 for width 7) from the pocket center. The left
        // end's angle is offset by pi from the right end's.
        leftPocketEnd.d = pocketPos.d + (w) * 0.45f * com.badlogic.gdx.math.g.b(3.1415927f + angle);
        leftPocketEnd.e = pocketPos.e + (w) * 0.45f * com.badlogic.gdx.math.g.a(3.1415927f + angle);

        rightPocketEnd.d = pocketPos.d + (w) * 0.45f * com.badlogic.gdx.math.g.b(angle);
        rightPocketEnd.e = pocketPos.e + (w) * 0.45f * com.badlogic.gdx.math.g.a(angle);

        // Get position vector to render position
        pocketPos.b(pocketTarget);
        pocketSprite.b(pocketPos.d, pocketPos.e);
        // 57.295776 is degrees per radian, matching the Math.toDegrees conversion used for the
        // marble.
        pocketSprite.b(angle * 57.295776f);

        // Reset when the marble is out of bounds or the shot was too weak
        if (marbleBody.a().e < 5 || marbleBody.a().e > 100 || state == 5) {
            reset();
        }
    }

    /**
     * Draw order sets the layering: sling first, then trajectory dots, then marble and pocket, and
     * the bands on top.
     */
    public void draw(b batch, float parentAlpha) {
        // Draw the static sling background
        shapeRenderer.a(batch.g());
        slingSprite.a(batch);


        batch.b();


        // ball trajectory
        if (state == 2) {
            Gdx.gl.glLineWidth(0.05f);
            shapeRenderer.a(r.a_2.Filled);
            shapeRenderer.a(1f, 1f, 1f, 1f);
            final o dir = new o(
                    pullPoint.d * 2 - marbleBody.a().d,
                    pullPoint.e * 2 - marbleBody.a().e
            ).b(marbleBody.a());
            float length = dir.c();
            // The int cast comes before the division, so length 36.7 starts at i = 36/9 = 4. Dots
            // step by 4 and their radius falls from 0.6 toward 0.1: at i = 4 of 36.7 it is about
            // 0.55.
            for (int i = (int) length / 9; i < length; i += 4) {
                dir.d(length - i, length - i);

                shapeRenderer.a(

                        marbleBody.a().d + dir.d,
                        marbleBody.a().e + dir.e,
                        0.6f - i / length * 0.5f,
                        64
                );
            }
            shapeRenderer.c();
        }
        batch.a();
        marbleSprite.a(batch);
        pocketSprite.a(batch);
        batch.b();


        // Draw the sling bands
        Gdx.gl.glLineWidth(6f);
        shapeRenderer.a(r.a_2.Line);
        shapeRenderer.a(0.5f, 0f, 0f, 1f);
        shapeRenderer.a(leftAnchor, leftPocketEnd);
        shapeRenderer.a(rightAnchor, rightPocketEnd);
        shapeRenderer.c();

        batch.a();
    }

    /**
     * Returns to state 0 so a new touch can grab the sling. Marble and pocket go back to slingPos
     * with their earlier body types, and Globals.hitCount is cleared.
     */
    public void reset() {
        // set all bodies transforms
        marbleBody.a(0, 0);
        marbleBody.a(com.badlogic.gdx.physics.box2d.a_2.a_3.KinematicBody);

        marbleBody.a(slingPos.d, slingPos.e, marbleBody.b());
        marbleBody.a(0f);
        state = 0;
        pocketBody.a(com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody);
        pocketBody.a(0, 0);
        pocketBody.a(slingPos.d, slingPos.e, 0f);
        pocketBody.a(0f);
        Globals.hitCount = 0;

    }

    /**
     * While disabled, touch down, drag and release are all ignored. A drag cut off this way stays
     * in state 2 until reset.
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    // Not used
    @Override
    public boolean a(int keycode) {
        return false;
    }

    @Override
    public boolean b(int keycode) {
        return false;
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    // Check whether the user grabs the marble and starts pulling, or taps repeatedly
    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        if (!enabled) return false;

        // Only an exact pixel match counts as a repeat. The callback fires on the fifth repeat
        // only, and a repeat tap never grabs the sling, even inside the touch box.
        if ((lastTouch.d == screenX && lastTouch.e == screenY)) {
            clickCount++;
            if (clickCount == 5) {
                callbacks.onRepeatedTap();
            }

        } else {

            clickCount = 0;
            lastTouch.d = screenX;
            lastTouch.e = screenY;

            float gScreenX = screenX * touchScale;
            float gScreenY = (ScreenScale.screenWidth - screenY) * touchScale;

            // If touching inside the slingshot
            if (gScreenX >= minX && gScreenX <= maxX
                    && gScreenY >= minY && gScreenY <= maxY
                    && state == 0
            ) {
                state = 1;
                // Fires on every grab as long as getShotCount() still returns 0.
                if (callbacks.getShotCount() == 0) {
                    callbacks.start2();

                }
                GameHelpers.playSound(gameAssets.stretchSound, 0.02f);
            }
        }
        return false;
    }

    public Set<String> getPositionLog() {
        return positionLog;
    }

    // Releasing the sling launches the marble if it was pulled far enough
    @Override
    public boolean b(int x, int y, int pointer, int button) {
        // Only a drag can launch. A touch that never moved lets go of the sling, back to state 0.
        if (state == 1) {
            state = 0;
        }
        if (state == 2 && enabled) {
            state = 3;
            // marble position at release
            float x1 = marbleBody.a().d;
            float y1 = marbleBody.a().e;
            // The 6-unit threshold is measured from slingPos, while the launch force uses
            // pullPoint, which sits 3.5 higher.
            if (slingPos.b().c(x1, y1) > 6f) {
                positionLog.add("x:" + x1 + "y:" + y1);
                marbleBody.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
                // The force grows with the pull: 10 units below pullPoint with the wooden sling
                // gives (0, 10 * 400) = (0, 4000).
                marbleBody.a(
                        (pullPoint.d - x1) * launchPower,
                        (pullPoint.e - y1) * launchPower
                );
                state = 4;
                GameHelpers.playSound(gameAssets.shotSound, 0.02f);
            } else {
                state = 5;
                GameHelpers.playSound(gameAssets.shotSound, 0.008f);
            }

            // The pocket becomes dynamic after a strong or a weak release alike; reset makes it
            // static again.
            pocketBody.a(pocketBody.a(), 0f);
            pocketBody.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);

            // Called for weak releases (state 5) too, not only for launches.
            callbacks.onShotReleased();

        }
        return false;
    }

    // Dragging moves the marble and the pocket, limited to the pull radius
    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        if (!enabled) return false;
        float gScreenX = screenX * touchScale;
        float gScreenY = (ScreenScale.screenWidth - screenY) * touchScale;

        // direction from the sling center to the touch point
        o pullVector = new o(
                gScreenX, gScreenY
        ).b(slingPos.b());
        // The angle is taken from slingPos to the touch, but the clamp circle is centered on
        // pullPoint.
        float angle = com.badlogic.gdx.math.g.a(pullVector.e, pullVector.d);
        float pullX = pullPoint.d + pullRadius * com.badlogic.gdx.math.g.b(angle);
        float pullY = pullPoint.e + pullRadius * com.badlogic.gdx.math.g.a(angle);

        // A touch within pullRadius is used as is; a touch farther away is replaced by the point
        // at pullRadius in the direction of angle.
        if (!(new o(gScreenX, gScreenY).d(pullPoint) > pullRadius)) {
            pullX = gScreenX;
            pullY = gScreenY;
        }
        // The marble never goes above the band line: with pullPoint at y 23.5 and radius 12, y
        // stays between 11.5 and 23.5.
        if (pullY > pullPoint.e) {
            pullY = pullPoint.e;
        }

        // When the user starts dragging, change state
        if (state == 1 || state == 2) {
            state = 2;
            marbleBody.a(pullX, pullY, angle);

            // The pocket stays level for angles in [0, pi]; otherwise it turns by pi/2 plus angle.
            float pocketRotation = (angle >= 0 && angle <= 3.1415927f)
                    ? 0f
                    : 1.5707964f + angle;

            pocketBody.a(pullX, pullY, pocketRotation);
        }

        return false;
    }

    @Override
    public boolean a(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


}
