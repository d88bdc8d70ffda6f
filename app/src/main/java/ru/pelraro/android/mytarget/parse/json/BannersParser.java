package ru.pelraro.android.mytarget.parse.json;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.ads.models.items.AdData;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.ads.models.items.BannerInfo;
import ru.pelraro.android.mytarget.ads.models.items.BannerItem;
import ru.pelraro.android.mytarget.ads.models.items.HtmlItem;
import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.ads.section.ContainerSection;
import ru.pelraro.android.mytarget.ads.section.NestedSection;
import ru.pelraro.android.mytarget.ads.section.Section;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.banners.AdSettings;
import ru.pelraro.android.mytarget.tasks.ErrorReporter;

public final class BannersParser {

    /**
     * Adds each banner of the array to the section as the item kind the section holds, with its
     * id and statistics. "additionalData" entries are left to BannerParser, and when adTypes is not
     * empty, banners of other types are skipped. A bad banner is reported and skipped.
     */
    static void parseBanners(JSONArray banners, Section section, String dataSource, Context context, ArrayList<String> adTypes) {
        int size = banners.length();
        for (int i = 0; i < size; i++) {
            String field = null;
            try {
                JSONObject banner = banners.getJSONObject(i);
                String type = banner.optString("type");
                if (type.equals("additionalData") || (!adTypes.isEmpty() && !adTypes.contains(type))) {
                    continue;
                }
                field = "id";
                AdEvent item = createItem(section.getSlotId(), banner.getString(field));
                if (item == null) {
                    continue;
                }
                field = "statistics";
                if (banner.has(field)) {
                    StatsParser.parseStats(item, banner.getJSONArray(field), dataSource, context);
                }
                section.addItem(item);
            } catch (JSONException e) {
                String message = "Banner parse error section name:" + section.getSlotName() + " field:" + field;
                Logger.log(message + " message: " + e.getMessage());
                ErrorReporter.report(message, SectionsParser.class.getName(), 30, e.getClass().getSimpleName(), dataSource, context);
            }
        }
    }

    private static AdEvent createItem(String sectionType, String id) {
        if (SectionRegistry.BANNER.equals(sectionType)) {
            return new BannerItem(id);
        } else if (SectionRegistry.NATIVE.equals(sectionType)) {
            return new HtmlItem(id);
        } else if (SectionRegistry.TYPED.equals(sectionType)) {
            return new BannerInfo(id);
        } else if (SectionRegistry.MIXED.equals(sectionType)) {
            return new AdData(id);
        } else if (SectionRegistry.NESTED.equals(sectionType)) {
            return new AdSettings(id);
        }
        return null;
    }

    /**
     * Parses the banners of each slot group of the container that the object names, and their
     * additional data, with the slot's place among the groups as its section index.
     */
    static void parseSections(JSONObject sections, ContainerSection section, String dataSource, Context context, ArrayList<String> adTypes, AdditionalData dataStore) throws JSONException {
        int index = 0;
        for (NestedSection slot : section.getSlotGroups()) {
            if (sections.has(slot.getSlotName())) {
                JSONArray banners = sections.getJSONArray(slot.getSlotName());
                parseBanners(banners, slot, dataSource, context, adTypes);
                BannerParser.parseAdditionalData(banners, section, slot, dataSource, context, index);
            }
            index++;
        }
    }
}
