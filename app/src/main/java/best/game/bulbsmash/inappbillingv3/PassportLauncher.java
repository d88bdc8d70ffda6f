/*
 * Starts PurchasePassportActivity for a result from the activity passed to the most recent
 * PassportLauncher constructor.
 */
package best.game.bulbsmash.inappbillingv3;

import android.app.Activity;
import android.content.Intent;

public class PassportLauncher {

    /**
     * Static and shared, so launchPassport needs a constructor call first.
     */
    private static Activity activity;

    public PassportLauncher(Activity a) {
        activity = a;
    }

    public static void launchPassport() {
        Intent i = new Intent(activity, PurchasePassportActivity.class);
        activity.startActivityForResult(i, 2012);
    }
}
