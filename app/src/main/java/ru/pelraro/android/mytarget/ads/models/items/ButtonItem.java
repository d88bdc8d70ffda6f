/*
 * An ImageItem, and so an AdEvent, that adds nothing of its own.
 */
package ru.pelraro.android.mytarget.ads.models.items;

public class ButtonItem extends ImageItem {
    public ButtonItem(String id) {
        super(id);
    }
}
