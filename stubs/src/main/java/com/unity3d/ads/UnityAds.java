// Stands in for Unity Ads: no ad content; once initialized a video is ready, and showing it opens the SDK's ad screen and
// reports that it finished.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        initialized = true;
    }

    public static synchronized boolean isReady() {
        return initialized;
    }

    public static synchronized void show(Activity activity) {
        final IUnityAdsListener to = listener;
        if (to == null) {
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, "com.unity3d.ads.adunit.AdUnitActivity"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                to.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
            }
        });
    }
}
