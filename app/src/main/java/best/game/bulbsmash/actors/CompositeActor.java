/*
 * Stage actor that hands its whole lifecycle to a Bomb. The constructor asks the bomb to spawn in
 * the world at the given position, passing this actor along. Each frame act and draw forward to
 * the bomb. setState, setStateWithData and reset trigger the bomb's explode, onHit and dispose,
 * the first two with the level screen.
 */
package best.game.bulbsmash.actors;

import best.game.bulbsmash.physics.bomb.Bomb;
import best.game.bulbsmash.level2.LevelScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CompositeActor extends Actor {

    private Bomb behavior;
    public boolean active = false;

    public CompositeActor(World world, Vector2 position, Bomb behavior) {
    	this.behavior = behavior;
    	behavior.spawn(world, position, this);
    }
    
    @Override
    public void act(float delta) {
    	super.act(delta);
    	behavior.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
    	super.draw(batch, parentAlpha);
    	behavior.draw(batch, parentAlpha);
    }
    
    public void setState(LevelScreen parent) {
    	behavior.explode(parent);
    }
    
    public void setStateWithData(LevelScreen parent, Object data) {
    	behavior.onHit(parent, data);
    }

    public void reset() {
    	behavior.dispose();
    }
}
