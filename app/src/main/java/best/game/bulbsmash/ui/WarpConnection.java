/*
 * Connects the game's GameCallback and screen controller to a networked room client held in
 * warpClient. It registers itself as a listener on five client interfaces and turns their
 * callbacks into controller calls. Control runs from connecting, through finding or creating a
 * room and deciding turn and opponent from the room reply, to exchanging timestamped messages.
 * roomId, connected, myTurn and the flags joiningRoom, lockPending, awaitingRejoin and
 * roomLookupFailed are shared across callbacks and choose which branch a later reply takes.
 * GamePrefs keeps the session, room and opponent ids so a restart can rejoin.
 */
package best.game.bulbsmash.ui;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.api.ServerApi;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.dialog.ResultDialog;
import best.game.bulbsmash.model.DownloadNotice;
import best.game.bulbsmash.league.LeagueScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.am;
import com.c.a.a.a.a.a.c;
import com.c.a.a.a.a.a.l;
import com.c.a.a.a.a.a.m;
import com.c.a.a.a.a.e_2;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class WarpConnection
		implements com.c.a.a.a.a.b.b, com.c.a.a.a.a.b.d, com.c.a.a.a.a.b.e,
		com.c.a.a.a.a.b.g, com.c.a.a.a.a.b.h,GameCallback {
	/**
	 * One instance is shared by every getInstance call, so the constructor runs once and e_2 is
	 * initialised only with the keys present at that first call.
	 */
	private static WarpConnection instance;
	/**
	 * Static so that getInstance can fill the key and secret before the constructor reads them.
	 */
	private static String apiKey = "";
	private static String apiSecret = "";
	private String logTag = "WARP_HELPER";
	private e_2 warpClient;
	private ScreenCallback controller;
	private boolean initDone = false;
	private String playerId, opponentId, roomId;
	private boolean udpReady, myTurn, connected;
	/**
	 * Set to 5 by resetSession and on each successful connection callback, and lowered by each
	 * failed one; below zero the connection attempts stop.
	 */
	private int retryCount;
	private AtomicLong sessionStart;
	/**
	 * Newest remote timestamp accepted so far; incoming messages and onTimerTick raise it, and a
	 * message stamped at or below it is dropped.
	 */
	private AtomicLong lastSeenTimestamp;
	private boolean playersMissing;
	/**
	 * Stays -1 until isBulbLit stores a type; room creation copies it into the room data, so
	 * isBulbLit should run first.
	 */
	private int gameType = -1;
	/**
	 * Set only when a stored room id is being rejoined; the next room reply with code 0 is then
	 * handed to saveScore and the flag is cleared.
	 */
	private boolean joiningRoom = false;
	private ResultDialog connectingTask;
	private boolean returnToMenu;
	private BulbSmashGame game;
	private boolean alreadyPlayed = false;
	public boolean lockPending;
	private boolean sendPending;
	private boolean roomLookupFailed;
	/**
	 * Marks a restart made with a stored session id, so a later connection result of 8 tries the
	 * stored opponent instead of calling warpClient.d.
	 */
	private boolean awaitingRejoin;

	/**
	 * Needs controller, because playerId comes from controller.getSelfId(); getInstance therefore
	 * calls setup first. connected, alreadyPlayed and roomLookupFailed are left as they are.
	 */
	public void resetSession() {
		sessionStart = new AtomicLong();
		sessionStart.set(am.b());
		lastSeenTimestamp = new AtomicLong();
		retryCount = 5;
		myTurn = false;
		roomId = null;
		playerId = controller.getSelfId();
		opponentId = null;
		udpReady = false;
		playersMissing = false;
	}

	/**
	 * The keys are decoded on every call, but after the first call they only replace the static
	 * fields. Each call registers the listeners again and resets the session for the new
	 * controller.
	 */
	public static WarpConnection getInstance(BulbSmashGame game, ScreenCallback controller) {
		apiKey = game.settings.decodeValue(new GamePrefs().getAwsApiKey());
		apiSecret = game.settings.decodeValue(new GamePrefs().getAwsSecretKey());
		if (instance == null) {
			instance = new WarpConnection();
		}
		instance.setup(game, controller);
		instance.resetSession();
		return instance;
	}



	/**
	 * If any e_2 step throws, the exception is only printed and warpClient stays null.
	 */
	public WarpConnection() {
		try {
			e_2.a(apiKey, apiSecret);
			e_2.a(64);
			warpClient = e_2.a();
			e_2.a(true);
		} catch (Exception e) {
			warpClient = null;
			e.printStackTrace();
		}
	}

	/**
	 * Registers this object for all five listener interfaces, then stores the game and controller
	 * that later callbacks use.
	 */
	public void setup(BulbSmashGame game, ScreenCallback controller) {
		warpClient.a((com.c.a.a.a.a.b.e) this);
		warpClient.a((com.c.a.a.a.a.b.b) this);
		warpClient.a((com.c.a.a.a.a.b.h) this);
		warpClient.a((com.c.a.a.a.a.b.d) this);
		warpClient.a((com.c.a.a.a.a.b.g) this);
		this.game = game;
		this.controller = controller;
	}

	@Override
	public boolean isRunning() {
		return myTurn;
	}


	@Override
	public void setMyTurn(boolean paused) {
		this.myTurn = paused;
	}

	/**
	 * A stored session id other than -1 is tried first, with the stored user id. Without one, and
	 * only while not connected, warpClient.a gets the level name when warpClient.d() returns 2;
	 * any other value marks the room lookup as failed and ends the game.
	 */
	@Override
	public void restart() {
		if (new GamePrefs().getSessionId() != -1) {
			awaitingRejoin = true;
			warpClient.a(new GamePrefs().getSessionId(),
					new GamePrefs().getUserId());
		} else if (!connected) {
			awaitingRejoin = false;
			if (warpClient.d() == 2) {
				warpClient.a(controller.getLevelName());
			} else {
				roomLookupFailed = true;
				endGame();
			}
		}else {
			controller.showMessage("");
		}
	}
	/**
	 * The 500 ms sleep blocks whichever thread calls this before controller.onHome runs.
	 */
	@Override
	public void startGame() {
		try {

			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		controller.onHome();

	}

	/**
	 * Records the type for later room creation and sends the same three-key map that new rooms
	 * get; the result is always true.
	 */
	@Override
	public boolean isBulbLit(int type) {
		gameType = type;
		HashMap<String, Object> dataMap = new HashMap<>();
		dataMap.put("type", gameType);
		dataMap.put("variant", GameState.supportedVersions[0]);
		dataMap.put("gamePlayed", "no");
		warpClient.b(dataMap);
		return true;
	}
	/**
	 * With no roomId the two client calls are skipped; onLeave runs only when the game was not
	 * already played and the room lookup has not failed.
	 */
	@Override
	public void pauseGame() {
		if(roomId!=null) {
		warpClient.h(roomId);
		warpClient.f(roomId);
		}
		if(!alreadyPlayed&&!roomLookupFailed) {
			onLeave();
		}
	}
	@Override
	public void setSoundEnabled(boolean enabled) {
		returnToMenu = enabled;
	}
	@Override
	public void onRoundEnd(ResultDialog connectingTask, boolean returnToMenu) {
		this.connectingTask = connectingTask;
		this.returnToMenu = returnToMenu;
	}
	public void onLeave() {
	}

	@Override
	public void setOption(String value, boolean fallbackToTCP) {
		// Sending depends on myTurn, the same flag isRunning and setMyTurn read and write. Without
		// UDP ready, the call repeats once with fallbackToTCP true.
		if (myTurn) {
			if (fallbackToTCP) {
				// message format: <userId>#<value>$<timestamp>
				String timeStamp = value + "$" + am.b();
				sendPending = false;
				warpClient.b((controller.getSelfId() + "#" + timeStamp).getBytes());
				controller.showAbout();
			} else if (udpReady) {
				String timeStamp = value + "$" + am.b();
				warpClient.a((controller.getSelfId() + "#" + timeStamp).getBytes());
			} else {
				setOption(value, true);
			}
		}
	}

	/**
	 * Works like setOption but without the myTurn check, so it also sends on the opponent's turn.
	 */
	@Override
	public void saveOption(String value, boolean fallbackToTCP) {

		if (fallbackToTCP) {
			String timeStamp = value + "$" + am.b();
			sendPending = false;
			warpClient.b((controller.getSelfId() + "#" + timeStamp).getBytes());
			controller.showAbout();
		} else if (udpReady) {
			String timeStamp = value + "$" + am.b();
			warpClient.a((controller.getSelfId() + "#" + timeStamp).getBytes());
		} else {
			saveOption(value,true);
		}
	}

	/**
	 * Clears the room and the link flags together, so that isRunning and setOption stop until a
	 * new match sets myTurn.
	 */
	@Override
	public void endGame() {
		warpClient.c();
		roomId=null;
		connected = false;
		udpReady = false;
		myTurn=false;
	}
	/**
	 * Handles the result of a connection attempt, branching on result code 0, 8, 9, 1 with
	 * returnToMenu set, or anything else.
	 */
	@Override
	public void a(com.c.a.a.a.a.a.d result) {
		Gdx.app.b(logTag, "connection attempts:" + retryCount);
		byte resultCode = result.a();
		if (resultCode == 0) {
			Gdx.app.b("Connection attempt successful", "connection attempts:"
					+ retryCount);
			warpClient.g();
			controller.showMessage(logTag);
			connected = true;
			new GamePrefs().setSessionId(warpClient.f());
			retryCount = 5;
		} else if (resultCode == 8) {
			Gdx.app.b("recovered", "connection attempts:" + retryCount);
			if (awaitingRejoin) {
				awaitingRejoin = false;
				if(!new GamePrefs().getOpponentUserId().matches("")) {
					warpClient.b(new GamePrefs().getOpponentUserId());
				}else {
					roomLookupFailed = true;
					endGame();
				}
			} else {
				connected = true;
				lockPending = true;
				warpClient.d(roomId);
			}
			retryCount = 5;
		} else if (resultCode == 9) {
			Gdx.app.b(logTag, "recover connectionn error");
			retryCount--;
			connected = false;
			controller.onResume();
		} else if (resultCode == 1 && returnToMenu) {
				returnToLobby();
		}
		else {
			retryCount--;
			if(!returnToMenu) {
				new GamePrefs().setSessionId(-1);
			}
			connected = false;
			if (retryCount < 0) {
				if(!returnToMenu) {
					controller.onBack();
				}
				else{
					returnToLobby();
				}
			} else {
				Gdx.app.b(logTag, "" + retryCount);
				restart();
			}
			Gdx.app.b(logTag, "connection failed:" + result.a() + "   "
					+ result.toString());
		}
	}
	/**
	 * Sets lockPending before warpClient.d, so the reply that follows goes to applyParams and does
	 * not set up a match.
	 */
	@Override
	public void reconnect() {
		awaitingRejoin = false;
		lockPending = true;
		warpClient.d(roomId);
	}
    @Override
	public ResultDialog getResult() {
		return connectingTask;
	}
	/**
	 * Handles the disconnect result. The stored session id is cleared only when the code is 0.
	 * When the room lookup failed and no return to the menu is pending, all five listeners are
	 * registered again and the session is reset before reconnecting.
	 */
	@Override
	public void b(com.c.a.a.a.a.a.d result) {
		warpClient.b((com.c.a.a.a.a.b.e) this);
		warpClient.b((com.c.a.a.a.a.b.b) this);
		warpClient.b((com.c.a.a.a.a.b.h) this);
		warpClient.b((com.c.a.a.a.a.b.g) this);
		connected = false;
		if(result.a()==0) {
			new GamePrefs().setSessionId(-1);
		}
		controller.onStart();
		if(!returnToMenu) {
			if(roomLookupFailed) {
				roomLookupFailed=false;
				warpClient.a((com.c.a.a.a.a.b.e) this);
				warpClient.a((com.c.a.a.a.a.b.b) this);
				warpClient.a((com.c.a.a.a.a.b.h) this);
				warpClient.a((com.c.a.a.a.a.b.d) this);
				warpClient.a((com.c.a.a.a.a.b.g) this);
				resetSession();
				restart();
			}
		}
		else{
			returnToLobby();
		}
	}
    /**
     * The screen change is posted with Gdx.app.postRunnable so that it runs on the libGDX render
     * thread and not on the callback thread.
     */
    private void returnToLobby() {
	    	returnToMenu = false;
			new GamePrefs().setSessionId(-1);
			if(connectingTask!=null) {
				connectingTask.onClose();
			}
	    	Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					returnToMenu = false;
					game.setScreen(new LeagueScreen(game));
				}
			});
	}
	/**
	 * UDP sending in setOption and saveOption stays off until this reports 0.
	 */
	@Override
	public void a(byte result) {
		if (result == 0) {
			udpReady = true;
			Gdx.app.b(logTag, "udp init successfull");
		}
	}

	@Override
	public void a(l roomEvent) {
		Gdx.app.b(logTag, "delete room done" + roomEvent.e());
	}

	@Override
	public void a(com.c.a.a.a.a.a.a_2 event) {

	}

	/**
	 * On code 0, stores the room id taken from the reply and passes it to warpClient.e.
	 */
	@Override
	public void b(l result) {
		if (result.e() == 0) {
			controller.onPause();
			roomId = result.d().a();
			warpClient.e(roomId);
		}
	}

	@Override
	public void a(com.c.a.a.a.a.a.b event) {

	}

	/**
	 * Rejoins only when result.a() is false and result.b() equals the stored room id. A null
	 * result, a true result.a() or another id leaves any stored room through pauseGame and then
	 * ends the game.
	 */
	@Override
	public void a(com.c.a.a.a.a.a.f result) {
		if (result != null) {
			if (result.a()) {
                roomLookupFailed=true;
				if(!new GamePrefs().getRoomId().matches("")) {
					roomId = new GamePrefs().getRoomId();
					pauseGame();

				}
				endGame();
			} else {
				if (result.b() != null
						&& result.b().matches(new GamePrefs().getRoomId())) {
					// Only a room id equal to the stored one is rejoined. joiningRoom sends its
					// fetch reply to saveScore.
					roomId = new GamePrefs().getRoomId();
					joiningRoom = true;
					warpClient.d(roomId);
				} else {
					roomLookupFailed = true;
					if (!new GamePrefs().getRoomId().matches("")) {
						roomId = new GamePrefs().getRoomId();
						pauseGame();
					}
					endGame();
				}
			}
		} else {

			roomLookupFailed = true;
			if (!new GamePrefs().getRoomId().matches("")) {
				roomId = new GamePrefs().getRoomId();
				pauseGame();
			}
			endGame();
		}
	}

	@Override
	public void b(com.c.a.a.a.a.a.f event) {

	}

	@Override
	public void a(com.c.a.a.a.a.a.i event) {

	}

	@Override
	public void c(l room) {
		if (room.e() == 0) {
			roomId = room.d().a();
			warpClient.d(roomId);
		}

	}

	@Override
	public void d(l event) {

	}

	/**
	 * Code 0 reuses the returned room. Code 2 creates a room with a random UUID and the same data
	 * that createNewRoom builds.
	 */
	@Override
	public void e(l roomData) {
		if (roomData.e() == 0) {
			roomId = roomData.d().a();
			warpClient.g(roomId);
		} else if (roomData.e() == 2) {
			// create room
			
			HashMap<String, Object> dataMap = new HashMap<>();
			dataMap.put("type", gameType);
			dataMap.put("variant", GameState.supportedVersions[0]);
			dataMap.put("gamePlayed", "no");
			String gameRoomId = UUID.randomUUID().toString();warpClient.a(gameRoomId, controller.getSelfId(), 2,
					dataMap);

		}
	}

	private void createNewRoom(){

		HashMap<String, Object> dataMap = new HashMap<>();
		dataMap.put("type", gameType);
		dataMap.put("variant", GameState.supportedVersions[0]);
		dataMap.put("gamePlayed", "no");
		String gameRoomId = UUID.randomUUID().toString();
		warpClient.a(gameRoomId,
				controller.getSelfId(), 2,
				dataMap);
	}

	/**
	 * Clears the room and opponent both in memory and in GamePrefs. Only an already-played room
	 * leads straight to a new room; otherwise controller.showRate is called.
	 */
	@Override
	public void f(l event) {
		roomId = null;
		myTurn = false;
		opponentId = null;
		new GamePrefs().setOpponentUserId("");
		new GamePrefs().setRoomId("");
		if(!alreadyPlayed) {
			controller.showRate();
		} else{
			alreadyPlayed = false;
			createNewRoom();
		}
	}

	/**
	 * Replies with code 0 are routed by joiningRoom first and then by lockPending; a full match
	 * setup happens only when both are false.
	 */
	@Override
	public void a(com.c.a.a.a.a.a.e result) {
        if(result.e() == 2) {
			Gdx.app.b("room not found", "not found" + result.e());
			controller.showExit();
		}
		else if (result.e() == 0) {
			if (joiningRoom) {
				joiningRoom = false;
				controller.saveScore(result.c(), result.b());
			} else {
				// lockPending is set before the room fetch in reconnect and in the 8 branch. That
				// fetch's reply goes to applyParams rather than setting up a match.
				if (!lockPending) {

					roomId = result.d().a();
					String[] updateLevelInfo = result.a();
					result.c();
					// A non-empty result.c() is treated the same as a room that was already
					// played.
					if (result.c() != null && result.c().size() == 0) {
						if (updateLevelInfo != null
								&& updateLevelInfo.length == 2) {

							if (!GameState.friendIds
									.contains(updateLevelInfo[0])
									&& !GameState.friendIds
											.contains(updateLevelInfo[1])) {
								new GamePrefs().setRoomId(roomId);
								String[] players = result.a();
								// If the value from result.d().b() equals one of the two players,
								// the turn goes to that player; otherwise it goes to players[0].
								// For players ["u1","u2"], d().b() "u2" and self "u1", myTurn
								// becomes false.
								boolean platformLocked = false;
								for (int i = 0; i < 2; i++) {
									if (players[i].matches(result.d()
											.b())) {
										platformLocked = true;
									}
								}
								if (platformLocked) {
									myTurn = result.d().b()
											.matches(controller.getSelfId());
								} else {
									myTurn = players[0]
											.matches(controller.getSelfId());
								}
								// Whichever id is not self becomes the opponent and is also stored
								// in GamePrefs for a later rejoin.
								for (String id : updateLevelInfo) {
									if (id.matches(controller.getSelfId())) {
										playerId = id;
									} else {
										opponentId = id;
										new GamePrefs()
												.setOpponentUserId(opponentId);
									}
								}

								warpClient.c(opponentId);
							} else {
								Gdx.app.b("IS PREVIOUSLY PLAYED", "done");
								alreadyPlayed = true;
								pauseGame();
							}
						} else {
							playersMissing = true;
						}
					} else {
						alreadyPlayed = true;
						pauseGame();
					}
				} else {
					Gdx.app.b("PROPERTIES:","Locked Properties:"+result.c().
							toString()+"  Properties:"+result.b().toString());
					controller.applyParams(result.b());
					lockPending = false;
				}
			}
		} else if (result.e() == 5) {
			Gdx.app.b("room not found", "other" + result.e());
		}
	}

	@Override
	public void b(com.c.a.a.a.a.a.e result) {
	}

	@Override
	public void c(com.c.a.a.a.a.a.e result) {

		try{
			Gdx.app.b("UPDATE PROPERTY DONE", result.b().toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Passes true to setSoundOn only when the result byte is 0.
	 */
	@Override
	public void b(byte result) {
		controller.setSoundOn(result==0);
	}

	@Override
	public void c(byte result) {

	}

	@Override
	public void a(com.c.a.a.a.a.a.k player) {

	}

	@Override
	public void b(com.c.a.a.a.a.a.k player) {

	}

	/**
	 * Calls onNext for another peer's leave only while the match has not been played already.
	 */
	@Override
	public void a(com.c.a.a.a.a.a.k player,String peerId) {
		if(peerId!=null&&!peerId.matches(controller.getSelfId())&&!alreadyPlayed) {
			Gdx.app.b("User left", "Done");
			controller.onNext();
		}
	}

	@Override
	public void b(com.c.a.a.a.a.a.k result,String peerId) {
		roomId = result.a();
		warpClient.d(result.a());
	}

	@Override
	public void a(com.c.a.a.a.a.a.g group,String peerId) {

	}

	@Override
	public void b(com.c.a.a.a.a.a.g group,String peerId) {

	}

	@Override
	public void a(c chat) {

	}

	@Override
	public void b(String name, String value) {

	}

	/**
	 * For "p2#move$1700", sender is "p2", message becomes "move$1700", timeStamp is "1700" and
	 * message ends as "move". Messages from self are ignored.
	 */
	@Override
	public void a(m update) {
		String senderId = new String(update.a());
		String sender = senderId.substring(0, senderId.indexOf("#"));
		String message = senderId.substring(senderId.indexOf("#") + 1,
				senderId.length());

		if (!sender.matches(controller.getSelfId())) {
			String timeStamp = "";
			timeStamp = message.substring(message.lastIndexOf("$") + 1,
					message.length());
			message = message.replace("$" + timeStamp, "");

			// only messages newer than the last one seen are delivered
			if (lastSeenTimestamp.get() < Long.parseLong(timeStamp)) {
				lastSeenTimestamp.set(Long.parseLong(timeStamp));
				controller.loadScreen(message);
			}
		}

	}

	/**
	 * Raising lastSeenTimestamp to the local time makes any later message stamped at or before
	 * that time be dropped.
	 */
	@Override
	public void onTimerTick(long time) {
		if (lastSeenTimestamp.get() < time) {
			lastSeenTimestamp.set(time);
		}
	}

	/**
	 * Hands both maps to submitScore with the locked properties first.
	 */
	@Override
	public void a(com.c.a.a.a.a.a.k player,String sender, HashMap<String, Object> properties, HashMap<String, String> lockedproperties) {
		controller.submitScore(lockedproperties,properties);
	}

	@Override
	public void a(com.c.a.a.a.a.a.j event) {

	}

	@Override
	public void a(String first, String second, String third) {

	}

	@Override
	public void c(String first, String second) {

	}

	/**
	 * Records that the peer joined and shows the shop; the method that follows reverses both.
	 */
	@Override
	public void a(String peerId, boolean unjoinedPeerLocalCalculation, String info) {
		peerConnected = true;
		controller.showShop();
	}
	@Override
	public void b(String peerId, boolean flag, String info) {
		peerConnected = false;
		controller.showSettings();
	}

	/**
	 * The worker waits 5 s and then polls every 2 s for at most numOfRounds rounds, asking the
	 * server for status while connected. With 3 rounds that is up to 11 s of sleep. connected is
	 * cleared at once on the calling thread.
	 */
	@Override
	public void setTurn(final int numOfRounds) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					int retryCount = numOfRounds;
					Thread.sleep(5000);
					retryAllowed = true;
					while((!game.settings.isConnected()||retryAllowed)
							&&retryCount > 0) {
						Thread.sleep(2000);
						if(game.settings.isConnected()) {
							connectingTask = new ResultDialog("Connecting") {
								@Override
								public void onResult(DownloadNotice result) {

									if(result.isSuccess()){
										retryAllowed = false;
									}
								}
							};
							new ServerApi(game).fetchStatus(connectingTask);
						}
						--retryCount;

					}
				} catch (Exception e) {
				}
				// If the loop ends with no connection or without a successful status reply, the
				// controller retries; otherwise warpClient.e() is called.
				if (!game.settings.isConnected()||retryAllowed) {
					controller.onRetry();
				}else{
                    warpClient.e();
				}
			}
		}).start();
		connected = false;
	}
    boolean peerConnected = false;
    /**
     * volatile because the worker thread and the dialog callback write it while the loop condition
     * reads it.
     */
    volatile boolean retryAllowed = true;

	/**
	 * Sets sendPending, which the TCP send paths clear.
	 */
	@Override
	public void d(byte result) {
		sendPending = true;

	}
	/**
	 * If event.c() is true, playersMissing is cleared after onBack; otherwise the room is left
	 * through pauseGame.
	 */
	@Override
	public void c(com.c.a.a.a.a.a.f event) {
		if(event.c()){
			controller.onBack();
			playersMissing = false;
		} else{
			pauseGame();
		}

	}

	/**
	 * Marks the current room's gamePlayed property as "yes" and passes null as the third argument.
	 */
	@Override
	public void showLeaveDialog() {
		HashMap<String, Object> properties =  new HashMap<>();
		properties.put("gamePlayed","yes");
		warpClient.a(roomId,properties,null);
	}
	@Override
	public void a(String value) {

	}
	@Override
	public void g(l event) {

	}
	@Override
	public void e(byte result) {

	}
	@Override
	public void b(com.c.a.a.a.a.a.b event) {

	}

	@Override
	public void h(l event) {

	}

	@Override
	public void a(String sender, byte[] data, boolean flag) {

	}

	@Override
	public void b(com.c.a.a.a.a.a.a_2 event) {

	}
	/**
	 * Stores one property whose key is secretKey and whose value is storeName, "$" and the am.b()
	 * result joined together; exceptions are only printed.
	 */
	@Override
	public void sendUpdate(String secretKey, String storeName) {
		try {

			String timeStamp = storeName + "$" + am.b();
			HashMap<String, Object> properties =  new HashMap<>();
			properties.put(secretKey,timeStamp);
			warpClient.a(properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Passes the map straight to warpClient.a; a thrown exception is printed and then ignored.
	 */
	@Override
	public void applySettings(HashMap<String, Object> updatedpProperties) {
		try {
			warpClient.a(updatedpProperties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
