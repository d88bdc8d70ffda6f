// Stands in for the multiplayer client SDK's ConnectionRequestListener.
package com.c.a.a.a.a.b;

public interface b {
	/** onConnectDone, also for a recovery and for a lost connection. */
	void a(com.c.a.a.a.a.a.d event);

	/** onDisconnectDone. */
	void b(com.c.a.a.a.a.a.d event);

	/** onInitUDPDone. */
	void a(byte result);
}
