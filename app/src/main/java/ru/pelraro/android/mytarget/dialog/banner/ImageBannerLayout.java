/*
 * Shows a centered image, chosen in onMeasure from a landscape and a portrait bitmap by whether
 * the offered space is wider than tall, and scaled down to fit. A ContentImageView is pinned to
 * the image's top and right edges, and an optional age-restrictions label sits at its top left.
 * The side view starts with the close icon, and setImages replaces it with the banner image.
 * setImages and configuration changes call requestLayout, so the next measure pass chooses and
 * sizes the bitmap again.
 */
package ru.pelraro.android.mytarget.dialog.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ru.pelraro.android.mytarget.core.dialog.banner.views.ContentImageView;
import ru.pelraro.android.mytarget.icons.CloseIconLoader;

public class ImageBannerLayout extends RelativeLayout {
	private BorderedTextView ageRestrictionsView;
	private RelativeLayout.LayoutParams ageRestrictionsParams;
	private Bitmap landscapeImage;
	private Bitmap portraitImage;
	private ContentImageView bannerView;
	private RelativeLayout.LayoutParams bannerParams;
	private final int imageId;
	private ImageView imageView;
	private RelativeLayout.LayoutParams imageParams;

	public ImageBannerLayout(Context context) {
		super(context);
		// 256 is the image view's id and the anchor for the relative rules of the other children.
		this.imageId = 256;
		setBackgroundColor(0);
		this.imageView = new ImageView(getContext());
		this.imageView.setId(256);
		this.imageParams = new RelativeLayout.LayoutParams(-2, -2);
		// Rule 13 is CENTER_IN_PARENT. The -2 (WRAP_CONTENT) sizes are overwritten in onMeasure
		// once a bitmap is set.
		this.imageParams.addRule(13);
		this.imageView.setLayoutParams(this.imageParams);
		addView(this.imageView);
		this.bannerView = new ContentImageView(context);
		this.bannerView.setImage(CloseIconLoader.loadCloseIcon(context), false);
		this.bannerParams = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 7 and 6 (ALIGN_RIGHT, ALIGN_TOP) line up the side view's right and top edges with
		// the image.
		this.bannerParams.addRule(7, this.imageId);
		this.bannerParams.addRule(6, this.imageId);
		this.bannerView.setLayoutParams(this.bannerParams);
		addView(this.bannerView);
	}

	public final ContentImageView getBannerView() {
		return this.bannerView;
	}

	public final ImageView getImageView() {
		return this.imageView;
	}

	public void setImages(Bitmap landscapeImage, Bitmap portraitImage, Bitmap bannerImage) {
		this.landscapeImage = landscapeImage;
		this.portraitImage = portraitImage;
		if (bannerImage != null) {
			this.bannerView.setImage(bannerImage, true);
			// Both margins are the negative of the side view's width from its last measure pass,
			// taken before the new image is measured.
			this.bannerParams.bottomMargin = -this.bannerView.getMeasuredWidth();
			this.bannerParams.leftMargin = this.bannerParams.bottomMargin;
		}
		requestLayout();
	}

	public void setAgeRestrictions(String ageRestrictions) {
		// The label is created on the first call only; later calls just change its text.
		if (this.ageRestrictionsView == null) {
			this.ageRestrictionsView = new BorderedTextView(getContext());
			this.ageRestrictionsView.setStroke(1, -7829368);
			this.ageRestrictionsView.setPadding(dpToPx(2), 0, 0, 0);
			this.ageRestrictionsParams = new RelativeLayout.LayoutParams(-2, -2);
			this.ageRestrictionsParams.leftMargin = dpToPx(10);
			this.ageRestrictionsParams.topMargin = this.ageRestrictionsParams.leftMargin;
			// Rules 5 and 6 (ALIGN_LEFT, ALIGN_TOP) anchor the label to the image's top-left
			// corner, inset 10dp each way.
			this.ageRestrictionsParams.addRule(5, this.imageId);
			this.ageRestrictionsParams.addRule(6, this.imageId);
			this.ageRestrictionsView.setLayoutParams(this.ageRestrictionsParams);
			this.ageRestrictionsView.setTextColor(-1118482);
			this.ageRestrictionsView.setStrokeAndRadius(1, -1118482, dpToPx(3));
			this.ageRestrictionsView.setBackgroundColor(1711276032);
			addView(this.ageRestrictionsView);
		}
		this.ageRestrictionsView.setText(ageRestrictions);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		requestLayout();
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, getContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (this.landscapeImage != null || this.portraitImage != null) {
			Bitmap bitmap;
			float aspectRatio = ((float) width) / ((float) height);
			// A width greater than the height means landscape, while a square space takes the
			// portrait image. If the chosen bitmap is missing, the code falls back to whichever
			// one exists.
			if (aspectRatio > 1.0f) {
				bitmap = this.landscapeImage;
			} else {
				bitmap = this.portraitImage;
			}
			if (bitmap == null) {
				if (this.landscapeImage != null) {
					bitmap = this.landscapeImage;
				} else {
					bitmap = this.portraitImage;
				}
			}
			int newWidth = bitmap.getWidth();
			int newHeight = bitmap.getHeight();
			// Shrink the image to fit, never enlarge it
			if (newWidth > width || newHeight > height) {
				// The larger overflow ratio wins. For example, 2000x1000 into 1000x800 gives
				// max(2, 1.25) = 2, so the image becomes 1000x500.
				float scale = Math.max(((float) bitmap.getWidth()) / ((float) width), ((float) bitmap.getHeight()) / ((float) height));
				newWidth = (int) (((float) newWidth) / scale);
				newHeight = (int) (((float) newHeight) / scale);
			}
			this.imageView.setImageBitmap(bitmap);
			// The params change before super.onMeasure, so the children are measured with the new
			// size in the same pass.
			this.imageParams.width = newWidth;
			this.imageParams.height = newHeight;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
