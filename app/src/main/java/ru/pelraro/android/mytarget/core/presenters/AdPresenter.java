package ru.pelraro.android.mytarget.core.presenters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a banner's page. Opening a link of the page is the ad's click: the link goes to the
 * browser and the listener gets a positive result.
 */
public class AdPresenter {
    public interface Listener {
        void onResult(boolean result);

        void onClose();
    }

    private Listener listener;

    public AdPresenter(WebView view) {
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                boolean opened = true;
                try {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    opened = false;
                }
                if (listener != null) {
                    listener.onResult(opened);
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
