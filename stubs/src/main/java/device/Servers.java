// Stand-in for the device's network: the game server and the multiplayer relay, on loopback, once per JVM.
package device;

import java.io.IOException;

import server.GameServer;
import warp.WarpRelay;

public final class Servers {
    private static GameServer game;
    private static WarpRelay relay;

    private Servers() {
    }

    /** Starts both (once) and points the game at them; returns the game server. */
    public static synchronized GameServer start() {
        if (game == null) {
            try {
                game = new GameServer();
                System.setProperty("bulbsmash.server", game.start(0));
                relay = new WarpRelay();
                System.setProperty("warp.port", String.valueOf(relay.start(0)));
            } catch (IOException e) {
                throw new IllegalStateException("no loopback port", e);
            }
        }
        return game;
    }

    public static synchronized WarpRelay relay() {
        start();
        return relay;
    }
}
