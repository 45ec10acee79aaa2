package server;

import org.json.JSONObject;

/** A player of the server stand-in. */
public class User {
	public final String id;
	public final String name;
	public String pwd; // as registered, or the MD5 that a password change [508] sent
	boolean md5Only; // pwd is that MD5
	public String nickName;
	public long score = 10000;
	public int diamond;
	public int level = 1;
	public String sex = "man";
	public String avatar = "";
	public String mood = "";
	public String area = "中国";
	Session session;

	User(String id, String name, String pwd) {
		this.id = id;
		this.name = name;
		this.pwd = pwd;
		this.nickName = name;
	}

	/** The password's lower-case MD5, as the client logs in with it. */
	String md5() {
		return md5Only ? pwd : Accounts.md5(pwd);
	}

	/** The user object of the login answers; pwd as the answer gives it. */
	JSONObject toJson(String pwd) {
		JSONObject o = new JSONObject();
		try {
			o.put("id", id).put("gameId", id).put("name", name).put("pwd", pwd).put("score", score)
					.put("nickName", nickName).put("avatar", avatar).put("level", level).put("diamond", diamond)
					.put("sex", sex).put("mood", mood).put("area", area);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return o;
	}
}
