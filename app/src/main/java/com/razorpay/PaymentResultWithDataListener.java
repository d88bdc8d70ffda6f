package com.razorpay;

/**
 * Same outcome callbacks as PaymentResultListener, but each one also receives the PaymentData of
 * the attempt.
 */
public interface PaymentResultWithDataListener {

    /**
     * Handles payment success
     *
     * @param paymentId payment id
     * @param paymentData payment data of the attempt
     */
    void onPaymentSuccess(String paymentId, PaymentData paymentData);

    /**
     * Handles error events when a payment attempt fails
     *
     * @param code error code
     * @param response error response
     * @param paymentData payment data of the attempt
     */
    void onPaymentError(int code, String response, PaymentData paymentData);
}
