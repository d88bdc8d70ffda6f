package ru.pelraro.android.mytarget.ads.utils;

import java.util.List;

import ru.pelraro.android.mytarget.core.models.MediaFile;

public final class ImageResizer {
    /**
     * Returns the source whose height is nearest the given one, or null when there is none.
     */
    public static MediaFile pickBest(List<MediaFile> sources, int height) {
        MediaFile best = null;
        for (MediaFile source : sources) {
            if (best == null || Math.abs(source.getHeight() - height) < Math.abs(best.getHeight() - height)) {
                best = source;
            }
        }
        return best;
    }
}
