package best.game.bulbsmash.billing;

import com.android.vending.billing.InAppBillingService;

/**
 * The store's answer to a billing request: its response code and a message.
 */
public class PurchaseResult {
    private int response;
    private String message;

    public PurchaseResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == InAppBillingService.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
