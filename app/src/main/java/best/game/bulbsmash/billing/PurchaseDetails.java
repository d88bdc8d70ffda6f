/*
 * Parses a store purchase JSON once and keeps the raw text with its order id, SKU and purchase
 * token, for reporting and consuming later.
 */
package best.game.bulbsmash.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it, built from its INAPP_PURCHASE_DATA json.
 */
public class PurchaseDetails {
    private String json;
    private String orderId;
    private String sku;
    private String token;

    public PurchaseDetails(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.json = json;
        // optString gives an empty string for a missing key, so only text that isn't a JSON object
        // throws.
        orderId = data.optString("orderId");
        sku = data.optString("productId");
        token = data.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getJson() {
        return json;
    }

    public String getToken() {
        return token;
    }
}
