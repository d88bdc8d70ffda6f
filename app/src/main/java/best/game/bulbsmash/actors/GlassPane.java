/*
 * Static, breakable glass pane. The constructor builds a repeating glass sprite centred on the
 * given position, loads a break particle effect at that centre, and creates a static Box2D box of
 * the same size. draw renders the sprite and then advances and draws the particles every frame.
 * shatter clears the body's collision mask, and release frees the particle effect.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GlassPane extends Actor {
    private Body body;

    private boolean broken = false;
    private boolean shattering = false;
    private boolean intact = true;
    private int hits = 0;
    public float startX = 0;
    public float endX = 0;
    public float drift = 0.15f;

    private World world;
    private Vector2 center;
    private float width;
    private float height;
    private Sprite sprite;
    private ParticleEffect particles;

    public GlassPane(World world, Vector2 position, float width, float height) {
    	this.world = world;
    	center = position;
    	this.width = width;
    	this.height = height;
    	
    	Texture textureFill = GameAssets.getInstance().glassTexture;
    	
    	textureFill.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
		// The region size is width and height divided by ScreenScale.unitWidth, truncated to int,
		// so with repeat on x a longer pane tiles the texture more often; a pane narrower than one
		// unit gets a zero-width region.
		TextureRegion texture = new TextureRegion(textureFill, (int) (width / ScreenScale.unitWidth), (int) (height / ScreenScale.unitWidth));
		
		sprite = new Sprite(texture);
		sprite.setSize(width, height);
		// Sprite positions are bottom-left, so half the size is subtracted to centre the sprite on
		// the same point as the body box.
		sprite.setPosition(center.x - width / 2f, center.y - height / 2);
		sprite.setOrigin(width / 2f, height / 2f);
		
		particles = new ParticleEffect();
    	particles.load(Gdx.files.b("data/glass_break.p"), Gdx.files.b("img"));
    	particles.getEmitters().c().setPosition(center.x, center.y);
    	particles.scaleEffect(ScreenScale.unitWidth / 2);

		createBody();
    }

    private void createBody() {
    	BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set(center);
		body = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 10f;
		fixtureDef.restitution = 0.1f;
		fixtureDef.friction = 0.8f;
		// Box2D lets two fixtures collide only when each one's category matches the other's mask,
		// so mask 33 (bits 1 and 32) limits the pane to those categories, and only if they also
		// accept 256.
		fixtureDef.filter.categoryBits = 256;
		fixtureDef.filter.maskBits = 33;

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		fixtureDef.shape = shape;
		body.createFixture(fixtureDef);
		body.setUserData(this);
		shape.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
    	super.draw(batch, parentAlpha);
    	sprite.draw(batch);
    	// Particles advance only while draw runs, and they are drawn after the sprite so they
    	// appear on top of it.
    	particles.update(Gdx.graphics.e());
    	particles.draw(batch);
    }

	public void shatter() { // Plays the break effect and stops the pane from colliding with anything.
		sprite.a(0f);
		particles.setDuration(1);
		particles.a();
		Filter filter = new Filter();
		
		filter.categoryBits = 256;
		// A zero mask fails every pair test, so the body stays in the world but collides with
		// nothing; the category stays 256.
		filter.maskBits = 0;
		
		for (Fixture fixture : body.getFixtureList()) {
			fixture.setFilterData(filter);
		}
	}
	
	/**
	 * Only the particle effect is freed here; the Box2D body remains in the world.
	 */
	public void release() {
		particles.dispose();
	}
}
