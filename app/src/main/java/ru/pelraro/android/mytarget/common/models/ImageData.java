package ru.pelraro.android.mytarget.common.models;

import android.graphics.Bitmap;

/**
 * An image of an ad: its address and size, and the bitmap once it is loaded.
 */
public final class ImageData {
    private final String url;
    private final int width;
    private final int height;
    private Bitmap bitmap;

    public ImageData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public final String getUrl() {
        return url;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
