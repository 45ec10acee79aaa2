package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The rooms of the server stand-in: a few tables per room type and tier (cash tables 501 and brand
 * tables 503, tiers 1..3), the room list [37] with the player counts [49] and the population [27],
 * and the table commands, each passed to the table named by the message's last element.
 * Table ids are numbers (the client parses them): 1tnn cash, 3tnn brand, t the tier. Races (502)
 * and their tables are in Races.
 */
public class Rooms {
	final GameServer server;
	public final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	/** Each player's play record (see Table.toJson), by user id or bot name. */
	final Map<String, int[]> records = new HashMap<String, int[]>();
	final Random rnd = new Random();
	/** Milliseconds: a player's turn, a bot's thinking, the pause after a hand. */
	public long turnTime = 17000, botTime = 1200, pause = 7000;
	/** A test may fix the bots' move: 34 check or call, 6 raise by a big blind; 0, they think. */
	public int botMove;
	private int bots;

	Rooms(GameServer server) {
		this.server = server;
		// Per tier: big blind, buy-in from and to, the most coins a player may bring (0: no limit).
		int[][] tiers = { { 20, 400, 4000, 100000 }, { 200, 4000, 40000, 1000000 }, { 2000, 40000, 400000, 0 } };
		for (int t = 1; t <= 3; t++) {
			int[] v = tiers[t - 1];
			for (int i = 1; i <= 3; i++) {
				add(new Table(this, "1" + t + "0" + i, 501, t, 9, v[0], 0, v[1], v[2], v[3], "普通"));
				add(new Table(this, "3" + t + "0" + i, 503, t, 6, v[0], v[0] / 10, v[1], v[2], v[3], "品牌"));
			}
		}
		server.on(37, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				JSONArray list = new JSONArray(), counts = new JSONArray();
				for (Table t : tables.values()) {
					if (t.type == msg.optInt(1) && t.tier == msg.optInt(2)) {
						list.put(Table.obj("id", t.id, "bb", t.bigBlind / 2 + "/" + t.bigBlind, "buyIn",
								t.minBuy + "-" + t.maxBuy, "player", t.count(), "maxPlayer", t.maxPlayers));
						counts.put(count(t));
					}
				}
				s.send(37, list);
				s.send(49, counts);
				int online = 0;
				for (Session o : server.sessions) {
					online += o.user != null ? 1 : 0;
				}
				s.send(27, online);
			}
		});
		server.on(1, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				Table t = tables.get(msg.optString(2));
				if (s.user != null && t != null) {
					t.join(s);
				}
			}
		});
		GameServer.Command command = new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				Table t = tables.get(msg.optString(msg.length() - 1));
				if (s.user != null && t != null) {
					t.command(s, msg);
				}
			}
		};
		for (int code : new int[] { 42, 2, 3, 30, 8, 34, 6, 23, 7, 41 }) {
			server.on(code, command);
		}
	}

	public void add(Table t) {
		tables.put(t.id, t);
	}

	int[] record(String key) {
		int[] r = records.get(key);
		if (r == null) {
			records.put(key, r = new int[Table.RECORD]);
		}
		return r;
	}

	String botName() {
		return "bot" + ++bots;
	}

	static JSONObject count(Table t) {
		return Table.obj("id", t.id, "player", t.count());
	}

	/** Tells everyone logged in a table's new player count [49]. */
	void counted(Table t) {
		for (Session s : server.sessions) {
			if (s.user != null) {
				s.send(49, new JSONArray().put(count(t)));
			}
		}
	}
}
