/*
 * Fetches a URL's text on a new thread and hands it to a listener on the main thread. load starts
 * the worker, which reads the body line by line and closes the reader and the connection in
 * finally. It then posts the result through a Handler on the main looper. The listener is read
 * only when the posted task runs, so setListener may still be called after load but before
 * delivery. With no listener set, the text is dropped.
 */
package ru.pelraro.android.mytarget.ads.loaders;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Logger;

/**
 * Loads a page in the background and hands its text, empty on failure, to the listener on the
 * main thread.
 */
public final class HtmlLoader {
    public interface HtmlLoadListener {
        void onHtmlLoaded(String data);
    }

    private HtmlLoadListener listener;

    public final void setListener(HtmlLoadListener listener) {
        this.listener = listener;
    }

    public final void load(final String url, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder html = new StringBuilder();
                HttpURLConnection conn = null;
                BufferedReader reader = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // A newline follows every line read, so the result always ends in one: a
                        // body of "a\nb" comes back as "a\nb\n".
                        html.append(line).append('\n');
                    }
                } catch (Exception e) {
                    Logger.log("Error: " + e.getMessage());
                    // Clearing drops any text read before the error, so a failed load delivers ""
                    // rather than a cut-off page.
                    html.setLength(0);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onHtmlLoaded(html.toString());
                        }
                    }
                });
            }
        }).start();
    }
}
