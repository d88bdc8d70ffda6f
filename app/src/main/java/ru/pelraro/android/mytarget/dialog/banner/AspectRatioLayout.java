/*
 * Measures its content at a fixed width-to-height ratio set through setContentSize. The content
 * shrinks to fit the space the parent offers but is never enlarged. With no ratio set, it fills
 * the offered space, and setMaxWidth caps the width.
 */
package ru.pelraro.android.mytarget.dialog.banner;

import android.content.Context;
import android.widget.RelativeLayout;

public class AspectRatioLayout extends RelativeLayout {
	private int maxWidth;
	private int contentWidth;
	private int contentHeight;
	private float aspectRatio;

	public AspectRatioLayout(Context context) {
		super(context);
		this.maxWidth = 0;
		this.contentWidth = 0;
		this.contentHeight = 0;
		this.aspectRatio = 0.0f;
	}

	public void setContentSize(int width, int height) {
		this.contentWidth = width;
		this.contentHeight = height;
		// A zero or negative side turns the ratio off, so onMeasure takes the fill path instead.
		if (width <= 0 || height <= 0) {
			this.aspectRatio = 0.0f;
		} else {
			this.aspectRatio = (((float) width) / ((float) height));
		}
	}

	public void setMaxWidth(int value) {
		this.maxWidth = value;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int actualWidth;
		int actualHeight;
		if (this.aspectRatio <= 0.0f || width <= 0 || height <= 0) {
			// A size of 0, as with an UNSPECIFIED spec, leaves measuring entirely to
			// RelativeLayout.
			if (width <= 0 || height <= 0) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			actualWidth = width;
			// maxWidth is consulted only here, when no ratio is set; 0 means no cap.
			if(this.maxWidth > 0 && actualWidth > this.maxWidth) {
				actualWidth = this.maxWidth;
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			return;
		}
		// Content larger than the available space is scaled down, keeping its aspect ratio
		float maxAspectRatio = ((float) width) / ((float) height);
		actualWidth = this.contentWidth;
		actualHeight = this.contentHeight;
		// Content that already fits keeps its own size.
		if (actualWidth > width || actualHeight > height) {
			// Take ratio 2 (1200x600). In 1000x300 the space ratio is 3.33, which is wider, so
			// height limits the result to 600x300. In 800x800 the space ratio is 1, which is
			// narrower, so width limits the result to 800x400.
			if (maxAspectRatio > this.aspectRatio) {
				actualWidth = (int) (((float) height) * this.aspectRatio);
				actualHeight = height;
			} else {
				actualHeight = (int) (((float) width) / this.aspectRatio);
				actualWidth = width;
			}
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(actualHeight, MeasureSpec.EXACTLY));
	}
}
