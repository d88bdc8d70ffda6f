// Stands in for the ad SDK's ErrorReporter: parse errors go to the log.
package ru.pelraro.android.mytarget.tasks;

import android.content.Context;

import ru.pelraro.android.mytarget.Logger;

public final class ErrorReporter {
    public static void report(String message, String className, int level, String exceptionName, String dataSource, Context context) {
        Logger.log("error report (" + level + ") " + className + ": " + message + " " + exceptionName + " source: " + dataSource);
    }
}
