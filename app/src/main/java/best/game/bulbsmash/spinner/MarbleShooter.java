/*
 * Runs the player's slingshot: touch handlers grab, drag and release the ball, the frame update
 * copies ball and pocketBody values to sprites and resets after a delay, out of bounds or on a
 * drop, and the draw method renders the band, the pull trail and the band lines. The state field
 * ties these together. During the player's turn, pulls are sent as command 41 messages, and a
 * release fills table.shotProperties, which reset then sends as the turn update. On the opponent's
 * turn, launch, applyRemoteShot and shoot move the same bodies from given coordinates, and
 * pendingShot is handed to the table.
 */
package best.game.bulbsmash.spinner;

import best.game.bulbsmash.api.GameHelpers;
import best.game.bulbsmash.assets.AssetLoader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.level.Globals;
import best.game.bulbsmash.ui.GameCallback;
import best.game.bulbsmash.ui.ScreenCallback;
import best.game.bulbsmash.league.MultiGameScreen;
import best.game.bulbsmash.league.MultiplayerGame;
import best.game.bulbsmash.message.CsvReader;
import best.game.bulbsmash.message.MessageBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.glutils.r;
import com.badlogic.gdx.k;
import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.g;
import com.badlogic.gdx.physics.box2d.i;
import com.badlogic.gdx.physics.box2d.joints.j;

/**
 * Slingshot actor. A touch on the band area grabs it (state 1). Drags move the ball and pocket
 * within maxPull of slingCenter (state 2). Touch up fires (4) or drops (5), and reset returns to
 * 0.
 */
public class MarbleShooter extends b_2 implements k {

    /**
     * Set to (unitHeight / 2, 20). The ball and pocket start at it, reset returns them to it, and
     * the grab box and band points are laid out around it.
     */
    private o slingAnchor;
    private float ballSize;
    private l ballSprite;
    private l bandSprite;
    private com.badlogic.gdx.graphics.g2d.o goldSling;
    private com.badlogic.gdx.graphics.g2d.o silverSling;
    private o bandPos;
    private float bandSize;
    private o leftBandPos;
    private o rightBandPos;
    private l pocketSprite;
    private o pocketPos;
    private float pocketHeight;
    private o pocketCenter;
    private o slingCenter;
    private float pocketRadius;
    private o pocketLeftEdge;
    private o pocketRightEdge;
    private Body pocketBody;
    /**
     * Edges of the bandSize square centred on slingAnchor; a touch-down inside it while state is 0
     * grabs the sling.
     */
    private float bandMinX;
    private float bandMaxX;
    private float bandMaxY;
    private float bandMinY;
    private float worldScale = ScreenScale.unitWidth;
    // maximum stretch of the sling
    private float maxPull = 12;
    private World world;
    public Body ball;
    private GameCallback turn;
    private ScreenCallback player;
    private GameAssets assets;
    private AssetLoader pocketBuilder;
    private n atlas;
    public int resetDelay = 0;
    // The spinner centre, set by the table.
    public o target;
    public Fixture ballFixture;
    // 0 idle, 1 grabbed, 2 pulling, 3 released, 4 fired, 5 dropped
    public int state;
    private MultiGameScreen table;
    /**
     * Set through setPendingShot and passed to the table at most once. The frame update passes it
     * on the opponent's turn once the ball's e value reaches the shot body's, or reset passes it
     * with false on that branch.
     */
    private LaunchedMarble pendingShot;
    private MessageBuilder pendingMessage;
    private float alpha;
    /**
     * Impulse scale at full pull; the release handler multiplies it by (dist / maxPull)^5.
     */
    public float launchPower = 100;
    private r shapeRenderer;
    /**
     * Cleared by setEnabled(false) after a release and after reset on the player's turn. While it
     * is false, the drag handler, and the release handler once past its state check, ignore
     * touches.
     */
    private boolean active;
    /**
     * Counts down from blinkInterval while pulling on the player's turn; a position message can go
     * out only when it equals blinkInterval.
     */
    private float blinkTimer;
    private final float blinkInterval = 1.5F;
    private int selectedIndex;
    private r.a_2 shapeType;
    private boolean inputEnabled;
    /**
     * True from a release that records a shot on the player's turn until the end of the next
     * completed reset.
     */
    public boolean fired;

    private final int noValue = -1;

    private final o tmpVec1 = new o();
    private final o tmpVec2 = new o();

    private final o lastSentPos = new o();

    private o ballCenterOffset;

    public MarbleShooter(World world, MultiGameScreen table, MultiplayerGame client) {
        this.world = world;
        this.table = table;
        turn = client.getClient();
        player = client;
        assets = GameAssets.getInstance();
        atlas = assets.gamePack;
        pocketBuilder = assets.bodyLoader;
        state = 0;
        // initSprites must run before initBodies because the bodies use slingAnchor, ballSize,
        // pocketRadius and pocketSprite, which are set there.
        initSprites();
        initBodies();
        shapeRenderer = new r();
        active = true;
        blinkTimer = blinkInterval;
        selectedIndex = noValue;
        shapeType = r.a_2.Filled;
        inputEnabled = true;
    }

    private void initSprites() {
        ballSprite = new l(atlas.a("marble_blue"));

        slingAnchor = new o(ScreenScale.unitHeight / 2, 20f);

        ballSize = 3f;
        ballSprite.a(ballSize, ballSize);
        ballSprite.d(ballSize / 2, ballSize / 2);

        goldSling = atlas.a("goldSlingShot");
        silverSling = atlas.a("silverSlinghShot");

        bandSprite = new l(goldSling);
        bandSize = 14.285714F;
        bandSprite.a(bandSize, bandSize);

        // Placing the corner half a bandSize below and to the left of slingAnchor centres the band
        // square on it; the grab box uses the same square.
        bandPos = new o(slingAnchor.d - (bandSize / 2), slingAnchor.e - (bandSize / 2));
        bandSprite.b(bandPos.d, bandPos.e);

        // 0.35 × 14.285714 is 5.0, so the band ends sit 5 units either side of slingAnchor and 3.5
        // above it, level with slingCenter.
        leftBandPos = new o(slingAnchor.d - (0.35f * bandSize), slingAnchor.e + 3.5f);
        rightBandPos = new o(slingAnchor.d + (0.35f * bandSize), slingAnchor.e + 3.5f);
        slingCenter = new o(slingAnchor.d, slingAnchor.e + 3.5f);

        bandMinX = bandPos.d;
        bandMaxX = bandPos.d + bandSize;
        bandMaxY = bandPos.e + bandSize;
        bandMinY = bandPos.e;

        pocketRadius = 7f;
        com.badlogic.gdx.graphics.g2d.o pocketTex = atlas.a("pocket");

        pocketHeight = pocketRadius * pocketTex.s() / pocketTex.r();
        pocketSprite = new l(pocketTex);
        pocketSprite.a(pocketRadius, pocketHeight);

        // Starting edges are 0.45 × 7 = 3.15 either side of slingAnchor and 0.35 below it; the
        // frame update recomputes them from pocketBody.
        pocketLeftEdge = new o(slingAnchor.d - 0.45f * pocketRadius, slingAnchor.e - 0.05f * pocketRadius);
        pocketRightEdge = new o(slingAnchor.d + 0.45f * pocketRadius, slingAnchor.e - 0.05f * pocketRadius);
    }

    private void initBodies() {

        com.badlogic.gdx.physics.box2d.a_2 ballDef = new com.badlogic.gdx.physics.box2d.a_2();
        // Kinematic, so the ball stays wherever a drag puts it. It becomes dynamic only on a fire
        // or in shoot.
        ballDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.KinematicBody;
        ballDef.b.a(slingAnchor.d, slingAnchor.e);

        ball = world.a(ballDef);

        g ballFixtureDef = new g();
        ballFixtureDef.d = 2f;
        ballFixtureDef.b = 0.6f;
        ballFixtureDef.c = 1.0f;
        ballFixtureDef.f.a = 1;
        ballFixtureDef.f.b = 1966;

        CircleShape ballShape = new CircleShape();
        ballShape.a(ballSize / 2);
        ballFixtureDef.a = ballShape;
        ball.a(ballFixtureDef);
        ball.a("marble");   // user data type is "marble"
        // ballCenterOffset is half of ballSize (1.5) on each axis; the frame update combines it
        // with the ball's value to place ballSprite.
        ballCenterOffset = new o(ballSize / 2, ballSize / 2);
        ballShape.a();

        com.badlogic.gdx.physics.box2d.a_2 slingDef = new com.badlogic.gdx.physics.box2d.a_2();
        slingDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody;
        slingDef.b.a(slingAnchor.d, slingAnchor.e);
        // These locals shadow the slingAnchor and slingCenter fields, which is why the pocket
        // definition below writes this.slingAnchor.
        Body slingAnchor = world.a(slingDef);
        slingDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody;
        Body slingCenter = world.a(slingDef);

        com.badlogic.gdx.physics.box2d.a_2 pocketDef = new com.badlogic.gdx.physics.box2d.a_2();
        pocketDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody;
        pocketDef.b.a(this.slingAnchor.d, this.slingAnchor.e);
        pocketDef.j = true;
        pocketBody = world.a(pocketDef);

        g fixtureDef = new g();
        fixtureDef.d = 1f;
        fixtureDef.b = 0.2f;
        fixtureDef.c = 0.5f;
        fixtureDef.f.a = 16;
        fixtureDef.f.b = 0;
        // pocketBuilder attaches the "pocket" fixture with fixtureDef, sized by pocketRadius, and
        // pocketCenter comes from the same entry's origin at that size.
        pocketBuilder.attachFixture(pocketBody, "pocket", fixtureDef, pocketRadius);
        pocketCenter = pocketBuilder.getOrigin("pocket", pocketRadius).b();
        pocketBody.a("pocket");

        // The mouse joint links the static local body to the dynamic one, and the revolute joint
        // below links that dynamic body to pocketBody, forming the chain that pocketBody is
        // attached through.
        j mouseJoinDef = new j();
        mouseJoinDef.a = i.a_2.MouseJoint;
        mouseJoinDef.b = slingAnchor;
        mouseJoinDef.c = slingCenter;
        mouseJoinDef.f = 100000;

        world.a(mouseJoinDef);

        pocketSprite.d(pocketCenter.d, pocketCenter.e);

        // Creating revolute joint between pocket and dynamic body.
        com.badlogic.gdx.physics.box2d.joints.o revolutionParam = new com.badlogic.gdx.physics.box2d.joints.o();
        revolutionParam.b = slingCenter;
        revolutionParam.c = pocketBody;
        revolutionParam.e.e = 0;
        revolutionParam.f.e = 0;

        world.a(revolutionParam);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        o pos = ball.a();
        o posOffsetted = pos.b().b(ballCenterOffset);
        ballSprite.b(posOffsetted.d, posOffsetted.e);
        ballSprite.b((float) Math.toDegrees(ball.b()));

        pocketPos = pocketBody.a();
        float angle = pocketBody.b();

        // Both edges keep the 0.45 × pocketRadius factor from initSprites, with angle + pi for the
        // left and angle for the right, so they turn with the pocket; the draw method ends the
        // band lines at them.
        pocketLeftEdge.d = (pocketPos.d + (pocketRadius * 0.45f * com.badlogic.gdx.math.g.b(3.1415927F + angle)));
        pocketLeftEdge.e = (pocketPos.e + (pocketRadius * 0.45f * com.badlogic.gdx.math.g.a(3.1415927F + angle)));

        pocketRightEdge.d = (pocketPos.d + (pocketRadius * 0.45f * com.badlogic.gdx.math.g.b(angle)));
        pocketRightEdge.e = (pocketPos.e + (pocketRadius * 0.45f * com.badlogic.gdx.math.g.a(angle)));

        pocketPos.b(pocketCenter);

        pocketSprite.b(pocketPos.d, pocketPos.e);
        pocketSprite.b(angle * 57.295776f /* (180/PI) */);

        // Only on the opponent's turn: once the ball's e value reaches the pending shot body's,
        // the hit is reported and pendingShot is cleared so it isn't reported again.
        if (!turn.isRunning()
                && pendingShot != null
                && pos.e >= pendingShot.body.a().e) {
            table.hitBulb(pendingShot);
            pendingShot = null;
        }

        // A hit or a timeout on the table sets resetDelay; the shooter resets that many frames
        // later.
        if (resetDelay > 0 && --resetDelay == 0) {
            reset();
        }

        // The d bound uses unitHeight, as slingAnchor does. If reset returns early because the
        // table is busy, this check calls it again on each later frame until the reset happens.
        if (pos.e < 5
                || pos.d < 0
                || pos.d > ScreenScale.unitHeight
                || pos.e > 100.0F
                || state == 5) {
            reset();
        }

    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.b batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        shapeRenderer.a(batch.g());

        bandSprite.a(batch);

        batch.b();

        if (state == 2) {
            // draw trail
            Gdx.gl.glLineWidth(0.05f);
            shapeRenderer.a(r.a_2.Filled);
            shapeRenderer.a(1, 1, 1, alpha);

            o trail = new o(slingCenter.d * 2 - ball.a().d, slingCenter.e * 2 - ball.a().e).b(ball.a().b());
            float len = trail.c();

            // The loop starts at len / 9 in integer division and steps by 4, while the third
            // argument falls from 0.6 toward 0.1. For len 20 it runs for i = 2, 6, 10, 14 and 18,
            // giving 0.55, 0.45, 0.35, 0.25 and 0.15.
            for (int i = (int) len / 9; i < len; i += 4) {
                trail.d(len - i, len - i);
                shapeRenderer.a(ball.a().d + trail.d, ball.a().e + trail.e, 0.6f - (i / len * 0.5f), 64);
            }

            shapeRenderer.c();

            if (turn.isRunning() && active) {
                // Sends only on a draw where blinkTimer equals blinkInterval (at start, after
                // setEnabled, or after it ran out), and only when the integer parts of the
                // position changed. Moving from 10.2 to 10.7 sends nothing; moving from 10.7 to
                // 11.1 sends.
                if (blinkTimer == blinkInterval) {
                    o ballPos = ball.a();
                    if ((int) (lastSentPos.d) != (int) (ballPos.d)
                            || (int) (lastSentPos.e) != (int) (ballPos.e)) {
                        lastSentPos.a(ballPos);
                        MessageBuilder builder = table.createSpinnerMessage(41);
                        builder.appendFloat(ballPos.d);
                        builder.appendFloat(ballPos.e);
                        builder.sendUnreliable();
                    }
                }
                blinkTimer -= Gdx.graphics.e();
                if (blinkTimer <= 0)
                    blinkTimer = blinkInterval;
            }
        }

        batch.a();
        ballSprite.a(batch);

        pocketSprite.a(batch);

        batch.b();

        // The band lines run from leftBandPos and rightBandPos to the pocket edges, drawn with the
        // alpha that setEnabled sets.
        Gdx.gl.glLineWidth(6);
        shapeRenderer.a(r.a_2.Line);
        shapeRenderer.a(0.5f, 0f, 0f, alpha);
        shapeRenderer.a(leftBandPos, pocketLeftEdge);
        shapeRenderer.a(rightBandPos, pocketRightEdge);

        shapeRenderer.c();

        batch.a();

    }

    /**
     * Called by the frame update after resetDelay runs out, when the ball leaves bounds, or in
     * state 5. While table.isBusy() it changes nothing at all.
     */
    public void reset() {
        if (table.isBusy()) {
            return;
        }

        state = 0;

        // Passes the idle types from initBodies back in, KinematicBody for ball and StaticBody for
        // pocketBody, together with slingAnchor's coordinates and a pocket angle of 0.
        ball.a(0, 0);
        ball.a(com.badlogic.gdx.physics.box2d.a_2.a_3.KinematicBody);
        ball.a(slingAnchor.d, slingAnchor.e, ball.b());
        ball.a(0.0F);

        pocketBody.a(com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody);
        pocketBody.a(0, 0);
        pocketBody.a(slingAnchor.d, slingAnchor.e, 0);
        pocketBody.a(0.0F);

        Globals.hitCount = 0;

        table.resetShot();

        // Player's turn: the recorded shot gets its time in slot 1 and is joined into one
        // comma-separated text. That text is stored as this player's only pending update and sent
        // under the key selfId-setNumber.
        if (turn.isRunning()) {
            Gdx.app.b("My turn", "-------");
            if (table.shotProperties != null) {
                Gdx.app.b("My turn", "-------");
                if (table.shotProperties != null) {
                    table.shotProperties[1] = "" + table.getElapsedTurnTime();
                    Gdx.app.b("Fire Property Time:", table.shotProperties[1]);
                    // join the shot properties with commas
                    String msg = "";
                    for (String tmpVal : table.shotProperties) {
                        msg = msg.matches("") ? tmpVal : msg + "," + tmpVal;
                    }
                    Gdx.app.b("Fire Property:", msg);
                    table.clearPendingUpdates();
                    table.setPendingUpdate(player.getSelfId(), msg);
                    turn.sendUpdate(player.getSelfId() + "-" + table.getSetNumber(), msg);
                }
            }
            table.shotProperties = null;
            pendingMessage = null;
            table.lastHitBulb = null;
            setEnabled(false);
        } else {
            // Opponent's turn: its timer stops, any pending shot is reported with false, and
            // table.startMyTurn(true) is called.
            Gdx.app.b("opponent turn", "-------");
            table.stopTurnTimer();
            if (pendingShot != null) {
                table.hitBulb(pendingShot, false);
                pendingShot = null;
            }
            table.lastHitBulb = null;
            table.startMyTurn(true);
        }

        table.updateScoreboard();

        fired = false;
    }

    /**
     * active changes at once. alpha, shapeType, the sprite alphas, blinkTimer and the gold (true)
     * or silver (false) sling texture change when the Runnable given to Gdx.app.a runs.
     */
    public void setEnabled(boolean flag) {
        active = flag;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                alpha = flag ? 1.0f : 0.5f;
                shapeType = flag ? r.a_2.Filled : r.a_2.Line;
                bandSprite.a(alpha);
                ballSprite.a(alpha);
                pocketSprite.a(alpha);
                blinkTimer = blinkInterval;
                bandSprite.a(flag ? goldSling : silverSling);
            }
        });

    }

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

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        // While disabled, a touch only shows the turn message, and only on the opponent's turn or
        // in game state 0; every path returns false.
        if (!active || !inputEnabled) {
            if (!turn.isRunning()) {
                table.showTurnMessage(false);
                return false;
            }
            if (table.getGameState() == 0) {
                table.showTurnMessage(false);
                return false;
            }
            return false;
        }

        // Screen y is flipped against ScreenScale.screenWidth; the drag handler converts the same
        // way, so both must change together.
        float x = (float) screenX * worldScale;
        float y = (ScreenScale.screenWidth - screenY) * worldScale;

        if (x >= bandMinX
                && x <= bandMaxX
                && y >= bandMinY
                && y <= bandMaxY
                && state == 0) {
            state = 1;
            GameHelpers.playSound(assets.stretchSound, 0.02f);
        }

        return false;
    }

    /**
     * Java evaluates arguments left to right, so the first float read becomes x and the second
     * becomes y.
     */
    public void applyRemoteShot(CsvReader messageCsv) {
        state = 2;
        launch(messageCsv.nextFloat(), messageCsv.nextFloat());
    }

    /**
     * Unlike shoot, launch passes no body type to ball or pocketBody, so neither becomes dynamic
     * and nothing is fired.
     */
    public void launch(final float _x, final float _y) {
        state = 2;
        o dir = new o(_x, _y).b(slingAnchor.b());
        final float angle = com.badlogic.gdx.math.g.a(dir.e, dir.d);
        // With angle in [0, pi], the pocket stays level. Otherwise it turns by angle + pi/2, so a
        // pull straight down (-pi/2) gives 0. The same rule is used in shoot and the drag
        // handler.
        final float pocketAngle = (angle >= 0 && angle <= 3.1415927F) ?
                0 : 1.5707964F + angle;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                ball.a(_x, _y, angle);
                pocketBody.a(_x, _y, pocketAngle);
            }
        });
    }

    public void setPendingShot(LaunchedMarble mb) {
        pendingShot = mb;
    }

    public void shoot(final float x, final float y, final boolean bounced, final float impulseX, final float impulseY) {
        state = 2;
        o impulse = new o(x, y).b(slingAnchor.b());
        final float angle = com.badlogic.gdx.math.g.a(impulse.e, impulse.d);
        final float pocketAngle = (angle >= 0 && angle <= 3.1415927F) ?
                0 : 1.5707964F + angle;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                pocketBody.a(x, y, pocketAngle);
                pocketBody.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
                ball.a(x, y, angle);
                ball.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
                // bounced picks state 4 with the given impulse and the 0.02 sound, or state 5 with
                // 0.008, which the frame update then turns into a reset. Until the Runnable runs,
                // state stays 2.
                if (bounced) {
                    state = 4;
                    ball.a(impulseX, impulseY);
                    GameHelpers.playSound(assets.shotSound, 0.02f);
                } else {
                    state = 5;
                    GameHelpers.playSound(assets.shotSound, 0.008f);
                }
            }
        });
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        // Only a release after pulling fires. A touch up after a bare grab lets go of the band.
        if (state != 2) {
            if (state == 1) {
                state = 0;
            }
            return false;
        }

        if (!active) {
            return false;
        }

        // State 3 lasts only for the rest of this call; every path below ends in state 4 or 5.
        state = 3;

        float ballX = ball.a().d;
        float ballY = ball.a().e;

        float dist = slingCenter.b().c(ballX, ballY);
        float factor = maxPull;

        // dragRatio is (dist / maxPull)^5. With launchPower 100, a dist of 12 gives scale 100, 9
        // gives about 23.7, and just over 6 gives about 3.1; a dist of 6 or less drops the ball
        // instead.
        double dragRatio = Math.pow((dist / factor), 5);
        float scale = (float) (launchPower * dragRatio);

        if (dist > 6) {

            // Each impulse component is slingCenter's coordinate minus the ball's, times scale, so
            // it points from the ball toward slingCenter.
            o impulse = new o((slingCenter.d - ballX) * scale, (slingCenter.e - ballY) * scale);

            if (turn.isRunning()) {
                fired = true;
                // Layout: [0] set number, [1] time (filled in by reset), [2] and [3] ball
                // position at release, [4] and [5] impulse, [6] -1, [7] own set count, [8] opponent
                // set count.
                table.shotProperties = new String[]{table.getSetNumber() + "", "0", "-1", "-1", "0", "0", "-1",
                        table.selfRecord.getSetCount() + "",
                        table.opponentRecord.getSetCount() + ""
                };
                table.shotProperties[2] = ballX + "";
                table.shotProperties[3] = ballY + "";
                table.shotProperties[4] = impulse.d + "";
                table.shotProperties[5] = impulse.e + "";
            }

            // The ball turns dynamic here only on a fire; a drop leaves it kinematic, while
            // pocketBody turns dynamic in both cases.
            ball.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
            ball.a(impulse);

            state = 4;

            GameHelpers.playSound(assets.shotSound, 0.02f);
        } else {
            if (turn.isRunning()) {
                table.shotProperties[2] = ballX + "";
                table.shotProperties[3] = ballY + "";
            }
            state = 5;
            GameHelpers.playSound(assets.shotSound, 0.008f);
        }

        pocketBody.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);

        setEnabled(false);

        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        if (!active) {
            return false;
        }

        float x = (float) screenX * worldScale;
        float y = (ScreenScale.screenWidth - screenY) * worldScale;

        // angle is taken around slingAnchor, but the clamped point is placed around slingCenter,
        // 3.5 units higher.
        o pos = new o(x, y).b(slingAnchor.b());

        float angle = com.badlogic.gdx.math.g.a(pos.e, pos.d);

        x = maxPull * com.badlogic.gdx.math.g.b(angle) + slingCenter.d;
        y = maxPull * com.badlogic.gdx.math.g.a(angle) + slingCenter.e;

        // The point built from angle replaces the touch only when the touch lies beyond maxPull by
        // the d(slingCenter) test.
        if (!(new o(screenX * worldScale, (ScreenScale.screenWidth - screenY) * worldScale)
                .d(slingCenter) > maxPull)) {
            x = screenX * worldScale;
            y = (ScreenScale.screenWidth - screenY) * worldScale;
        }

        // The ball can't go above the band line: with slingAnchor at y 20, slingCenter.e is 23.5,
        // so a touch at y 30 is held to 23.5.
        if (y > slingCenter.e)
            y = slingCenter.e;

        // A drag moves the ball only after a grab, and the first move turns state 1 into 2.
        if (state == 1 || state == 2) {

            state = 2;

            ball.a(x, y, angle);

            float pocketAngle = (angle >= 0 && angle <= 3.1415927F) ?
                    0 : 1.5707964F + angle;

            pocketBody.a(x, y, pocketAngle);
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

    /**
     * @return slingshot center in world units.
     */
    public o getSlingCenter() {
        return slingCenter;
    }

    /**
     * @return max stretch of the slingshot in world units.
     */
    public float getMaxPull() {
        return maxPull;
    }

    /**
     * Only the touch-down handler reads this, so turning it off stops new grabs but not a pull
     * already in progress.
     */
    public void setInputEnabled(boolean flag) {
        inputEnabled = flag;
    }

}
