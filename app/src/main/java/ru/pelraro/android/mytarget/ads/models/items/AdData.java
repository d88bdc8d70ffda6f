/*
 * Carries an ad's creative: images as ImageData, the video settings and the companion as
 * AdSettings, plus text, rating and vote fields. Each field except html has only a getter, and
 * nothing in this class assigns them, so they stay null, zero or false after construction. html
 * has only a setter. Through ImageItem the class inherits AdEvent's id and tracker list, so an
 * AdData can be passed to Promo's trackShow and trackClick.
 */
package ru.pelraro.android.mytarget.ads.models.items;

import ru.pelraro.android.mytarget.common.models.ImageData;
import ru.pelraro.android.mytarget.core.models.banners.AdSettings;

/**
 * The ad: its texts, images, video settings and companion, and the companion HTML once loaded.
 */
public class AdData extends ImageItem {
    private ImageData icon;
    private ImageData videoImage;
    private AdSettings companion;
    private AdSettings settings;
    private ImageData closeIcon;
    private ImageData playIcon;
    private ImageData pauseIcon;
    private ImageData replayIcon;
    private ImageData promoImage;
    private String title;
    private String description;
    private String ctaText;
    private float rating;
    private int votes;
    private String navigationType;
    private String domain;
    private String category;
    private String subcategory;
    private String disclaimer;
    private String advertisingLabel;
    private String html;

    /**
     * The id goes up through ImageItem to AdEvent, which keeps it final.
     */
    public AdData(String id) {
        super(id);
    }

    public final ImageData getIcon() {
        return icon;
    }

    public final ImageData getVideoImage() {
        return videoImage;
    }

    public final AdSettings getCompanion() {
        return companion;
    }

    public final AdSettings getSettings() {
        return settings;
    }

    public final ImageData getCloseIcon() {
        return closeIcon;
    }

    public final ImageData getPlayIcon() {
        return playIcon;
    }

    public final ImageData getPauseIcon() {
        return pauseIcon;
    }

    public final ImageData getReplayIcon() {
        return replayIcon;
    }

    public final ImageData getPromoImage() {
        return promoImage;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final String getCtaText() {
        return ctaText;
    }

    public final float getRating() {
        return rating;
    }

    public final int getVotes() {
        return votes;
    }

    public final String getNavigationType() {
        return navigationType;
    }

    public final String getDomain() {
        return domain;
    }

    public final String getCategory() {
        return category;
    }

    public final String getSubcategory() {
        return subcategory;
    }

    public final String getDisclaimer() {
        return disclaimer;
    }

    public final String getAdvertisingLabel() {
        return advertisingLabel;
    }

    /**
     * Stores the companion page text once it has loaded; nothing in this class reads it back.
     */
    public final void setHtml(String html) {
        this.html = html;
    }
}
