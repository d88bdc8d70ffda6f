package best.game.bulbsmash.entity;

/**
 * What a bulb entity is attached to; actors.Bulb passes itself when it places the entity.
 */
public interface BulbListener {
}
