/*
 * Buys BillingConstants.subscriptionSku as soon as billing setup succeeds. It returns RESULT_OK
 * only after the parent has recorded the purchase and requested its consumption. If setup fails,
 * it shows a toast and closes; a failed purchase closes with RESULT_CANCELED.
 */
package best.game.bulbsmash.inappbillingv3;

import android.os.Bundle;

import best.game.bulbsmash.billing.PurchaseDetails;
import best.game.bulbsmash.billing.PurchaseResult;

public class PurchasePassportActivity extends BillingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onBillingUnavailable() {
        showToast("Sorry buying a subscription is not available at this current time");
        finish();
    }

    @Override
    protected void onBillingReady() {
        launchPurchase(BillingConstants.subscriptionSku);
    }

    @Override
    protected void onPurchaseSucceeded(PurchaseResult result, PurchaseDetails details) {
        // The parent runs first so the purchase is stored before RESULT_OK is set.
        super.onPurchaseSucceeded(result, details);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onPurchaseFailed(PurchaseResult result) {
        super.onPurchaseFailed(result);
        setResult(RESULT_CANCELED);
        finish();

    }



}
