// Stands in for the multiplayer client SDK's LiveRoomInfoEvent.
package com.c.a.a.a.a.a;

import java.util.HashMap;

public class e {
	private final k data;
	private final byte result;
	private final String[] users;
	private final HashMap<String, Object> properties;
	private final HashMap<String, String> lockedProperties;

	public e(k data, byte result, String[] users, HashMap<String, Object> properties,
			HashMap<String, String> lockedProperties) {
		this.data = data;
		this.result = result;
		this.users = users;
		this.properties = properties;
		this.lockedProperties = lockedProperties;
	}

	/** The users joined in the room. */
	public String[] a() {
		return users;
	}

	/** All properties of the room. */
	public HashMap<String, Object> b() {
		return properties;
	}

	/** Each locked property with the user who locked it. */
	public HashMap<String, String> c() {
		return lockedProperties;
	}

	public k d() {
		return data;
	}

	/** The result code, as for RoomEvent. */
	public byte e() {
		return result;
	}
}
