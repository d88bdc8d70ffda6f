/*
 * Wires an AdEngine to subclasses: init creates the engine and configures it with the callback,
 * load asks it to fetch, and the callback stores the engine's promo before passing it to onLoad,
 * or passes the message to onError.
 */
package ru.pelraro.android.mytarget.ads.engine;

import android.content.Context;

import ru.pelraro.android.mytarget.ads.AdConfig;
import ru.pelraro.android.mytarget.ads.AdEngine;
import ru.pelraro.android.mytarget.ads.models.Promo;

public abstract class BaseInterstitialEngine implements Loadable {
    protected AdConfig        config;
    protected Context         context;
    protected Promo promo;
    protected AdEngine        engine;

    /**
     * Reads the promo from the engine field, so init must run before load or any callback.
     */
    private AdEngine.EngineCallback callback = new AdEngine.EngineCallback() {
        @Override
        public final void onSuccess() {
            promo = engine.getPromo();
            onLoad(promo);
        }

        @Override
        public final void onFailure(String error) {
            onError(error);
        }
    };

    protected void init(AdConfig config, Context context) {
        this.config = config;
        this.context = context;

        engine = new AdEngine();
        engine.setCallback(callback);
        engine.init(context, config);
    }

    @Override
    public void load() {
        engine.load(true);
    }

    protected abstract void onLoad(Promo promo);

    protected abstract void onError(String error);
}
