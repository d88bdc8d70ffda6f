/*
 * Base for tasks addressed by a URL with optional extra parameters. buildUrl merges the device
 * data parameters with those extras and appends them to the URL as an encoded query string.
 * Despite its name, the headers map becomes query parameters, not HTTP headers.
 */
package ru.pelraro.android.mytarget.tasks.requests;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.core.data.DeviceDataCollector;
import ru.pelraro.android.mytarget.core.utils.Session;
import ru.pelraro.android.mytarget.tasks.BaseTask;

abstract public class UrlRequest extends BaseTask {

    protected String url;
    protected Map<String, String> headers;

    public final String getUrl() {
        return url;
    }

    public UrlRequest(String url) {
        this.url = url;
    }

    public UrlRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * Errors while setting up the collector or session are logged and ignored, so fillParams still
     * runs with whatever data the collector holds.
     */
    final protected String buildUrl(Context context) {
        try {
            DeviceDataCollector.getInstance().init(context);
            if (!Session.isInitialized()) {
                Session.init(DeviceDataCollector.getInstance().getSettings().getId());
            }
        } catch (Throwable e) {
            Logger.log("Error collecting data: " + e);
        }

        Map<String,String> params = new HashMap<String, String>();
        DeviceDataCollector.getInstance().fillParams(params);

        if (headers != null) {
            // Applied after the device parameters, so an extra entry replaces a device parameter
            // that has the same key.
            params.putAll(headers);
        }

        String urlToRequest = url;
        boolean first = true;
        // HashMap order is unspecified, so parameter order in the result can vary. Entries whose
        // value is null are skipped, and only values are encoded, never keys.
        for (Map.Entry<String,String> entry : params.entrySet()) {
            String param = entry.getValue();
            if (param == null) {
                continue;
            }
            String key = entry.getKey();
            try {
                param = URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.log(e.getMessage());
            }
            if (first) {
                urlToRequest += "?" + key + "=" + param;
                first = false;
            } else {
                urlToRequest += "&" + key + "=" + param;
            }
        }

        return urlToRequest;
    }


}
