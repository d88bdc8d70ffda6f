/*
 * Holds one banner slot's ads, their display fields (texts, image, icon and video URLs, a CTA
 * label) and a list of sub-slots that are unique by id. Items enter only through addItem, which
 * also raises the section-wide playable flag. updatePlayableState later clears the flag on an item
 * and recomputes the section flag from all items, so the flag stays in step with the items.
 */
package ru.pelraro.android.mytarget.ads.section;

import java.util.ArrayList;
import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.ads.models.SubSlot;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.ads.models.items.BannerItem;

public final class BannerSection extends SectionBase<BannerItem> {

	private String title;
	private String domain;
	private String ageRestriction;
	private String disclaimer;
	private String rating;

	private String imageUrl;
	private String iconUrl;
	private String videoUrl;

	private String promoText;
	private String ctaLabel;

	/**
	 * True while at least one stored item reports itself playable; addItem can only set it, and
	 * updatePlayableState can both set and clear it.
	 */
	private boolean hasPlayable = false;

	/**
	 * Sub-slots are kept in insertion order; addSubSlot rejects a second entry with an id already
	 * present.
	 */
	private ArrayList<SubSlot> subSlots = new ArrayList<SubSlot>();

	public BannerSection(String slotName, int slotType) {
		super(SectionRegistry.BANNER, slotName, slotType);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setDomain(String domain) {
		this.domain = domain;
	}

	public final void setAgeRestriction(String ageRestriction) {
		this.ageRestriction = ageRestriction;
	}

	public final void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setCtaLabel(String ctaLabel) {
		this.ctaLabel = ctaLabel;
	}

	public final String getRating() {
		return rating;
	}

	public final void setRating(String rating) {
		this.rating = rating;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getVideoUrl() {
		return videoUrl;
	}

	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final String getPromoText() {
		return promoText;
	}

	public final void setPromoText(String promoText) {
		this.promoText = promoText;
	}

	@Override
	public final boolean addItem(AdEvent data) {
		// Only BannerItem instances whose id is not already present are stored; anything else
		// returns false and leaves items, itemCount and the flag untouched.
		boolean result = false;
		if ((data instanceof BannerItem) &&
				findItem(data.getId()) == null) {
			BannerItem item = (BannerItem) data;
			items.add(item);
			itemCount++;
			result = true;
			// update playable state
			if (item.isPlayable() && !hasPlayable)
				hasPlayable = true;
		}
		return result;
	}

	/**
	 * Returns the playable state of the first item whose id equals itemId, or false when no item
	 * matches.
	 */
	public final boolean isItemPlayable(String itemId) {
		for (BannerItem data : items) {
			String item_id = data.getId();
			if (item_id.equals(itemId))
				return data.isPlayable();
		}
		return false;
	}

	public final boolean updatePlayableState(String itemId) {
		// marks the item as not playable; returns true if the section's playable state changed
		boolean has_playble = false;
		for (BannerItem data : items) {
			String item_id = data.getId();
			if (item_id.equals(itemId))
				data.setPlayable(false);

			if (!has_playble)
				has_playble = data.isPlayable();
		}
		if (has_playble != hasPlayable) {
			hasPlayable = has_playble;
			return true;
		}
		else return false;
	}

	/**
	 * @param subSlot - sub slot to register
	 * @return false if a no registration is performed because a sub slot with the same id is already registered
	 */
	public final boolean addSubSlot(SubSlot subSlot) {
		// Ids are compared with equals through findSubSlot, so the list holds at most one sub-slot
		// per id.
		if (this.findSubSlot(subSlot.getId()) == null) {
			subSlots.add(subSlot);
			return true;
		}
		else return false;
	}

	/** Find a sub-slot by its id
	 * @param id - sub-slot's id
	 * @return - a reference to the found sub-slot
	 */
	public final SubSlot findSubSlot(String id) {
		// Linear scan in insertion order; returns null when no sub-slot has this id.
		for (SubSlot subSlot : subSlots)
			if (subSlot.getId().equals(id)) return subSlot;
		return null;
	}
}
