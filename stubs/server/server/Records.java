package server;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The race records of the server stand-in: getSaiJi?userName= answers the races that player has
 * played, one row each as the client's record lists read them (SelfSet, UserInfo):
 * {title, raceId, date, playerCount, ranking (below 0: knocked out), taoTai}.
 */
public class Records {
	private final Map<String, JSONArray> races = new ConcurrentHashMap<String, JSONArray>();

	Records(GameServer server) {
		server.http.get("/getSaiJi", new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				response.send(of(GameServer.form(request).get("userName")).toString());
			}
		});
	}

	/** A player's race records, by user name (races, once the stand-in runs them, add theirs). */
	public JSONArray of(String userName) {
		JSONArray a = races.get(userName);
		if (a == null) {
			races.put(userName, a = new JSONArray());
		}
		return a;
	}
}
