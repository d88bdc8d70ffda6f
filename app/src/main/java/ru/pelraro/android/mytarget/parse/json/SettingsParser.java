/*
 * Copies the optional text settings of a banner section from a JSON object into the section, one
 * key after another. The first failure is logged and passed to the error reporter.
 */
package ru.pelraro.android.mytarget.parse.json;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.ads.section.BannerSection;
import ru.pelraro.android.mytarget.tasks.ErrorReporter;

public final class SettingsParser {

    /**
     * Copies the banner section's texts and links from its settings. A failure is reported and
     * ends the settings.
     */
    static void parseBannerSettings(JSONObject settings, BannerSection section, String dataSource, Context context) {
        // Holds the key being read so the error message can name it. Because it is set before each
        // lookup, a failure on rating reports field:rating.
        String field = null;
        try {
            field = "title";
            // Each key is applied only when present, so a missing key keeps whatever the section
            // held before.
            if (settings.has(field)) section.setTitle(settings.getString(field));
            field = "domain";
            if (settings.has(field)) section.setDomain(settings.getString(field));
            field = "ageRestriction";
            if (settings.has(field)) section.setAgeRestriction(settings.getString(field));
            field = "disclaimer";
            if (settings.has(field)) section.setDisclaimer(settings.getString(field));
            field = "imageUrl";
            if (settings.has(field)) section.setImageUrl(settings.getString(field));
            field = "ctaLabel";
            if (settings.has(field)) section.setCtaLabel(settings.getString(field));
            field = "rating";
            if (settings.has(field)) section.setRating(settings.getString(field));
            field = "iconUrl";
            if (settings.has(field)) section.setIconUrl(settings.getString(field));
            field = "videoUrl";
            if (settings.has(field)) section.setVideoUrl(settings.getString(field));
            field = "promoText";
            if (settings.has(field)) section.setPromoText(settings.getString(field));
        } catch (JSONException e) {
            String message = "Section settings parse error section name:" + section.getSlotName() + " field:" + field;
            Logger.log(message + " message: " + e.getMessage());
            ErrorReporter.report(message, SectionsParser.class.getName(), 30, e.getClass().getSimpleName(), dataSource, context);
        }
    }
}
