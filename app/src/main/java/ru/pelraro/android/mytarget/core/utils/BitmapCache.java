package ru.pelraro.android.mytarget.core.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The process-wide cache of decoded images by key, an eighth of the heap at most.
 */
public final class BitmapCache {
    private static LruCache<String, Bitmap> instance;

    public static synchronized LruCache<String, Bitmap> getInstance() {
        if (instance == null) {
            instance = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return instance;
    }
}
