// Stands in for the multiplayer client SDK's RoomRequestListener.
package com.c.a.a.a.a.b;

import com.c.a.a.a.a.a.l;

public interface e {
	/** onSubscribeRoomDone. */
	void c(l event);

	/** onUnSubscribeRoomDone. */
	void d(l event);

	/** onJoinRoomDone. */
	void e(l event);

	/** onLeaveRoomDone. */
	void f(l event);

	/** onJoinAndSubscribeRoomDone. */
	void g(l event);

	/** onLeaveAndUnsubscribeRoomDone. */
	void h(l event);

	/** onGetLiveRoomInfoDone. */
	void a(com.c.a.a.a.a.a.e event);

	/** onSetCustomRoomDataDone. */
	void b(com.c.a.a.a.a.a.e event);

	/** onUpdatePropertyDone. */
	void c(com.c.a.a.a.a.a.e event);

	/** onLockPropertiesDone. */
	void b(byte result);

	/** onUnlockPropertiesDone. */
	void c(byte result);
}
