/*
 * Base for tasks that count their runs and outcomes and report completion to one optional
 * listener. A subclass calls super.start at the beginning of its own start, does its work, then
 * calls finish with the outcome. finish updates the counters and the last result, then posts a
 * callback to the main thread if the listener is still reachable.
 */
package ru.pelraro.android.mytarget.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

abstract public class BaseTask implements Task {

    private int startCount = 0;
    private int successCount = 0;
    private int failCount = 0;
    private int progress = 0;
    /**
     * Held weakly so a registered listener can be garbage-collected while a task runs;
     * setListener(null) leaves it null.
     */
    private WeakReference<Listener> listener;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread calls
     * finish.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean lastResult;

    @Override
    public final int getFailCount() {
        return failCount;
    }

    @Override
    public final boolean isLastResult() {
        return lastResult;
    }

    @Override
    public final int getProgress() {
        return progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public final synchronized void setListener(Listener listener) {
        // Reset first so that passing null unregisters the current listener.
        this.listener = null;
        if (listener != null) {
            this.listener = new WeakReference<Listener>(listener);
        }
    }

    @Override
    public void start(Context context) {
        lastResult = false;
        startCount++;
    }

    protected final void finish(boolean status) {
        if (status) {
            successCount++;
        } else {
            failCount++;
        }
        lastResult = status;
        // This check only avoids posting when the listener is already gone; notifyRunnable checks
        // again because the listener may be replaced or collected before the post runs.
        synchronized (this) {
            if (listener != null) {
                if (listener.get() != null) {
                    handler.post(notifyRunnable);
                }
            }
        }
    }

    // Notifies the listener on the main thread
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Locks the same monitor as setListener, so a listener swap cannot interleave with the
            // callback.
            synchronized (BaseTask.this) {
                if (listener != null) {
                    Listener l = listener.get();
                    if (l != null) {
                        l.onTaskFinished(BaseTask.this);
                    }
                }
            }
        }
    };

}
