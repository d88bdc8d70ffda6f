package best.game.bulbsmash.level;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.actors.CompositeActor;
import best.game.bulbsmash.actors.GlassPane;
import best.game.bulbsmash.actors.MovingPlatform;
import best.game.bulbsmash.actors.Platform;
import best.game.bulbsmash.actors.SpinningStone;
import best.game.bulbsmash.actors.SplineTrail;

import java.util.List;

/**
 * The actors LevelBuilder made for one level. A list the level does not use stays null; order,
 * when set, holds the bulb indexes as strings in the order the bulbs light up.
 */
public class LevelData {
    public List<Bulb> bulbs;
    public List<MovingPlatform> movingPlatforms;
    public List<CompositeActor> composites;
    public List<GlassPane> glassPanes;
    public List<Platform> platforms;
    public List<SplineTrail> trails;
    public List<SpinningStone> stones;
    public List<String> order;
}
