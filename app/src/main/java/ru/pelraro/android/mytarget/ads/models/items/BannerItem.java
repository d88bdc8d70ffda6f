/*
 * An AdEvent that also records whether it is playable. The flag is false until setPlayable changes
 * it.
 */
package ru.pelraro.android.mytarget.ads.models.items;

public class BannerItem extends AdEvent {
    private boolean playable;

    public BannerItem(String id) {
        super(id);
    }

    public final boolean isPlayable() {
        return playable;
    }

    public final void setPlayable(boolean playable) {
        this.playable = playable;
    }
}
