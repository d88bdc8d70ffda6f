package ru.pelraro.android.mytarget.ads;

/**
 * Settings an AdEngine is started with.
 */
public final class AdConfig {
}
