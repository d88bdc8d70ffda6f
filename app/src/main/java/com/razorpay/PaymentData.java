// Stands in for Razorpay's PaymentData (empty).
package com.razorpay;

public final class PaymentData {
}
