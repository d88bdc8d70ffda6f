package com.razorpay;

/**
 * Merchant-side callbacks that report the outcome of a payment attempt.
 */
public interface PaymentResultListener {
    /**
     * Handles payment success
     *
     * @param paymentId payment id
     */
    public void onPaymentSuccess(String paymentId);

    /**
     * Handles error events when a payment attempt fails
     *
     * @param code error code
     * @param response error response
     */
    public void onPaymentError(int code, String response);
}
