package server;

import com.koushikdutta.async.http.WebSocket;

import org.json.JSONArray;

/** One client connection of the server stand-in and the player logged in on it. */
public class Session {
	final GameServer server;
	final WebSocket ws;
	public User user;

	Session(GameServer server, WebSocket ws) {
		this.server = server;
		this.ws = ws;
	}

	/** Sends one command: the code first, then the items. */
	public void send(Object... items) {
		JSONArray msg = new JSONArray();
		for (Object item : items) {
			msg.put(item);
		}
		ws.send("3:::" + msg);
	}

	void closed() {
		if (user != null) {
			user.session = null;
		}
	}
}
