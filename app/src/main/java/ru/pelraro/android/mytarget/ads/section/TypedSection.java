/*
 * Holds a typed slot whose items are BannerInfo instances, unique by id.
 */
package ru.pelraro.android.mytarget.ads.section;

import ru.pelraro.android.mytarget.ads.roll.SectionRegistry;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.ads.models.items.BannerInfo;

public final class TypedSection extends SectionBase<BannerInfo>  {

	public TypedSection(String slotName, int slotType) {
		super(SectionRegistry.TYPED, slotName, slotType);
	}

	@Override
	public final boolean addItem(AdEvent data) {
		// Non-BannerInfo data and repeated ids return false and leave the items unchanged.
		if ((data instanceof BannerInfo) &&
				findItem(data.getId()) == null) {
			BannerInfo info = (BannerInfo) data;
			items.add(info);
			itemCount++;
			return true;
		}
		return false;
	}
}
