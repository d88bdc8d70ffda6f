package best.game.bulbsmash.assets;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the body shapes of fixtures/body_fixture.json, written by the physics body editor: under
 * "rigidBodies" each body has a "name", an "origin" and its "polygons" (lists of x, y points) and
 * "circles" (cx, cy, r), all in units of the image width, so a scale of 1 is an image 1 unit wide.
 */
public class AssetLoader {
    private final HashMap<String, BodyShape> shapes = new HashMap<String, BodyShape>();

    public AssetLoader(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        for (JsonValue body = root.get("rigidBodies").child; body != null; body = body.next) {
            BodyShape shape = new BodyShape();
            JsonValue origin = body.get("origin");
            shape.origin.set(origin.getFloat("x"), origin.getFloat("y"));
            for (JsonValue polygon = body.get("polygons").child; polygon != null; polygon = polygon.next) {
                Vector2[] points = new Vector2[polygon.size];
                int i = 0;
                for (JsonValue point = polygon.child; point != null; point = point.next) {
                    points[i++] = new Vector2(point.getFloat("x"), point.getFloat("y"));
                }
                shape.polygons.add(points);
            }
            for (JsonValue circle = body.get("circles").child; circle != null; circle = circle.next) {
                shape.circles.add(new float[]{circle.getFloat("cx"), circle.getFloat("cy"), circle.getFloat("r")});
            }
            shapes.put(body.getString("name"), shape);
        }
    }

    /**
     * Adds one fixture per polygon and circle of the named shape to body, built from fd with the
     * shape scaled by scale and placed so that the shape's origin sits on the body's position.
     */
    public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
        BodyShape shape = find(name);
        Vector2 origin = new Vector2(shape.origin).scl(scale);
        for (Vector2[] polygon : shape.polygons) {
            Vector2[] vertices = new Vector2[polygon.length];
            for (int i = 0; i < polygon.length; i++) {
                vertices[i] = new Vector2(polygon[i]).scl(scale).sub(origin);
            }
            PolygonShape polygonShape = new PolygonShape();
            polygonShape.set(vertices);
            fd.shape = polygonShape;
            body.createFixture(fd);
            polygonShape.dispose();
        }
        for (float[] circle : shape.circles) {
            CircleShape circleShape = new CircleShape();
            circleShape.setPosition(new Vector2(circle[0], circle[1]).scl(scale).sub(origin));
            circleShape.setRadius(circle[2] * scale);
            fd.shape = circleShape;
            body.createFixture(fd);
            circleShape.dispose();
        }
    }

    /**
     * The named shape's origin at the given scale, the point of the image that sits on the body's
     * position.
     */
    public Vector2 getOrigin(String name, float scale) {
        return new Vector2(find(name).origin).scl(scale);
    }

    private BodyShape find(String name) {
        BodyShape shape = shapes.get(name);
        if (shape == null) {
            throw new IllegalArgumentException("No body named " + name + " in the fixture file");
        }
        return shape;
    }

    private static class BodyShape {
        final Vector2 origin = new Vector2();
        final List<Vector2[]> polygons = new ArrayList<Vector2[]>();
        final List<float[]> circles = new ArrayList<float[]>();
    }
}
