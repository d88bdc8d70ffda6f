/*
 * Holds checkout credentials: a context and an API key in static fields shared across the process,
 * plus a per-instance key and secret set by the two-argument constructor.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;

public final class CheckoutSession {
    private static Context appContext;
    private String key;
    private String secret;
    private static String apiKey;

    CheckoutSession() {
    }

    static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Casts the stored context, so this returns null before any context is set and throws
     * ClassCastException if a non-Activity context was stored.
     */
    public static Activity getActivity() {
        return (Activity)appContext;
    }

    static String getApiKey() {
        return apiKey;
    }

    static void setApiKey(String value) {
        apiKey = value;
    }

    CheckoutSession(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    final String getSecret() {
        return this.secret;
    }

    final String getKey() {
        return this.key;
    }
}
