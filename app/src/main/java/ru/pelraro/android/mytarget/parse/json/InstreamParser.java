/*
 * Applies per-slot close rules from a section's "settings" object to each slot group of a
 * container section. It then passes the "sections" object to BannersParser.parseSections to fill
 * the same section. Errors for one slot are reported and the loop moves on to the next slot. A
 * failure outside the slot loop is reported with the top-level key, "settings" or "sections", that
 * was being read.
 */
package ru.pelraro.android.mytarget.parse.json;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.ads.section.ContainerSection;
import ru.pelraro.android.mytarget.ads.section.NestedSection;
import ru.pelraro.android.mytarget.tasks.ErrorReporter;

public final class InstreamParser {
    
    static void parse(JSONObject jsonObject, ContainerSection section, String dataSource, Context context, ArrayList<String> requiredAdTypes, AdditionalData dataStore) {
        String field = "settings";
        try {
            if (jsonObject.has(field)) {
                JSONObject settings = jsonObject.getJSONObject(field);
                // The loop is driven by the section's existing slot groups, not by the keys of
                // settings, so settings for slot names that have no group are never read.
                Iterator<NestedSection> it = section.getSlotGroups().iterator();
                // last parsed setting name, or the previous slot name once a slot is done
                String field2 = null;
                while (it.hasNext()) {
                    NestedSection nextSection = it.next();
                    String slotName;
                    Exception ex2;
                    try {
                        slotName = nextSection.getSlotName();
                        try {
                            if (settings.has(slotName)) {
                                JSONObject sectionSettings = settings.getJSONObject(slotName);
                                // A bad allowClose value is reported with its key, and
                                // allowCloseDelay is then not read for that slot.
                                try {
                                    field2 = "allowClose";
                                    if (sectionSettings.has(field2)) {
                                        nextSection.getRules().setAllowClose(sectionSettings.getBoolean(field2));
                                    }
                                    field2 = "allowCloseDelay";
                                    if (sectionSettings.has(field2)) {
                                        nextSection.getRules().setAllowCloseDelay((float) sectionSettings.getDouble(field2));
                                    }
                                } catch (JSONException e) {
                                    String message = "Section settings parse error section name:" + nextSection.getSlotName() + " field:" + field2;
                                    Logger.log(message + " message: " + e.getMessage());
                                    ErrorReporter.report(message, SectionsParser.class.getName(), 30, e.getClass().getSimpleName(), dataSource, context);
                                }
                            }
                            // Remembering the slot name means that, if getSlotName throws on the
                            // next iteration, the report names the previous slot instead.
                            field2 = slotName;
                            continue;
                        } catch (Exception e2) {
                            // For example, the value stored under the slot name is not a JSON
                            // object.
                            ex2 = e2;
                        }
                    } catch (Exception e3) {
                        ex2 = e3;
                        slotName = field2;
                    }
                    // Both failure paths end here and report the slot name, or the remembered
                    // name, as the field.
                    String message2 = "Section settings parse error section name:" + nextSection.getSlotName() + " field:" + slotName;
                    Logger.log(message2 + " message: " + ex2.getMessage());
                    ErrorReporter.report(message2, SectionsParser.class.getName(), 30, ex2.getClass().getSimpleName(), dataSource, context);
                    field2 = slotName;
                }
            }
            // Nested sections are parsed even when some slot settings failed, since those errors
            // are caught above. They are skipped only if reading the settings object itself
            // throws.
            field = "sections";
            if (jsonObject.has(field)) {
                BannersParser.parseSections(jsonObject.getJSONObject(field), section, dataSource, context, requiredAdTypes, dataStore);
            }
        } catch (Exception e) {
            String message4 = "Instream section parse error";
            if (field != null) {
                message4 += " field:" + field;
            }
            Logger.log(message4 + " message: " + e.getMessage());
            ErrorReporter.report(message4, SectionsParser.class.getName(), 30, e.getClass().getSimpleName(), dataSource, context);
        }
    }
}
