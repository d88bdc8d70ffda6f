/*
 * Builds, in code, an ad card with a media area on top, then an icon, title, domain and rating
 * row, description and disclaimer, then a call-to-action button and a secondary action button,
 * with a label and an image pinned to the right edge drawn over the content. setBanner must run
 * first: it picks the right-edge image, connects the action button to the play-video listener and
 * calls fillBanner. fillBanner puts the ad's text and bitmaps into the views and decides which
 * rows are visible. onMeasure then reads the stored ad and the hasImage flag, and each time the
 * width-to-height ratio crosses 1 it moves the button row between the bottom container and the
 * area over the media. Built-in play and replay bitmaps are made once and stored in the
 * BitmapCache instance under fixed keys.
 */
package ru.pelraro.android.mytarget.dialog.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.mytarget.common.models.ImageData;
import ru.pelraro.android.mytarget.common.views.MediaBlock;
import ru.pelraro.android.mytarget.core.ads.video.VideoPlayListener;
import ru.pelraro.android.mytarget.core.dialog.banner.views.ContentImageView;
import ru.pelraro.android.mytarget.icons.CloseIconLoader;
import ru.pelraro.android.mytarget.ads.models.items.AdData;
import ru.pelraro.android.mytarget.core.models.banners.AdSettings;
import ru.pelraro.android.mytarget.core.utils.BitmapCache;
import ru.pelraro.android.mytarget.core.utils.DensityConverter;
import ru.pelraro.android.mytarget.core.utils.ViewHelper;

/**
 * The view itself is the outer RelativeLayout. rootLayout fills it, and adLabel and mediaView are
 * added after rootLayout, so they draw over the content.
 */
public class BannerView extends RelativeLayout
{
	//1 - portrait-like layout, 2 - landscape-like layout
	private int orientationMode = 0;

	/**
	 * Vertical column holding mediaLayout, contentColumn and buttonContainer, in that order.
	 * fillBanner replaces rootParams with a wrap-content version when the ad has no image at all.
	 */
	protected LinearLayout rootLayout;
	protected RelativeLayout.LayoutParams rootParams;

	protected BannerImageView iconView;
	protected LinearLayout.LayoutParams iconParams;
	protected LinearLayout textContainer;
	protected RelativeLayout.LayoutParams textContainerParams;

	protected TextView titleView;
	protected RelativeLayout.LayoutParams titleParams;
	protected TextView domainView;
	protected RelativeLayout.LayoutParams domainParams;
	protected TextView descriptionView;
	protected LinearLayout.LayoutParams descriptionParams;
	protected BannerImageView promoImage;
	protected LinearLayout.LayoutParams promoImageParams;
	/**
	 * Holds promoImage and, when a preview bitmap is shown, the play overlay centered over it.
	 */
	protected RelativeLayout promoContainer;
	/**
	 * Lies over the media area and draws a one-pixel line along its bottom. In wide layouts it
	 * also receives the button row.
	 */
	protected RelativeLayout separatorContainer;
	protected AspectRatioLayout mediaLayout;
	protected RelativeLayout.LayoutParams mediaLayoutParams;

	protected LinearLayout ratingRow;
	protected RelativeLayout.LayoutParams ratingRowParams;
	protected MediaBlock ratingView;
	protected LinearLayout.LayoutParams ratingViewParams;
	protected TextView votesView;

	protected TextView disclaimerView;
	protected RelativeLayout.LayoutParams disclaimerParams;

	protected BorderedTextView adLabel;
	protected RelativeLayout.LayoutParams adLabelParams;

	protected LinearLayout topRow;
	protected LinearLayout contentColumn;
	protected LinearLayout.LayoutParams contentColumnParams;
	/**
	 * Bottom slot for the button row in tall layouts. Its weight of 1 lets it take the height
	 * rootLayout has left over.
	 */
	protected RelativeLayout buttonContainer;
	private LinearLayout buttonRow;
	protected Button ctaButton;
	protected LinearLayout.LayoutParams ctaButtonParams;
	protected ImageButton actionButton;
	protected LinearLayout.LayoutParams actionButtonParams;
	protected ContentImageView mediaView;
	protected RelativeLayout.LayoutParams mediaViewParams;

	/**
	 * Rebuilt on every fillBanner call that has a preview. The previous instance is detached
	 * first, so promoContainer holds at most one overlay.
	 */
	private ContentImageView playView;
	private final DensityConverter density;

	protected AdData banner;
	/**
	 * Set to true when fillBanner receives a preview bitmap. onMeasure treats it like a promo
	 * image when deciding whether to move the buttons.
	 */
	private boolean hasImage;

	/**
	 * Called with true when the user taps the play overlay or the action button, and with false
	 * from setBanner when autoplay is on.
	 */
	private VideoPlayListener playVideoListener;

	/**
	 * Creates every child with fixed ids, sizes and colors, wires the hierarchy, then enlarges
	 * text and buttons on large screens. No ad data is read here, so setBanner must follow before
	 * the first measure pass.
	 */
	public BannerView(Context context)
	{
		super(context);

		density= new DensityConverter(context);

		//Layout
		rootLayout= new LinearLayout(getContext());
		rootParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(rootParams);

		//Icon
		iconView= new BannerImageView(getContext());
		iconView.setId(0x101);
		// The 54dp square only lasts until the first measure. onMeasure replaces these params on
		// every pass, using 72dp on large screens.
		iconParams= new LinearLayout.LayoutParams(density.dpToPx(54), density.dpToPx(54));
		iconParams.gravity= Gravity.CENTER_VERTICAL;
		iconParams.rightMargin= density.dpToPx(10);
		iconView.setLayoutParams(iconParams);

		//Text container
		textContainer= new LinearLayout(getContext());
		textContainer.setId(0x102);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		// The minimum height matches the 54dp icon, so a short title still fills the row next to
		// it.
		textContainer.setMinimumHeight(density.dpToPx(54));
		textContainerParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textContainerParams.leftMargin= density.dpToPx(9);
		textContainerParams.topMargin= density.dpToPx(3);
		textContainer.setLayoutParams(textContainerParams);

		//Title
		titleView= new TextView(getContext());
		titleView.setId(0x103);
		titleParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleParams);

		//Domain
		domainView= new TextView(getContext());
		domainView.setId(0x104);
		domainParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		domainView.setLayoutParams(domainParams);

		//Description
		descriptionView= new TextView(getContext());
		descriptionView.setId(0x105);
		descriptionParams= new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		descriptionParams.topMargin= density.dpToPx(9);
		descriptionView.setLayoutParams(descriptionParams);

		//PromoImage
		promoImage= new BannerImageView(getContext());
		promoImage.setId(0x107);
		promoImageParams= new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		promoImage.setLayoutParams(promoImageParams);

		//promoContainer
		promoContainer= new RelativeLayout(getContext());
		RelativeLayout.LayoutParams promoContainerParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		promoContainer.setLayoutParams(promoContainerParams);

		separatorContainer= new RelativeLayout(getContext());
		RelativeLayout.LayoutParams separatorContainerParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		separatorContainer.setLayoutParams(separatorContainerParams);

		View separatorLine= new View(getContext());
		separatorLine.setBackgroundColor(0xFFAAAAAA);
		// A height of 1 is raw pixels, not dp, so the line stays one pixel thick on every density.
		RelativeLayout.LayoutParams separatorLineParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		separatorLineParams.addRule(ALIGN_PARENT_BOTTOM);
		separatorLine.setLayoutParams(separatorLineParams);

		mediaLayout= new AspectRatioLayout(getContext());
		mediaLayout.setId(0x107);
		mediaLayoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mediaLayout.setLayoutParams(mediaLayoutParams);

		//RatingRow
		ratingRow= new LinearLayout(getContext());
		ratingRow.setId(0x10d);
		ratingRow.setOrientation(LinearLayout.HORIZONTAL);
		ratingRowParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ratingRow.setLayoutParams(ratingRowParams);

		//RatingView
		ratingView= new MediaBlock(getContext());
		ratingView.setId(0x10b);
		// A 73 by 12 dp slot for the rating block. The 4dp top margin lowers it to the level of
		// the votes text beside it.
		ratingViewParams= new LinearLayout.LayoutParams(density.dpToPx(73), density.dpToPx(12));
		ratingViewParams.topMargin= density.dpToPx(4);
		ratingView.setLayoutParams(ratingViewParams);

		//Votes
		votesView= new TextView(getContext());
		votesView.setId(0x10c);

		//Disclaimer
		disclaimerView= new TextView(getContext());
		// Placeholder only. fillBanner either replaces this text with the ad's disclaimer or hides
		// the view.
		disclaimerView.setText("Disclaimer!");
		disclaimerParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		disclaimerView.setLayoutParams(disclaimerParams);

		adLabel= new BorderedTextView(getContext());
		adLabel.setId(0x100);
		adLabel.setStroke(1, 0xFF888888);
		adLabel.setPadding(density.dpToPx(2), 0, 0, 0);

		adLabelParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLabelParams.leftMargin= adLabelParams.topMargin= density.dpToPx(10);
		adLabel.setLayoutParams(adLabelParams);

		topRow= new LinearLayout(getContext());
		topRow.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams topRowParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topRow.setLayoutParams(topRowParams);

		contentColumn= new LinearLayout(getContext());
		contentColumn.setOrientation(LinearLayout.VERTICAL);
		contentColumnParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentColumn.setLayoutParams(contentColumnParams);

		buttonContainer= new RelativeLayout(getContext());
		LinearLayout.LayoutParams buttonContainerParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonContainer.setLayoutParams(buttonContainerParams);
		// The weight is set after setLayoutParams, but on the same params object, so it still
		// takes effect at the next layout.
		buttonContainerParams.weight= 1;

		buttonRow= new LinearLayout(getContext());
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams buttonRowParams= new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonRowParams.addRule(CENTER_IN_PARENT);
		buttonRow.setLayoutParams(buttonRowParams);

		//Button
		ctaButton= new Button(getContext());
		ctaButton.setId(0x10a);
		ctaButton.setPadding(density.dpToPx(15), 0, density.dpToPx(15), 0);
		ctaButtonParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, density.dpToPx(52));
		ctaButtonParams.gravity= Gravity.CENTER;
		ctaButton.setLayoutParams(ctaButtonParams);
		ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		ctaButton.setMinimumWidth(density.dpToPx(100));

		//ActionButton
		actionButton= new ImageButton(getContext());
		actionButton.setId(0x10e);
		actionButtonParams= new LinearLayout.LayoutParams(density.dpToPx(52), density.dpToPx(52));
		actionButtonParams.leftMargin= density.dpToPx(6);
		actionButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		actionButton.setLayoutParams(actionButtonParams);
		actionButton.setPadding(density.dpToPx(15), density.dpToPx(15), density.dpToPx(15), density.dpToPx(15));

		mediaView= new ContentImageView(getContext());
		mediaViewParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only a right-edge rule is given, so the view sits at the top-right corner, above
		// rootLayout's content.
		mediaViewParams.addRule(ALIGN_PARENT_RIGHT);
		mediaView.setLayoutParams(mediaViewParams);

		//Drawables
		GradientDrawable ctaNormal= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF00ABF2, 0xFF00ABF2});
		ctaNormal.setCornerRadius(density.dpToPx(2));

		GradientDrawable ctaPressed= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF0076A9, 0xFF0076A9});
		ctaPressed.setCornerRadius(density.dpToPx(2));

		GradientDrawable actionNormal= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFF1F1F1, 0xFFF1F1F1});
		actionNormal.setCornerRadius(density.dpToPx(2));

		GradientDrawable actionPressed= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFC2BEBE, 0xFFC2BEBE});
		actionPressed.setCornerRadius(density.dpToPx(2));

		StateListDrawable buttonBg= new StateListDrawable();
		// The pressed entry must come before the wildcard. StateListDrawable uses the first
		// matching entry, and WILD_CARD matches every state, so in the other order the pressed
		// color would never appear.
		buttonBg.addState(new int[]{android.R.attr.state_pressed}, ctaPressed);
		buttonBg.addState(StateSet.WILD_CARD, ctaNormal);

		StateListDrawable actionBg= new StateListDrawable();
		actionBg.addState(new int[]{android.R.attr.state_pressed}, actionPressed);
		actionBg.addState(StateSet.WILD_CARD, actionNormal);

		ctaButton.setBackgroundDrawable(buttonBg);
		ctaButton.setTextColor(Color.WHITE);
		actionButton.setBackgroundDrawable(actionBg);

		// Background of the whole card: light blue while pressed, white otherwise. The pressed
		// color appears because the view is made clickable.
		ColorDrawable pressedLayoutBg= new ColorDrawable(0xFFC5EAF8);
		ColorDrawable normalLayoutBg= new ColorDrawable(Color.WHITE);

		StateListDrawable layoutBg= new StateListDrawable();
		layoutBg.addState(new int[]{android.R.attr.state_pressed}, pressedLayoutBg);
		layoutBg.addState(StateSet.WILD_CARD, normalLayoutBg);

		setBackgroundDrawable(layoutBg);

		setClickable(true);

		//Hierarchy
		addView(rootLayout);
		addView(adLabel);
		addView(mediaView);

		//Rows
		textContainer.addView(titleView);
		textContainer.addView(domainView);
		textContainer.addView(ratingRow);

		topRow.addView(iconView);
		topRow.addView(textContainer);

		contentColumn.addView(topRow);
		contentColumn.addView(descriptionView);
		contentColumn.addView(disclaimerView);

		separatorContainer.addView(separatorLine);
		promoContainer.addView(promoImage);
		// separatorContainer is added after promoContainer, so its line and any buttons moved into
		// it draw over the image.
		mediaLayout.addView(promoContainer);
		mediaLayout.addView(separatorContainer);

		//Buttons
		buttonRow.addView(ctaButton);
		buttonRow.addView(actionButton);
		buttonContainer.addView(buttonRow);

		//Root
		rootLayout.addView(mediaLayout);

		rootLayout.addView(contentColumn);

		rootLayout.addView(buttonContainer);

		ratingRow.addView(ratingView);
		ratingRow.addView(votesView);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setTextColor(Color.BLACK);

		descriptionView.setTextColor(Color.BLACK);
		disclaimerView.setTextColor(0xFF999999);
		domainView.setTextColor(0xFF999999);
		votesView.setTextColor(0xFF999999);

		adLabel.setTextColor(0xFFEEEEEE);
		adLabel.setStrokeAndRadius(1, 0xFFEEEEEE, density.dpToPx(3));
		adLabel.setBackgroundColor(0x66000000);

		// The large branch swaps the 52dp buttons for 64dp ones and raises every text size. The
		// else branch sets the small-screen values again.
		if(isLargeScreen(getContext()))
		{
			ctaButtonParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, density.dpToPx(64));
			actionButtonParams= new LinearLayout.LayoutParams(density.dpToPx(64), density.dpToPx(64));
			actionButtonParams.leftMargin= density.dpToPx(6);
			ctaButton.setLayoutParams(ctaButtonParams);
			actionButton.setLayoutParams(actionButtonParams);
			ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			domainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			titleView.setTypeface(null, Typeface.BOLD);
			disclaimerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			votesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		else
		{
			ctaButtonParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, density.dpToPx(52));
			actionButtonParams= new LinearLayout.LayoutParams(density.dpToPx(52), density.dpToPx(52));
			actionButtonParams.leftMargin= density.dpToPx(6);
			ctaButton.setLayoutParams(ctaButtonParams);
			actionButton.setLayoutParams(actionButtonParams);
			ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			domainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleView.setTypeface(null, Typeface.BOLD);
			disclaimerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			votesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		setClickable(true);
	}

	private static boolean isLargeScreen(Context context)
	{
		// Masks the size bits of screenLayout. The size constants increase with screen size, so
		// the test is true for the large and xlarge classes.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Stores the ad for showReplayIcon and onMeasure, so it must be called before either of them.
	 */
	public void setBanner(AdData ad)
	{
		banner= ad;
		AdSettings settings= ad.getSettings();

		// Uses the ad's own close bitmap when it has one, otherwise the built-in icon from
		// CloseIconLoader. The second argument to setImage differs between the two cases.
		if(ad.getCloseIcon()!=null && ad.getCloseIcon().getBitmap()!=null)
			mediaView.setImage(ad.getCloseIcon().getBitmap(), true);
		else
			mediaView.setImage(CloseIconLoader.loadCloseIcon(getContext()), false);

		if(settings!=null)
		{
			// The action button gets the play listener only when settings exist. Without settings
			// it has no click handler, and fillBanner hides it anyway.
			actionButton.setOnClickListener(clickListener);

			// With autoplay, the listener is told to play at once with false (taps pass true), and
			// the card is filled with no preview and with the action button visible.
			// setPlayVideoListener must already have been called, because the listener is invoked
			// directly here.
			if(settings.isAutoPlay())
			{
				playVideoListener.onPlayVideo(false);
				fillBanner(ad, null, true);
			}
			else
			{
				// Without autoplay, the preview from settings goes to fillBanner. If the preview
				// has a bitmap, it is shown with a play overlay, and the action button stays
				// hidden.
				fillBanner(ad, settings.getPreview(), false);
			}
		}
		else
		{
			fillBanner(ad, null, false);
		}
	}

	/**
	 * Shared by the action button and the play overlay. Tapping either does nothing until
	 * setPlayVideoListener has been called.
	 */
	private OnClickListener clickListener= new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(playVideoListener!=null)
				playVideoListener.onPlayVideo(true);
		}
	};

	/**
	 * Reads the stored banner, so it can only run after setBanner. It sets the action button's
	 * image to the ad's replay bitmap, or to a built-in one.
	 */
	public final void showReplayIcon()
	{
		if(banner.getReplayIcon()!=null && banner.getReplayIcon().getBitmap()!=null)
		{
			actionButton.setImageBitmap(banner.getReplayIcon().getBitmap());
		}
		else
		{
			//Built-in replay icon, decoded once and cached
			Bitmap replayIcon= BitmapCache.getInstance().get("myTargetReplayIcon");

			// The bitmap is decoded only when the cache has no entry, and the result is stored for
			// every later BannerView to use.
			if(replayIcon==null)
			{
				byte[] iconBytes= Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAC4AAAA1CAMAAAAJdildAAAAhFBMVEUAAABNTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU1NTU3HunBSAAAAK3RSTlMA9hHxyBf6ve3qRC3eaxwMhWZgUiQG5eMDs6ihd0o314lx0ZaQXDwxKTVZhiB1TgAAAbZJREFUSMetldty4jAQRC3LRr5jY2wDMbcAIbvn//9vJWeTLEuIpKr0CzycGqZnhlbwY7o+Lz3oF0lROdNbASJzpReAfHGlj5pOc1e61nTharTba7pvrnMnet7zV89nh+6XMz5VHK2/8UvzM6UKJiXlysLvUhC7IG43YurpauFzCTI3PkZjRDS2+ppPl5Pxg7FysPCZgL56s2JMnGw3o4sW3fQ1jDRfW/jfzC7vm1Caby18s/3cnK4vq8BZVQLrwF0tsPXg1xB54K9A5sFv4MkD34Lo3PFV4t1N7YGXfqPPYO+BL0F64CEQKKXmHriA2A2PQQQpOIZbDmkQQet8lFHw5Dz82hxN43yYETRmmsSOTtFRsoejY+SbpY5QrBwOsoBRf8YCFk6vj5iaPkMaWleawvnNg3T4W+l5y/jjkFlYW6F8d6Fgln176jNQH/OIBxDZ93E8xP9cT6LrNw/DUtdO8pv41zyb8MuZbND07r+QGqZX6y5IutIUGl7viqzRGsbqJnjHAa11+NWwUoyiQ5uHXRfm7SHCKH0w5LCW3EnW4eNVl9EtHJWW86guJ9ULEL06Xe7elz8Q0DgXAigGKAAAAABJRU5ErkJggg==",
						Base64.DEFAULT);
				BitmapFactory.Options options= new BitmapFactory.Options();
				// The PNG is treated as drawn for 420 dpi, so the decoder scales it by the device
				// dpi divided by 420. On a 210 dpi screen it comes out half size; on a 420 dpi
				// screen it is unchanged.
				options.inDensity= 420;
				options.inTargetDensity= getContext().getResources().getDisplayMetrics().densityDpi;
				replayIcon= BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length, options);
				BitmapCache.getInstance().put("myTargetReplayIcon", replayIcon);
			}

			actionButton.setImageBitmap(replayIcon);
		}
	}

	public final void fillBanner(AdData ad, ImageData img, boolean showReplay)
	{
		// showReplay only controls whether the action button is visible. When it is shown, it also
		// gets a press effect from ViewHelper.
		if(showReplay)
		{
			actionButton.setVisibility(View.VISIBLE);
			ViewHelper.addPressEffect(actionButton);
		}
		else
		{
			actionButton.setVisibility(View.GONE);
		}

		// Preview path: the given image replaces the promo image, the image becomes clickable, and
		// a play overlay is added on top.
		if(img!=null && img.getBitmap()!=null)
		{
			hasImage= true;
			promoImage.setImageBitmap(img.getBitmap());
			promoImage.setClickable(true);
			// Detaching the old overlay first keeps repeated fillBanner calls from stacking play
			// icons in promoContainer.
			if(playView!=null && playView.getParent()!=null)
				((ViewGroup)playView.getParent()).removeView(playView);
			playView= new ContentImageView(getContext());
			RelativeLayout.LayoutParams playViewParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			playViewParams.addRule(CENTER_IN_PARENT);
			playView.setLayoutParams(playViewParams);

			ImageData playBitmap= ad.getPlayIcon();

			if(playBitmap!=null && playBitmap.getBitmap()!=null)
			{
				playView.setImage(playBitmap.getBitmap(), true);
			}
			else
			{
				int playButtonSize;

				// Size of the built-in play icon in pixels: 140dp on large screens, 96dp
				// otherwise.
				if(isLargeScreen(getContext()))
					playButtonSize= density.dpToPx(140);
				else
					playButtonSize= density.dpToPx(96);

				//Built-in play icon: dark circle with a triangle, drawn once and cached
				Bitmap playImage= BitmapCache.getInstance().get("myTargetPlayIcon");

				// Only the first miss draws the icon. Later views reuse the cached bitmap at the
				// size it was drawn, whatever their own screen class.
				if(playImage==null)
				{
					// Triangle geometry for a 96px icon: quarter 24, verticalOffset 96/32+24=27,
					// eighth 12. This gives top (36,27), bottom (36,69) and tip (72,48), so the
					// triangle points right and sits slightly right of center.
					int quarter= playButtonSize/4;
					int verticalOffset= playButtonSize/32+quarter;
					int eighth= playButtonSize/8;

					playImage= Bitmap.createBitmap(playButtonSize, playButtonSize, Bitmap.Config.ARGB_8888);
					Canvas canvas= new Canvas(playImage);

					Paint circlePaint= new Paint();
					circlePaint.setAntiAlias(true);
					circlePaint.setColor(0x88000000);
					// A half-transparent black circle filling the whole bitmap forms the icon's
					// background.
					canvas.drawOval(new RectF(0, 0, playButtonSize, playButtonSize), circlePaint);

					Paint trianglePaint= new Paint();
					trianglePaint.setColor(Color.TRANSPARENT);
					canvas.drawPaint(trianglePaint);
					trianglePaint.setStrokeWidth(4);
					trianglePaint.setColor(0xFF00ABF2);
					trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
					trianglePaint.setAntiAlias(true);

					Point topPoint= new Point(eighth*3, verticalOffset);
					Point bottomPoint= new Point(eighth*3, playButtonSize-verticalOffset);
					Point tipPoint= new Point(playButtonSize-eighth*2, playButtonSize/2);

					Path path= new Path();
					// The path is a single non-crossing triangle, so EVEN_ODD fills it exactly as
					// the default fill rule would.
					path.setFillType(Path.FillType.EVEN_ODD);
					path.moveTo(topPoint.x, topPoint.y);
					path.lineTo(bottomPoint.x, bottomPoint.y);
					path.lineTo(tipPoint.x, tipPoint.y);
					path.lineTo(topPoint.x, topPoint.y);
					path.close();
					canvas.drawPath(path, trianglePaint);

					BitmapCache.getInstance().put("myTargetPlayIcon", playImage);
				}

				playView.setImage(playImage, false);
			}

			// Tapping the overlay calls the shared listener, which reports a play request with
			// true.
			playView.setOnClickListener(clickListener);

			promoContainer.addView(playView);
		}
		else
		{
			// Without a preview, any overlay left by an earlier call is removed.
			if(playView!=null && playView.getParent()!=null)
				((ViewGroup)playView.getParent()).removeView(playView);

			if(ad.getPromoImage()!=null && ad.getPromoImage().getBitmap()!=null)
			{
				promoImage.setImageBitmap(ad.getPromoImage().getBitmap());
				// The ad's own promo image is shown but not clickable. Taps on it fall through to
				// the card's listener.
				promoImage.setClickable(false);

			}
			else
			{
				// With no image at all, root changes from match-parent to wrap-content height and
				// stays centered, so the text block sits in the middle of the card.
				rootParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rootLayout.setLayoutParams(rootParams);
			}
		}

		// ad.getIcon() must not be null, because its bitmap is read without a check.
		iconView.setImageBitmap(ad.getIcon().getBitmap());
		titleView.setText(ad.getTitle());
		ctaButton.setText(ad.getCtaText());
		descriptionView.setText(ad.getDescription());
		ratingView.setRating(ad.getRating());
		votesView.setText(Integer.toString(ad.getVotes()));


		// Only ads whose navigation type is "store" show a domain with category and a rating row.
		if("store".equals(ad.getNavigationType()))
		{
			String domainTitle= null;
			if(!TextUtils.isEmpty(ad.getDomain()))
			{
				domainTitle= ad.getDomain();
				// A domain of "shop" with a category of "Games" gives "shop, Games". A category
				// without a domain leaves domainTitle null, which hides the view.
				if(!TextUtils.isEmpty(ad.getCategory()))
					domainTitle+= ", "+ad.getCategory();
			}


			if(!TextUtils.isEmpty(domainTitle))
			{
				domainView.setText(domainTitle);
				domainView.setVisibility(View.VISIBLE);
			}
			else
			{
				domainView.setVisibility(View.GONE);
			}

			ratingRow.setVisibility(View.VISIBLE);

			// The row is hidden when there are no votes or the rating is zero or less. For
			// example, a rating of 4.5 with 0 votes is hidden.
			if(ad.getVotes()==0 || ad.getRating()<=0)
			{
				ratingRow.setVisibility(View.GONE);
			}
			else
			{
				ratingRow.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Other ads show their subcategory in domainView. This branch leaves the view's
			// visibility unchanged, so it keeps whatever state it had from construction or an
			// earlier fill.
			ratingRow.setVisibility(View.GONE);
			domainView.setText(ad.getSubcategory());
			ratingRow.setVisibility(View.GONE);
		}

		if(TextUtils.isEmpty(ad.getDisclaimer()))
		{
			disclaimerView.setVisibility(View.GONE);
		}
		else
		{
			disclaimerView.setVisibility(View.VISIBLE);
			disclaimerView.setText(ad.getDisclaimer());
		}

		// A null or empty label hides the badge. Otherwise the badge shows the label text.
		if(ad.getAdvertisingLabel()==null||ad.getAdvertisingLabel().equals(""))
			adLabel.setVisibility(View.GONE);
		else
		{
			adLabel.setVisibility(View.VISIBLE);
			adLabel.setText(ad.getAdvertisingLabel());
		}
	}

	public final ContentImageView getMediaView()
	{
		return mediaView;
	}

	@Override
	public void setOnClickListener(OnClickListener listener)
	{
		// The card and the CTA button share one listener. The action button keeps the play
		// listener set in setBanner.
		super.setOnClickListener(listener);
		ctaButton.setOnClickListener(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Only the sizes are read, whatever the measure mode, so under UNSPECIFIED they may be 0.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height= MeasureSpec.getSize(heightMeasureSpec);

		// 1080x1920 gives 0.56, which selects mode 1 (tall). 1920x1080 gives 1.78, which selects
		// mode 2 (wide). A zero height with a nonzero width gives Infinity and mode 2; 0/0 gives
		// NaN, the comparison is false, and mode 1 is chosen.
		float aspectRatio= (float)width/(float)height;
		int mode;

		if(aspectRatio>1.f)
			mode= 2;
		else
			mode= 1;

		// orientationMode starts at 0, so the first pass always rebuilds. After that, the rebuild
		// runs only when the ratio crosses 1.
		if(mode!=orientationMode)
		{
			orientationMode= mode;

			// This reads the stored banner, so setBanner must come before the first measure. The
			// children are detached because addView throws IllegalStateException for a child that
			// already has a parent. Without any image, the buttons stay in buttonContainer.
			if((banner.getPromoImage()!=null && banner.getPromoImage().getBitmap()!=null) || hasImage)
			{
				((ViewGroup)buttonRow.getParent()).removeView(buttonRow);
				((ViewGroup)ctaButton.getParent()).removeView(ctaButton);
				((ViewGroup)actionButton.getParent()).removeView(actionButton);
			}

			if(mode==1)
			{
				// In tall mode the content column takes only its own height, and the button row
				// goes back to the bottom container, below the text.
				contentColumnParams.weight= 0;
				
				if((banner.getPromoImage()!=null && banner.getPromoImage().getBitmap()!=null) || hasImage)
				{
					separatorContainer.setVisibility(View.GONE);
					buttonContainer.setVisibility(View.VISIBLE);
					buttonRow.addView(ctaButton);
					buttonRow.addView(actionButton);
					buttonContainer.addView(buttonRow);
				}
			}
			else
			{
				// In wide mode the content column takes the leftover height and centers its text
				// vertically. When there is an image, the buttons move over the media into
				// separatorContainer and the bottom container is hidden.
				contentColumnParams.weight= 1;
				contentColumn.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams buttonRowParams= new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				buttonRowParams.addRule(CENTER_IN_PARENT);
				buttonRowParams.addRule(CENTER_HORIZONTAL);
				buttonRowParams.addRule(CENTER_VERTICAL);
				buttonRow.setLayoutParams(buttonRowParams);

				if((banner.getPromoImage()!=null && banner.getPromoImage().getBitmap()!=null) || hasImage)
				{
					separatorContainer.setVisibility(View.VISIBLE);
					buttonContainer.setVisibility(View.GONE);
					buttonRow.addView(ctaButton);
					buttonRow.addView(actionButton);
					separatorContainer.addView(buttonRow);
				}

				separatorContainer.requestLayout();
			}
		}

		int marginH;
		int marginV;
		int marginB;

		// Margins and icon size are recomputed on every pass, not only when the mode changes.
		if(isLargeScreen(getContext()))
		{
			ctaButton.setPadding(density.dpToPx(30), 0, density.dpToPx(30), 0);
			marginV= contentColumnParams.topMargin= contentColumnParams.bottomMargin= density.dpToPx(20);
			marginB= density.dpToPx(20);

			if(orientationMode==1)
				marginH= density.dpToPx(30);
			else
				marginH= (int) (width*0.2);

			iconParams= new LinearLayout.LayoutParams(density.dpToPx(72), density.dpToPx(72));
			iconParams.gravity= Gravity.CENTER_VERTICAL;
			iconParams.rightMargin= density.dpToPx(10);
			iconView.setLayoutParams(iconParams);
		}
		else
		{
			marginH= density.dpToPx(15);
			marginV= density.dpToPx(10);
			marginB= 0;

			ctaButton.setPadding(density.dpToPx(15), 0, density.dpToPx(15), 0);

			iconParams= new LinearLayout.LayoutParams(density.dpToPx(54), density.dpToPx(54));
			iconParams.gravity= Gravity.CENTER_VERTICAL;
			iconParams.rightMargin= density.dpToPx(10);
			iconView.setLayoutParams(iconParams);
		}

		// The margins are applied before super.onMeasure, so they take effect in this same measure
		// pass.
		contentColumnParams.setMargins(marginH, marginV, marginH, marginB);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The listener must be set before setBanner when the ad autoplays, and before the user taps
	 * play or the action button.
	 */
	public void setPlayVideoListener(VideoPlayListener playVideo)
	{
		playVideoListener= playVideo;
	}
}
