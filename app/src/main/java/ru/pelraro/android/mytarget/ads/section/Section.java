package ru.pelraro.android.mytarget.ads.section;

import java.util.ArrayList;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.Banner;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;

/**
 * @param <T> - type of item
 */
public interface Section<T extends AdEvent> {

	/** Get slot's ID
	 * @return slot's ID
	 */
	String getSlotId();

	/** Get section's title
	 * @return section's title
	 */
	String getSectionTitle();

	/** Set a title of section
	 * @param t - a new title to set
	 */
	void setSectionTitle(String t);

	/** Add an item to section
	 * @param data - an item to add
	 * @return true if add is performed
	 */
	boolean addItem(AdEvent data);

	/** Find an item by its id
	 * @param itemId - ID to search
	 * @return found item
	 */
	T findItem(String itemId);

	/** Get slot's type
	 * @return slot's type
	 */
	int getSlotType();

	/** Get items' count
	 * @return items count
	 */
	int getItemCount();

	/** Get slot's name
	 * @return slot's name
	 */
	String getSlotName();

	/** Set section's tag
	 * @param tag - tag to set
	 */
	void setSectionTag(String tag);

	/** Get section's tag
	 * @return - section's tag
	 */
	String getSectionTag();

	/** Get a list of banners belonging to the section
	 * @return - list of banners
	 */
	ArrayList<Banner> getBanners();

	/** Get a list of section's trackers
	 * @return - a list of trackers
	 */
	ArrayList<AdditionalData> getTrackers();

	/** Get the first section's tracker
	 * @return - reference to the first section's tracker
	 */
	AdditionalData getFirstTracker();

	/** Remove a tracker
	 * @param tracker - tracker to remove
	 * @return - true is successfully removed
	 */
	boolean removeTracker(AdditionalData tracker);

	/** Set the section's advertising label
	 * @param label - label to set
	 */
	void setAdvertisingLabel(String label);

	/** Set the section's debug url
	 * @param url - url to set
	 */
	void setDebugUrl(String url);
}
