// Stands in for Razorpay's CheckoutActivity$1, the listener it hands to HttpTask.
package com.razorpay;

interface CheckoutActivity$1 extends ResponseListener {
}
