// Stands in for Razorpay's CircularProgressView, the loader's spinning circle.
package com.razorpay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressView extends ProgressBar {
    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the one color in a ColorStateList so the tint is the same in every view state, and
     * applies it to the indeterminate drawable, which is the one shown while spinning.
     */
    public void setColor(int color) {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
