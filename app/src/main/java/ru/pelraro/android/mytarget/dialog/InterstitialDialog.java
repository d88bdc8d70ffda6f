/*
 * Shows a banner as a full-screen dialog. onCreate builds a vertical LinearLayout and, when the
 * content is a PromoBanner, puts a 52dp header bar on top. It then hands the layout and content to
 * PresenterFactory, which returns the AdPresenter that handles the rest. The dialog registers
 * itself as the presenter's listener and, for promo content, as the header bar's close listener.
 * It dismisses itself on onClose or on a true onResult.
 */
package ru.pelraro.android.mytarget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ru.pelraro.android.mytarget.ads.PromoBanner;
import ru.pelraro.android.mytarget.core.dialog.banner.HeaderBar;
import ru.pelraro.android.mytarget.core.factories.PresenterFactory;
import ru.pelraro.android.mytarget.core.models.Banner;
import ru.pelraro.android.mytarget.core.presenters.AdPresenter;

public final class InterstitialDialog extends Dialog implements AdPresenter.Listener {
    private AdPresenter presenter;
    private Banner content;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Color 0 makes the window background fully transparent, so only the content views paint.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        if (this.content instanceof PromoBanner) {
        	PromoBanner promoBanner = (PromoBanner) this.content;
            HeaderBar mBannerButtons = new HeaderBar(getContext());
            mBannerButtons.setLabel(promoBanner.getLabel());
            mBannerButtons.setCloseClickListener(this);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getContext().getResources().getDisplayMetrics());
            // -1 is MATCH_PARENT, so the header spans the full width at a fixed 52dp height.
            mBannerButtons.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
            mBannerButtons.setStripeColor(promoBanner.getStripeColor());
            mBannerButtons.setMainColor(promoBanner.getMainColor());
            mBannerButtons.setTitleColor(promoBanner.getTitleColor());
            mLinearLayout.addView(mBannerButtons);
        }
        // The presenter is created after the header is added, so the header already sits at the
        // top of the layout the presenter receives.
        this.presenter = PresenterFactory.create(this.content, mLinearLayout, getContext());
        setContentView(mLinearLayout);
        // Both sizes are -1 (MATCH_PARENT) and are set after setContentView, so the window fills
        // the screen.
        getWindow().setLayout(-1, -1);
        this.presenter.setListener(this);
        super.onCreate(savedInstanceState);
    }

	@Override
	public final void onResult(boolean result) {
    	// A false result leaves the dialog open.
    	if(result) {
    		dismiss();
    	}
	}

	@Override
	public final void onClose() {
        dismiss();
    }

    /**
     * The class is final, so only code in this package can construct it; onCreate reads the
     * content stored here.
     */
    protected InterstitialDialog(Context context, Banner content) {
        super(context);
        this.content = content;
    }
}
