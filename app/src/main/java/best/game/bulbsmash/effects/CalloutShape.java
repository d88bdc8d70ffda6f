/*
 * Draws a texture region as a shape of four, eight or twelve vertices placed inside the draw
 * rectangle, with the layout chosen from the angle baseAngle plus rotation. Each vertex stores a
 * position, one packed color and texture coordinates taken from its place in the rectangle, so it
 * samples the part of the region under it. draw treats negative sizes as mirroring. updateShape
 * rebuilds the array only when its inputs or the mirroring change, and the first arrowSide times
 * 20 floats are then submitted.
 */
package best.game.bulbsmash.effects;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class CalloutShape implements g {
    // 12 vertices, each stored as x, y, packed color, u, v
    private final float[] vertices = new float[60];
    private Texture texture;
    private float originX;
    private float originY;
    private float rotation;
    private boolean dirty = true;
    /**
     * Counts groups of four vertices to submit: 1, 2 or 3 means 20, 40 or 60 floats. It is 0 only
     * until the first rebuild, which always runs because dirty starts true.
     */
    private int arrowSide = 0;

    /**
     * Field initializers run before this body even though most fields are declared below, so flipX
     * and flipY are already 1 and the src values set here survive. srcWidth and srcHeight are
     * derived only here.
     */
    public CalloutShape(TextureRegion region) {
        this.texture = region.k();
        this.srcX = region.l();
        this.srcY = region.m();
        this.srcRight = region.n();
        this.srcTop = region.o();
        this.srcWidth = this.srcRight - this.srcX;
        this.srcHeight = this.srcTop - this.srcY;
        this.textureWidth = region.r();
        this.textureHeight = region.s();
        setColor(Color.c);
    }

    /**
     * Offset 2 of each five-float vertex holds the color, so this recolors all 12 vertices without
     * touching geometry or the dirty flag.
     */
    public void setPackedColor(float color) {
        for (int i = 0; i < 12; i++) vertices[2 + i * 5] = color;
    }

    public void setColor(Color color) {
        setPackedColor(color.b());
    }

    /**
     * Added to rotation before MathUtils.d and MathUtils.c produce sv1 and cv1 in updateShape.
     */
    private float baseAngle = 270;
    private float srcX;
    private float srcY;
    private float srcRight;
    private float srcTop;
    private float srcWidth;
    private float srcHeight;
    private float textureWidth;
    private float textureHeight;
    private float flipX = 1f;
    private float flipY = 1f;
    private float offsetX;
    private float offsetY;

    private final void addVertex(float[] vertices, int idx, float x, float y) {
        // u and v come from the point's fraction across the current drawn size. A point at originX
        // plus half the width gets srcX + srcWidth * 0.5, and v is srcTop at originY and srcY at
        // originY plus height, so y is inverted.
        float u = srcX + srcWidth * ((x - originX) / textureWidth);
        float v = srcY + srcHeight * (1 - (y - originY) / textureHeight);
        writeVertex(vertices, idx, x, y, u, v);
    }

    /**
     * Mirroring moves only positions, about originX + offsetX and originY + offsetY. u and v keep
     * the values computed from the unmirrored point, so the image flips with the geometry.
     */
    private final void writeVertex(float[] vertices, int idx, float x, float y, float u, float v) {
        vertices[idx + 0] = originX + offsetX + (x - originX - offsetX) * flipX;
        vertices[idx + 1] = originY + offsetY + (y - originY - offsetY) * flipY;
        vertices[idx + 3] = u;
        vertices[idx + 4] = v;
    }

    // Rebuilds the vertex array only when the geometry or the source region changed.
    protected void updateShape(float originX, float originY,
                               float width, float height,
                               float rotation,
                               float srcX, float srcY,
                               float srcRight, float srcTop) {

        if (dirty
                || this.originX != originX || this.originY != originY
                || this.rotation != rotation
                || this.textureWidth != width || this.textureHeight != height
                || this.srcX != srcX || this.srcTop != srcTop || this.srcRight != srcRight || this.srcTop != srcTop) {

            this.originX = originX;
            this.originY = originY;

            this.textureWidth = width;
            this.textureHeight = height;

            this.rotation = rotation;

            this.srcX = srcX;
            this.srcY = srcY;

            this.srcRight = srcRight;
            this.srcTop = srcTop;

            // mX and mY are the rectangle's center; right and top are its far edges.
            float w2 = width * .5f, h2 = height * .5f;
            float right = originX + width;
            float top = originY + height;
            float mX = originX + w2;
            float mY = originY + h2;

            float sv1 = MathUtils.d(baseAngle + rotation);
            float cv1 = MathUtils.c(baseAngle + rotation);

            // adx and ady are how far from the center the (sv1, cv1) direction runs before
            // crossing a vertical or horizontal edge. A zero component falls back to 100000000, so
            // that side never wins, and radius is the nearer hit. For example, width 100, height
            // 60, sv1 0.5 and cv1 -0.8 give adx 100, ady 37.5, radius 37.5, arrowTop 18.75 and
            // arrowDrop -30. That reaches the twelve-vertex branch with arrowSide 3.
            float adx = sv1 != 0 ?  Math.abs(w2 / sv1) : 100000000;
            float ady = cv1 != 0 ? Math.abs(h2 / cv1) : 100000000;
            float radius = Math.min(adx, ady);
            float arrowTop = radius * sv1, arrowDrop = radius * cv1;

            // Slot 5 always gets the middle of the bottom edge. Each branch below writes exactly
            // the slots from 0 up to arrowSide times 20, so no vertex left from an earlier layout
            // is submitted.
            addVertex(vertices, 5, originX + w2, originY);

            if (sv1 >= 0) {
                addVertex(vertices, 15, originX, top);
                addVertex(vertices, 0, mX, top);
                addVertex(vertices, 10, originX, originY);

                addVertex(vertices, 30, mX, mY);

                // When adx is below ady, the direction meets a vertical edge first, and the angled
                // point lands on that edge at mY + arrowDrop. Otherwise it meets the top or bottom
                // edge at mX + arrowTop. The same test splits the negative sv1 branch.
                if (adx < ady) {
                    addVertex(vertices, 35, mX, top);
                    addVertex(vertices, 20, right, top);
                    addVertex(vertices, 25, right, mY + arrowDrop);
                    arrowSide = 2;
                } else {
                    if (cv1 > 0) {
                        addVertex(vertices, 35, mX, top);
                        addVertex(vertices, 25, mX + arrowTop, top);
                        addVertex(vertices, 20, mX + arrowTop * .5f, top);
                        arrowSide = 2;
                    } else {
                        addVertex(vertices, 35, mX, top);
                        addVertex(vertices, 20, right, top);
                        addVertex(vertices, 25, right, originY);

                        addVertex(vertices, 55, mX, mY);

                        addVertex(vertices, 40, right, originY);
                        addVertex(vertices, 50, mX + arrowTop, originY);
                        addVertex(vertices, 45, mX + arrowTop * .5f, originY);
                        arrowSide = 3;
                    }
                }
            } else {
                addVertex(vertices, 0, originX + w2, originY + h2);

                if (adx < ady) {
                    addVertex(vertices, 10, originX, originY);

                    addVertex(vertices, 15, originX, mY + arrowDrop);
                    arrowSide = 1;
                } else {
                    if (cv1 < 0) {
                        addVertex(vertices, 15, mX + arrowTop, originY);
                        addVertex(vertices, 10, mX + arrowTop * .5f, originY);
                        arrowSide = 1;
                    } else {
                        addVertex(vertices, 15, originX, top);
                        addVertex(vertices, 10, originX, originY);
                        addVertex(vertices, 25, mX, mY);

                        addVertex(vertices, 30, originX, top);
                        addVertex(vertices, 35, mX + arrowTop * .5f, top);
                        addVertex(vertices, 20, mX + arrowTop , top);
                        arrowSide = 2;
                    }
                }
            }

            // With dirty cleared, later draws with identical arguments reuse the array.
            dirty = false;
        }
    }

    public void draw(com.badlogic.gdx.graphics.g2d.b batch, float x, float y, float width, float height, float rotation) {
        float newFlipX = 1f, newFlipY = 1f;
        // A negative size becomes mirroring: the absolute size is used for the layout, and flipX
        // or flipY becomes -1.
        if (width < 0) {
            newFlipX = -1;
            width = -width;
        }
        if (height < 0) {
            newFlipY = -1;
            height = -height;
        }
        // A change in mirroring alone leaves every compared argument equal, so dirty is set to
        // force the rebuild.
        if (newFlipX != flipX || newFlipY != flipY) {
            flipX = newFlipX;
            flipY = newFlipY;
            dirty = true;
        }

        updateShape(x, y, width, height, rotation,
                srcX, srcY, srcRight, srcTop);

        // Passes the texture and the first arrowSide times 20 floats from offset 0.
        batch.a(texture, vertices, 0, arrowSide * 20);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.b batch, float x, float y, float width, float height) {
        // Passes the rotation stored by the last rebuild, so calls through a() keep the previous
        // draw's angle, or 0 before any.
        draw(batch, x, y, width, height, rotation);
    }


    @Override
    public float a() {
        // Padding and minimum sizes stay 0: nothing calls the setters below.
        return padLeft;
    }

    @Override
    public float b() {
        return padTop;
    }

    @Override
    public float c() {
        return padRight;
    }

    @Override
    public float d() {
        return padBottom;
    }

    @Override
    public float e() {
        return minWidth;
    }

    @Override
    public float f() {
        return minHeight;
    }

    private float padLeft = 0, padTop = 0, padRight = 0, padBottom = 0,
            minWidth = 0, minHeight = 0;

    // Each setter writes the field that the matching getter above returns.
    @Override
    public void setLeftWidth(float leftWidth) {
        padLeft = leftWidth;
    }

    @Override
    public void setRightWidth(float rightWidth) {
        padTop = rightWidth;
    }

    @Override
    public void setTopHeight(float topHeight) {
        padRight = topHeight;
    }

    @Override
    public void setBottomHeight(float bottomHeight) {
        padBottom = bottomHeight;
    }

    @Override
    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    @Override
    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }
}
