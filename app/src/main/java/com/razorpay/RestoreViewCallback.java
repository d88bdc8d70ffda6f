/*
 * Callback interface with one no-argument method, onViewRestore.
 */
package com.razorpay;

public interface RestoreViewCallback {
    public void onViewRestore();
}
