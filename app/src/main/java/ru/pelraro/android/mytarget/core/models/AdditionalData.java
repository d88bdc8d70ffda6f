package ru.pelraro.android.mytarget.core.models;

import java.util.ArrayList;

/**
 * An "additionalData" entry of a section: a further ad source at a position in a slot, with its
 * trackers.
 */
public final class AdditionalData {
    private int sectionIndex;
    private String url;
    private String slotName;
    private int position;
    private ArrayList<Banner> stats = new ArrayList<Banner>();

    public final void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void addStat(Banner stat) {
        stats.add(stat);
    }
}
