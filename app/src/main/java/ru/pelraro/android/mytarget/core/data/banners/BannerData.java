package ru.pelraro.android.mytarget.core.data.banners;

/**
 * Banner content a banner view is set up with.
 */
public interface BannerData {
    String getType();
}
