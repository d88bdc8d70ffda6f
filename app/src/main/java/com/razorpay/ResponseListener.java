// Stands in for Razorpay's ResponseListener, which hears an HttpTask's response.
package com.razorpay;

public interface ResponseListener {
    void onResponse(String response);
}
