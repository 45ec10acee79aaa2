package server;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP interface's race record (getSaiJi?userName=): a player's races, one object each with
 * title, raceId, date, playerCount, ranking (below 0: knocked out) and taoTai, as the info windows
 * list them. The races fill it; a player with none gets [].
 */
public class SaiJi {
	public final Map<String, JSONArray> records = new ConcurrentHashMap<String, JSONArray>();

	SaiJi(GameServer server) {
		server.http.get("/getSaiJi", new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				JSONArray r = records.get(GameServer.form(request).get("userName") + "");
				response.send(r != null ? r.toString() : "[]");
			}
		});
	}
}
