package ru.pelraro.android.mytarget.ads;

/**
 * Banner content that InterstitialDialog shows under a header bar.
 */
public interface PromoBanner {
    String getLabel();

    int getStripeColor();

    int getMainColor();

    int getTitleColor();
}
