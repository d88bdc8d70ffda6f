package ru.pelraro.android.mytarget.ads.models.items;

import java.util.ArrayList;

import ru.pelraro.android.mytarget.core.models.Banner;

/**
 * An item of a section, known by its id, with the trackers parsed from its "statistics".
 */
public abstract class AdEvent {
    private final String id;
    private final ArrayList<Banner> stats = new ArrayList<Banner>();

    protected AdEvent(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final void addStat(Banner stat) {
        stats.add(stat);
    }

    public final ArrayList<Banner> getStats() {
        return new ArrayList<Banner>(stats);
    }
}
