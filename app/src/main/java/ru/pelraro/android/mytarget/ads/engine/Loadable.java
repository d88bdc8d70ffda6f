/*
 * Single-method contract for anything that starts its own loading.
 */
package ru.pelraro.android.mytarget.ads.engine;

public interface Loadable {
    void load();
}
