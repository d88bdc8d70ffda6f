/*
 * A plain image view subtype that adds nothing to the platform class.
 */
package ru.pelraro.android.mytarget.dialog.banner;

import android.content.Context;
import android.widget.ImageView;

public class BannerImageView extends ImageView {
    public BannerImageView(Context context) {
        super(context);
    }
}
