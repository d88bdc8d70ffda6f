package ru.pelraro.android.mytarget.tasks;

import android.content.Context;

import ru.pelraro.android.mytarget.Logger;

/**
 * Reports parse errors. There is no error-report server here, so the report goes to the log.
 */
public final class ErrorReporter {
    public static void report(String message, String className, int level, String exceptionName, String dataSource, Context context) {
        Logger.log("error report (" + level + ") " + className + ": " + message + " " + exceptionName + " source: " + dataSource);
    }
}
