/*
 * Shared state for every section: slot identity (style id, name, type), title and tag, a
 * deduplicated banner list, a tracker list and typed items. Subclasses decide which items addItem
 * accepts and bump itemCount when they store one. The getters for items, banners and trackers
 * return copies, so callers cannot change the internal lists through them.
 */
package ru.pelraro.android.mytarget.ads.section;

import java.util.ArrayList;
import java.util.List;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.Banner;
import ru.pelraro.android.mytarget.ads.models.SlotBase;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;

public abstract class SectionBase<T extends AdEvent>
extends SlotBase
implements Section<T> {

	/**
	 * Kept by subclasses beside items, one increment per stored item; nothing here ever decrements
	 * it.
	 */
	protected int itemCount = 0;

	private ArrayList<AdditionalData> trackers = new ArrayList<AdditionalData>();

	/**
	 * Set from the constructor's style argument, which subclasses pass as a SectionRegistry
	 * constant.
	 */
	protected String slotId;
	protected String slotName;

	protected int slotType;

	protected String sectionTitle;

	protected String sectionTag;

	protected ArrayList<Banner> banners = new ArrayList<Banner>();

	protected ArrayList<T> items = new ArrayList<T>();

	public SectionBase(String style, String slotName, int slotType) {
		this.slotId = style;
		this.slotName = slotName;
		this.slotType = slotType;
	}

	@Override
	public final String getSlotId() {
		return this.slotId;
	}

	@Override
	public int getItemCount() {
		return this.itemCount;
	}

	@Override
	public final String getSectionTitle() {
		return this.sectionTitle;
	}

	@Override
	public final void setSectionTitle(String t) {
		this.sectionTitle = t;
	}

	@Override
	public final int getSlotType() {
		return this.slotType;
	}

	@Override
	public final String getSlotName() {
		return this.slotName;
	}

	@Override
	public final void setSectionTag(String tag) {
		this.sectionTag = tag;
	}

	@Override
	public final String getSectionTag() {
		return this.sectionTag;
	}

	@Override
	public final T findItem(String id) {
		// Linear scan returning the first item whose id equals the argument, or null when there is
		// none.
		for (T i : items)
			if (i.getId().equals(id)) return i;
		return null;
	}

	public final ArrayList<T> getItems() {
		return new ArrayList<T>(items);
	}

	/**
	 * Synchronized; a banner already present by equals is skipped and false is returned.
	 */
	public final synchronized boolean addBanner(Banner banner) {
		if (!banners.contains(banner)) {
			banners.add(banner);
			return true;
		} else return false;
	}

	@Override
	public final ArrayList<Banner> getBanners() {
		return new ArrayList<Banner>(this.banners);
	}

	/**
	 * Overload that appends a tracker, not an item; trackers are not deduplicated.
	 */
	public final synchronized void addItem(AdditionalData trckr) {
		trackers.add(trckr);
	}

	@Override
	public final ArrayList<AdditionalData> getTrackers() {
		return new ArrayList<AdditionalData>(this.trackers);
	}

	public final void addBanners(List<Banner> list) {
		// Each element goes through addBanner, so duplicates are dropped and the lock is taken per
		// banner.
		for (Banner b : list)
			addBanner(b);
	}

	@Override
	public final AdditionalData getFirstTracker() {
		// Returns null for an empty tracker list.
		return !trackers.isEmpty() ?
				trackers.get(0) : null;
	}

	@Override
	public final boolean removeTracker(AdditionalData tracker) {
		// Removes only the first equal occurrence, so duplicate trackers need one call each.
		if (trackers.contains(tracker)) {
			trackers.remove(tracker);
			return true;
		} else return false;
	}
}
