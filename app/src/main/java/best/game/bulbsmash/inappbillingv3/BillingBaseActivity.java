/*
 * Gives purchase activities a PassportLauncher and a ToastHelper created in onCreate, so showToast
 * works only after that. onDestroy drops both references.
 */
package best.game.bulbsmash.inappbillingv3;

import android.os.Bundle;

public abstract class BillingBaseActivity extends android.support.v7.app.d {

    /**
     * Constructing it records this activity in PassportLauncher's static field.
     */
    private PassportLauncher launcher;
    private ToastHelper toaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = new PassportLauncher(this);
        toaster = new ToastHelper(this);
    }

    public void showToast(String text) {
        toaster.showToast(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        launcher = null;
        toaster = null;
    }
}
