// Stands in for Google Play's in-app billing service (IInAppBillingService, API 3): it answers unpaid (the user cancels) unless a
// test's own call paid for the next purchase; a paid purchase is owned until it is consumed.
package com.android.vending.billing;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static InAppBillingService instance;

    private String nextToken;
    private final Map<String, String> owned = new HashMap<String, String>();

    public static synchronized InAppBillingService getInstance() {
        if (instance == null) {
            instance = new InAppBillingService();
        }
        return instance;
    }

    /** A test's own call: the user pays for the next purchase; returns its purchaseToken. */
    public synchronized String payNextPurchase() {
        nextToken = UUID.randomUUID().toString();
        return nextToken;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * The purchase screen's answer, as Play hands it to onActivityResult: RESPONSE_CODE and, for a paid purchase,
     * INAPP_PURCHASE_DATA (orderId, packageName, productId, purchaseTime, purchaseState, developerPayload, purchaseToken) and
     * INAPP_DATA_SIGNATURE.
     */
    public synchronized Intent purchase(String packageName, String sku, String developerPayload) {
        Intent result = new Intent();
        String token = nextToken;
        if (token == null) {
            return result.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
        }
        nextToken = null;
        try {
            JSONObject data = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token);
            owned.put(token, sku);
            return result.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK)
                    .putExtra("INAPP_PURCHASE_DATA", data.toString()).putExtra("INAPP_DATA_SIGNATURE", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
