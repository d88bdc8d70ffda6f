// Stands in for the ad SDK's AdEngine: with no ad network, every load reports no ad.
package ru.pelraro.android.mytarget.ads;

import android.content.Context;

import ru.pelraro.android.mytarget.ads.models.Promo;

public final class AdEngine {
    public interface EngineCallback {
        void onSuccess();

        void onFailure(String error);
    }

    private EngineCallback callback;
    private Context context;
    private AdConfig config;
    private Promo promo;

    /**
     * Call this before load: load reports nothing when no callback is set, so a failure raised
     * earlier is lost.
     */
    public final void setCallback(EngineCallback callback) {
        this.callback = callback;
    }

    public final void init(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * With no ad network, each call reports the failure "No ad", whatever force is, and only when
     * a callback is set. onSuccess is never called and promo is never assigned in this class, so
     * getPromo returns null.
     */
    public final void load(boolean force) {
        if (callback != null) {
            callback.onFailure("No ad");
        }
    }

    public final Promo getPromo() {
        return promo;
    }
}
