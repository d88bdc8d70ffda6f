/*
 * An AdEvent that adds nothing beyond its id and tracker list.
 */
package ru.pelraro.android.mytarget.ads.models.items;

public class BannerInfo extends AdEvent {
    public BannerInfo(String id) {
        super(id);
    }
}
