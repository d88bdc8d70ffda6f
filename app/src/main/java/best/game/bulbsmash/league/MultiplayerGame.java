/*
 * Runs one two-player match by routing the network callbacks of the ScreenCallback interface to
 * whichever screen currentActor holds: the spin screen (bulbView), the game screen (gameScreen) or
 * the result screen. Setup starts in sendTurn, where a client that reports isRunning publishes the
 * shared "bulbScores" block and its "actor" entry, and the other side publishes only its "target"
 * entry. Once room properties carry all three keys, applyMatch decodes them into seed, reward
 * scores, turn order, opponent identity and host/guest keys. onHome or saveScore then build a
 * MultiGameScreen from roundScore, matchType and turnOrder. Messages from loadScreen are queued
 * and decoded in handleEvent, which runs the type-11 ready handshake and hands other types to the
 * game screen.
 */
package best.game.bulbsmash.league;

import best.game.bulbsmash.BulbSmashGame;
import best.game.bulbsmash.api.GamePrefs;
import best.game.bulbsmash.assets.GameAssets;
import best.game.bulbsmash.config.GameState;
import best.game.bulbsmash.model.RewardInfo;
import best.game.bulbsmash.ui.GameCallback;
import best.game.bulbsmash.ui.ScreenCallback;
import best.game.bulbsmash.ui.WarpConnection;
import best.game.bulbsmash.message.CsvReader;
import best.game.bulbsmash.message.MessageBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MultiplayerGame implements ScreenCallback {

	/**
	 * Holds the random UUID string the actor side puts first in the bulbScores block; applyMatch
	 * sets it, getMatchId returns it and clearTarget nulls it.
	 */
	private String userId;
	/**
	 * Ready flags are written from incoming type-11 messages; handleEvent sends the start update
	 * once both are true.
	 */
	public boolean localReady;
	public boolean remoteReady;
	public String opponentName;
	/**
	 * Opponent's user id from applyOpponent; submitScore builds per-set property names from it and
	 * checks it against the users map to tell who wrote a property.
	 */
	public String opponentKey;
	public String opponentPhotoUrl;
	/**
	 * Read as the second int of the opponent's entry, which sendTurn fills with that player's
	 * bulbView.getPlayerIndex().
	 */
	public int matchType;
	/**
	 * Comes from the second int of the own entry in applyStart, or from bulbView.getPlayerIndex()
	 * in onHome; every MultiGameScreen built here receives it.
	 */
	public int roundScore;
	public boolean finished;
	private MultiGameScreen gameScreen;
	private MultiplayerSpinScreen bulbView;
	private ResultScreen spinnerView;
	/**
	 * Screen last passed to setCurrentActor; each callback checks its runtime type before touching
	 * gameScreen or bulbView, so that check decides which screen receives the event.
	 */
	private StageScreen currentActor;
	/**
	 * Eight slot indices, each of 0 to 3 exactly twice, in shuffled order; sendTurn creates it on
	 * the running side and applyMatch decodes it on every side so both share one order.
	 */
	private List<Integer> turnOrder;
	public final String bulbScoresKey = "bulbScores";
	public final String actorKey = "actor";
	public final String targetKey = "target";
	/**
	 * Per-set property names already handled in submitScore, so a repeated room update carrying
	 * the same name applies its key at most once; access is synchronized on each list.
	 */
	public final List<String> opponentKeys = new ArrayList<String>();
	public final List<String> selfKeys = new ArrayList<String>();
	/**
	 * Set by showLeaderboard while the spin screen is current; the game screen built next in
	 * onHome starts by calling onNetworkError and clears both request flags.
	 */
	private boolean startRequested = false;
	private boolean restartRequested = false;
	private BulbSmashGame game;
	/**
	 * Constructor value, sent in the bulbScores block by the running side and overwritten from
	 * that block in applyMatch.
	 */
	private int seed;
	/**
	 * Constructed with argument 1; loadScreen passes it one task per received message.
	 */
	private com.badlogic.gdx.utils.a.a_2 messageQueue;
	private GamePrefs identity;
	private GameCallback client;
	private boolean localStart;
	/**
	 * Start flags: localStart is the first int of the own entry, remoteStart that of the
	 * opponent's; applyMatch compares them to pick host and guest ids.
	 */
	private boolean remoteStart;
	private String localStartKey;
	private String remoteStartKey;
	/**
	 * Inverse maps between slot index 0..3 and its score; if two reward scores are equal,
	 * scoreToSlot keeps only the slot put last.
	 */
	private HashMap<Integer, Integer> slotToScore;
	private HashMap<Integer, Integer> scoreToSlot;
	/**
	 * Keyed by the default score values 10, 20, 30 and 40, not by slot index.
	 */
	private HashMap<Integer, com.badlogic.gdx.b.b> sounds;

	public MultiplayerGame(BulbSmashGame game, int seed) {

		this.game = game;
		this.seed = seed;
		messageQueue = new com.badlogic.gdx.utils.a.a_2(1);
		identity = new GamePrefs();
		// Runs before the connection is obtained, so ready flags and opponent fields start
		// cleared.
		reset();
		// Passes this instance as the callback, so every ScreenCallback method below is reached
		// through this connection.
		client = WarpConnection.getInstance(game, this);

		slotToScore = new HashMap<Integer, Integer>();
		scoreToSlot = new HashMap<Integer, Integer>();
		sounds = new HashMap<Integer, com.badlogic.gdx.b.b>();

		// Default table maps slot i to 10 * (i + 1), e.g. slot 2 to 30, and scoreToSlot maps 30
		// back to 2.
		slotToScore.put(0, 10);
		slotToScore.put(1, 20);
		slotToScore.put(2, 30);
		slotToScore.put(3, 40);
		scoreToSlot.put(10, 0);
		scoreToSlot.put(20, 1);
		scoreToSlot.put(30, 2);
		scoreToSlot.put(40, 3);
		sounds.put(10,
				Gdx.audio.a(Gdx.files.b("sounds/ten.mp3")));
		sounds.put(20, Gdx.audio.a(Gdx.files
				.b("sounds/twenty.mp3")));
		sounds.put(30, Gdx.audio.a(Gdx.files
				.b("sounds/thirty.mp3")));
		sounds.put(40,
				Gdx.audio.a(Gdx.files.b("sounds/forty.mp3")));
	}

	public String getMatchId() {

		return userId;
	}

	public void setUserId(String userId) {

		this.userId = userId;
	}

	public BulbSmashGame getGame() {

		return game;
	}

	/**
	 * Rebuilds both maps from GameState.rewardInfo; applyMatch calls this right after replacing
	 * rewardInfo with the decoded scores.
	 */
	public void resetScores() {

		RewardInfo rewards = GameState.rewardInfo;
		slotToScore.clear();
		scoreToSlot.clear();
		slotToScore.put(0, rewards.getFirstScore());
		slotToScore.put(3, rewards.getFourthScore());
		slotToScore.put(1, rewards.getSecondScore());
		slotToScore.put(2, rewards.getThirdScore());
		scoreToSlot.put(rewards.getFirstScore(), 0);
		scoreToSlot.put(rewards.getFourthScore(), 3);
		scoreToSlot.put(rewards.getSecondScore(), 1);
		scoreToSlot.put(rewards.getThirdScore(), 2);
	}

	public HashMap<Integer, Integer> getSlotToScore() {

		return slotToScore;
	}

	public HashMap<Integer, Integer> getScoreToSlot() {

		return scoreToSlot;
	}

	public HashMap<Integer, com.badlogic.gdx.b.b> getBulbSounds() {

		return sounds;
	}

	/**
	 * Leaves currentActor, spinnerView, start keys and score tables untouched.
	 */
	public void reset() {

		gameScreen = null;
		bulbView = null;
		localReady = false;
		remoteReady = false;
		opponentKey = null;
		opponentName = null;
		opponentPhotoUrl = null;
	}

	/**
	 * The spin screen is no longer current, so bulbView is dropped.
	 */
	public void attachGameScreen(MultiGameScreen gameScreen) {

		this.gameScreen = gameScreen;
		setCurrentActor(gameScreen);
		bulbView = null;
	}

	/**
	 * Clears the current screen and opponent id and name plus the match id, but keeps gameScreen,
	 * bulbView and opponentPhotoUrl.
	 */
	public void clearTarget() {

		currentActor = null;
		opponentKey = null;
		opponentName = null;
		setUserId(null);
	}

	/**
	 * All three attach methods route through here, so the instanceof dispatch in the callbacks
	 * follows whatever was last passed to game.a.
	 */
	public void setCurrentActor(StageScreen currentActor) {

		this.currentActor = currentActor;
		game.a(currentActor);
	}

	public void attachBulbView(MultiplayerSpinScreen view) {

		bulbView = view;
		setCurrentActor(view);
	}

	/**
	 * bulbView is kept and gameScreen cleared, so game-screen callbacks stop while the result
	 * screen is current.
	 */
	public void attachSpinnerView(ResultScreen spinnerView) {

		this.spinnerView = spinnerView;
		setCurrentActor(spinnerView);
		gameScreen = null;
	}

	/**
	 * Returns the same local user id as getSelfId.
	 */
	@Override
	public String getLevelName() {

		return identity.getUserId();
	}

	@Override
	public String getSelfId() {

		return identity.getUserId();
	}

	@Override
	public void showMessage(String message) {

		// The message text is ignored; only the spin screen reacts, with a connection change of
		// true.
		if (currentActor instanceof MultiplayerSpinScreen) {
			bulbView.onConnectionChanged(true);
		}
	}

	@Override
	public void onResume() {

		if (currentActor instanceof MultiplayerSpinScreen) {
			bulbView.onConnectionChanged(false);
		}

		if (currentActor instanceof MultiGameScreen) {
			gameScreen.onNetworkError();
		}
	}

	@Override
	public void showLeaderboard() {

		if (currentActor instanceof MultiGameScreen) {
			gameScreen.onNetworkError();
		} else if (currentActor instanceof MultiplayerSpinScreen) {
			// Recorded so the game screen created later in onHome starts in the network-error
			// path.
			startRequested = true;
			bulbView.showNetworkError(false);
		}
	}

	public void setRestartRequested(boolean restartRequested) {

		this.restartRequested = restartRequested;
	}
	
	@Override
	public void showShop() {
		if (currentActor instanceof MultiGameScreen) {
			gameScreen.onOpponentPaused();
		} 
		if (currentActor instanceof MultiplayerSpinScreen) {
			bulbView.showNetworkError(true);
		}
	}
	
	@Override
	public void showSettings() {
		if (currentActor instanceof MultiGameScreen) {
			gameScreen.onOpponentResumed();
		} 
	}

	@Override
	public void onBack() {

		// sendTurn dereferences bulbView, so it must only run while the spin screen is attached.
		if (currentActor instanceof MultiplayerSpinScreen) {
			bulbView.requestStop();
			sendTurn();
		}
	}

	public void sendTurn() {
        client.showLeaveDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
        

		// The running client publishes the shared block plus the "actor" entry; any other client
		// publishes only the "target" entry, and applyMatch needs all three.
		if (client.isRunning()) {
			// Layout of type -4: UUID, seed, angle, four scores in the order first, fourth,
			// second, third, then eight turn ints; applyMatch reads in exactly this order, so both
			// must change together.
			MessageBuilder settings = new MessageBuilder(
					-4);
			settings.appendString(UUID.randomUUID().toString());
			settings.appendInt(seed);
			RewardInfo rewards = GameState.rewardInfo;
			// Picks one of 90, 180 or 270 by shuffling and taking the first; it is set on the
			// local spin screen here and on the other side from the block in applyMatch, so both
			// spinners stop at the same angle.
			List<Integer> angles = new ArrayList<Integer>();
			angles.add(90);
			angles.add(180);
			angles.add(270);
			Collections.shuffle(angles);
			float angle = angles.get(0);
			bulbView.setSpinAngle(angle);
			settings.appendFloat(angle);
			settings.appendInt(rewards.getFirstScore());
			settings.appendInt(rewards.getFourthScore());
			settings.appendInt(rewards.getSecondScore());
			settings.appendInt(rewards.getThirdScore());
			// Each slot appears twice, e.g. a shuffle might give [2,0,3,3,1,0,2,1], and the same
			// list is kept as turnOrder and sent.
			List<Integer> parts = new ArrayList<Integer>();
			parts.add(0);
			parts.add(0);
			parts.add(1);
			parts.add(1);
			parts.add(2);
			parts.add(2);
			parts.add(3);
			parts.add(3);
			Collections.shuffle(parts);
			turnOrder = parts;
			settings.appendInts(parts);
			params.put(bulbScoresKey, settings.getPayload());

			// Actor entry of type -3: hint flag, player index, user id, then first name and social
			// id only when non-empty; the receiver reads the two ints as start flag and matchType,
			// and its own entry as start flag and roundScore.
			MessageBuilder aset = new MessageBuilder(
					-3);
			aset.appendInt(GameState.isHintShown ? 1 : 0);
			aset.appendInt(bulbView.getPlayerIndex());
			aset.appendString(identity.getUserId());
			if (identity.getFbFirstName() != null
					&& !identity.getFbFirstName().isEmpty()) {
				aset.appendString(identity.getFbFirstName());
			}
			if (identity.getFbUserId() != null
					&& !identity.getFbUserId().isEmpty()) {
				aset.appendString(identity.getFbUserId());
			}
			params.put(actorKey, aset.getPayload());
		} else {
			// Target entry has the same layout as the actor entry but type -2.
			MessageBuilder tset = new MessageBuilder(
					-2);
			tset.appendInt(GameState.isHintShown ? 1 : 0);
			tset.appendInt(bulbView.getPlayerIndex());
			tset.appendString(identity.getUserId());
			if (identity.getFbFirstName() != null
					&& !identity.getFbFirstName().isEmpty()) {
				tset.appendString(identity.getFbFirstName());
			}
			if (identity.getFbUserId() != null
					&& !identity.getFbUserId().isEmpty()) {
				tset.appendString(identity.getFbUserId());
			}
			params.put(targetKey, tset.getPayload());
		}

		// Every entry built above goes out in one map through client.applySettings.
		client.applySettings(params);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void loadScreen(String message) {
		// Handle data received from server
		Gdx.app.b("Received message", message);
		// handleEvent runs from the task's b() method when messageQueue runs it, not inside this
		// callback.
		final CsvReader reader = new CsvReader(message);
		com.badlogic.gdx.utils.a.c onReceive = new com.badlogic.gdx.utils.a.c() {

			@Override
			public Object b() {

				return process();
			}

			public Boolean process() {

				handleEvent(reader);
				return true;
			}
		};

		messageQueue.a(onReceive);
	}

	private void handleEvent(CsvReader reader) {

		// The leading int selects the message type.
		int messageType = reader.getLeadingInt();
		switch (messageType) {
		case 11:

			// Type 11 carries two ints, 1 meaning ready: the first is this side's flag, the second
			// the opponent's.
			int ownReadyFlag = reader.readInt();
			setLocalReady(ownReadyFlag == 1);
			int readyFlag = reader.readInt();
			setRemoteReady(readyFlag == 1);
			// The start update names getHostId, the localStartKey chosen in applyMatch.
			if (isLocalReady() && isRemoteReady()) {
				client.sendUpdate(
						"start", getHostId());
			} else {
				// send ready message to server
				if (!(currentActor instanceof MultiGameScreen)
						|| gameScreen.getGameState() == 0) {
					MessageBuilder ready = new MessageBuilder(
							client, 11);

					// Flags go out swapped so the receiver reads its own flag first; e.g.
					// receiving 1,0 sets local ready only and replies 0,1.
					ready.appendInt(isRemoteReady() ? 1 : 0);
					ready.appendInt(isLocalReady() ? 1 : 0);
					ready.send(true);
				}
			}
			break;
		default:
			// Other types reach only the game screen and are dropped while another screen is
			// current.
			if (currentActor instanceof MultiGameScreen) {
				gameScreen.onMessage(messageType, reader);
			} 
			break;
		}
	}

	private void applyOpponent(CsvReader reader) {

		// Consumes the opponent's entry: start flag, matchType, user id, then optional name and
		// optional social id used for the photo address.
		remoteStart = reader.readInt() == 1;
		matchType = reader.readInt();
		opponentKey = reader.nextString();
		if (reader.hasNext()) {
			opponentName = reader.nextString();
		}

		if (reader.hasNext()) {
			opponentPhotoUrl = "https://graph.facebook.com/"
					+ reader.nextString() + "/picture?type=normal";
		}
	}

	@Override
	public void onHome() {

		if (currentActor instanceof MultiplayerSpinScreen) {
			// The spin screen's player index becomes roundScore for the game screen built below.
			roundScore = bulbView.getPlayerIndex();
			// The screen is created in a runnable passed to Gdx.app.postRunnable, so it is built
			// on the libGDX render thread rather than in this callback.
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {

					MultiGameScreen newGameScreen = new MultiGameScreen(
							MultiplayerGame.this, roundScore,
							matchType, turnOrder);
					// startRequested wins over restartRequested, and both are cleared in that
					// case.
					if (startRequested) {
						newGameScreen.onNetworkError();
						startRequested = false;
						restartRequested = false;
					} else if (restartRequested) {
						newGameScreen.restored = true;
						restartRequested = false;
					}

					attachGameScreen(newGameScreen);
				}
			});
		}
	}

	public boolean isRemoteReady() {

		return remoteReady;
	}

	public void setRemoteReady(boolean remoteReady) {

		this.remoteReady = remoteReady;
	}

	public void setLocalReady(boolean localReady) {

		this.localReady = localReady;
	}

	public boolean isLocalReady() {

		return localReady;
	}

	@Override
	public void onRetry() {

		// On the game screen the match is abandoned; on any screen but the result screen a new
		// LeagueScreen becomes current.
		if (currentActor instanceof MultiGameScreen) {
			gameScreen.abandonGame();
		} else if (!(currentActor instanceof ResultScreen)) {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {

					setCurrentActor(new LeagueScreen(getGame()));
				}
			});
		}
	}

	@Override
	public void onStart() {

		if (currentActor instanceof MultiGameScreen) {
			gameScreen.onOpponentLeft();
		}
	}

	@Override
	public void onNext() {

		// Set whatever screen is current.
		finished = true;
		if (currentActor instanceof MultiGameScreen) {
			gameScreen.onOpponentQuit();
		}
		if (currentActor instanceof MultiplayerSpinScreen) {
			bulbView.showNetworkError(true);
		}
	}

	@Override
	public void showRate() {
		if(currentActor instanceof MultiGameScreen) {
			gameScreen.onOpponentLeft();
		} else if (currentActor instanceof MultiplayerSpinScreen) {
			bulbView.showNetworkError(false);
		}
	}
	
	@Override
	public void showExit() {
		if(currentActor instanceof MultiGameScreen) {
			Gdx.app.b("room not found", "done");
			gameScreen.onOpponentLeft();
		} 
	}
	
	@Override
	public void showAbout(){

	}
	
	@Override
	public void saveScore(HashMap<String, String> users,
			HashMap<String, Object> properties) {
		// Decodes the match before the screen is built, so seed, scores, turn order and opponent
		// are ready for the constructor.
		applyMatch(users, properties);
		if(client.getResult() != null) {
			client.getResult().onClose();
		}
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				// Runs on the render thread: switches client sound off, loads each atlas only if
				// still null, then builds the game screen.
				client.setSoundEnabled(false);
				GameAssets assets = GameAssets.getInstance();
				if (assets.pageAtlas == null) {
					assets.pageAtlas = new TextureAtlas(
							"textures/multiplayer.pack");
				}
				if (assets.brickAtlas == null) {
					assets.brickAtlas = new TextureAtlas(
							Gdx.files.b("textures/multidialog.pack"));
				}
				MultiGameScreen restoredScreen = new MultiGameScreen(
						MultiplayerGame.this, roundScore,
						matchType, turnOrder);
				// Restored before it is shown: a room update that arrives meanwhile finds it
				// recovering (state 6), not waiting for the match to start.
				restoredScreen.restoreState(properties);
				attachGameScreen(restoredScreen);
			}
		});

	}
	
	@Override
	public void setSoundOn(boolean isOn) {
		if (currentActor instanceof MultiGameScreen) {
			gameScreen.confirmUpdates(isOn);
		} 
	}

	
	@Override
	public void submitScore(HashMap<String, String> users,
			HashMap<String, Object> properties) {
		// Logs sizes only; users and properties must be non-null.
		Gdx.app.a("USER_HASHMAP_SIZE:", "" + users.size());
		Gdx.app.a("PROPERTY_HASHMAP_SIZE:", "" + properties.size());
		if (currentActor instanceof MultiplayerSpinScreen) {

			// The match is decoded only once all three entries exist, and only once, since
			// finishMatch is called right after.
			if (properties.containsKey(bulbScoresKey)
					&& properties.containsKey(targetKey)
					&& properties.containsKey(actorKey)) {
				if (!bulbView.isFinished()) {
					applyMatch(users, properties);
					bulbView.finishMatch();
				}
			}
		}
		Gdx.app.a("PROPERTY_HASHMAP_SIZE:", "" + properties.size());
		if (currentActor instanceof MultiGameScreen
				&& !gameScreen.isGameEnded()) {
			Gdx.app.b("recover Turn set", gameScreen.getSetNumber()
					+ "-" + gameScreen.opponentRecord.getSetCount());

			Gdx.app.b("GAME_STATE", gameScreen.getGameState() + "");
			// A "result" property is restored before state 6 is checked.
			if (properties.containsKey("result")) {
				gameScreen.restoreResult(properties);
			}

			if (gameScreen.getGameState() != 6) {
				if (properties.containsKey("start")) {
					// The start value is stripped of its "$time" suffix and tested with
					// String.matches against the local id; a match starts this side as first
					// player.
					if (readValue(properties.get("start"), false)
							.matches(getSelfId())) {
						Gdx.app.b("startset", "done");
						gameScreen.startAsFirstPlayer();
					} else {
						Gdx.app.b("startset", "done");
						gameScreen.startAsSecondPlayer();
					}
				}

				// Per-set names are "<id>-<setNumber>", e.g. opponent "abc" in set 2 gives
				// "abc-2".
				String opn = opponentKey + "-"
						+ gameScreen.getSetNumber();
				String un = getSelfId() + "-"
						+ gameScreen.getSetNumber();
				if (properties.containsKey(opn)) {
					synchronized (opponentKeys) {
						if (!opponentKeys.contains(opn)) {
							opponentKeys.add(opn);
							// A key is applied only when the users map says the opponent wrote it;
							// its time part also goes to client.onTimerTick.
							if (users.containsKey(opn)
									&& users.get(opn).matches(
											opponentKey)) {
								Gdx.app.b(
										"OPPONENT KEY SET BY OPPONENT:",
										properties.get(opn)
												.toString());
								gameScreen.applyKey(
										readValue(
												properties
														.get(opn),
												true),
										true);
							} else {
								Gdx.app.b("OPPONENT KEY SET BY USER:",
										properties.get(opn)
												.toString());
							}
						} else {
							if (users.containsKey(opn)
									&& users.get(opn).matches(
											opponentKey)) {
								Gdx.app.b(
										"OPPONENT KEY SET BY OPPONENT already:",
										properties.get(opn)
												.toString());
							} else {
								Gdx.app.b("OPPONENT KEY SET BY USER already:",
										properties.get(opn)
												.toString());
							}
						}
					}
				}

				if (properties.containsKey(un)) {
					synchronized (selfKeys) {
						if (!selfKeys.contains(un)) {
							selfKeys.add(un);
							// An own-set key is applied when the opponent wrote it, with no timer
							// update.
							if (users.containsKey(un)
									&& users.get(un).matches(
											opponentKey)) {
								Gdx.app.b(
										"USER KEY SET BY OPPONENT:",
										properties.get(un)
												.toString());
								gameScreen.applyKey(
										readValue(
												properties
														.get(un), false),
										false);
							} else {
								Gdx.app.b("USER KEY SET BY USER:",
										properties.get(un)
												.toString());
							}
						} else {
							if (users.containsKey(un)
									&& users.get(un).matches(
											opponentKey)) {
								Gdx.app.b(
										"USER KEY SET BY OPPONENT already:",
										properties.get(un)
												.toString());
							} else {
								Gdx.app.b("USER KEY SET BY USER already:",
										properties.get(un)
												.toString());
							}
						}
					}
				}
			}
		}
	}

	// Splits "key$time" and, if asked, passes the time on to the client
	public String readValue(java.lang.Object object, boolean rtcUpdate) {

		// Splits at the last "$": "k7$1500" gives key "k7" and time 1500; with no "$" the whole
		// string is both key and time, so parseLong throws NumberFormatException when rtcUpdate is
		// set and it is not numeric.
		String value = (String) object;
		String time = value.substring(value.lastIndexOf("$") + 1, value.length());
		String key = value.replace("$" + time, "");
		if (rtcUpdate) {
			client.onTimerTick(Long.parseLong(time));
		}
		return key;
	}

	public String asString(Object object) {

		// Plain cast: null passes through and a non-String value throws ClassCastException.
		return (String) object;
	}

	@Override
	public void applyParams(HashMap<String, Object> properties) {
		if (currentActor instanceof MultiGameScreen) {
			gameScreen.restoreState(properties);
		}
	}

	private void applyMatch(HashMap<String, String> users,
			HashMap<String, Object> properties) {

		String bulbData = null;
		String targetData = null;
		String actorData = null;
		bulbData = asString(properties.get(bulbScoresKey));
		actorData = asString(properties
				.get(actorKey));
		targetData = asString(properties
				.get(targetKey));
		// Fields are read in sendTurn's order: id, seed, angle, four scores, eight turn ints.
		CsvReader reader = new CsvReader(bulbData);

		setUserId(reader.nextString());
		seed = reader.readInt();
		float angle = reader.nextFloat();
		if (bulbView != null) {
			bulbView.setSpinAngle(angle);
		}
		RewardInfo rewards = new RewardInfo();
		rewards.setPurple(reader.readInt());
		rewards.setYellow(reader.readInt());
		rewards.setBlue(reader.readInt());
		rewards.setRed(reader.readInt());
		// rewardInfo must be replaced before resetScores, which reads it.
		GameState.rewardInfo = rewards;
		resetScores();
		turnOrder = new ArrayList<Integer>();

		for (int i = 0; i < 8; i++) {
			turnOrder.add(reader.readInt());
		}

		reader = new CsvReader(actorData);
		CsvReader tReader = new CsvReader(targetData);
		boolean isActor = false;
		// Whoever wrote the "actor" property owns the actor entry; if that is this user, the
		// opponent's data is in the target entry.
		if (users.get("actor").matches(identity.getUserId())) {

			isActor = true;
			applyOpponent(tReader);
			applyStart(reader);
		} else {
			applyOpponent(reader);
			applyStart(tReader);
		}

		// Host is the side whose start flag is 0, e.g. local 0 and remote 1 make self the host,
		// while the other device sees 1 and 0 and picks the same person; equal flags make the
		// actor host on both devices.
		if (!localStart && remoteStart) {
			Gdx.app.b("startset", "1");
			setLocalStartKey(getSelfId());
			setRemoteStartKey(opponentKey);
		} else if (localStart && !remoteStart) {
			Gdx.app.b("startset", "2");
			setLocalStartKey(opponentKey);
			setRemoteStartKey(getSelfId());
		} else {

			Gdx.app.b("startset", "3");
			if (isActor) {
				setLocalStartKey(getSelfId());
				setRemoteStartKey(opponentKey);
			} else {
				setLocalStartKey(opponentKey);
				setRemoteStartKey(getSelfId());
			}
		}
	}

	/**
	 * Sent with the "start" update in handleEvent.
	 */
	public String getHostId() {

		return localStartKey;
	}

	public void setLocalStartKey(String localStartKey) {

		this.localStartKey = localStartKey;
	}

	public String getGuestId() {

		return remoteStartKey;
	}

	public void setRemoteStartKey(String remoteStartKey) {

		this.remoteStartKey = remoteStartKey;
	}

	private void applyStart(CsvReader reader) {

		// Reads the first two ints of this side's own entry.
		localStart = reader.readInt() == 1;
		roundScore = reader.readInt();
	}

	public GameCallback getClient() {

		return client;
	}
}
