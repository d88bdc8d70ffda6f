// Stands in for the multiplayer client SDK's WarpClient: a client of warp.WarpRelay over TCP.
package com.c.a.a.a.a;

import com.c.a.a.a.a.a.d;
import com.c.a.a.a.a.a.e;
import com.c.a.a.a.a.a.f;
import com.c.a.a.a.a.a.k;
import com.c.a.a.a.a.a.l;
import com.c.a.a.a.a.a.m;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import warp.WarpRelay;

/**
 * Requests go to the relay at the system properties warp.host (default loopback) and warp.port (default
 * 12346). Every answer and notification reaches the listeners on the client's own reader thread; a
 * request made without a connection is answered with result 5 (connection error) from a thread of its own.
 * A listener added twice is called once.
 */
public class e_2 {
	private static final byte CONNECTION_ERROR = 5;
	private static final byte CONNECTION_ERROR_RECOVERABLE = 9;
	private static final int CONNECTED = 0;
	private static final int CONNECTING = 1;
	private static final int DISCONNECTED = 2;
	private static final int DISCONNECTING = 3;
	private static final int RECOVERING = 4;

	private static e_2 instance;
	private static int recoveryAllowance;

	private final Set<com.c.a.a.a.a.b.b> connectionListeners = new CopyOnWriteArraySet<com.c.a.a.a.a.b.b>();
	private final Set<com.c.a.a.a.a.b.d> notifyListeners = new CopyOnWriteArraySet<com.c.a.a.a.a.b.d>();
	private final Set<com.c.a.a.a.a.b.e> roomListeners = new CopyOnWriteArraySet<com.c.a.a.a.a.b.e>();
	private final Set<com.c.a.a.a.a.b.g> updateListeners = new CopyOnWriteArraySet<com.c.a.a.a.a.b.g>();
	private final Set<com.c.a.a.a.a.b.h> zoneListeners = new CopyOnWriteArraySet<com.c.a.a.a.a.b.h>();
	private volatile int state = DISCONNECTED;
	private Socket socket;
	private OutputStream out;
	private String userName;
	private int sessionId;

	/** initialize: each call makes a new client (one a player), which getInstance then answers. */
	public static void a(String apiKey, String secretKey) {
		instance = new e_2();
	}

	/** setRecoveryAllowance: how many seconds the relay keeps a session whose connection broke. */
	public static void a(int seconds) {
		recoveryAllowance = seconds;
	}

	/** getInstance. */
	public static e_2 a() {
		return instance;
	}

	/** enableTrace: the stand-in has no trace to write. */
	public static void a(boolean enable) {
	}

	public void a(com.c.a.a.a.a.b.b listener) {
		connectionListeners.add(listener);
	}

	public void b(com.c.a.a.a.a.b.b listener) {
		connectionListeners.remove(listener);
	}

	public void a(com.c.a.a.a.a.b.d listener) {
		notifyListeners.add(listener);
	}

	public void a(com.c.a.a.a.a.b.e listener) {
		roomListeners.add(listener);
	}

	public void b(com.c.a.a.a.a.b.e listener) {
		roomListeners.remove(listener);
	}

	public void a(com.c.a.a.a.a.b.g listener) {
		updateListeners.add(listener);
	}

	public void b(com.c.a.a.a.a.b.g listener) {
		updateListeners.remove(listener);
	}

	public void a(com.c.a.a.a.a.b.h listener) {
		zoneListeners.add(listener);
	}

	public void b(com.c.a.a.a.a.b.h listener) {
		zoneListeners.remove(listener);
	}

	/** connectWithUserName. */
	public void a(String userName) {
		this.userName = userName;
		state = CONNECTING;
		open("connect", userName, recoveryAllowance);
	}

	/** RecoverConnectionWithSessionId: takes the session over, with its room, on a new connection. */
	public void a(int sessionId, String userName) {
		this.sessionId = sessionId;
		this.userName = userName;
		e();
	}

	/** RecoverConnection: the same for the session this client had. */
	public void e() {
		state = RECOVERING;
		open("recover", sessionId, userName, recoveryAllowance);
	}

	/** disconnect. */
	public void c() {
		state = DISCONNECTING;
		send("onDisconnectDone", "disconnect");
	}

	/** For a test: the app's process ends. Its connection breaks, and this client tells its listeners nothing. */
	public void kill() {
		closeSocket();
	}

	/** getConnectionState: 0 connected, 1 connecting, 2 disconnected, 3 disconnecting, 4 recovering. */
	public int d() {
		return state;
	}

	/** getSessionID. */
	public int f() {
		return sessionId;
	}

	/** initUDP: updates sent "by UDP" travel the same relay connection, without an answer. */
	public void g() {
		send("onInitUDPDone", "initUDP");
	}

	/** createRoom. */
	public void a(String name, String owner, int maxUsers, HashMap<String, Object> properties) {
		send("onCreateRoomDone", "createRoom", name, owner, maxUsers, properties);
	}

	/** joinRoomWithProperties: joins a room with space whose properties hold these values. */
	public void b(HashMap<String, Object> properties) {
		send("onJoinRoomDone", "joinRoomWithProperties", properties);
	}

	/** joinRoom. */
	public void e(String roomId) {
		send("onJoinRoomDone", "joinRoom", roomId);
	}

	/** subscribeRoom: notifications of the room come to this client. */
	public void g(String roomId) {
		send("onSubscribeRoomDone", "subscribeRoom", roomId);
	}

	/** unsubscribeRoom. */
	public void h(String roomId) {
		send("onUnSubscribeRoomDone", "unsubscribeRoom", roomId);
	}

	/** leaveRoom. */
	public void f(String roomId) {
		send("onLeaveRoomDone", "leaveRoom", roomId);
	}

	/** getLiveRoomInfo. */
	public void d(String roomId) {
		send("onGetLiveRoomInfoDone", "getLiveRoomInfo", roomId);
	}

	/** updateRoomProperties. */
	public void a(String roomId, HashMap<String, Object> properties, String[] removeKeys) {
		send("onUpdatePropertyDone", "updateRoomProperties", roomId, properties, removeKeys);
	}

	/** lockProperties: sets and locks properties of the room this user is in. */
	public void a(HashMap<String, Object> properties) {
		send("onLockPropertiesDone", "lockProperties", properties);
	}

	/** getLiveUserInfo. */
	public void b(String userName) {
		send("onGetLiveUserInfoDone", "getLiveUserInfo", userName);
	}

	/** getUserStatus. */
	public void c(String userName) {
		send("onGetUserStatusDone", "getUserStatus", userName);
	}

	/** sendUpdatePeers: to every user subscribed to the room this user is in, this one too. */
	public void b(byte[] update) {
		send("onSendUpdateDone", "sendUpdatePeers", update);
	}

	/** sendUDPUpdatePeers. */
	public void a(byte[] update) {
		send(null, "sendUDPUpdatePeers", update);
	}

	/** Opens a new connection whose reader thread sends the first request and then reads the answers. */
	private void open(final Object... first) {
		closeSocket();
		start(new Runnable() {
			@Override
			public void run() {
				Socket connection;
				try {
					connection = new Socket(System.getProperty("warp.host", "127.0.0.1"),
							Integer.getInteger("warp.port", 12346));
					synchronized (e_2.this) {
						socket = connection;
						out = connection.getOutputStream();
					}
				} catch (IOException e) {
					state = DISCONNECTED;
					answer(new Object[] {"onConnectDone", CONNECTION_ERROR});
					return;
				}
				read(connection, first);
			}
		});
	}

	private static void start(Runnable runnable) {
		Thread thread = new Thread(runnable, "warp-client");
		thread.setDaemon(true);
		thread.start();
	}

	private void read(Socket connection, Object[] first) {
		try {
			send(null, first);
			DataInputStream in = new DataInputStream(connection.getInputStream());
			while (true) {
				answer(WarpRelay.read(in));
			}
		} catch (IOException e) {
		}
		synchronized (this) {
			if (socket != connection) {
				return;
			}
		}
		closeSocket();
		state = DISCONNECTED;
		answer(new Object[] {"onConnectDone", recoveryAllowance > 0 ? CONNECTION_ERROR_RECOVERABLE : CONNECTION_ERROR});
	}

	private synchronized void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		out = null;
	}

	/** Without a connection, the answer is a connection error, from a thread of its own. */
	private void send(String answer, Object... request) {
		synchronized (this) {
			if (out != null) {
				try {
					out.write(WarpRelay.frame(request));
					return;
				} catch (IOException e) {
				}
			}
		}
		if (answer != null) {
			final Object[] error = {answer, CONNECTION_ERROR};
			start(new Runnable() {
				@Override
				public void run() {
					answer(error);
				}
			});
		}
	}

	private static Object at(Object[] message, int index) {
		return index < message.length ? message[index] : null;
	}

	private static k room(Object data) {
		return data != null ? new k(((String[]) data)[0], ((String[]) data)[1]) : null;
	}

	@SuppressWarnings("unchecked")
	private void answer(Object[] message) {
		String name = (String) message[0];
		byte result = message[1] instanceof Byte ? (Byte) message[1] : 0;
		if (name.equals("onConnectDone")) {
			if (result == 0 || result == 8) {
				sessionId = (Integer) message[2];
				state = CONNECTED;
			} else {
				closeSocket();
				state = DISCONNECTED;
			}
			for (com.c.a.a.a.a.b.b listener : connectionListeners) {
				listener.a(new d(result));
			}
		} else if (name.equals("onDisconnectDone")) {
			closeSocket();
			state = DISCONNECTED;
			for (com.c.a.a.a.a.b.b listener : connectionListeners) {
				listener.b(new d(result));
			}
		} else if (name.equals("onInitUDPDone")) {
			for (com.c.a.a.a.a.b.b listener : connectionListeners) {
				listener.a(result);
			}
		} else if (name.equals("onCreateRoomDone")) {
			for (com.c.a.a.a.a.b.h listener : zoneListeners) {
				listener.b(new l(room(at(message, 2)), result));
			}
		} else if (name.equals("onGetLiveUserInfoDone") || name.equals("onGetUserStatusDone")) {
			f info = new f(Boolean.TRUE.equals(at(message, 1)), (String) at(message, 2),
					Boolean.TRUE.equals(at(message, 3)));
			for (com.c.a.a.a.a.b.h listener : zoneListeners) {
				if (name.equals("onGetLiveUserInfoDone")) {
					listener.a(info);
				} else {
					listener.c(info);
				}
			}
		} else if (name.equals("onSendUpdateDone")) {
			for (com.c.a.a.a.a.b.g listener : updateListeners) {
				listener.d(result);
			}
		} else if (name.equals("onLockPropertiesDone")) {
			for (com.c.a.a.a.a.b.e listener : roomListeners) {
				listener.b(result);
			}
		} else if (name.equals("onGetLiveRoomInfoDone") || name.equals("onUpdatePropertyDone")) {
			e info = new e(room(at(message, 2)), result, (String[]) at(message, 3),
					(HashMap<String, Object>) at(message, 4), (HashMap<String, String>) at(message, 5));
			for (com.c.a.a.a.a.b.e listener : roomListeners) {
				if (name.equals("onGetLiveRoomInfoDone")) {
					listener.a(info);
				} else {
					listener.c(info);
				}
			}
		} else if (name.matches("on(Subscribe|UnSubscribe|Join|Leave)RoomDone")) {
			l event = new l(room(at(message, 2)), result);
			for (com.c.a.a.a.a.b.e listener : roomListeners) {
				if (name.equals("onSubscribeRoomDone")) {
					listener.c(event);
				} else if (name.equals("onUnSubscribeRoomDone")) {
					listener.d(event);
				} else if (name.equals("onJoinRoomDone")) {
					listener.e(event);
				} else {
					listener.f(event);
				}
			}
		} else {
			notification(name, message);
		}
	}

	@SuppressWarnings("unchecked")
	private void notification(String name, Object[] message) {
		for (com.c.a.a.a.a.b.d listener : notifyListeners) {
			if (name.equals("onUserJoinedRoom")) {
				listener.b(room(message[1]), (String) message[2]);
			} else if (name.equals("onUserLeftRoom")) {
				listener.a(room(message[1]), (String) message[2]);
			} else if (name.equals("onUpdatePeersReceived")) {
				listener.a(new m((byte[]) message[1]));
			} else if (name.equals("onUserChangeRoomProperty")) {
				listener.a(room(message[1]), (String) message[2], (HashMap<String, Object>) message[3],
						(HashMap<String, String>) message[4]);
			} else if (name.equals("onUserPaused")) {
				listener.a((String) message[1], (Boolean) message[2], (String) message[3]);
			} else if (name.equals("onUserResumed")) {
				listener.b((String) message[1], (Boolean) message[2], (String) message[3]);
			}
		}
	}
}
