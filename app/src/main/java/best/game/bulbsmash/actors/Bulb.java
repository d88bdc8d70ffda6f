/*
 * Stage actor that wraps a delegate bulb entity. The constructor places the delegate in the
 * physics world, registers this actor as its listener and as body user data, and copies the
 * delegate's points, type and state into the public fields. act and draw forward each frame to the
 * delegate, and the other methods forward single commands. scheduleReset defers breakBulb through
 * postRunnable, so it runs on the render thread in a later frame rather than inside the current
 * call.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.entity.BulbListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Bulb extends Actor implements BulbListener {
	public int index;
	
	public Body body;
	public int capacity;
	public int limit;
	public int charge;
	
	private best.game.bulbsmash.entity.bulb.Bulb delegate;
	
	public Bulb(int index, Vector2 worldPosition, World world, best.game.bulbsmash.entity.bulb.Bulb delegate) {
		this.delegate = delegate;
		delegate.placeInWorld(world, worldPosition);
		delegate.setListener(this);
		
		this.index = index;
		body = delegate.body;
		capacity = delegate.points;
		limit = delegate.type;
		charge = delegate.state;
		
		// Body user data points back at this actor, so any code holding the Box2D body can reach
		// the actor.
		body.setUserData(this);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		delegate.update(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		delegate.draw(batch, parentAlpha);
	}
	
	public void setCharge(int charge) {
		this.charge = charge;
		delegate.setState(this.charge);
	}
	
	public void start() {
		delegate.applyBreakFilter();
	}
	
	public void stop() {
		delegate.reverse();
	}
	
	public void pulse() {
		delegate.accelerate();
	}
	
	/**
	 * Reads the delegate's state before returning, so the cached charge field is brought back in
	 * line with the delegate.
	 */
	public int getCharge() {
		charge = delegate.state;
		return charge;
	}
	
	public void hit() {
		delegate.randomize();
	}
	
	public void release() {
		delegate.disposeEffects();
	}
	
	public void scheduleReset() {
		Gdx.app.postRunnable(new Runnable() {			
			@Override
			public void run() {
				delegate.breakBulb();		
			}
		});
	}
}
