/*
 * Stage actor that forwards each frame's act and draw to a Slingshot and exposes a few of its
 * controls. setCount also writes the slingshot's state field, setEnabled passes straight through,
 * and getLabels returns the slingshot's position log.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.physics.slingshot.Slingshot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Set;

public class WrapperActor extends Actor {
	public int count = 0;
	private Slingshot delegate;
	
	public WrapperActor(Slingshot delegate) {
		this.delegate = delegate;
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
	
	public com.badlogic.gdx.k getDelegate() {
		return delegate;
	}
	
	public void setCount(int count) {
		this.count = count;
		delegate.state = count;
	}
	
	public void setEnabled(boolean enabled) {
		delegate.setEnabled(enabled);
	}
	
	public Set<String> getLabels() {
		return delegate.getPositionLog();
	}
}
