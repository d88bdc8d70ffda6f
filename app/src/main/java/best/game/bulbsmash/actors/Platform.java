/*
 * Static Box2D platform made of a horizontal block slab with optional brick walls at either end.
 * The constructor computes both wall centres and prepares all three sprites, then createBody adds
 * the slab body. activateLeft and activateRight each add a wall body and make that wall's sprite
 * drawable. All bodies carry the string "box" as user data, not this actor.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.assets.GameAssets;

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

public class Platform extends Actor {

    private boolean leftActive = false;
    private boolean rightActive = false;

    private World world;
    private Vector2 position;
    private float width;
    private float height;
    private Vector2 leftCorner;
    private Vector2 rightCorner;

    private Sprite leftSprite;
    private Sprite rightSprite;
    private Sprite centerSprite;


    /**
     * platformHeight is stored as width and used as the slab's horizontal length, and
     * platformWidth becomes the wall height; the slab's thickness is ScrollingBackdrop.wallWidth.
     */
    public Platform(World world, Vector2 platformPosition,
                    float platformHeight, float platformWidth) {
    	this.world = world;
    	position = platformPosition;
    	width = platformHeight;
    	height = platformWidth;
    	
    	// Each wall centre sits half a wall width beyond the slab's end and is shifted so the
    	// wall's bottom meets the slab's bottom. Example: centre (10, 5), length 8, wall height 4
    	// and wallWidth 1 give a left centre of (5.5, 6.5), whose bottom is 4.5, like the slab's.
    	leftCorner = new Vector2 (
    			platformPosition.x - platformHeight/2 - ScrollingBackdrop.wallWidth/2,
    			platformPosition.y - ScrollingBackdrop.wallWidth/2 + platformWidth/2);
    			
    	rightCorner = new Vector2 (
    			platformPosition.x + platformHeight/2 + ScrollingBackdrop.wallWidth/2,
    			platformPosition.y - ScrollingBackdrop.wallWidth/2 + platformWidth/2);
    	
    	Texture brickTextureFill = GameAssets.getInstance().brickTexture;
    	brickTextureFill.setWrap(TextureWrap.ClampToEdge, TextureWrap.Repeat);
    	
    	// The region is five texture heights tall with repeat on y, so the bricks tile five times
    	// down each wall; the left copy is mirrored horizontally.
    	TextureRegion brickTextureRegionLeft =     
    			new TextureRegion(brickTextureFill, brickTextureFill.getWidth(), brickTextureFill.getHeight() * 5);
    	brickTextureRegionLeft.flip(true, false);
    	leftSprite = new Sprite(brickTextureRegionLeft);
    	leftSprite.setSize(ScrollingBackdrop.wallWidth, platformWidth);
    	
    	TextureRegion brickTextureRegionRight =     
    			new TextureRegion(brickTextureFill, brickTextureFill.getWidth(), brickTextureFill.getHeight() * 5);
        	
        rightSprite = new Sprite(brickTextureRegionRight);
    	rightSprite.setSize(ScrollingBackdrop.wallWidth, platformWidth);
    	
    	Texture blockTextureFill = GameAssets.getInstance().blockTexture;
    	
    	blockTextureFill.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
    	
    	// Six texture widths with repeat on x tile the block texture six times across the slab,
    	// whatever its length.
    	TextureRegion blockTextureRegion =     
    			new TextureRegion(blockTextureFill, blockTextureFill.getWidth() * 6, blockTextureFill.getHeight());
    	centerSprite = new Sprite(blockTextureRegion);
    	centerSprite.setSize(platformHeight, ScrollingBackdrop.wallWidth);
    	
    	createBody();
    }

    private void createBody(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
        bodyDef.position.set(position.x,
                position.y);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 2;
        fixtureDef.friction = 0.8f;
        fixtureDef.restitution = 0.1f;
        fixtureDef.filter.categoryBits = 128;
        // A mask of -1 sets every bit, so this side accepts all categories; other fixtures must
        // still include 128 in their masks.
        fixtureDef.filter.maskBits = -1;
        
        Body bodyDefInWorld = world.createBody(bodyDef);

        PolygonShape bodyShape = new PolygonShape();
        bodyShape.setAsBox(width/2, ScrollingBackdrop.wallWidth / 2);
        fixtureDef.shape = bodyShape;
        bodyDefInWorld.createFixture(fixtureDef);
        bodyShape.dispose();

        // The slab sprite is placed here, offset by half its size so it centres on the body.
        centerSprite.setPosition(
        		position.x - width/2,
                position.y - ScrollingBackdrop.wallWidth / 2);
        
        bodyDefInWorld.setUserData("box");
        
    }

    /**
     * Each call creates another wall body and returns this, so both sides can be chained after the
     * constructor.
     */
    public Platform activateLeft(){
    	leftActive = true;
    	BodyDef leftBodyDef = new BodyDef();
	    leftBodyDef.type = BodyType.StaticBody;
	    leftBodyDef.position.set(leftCorner.x,
	    		leftCorner.y);
	    
	    FixtureDef leftFixtureDef = new FixtureDef();
    	leftFixtureDef.density = 2;
    	leftFixtureDef.friction = 0.8f;
    	leftFixtureDef.restitution = 0.1f;
    	leftFixtureDef.filter.categoryBits = 128;
    	leftFixtureDef.filter.maskBits = -1;
    	
	    Body leftBodyInWorld = world.createBody(leftBodyDef);
	    PolygonShape leftBodyShape = new PolygonShape();
	    leftBodyShape.setAsBox(ScrollingBackdrop.wallWidth/2, height / 2);
	    leftFixtureDef.shape = leftBodyShape;
    	leftBodyInWorld.createFixture(leftFixtureDef);    	
    	
    	// The sprite's bottom-left is the wall centre minus half its size, matching the body box.
    	leftSprite.setPosition(
	    		leftCorner.x - ScrollingBackdrop.wallWidth/2,
	    		leftCorner.y - height/2);
    	leftBodyShape.dispose();
    	leftBodyInWorld.setUserData("box");
    	return this;
    }
    
    public Platform activateRight(){
    	rightActive = true;
    	BodyDef rightBodyDef = new BodyDef();
	    rightBodyDef.type = BodyType.StaticBody;
	    rightBodyDef.position.set(rightCorner.x,
	    		rightCorner.y);
	    
	    FixtureDef rightFixtureDef = new FixtureDef();
    	rightFixtureDef.density = 2;
    	rightFixtureDef.friction = 0.8f;
    	rightFixtureDef.restitution = 0.1f;
    	rightFixtureDef.filter.categoryBits = 128;
    	rightFixtureDef.filter.maskBits = -1;
    	
    	Body rightBodyInWorld = world.createBody(rightBodyDef);
    	
	    PolygonShape rightBodyShape = new PolygonShape();
    	rightBodyShape.setAsBox(ScrollingBackdrop.wallWidth/2, height / 2);
    	rightFixtureDef.shape = rightBodyShape;
	    rightBodyInWorld.createFixture(rightFixtureDef);
	    
	    rightSprite.setPosition(rightCorner.x - ScrollingBackdrop.wallWidth/2,
	    		rightCorner.y - height/2);
	    rightBodyShape.dispose();
	    
	    rightBodyInWorld.setUserData("box");
    	return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        
        // Walls are drawn before the slab, so the slab overlaps them where they meet.
        if (leftActive) {
        	leftSprite.draw(batch);
        }
        
	    if (rightActive) {
	    	rightSprite.draw(batch);
	    }
	    
	    centerSprite.draw(batch);
    }

}
