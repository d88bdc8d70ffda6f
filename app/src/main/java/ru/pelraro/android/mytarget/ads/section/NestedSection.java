/*
 * Holds the ad settings for one roll type inside a ContainerSection, with Rules created on first
 * request. Settings can be appended or inserted at a position, and ids stay unique.
 */
package ru.pelraro.android.mytarget.ads.section;

import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.ads.models.Rules;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.core.models.banners.AdSettings;

public final class NestedSection extends SectionBase<AdSettings> {

	private Rules rules;

	public final Rules getRules() {
		// Lazily created, and the same instance is returned on each later call.
		if (rules == null) rules = new Rules();
		return rules;
	}

	public NestedSection(String slotName) {
		// Slot type is always 0; the slot name is the roll type name used by
		// ContainerSection.findSlotGroup.
		super(SectionRegistry.NESTED, slotName, 0);
	}

	@Override
	public final boolean addItem(AdEvent data) {
		if ((data instanceof AdSettings) &&
				findItem(data.getId()) == null) {
			AdSettings settings = (AdSettings)data;
			items.add(settings);
			itemCount++;
			return true;
		}
		return false;
	}

	public final boolean insertItem(int position, AdEvent data) {
		// A position past the end is clamped to the end: with 3 items, position 7 becomes 3, which
		// appends. A negative position is not clamped, so ArrayList.add throws
		// IndexOutOfBoundsException.
		if ((data instanceof AdSettings) &&
				findItem(data.getId()) == null) {
			// update position if out of bounds
			if (position > items.size())
				position = items.size();
			AdSettings settings = (AdSettings)data;
			items.add(position, settings);
			itemCount++;
			return true;
		}
		return false;
	}
}
