package ru.pelraro.android.mytarget.core.models;

/**
 * A tracker sent once playback reaches its value in seconds, or its percent of the duration.
 */
public final class StatItem extends Banner {
    private float value;
    private float percentValue;

    public StatItem(String type, String url) {
        super(type, url);
    }

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    public final void setPercentValue(float percentValue) {
        this.percentValue = percentValue;
    }
}
