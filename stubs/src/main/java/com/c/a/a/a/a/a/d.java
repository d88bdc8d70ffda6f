// Stands in for the multiplayer client SDK's ConnectEvent.
package com.c.a.a.a.a.a;

public class d {
	private final byte result;

	public d(byte result) {
		this.result = result;
	}

	/** The result code: 0 connected, 8 recovered, 9 lost but recoverable, 1 refused, 5 no connection. */
	public byte a() {
		return result;
	}
}
