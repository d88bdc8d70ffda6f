package ru.pelraro.android.mytarget.tasks;

import android.content.Context;

/**
 * A unit of work that runs in start and reports to at most one listener.
 */
public interface Task {

    interface Listener {
        /**
         * Вызывается после завершения таска
         * @param task - таск, после выполнения которого вызван колбэк
         */
        void onTaskFinished(Task task);
    }

    int getFailCount();
    boolean isLastResult();
    int getProgress();
    void setListener(Listener listener);
    void start(Context context);

}
