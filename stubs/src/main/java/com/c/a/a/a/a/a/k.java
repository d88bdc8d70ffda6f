// Stands in for the multiplayer client SDK's RoomData.
package com.c.a.a.a.a.a;

public class k {
	private final String id;
	private final String owner;

	public k(String id, String owner) {
		this.id = id;
		this.owner = owner;
	}

	/** The room id. */
	public String a() {
		return id;
	}

	/** The user who created the room. */
	public String b() {
		return owner;
	}
}
