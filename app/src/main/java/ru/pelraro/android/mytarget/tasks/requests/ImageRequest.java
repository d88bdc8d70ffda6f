/*
 * Produces a bitmap for the URL by trying the in-memory cache, then the file cache, and only then
 * the network. A download is saved to the file cache first and decoded from the saved file. Every
 * path ends in one finish call, and getBitmap returns the result once the listener has been
 * notified.
 */
package ru.pelraro.android.mytarget.tasks.requests;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.core.utils.BitmapCache;
import ru.pelraro.android.mytarget.core.utils.FileCache;

final public class ImageRequest extends UrlRequest {

    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public ImageRequest(String url) {
        super(url);
    }

    @Override
    final public void start(Context context) {
        super.start(context);

        // A hit at either cache level finishes successfully without opening a connection.
        bitmap = BitmapCache.getInstance().get(url);
        if (bitmap == null)
            bitmap = FileCache.getInstance(context).get(url);
        if (bitmap != null) {
            finish(true);
            return;
        }

        HttpURLConnection conn = null;
        try {

            Logger.log("send image request: " + url);
            URL urlObj = new URL(url);

            conn = (HttpURLConnection) urlObj.openConnection();
            // Connect and read each time out after 20 seconds.
            conn.setReadTimeout(20000);
            conn.setConnectTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("connection", "close");
            conn.connect();

            // Only a 200 response is read; any other status fails the task.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream stream = conn.getInputStream();

                // A null file means the body could not be stored, which counts as failure.
                File file = FileCache.getInstance(context).save(stream, url);
                if (file != null) {
                    // decodeFile returns null for data that is not a decodable image, so such a
                    // download fails even though it was saved.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        finish(true);
                    } else {
                        finish(false);
                    }
                } else {
                    finish(false);
                }

            } else {
                finish(false);
            }

            conn.disconnect();
        } catch (Throwable e) {
            Logger.log("Error: " + e.getMessage());
            if (conn != null) conn.disconnect();
            finish(false);
        }
    }
}
