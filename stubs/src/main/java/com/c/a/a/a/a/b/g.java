// Stands in for the multiplayer client SDK's UpdateRequestListener.
package com.c.a.a.a.a.b;

public interface g {
	/** onSendUpdateDone. */
	void d(byte result);

	/** onSendPrivateUpdateDone. */
	void e(byte result);
}
