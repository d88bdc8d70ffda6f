/*
 * Writes messages to the Android log under the tag "mytarget": log at debug level, info at info
 * level.
 */
package ru.pelraro.android.mytarget;

import android.util.Log;

public final class Logger {
    public static void log(String message) {
        Log.d("mytarget", message);
    }

    public static void info(String message) {
        Log.i("mytarget", message);
    }
}
