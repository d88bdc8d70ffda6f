// Stand-in for the device: plays the GL thread, touches the screen, presses back and tells what the screen holds.
package device;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Driver {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    /** Wall time a frame takes, so that the game's threads (HTTP, timers) move on between frames. */
    public static final long FRAME_MILLIS = 5;

    public final ActivityController<? extends AndroidApplication> controller;
    public final AndroidApplication activity;
    private final AndroidGraphics graphics;

    private Driver(ActivityController<? extends AndroidApplication> controller) {
        // Music goes through MediaPlayer, which Robolectric plays only for media it has been told of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        this.controller = controller;
        controller.setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
    }

    /** Starts the launcher activity and its surface, on which the game's create() runs. */
    public static Driver start(Class<? extends AndroidApplication> launcher) {
        return launch(launcher).surface();
    }

    public static Driver start(Class<? extends AndroidApplication> launcher, Intent intent) {
        return new Driver(Robolectric.buildActivity(launcher, intent)).surface();
    }

    /** Starts the launcher activity only; its surface comes with surface(), as on a slow device. */
    public static Driver launch(Class<? extends AndroidApplication> launcher) {
        return new Driver(Robolectric.buildActivity(launcher));
    }

    public static Driver launch(Class<? extends AndroidApplication> launcher, Intent intent) {
        return new Driver(Robolectric.buildActivity(launcher, intent));
    }

    public Driver surface() {
        graphics.setGL20(Gpu.gl20());
        graphics.onSurfaceCreated(Gpu.gl10(), null);
        graphics.onSurfaceChanged(Gpu.gl10(), WIDTH, HEIGHT);
        return this;
    }

    /** Lets the main thread and the app's other threads run until the condition holds, at most millis. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(FRAME_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** One frame: the main thread's pending work, then the game's. */
    public void frame() {
        ShadowLooper.idleMainLooper(FRAME_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        graphics.onDrawFrame(Gpu.gl10());
        try {
            Thread.sleep(FRAME_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Runs frames until the condition holds; false when it still doesn't after maxFrames. */
    public boolean until(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            frame();
        }
        return condition.getAsBoolean();
    }

    /** The activity goes to the background; the game's pause runs as on the GL thread. */
    public void pause() {
        Thread gl = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                graphics.onDrawFrame(Gpu.gl10());
                try {
                    Thread.sleep(FRAME_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "GLThread stand-in");
        gl.start();
        try {
            controller.pause().stop();
        } finally {
            gl.interrupt();
            try {
                gl.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void resume() {
        controller.restart().resume();
        frame();
    }

    // ---- input -------------------------------------------------------------------------------------------

    /** A tap at screen coordinates (origin top left). */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** A press at (x1,y1), a drag in steps to (x2,y2), and a release there. */
    public void drag(float x1, float y1, float x2, float y2, int steps) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps the visible actor whose text or image name is this; false where there is none. */
    public boolean tap(String what) {
        Actor a = find(what);
        if (a == null) {
            return false;
        }
        Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        a.getStage().stageToScreenCoordinates(p);
        tap(p.x, p.y);
        return true;
    }

    /** Types text into what holds the keyboard focus (tap a text field first), as the soft keyboard sends it. */
    public void type(String text) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        frame();
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    // ---- what the screen holds ----------------------------------------------------------------------------

    public Screen screen() {
        ApplicationListener l = activity.getApplicationListener();
        return l instanceof Game ? ((Game) l).getScreen() : null;
    }

    public String screenName() {
        Screen s = screen();
        return s == null ? "" : s.getClass().getSimpleName();
    }

    /** The stages the current screen holds: what getStage() returns, and its Stage fields. */
    public List<Stage> stages() {
        Set<Stage> all = new LinkedHashSet<>();
        Screen s = screen();
        if (s == null) {
            return new ArrayList<>();
        }
        try {
            Method m = s.getClass().getMethod("getStage");
            Object st = m.invoke(s);
            if (st instanceof Stage) {
                all.add((Stage) st);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // a screen without getStage()
        }
        for (Class<?> c = s.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Stage.class.isAssignableFrom(f.getType())) {
                    try {
                        f.setAccessible(true);
                        Object st = f.get(s);
                        if (st != null) {
                            all.add((Stage) st);
                        }
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                        // unreadable field
                    }
                }
            }
        }
        return new ArrayList<>(all);
    }

    /** The visible actors, in drawing order. */
    public List<Actor> actors() {
        List<Actor> out = new ArrayList<>();
        for (Stage st : stages()) {
            collect(st.getRoot(), out);
        }
        return out;
    }

    private static void collect(Actor a, List<Actor> out) {
        if (!a.isVisible()) {
            return;
        }
        out.add(a);
        if (a instanceof Group) {
            for (Actor child : ((Group) a).getChildren()) {
                collect(child, out);
            }
        }
    }

    /** The text an actor shows, or the name of its image; "" where it has neither. */
    public static String text(Actor a) {
        if (a instanceof Label) {
            return ((Label) a).getText().toString();
        }
        if (a instanceof TextButton) {
            return ((TextButton) a).getText().toString();
        }
        if (a instanceof TextField) {
            // an empty field shows its hint
            TextField field = (TextField) a;
            return field.getText().isEmpty() && field.getMessageText() != null ? field.getMessageText() : field.getText();
        }
        if (a instanceof Image) {
            return regionName(((Image) a).getDrawable());
        }
        if (a instanceof ImageButton) {
            return regionName(((ImageButton) a).getStyle().imageUp);
        }
        if (a instanceof Button && ((Button) a).getStyle() != null) {
            return regionName(((Button) a).getStyle().up);
        }
        return "";
    }

    private static String regionName(Drawable d) {
        if (d instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) d).getRegion() instanceof TextureAtlas.AtlasRegion) {
            return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) d).getRegion()).name;
        }
        return "";
    }

    /** The topmost visible actor whose text or image name equals what, else contains it; null where none. */
    public Actor find(String what) {
        Actor contains = null;
        Actor equals = null;
        for (Actor a : actors()) {
            String t = text(a);
            if (t.equals(what)) {
                equals = a;
            } else if (!t.isEmpty() && t.contains(what)) {
                contains = a;
            }
        }
        return equals != null ? equals : contains;
    }

    /** All texts and image names on screen, and those of an Android dialog or toast. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (Actor a : actors()) {
            String t = text(a);
            if (!t.isEmpty()) {
                sb.append(t).append('\n');
            }
        }
        sb.append(androidTexts());
        return sb.toString();
    }

    private String androidTexts() {
        StringBuilder sb = new StringBuilder();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            viewTexts(d.getWindow().getDecorView(), sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append(toast).append('\n');
        }
        return sb.toString();
    }

    private static void viewTexts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                viewTexts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** What the screen holds: the libGDX screen, its visible actors, and any Android dialog, toast or activity. */
    public String describe() {
        StringBuilder sb = new StringBuilder("screen: ").append(screenName()).append('\n');
        for (Actor a : actors()) {
            String t = text(a);
            if (t.isEmpty() && a instanceof Group) {
                continue;
            }
            Vector2 p = a.localToStageCoordinates(new Vector2());
            sb.append(String.format("  %s \"%s\" at %.0f,%.0f size %.0fx%.0f%n", a.getClass().getSimpleName(), t,
                    p.x, p.y, a.getWidth(), a.getHeight()));
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("android dialog: ").append(d.getClass().getSimpleName()).append('\n');
        }
        String android = androidTexts();
        if (!android.isEmpty()) {
            sb.append("android texts:\n").append(android);
        }
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            sb.append("started activity: ").append(next).append('\n');
        }
        if (activity.isFinishing()) {
            sb.append("activity finishing\n");
        }
        return sb.toString();
    }
}
