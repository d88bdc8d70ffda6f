package com.razorpay;

/**
 * Owner of the confirm and cancel buttons of a CheckoutActivity dialog.
 */
interface CheckoutActivity$3 {
    void onCancel();

    void onConfirm();
}
