/*
 * An AdEvent subtype that adds nothing itself; ButtonItem and AdData extend it.
 */
package ru.pelraro.android.mytarget.ads.models.items;

public class ImageItem extends AdEvent {
    public ImageItem(String id) {
        super(id);
    }
}
