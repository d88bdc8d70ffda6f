/*
 * Runs one HTTP request on an AsyncTask background thread and hands the response text to a
 * ResponseListener on the main thread. The static factories set the method, headers and optional
 * body, then execute the task with the URL as its only parameter. The string that request returns
 * becomes the argument of onPostExecute, and any failure arrives as an empty string.
 */
package com.razorpay;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HttpTask extends AsyncTask {
    private String httpMethod;
    private HashMap headers;
    private String body;
    private ResponseListener listener;

    @Override
    protected final Object doInBackground(Object[] urls) {
        return request((String[]) urls);
    }

    @Override
    protected final void onPostExecute(Object form) {
        String responseStr = (String) form;
        if (this.listener != null) {
            this.listener.onResponse(responseStr);
        }
    }

    /**
     * Headers default to an empty map so plain get works. The other factories replace it with the
     * caller's map.
     */
    private HttpTask(ResponseListener listener) {
        this.httpMethod = null;
        this.headers = new HashMap();
        this.body = null;
        this.listener = listener;
    }

    public static AsyncTask get(String url, ResponseListener responseListener) {
        HttpTask httpTask = new HttpTask(responseListener);
        httpTask.httpMethod = "GET";
        return httpTask.execute(new String[]{url});
    }

    static AsyncTask getWithHeaders(String url, HashMap headers,
                                            CheckoutActivity$1 responseListener) {
        HttpTask httpTask = new HttpTask(responseListener);
        httpTask.httpMethod = "GET";
        httpTask.headers = headers;
        return httpTask.execute(new String[]{url});
    }

    public static AsyncTask post(String url, String body, HashMap headers,
                                         ResponseListener responseListener) {
        HttpTask httpTask = new HttpTask(responseListener);
        httpTask.httpMethod = "POST";
        httpTask.body = body;
        httpTask.headers = headers;
        return httpTask.execute(new String[]{url});
    }

    private String request(String... url) {
        InputStream in = null;
        String res;

        try {
            URL url1 = new URL(url[0]);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();

            // Each header key and value must be a String, or the cast fails and the request
            // returns an empty string.
            for (Map.Entry header : (Set<Map.Entry>) this.headers.entrySet()) {
                conn.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }

            conn.setRequestMethod(this.httpMethod);
            // A connect over 15 seconds or a read over 20 seconds throws, and the caller sees an
            // empty response.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);

            // Only post sets a body. setDoOutput must come before getOutputStream.
            if (this.body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(this.body.getBytes("UTF-8"));
            }

            conn.connect();

            // For status 400 and above the error body is delivered like a success body.
            // getErrorStream returns null when there is no error body, and the reader then throws,
            // so the result is empty.
            if (conn.getResponseCode() >= 400) {
                in = conn.getErrorStream();
            } else {
                in = conn.getInputStream();
            }

            res = readStream(in);
        } catch (Exception e) {
            e.getLocalizedMessage();
            Logger.log("error", e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.log("error", e.getMessage());
                }
            }

        }

        return res;
    }

    private static String readStream(InputStream in)
            throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder result = new StringBuilder();

        String line;
        // Lines are joined without separators, so a body "a\nb" becomes "ab".
        while((line = reader.readLine()) != null) {
            result.append(line);
        }

        reader.close();
        return result.toString();
    }
}
