/*
 * POSTs a text payload to the URL with an authentication header, reads the response only to
 * complete the exchange, and succeeds if no step throws. The status code is never checked
 * directly.
 */
package ru.pelraro.android.mytarget.tasks.requests;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Logger;

final public class LogRequest extends UrlRequest {

    private String authHeader;
    private String payload;

    public LogRequest(String url, String authHeader, String payload) {
        super(url);
        this.authHeader = authHeader;
        this.payload = payload;
        // This request starts at progress 1 instead of BaseTask's default of 0.
        setProgress(1);
    }

    @Override
    final public void start(Context context) {
        super.start(context);
        Logger.log("send log");

        HttpURLConnection conn = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Connect and read each time out after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("X-Sentry-Auth", authHeader);
            conn.setRequestProperty("connection", "close");

            conn.connect();

            OutputStream out = conn.getOutputStream();
            // No charset is given, so the payload is encoded with the platform default, which is
            // UTF-8 on Android.
            BufferedWriter outWriter = new BufferedWriter(new OutputStreamWriter(out));
            outWriter.write(payload);
            outWriter.flush();
            outWriter.close();
            out.close();

            // Opening the input stream makes the client read the response; for status 400 and
            // above HttpURLConnection throws here, so error responses reach the catch and fail the
            // task.
            InputStream stream = conn.getInputStream();
            stream.close();


            conn.disconnect();

            finish(true);
        } catch (Throwable e) {
            Logger.log(e.toString());
            if (conn != null)
                conn.disconnect();
            finish(false);
        }
    }
}
