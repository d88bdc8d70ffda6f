package com.razorpay;

import android.app.Activity;

/**
 * The Activity that hosts the checkout.
 */
public class CheckoutActivity extends Activity {
}
