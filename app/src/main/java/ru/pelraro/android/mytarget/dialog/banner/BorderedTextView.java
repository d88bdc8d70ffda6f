/*
 * A TextView that paints its own GradientDrawable behind the text in onDraw instead of using the
 * view background. Its setters change the stroke, corner radius and fill of that drawable.
 */
package ru.pelraro.android.mytarget.dialog.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

public class BorderedTextView extends TextView {
	private GradientDrawable background;
	private int strokeInset;

	public BorderedTextView(Context context) {
		super(context);
		initBackground();
	}

	private void initBackground() {
		this.background = new GradientDrawable();
		this.background.setStroke(0, -13421773);
		this.background.setColor(0);
		// This is 2dp in pixels, and onMeasure adds it on both sides. At density 2.0 it is 4px, so
		// the width grows by 8px.
		this.strokeInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
	}

	public void setStroke(int w, int color) {
		// This also resets the corner radius to 0.
		setStrokeAndRadius(w, color, 0);
	}

	public void setStrokeAndRadius(int w, int color, int r) {
		this.background.setStroke(w, color);
		this.background.setCornerRadius(r);
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		// Fills the private drawable, not the View background.
		this.background.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The drawable starts strokeInset pixels left of the left padding and reaches the view's
		// right and bottom edges.
		this.background.setBounds(getPaddingLeft() - this.strokeInset, getPaddingTop(), getWidth(), getHeight());
		this.background.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth() + (this.strokeInset * 2), getMeasuredHeight());
	}
}
