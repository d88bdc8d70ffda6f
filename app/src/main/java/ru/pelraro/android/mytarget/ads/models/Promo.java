/*
 * Holds a parsed ad response and sends tracking pings. Sections are kept in a map keyed by slot
 * name. A second section with a name already in use replaces the first, and getSection returns
 * null for an unknown name. The static tracking methods pick the matching tracker URLs and pass
 * each one to send. send starts its own thread for every URL, so the pings run at the same time
 * and their results only reach the log.
 */
package ru.pelraro.android.mytarget.ads.models;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.ads.models.items.AdData;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.ads.section.Section;
import ru.pelraro.android.mytarget.core.models.Banner;
import ru.pelraro.android.mytarget.core.models.StatItem;

/**
 * The parsed ad response: its sections by name, and the trackers sent for shows, clicks and
 * playback.
 */
public final class Promo {
    private String source;
    private String htmlWrapper;
    private JSONObject rawData;
    private HashMap<String, Section> sections = new HashMap<String, Section>();

    public final String getSource() {
        return source;
    }

    public final void setHtmlWrapper(String htmlWrapper) {
        this.htmlWrapper = htmlWrapper;
    }

    public final void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }

    public final Section getSection(String name) {
        return sections.get(name);
    }

    public final void addSection(Section section) {
        sections.put(section.getSlotName(), section);
    }

    public static void trackShow(AdData data, Context context) {
        trackEvent(data, "show", context);
    }

    public static void trackClick(AdData data, Context context) {
        trackEvent(data, "click", context);
    }

    /**
     * Sends the trackers of the given type.
     */
    public static void trackEvent(AdEvent event, String eventType, Context context) {
        for (Banner stat : event.getStats()) {
            // The type must match exactly, case included; trackShow and trackClick pass "show" and
            // "click".
            if (eventType.equals(stat.getType())) {
                send(stat.getUrl());
            }
        }
    }

    /**
     * Sends the trackers whose playback time (seconds) has been reached.
     */
    public static void trackStats(Set<StatItem> stats, float playerPos, Context context) {
        for (StatItem stat : stats) {
            // Every tracker at or before the position is sent on each call, with no record of what
            // was sent. Calling at 5.0 and then at 10.0 sends a tracker with value 3 twice.
            if (stat.getValue() <= playerPos) {
                send(stat.getUrl());
            }
        }
    }

    private static void send(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getResponseCode makes the request happen; the response body is never read.
                    Logger.log("tracker " + url + ": " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.log("Error: " + e.getMessage());
                }
            }
        }).start();
    }
}
