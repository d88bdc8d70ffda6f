package ru.pelraro.android.mytarget.ads.section;

import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.ads.models.items.HtmlItem;

/**
 * Holds a native slot whose items are HtmlItem instances, unique by id.
 */
public final class NativeSection extends SectionBase<HtmlItem> {

	public NativeSection(String slotName, int slotType) {
		super(SectionRegistry.NATIVE, slotName, slotType);
	}

	@Override
	public final boolean addItem(AdEvent data) {
		// Other types and repeated ids return false, with no change.
		if ((data instanceof HtmlItem) &&
				findItem(data.getId()) == null) {
			HtmlItem item = (HtmlItem) data;
			items.add(item);
			itemCount++;
			return true;
		}
		return false;
	}
}
