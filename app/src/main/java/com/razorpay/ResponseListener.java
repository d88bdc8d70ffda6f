package com.razorpay;

/**
 * Receives the body of an HttpTask response on the main thread.
 */
public interface ResponseListener {
    void onResponse(String response);
}
