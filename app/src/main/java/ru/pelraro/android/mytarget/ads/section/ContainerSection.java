/*
 * Groups ads by roll type: it creates one NestedSection per roll type name and takes no items
 * itself. Items go into the nested sections, and its item count is their sum.
 */
package ru.pelraro.android.mytarget.ads.section;

import java.util.ArrayList;
import java.util.List;
import ru.pelraro.android.mytarget.ads.roll.RollType;
import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.ads.models.items.ImageItem;

public final class ContainerSection extends SectionBase<ImageItem> {

	private List<NestedSection> slotGroups = new ArrayList<NestedSection>();

	public ContainerSection(String slotName, int slotType) {
		super(SectionRegistry.CONTAINER, slotName, slotType);

		// The groups follow the order of RollType.getNames(); each group's slot name is that roll
		// type name, which findSlotGroup later matches.
		for (String type : RollType.getNames()) {
			NestedSection slot = new NestedSection(type);
			slotGroups.add(slot);
		}
	}

	@Override
	public final int getItemCount() {
		int count = 0;
		for (NestedSection section : slotGroups)
			count += section.getItemCount();
		return count;
	}

	@Override
	public final boolean addItem(AdEvent data) {
		return false;
	}

	/**
	 * Returns the live list, not a copy, so callers can reach each group directly.
	 */
	public final List<NestedSection> getSlotGroups() {
		return slotGroups;
	}

	public final NestedSection findSlotGroup(String slotName) {
		// Returns the first group whose slot name equals slotName, or null. slotName must be
		// non-null because equals is called on it.
		for (NestedSection slot : slotGroups)
			if (slotName.equals(slot.getSlotName()))
				return slot;
		return null;
	}
}
