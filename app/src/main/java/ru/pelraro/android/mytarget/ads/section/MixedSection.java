/*
 * Holds one mixed slot with three optional images and a Rules object that is created on first
 * request. Its addItem accepts ButtonItem and AdData instances, and duplicates by id are refused.
 */
package ru.pelraro.android.mytarget.ads.section;

import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.ads.models.Rules;
import ru.pelraro.android.mytarget.ads.models.items.AdData;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.ads.models.items.ButtonItem;
import ru.pelraro.android.mytarget.ads.models.items.ImageItem;
import ru.pelraro.android.mytarget.common.models.ImageData;

public final class MixedSection extends SectionBase<ImageItem> {

	private ImageData primaryImage;
	private ImageData secondaryImage;
	private ImageData tertiaryImage;
	private Rules rules;

	public final ImageData getPrimaryImage() {
		return primaryImage;
	}

	public final void setPrimaryImage(ImageData primaryImage) {
		this.primaryImage = primaryImage;
	}

	public final ImageData getSecondaryImage() {
		return secondaryImage;
	}

	public final void setSecondaryImage(ImageData secondaryImage) {
		this.secondaryImage = secondaryImage;
	}

	public final ImageData getTertiaryImage() {
		return tertiaryImage;
	}

	public final void setTertiaryImage(ImageData tertiaryImage) {
		this.tertiaryImage = tertiaryImage;
	}

	/**
	 * Creates the Rules object on first call and returns that same instance on every later call,
	 * so callers can change it in place.
	 */
	public final Rules getRules() {
		if (rules == null)
			rules = new Rules();
		return rules;
	}

	public MixedSection(String slotName, int slotType) {
		super(SectionRegistry.MIXED, slotName, slotType);
	}

	@Override
	public final boolean addItem(AdEvent data) {
		// ButtonItem is checked first. A ButtonItem whose id already exists returns false here
		// without falling through to the AdData branch.
		if (data instanceof ButtonItem) {
			if (findItem(data.getId()) == null) {
				ButtonItem item = (ButtonItem) data;
				items.add(item);
				itemCount++;
				return true;
			}
		} else if (data instanceof AdData &&
				findItem(data.getId()) == null) {
			// An AdData whose id is not yet present is stored and counted; any other type returns
			// false.
			AdData item = (AdData) data;
			items.add(item);
			itemCount++;
			return true;
		}
		return false;
	}

}
