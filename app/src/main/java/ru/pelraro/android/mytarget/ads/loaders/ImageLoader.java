/*
 * Downloads images one after another on a worker thread and stores each bitmap that loads in the
 * shared BitmapCache, keyed by its address. It then reports, on the main thread, the addresses
 * that loaded. Failed addresses are left out of the list without notice, and an empty input still
 * posts an empty list.
 */
package ru.pelraro.android.mytarget.ads.loaders;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.utils.BitmapCache;
import ru.pelraro.android.mytarget.tasks.requests.ImageRequest;

/**
 * Loads images into the BitmapCache in the background, then tells the listener, on the main
 * thread, which addresses loaded.
 */
public final class ImageLoader {
    public interface ImageLoadListener {
        void onImagesLoaded(List<String> urls);
    }

    private ImageLoadListener listener;

    public final void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public final void load(final List<String> urls, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps the input order, so the reported list is the input with the failed
                // addresses removed.
                final List<String> loaded = new ArrayList<String>();
                for (String url : urls) {
                    ImageRequest request = new ImageRequest(url);
                    request.start(context);
                    // Only a request whose isLastResult is true is cached and reported; any other
                    // address is skipped.
                    if (request.isLastResult()) {
                        BitmapCache.getInstance().put(url, request.getBitmap());
                        loaded.add(url);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onImagesLoaded(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
