package ru.pelraro.android.mytarget.core.models;

/**
 * A typed link: a statistics tracker of an ad ("type", "url").
 */
public class Banner {
    private final String type;
    private final String url;

    public Banner(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }
}
