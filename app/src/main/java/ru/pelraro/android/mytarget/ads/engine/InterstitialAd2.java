/*
 * Contract for an interstitial ad that loads itself, reports readiness and sends load, click,
 * dismiss, video and error events to one listener.
 */
package ru.pelraro.android.mytarget.ads.engine;

public interface InterstitialAd2 extends Loadable {
    interface Listener {
        void onLoad(InterstitialAd2 ad);
        void onClick(InterstitialAd2 ad);
        void onDismiss(InterstitialAd2 ad);
        void onVideoCompleted(InterstitialAd2 ad);
        void onError(String reason, InterstitialAd2 interstitialAd);
    }

    boolean isReady();
    void setListener(Listener listener);
}
