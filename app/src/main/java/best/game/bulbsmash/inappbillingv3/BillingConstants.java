package best.game.bulbsmash.inappbillingv3;

/**
 * subscriptionSku must be assigned before a purchase finishes, because BillingActivity calls
 * equals on it.
 */
public class BillingConstants {

    // SKU of the subscription product bought in PurchasePassportActivity
    public static String subscriptionSku;


}
