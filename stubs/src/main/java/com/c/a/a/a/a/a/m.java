// Stands in for the multiplayer client SDK's UpdateEvent.
package com.c.a.a.a.a.a;

public class m {
	private final byte[] update;

	public m(byte[] update) {
		this.update = update;
	}

	/** The bytes a user of the room sent. */
	public byte[] a() {
		return update;
	}
}
