package com.razorpay;

/**
 * Data of a payment attempt, handed to PaymentResultWithDataListener.
 */
public final class PaymentData {
}
