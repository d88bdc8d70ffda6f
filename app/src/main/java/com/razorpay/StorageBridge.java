package com.razorpay;

import android.content.Context;

/**
 * Object the checkout WebView exposes to page scripts as "StorageBridge".
 */
final class StorageBridge {
    private Context context;

    StorageBridge(Context context) {
        this.context = context;
    }
}
