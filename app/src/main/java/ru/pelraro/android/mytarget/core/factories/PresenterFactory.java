package ru.pelraro.android.mytarget.core.factories;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import ru.pelraro.android.mytarget.core.models.Banner;
import ru.pelraro.android.mytarget.core.presenters.AdPresenter;

public final class PresenterFactory {
    /**
     * Adds a view of the banner's page to the layout, filling the rest of it, and returns its
     * presenter.
     */
    public static AdPresenter create(Banner content, LinearLayout layout, Context context) {
        WebView view = new WebView(context);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        view.loadUrl(content.getUrl());
        return new AdPresenter(view);
    }
}
