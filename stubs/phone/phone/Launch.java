// The phone with the game's server stand-in: starts the server on 127.0.0.1 once, points the
// app at it through the online-config settings (Java system properties, read by the Umeng
// stand-in) and the phone's URL routing, then boots QhGame.
package phone;

import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.QhGame;

import java.util.Map;

import server.GameServer;

public class Launch {
	public static GameServer server;
	private static Phone last;

	/** Starts the game; a start after another one follows the end of that run, and of its connection. */
	public static Phone game () {
		server();
		if (last != null && ((GameMain)last.activity.getApplicationListener()).sokcetIoClient != null)
			((GameMain)last.activity.getApplicationListener()).sokcetIoClient.disconnect();
		return last = Phone.boot(QhGame.class);
	}

	/**
	 * The server, started on the first call. The settings and the routing are JVM-wide and other
	 * sandboxes have servers of their own, so each call points them at this one.
	 */
	public static GameServer server () {
		if (server == null) server = new GameServer().start();
		for (Map.Entry<String, String> e : server.settings().entrySet()) System.setProperty(e.getKey(), e.getValue());
		Phone.route(server.port());
		return server;
	}
}
