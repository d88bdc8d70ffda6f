// Stands in for Razorpay's StorageBridge, the checkout WebView's object for page scripts.
package com.razorpay;

import android.content.Context;

final class StorageBridge {
    private Context context;

    StorageBridge(Context context) {
        this.context = context;
    }
}
