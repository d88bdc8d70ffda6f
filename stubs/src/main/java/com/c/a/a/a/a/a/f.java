// Stands in for the multiplayer client SDK's LiveUserInfoEvent.
package com.c.a.a.a.a.a;

public class f {
	private final boolean inLobby;
	private final String locationId;
	private final boolean online;

	public f(boolean inLobby, String locationId, boolean online) {
		this.inLobby = inLobby;
		this.locationId = locationId;
		this.online = online;
	}

	/** True when the user is connected but in no room. */
	public boolean a() {
		return inLobby;
	}

	/** The id of the room the user is in, or null. */
	public String b() {
		return locationId;
	}

	/** True while the user has a live connection. */
	public boolean c() {
		return online;
	}
}
