package com.razorpay;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Contains accessor methods to access various app resources
 */
public final class AppResources {
    /** Application context, used to work with app resources */
    private static Context appContext;

    AppResources() {}

    /**
     * Sets the application context
     *
     * @param context application context
     */
    static void setContext(Context context) {
        // Must run before any getter. Every getter dereferences appContext and throws
        // NullPointerException while it is null.
        appContext = context;
    }

    /**
     * Returns the Sdk version
     *
     * @return string of sdk version
     */
    static String getSdkVersion() {
        Resources resources = appContext.getResources();
        return resources.getString(R.string.SDK_VERSION);
    }

    /**
     * Returns the lumberjack key
     *
     * @return lumberjack key
     */
    static String getLumberjackKey() {
        Resources resources = appContext.getResources();
        return resources.getString(R.string.LUMBERJACK_KEY);
    }

    /**
     * Public, unlike most getters here, but it still needs setContext to have run first.
     */
    public static String getSdkType() {
        Resources resources = appContext.getResources();
        return resources.getString(R.string.SDK_TYPE);
    }

    public static String getOtpElfVersion() {
        Resources resources = appContext.getResources();
        return resources.getString(R.string.OTP_ELF_VERSION);
    }

    /**
     * Returns the assist version code
     *
     * @return sdk version code for assist
     */
    static int getAssistVersionCode() {
        Resources resources = appContext.getResources();
        return resources.getInteger(R.integer.RZPASSIST_VERSION_CODE);
    }

    /**
     * Returns whether it's a tablet or not
     *
     * @return boolean representing it is a tablet or not
     */
    static boolean isTablet() {
        Resources resources = appContext.getResources();
        // Comes from a boolean resource, so its value follows the resource qualifiers matched by
        // the current configuration.
        return resources.getBoolean(R.bool.isTablet);
    }

    /**
     * Converts a value from DP to physical pixels adjusted to the screen density
     *
     * @param dp pixels in dp
     * @return appropriate value in physical pixels
     */
    static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = appContext.getResources()
                .getDisplayMetrics();
        // applyDimension returns a float and the cast truncates. At density 1.5, 10 dp gives 15;
        // at 1.33, 3 dp gives 3.99, which becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, displayMetrics);
    }

    /**
     * Gets whether or not magic is enabled
     *
     * @return true or false
     */
    public static boolean isMagicEnabled() {
        Resources resources = appContext.getResources();
        // Fixed by the boolean resource, not computed at runtime.
        return resources.getBoolean(R.bool.isMagicEnabled);
    }

    /**
     * Get sdk version code
     * @return returns code that corresponds to sdk version
     */
    static int getSdkVersionCode() {
        Resources resources = appContext.getResources();
        return resources.getInteger(R.integer.SDK_VERSION_CODE);
    }

    /**
     * Get sdk identifier
     * @return identifier string for the sdk
     */
    static String getSdkIdentifier() {
        Resources resources = appContext.getResources();
        return resources.getString(R.string.SDK_IDENTIFIER);
    }
}
