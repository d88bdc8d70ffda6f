package com.razorpay;

import android.content.SharedPreferences;

final class CheckoutUtils {

    /**
     * Adds key, or key=value when value is non-null, joined with & if url already holds ?. For
     * example, "a?x=1" with k and v gives "a?x=1&k=v".
     */
    static String appendQueryParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }

        url += url.contains("?") ? "&" : "?";
        url += key;
        if (value != null) {
            url += "=" + value;
        }

        return url;
    }

    static void savePreference(CheckoutActivity context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceStore.getEditor(context);
        // A null value removes the prefixed entry instead of storing it.
        if (value == null) {
            editor.remove("pref_merchant_options_" + key);
        } else {
            editor.putString("pref_merchant_options_" + key, value);
        }
        editor.apply();
    }
}
