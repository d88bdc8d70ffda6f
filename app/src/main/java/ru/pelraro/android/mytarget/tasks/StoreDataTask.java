/*
 * Stores a key with a timestamp in the DataStore under the slot number turned into a string, for
 * example slot 3 becomes "3", and reports the result of put as the task outcome.
 */
package ru.pelraro.android.mytarget.tasks;

import android.content.Context;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.core.utils.DataStore;

final public class StoreDataTask extends BaseTask {

    private int slot;
    private String key;
    private long timestamp;

    public StoreDataTask (long timestamp, int slot, String key) {
        super();
        this.slot = slot;
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    final public void start(Context context) {
        super.start(context);

        DataStore store = DataStore.getInstance(context);
        // With no DataStore instance the task fails at once and put is never attempted.
        if (store == null) {
            finish(false);
            return;
        }
        boolean status = store.put(Integer.toString(slot), key, timestamp);
        Logger.log("StoreDataRequest complete with status: " + status);
        finish(status);
    }
}
