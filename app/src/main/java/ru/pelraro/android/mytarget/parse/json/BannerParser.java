/*
 * Turns JSON fragments of an ad response into model objects: additional-data entries that are
 * appended to a container section, image descriptors, and video media files. Each method records
 * the key it is currently reading in a local `field` variable, so an error message can name the
 * key that failed. Failures are signalled in different ways. parseAdditionalData logs and reports
 * its own errors. parseImageData logs and returns null. parseMediaFile throws ParseFieldException.
 * Errors are reported under SectionsParser's class name.
 */
package ru.pelraro.android.mytarget.parse.json;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.common.models.ImageData;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.Banner;
import ru.pelraro.android.mytarget.core.models.MediaFile;
import ru.pelraro.android.mytarget.core.models.StatItem;
import ru.pelraro.android.mytarget.ads.section.ContainerSection;
import ru.pelraro.android.mytarget.ads.section.NestedSection;
import ru.pelraro.android.mytarget.tasks.ErrorReporter;

public final class BannerParser {
    
    /**
     * Walks the array and turns each "additionalData" entry into an AdditionalData object. The
     * object is tagged with the section index, the current slot's name and a position, gets its
     * tracking stats, and is added to the section. Errors inside a single stat are reported, and
     * parsing then goes on with the next stat.
     */
    static void parseAdditionalData(JSONArray jsonArray, ContainerSection section, NestedSection currentSlot, String dataSource, Context context, int sectionIndex) {
        int size = jsonArray.length();
        for (int j = 0; j < size; j++) {
            String field = null;
            try {
                // A non-object entry throws here, and the outer handler then ends the whole loop.
                JSONObject banner = jsonArray.getJSONObject(j);
                field = "type";
                String typeStr = null;
                if (banner.has(field)) {
                    typeStr = banner.getString(field);
                }
                // Entries that are not additional data are skipped, but j still advances, so they
                // still count toward the positions of later entries.
                if (typeStr == null || !typeStr.equals("additionalData")) {
                    continue;
                }
                AdditionalData data = new AdditionalData();
                data.setSectionIndex(sectionIndex);
                field = "url";
                String url = null;
                if (banner.has(field)) {
                    url = banner.getString(field);
                }
                if (!TextUtils.isEmpty(url)) {
                    data.setUrl(url);
                    data.setSlotName(currentSlot.getSlotName());
                    // The position is offset by the slot's current item count. With 3 items
                    // already in the slot, the entry at index 2 gets position 5.
                    data.setPosition(currentSlot.getItemCount() + j);
                } else {
                    // A missing or empty url drops the entry and the loop continues. The problem
                    // is only reported when a context is available.
                    if (context != null) {
                        ErrorReporter.report("Additional data  does not contain url", SectionsParser.class.getName(), 40, null, dataSource, context);
                    }
                    continue;
                }

                field = "statistics";
                if (banner.has(field)) {
                    JSONArray stats = banner.getJSONArray(field);
                    int statsCount = stats.length();
                    for (int i = 0; i < statsCount; i++) {
                        String statField = null;
                        try {
                            JSONObject stat = stats.getJSONObject(i);
                            // Stat objects lacking either "type" or "url" are skipped without any
                            // report.
                            if (stat.has("type") && stat.has("url")) {
                                statField = "type";
                                String type = stat.getString(statField);
                                statField = "url";
                                String link = stat.getString(statField);
                                // playheadReachedValue stats carry a threshold. "value" is stored
                                // as is and "pvalue" is stored through setPercentValue. Every
                                // other type is wrapped as a Banner.
                                if (type != null && type.equals("playheadReachedValue")) {
                                    StatItem statItem = null;
                                    if (stat.has("value")) {
                                        float value = (float) stat.getDouble("value");
                                        statItem = new StatItem(type, link);
                                        statItem.setValue(value);
                                    } else if (stat.has("pvalue")) {
                                        float pvalue = (float) stat.getDouble("pvalue");
                                        statItem = new StatItem(type, link);
                                        statItem.setPercentValue(pvalue);
                                    }
                                    data.addStat(statItem);
                                } else {
                                    data.addStat(new Banner(type, link));
                                }
                            }
                        } catch (JSONException e) {
                            // A failing stat is logged and reported, and the remaining stats of
                            // the same entry are still parsed.
                            String message = "Additional data stats parse error link:" + data.getUrl();
                            if (statField != null) {
                                message += " field:" + statField;
                            }
                            Logger.log(message + " message: " + e.getMessage());
                            ErrorReporter.report(message, SectionsParser.class.getName(), 30, e.getClass().getSimpleName(), dataSource, context);
                        }
                    }
                }
                // The entry reaches the section only after its url and stats have been processed.
                section.addItem(data);
            } catch (Exception e) {
                String message2 = "Banner additional data parse error";
                if (field != null) {
                    message2 += " field:" + field;
                }
                Logger.log(message2 + " message: " + e.getMessage());
                ErrorReporter.report(message2, SectionsParser.class.getName(), 30, e.getClass().getSimpleName(), dataSource, context);
                // Any other failure abandons this entry and every later entry in the array, not
                // just the current one.
                return;
            }
        }
    }

    /**
     * Returns null, after logging, unless imageLink is present and both width and height are
     * positive. A non-integer width or height throws JSONException to the caller.
     */
    static ImageData parseImageData(JSONObject icon) throws JSONException {
        ImageData tmpIcon = null;
        String iconUrl = null;
        int iconWidth = 0;
        int iconHeight = 0;
        if (icon.has("imageLink")) {
            iconUrl = icon.getString("imageLink");
        }
        if (icon.has("width")) {
            iconWidth = icon.getInt("width");
        }
        if (icon.has("height")) {
            iconHeight = icon.getInt("height");
        }
        if (iconUrl == null || iconWidth <= 0 || iconHeight <= 0) {
            Logger.log("Wrong ImageData: missing params.");
            return tmpIcon;
        }
        return new ImageData(iconUrl, iconWidth, iconHeight);
    }

    /**
     * Builds a MediaFile only when src is present and width, height and bitrate are all positive.
     * A JSON read error is rethrown as ParseFieldException naming the key that was being read.
     */
    static MediaFile parseMediaFile(JSONObject video) throws ParseFieldException {
        String fieldName = null;
        try {
            fieldName = "src";
            String videoSrc = null;
            if (video.has("src")) {
                videoSrc = video.getString("src");
            }
            if (Build.VERSION.SDK_INT < 12 && videoSrc != null && videoSrc.startsWith("https")) {
                videoSrc = new StringBuilder(videoSrc).deleteCharAt(4).toString();
            }
            fieldName = "width";
            int width = 0;
            if (video.has("width")) {
                width = video.getInt("width");
            }
            fieldName = "height";
            int height = 0;
            if (video.has("height")) {
                height = video.getInt("height");
            }
            fieldName = "bitrate";
            int bitrate = 0;
            if (video.has("bitrate")) {
                bitrate = video.getInt("bitrate");
            }
            if (videoSrc != null && width > 0 && height > 0 && bitrate > 0) {
                return new MediaFile(videoSrc, width, height, bitrate);
            }
            // This failure carries a null field name, which tells it apart from a JSON read error,
            // where the field name is set.
            throw new ParseFieldException(null, "Wrong MediaFile: missing params: src = " + videoSrc + " width = " + width + " height = " + height + " bitrate = " + bitrate);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ParseFieldException(fieldName, e.getMessage());
        }
    }
}
