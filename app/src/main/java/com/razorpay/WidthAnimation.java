/*
 * Animates a view's layout width linearly from its width at construction to a target width. Each
 * frame sets layoutParams.width and requests a layout.
 */
package com.razorpay;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that takes at the width of a view and modifies the width
 * of the view, animating the modification.
 */

final class WidthAnimation extends Animation {
    private View view;
    private int targetWidth;
    private int startWidth;

    WidthAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        // The start width is read once here, so a view that has not been laid out yet starts from
        // 0.
        this.startWidth = view.getWidth();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // With a start of 100, a target of 300 and interpolatedTime 0.5, the result is 100 + 200 *
        // 0.5 = 200. The cast truncates any fraction.
        int newWidth = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.width = newWidth;
        view.requestLayout();
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
