// Stands in for the cloud SDK's entry point (App42API): initialize and the timer service.
package com.c.a.b.a.a;

import android.content.Context;

public class c_2 {
	/** initialize: the stand-in keeps no account, so the keys are not checked. */
	public static void a(Context context, String apiKey, String secretKey) {
	}

	/** buildTimerService. */
	public static com.c.a.b.a.a.d.c e() {
		return new com.c.a.b.a.a.d.c();
	}
}
