// Stands in for the multiplayer client SDK's NotifyListener.
package com.c.a.a.a.a.b;

import com.c.a.a.a.a.a.k;

import java.util.HashMap;

public interface d {
	/** onRoomCreated. */
	void a(k room);

	/** onRoomDestroyed. */
	void b(k room);

	/** onUserLeftRoom. */
	void a(k room, String userName);

	/** onUserJoinedRoom. */
	void b(k room, String userName);

	/** onUserLeftLobby. */
	void a(com.c.a.a.a.a.a.g lobby, String userName);

	/** onUserJoinedLobby. */
	void b(com.c.a.a.a.a.a.g lobby, String userName);

	/** onChatReceived. */
	void a(com.c.a.a.a.a.a.c chat);

	/** onPrivateChatReceived. */
	void b(String sender, String message);

	/** onUpdatePeersReceived. */
	void a(com.c.a.a.a.a.a.m update);

	/** onUserChangeRoomProperty: the room's whole property table and its locks after the change. */
	void a(k room, String userName, HashMap<String, Object> properties,
			HashMap<String, String> lockedProperties);

	/** onMoveCompleted. */
	void a(com.c.a.a.a.a.a.j move);

	/** onGameStarted. */
	void a(String sender, String roomId, String nextTurn);

	/** onGameStopped. */
	void c(String sender, String roomId);

	/** onUserPaused: the user's connection broke and may still be recovered. */
	void a(String locationId, boolean isLobby, String userName);

	/** onUserResumed. */
	void b(String locationId, boolean isLobby, String userName);

	/** onNextTurnRequest. */
	void a(String lastTurn);

	/** onPrivateUpdateReceived. */
	void a(String sender, byte[] update, boolean fromUdp);
}
