/*
 * Wraps the in-app billing service for one activity. startSetup must run first, since it fetches
 * the service the other calls use. launchPurchaseFlow records a request code and listener, gets
 * the purchase answer at once, and posts it to the main thread through handleActivityResult, the
 * same path a real activity result takes. consume then uses the token of the PurchaseDetails that
 * path produced.
 */
package best.game.bulbsmash.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

/**
 * Google Play in-app billing (API 3) for one activity: setup, one purchase flow at a time, consume.
 */
public class PurchaseService {

    public interface PurchaseListener {
        void onSetupFinished(PurchaseResult result);
    }

    public interface PurchaseCompletionListener {
        void onPurchaseFinished(PurchaseResult result, PurchaseDetails details);
    }

    public interface ConsumeListener {
        void onConsumeFinished(PurchaseDetails details, PurchaseResult result);
    }

    private Activity activity;
    /**
     * Null before startSetup and after dispose; the purchase and consume calls need it set.
     */
    private InAppBillingService service;
    private int requestCode;
    /**
     * The one pending purchase; a second launch before the first result is handled replaces both
     * this listener and the request code.
     */
    private PurchaseCompletionListener purchaseListener;

    public PurchaseService(Activity activity, String base64PublicKey) {
        this.activity = activity;
    }

    public void startSetup(PurchaseListener listener) {
        service = InAppBillingService.getInstance();
        // Checks API version 3 for in-app products; the raw response goes to the listener, which
        // reads it through PurchaseResult.isSuccess.
        int response = service.isBillingSupported(3, activity.getPackageName(), "inapp");
        listener.onSetupFinished(new PurchaseResult(response, "Billing setup"));
    }

    /**
     * The store's purchase screen answers through handleActivityResult with the same request code.
     */
    public void launchPurchaseFlow(Activity act, String sku, final int requestCode, PurchaseCompletionListener listener) {
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        final Intent data = service.purchase(act.getPackageName(), sku, "");
        final int resultCode = data.getIntExtra("RESPONSE_CODE", 0) == InAppBillingService.BILLING_RESPONSE_RESULT_OK
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        // Posted instead of called directly, so the listener always runs later on the main thread,
        // as it would after a real purchase screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Returns false for a result that isn't the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        PurchaseCompletionListener listener = purchaseListener;
        // Cleared before the listener runs, so each pending purchase is answered once even if the
        // same result arrives again.
        purchaseListener = null;
        int response = data == null ? InAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED
                : data.getIntExtra("RESPONSE_CODE", 0);
        if (resultCode != Activity.RESULT_OK || response != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            // A cancelled result that still carries an OK code is reported as USER_CANCELED, so a
            // purchase not made is never passed on with an OK response.
            listener.onPurchaseFinished(new PurchaseResult(response == InAppBillingService.BILLING_RESPONSE_RESULT_OK
                    ? InAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Purchase not made"), null);
            return true;
        }
        try {
            PurchaseDetails details = new PurchaseDetails(data.getStringExtra("INAPP_PURCHASE_DATA"));
            listener.onPurchaseFinished(new PurchaseResult(response, "Purchase made"), details);
        } catch (JSONException e) {
            // Purchase data that can't be parsed is reported as BILLING_UNAVAILABLE, with no
            // details.
            listener.onPurchaseFinished(new PurchaseResult(InAppBillingService.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Unreadable purchase"), null);
        }
        return true;
    }

    public void consume(PurchaseDetails details, ConsumeListener listener) {
        // Consumes by purchase token; the listener may be null when the caller needs no answer.
        int response = service.consumePurchase(3, activity.getPackageName(), details.getToken());
        if (listener != null) {
            listener.onConsumeFinished(details, new PurchaseResult(response, "Consume"));
        }
    }

    public void dispose() {
        service = null;
        purchaseListener = null;
    }
}
