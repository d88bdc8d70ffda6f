// Stands in for Razorpay's Checkout: it answers unpaid (the customer cancels) unless a test's own call paid the next payment.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    private static String nextPayment;

    /** A test's own call: the customer pays the next checkout; returns that payment's id. */
    public static synchronized String payNextPayment() {
        nextPayment = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
        return nextPayment;
    }

    private static synchronized String takePayment() {
        String paymentId = nextPayment;
        nextPayment = null;
        return paymentId;
    }

    /** The activity must implement PaymentResultListener, which hears the outcome. */
    public void open(final Activity activity, JSONObject options) {
        final String paymentId = takePayment();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PaymentResultListener listener = (PaymentResultListener) activity;
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled by user");
                }
            }
        });
    }
}
