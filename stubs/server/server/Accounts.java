package server;

import com.cyrotix.holdem.tool.MD5;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Players of the server stand-in: register [20], login [0], guest login [25], info [19] and logout
 * [29]. Passwords are kept as registered; the client logs in with their lower-case MD5. Login
 * answers give the password itself (the client stores its MD5); register, guest and info answers
 * give the MD5.
 * A QQ or Sina login is a login [0] with the platform's user id and the platform's name
 * ("qqdenglu", "sinaweibo") as password; the first one makes the player.
 * After a password change the stand-in knows only the new MD5, which login answers then give.
 */
public class Accounts {
	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private int nextId = 1000;
	private int guests;

	Accounts(GameServer server) {
		server.on(0, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				User u = users.get(msg.optString(1));
				String pwd = msg.optString(2);
				boolean other = pwd.equals("qqdenglu") || pwd.equals("sinaweibo");
				if (u == null && other) {
					u = create(msg.optString(1), pwd);
				}
				// After a change the client's saved password is the MD5 of the MD5 that answers give.
				if (u == null || !((other ? u.pwd : u.md5()).equals(pwd) || u.md5Only && md5(u.pwd).equals(pwd))) {
					s.send(0, 0);
				} else if (u.session != null && u.session != s) {
					s.send(0, 2);
				} else {
					enter(s, u);
					s.send(0, 1, u.toJson(u.pwd));
				}
			}
		});
		server.on(25, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				User u = create("guest" + (++guests), Long.toString(System.nanoTime(), 36));
				enter(s, u);
				s.send(25, 1, u.toJson(md5(u.pwd)));
			}
		});
		server.on(20, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				String name = msg.optString(1);
				if (users.containsKey(name)) {
					s.send(20, 2);
				} else {
					User u = create(name, msg.optString(2));
					enter(s, u);
					s.send(20, 1, u.toJson(md5(u.pwd)));
				}
			}
		});
		// [19]: the player's info again, in the login answer's layout (coins changed at a table).
		server.on(19, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				if (s.user != null) {
					info(s.user);
				}
			}
		});
		server.on(29, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				if (s.user != null) {
					s.user.session = null;
					s.user = null;
				}
			}
		});
	}

	public synchronized User create(String name, String pwd) {
		User u = new User(String.valueOf(++nextId), name, pwd);
		users.put(name, u);
		return u;
	}

	/** The player's info [19], in the login answer's layout, to their connection. */
	static void info(User u) {
		if (u.session != null) {
			u.session.send(19, 1, u.toJson(u.md5()));
		}
	}

	void enter(Session s, User u) {
		u.session = s;
		s.user = u;
	}

	static String md5(String s) {
		return MD5.md5(s).toLowerCase();
	}
}
