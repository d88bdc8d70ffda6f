// Stands in for the multiplayer client SDK's ZoneRequestListener.
package com.c.a.a.a.a.b;

import com.c.a.a.a.a.a.a_2;
import com.c.a.a.a.a.a.f;
import com.c.a.a.a.a.a.i;
import com.c.a.a.a.a.a.l;

public interface h {
	/** onDeleteRoomDone. */
	void a(l event);

	/** onCreateRoomDone. */
	void b(l event);

	/** onGetAllRoomsDone. */
	void a(a_2 event);

	/** onGetAllRoomsCountDone. */
	void b(a_2 event);

	/** onGetOnlineUsersDone. */
	void a(com.c.a.a.a.a.a.b event);

	/** onGetOnlineUsersCountDone. */
	void b(com.c.a.a.a.a.a.b event);

	/** onGetLiveUserInfoDone. */
	void a(f event);

	/** onSetCustomUserDataDone. */
	void b(f event);

	/** onGetUserStatusDone. */
	void c(f event);

	/** onGetMatchedRoomsDone. */
	void a(i event);
}
