/*
 * Shows long-duration Android toasts for the stored context: makeToast builds the Toast and
 * showToast displays it at once.
 */
package best.game.bulbsmash.inappbillingv3;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	
	private final Context context;

	public ToastHelper(Context context) {
		this.context = context;
	}

	public void showToast(String text) {
		makeToast(text, Toast.LENGTH_LONG).show();
	}

	private Toast makeToast(String text, int length) {
		return Toast.makeText(context, text, length);
	}

}
