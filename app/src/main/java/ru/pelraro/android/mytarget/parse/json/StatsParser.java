/*
 * Adds tracking stats from a JSON array to an ad event, one stat per entry. An entry that fails to
 * parse is reported and skipped, and the loop continues.
 */
package ru.pelraro.android.mytarget.parse.json;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.core.models.Banner;
import ru.pelraro.android.mytarget.core.models.StatItem;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.core.models.banners.AdSettings;
import ru.pelraro.android.mytarget.tasks.ErrorReporter;

/**
 * Class for parse items with type 'statistics'
 */
public final class StatsParser {
    
    static void parseStats(AdEvent banner, JSONArray stats, String dataSource, Context context) {
        int statsCount = stats.length();
        for (int i = 0; i < statsCount; i++) {
            String field = null;
            try {
                JSONObject stat = stats.getJSONObject(i);
                // Entries without both "type" and "url" are skipped without any report.
                if (stat.has("type") && stat.has("url")) {
                    field = "type";
                    String type = stat.getString(field);
                    field = "url";
                    String link = stat.getString(field);
                    // A playheadReachedValue stat gets a numeric threshold only when the event is
                    // an AdSettings. Otherwise it is added as a plain Banner.
                    if (type == null || !type.equals("playheadReachedValue") || !(banner instanceof AdSettings)) {
                        banner.addStat(new Banner(type, link));
                    } else {
                        float value = 0.0f;
                        if (stat.has("value")) {
                            value = (float) stat.getDouble("value");
                        } else if (stat.has("pvalue")) {
                            AdSettings instreamBanner = (AdSettings) banner;
                            // pvalue is a percentage of the duration, so pvalue 25 with a duration
                            // of 40 gives 10. When neither key is present, the value stays 0.
                            value = (float) (stat.getDouble("pvalue") * ((double) instreamBanner.getDuration()) / 100.0);
                        }
                        StatItem statItem = new StatItem(type, link);
                        statItem.setValue(value);
                        banner.addStat(statItem);
                    }
                }
            } catch (JSONException e) {
                String message = "Banner stats parse error bannerID:" + banner.getId();
                if (field != null) {
                    message += " field:" + field;
                }
                Logger.log(message + " message: " + e.getMessage());
                ErrorReporter.report(message, SectionsParser.class.getName(), 30, e.getClass().getSimpleName(), dataSource, context);
            }
        }
    }
}
