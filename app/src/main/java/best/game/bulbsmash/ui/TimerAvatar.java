/*
 * Shows an avatar inside a circular countdown ring. Each draw paints the blue user image padded
 * outward, then the CalloutShape arc swept to angle, then the avatar itself, then the frame at
 * half the padding, each layer over the one before. updateProgress sets the sweep and colour from
 * the remaining time, and reset clears them.
 */
package best.game.bulbsmash.ui;

import best.game.bulbsmash.effects.CalloutShape;

import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

public class TimerAvatar extends com.badlogic.gdx.f.a.b.e {
    private float padding;
    private CalloutShape arc;
    private o whiteAvatar;
    private o blueAvatar;
    private o frameRegion;
    private float angle;

    public TimerAvatar(o avatar, n atlas, float padding) {
        super(avatar);
        this.padding = padding;
        whiteAvatar = atlas.a("user_white");
        blueAvatar = atlas.a("user_blue");
        frameRegion = atlas.a("user_frame");
        arc = new CalloutShape(whiteAvatar);
        angle = 0;
    }

    @Override
    public void a(b batch, float parentAlpha) {
        float x = t() - padding;
        float y = u() - padding;
        float paddedWidth = v() + (padding * 2);
        float paddedHeight = f() + (padding * 2);

        float frameX = t() - padding / 2;
        float frameY = u() - padding / 2;
        float frameWidth = v() + padding;
        float frameHeight = f() + padding;
        batch.a(blueAvatar, x, y, paddedWidth, paddedHeight);

        arc.draw(batch, x, y, paddedWidth, paddedHeight, angle);
        super.a(batch, parentAlpha);
        batch.a(frameRegion, frameX, frameY, frameWidth, frameHeight);
    }

    public void updateProgress(long remaining, long total) {
        // The arithmetic is done in long: 2500 remaining of 10000 gives 360 - 90 = 270, the top of
        // the second colour band. total must not be 0, since long division by zero throws.
        angle = (360L - 360 * remaining / total);

        // There are three colour bands: 0 to 180, above 180 up to 270, and above 270.
        if (angle >= 0 && angle <= 180) {
            arc.setColor(com.badlogic.gdx.graphics.b.n);
        } else if (angle > 180 && angle <= 270) {
            arc.setColor(com.badlogic.gdx.graphics.b.v);
        } else if (angle > 270) {
            arc.setColor(com.badlogic.gdx.graphics.b.z);
        }
    }

    public void reset() {
        angle = 0;
        arc.setColor(com.badlogic.gdx.graphics.b.e);
    }
}
