package server;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The hall's part of the server stand-in: the online award [4], and on the HTTP interface
 * (comIntefaceUrl) the login award, the tasks and the rankings; also the help text (GBK, as Help
 * reads it) and the notice page that Help's second tab shows.
 * Awards and task rewards are coins added to the player's score. Runs on the server's loop thread.
 */
public class Hall {
	/** The online awards of one login, in order (the client's Award.awards_online), and the seconds before the next. */
	static final int[] ONLINE = { 200, 1000, 2000, 5000 }, WAIT = { 120, 300, 600, 86400 };
	/** The login award by days in a row, the fourth and later days alike (Award.awards_login). */
	static final int[] LOGIN = { 600, 800, 1000, 1200 };
	/** The tasks of GameTask.initPre: id and reward. */
	static final int[][] TASKS = { { 500, 188 }, { 510, 688 }, { 520, 288 } };

	final GameServer server;
	/** Per connection: the player and how many online awards they took since logging in. */
	final Map<Session, Object[]> online = new WeakHashMap<Session, Object[]>();
	/** Per player id: the day of the last login award and the days in a row. */
	final Map<String, long[]> logins = new HashMap<String, long[]>();
	/** Per player id: the tasks whose reward was taken. */
	final Map<String, Set<String>> tasks = new HashMap<String, Set<String>>();

	Hall(final GameServer server) {
		this.server = server;
		server.on(4, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				if (s.user == null) {
					return;
				}
				Object[] o = online.get(s);
				if (o == null || o[0] != s.user) {
					online.put(s, o = new Object[] { s.user, 0 });
				}
				int n = (Integer) o[1];
				int coins = n < ONLINE.length ? ONLINE[n] : 0;
				o[1] = n + 1;
				s.user.score += coins;
				s.send(4, coins, WAIT[Math.min(n, WAIT.length - 1)]);
			}
		});
		// [flag, index]: 1 when today's award was just given, then the days in a row (1..4).
		route("getLoginAward", new Answer() {
			public String run(User u, Map<String, String> f) {
				if (!Accounts.md5(u.pwd).equals(f.get("pwd"))) {
					return null;
				}
				long today = LocalDate.now().toEpochDay();
				long[] l = logins.get(u.id);
				if (l == null) {
					logins.put(u.id, l = new long[] { Long.MIN_VALUE, 0 });
				}
				if (l[0] == today) {
					return "[0," + l[1] + "]";
				}
				l[1] = l[0] == today - 1 ? Math.min(l[1] + 1, LOGIN.length) : 1;
				l[0] = today;
				u.score += LOGIN[(int) l[1] - 1];
				return "[1," + l[1] + "]";
			}
		});
		// The ids of the tasks whose reward was taken.
		route("getCompleteTasks", new Answer() {
			public String run(User u, Map<String, String> f) {
				return new JSONArray(claimed(u)).toString();
			}
		});
		// A task's reward, once; "false" for a task it does not know or gave already. The progress
		// is the client's own count (GameTask's preferences).
		route("completeTask", new Answer() {
			public String run(User u, Map<String, String> f) {
				for (int[] t : TASKS) {
					if (String.valueOf(t[0]).equals(f.get("taskId")) && claimed(u).add(f.get("taskId"))) {
						u.score += t[1];
						return "true";
					}
				}
				return "false";
			}
		});
		// [players, {userName, nickName, userScore, level}...]: the richest, or the highest level first.
		for (final String name : new String[] { "getScoreRanking", "getLevelRanking" }) {
			server.http.post("/" + name, new HttpServerRequestCallback() {
				public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
					Map<String, String> f = GameServer.form(request);
					List<User> users = new ArrayList<User>(server.accounts.users.values());
					Collections.sort(users, new Comparator<User>() {
						public int compare(User a, User b) {
							int c = name.equals("getLevelRanking") ? Integer.compare(b.level, a.level) : 0;
							return c != 0 ? c : Long.compare(b.score, a.score);
						}
					});
					int size = Integer.parseInt(f.get("size")), from = (Integer.parseInt(f.get("page")) - 1) * size;
					JSONArray a = new JSONArray().put(users.size());
					for (int i = from; i < Math.min(from + size, users.size()); i++) {
						User u = users.get(i);
						a.put(Table.obj("userName", u.name, "nickName", u.nickName, "userScore", u.score, "level", u.level));
					}
					response.send(a.toString());
				}
			});
		}
		server.http.get("/help.txt", new HttpServerRequestCallback() {
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				byte[] text = ("德州扑克帮助\n每人发两张底牌，桌上依次翻开五张公共牌，用七张中最好的五张比大小。\n"
						+ "牌型从大到小：皇家同花顺、同花顺、四条、葫芦、同花、顺子、三条、两对、一对、高牌。\n"
						+ "每轮可以让牌、跟注、加注、全下或弃牌。\n在线满时可在活动中领取金币，每天登录也有奖励。")
						.getBytes(Charset.forName("GBK"));
				response.setContentType("text/plain; charset=GBK");
				response.sendStream(new ByteArrayInputStream(text), text.length);
			}
		});
		server.http.get("/notice.html", new HttpServerRequestCallback() {
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				response.send("text/html; charset=UTF-8", "<html><body><h3>更多游戏</h3><p>敬请期待</p></body></html>");
			}
		});
	}

	interface Answer {
		/** The answer text for a logged-in player's form, or null to refuse. */
		String run(User u, Map<String, String> form);
	}

	/** A POST route of the HTTP interface for a player named by userName or username. */
	void route(String name, final Answer answer) {
		server.http.post("/" + name, new HttpServerRequestCallback() {
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				Map<String, String> f = GameServer.form(request);
				User u = server.accounts.users.get(f.containsKey("userName") ? f.get("userName") : String.valueOf(f.get("username")));
				String text = u != null ? answer.run(u, f) : null;
				if (text != null) {
					response.send(text);
				} else {
					response.code(403).end();
				}
			}
		});
	}

	Set<String> claimed(User u) {
		Set<String> set = tasks.get(u.id);
		if (set == null) {
			tasks.put(u.id, set = new HashSet<String>());
		}
		return set;
	}
}
