/*
 * Converts density-independent pixels to screen pixels for the context's display, truncating the
 * result: 10 dp at density 2.75 gives 27.5, returned as 27.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DensityConverter {
    private final Context context;

    public DensityConverter(Context context) {
        this.context = context;
    }

    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
