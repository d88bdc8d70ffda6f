// Stands in for the multiplayer game server that the client SDK (com.c.a.a.a.a.e_2) talks to: a relay on loopback.
package warp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Keeps sessions, rooms, room properties and their locks in memory, and relays each user's updates and
 * property changes to the users subscribed to the room. A frame is a 4-byte length and a serialized
 * Object[] whose first element names the request (the SDK call) or the answer (the listener callback).
 * A test starts it with {@code new WarpRelay().start(0)} and points the clients at the port it returns
 * with the system property warp.port (warp.host defaults to loopback).
 */
public class WarpRelay {
	static final byte SUCCESS = 0;
	static final byte AUTH_ERROR = 1;
	static final byte RESOURCE_NOT_FOUND = 2;
	static final byte BAD_REQUEST = 4;
	static final byte SUCCESS_RECOVERED = 8;

	private ServerSocket server;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMON);
	private final Random random = new Random();
	private final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
	private final Map<String, Session> users = new HashMap<String, Session>();
	private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	private final Set<Connection> connections = new HashSet<Connection>();

	/** Listens on loopback at the port (0 for any free one) and returns the port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		DAEMON.newThread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Connection connection = new Connection(server.accept());
						synchronized (WarpRelay.this) {
							connections.add(connection);
						}
						DAEMON.newThread(connection).start();
					}
				} catch (IOException closed) {
				}
			}
		}).start();
		return server.getLocalPort();
	}

	/** Closes the port and every connection, and forgets all sessions and rooms. */
	public synchronized void stop() throws IOException {
		server.close();
		for (Connection connection : new ArrayList<Connection>(connections)) {
			connection.close();
		}
		timer.shutdownNow();
		sessions.clear();
		users.clear();
		rooms.clear();
	}

	/** One frame: the length, then the message serialized. */
	public static byte[] frame(Object... message) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(0);
			ObjectOutputStream objects = new ObjectOutputStream(out);
			objects.writeObject(message);
			objects.close();
			byte[] frame = bytes.toByteArray();
			int length = frame.length - 4;
			frame[0] = (byte) (length >>> 24);
			frame[1] = (byte) (length >>> 16);
			frame[2] = (byte) (length >>> 8);
			frame[3] = (byte) length;
			return frame;
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Reads the next frame's message. */
	public static Object[] read(DataInputStream in) throws IOException {
		byte[] frame = new byte[in.readInt()];
		in.readFully(frame);
		try {
			return (Object[]) new ObjectInputStream(new ByteArrayInputStream(frame)).readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	private static final ThreadFactory DAEMON = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "warp-relay");
			thread.setDaemon(true);
			return thread;
		}
	};

	private class Session {
		int id;
		String user;
		int recoveryAllowance;
		Connection connection;
		Room joined;
		Set<Room> subscribed = new HashSet<Room>();
	}

	private class Room {
		String id;
		String owner;
		int maxUsers;
		HashMap<String, Object> properties = new HashMap<String, Object>();
		HashMap<String, String> locks = new HashMap<String, String>();
		ArrayList<String> users = new ArrayList<String>();
		Set<Session> subscribers = new LinkedHashSet<Session>();

		String[] data() {
			return new String[] {id, owner};
		}

		/** The answer to getLiveRoomInfo, updateRoomProperties and the like. */
		Object[] info(String answer) {
			return new Object[] {answer, SUCCESS, data(), users.toArray(new String[0]), properties, locks};
		}

		void notifySubscribers(Object... message) {
			byte[] frame = frame(message);
			for (Session subscriber : subscribers) {
				if (subscriber.connection != null) {
					subscriber.connection.send(frame);
				}
			}
		}
	}

	private class Connection implements Runnable {
		final Socket socket;
		final ExecutorService writer = Executors.newSingleThreadExecutor(DAEMON);
		Session session;

		Connection(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					Object[] request = read(in);
					synchronized (WarpRelay.this) {
						handle(this, request);
					}
				}
			} catch (IOException closed) {
			}
			synchronized (WarpRelay.this) {
				lost(this);
			}
		}

		void send(Object... message) {
			send(frame(message));
		}

		/** Frames are written in order by the connection's own thread, so no reader waits on a writer. */
		void send(final byte[] frame) {
			queue(new Runnable() {
				@Override
				public void run() {
					try {
						socket.getOutputStream().write(frame);
					} catch (IOException e) {
						close();
					}
				}
			});
		}

		/** Closes once the frames sent so far are out. */
		void closeAfterSending() {
			queue(new Runnable() {
				@Override
				public void run() {
					close();
				}
			});
		}

		private void queue(Runnable write) {
			try {
				writer.execute(write);
			} catch (RejectedExecutionException closed) {
			}
		}

		void close() {
			writer.shutdown();
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void handle(Connection connection, Object[] request) {
		String call = (String) request[0];
		Session session = connection.session;
		if (call.equals("connect")) {
			connect(connection, (String) request[1], (Integer) request[2]);
		} else if (call.equals("recover")) {
			recover(connection, (Integer) request[1], (String) request[2], (Integer) request[3]);
		} else if (session == null) {
			connection.close();
		} else if (call.equals("disconnect")) {
			end(session);
			connection.send("onDisconnectDone", SUCCESS);
			connection.closeAfterSending();
		} else if (call.equals("initUDP")) {
			connection.send("onInitUDPDone", SUCCESS);
		} else if (call.equals("createRoom")) {
			createRoom(connection, (String) request[2], (Integer) request[3], properties(request[4]));
		} else if (call.equals("joinRoomWithProperties")) {
			joinRoomWithProperties(session, properties(request[1]));
		} else if (call.equals("joinRoom")) {
			join(session, rooms.get(request[1]));
		} else if (call.equals("subscribeRoom")) {
			subscribe(session, rooms.get(request[1]));
		} else if (call.equals("unsubscribeRoom")) {
			unsubscribe(session, rooms.get(request[1]));
		} else if (call.equals("leaveRoom")) {
			leave(session, rooms.get(request[1]));
		} else if (call.equals("getLiveRoomInfo")) {
			Room room = rooms.get(request[1]);
			connection.send(room != null ? room.info("onGetLiveRoomInfoDone")
					: new Object[] {"onGetLiveRoomInfoDone", RESOURCE_NOT_FOUND});
		} else if (call.equals("updateRoomProperties")) {
			updateRoomProperties(session, rooms.get(request[1]), properties(request[2]), (String[]) request[3]);
		} else if (call.equals("lockProperties")) {
			lockProperties(session, properties(request[1]));
		} else if (call.equals("getLiveUserInfo")) {
			connection.send(userInfo("onGetLiveUserInfoDone", (String) request[1]));
		} else if (call.equals("getUserStatus")) {
			connection.send(userInfo("onGetUserStatusDone", (String) request[1]));
		} else if (call.equals("sendUpdatePeers")) {
			if (session.joined != null) {
				session.joined.notifySubscribers("onUpdatePeersReceived", request[1], Boolean.FALSE);
			}
			connection.send("onSendUpdateDone", session.joined != null ? SUCCESS : BAD_REQUEST);
		} else if (call.equals("sendUDPUpdatePeers") && session.joined != null) {
			session.joined.notifySubscribers("onUpdatePeersReceived", request[1], Boolean.TRUE);
		}
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> properties(Object map) {
		return map != null ? (HashMap<String, Object>) map : new HashMap<String, Object>();
	}

	/** A name that has a session already starts over: the old session ends and its connection closes. */
	private void connect(Connection connection, String user, int recoveryAllowance) {
		Session old = users.get(user);
		if (old != null) {
			Connection oldConnection = old.connection;
			end(old);
			if (oldConnection != null) {
				oldConnection.close();
			}
		}
		Session session = new Session();
		do {
			session.id = random.nextInt(Integer.MAX_VALUE);
		} while (sessions.containsKey(session.id));
		session.user = user;
		session.recoveryAllowance = recoveryAllowance;
		session.connection = connection;
		connection.session = session;
		sessions.put(session.id, session);
		users.put(user, session);
		connection.send("onConnectDone", SUCCESS, session.id);
	}

	/** Takes a session over on a new connection: its rooms, subscriptions and locks are as they were. */
	private void recover(Connection connection, int sessionId, String user, int recoveryAllowance) {
		Session session = sessions.get(sessionId);
		if (session == null || !session.user.equals(user)) {
			connection.send("onConnectDone", AUTH_ERROR);
			connection.closeAfterSending();
			return;
		}
		boolean paused = session.connection == null;
		if (!paused) {
			session.connection.session = null;
			session.connection.close();
		}
		session.connection = connection;
		session.recoveryAllowance = recoveryAllowance;
		connection.session = session;
		connection.send("onConnectDone", SUCCESS_RECOVERED, session.id);
		if (paused && session.joined != null) {
			notifyOthers(session, "onUserResumed", session.joined.id, Boolean.FALSE, user);
		}
	}

	/** A connection that broke without a disconnect keeps its session for the recovery allowance. */
	private void lost(Connection connection) {
		connections.remove(connection);
		connection.close();
		final Session session = connection.session;
		if (session == null) {
			return;
		}
		connection.session = null;
		session.connection = null;
		if (session.recoveryAllowance <= 0 || timer.isShutdown()) {
			end(session);
			return;
		}
		if (session.joined != null) {
			notifyOthers(session, "onUserPaused", session.joined.id, Boolean.FALSE, session.user);
		}
		timer.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (WarpRelay.this) {
					if (session.connection == null && sessions.get(session.id) == session) {
						end(session);
					}
				}
			}
		}, session.recoveryAllowance, TimeUnit.SECONDS);
	}

	/** Ends a session as a disconnect does: it leaves its room and subscriptions, and gets no answers. */
	private void end(Session session) {
		if (session.connection != null) {
			session.connection.session = null;
			session.connection = null;
		}
		sessions.remove(session.id);
		if (users.get(session.user) == session) {
			users.remove(session.user);
		}
		if (session.joined != null) {
			leave(session, session.joined);
		}
		for (Room room : new ArrayList<Room>(session.subscribed)) {
			unsubscribe(session, room);
		}
	}

	private void notifyOthers(Session session, Object... message) {
		byte[] frame = frame(message);
		for (Session subscriber : session.joined.subscribers) {
			if (subscriber != session && subscriber.connection != null) {
				subscriber.connection.send(frame);
			}
		}
	}

	private void createRoom(Connection connection, String owner, int maxUsers, HashMap<String, Object> properties) {
		Room room = new Room();
		do {
			room.id = String.valueOf(random.nextInt(Integer.MAX_VALUE));
		} while (rooms.containsKey(room.id));
		room.owner = owner;
		room.maxUsers = maxUsers;
		room.properties.putAll(properties);
		rooms.put(room.id, room);
		connection.send("onCreateRoomDone", SUCCESS, room.data());
	}

	/** Joins the oldest room with space whose properties hold every given value. */
	private void joinRoomWithProperties(Session session, HashMap<String, Object> wanted) {
		for (Room room : rooms.values()) {
			boolean matches = room.users.size() < room.maxUsers;
			for (Map.Entry<String, Object> property : wanted.entrySet()) {
				matches &= room.properties.containsKey(property.getKey()) && String.valueOf(property.getValue())
						.equals(String.valueOf(room.properties.get(property.getKey())));
			}
			if (matches) {
				join(session, room);
				return;
			}
		}
		session.connection.send("onJoinRoomDone", RESOURCE_NOT_FOUND);
	}

	/** A user is in one room at a time, and a room takes maxUsers at most. */
	private void join(Session session, Room room) {
		if (room == null) {
			session.connection.send("onJoinRoomDone", RESOURCE_NOT_FOUND);
		} else if (session.joined != null || room.users.size() >= room.maxUsers) {
			session.connection.send("onJoinRoomDone", BAD_REQUEST, room.data());
		} else {
			room.users.add(session.user);
			session.joined = room;
			session.connection.send("onJoinRoomDone", SUCCESS, room.data());
			room.notifySubscribers("onUserJoinedRoom", room.data(), session.user);
		}
	}

	/** Leaving gives up the user's locks; the values stay. */
	private void leave(Session session, Room room) {
		if (room == null || session.joined != room) {
			send(session, "onLeaveRoomDone", RESOURCE_NOT_FOUND, room != null ? room.data() : null);
			return;
		}
		room.users.remove(session.user);
		session.joined = null;
		room.locks.values().removeAll(Collections.singleton(session.user));
		send(session, "onLeaveRoomDone", SUCCESS, room.data());
		room.notifySubscribers("onUserLeftRoom", room.data(), session.user);
		dropIfEmpty(room);
	}

	private void subscribe(Session session, Room room) {
		if (room == null) {
			session.connection.send("onSubscribeRoomDone", RESOURCE_NOT_FOUND);
			return;
		}
		room.subscribers.add(session);
		session.subscribed.add(room);
		session.connection.send("onSubscribeRoomDone", SUCCESS, room.data());
	}

	private void unsubscribe(Session session, Room room) {
		if (room == null || !room.subscribers.remove(session)) {
			send(session, "onUnSubscribeRoomDone", RESOURCE_NOT_FOUND, room != null ? room.data() : null);
			return;
		}
		session.subscribed.remove(room);
		send(session, "onUnSubscribeRoomDone", SUCCESS, room.data());
		dropIfEmpty(room);
	}

	/** To a session's connection, if it has one (a session that is being ended may not). */
	private void send(Session session, Object... message) {
		if (session.connection != null) {
			session.connection.send(message);
		}
	}

	private void dropIfEmpty(Room room) {
		if (room.users.isEmpty() && room.subscribers.isEmpty()) {
			rooms.remove(room.id);
		}
	}

	/** A property locked by another user can't be changed. */
	private boolean lockedByOther(Room room, String user, Iterable<String> keys) {
		for (String key : keys) {
			if (room.locks.containsKey(key) && !room.locks.get(key).equals(user)) {
				return true;
			}
		}
		return false;
	}

	private void updateRoomProperties(Session session, Room room, HashMap<String, Object> properties,
			String[] remove) {
		ArrayList<String> keys = new ArrayList<String>(properties.keySet());
		if (remove != null) {
			keys.addAll(Arrays.asList(remove));
		}
		if (room == null) {
			session.connection.send("onUpdatePropertyDone", RESOURCE_NOT_FOUND);
		} else if (lockedByOther(room, session.user, keys)) {
			session.connection.send("onUpdatePropertyDone", BAD_REQUEST);
		} else {
			room.properties.putAll(properties);
			if (remove != null) {
				room.properties.keySet().removeAll(Arrays.asList(remove));
			}
			session.connection.send(room.info("onUpdatePropertyDone"));
			room.notifySubscribers("onUserChangeRoomProperty", room.data(), session.user, room.properties, room.locks);
		}
	}

	/** Sets and locks properties of the room the user is in, unless another user holds one of them. */
	private void lockProperties(Session session, HashMap<String, Object> properties) {
		Room room = session.joined;
		if (room == null || lockedByOther(room, session.user, properties.keySet())) {
			session.connection.send("onLockPropertiesDone", BAD_REQUEST);
			return;
		}
		room.properties.putAll(properties);
		for (String key : properties.keySet()) {
			room.locks.put(key, session.user);
		}
		session.connection.send("onLockPropertiesDone", SUCCESS);
		room.notifySubscribers("onUserChangeRoomProperty", room.data(), session.user, room.properties, room.locks);
	}

	/** In a room or the lobby, and whether the connection is live; all false and null for an unknown user. */
	private Object[] userInfo(String answer, String user) {
		Session session = users.get(user);
		if (session == null) {
			return new Object[] {answer, Boolean.FALSE, null, Boolean.FALSE};
		}
		return new Object[] {answer, session.joined == null, session.joined != null ? session.joined.id : null,
				session.connection != null};
	}
}
