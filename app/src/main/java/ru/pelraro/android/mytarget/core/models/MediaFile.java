/*
 * Holds one rendition of a video as values fixed by the constructor and never changed afterwards.
 * Of the four values, only the address and the height can be read back.
 */
package ru.pelraro.android.mytarget.core.models;

/**
 * One encoding of a video: its address, size and bitrate.
 */
public final class MediaFile {
    private final String url;
    private final int width;
    private final int height;
    private final int bitrate;

    public MediaFile(String url, int width, int height, int bitrate) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    public final String getUrl() {
        return url;
    }

    public final int getHeight() {
        return height;
    }
}
