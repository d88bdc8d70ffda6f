/*
 * Builds the interstitial's header in code. The constructor adds a vertically centred label, a
 * close button on the right with the built-in close icon and a transparent background, and a
 * stripe along the bottom. The setters restyle these views, and the main color is the bar's own
 * background. The close button does nothing until setCloseClickListener is called, and then each
 * tap goes to the listener's onClose.
 */
package ru.pelraro.android.mytarget.core.dialog.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelraro.android.mytarget.core.presenters.AdPresenter;
import ru.pelraro.android.mytarget.icons.CloseIconLoader;

/**
 * The bar over an interstitial: a label, a close button and a stripe along the bottom.
 */
public class HeaderBar extends RelativeLayout {
    private final TextView labelView;
    private final ImageButton closeButton;
    private final View stripe;

    public HeaderBar(Context context) {
        super(context);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        labelParams.addRule(CENTER_VERTICAL);
        addView(labelView, labelParams);
        closeButton = new ImageButton(context);
        closeButton.setImageBitmap(CloseIconLoader.loadCloseIcon(context));
        closeButton.setBackgroundColor(0);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);
        stripe = new View(context);
        // The height is 2 pixels, not dp, so the stripe looks thinner on denser screens.
        RelativeLayout.LayoutParams stripeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        stripeParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(stripe, stripeParams);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setCloseClickListener(final AdPresenter.Listener listener) {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is captured as passed, so a null listener throws on the first tap
                // rather than here.
                listener.onClose();
            }
        });
    }

    public void setStripeColor(int color) {
        stripe.setBackgroundColor(color);
    }

    public void setMainColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        labelView.setTextColor(color);
    }
}
