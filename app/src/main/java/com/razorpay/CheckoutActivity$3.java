// Stands in for Razorpay's CheckoutActivity$3, which a dialog's buttons call.
package com.razorpay;

interface CheckoutActivity$3 {
    void onCancel();

    void onConfirm();
}
