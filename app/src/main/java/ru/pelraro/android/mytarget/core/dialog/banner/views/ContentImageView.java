package ru.pelraro.android.mytarget.core.dialog.banner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows an icon. Built-in icons are decoded for the screen already; an ad's own images are sized
 * in dp, so they are scaled by the display density.
 */
public class ContentImageView extends ImageView {
    public ContentImageView(Context context) {
        super(context);
    }

    public void setImage(Bitmap bitmap, boolean scale) {
        setImageBitmap(bitmap);
        float factor = scale ? getResources().getDisplayMetrics().density : 1.0f;
        setMinimumWidth((int) (bitmap.getWidth() * factor));
        setMinimumHeight((int) (bitmap.getHeight() * factor));
    }
}
