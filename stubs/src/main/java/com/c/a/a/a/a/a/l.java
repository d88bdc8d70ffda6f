// Stands in for the multiplayer client SDK's RoomEvent.
package com.c.a.a.a.a.a;

public class l {
	private final k data;
	private final byte result;

	public l(k data, byte result) {
		this.data = data;
		this.result = result;
	}

	/** The room, or null when the result is not 0. */
	public k d() {
		return data;
	}

	/** The result code: 0 done, 2 no such room (or no room matched), 4 refused, 5 no connection. */
	public byte e() {
		return result;
	}
}
