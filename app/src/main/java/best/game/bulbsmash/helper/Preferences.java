/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. It has typed getters
 * and setters for referrer, profile, notification, ad, in-app purchase and version values. Every
 * setter writes through one shared editor and commits synchronously, so the value is stored before
 * the setter returns.
 */
package best.game.bulbsmash.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static Preferences instance;
    private static Context context;
    private static SharedPreferences prefs;
    /**
     * One editor is reused by every setter. Each put is followed by commit, so no pending change
     * is left for another setter to flush.
     */
    private static SharedPreferences.Editor editor;


    /**
     * The first caller's Context opens the file, and later calls reuse it and ignore their
     * argument. synchronized keeps two threads from both creating an instance.
     */
    @SuppressLint("CommitPrefEdits")
    public static synchronized Preferences getInstance(Context context) {
        if (Preferences.instance == null) {
            Preferences.context = context;
            Preferences.prefs = Preferences.context.getSharedPreferences("MyPreferenceAndroid", Context.MODE_PRIVATE);
            Preferences.editor = Preferences.prefs.edit();

            Preferences.instance = new Preferences();
        }
        return Preferences.instance;
    }

    public String getReferrer() {
        return Preferences.prefs.getString("referrer", "");
    }

    public void setReferrer(String referrer) {
        Preferences.editor.putString("referrer", referrer);
        Preferences.editor.commit();
    }

    public String getFirstName() {
        return Preferences.prefs.getString("firstName", "");
    }

    public void setFirstName(String firstName) {
        Preferences.editor.putString("firstName", firstName);
        Preferences.editor.commit();
    }

    /**
     * Notification sound, and vibrate below, default to true when nothing is stored.
     */
    public boolean isNotificationSound() {
        return Preferences.prefs.getBoolean("notificationSound", true);
    }

    public void setNotificationSound(boolean notificationSound) {
        Preferences.editor.putBoolean("notificationSound", notificationSound);
        Preferences.editor.commit();
    }

    public boolean isNotificationVibrate() {
        // Keys are matched exactly as spelled, including "notificationViberate", "getAppVersion"
        // and "isShowIntersetialAdsdone". Renaming a key makes previously saved values read back
        // as the default.
        return Preferences.prefs.getBoolean("notificationViberate", true);
    }

    public void setNotificationVibrate(boolean notificationVibrate) {
        Preferences.editor.putBoolean("notificationViberate", notificationVibrate);
        Preferences.editor.commit();
    }

    public String getAppVersion() {
        return Preferences.prefs.getString("getAppVersion", "");
    }

    public void setAppVersion(String appVersion) {
        Preferences.editor.putString("getAppVersion", appVersion);
        Preferences.editor.commit();
    }

    /**
     * Defaults to true, so before the first write the ad is reported as already shown.
     */
    public boolean isInterstitialAdShown() {
        return Preferences.prefs.getBoolean("isShowIntersetialAdsdone", true);
    }

    public void setInterstitialAdShown(boolean isIntersetialAdShown) {
        Preferences.editor.putBoolean("isShowIntersetialAdsdone", isIntersetialAdShown);
        Preferences.editor.commit();
    }

    public String getInAppTransactionId() {
        return Preferences.prefs.getString("inAppTransactionId", "");
    }

    public void setInAppTransactionId(String transactionId) {
        Preferences.editor.putString("inAppTransactionId", transactionId);
        Preferences.editor.commit();
    }

    public String getInAppJson() {
        return Preferences.prefs.getString("inAppJson", "");
    }

    public void setInAppJson(String inappJson) {
        Preferences.editor.putString("inAppJson", inappJson);
        Preferences.editor.commit();
    }

    public String getInAppProductId() {
        return Preferences.prefs.getString("inAppProductId", "");
    }

    public void setInAppProductId(String productId) {
        Preferences.editor.putString("inAppProductId", productId);
        Preferences.editor.commit();
    }

    public String getInAppPackId() {
        return Preferences.prefs.getString("inAppPackId", "");
    }

    public void setInAppPackId(String packId) {
        Preferences.editor.putString("inAppPackId", packId);
        Preferences.editor.commit();
    }

    public String getInAppProductType() {
        return Preferences.prefs.getString("inAppProductType", "");
    }

    public void setInAppProductType(String product_type) {
        Preferences.editor.putString("inAppProductType", product_type);
        Preferences.editor.commit();
    }

    /**
     * Returns 0 when no version code has been saved.
     */
    public int getCashApkVersionCode() {
        return Preferences.prefs.getInt("getCashApkVersionCode", 0);
    }

    public void setCashApkVersionCode(int versionCode) {
        Preferences.editor.putInt("getCashApkVersionCode", versionCode);
        Preferences.editor.commit();
    }

}
