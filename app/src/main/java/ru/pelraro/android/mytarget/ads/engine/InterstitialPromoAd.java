/*
 * Prepares a promo interstitial for display: load collects the image URLs of the ad data and, when
 * a companion exists, picks one companion source to fetch as HTML, then starts both downloads. Two
 * pending flags track the downloads still running. Each completion listener copies its results
 * into the ad data and calls the listener's onLoad only if the other download is no longer
 * pending, so onLoad comes from whichever finishes last, or straight from load when nothing needs
 * fetching. The other methods forward show, click and statistics tracking, and tell the listener
 * of clicks, video completion and dismissal.
 */
package ru.pelraro.android.mytarget.ads.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.ads.models.Promo;
import ru.pelraro.android.mytarget.core.models.StatItem;
import ru.pelraro.android.mytarget.ads.models.items.AdData;
import ru.pelraro.android.mytarget.ads.models.items.AdEvent;
import ru.pelraro.android.mytarget.core.models.banners.AdSettings;
import ru.pelraro.android.mytarget.ads.loaders.HtmlLoader;
import ru.pelraro.android.mytarget.ads.loaders.ImageLoader;
import ru.pelraro.android.mytarget.core.utils.BitmapCache;
import ru.pelraro.android.mytarget.ads.utils.ImageResizer;
import android.util.LruCache;
import ru.pelraro.android.mytarget.common.models.ImageData;

public final class InterstitialPromoAd implements InterstitialAd2 {
    /**
     * Each flag is true only from when load starts that download until its listener finishes; each
     * listener reads the other flag to decide whether it completes the load.
     */
    private boolean imagesPending;
    private boolean htmlPending;
    private Context context;
    private HtmlLoader htmlLoader;
    private Listener listener;
    private ImageLoader imageLoader;
    private Promo promo;
    private AdData data;

    /**
     * Receives the downloaded URLs; for each image in the ad data whose URL is among them, the
     * bitmap is taken from the shared BitmapCache by that URL, while images absent from the list
     * keep whatever bitmap they had.
     */
    private ImageLoader.ImageLoadListener imageListener = new ImageLoader.ImageLoadListener() {
        @Override
        public final void onImagesLoaded(List<String> urls) {
            String iconUrl = data.getIcon().getUrl();
            String videoImageUrl = data.getVideoImage().getUrl();
            LruCache<String, Bitmap> cache = BitmapCache.getInstance();
            if (iconUrl != null && urls.contains(iconUrl)) {
                data.getIcon().setBitmap(cache.get(iconUrl));
            }

            if (videoImageUrl != null && urls.contains(videoImageUrl)) {
                data.getVideoImage().setBitmap(cache.get(videoImageUrl));
            }

            // This local shadows the data field, so the field is reached through
            // InterstitialPromoAd.this below.
            AdSettings data = InterstitialPromoAd.this.data.getCompanion();
            if (data != null) {
                ImageData companionImage = data.getImage();
                if (companionImage != null) {
                    String companionUrl = companionImage.getUrl();
                    if (companionUrl != null && urls.contains(companionUrl)) {
                        InterstitialPromoAd.this.data.getCompanion().getImage().setBitmap(cache.get(companionUrl));
                    }
                }
            }

            ImageData closeIcon = InterstitialPromoAd.this.data.getCloseIcon();
            if (closeIcon != null) {
                String closeIconUrl = closeIcon.getUrl();
                if (closeIconUrl != null && urls.contains(closeIconUrl)) {
                    InterstitialPromoAd.this.data.getCloseIcon().setBitmap(cache.get(closeIconUrl));
                }
            }
            ImageData playIcon = InterstitialPromoAd.this.data.getPlayIcon();
            if (playIcon != null) {
                String playIconUrl = playIcon.getUrl();
                if (playIconUrl != null && urls.contains(playIconUrl)) {
                    InterstitialPromoAd.this.data.getPlayIcon().setBitmap(cache.get(playIconUrl));
                }
            }
            ImageData pauseIcon = InterstitialPromoAd.this.data.getPauseIcon();
            if (pauseIcon != null) {
                String pauseIconUrl = pauseIcon.getUrl();
                if (pauseIconUrl != null && urls.contains(pauseIconUrl)) {
                    InterstitialPromoAd.this.data.getPauseIcon().setBitmap(cache.get(pauseIconUrl));
                }
            }

            // The ad is ready only once the companion HTML has finished too
            if (!htmlPending && listener != null) {
                listener.onLoad(InterstitialPromoAd.this);
            }

            // Cleared after the check, so a later HTML completion sees the images as done and
            // fires onLoad itself.
            imagesPending = false;
        }
    };
    private HtmlLoader.HtmlLoadListener htmlListener = new HtmlLoader.HtmlLoadListener() {
        @Override
        public final void onHtmlLoaded(String data) {
            // An empty HTML result leaves the stored HTML unchanged but still counts as finished.
            if (!TextUtils.isEmpty(data))
                InterstitialPromoAd.this.data.setHtml(data);

            // The ad is ready only once the images have finished too
            if (!imagesPending && listener != null) {
                listener.onLoad(InterstitialPromoAd.this);
            }

            htmlPending = false;
        }
    };

    public InterstitialPromoAd(AdData data, Promo promo, Context context) {
        this.data = data;
        this.promo = promo;
        this.context = context;

        Logger.info("InterstitialPromoAd created. Version: 4.1.2");
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Tracking runs only when a promo was supplied, though the statistics come from the ad data.
     */
    public final void trackShow() {
        if (promo != null)
            Promo.trackShow(this.data, this.context);
    }

    /**
     * The listener hears of the click even when there is no promo and nothing is tracked.
     */
    public final void handleClick() {
        if (promo != null)
            Promo.trackClick(this.data, this.context);
        if (listener != null) listener.onClick(InterstitialPromoAd.this);
    }

    @Override
    public void load() {
        htmlPending = false;
        imagesPending = false;

        // Video image and icon URLs are added when non-null, while companion and control icon URLs
        // must also be non-empty.
        List<String> imagesNeedDownload = new ArrayList<String>();
        if (data.getVideoImage().getUrl() != null)
            imagesNeedDownload.add(data.getVideoImage().getUrl());
        if (data.getIcon().getUrl() != null)
            imagesNeedDownload.add(data.getIcon().getUrl());

        imageLoader = new ImageLoader();
        imageLoader.setListener(imageListener);

        String companion = null;
        AdSettings companionAd = data.getCompanion();
        if (companionAd != null) {
            if (companionAd.getImage() != null && !TextUtils.isEmpty(companionAd.getImage().getUrl()))
                imagesNeedDownload.add(companionAd.getImage().getUrl());
            htmlLoader = new HtmlLoader();
            htmlLoader.setListener(htmlListener);
            // pickBest chooses one companion source, given 360, and its URL becomes the HTML to
            // fetch; the HtmlLoader exists only when a companion does.
            companion = ImageResizer.pickBest(companionAd.getSources(), 360).getUrl();
        }

        if (data.getCloseIcon() != null && !TextUtils.isEmpty(data.getCloseIcon().getUrl()))
            imagesNeedDownload.add(data.getCloseIcon().getUrl());
        if (data.getPlayIcon() != null && !TextUtils.isEmpty(data.getPlayIcon().getUrl()))
            imagesNeedDownload.add(data.getPlayIcon().getUrl());
        if (data.getPauseIcon() != null && !TextUtils.isEmpty(data.getPauseIcon().getUrl()))
            imagesNeedDownload.add(data.getPauseIcon().getUrl());

        // Both flags are set before either loader starts, so a loader that reports back at once
        // still sees the other download pending and does not fire onLoad early. Example: a
        // companion source plus three icon URLs sets both flags true, and onLoad waits for the
        // second completion.
        if (!TextUtils.isEmpty(companion))
            htmlPending = true;

        if (imagesNeedDownload.size() > 0)
            imagesPending = true;

        // Nothing to download: the ad is ready right away
        if (!htmlPending && !imagesPending && listener != null)
            listener.onLoad(InterstitialPromoAd.this);

        if (htmlPending)
            htmlLoader.load(companion, this.context);
        
        if (imagesPending)
            imageLoader.load(imagesNeedDownload, this.context);
    }

    public AdData getData() {
        return data;
    }

    /**
     * Only the banner is checked for null; the given statistics are sent with the player position.
     */
    public void trackBanner(AdSettings banner, Set<StatItem> stats, float playerPos) {
        if (banner != null) {
            Promo.trackStats(stats, playerPos, context);
        }
    }

    public void trackEvent(AdEvent event, String eventType) {
        if (event != null) {
            Promo.trackEvent(event, eventType, context);
        }
    }

    public void notifyVideoCompleted() {
        if (listener != null)
            listener.onVideoCompleted(InterstitialPromoAd.this);
    }

    public void notifyDismissed() {
        if (listener != null)
            listener.onDismiss(InterstitialPromoAd.this);
    }
}
