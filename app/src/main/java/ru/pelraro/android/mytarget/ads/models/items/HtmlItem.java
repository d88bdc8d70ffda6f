/*
 * An AdEvent that adds nothing beyond its inherited id and tracker list.
 */
package ru.pelraro.android.mytarget.ads.models.items;

public class HtmlItem extends AdEvent {
    public HtmlItem(String id) {
        super(id);
    }
}
