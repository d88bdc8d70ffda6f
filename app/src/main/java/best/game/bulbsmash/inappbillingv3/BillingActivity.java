/*
 * Base activity for a single purchase. onCreate creates the PurchaseService and starts setup with
 * itself as listener, and onSetupFinished then calls the subclass's onBillingReady or
 * onBillingUnavailable. A subclass starts buying through launchPurchase, and onActivityResult
 * hands every returned result to the service. onPurchaseFinished then dispatches to
 * onPurchaseFailed, or to onPurchaseSucceeded only when the SKU equals
 * BillingConstants.subscriptionSku, and always finishes. onPurchaseSucceeded records the order in
 * Preferences and then consumes it.
 */
package best.game.bulbsmash.inappbillingv3;

import android.content.Intent;
import android.os.Bundle;

import best.game.bulbsmash.R;
import best.game.bulbsmash.billing.PurchaseDetails;
import best.game.bulbsmash.billing.PurchaseResult;
import best.game.bulbsmash.billing.PurchaseService;
import best.game.bulbsmash.helper.Preferences;

public abstract class BillingActivity extends BillingBaseActivity implements PurchaseService.PurchaseListener, PurchaseService.PurchaseCompletionListener {

    private PurchaseService billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // The default result stays canceled unless a subclass sets another before finishing.
        setResult(RESULT_CANCELED);
        billing = new PurchaseService(this,"YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billing.startSetup(this);
    }

    @Override
    public void onSetupFinished(PurchaseResult result) {
        if (result.isSuccess()) {
            onBillingReady();
        } else {
            onBillingUnavailable();
        }
    }

    protected abstract void onBillingUnavailable();

    protected abstract void onBillingReady();

    protected void launchPurchase(String packId) {
        // Passing this activity as the completion listener is what routes the outcome back to
        // onPurchaseFinished.
        billing.launchPurchaseFlow(this, packId, 123, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        billing.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchaseFinished(PurchaseResult result, PurchaseDetails details) {
        if (result.isFailure()) {
            onPurchaseFailed(result);
        } else {
            // A successful purchase of any other SKU calls neither hook but still finishes below.
            if (BillingConstants.subscriptionSku.equals(details.getSku())) {
                onPurchaseSucceeded(result, details);
            }
        }
        finish();
    }

    protected void onPurchaseFailed(PurchaseResult result) {
        // implement in subclass
    }

    protected void onPurchaseSucceeded(PurchaseResult result, PurchaseDetails details) {
        Preferences prefs=Preferences.getInstance(this);
        prefs.setInAppTransactionId(details.getOrderId());
        prefs.setInAppPackId(details.getSku());
        prefs.setInAppJson(details.getJson());
        // Order id, SKU and JSON are written to Preferences before consume is requested.
        billing.consume(details, null);
    }

    @Override
    public void onDestroy() {
        releaseBilling();
        super.onDestroy();
    }

    /**
     * Nulling billing after dispose makes a second call skip dispose.
     */
    public void releaseBilling() {
        if (billing != null) {
            billing.dispose();
        }
        billing = null;
    }




    @Override
    protected void onResume() {
        super.onResume();
    }


}
