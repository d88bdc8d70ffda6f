// Stands in for the cloud SDK's Timer, the answer of the timer service.
package com.c.a.b.a.a.d;

import java.util.Date;

public class a {
	/** The current time. */
	public Date a;
}
