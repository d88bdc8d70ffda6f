/*
 * Stores times per slot in the private preferences file named mytarget. getInstance returns null
 * for a null context, and otherwise a new wrapper on each call.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Times stored per slot and key, in the SDK's shared preferences.
 */
public final class DataStore {
    private final SharedPreferences preferences;

    private DataStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static DataStore getInstance(Context context) {
        return context == null ? null : new DataStore(context.getSharedPreferences("mytarget", Context.MODE_PRIVATE));
    }

    public final boolean put(String slot, String key, long timestamp) {
        // The key joins slot and key with an underscore, so slot top and key shown give top_shown.
        return preferences.edit().putLong(slot + "_" + key, timestamp).commit();
    }
}
