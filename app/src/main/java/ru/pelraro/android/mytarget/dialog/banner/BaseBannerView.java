/*
 * Abstract base for banner views. It holds protected references to the label, title, icon, rating,
 * call-to-action and other subviews along with the media data. setupView stores the banner data
 * and logs its type.
 */
package ru.pelraro.android.mytarget.dialog.banner;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.mytarget.Logger;
import ru.pelraro.android.mytarget.ads.media.MediaData;
import ru.pelraro.android.mytarget.core.data.banners.BannerData;

public abstract class BaseBannerView extends RelativeLayout {
	/**
	 * This class never assigns the view fields, so within it they stay null.
	 */
	protected BannerData banner;
	protected BorderedTextView labelView;
	protected TextView titleView;
	protected BannerImageView iconView;
	protected TextView descriptionView;
	protected TextView disclaimerView;
	protected TextView domainView;
	protected BannerImageView starsView;
	protected TextView ratingView;
	protected TextView votesView;
	protected MediaData mediaData;
	protected TextView sponsoredView;
	protected LinearLayout buttonContainer;
	protected Button ctaButton;
	protected TextView priceView;
	protected RelativeLayout.LayoutParams ctaLayoutParams;

    public void setupView(BannerData newBanner) {
        this.banner = newBanner;
        Logger.log("Setup banner type: " + newBanner.getType());
    }

    protected BaseBannerView() {
        super(null);
    }
}
