// Stands in for Razorpay's PreferenceStore: the checkout's shared preferences.
package com.razorpay;

import android.content.Context;
import android.content.SharedPreferences;

final class PreferenceStore {
    static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("com.razorpay.preferences", Context.MODE_PRIVATE).edit();
    }
}
