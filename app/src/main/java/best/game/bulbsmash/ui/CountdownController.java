/*
 * Wraps an Android CountDownTimer so that it is created and cancelled on the main thread, passing
 * each tick's remaining milliseconds to the listener's onProgress and the end of the countdown to
 * onFinished.
 */
package best.game.bulbsmash.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import best.game.bulbsmash.api.ActionCallback;
import best.game.bulbsmash.api.VoidCallback;

public class CountdownController implements VoidCallback {
    private ActionCallback listener;
    private CountDownTimer timer;
    private Handler handler;

    public CountdownController(final long millisInFuture, final long countDownInterval, ActionCallback listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        // CountDownTimer depends on the Looper of the thread that creates it, so creation is
        // posted to the main looper instead of running on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                startTimer(millisInFuture, countDownInterval);
            }
        });
    }

    public void startTimer(long durationMillis, long step) {
        timer = new CountDownTimer(durationMillis, step) {
            @Override
            public void onTick(long millis) {
                listener.onProgress(millis);
            }
            @Override
            public void onFinish() {
                listener.onFinished();
            }
        };
        timer.start();
    }

    @Override
    public void onDone() {
        // This goes onto the same main queue as the start runnable, so it runs after timer has
        // been assigned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                timer.cancel();
            }
        });
    }
}
