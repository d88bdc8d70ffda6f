/*
 * Dialog click handler that forwards every button press to its owner's onCancel, ignoring the
 * dialog and button arguments.
 */
package com.razorpay;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private CheckoutActivity$3 owner;

    CancelClickListener(CheckoutActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onCancel();
    }
}
