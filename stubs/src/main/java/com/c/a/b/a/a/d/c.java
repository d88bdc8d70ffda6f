// Stands in for the cloud SDK's TimerService.
package com.c.a.b.a.a.d;

import java.util.Date;

public class c {
	/** getCurrentTime: the time service's clock is this machine's. */
	public a c() {
		a timer = new a();
		timer.a = new Date();
		return timer;
	}
}
