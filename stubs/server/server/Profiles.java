package server;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A player's own data in the server stand-in, as the client's self settings change it and keep it
 * on the User: nickname [506], sex [507], password [508] (the new one's MD5 only: the client
 * checks the old one itself) and avatar [505]. The first three are answered [code, {status, msg}]
 * as the hall reads them (status 0: refused, msg says why). The avatar's picture comes before
 * [505] names it: xUtils posts it to the avatar host (multipart: file, username, pwd, vc,
 * channel; answer {status, objname}), and Util.getAvatar fetches it back from the CDN host; the
 * phone routes both hosts here.
 */
public class Profiles {
	/** The uploaded pictures, by object name. */
	public final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	private int uploads;

	Profiles(final GameServer server) {
		server.on(506, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				for (User u : server.accounts.users.values()) {
					if (u != s.user && u.nickName.equals(msg.optString(1))) {
						s.send(506, Table.obj("status", 0, "msg", "昵称已被使用"));
						return;
					}
				}
				s.user.nickName = msg.optString(1);
				s.send(506, Table.obj("status", 1));
			}
		});
		server.on(507, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				s.user.sex = msg.optString(1);
				s.send(507, Table.obj("status", 1));
			}
		});
		server.on(508, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				s.user.pwd = msg.optString(1);
				s.user.md5Only = true;
				s.send(508, Table.obj("status", 1));
			}
		});
		server.on(505, new GameServer.Command() {
			public void run(Session s, JSONArray msg) {
				s.user.avatar = msg.optString(1);
			}
		});
		server.http.post("/avatar.example/common/updateavatar", new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
				final MultipartFormDataBody body = (MultipartFormDataBody) request.getBody();
				final ByteArrayOutputStream file = new ByteArrayOutputStream();
				body.setMultipartCallback(new MultipartFormDataBody.MultipartCallback() {
					@Override
					public void onPart(Part part) {
						if (part.isFile()) {
							body.setDataCallback(new DataCallback() {
								@Override
								public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
									byte[] b = bb.getAllByteArray();
									file.write(b, 0, b.length);
								}
							});
						}
					}
				});
				request.setEndCallback(new CompletedCallback() {
					@Override
					public void onCompleted(Exception ex) {
						if (file.size() == 0) {
							response.send(Table.obj("status", 3));
							return;
						}
						String name = body.getField("username") + "_" + (++uploads) + ".png";
						avatars.put(name, file.toByteArray());
						response.send(Table.obj("status", 1, "objname", name));
					}
				});
			}
		});
		server.http.get("/cdn.example/avatar/flash/(.*)", new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				byte[] picture = avatars.get(request.getMatcher().group(1));
				if (picture != null) {
					response.getHeaders().set("Content-Type", "image/png");
					response.sendStream(new ByteArrayInputStream(picture), picture.length);
				} else {
					response.code(404).end();
				}
			}
		});
	}
}
