/*
 * Carries a video banner on top of the id kept by the parent event: its video sources, duration in
 * seconds, a main image, a preview image and an autoplay flag, all read through getters.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import java.util.List;

import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.common.models.ImageData;
import ru.pelraro.android.mytarget.core.models.MediaFile;

/**
 * A video banner: its video sources, duration in seconds, image and preview.
 */
public class AdSettings extends AdEvent {
    /**
     * This field is null until assigned, so callers of getSources must allow for a null list.
     */
    private List<MediaFile> sources;
    private float duration;
    private ImageData image;
    private ImageData preview;
    private boolean autoPlay;

    public AdSettings(String id) {
        super(id);
    }

    public final List<MediaFile> getSources() {
        return sources;
    }

    public final float getDuration() {
        return duration;
    }

    public final ImageData getImage() {
        return image;
    }

    public final ImageData getPreview() {
        return preview;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }
}
