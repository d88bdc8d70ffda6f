package ru.pelraro.android.mytarget.common.views;

import android.content.Context;
import android.widget.RatingBar;

/**
 * The star rating of an ad.
 */
public class MediaBlock extends RatingBar {
    public MediaBlock(Context context) {
        super(context, null, android.R.attr.ratingBarStyleSmall);
    }
}
