/*
 * Base for slot types, holding an advertising label and a debug URL that subclasses can read and
 * that are set through final setters.
 */
package ru.pelraro.android.mytarget.ads.models;

public abstract class SlotBase {
    protected String advertisingLabel;
    protected String debugUrl;

    public final void setAdvertisingLabel(String advertisingLabel) {
        this.advertisingLabel = advertisingLabel;
    }

    public final void setDebugUrl(String debugUrl) {
        this.debugUrl = debugUrl;
    }
}
