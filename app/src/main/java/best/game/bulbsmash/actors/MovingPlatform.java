/*
 * Static Box2D platform moved by teleporting its body. Each act call shifts it horizontally once
 * setMode has started it, or vertically once makeVertical has been called, bouncing between
 * minOffset and maxOffset. It can also add a fixed rotation step, then copies the body's position
 * and angle to the sprite. Setters return this for chaining. setMinOffset and setMaxOffset read
 * the vertical flag, so makeVertical must come before them.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.ScreenScale;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MovingPlatform extends Actor {

    private boolean started = false;
    /**
     * Direction flags; exactly one is true, and setMode and the two move methods always swap them
     * together.
     */
    private boolean forward = false;
    private boolean backward = true;
    private int counter = 0;

    private Body body;

    /**
     * Absolute world bounds on x, or on y when vertical, computed from the constructor position by
     * the setters.
     */
    public float minOffset = 0;
    public float maxOffset = 0;
    public float speed = 0.15f;
    public boolean spinning = false;
    private float angularSpeed = 0;
    public boolean vertical = false;

    private World world;
    private Vector2 position;
    private float width;
    private float height;
    private TextureRegion texture;

    public Sprite sprite;

    private float rightAngle;

    public MovingPlatform(World world, Vector2 position, float width, float height) {
    	this.world = world;
    	this.position = position;
    	this.width = width;
    	this.height = height;
    	
    	Texture textureFill = GameAssets.getInstance().blockTexture;
    	
    	textureFill.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
		// The region is width / ScreenScale.unitWidth texels wide with repeat on x, so the block
		// texture tiles along the length at full texture height.
		texture = new TextureRegion(textureFill, (int) (width / ScreenScale.unitWidth), textureFill.getHeight());
		
		sprite = new Sprite(texture);
		sprite.setSize(width, height);
		sprite.setPosition(position.x - width / 2f, position.y - height / 2f);
		sprite.setOrigin(width / 2f, height / 2f);
		
    	rightAngle = (float) Math.PI / 2f;
    	createBody();
    }
    
    private void createBody(){
    	BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.fixedRotation = true;
		bodyDef.position.set(position.x, position.y);
		
		body = world.createBody(bodyDef);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 2f;
		fixtureDef.friction = 0.7f;
		fixtureDef.restitution = 0.02f;
		fixtureDef.filter.categoryBits = 4;
		fixtureDef.filter.maskBits = 513;
	
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2f, height / 2f);
		fixtureDef.shape = shape;
		
		body.createFixture(fixtureDef);
		body.setUserData(this);
		shape.dispose();
    }
    
    public MovingPlatform makeVertical() {
    	vertical = true;
    	
    	body.setTransform(position.x, position.y, 0);
    	
    	return this;
    }
    
    public MovingPlatform setAngle(float angle) {
    	// Converts degrees to radians: 90 gives about 1.571. Any later move step overwrites the
    	// angle with 0 or rightAngle.
    	body.setTransform(position.x, position.y, angle / 180f * (float) Math.PI);
    	
    	return this;
    }
    
    public void spinClockwise() {
    	// One degree in radians, added once per act call rather than scaled by delta.
    	angularSpeed = (float) Math.PI / 180f;
    	spinning = true;
    }
    
    public void spinCounterClockwise() {
    	angularSpeed = -(float) Math.PI / 180f;
    	spinning = true;
    }
    
    @Override
    public void act(float delta) {
    	super.act(delta);

    	if (started && !vertical) {
    		moveHorizontal();
    	}
    	
    	if (spinning) {
    		// Runs after moveHorizontal, which resets the angle to 0, and before moveVertical,
    		// which sets rightAngle, so a moving platform never builds up more than one spin step.
    		body.setTransform(body.getPosition(), body.getAngle() + angularSpeed);
    	}
    	
    	if (vertical && vertical) {
    		moveVertical();
    	}	
    	
    	// Box2D angles are radians and Sprite rotation is degrees, hence the conversion.
    	sprite.setPosition(body.getPosition().x - width / 2f, body.getPosition().y - height / 2f);
    	
    	sprite.setRotation((float) Math.toDegrees(body.getAngle()));

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
    	super.draw(batch, parentAlpha);
    	sprite.draw(batch);
    }
    	
    /**
     * Mode 0 starts toward minOffset and any other value toward maxOffset; started is checked only
     * on the horizontal path.
     */
    public MovingPlatform setMode(int mode) {
    	started = true;
    	
    	if (mode == 0) {
    		forward = false;
    		backward = true;
    	} else {
    		forward = true;
    		backward = false;
    	}
    	
    	return this;
    }
	
	private void moveHorizontal() {
		// Both blocks can run in one call: with x 9.9, speed 0.15 and max 10, x goes to 10.05,
		// flips to backward, and the second block returns it to 9.9.
		if (forward) {
			body.setTransform(body.getPosition().x + speed, body.getPosition().y, 0);
			
			if (body.getPosition().x >= maxOffset) {
				backward = true;
				forward = false;
			}
		}
		
		if (backward) {
			body.setTransform(body.getPosition().x - speed, body.getPosition().y, 0);
			if (body.getPosition().x <= minOffset) {
				backward = false;
				forward = true;
			}
		}
	}
	
	private void moveVertical() {
		if (forward) {
			body.setTransform(body.getPosition().x, body.getPosition().y + speed, rightAngle);
			
			if (body.getPosition().y >= maxOffset) {
				backward = true;
				forward = false;
			}
		}
		
		if (backward) {
			body.setTransform(body.getPosition().x, body.getPosition().y - speed, rightAngle);
			if (body.getPosition().y <= minOffset) {
				backward = false;
				forward = true;
			}
		}
	}
	
	public MovingPlatform setMinOffset(float minOffset) {
		// Example: position x 5 and minOffset 2 give a bound of 3; when vertical, y minus the
		// offset is used instead.
		this.minOffset = position.x - minOffset;
		
		if (vertical) {
			this.minOffset = position.y - minOffset;
		}
		
		return this;
	}
	
	public MovingPlatform setMaxOffset(float maxOffset) {
		this.maxOffset = position.x + maxOffset;
		
		if (vertical) {
			this.maxOffset = position.y + maxOffset;
		}
		
		return this;
	}
	
	public MovingPlatform setSpeed(float speed) {
		this.speed = speed;
		return this;
	}

}
