package ru.pelraro.android.mytarget.core.utils;

/**
 * The id the ad requests of this process are made under.
 */
public final class Session {
    private static String id;

    public static synchronized boolean isInitialized() {
        return id != null;
    }

    public static synchronized void init(String sessionId) {
        id = sessionId;
    }
}
