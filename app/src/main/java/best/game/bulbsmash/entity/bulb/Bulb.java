/*
 * Models one smashable bulb: a constructor fixes displaySize, builds three particle effects and
 * two collision filters, picks sprites and a point value for a colour type, and enters state 0.
 * placeInWorld must run before update, draw or any filter method, since each of them uses the
 * static body it creates from the shared loader's "bulb" shape. State 0 shows the off sprite.
 * State 1 plays an off/on animation, which draw ends by moving to state 2 once the timer gap
 * exceeds 200. State 2 shows the on sprite, and state 3 shows the broken sprite with effects.
 * Subclasses override placeInWorld and update to change how the body moves.
 */
package best.game.bulbsmash.entity.bulb;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.AssetLoader;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.entity.BulbListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.am;

import java.util.Collections;

public class Bulb {
    /**
     * Animation clock for state 1. Draw adds 0.2 on each call and nothing here resets it, so a
     * later state 1 resumes mid-cycle.
     */
    private float stateTime = 0;
    /**
     * displaySize is the bulb's world width, used to scale the fixture and the emitter offset.
     * spriteScale is the matching second draw size, derived from the on sprite's proportions.
     */
    public float displaySize, spriteScale;
    private float defaultScale = 1.0f;
    public World world;
    public Body body;
    /**
     * position is where draw places the sprite: the body point minus size, refreshed by each
     * update. size is the "bulb" origin at displaySize, used by draw with position.
     */
    public Vector2 position, size;
    public ParticleEffect activeEffect, offBreakEffect, onBreakEffect, smokeEffect;
    public AssetLoader bodyFactory;
    private GameAssets resources;
    //Used for rendering animations
    public Animation<o> animation;
    public o currentSprite, onSprite, offSprite, brokenSprite;
    //Current state
    public int state, points, type;
    /**
     * Timer value taken on entering state 1; draw compares the timer against it to end the
     * animation.
     */
    public long startTime;
    //Collision filters
    private Filter filter, breakFilter;
    //Thing that can listen to this bulb's events
    public BulbListener listener;

    /**
     * Default bulb with scale 1, so displaySize is one quarterUnitY.
     */
    public Bulb(int type) {
        this(type, false, 1.0f);
    }

    public Bulb(int type, float fScale) {
        this(type, false, fScale);
    }

    /**
     * Here arbitrarySize does not change displaySize, which stays quarterUnitY times fScale. It
     * only reaches chooseSprite, where true forces the 64 multiplier.
     */
    public Bulb(int type, float fScale, final boolean arbitrarySize) {
        this.displaySize = ScreenScale.quarterUnitY * fScale;
        initialize();
        initSpritesForType(type, arbitrarySize);
        setState(0);
    }

    /**
     * With arbitrarySize true, fSize is taken as the world size as is; otherwise it is a multiple
     * of quarterUnitY. Sprites here always use the level-based multiplier.
     */
    public Bulb(int type, final boolean arbitrarySize, float fSize) {
        this.displaySize = (arbitrarySize) ? fSize : fSize * ScreenScale.quarterUnitY;
        initialize();
        initSprites(type);
        setState(0);
    }

    /**
     * Every constructor runs this before setting up sprites, because those read the GameAssets
     * instance stored here. Both break effects are scaled to twice the smoke effect.
     */
    private void initialize() {
        resources = GameAssets.getInstance();

        smokeEffect = new ParticleEffect();
        smokeEffect.a(Gdx.files.b("data/smoke.p"), Gdx.files.b("img"));
        smokeEffect.b(ScreenScale.unitWidth * resources.baseScale / 1.5f);

        offBreakEffect = new ParticleEffect();
        offBreakEffect.a(Gdx.files.b("data/bulb_off_break.p"), Gdx.files.b("img"));
        offBreakEffect.b(2 * ScreenScale.unitWidth * resources.baseScale / 1.5f);

        onBreakEffect = new ParticleEffect();
        onBreakEffect.a(Gdx.files.b("data/bulb_on_break.p"), Gdx.files.b("img"));
        onBreakEffect.b(2 * ScreenScale.unitWidth * resources.baseScale / 1.5f);

        //Basic body filter
        filter = new Filter();
        // Both filters share the first value 2 and differ only in the second.
        filter.a = (short) 2;
        filter.b = (short) 1675;

        //Broken body filter
        breakFilter = new Filter();
        breakFilter.a = (short) 2;
        breakFilter.b = (short) 1160;
    }

    /**
     * Position is stored before createBody, which reads it. Subclasses that call this through
     * super get a finished body they can then retype or move.
     */
    public void placeInWorld(World world, Vector2 position) {
        this.position = position;
        this.world = world;
        bodyFactory = resources.bodyLoader;
        createBody();
    }

    /**
     * The body must exist before the loader attaches the "bulb" fixture to it. size is read only
     * afterwards, scaled to the same displaySize.
     */
    public void createBody() {
        //Body Definition
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.StaticBody;
        bodyDef.b.a(position.d, position.e);

        //Create our fixture and attach it to the body
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.2f;
        fixtureDef.c = 0.8f;
        // Copies the normal filter's values, so a new fixture matches what randomize, breakBulb
        // and setSmashed(false) later restore.
        fixtureDef.f.a = filter.a;
        fixtureDef.f.b = filter.b;

        body = world.a(bodyDef);

        bodyFactory.attachFixture(body, "bulb", fixtureDef, displaySize);
        size = bodyFactory.getOrigin("bulb", displaySize).b();
    }

    /**
     * Points are the type's base value times a multiplier that doubles every five levels. Levels
     * 0–4 give 1, 5–9 give 2, and so on up to 25–29 giving 32, while 30–54 give 64; any other
     * quotient falls to default, 1. For level 12, 12/5 = 2, so mul is 4 and a blue type 1 bulb
     * scores 40. Types outside 0–4 return null and leave points unchanged.
     */
    private o chooseSprite(final int iType, final boolean arbitrarySize) {
        int mul;
        this.type = iType;
        // The stored level goes through settings.decodeValue and must parse as an integer, or
        // parseInt throws NumberFormatException.
        int level_no = Integer.parseInt(BulbSmashGame.instance.settings.decodeValue(new GamePrefs().getGameLevel()));
        switch (level_no / 5) {
            default:
            case 0:
                mul = 1;
                break;
            case 1:
                mul = 2;
                break;
            case 2:
                mul = 4;
                break;
            case 3:
                mul = 8;
                break;

            case 4:
                mul = 16;
                break;

            case 5:
                mul = 32;
                break;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                mul = 64;
                break;
        }
        // Arbitrary-size bulbs always use the top multiplier; for example, type 0 scores 5 × 64 =
        // 320.
        mul = (arbitrarySize) ? 64 : mul;
        o sprite = null;
        switch (iType) {
            case 4:
                points = 7 * mul;
                sprite = resources.gamePack.a("bulb_orange");
                break;
            case 3:
                points = 8 * mul;
                sprite = resources.gamePack.a("bulb_red");
                break;
            case 2:
                points = 9 * mul;
                sprite = resources.gamePack.a("bulb_purple");
                break;
            case 1:
                points = 10 * mul;
                sprite = resources.gamePack.a("bulb_blue");
                break;
            case 0:
                points = 5 * mul;
                sprite = resources.gamePack.a("bulb_on");
                break;
        }
        return sprite;
    }

    public void initSprites(int type) {
        initSpritesForType(type, false);
    }

    /**
     * iType must be 0–4, because spriteScale reads the on sprite returned by chooseSprite. All
     * types share the off and broken sprites.
     */
    public void initSpritesForType(int iType, final boolean arbitrarySize) {
        TextureAtlas pack = resources.gamePack;
        onSprite = chooseSprite(iType, arbitrarySize);
        offSprite = pack.a("bulb_off");
        brokenSprite = pack.a("bulb_broken");

        spriteScale = displaySize * onSprite.s() / onSprite.r();

        o breakingSprites[] = {offSprite, onSprite};
        // Frames alternate off and on at 0.2 time units each, playing forward then back. Draw
        // steps stateTime by exactly 0.2, so each draw call shows the next frame.
        animation = new Animation<>(0.2f, breakingSprites);
        animation.a(Animation.PlayMode.LOOP_PINGPONG);
    }

    /**
     * Entering state 0 selects the off-break effect, and entering 1 or 2 selects the on-break one.
     * State 1 keeps the old currentSprite because draw uses the animation instead. State 3 acts on
     * whichever effect the previous state chose, and values outside 0–3 change nothing.
     */
    public void setState(int state) {
        //Create new animations
        switch (state) {
            case 0:
                this.activeEffect = offBreakEffect;
                this.currentSprite = offSprite;
                this.state = 0;
                break;

            case 1:
                this.activeEffect = onBreakEffect;
                this.state = 1;
                startTime = am.b();
                break;

            case 2:
                this.activeEffect = onBreakEffect;
                this.currentSprite = onSprite;
                this.state = 2;
                break;

            case 3:
                activeEffect.a(100);
                smokeEffect.a(100);

                activeEffect.a();
                // Smoke starts only when breaking from state 1 or 2; a bulb broken while off gets
                // the off-break effect alone.
                if (this.state != 0) {
                    smokeEffect.a();
                }
                this.currentSprite = brokenSprite;
                this.state = 3;
                break;
        }
    }

    /**
     * Places both emitters displaySize/2 from body.a() along the body's rotated downward axis,
     * using the angle body.b() gives. At angle 0 the point is displaySize/2 below; at π/2 it is
     * displaySize/2 to the right.
     */
    public void update(float delta) {
        float sign = (float) Math.sin(body.b()) * this.displaySize / 2.0f;
        float cosign = (float) Math.cos(body.b()) * this.displaySize / 2.0f;

        float x = body.a().d + sign;
        float y = body.a().e - cosign;

        ParticleEmitter updater = activeEffect.e().c();
        updater.a(x, y);

        updater = smokeEffect.e().c();
        updater.a(x, y);

        // The sprite anchor is the body point minus size, which draw pairs with size so the sprite
        // sits around the body.
        this.position = body.a().b().b(size);
    }

    public void draw(b batch, float parentAlpha) {
        if (state == 1) {
            float bulbAtime = am.b() - startTime;
            // stateTime grows per call rather than by delta, so the animation speed follows the
            // frame rate.
            stateTime = stateTime + 0.2f;

            batch.a(
                    animation.a(stateTime),
                    position.d,
                    position.e,
                    size.d,
                    size.e,
                    displaySize,
                    spriteScale,
                    1, 1,
                    (float) Math.toDegrees(body.b()));

            // Checked after drawing, so the frame in which the gap passes 200 still shows the
            // animation.
            if (bulbAtime > 200) setState(2);
        } else {
            batch.a(
                    currentSprite,
                    position.d,
                    position.e,
                    size.d,
                    size.e,
                    displaySize,
                    spriteScale,
                    1, 1,
                    (float) Math.toDegrees(body.b()));
        }

        // Effects are stepped by the frame time and drawn only once broken, on top of the broken
        // sprite.
        if (state == 3) {
            float deltaTime = Gdx.graphics.e();
            activeEffect.a(deltaTime);
            smokeEffect.a(deltaTime);

            activeEffect.a(batch);
            smokeEffect.a(batch);
        }
    }

    /**
     * Applies the broken-bulb collision filter to every fixture of the body.
     */
    public void applyBreakFilter() {
        for (int i = 0; i < body.c().b; i++) {
            Fixture fix = body.c().a(i);
            fix.a(breakFilter);
        }
    }

    public void setListener(BulbListener bulb) {
        this.listener = bulb;
    }

    public void reverse() {
    }

    /**
     * Restores the normal filter and state 0, then shuffles the shared GameAssets.rankIds list in
     * place and rebuilds sprites for its first entry. An empty list makes get(0) throw
     * IndexOutOfBoundsException. displaySize and the fixture keep their old size.
     */
    public void randomize() {
        for (Fixture fix : body.c()) fix.a(filter);
        setState(0);

        Collections.shuffle(resources.rankIds);
        initSprites(resources.rankIds.get(0));
    }

    ///
    //	Smashed bulbs won't collide with other objects upon collision
    ///
    public void setSmashed(boolean draw) {
        // Passing true switches every fixture to breakFilter; false restores the normal filter.
        if (draw) {
            applyBreakFilter();
        } else {
            for (Fixture fix : body.c()) fix.a(filter);
        }
    }

    public void accelerate() {
    }

    /**
     * activeEffect only ever refers to one of these, so it needs no separate disposal.
     */
    public void disposeEffects() {
        onBreakEffect.d();
        offBreakEffect.d();
        smokeEffect.d();
    }

    /**
     * Restores the normal filter and moves to state 2, showing the lit sprite with the on-break
     * effect selected. The broken sprite still needs setState(3) afterwards.
     */
    public void breakBulb() {
        for (Fixture fix : body.c()) fix.a(filter);
        setState(2);
    }
}
