// Stands in for Razorpay's CheckoutActivity (empty).
package com.razorpay;

import android.app.Activity;

public class CheckoutActivity extends Activity {
}
