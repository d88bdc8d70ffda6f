package com.razorpay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The checkout's own shared preferences.
 */
final class PreferenceStore {
    static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("com.razorpay.preferences", Context.MODE_PRIVATE).edit();
    }
}
