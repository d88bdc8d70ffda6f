// Stands in for Razorpay's Logger: it logs.
package com.razorpay;

import android.util.Log;

import java.util.HashMap;

final class Logger {
    static void log(String level, String message) {
        Log.w("com.razorpay", level + ": " + message);
    }

    static void trackEvent(AnalyticsEvent event, HashMap properties) {
        log("event", event + " " + properties);
    }
}
