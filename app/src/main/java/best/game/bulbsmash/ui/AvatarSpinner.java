/*
 * Runs a slot-style reel of avatar pictures: two image actors sit one widget height apart, each
 * draw call advances an offset while spinning, and once the offset passes one height the trailing
 * image takes the front place and a fresh random avatar fills the other. Avatars come from the
 * brick atlas cached on GameAssets. startSpin sets the reel moving, and stopLoading turns both
 * images into the user avatar and lets the current cycle run out. recordChoice then hands the
 * image left in view to ImageDownloader.
 */
package best.game.bulbsmash.ui;

import best.game.bulbsmash.api.image.ImageDownloader;
import best.game.bulbsmash.assets.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AvatarSpinner extends r {
    /**
     * Reused on every draw, so clipping allocates nothing per frame.
     */
    private final m bounds = new m();
    private final m clipBounds = new m();

    /**
     * Distance moved in the current cycle; draw resets it to 0 once it exceeds the widget height.
     */
    private float spinOffset;
    private float spinSpeed;
    private float scrollX;
    /**
     * Despite its name, this holds the position given to nextImage on the previous draw (scrollX
     * minus height); STOPPING compares it with y.
     */
    private float speed;
    private final int STATE_IDLE = 0;
    private final int STATE_SPINNING = 1;
    private final int STATE_STOPPING = 2;
    private final int STATE_STOPPED = 3;
    /**
     * Starts at STATE_IDLE; startSpin and stopLoading set it, and draw moves STOPPING on to
     * STOPPED.
     */
    private int state;
    private e currentImage;
    private e nextImage;
    private n atlas;
    private List<o> avatars;
    /**
     * The most recent pick, which is the one nextImage shows, so two picks in a row are never the
     * same region.
     */
    private o currentAvatar;
    private o userAvatar;

    public AvatarSpinner() {
        GameAssets assets = GameAssets.getInstance();
        avatars = new ArrayList<o>();

        // The atlas is loaded once and cached on the GameAssets singleton, where LeaveGameDialog
        // also reads it.
        if (assets.brickAtlas == null) {
            assets.brickAtlas = new n(Gdx.files.b("textures/multidialog.pack"));
        }

        atlas = assets.brickAtlas;
        userAvatar = atlas.a("user_blue");

        avatars.add(atlas.a("boy_one"));
        avatars.add(atlas.a("boy_two"));
        avatars.add(atlas.a("boy_three"));
        avatars.add(atlas.a("boy_four"));

        avatars.add(atlas.a("girl_one"));
        avatars.add(atlas.a("girl_two"));
        avatars.add(atlas.a("girl_three"));
        avatars.add(atlas.a("girl_four"));
        avatars.add(atlas.a("girl_five"));
        avatars.add(atlas.a("girl_six"));

        currentImage = pickNextAvatar();
        nextImage = pickNextAvatar();
        state = STATE_IDLE;
        // Each moving draw adds spinSpeed × 0.2 to the offset, so with baseScale 1 the reel moves
        // 10 units per frame.
        spinSpeed = GameAssets.getInstance().baseScale * 50;
        spinOffset = 0;
        g(true);
    }

    public e pickNextAvatar() {
        // After shuffling, index 0 is the pick; if it repeats the last pick, index 1 is used, so
        // the list needs at least two entries.
        Collections.shuffle(avatars);
        o avatar = avatars.get(0);

        if (currentAvatar != null && avatar == currentAvatar) {
            avatar = avatars.get(1);
        }

        currentAvatar = avatar;
        return new e(currentAvatar);
    }

    @Override
    public void a(b batch, float parentAlpha) {
        super.a(batch, parentAlpha);

        float x = t();
        float y = u();
        float width = v();
        float height = f();
        // scrollX starts at y on every draw and gets the offset only while moving, so an idle or
        // stopped reel shows currentImage at rest.
        scrollX = y;

        if (state == STATE_SPINNING) {
            spinOffset += spinSpeed * 0.2f;
            scrollX += spinOffset;
        }

        if (state == STATE_STOPPING) {
            // Example with height 100 and a step of 10: the offset climbs to 110, the wrap below
            // resets it to 0, speed was y + 10, and the next draw sets STOPPED with currentImage
            // back at y.
            if (speed < y) {
                spinOffset += spinSpeed * 0.2f;
                scrollX += spinOffset;
            } else {
                state = STATE_STOPPED;
            }
        }

        // nextImage always trails currentImage by exactly one height, so it follows it into view.
        speed = scrollX - height;

        currentImage.f(x);
        currentImage.g(scrollX);
        currentImage.h(width);
        currentImage.i(height);

        nextImage.f(x);
        nextImage.g(speed);
        nextImage.h(width);
        nextImage.i(height);

        bounds.a(t(), u(), v(), f());
        n().a(bounds, clipBounds);

        batch.f();

        // Draw both avatars clipped to this widget's bounds
        if (k.a(clipBounds)) {
            currentImage.a(batch, parentAlpha);
            nextImage.a(batch, parentAlpha);
            batch.f();
            k.a();
        }

        // Once the offset exceeds one height, the current image has left the view. While spinning,
        // the next image takes its place and a fresh one is picked.
        if (spinOffset > height) {
            spinOffset = 0;
            if (state == STATE_SPINNING) {
                currentImage = nextImage;
                nextImage = pickNextAvatar();
            }
        }
    }

    public void startSpin() {
        state = STATE_SPINNING;
    }

    public void stopLoading() {
        // STOPPING rather than STOPPED lets the reel finish its cycle, and since both images now
        // show the user avatar, whichever ends in view shows it.
        state = STATE_STOPPING;
        nextImage = new e(userAvatar);
        currentImage = new e(userAvatar);
    }

    public void recordChoice(String userId) {
        // This targets currentImage, which after stopLoading holds the user avatar and is the one
        // left in view once the reel stops.
        ImageDownloader.downloadImage(userId, currentImage);
    }
}
