/*
 * Loads and shows two Google interstitial ads, one between levels and one on leaving the game,
 * each held in a static field that every load call replaces with a fresh ad.
 */
package best.game.bulbsmash;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The full-screen ad between levels and the one on leaving the game. Each is loaded ahead and shown
 * only once it has loaded.
 */
public class InterstitialAds {
    private static final String LEVEL_AD_UNIT_ID = "YOUR_LEVEL_AD_UNIT_ID";
    private static final String EXIT_AD_UNIT_ID = "YOUR_EXIT_AD_UNIT_ID";

    /**
     * Null until the first load call; show treats null the same as an ad that is still loading.
     */
    private static InterstitialAd levelAd;
    private static InterstitialAd exitAd;

    public static void loadLevelAd(Context context, int count) {
        levelAd = load(context, LEVEL_AD_UNIT_ID);
    }

    public static void showLevelAd(Context context) {
        show(levelAd);
    }

    public static void loadExitAd(Context context) {
        exitAd = load(context, EXIT_AD_UNIT_ID);
    }

    public static void showExitAd(Context context) {
        show(exitAd);
    }

    private static InterstitialAd load(Context context, String adUnitId) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    private static void show(InterstitialAd ad) {
        // An ad still loading or failed to load is skipped, not queued, so the game goes on
        // without it.
        if (ad != null && ad.isLoaded()) {
            ad.show();
        }
    }
}
