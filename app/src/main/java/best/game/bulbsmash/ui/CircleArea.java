package best.game.bulbsmash.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;

/**
 * A circle as a path: t from 0 to 1 goes once round it, counter-clockwise from the point to the
 * right of the centre.
 */
public class CircleArea implements Path<Vector2> {
    private Vector2 center;
    private float radius;

    public CircleArea(Vector2 center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    @Override
    public Vector2 valueAt(Vector2 out, float t) {
        float angle = t * MathUtils.PI2;
        return out.set(center.x + radius * MathUtils.cos(angle), center.y + radius * MathUtils.sin(angle));
    }

    @Override
    public Vector2 derivativeAt(Vector2 out, float t) {
        float angle = t * MathUtils.PI2;
        return out.set(-radius * MathUtils.PI2 * MathUtils.sin(angle), radius * MathUtils.PI2 * MathUtils.cos(angle));
    }

    @Override
    public float approximate(Vector2 v) {
        float t = MathUtils.atan2(v.y - center.y, v.x - center.x) / MathUtils.PI2;
        return t < 0 ? t + 1 : t;
    }

    @Override
    public float locate(Vector2 v) {
        return approximate(v);
    }

    @Override
    public float approxLength(int samples) {
        return MathUtils.PI2 * radius;
    }
}
