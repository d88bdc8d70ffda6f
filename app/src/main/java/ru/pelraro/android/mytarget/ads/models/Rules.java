package ru.pelraro.android.mytarget.ads.models;

/**
 * Close rules of a section: whether the ad may be closed, and after how many seconds.
 */
public final class Rules {
    private boolean allowClose;
    private float allowCloseDelay;

    public final void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public final void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }
}
