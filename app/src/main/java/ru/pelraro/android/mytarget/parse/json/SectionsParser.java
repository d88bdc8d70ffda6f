/*
 * Checks the response version and then builds Section objects from the top-level JSON object of a
 * response, adding them to a Promo. For each registered, requested section name it reads an
 * optional index, reuses or creates the section, and applies general and type-specific settings.
 * It then parses the banners and lets InstreamParser handle container sections. Sections that end
 * up with no items and no banners are removed from the JSON object instead of being added. Most
 * field errors are logged and reported, and parsing of the remaining data continues.
 */
package ru.pelraro.android.mytarget.parse.json;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.common.models.ImageData;
import ru.pelraro.android.mytarget.core.factories.SectionFactory;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.ads.models.Promo;
import ru.pelraro.android.mytarget.ads.section.BannerSection;
import ru.pelraro.android.mytarget.ads.section.ContainerSection;
import ru.pelraro.android.mytarget.ads.section.MixedSection;
import ru.pelraro.android.mytarget.ads.section.Section;
import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.tasks.ErrorReporter;

public class SectionsParser {

    private SectionsParser() {
    }

    /**
     * Accepts only major version 2, taken as the digits before the first dot. "2.0" gives true,
     * "12.1" gives false, and "2", ".5" or a missing version give false.
     */
    public static boolean isVersionSupported(JSONObject response) {
        try {
            String versionStr = response.getString("version");
            Logger.log("json version: " + versionStr);
            int dotIndex = versionStr.indexOf(".");
            if (dotIndex > 0) {
                String majorVersion = versionStr.substring(0, dotIndex);
                try {
                    int major = Integer.parseInt(majorVersion, 10);
                    if (major == 2) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                }
            }
        } catch (JSONException e2) {
        }
        return false;
    }

    /**
     * Throws JSONException when a section name cannot be read or a section's value is not a JSON
     * object, which abandons all remaining names.
     */
    public static void parseSections(JSONObject jsonObject, Promo targets, ArrayList<String> requiredSections, ArrayList<String> partnerAdTypes, Context context, AdditionalData dataStore) throws JSONException {
        // The wrapper is removed before the names are read, so it is never looked up as a section
        // name.
        if (jsonObject.has("html_wrapper")) {
            targets.setHtmlWrapper(jsonObject.getString("html_wrapper"));
            jsonObject.remove("html_wrapper");
        }
        targets.setRawData(jsonObject);
        // The names are read once, before the loop removes any entries from jsonObject.
        JSONArray sectionsNames = jsonObject.names();
        if (sectionsNames != null) {
            int namesCount = sectionsNames.length();
            int requiredSectionsCount = requiredSections.size();
            for (int i = 0; i < namesCount; i++) {
                String sectionName = sectionsNames.getString(i);
                // Names unknown to SectionRegistry are neither parsed nor removed, so they remain
                // in jsonObject.
                if (SectionRegistry.getSectionType(sectionName) != null) {
                    boolean required = true;
                    // An empty requiredSections list means that every registered section counts as
                    // required.
                    if (requiredSectionsCount > 0) {
                        required = requiredSections.contains(sectionName);
                    }
                    if (required) {
                        JSONObject sectionData = jsonObject.getJSONObject(sectionName);
                        // The index stays -1 when it is absent or not an integer. A bad index is
                        // reported, but the section is still parsed.
                        int sectionIndex = -1;
                        if (sectionData.has("index")) {
                            try {
                                sectionIndex = sectionData.getInt("index");
                            } catch (JSONException e) {
                                String message = "Section parse error: invalid index value, section name: " + sectionName;
                                Logger.log(message + " message: " + e.getMessage());
                                ErrorReporter.report(message, SectionsParser.class.getName(), 40, e.getClass().getSimpleName(), targets.getSource(), context);
                            }
                        }
                        // A section already held by targets under this name is reused. A new one
                        // is created only when none exists.
                        Section section = targets.getSection(sectionName);
                        if (section == null) {
                            section = SectionFactory.createSection(sectionName, sectionIndex);
                        }
                        String dataSource = targets.getSource();
                        String field = null;
                        if (sectionData.has("settings")) {
                            JSONObject sectionSettings = sectionData.getJSONObject("settings");
                            // A failing advertisingLabel is reported, and the type-specific
                            // settings below are still applied.
                            try {
                                field = "advertisingLabel";
                                if (sectionSettings.has(field)) {
                                    section.setAdvertisingLabel(sectionSettings.getString(field));
                                }
                            } catch (Exception e) {
                                String message2 = "Section settings parse error section name:" + section.getSlotName();
                                if (field != null) {
                                    message2 += " field:" + field;
                                }
                                Logger.log(message2 + " message: " + e.getMessage());
                                ErrorReporter.report(message2, SectionsParser.class.getName(), 30, e.getClass().getSimpleName(), dataSource, context);
                            }
                            // These two checks are independent, so a section matching both types
                            // gets both kinds of settings.
                            if (section instanceof BannerSection) {
                                SettingsParser.parseBannerSettings(sectionSettings, (BannerSection) section, dataSource, context);
                            }
                            if (section instanceof MixedSection) {
                                MixedSection mixed = (MixedSection) section;
                                field = null;
                                try {
                                    field = "allowClose";
                                    if (sectionSettings.has(field)) {
                                        mixed.getRules().setAllowClose(sectionSettings.getBoolean(field));
                                    }
                                    field = "allowCloseDelay";
                                    if (sectionSettings.has(field)) {
                                        mixed.getRules().setAllowCloseDelay((float) sectionSettings.getDouble(field));
                                    }
                                    field = "close_icon_hd";
                                    if (sectionSettings.has(field)) {
                                        // Icons are stored with a size of 0 by 0 because the
                                        // settings supply only a URL.
                                        mixed.setPrimaryImage(new ImageData(sectionSettings.getString(field), 0, 0));
                                    }
                                    field = "play_icon_hd";
                                    if (sectionSettings.has(field)) {
                                        mixed.setSecondaryImage(new ImageData(sectionSettings.getString(field), 0, 0));
                                    }
                                    field = "replay_icon_hd";
                                    if (sectionSettings.has(field)) {
                                        mixed.setTertiaryImage(new ImageData(sectionSettings.getString(field), 0, 0));
                                    }
                                } catch (JSONException e3) {
                                    String message3 = "Section settings parse error section name:" + mixed.getSlotName();
                                    if (field != null) {
                                        message3 += " field:" + field;
                                    }
                                    Logger.log(message3 + " message: " + e3.getMessage());
                                    ErrorReporter.report(message3, SectionsParser.class.getName(), 30, e3.getClass().getSimpleName(), dataSource, context);
                                }
                            }
                        }
                        if (sectionData.has("banners")) {
                            BannersParser.parseBanners(sectionData.getJSONArray("banners"), section, dataSource, context, partnerAdTypes);
                        }
                        if (section instanceof ContainerSection) {
                            // Container sections are also passed to InstreamParser, which reads
                            // slot-level close rules and nested "sections" from the same
                            // sectionData.
                            InstreamParser.parse(sectionData, (ContainerSection) section, dataSource, context, partnerAdTypes, dataStore);
                        }
                        // A malformed debug block is silently ignored.
                        if (sectionData.has("debug")) {
                            try {
                                JSONObject debugData = sectionData.getJSONObject("debug");
                                if (debugData.has("url")) {
                                    section.setDebugUrl(debugData.getString("url"));
                                }
                            } catch (JSONException e4) {
                                // ignored
                            }
                        }
                        // A section is kept only if it gained items or banners. Otherwise its
                        // entry is removed from jsonObject.
                        if (section != null && (section.getItemCount() > 0 || !section.getBanners().isEmpty())) {
                            targets.addSection(section);
                        } else {
                            jsonObject.remove(sectionName);
                        }
                    } else {
                        jsonObject.remove(sectionName);
                    }
                }
            }
        }
    }
}
