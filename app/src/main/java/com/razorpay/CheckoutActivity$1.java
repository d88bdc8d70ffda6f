package com.razorpay;

/**
 * The listener CheckoutActivity hands to HttpTask.getWithHeaders.
 */
interface CheckoutActivity$1 extends ResponseListener {
}
