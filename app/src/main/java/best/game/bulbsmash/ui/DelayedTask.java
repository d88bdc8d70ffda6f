/*
 * Runs execute once after sleeping delayMillis on the thread that calls run; setting pending to
 * false before the sleep ends cancels it.
 */
package best.game.bulbsmash.ui;

import com.badlogic.gdx.Gdx;

public abstract class DelayedTask implements Runnable {
    public boolean pending = true;
    long delayMillis;

    public DelayedTask(long millis) {
        delayMillis = millis;
    }

    @Override
    public void run() {
        try {
            // An interrupt ends the sleep early; the exception is printed and the pending check
            // still runs.
            Thread.sleep(delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pending) {
            execute();
            pending = false;
        } else {
            Gdx.app.b("Thread" + Thread.currentThread().getName(), "exiting...");
        }
    }

    public abstract void execute();
}
