// Stands in for the share kit's sign-in and share service on openapi.baidu.com (outside service):
// the phone's routing sends http(s)://openapi.baidu.com/x to this server as /openapi.baidu.com/x.
// It swaps a platform's sign-in token for a token of its own (media_token), tells whose a token is
// (user/info), takes shares to one platform (share, share/upload) and to several (share_batch,
// share_batch/upload), gives the page address for WeChat (share/back/url) and counts WeChat shares
// (share/statistics). It answers from what it was sent and keeps every call in "calls", so a test
// can see what was shared.
package server;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.body.AsyncHttpRequestBody;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerRequestImpl;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class OpenApiStandIn {

	private static final String PREFIX = "/openapi.baidu.com/social/";

	/**
	 * One call to the service: its route (the path after /social/api/2.0/, or "token"), its query and
	 * form fields, and the uploaded picture.
	 */
	public static final class Call {
		public final String route;
		public final Map<String, String> fields;
		public final byte[] pic;

		Call(String route, Map<String, String> fields, byte[] pic) {
			this.route = route;
			this.fields = fields;
			this.pic = pic;
		}
	}

	public final List<Call> calls = new CopyOnWriteArrayList<Call>();

	/** A token it gave out: {media_type, media_uid, social_uid}. */
	private final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();

	private final Map<String, String> socialUids = new ConcurrentHashMap<String, String>();

	private interface Answer {
		JSONObject answer(Map<String, String> fields) throws JSONException;
	}

	public void mount(AsyncHttpServer server) {
		server.post(path("oauth/2.0/token"), route("token", new Answer() {
			public synchronized JSONObject answer(Map<String, String> f) throws JSONException {
				String type = f.get("media_type"), uid = f.get("media_uid");
				if (!"media_token".equals(f.get("grant_type")) || empty(f.get("media_token")) || empty(type) || empty(uid)) {
					return error(100, "invalid parameter");
				}
				String socialUid = socialUids.get(type + ":" + uid);
				if (socialUid == null) {
					socialUid = String.valueOf(socialUids.size() + 1);
					socialUids.put(type + ":" + uid, socialUid);
				}
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, new String[] {type, uid, socialUid});
				return new JSONObject().put("access_token", token).put("expires_in", 2592000).put("media_type", type)
						.put("media_uid", uid).put("social_uid", socialUid);
			}
		}));
		server.get(path("api/2.0/user/info"), route("user/info", new Answer() {
			public JSONObject answer(Map<String, String> f) throws JSONException {
				String[] user = tokens.get(String.valueOf(f.get("access_token")));
				if (user == null) {
					return error(110, "access token invalid");
				}
				return new JSONObject().put("media_type", user[0]).put("media_uid", user[1]).put("social_uid", user[2])
						.put("name", user[0] + "_" + user[1]);
			}
		}));
		Answer share = new Answer() {
			public JSONObject answer(Map<String, String> f) throws JSONException {
				String[] user = tokens.get(String.valueOf(f.get("access_token")));
				// Nothing is posted to any platform here, unlike the real share service; the
				// answer only names the token's platform.
				return user == null ? error(110, "access token invalid") : new JSONObject().put("success", user[0]);
			}
		};
		server.post(path("api/2.0/share"), route("share", share));
		server.post(path("api/2.0/share/upload"), route("share/upload", share));
		Answer batch = new Answer() {
			public JSONObject answer(Map<String, String> f) throws JSONException {
				StringBuilder success = new StringBuilder();
				for (String token : String.valueOf(f.get("access_tokens")).split(",")) {
					String[] user = tokens.get(token);
					if (user != null) {
						success.append(success.length() == 0 ? "" : ",").append(user[0]);
					}
				}
				return success.length() == 0 ? error(110, "access token invalid") : new JSONObject().put("success", success.toString());
			}
		};
		server.post(path("api/2.0/share_batch"), route("share_batch", batch));
		server.post(path("api/2.0/share_batch/upload"), route("share_batch/upload", batch));
		server.get(path("api/2.0/share/back/url"), route("share/back/url", new Answer() {
			public JSONObject answer(Map<String, String> f) throws JSONException {
				return empty(f.get("url")) ? error(100, "invalid parameter") : new JSONObject().put("url", f.get("url"));
			}
		}));
		server.get(path("api/2.0/share/statistics"), route("share/statistics", new Answer() {
			public JSONObject answer(Map<String, String> f) throws JSONException {
				// Nothing is counted here, unlike the real service; any request gets result 1.
				return new JSONObject().put("result", 1);
			}
		}));
	}

	private static String path(String route) {
		return Pattern.quote(PREFIX + route) + "$";
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("error_code", code).put("error_msg", message);
	}

	/** Reads the query and the form or multipart body, keeps the call and sends the answer. */
	private HttpServerRequestCallback route(final String route, final Answer answer) {
		return new HttpServerRequestCallback() {
			public void onRequest(final AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
				final Map<String, String> fields = new HashMap<String, String>();
				// The kit form-encodes its query (a space as "+", empty fields left as "&&"), so it is
				// read from the request line.
				String target = ((AsyncHttpServerRequestImpl) request).getStatusLine().split(" ")[1];
				String query = target.indexOf('?') < 0 ? "" : target.substring(target.indexOf('?') + 1);
				for (String pair : query.split("&")) {
					int is = pair.indexOf('=');
					if (is > 0) {
						fields.put(URLDecoder.decode(pair.substring(0, is)), URLDecoder.decode(pair.substring(is + 1)));
					}
				}
				final AsyncHttpRequestBody<?> body = request.getBody();
				if (!(body instanceof MultipartFormDataBody)) {
					if (body != null && body.get() instanceof Multimap) {
						put(fields, (Multimap) body.get());
					}
					respond(route, answer, fields, null, response);
					return;
				}
				final MultipartFormDataBody multipart = (MultipartFormDataBody) body;
				final ByteArrayOutputStream pic = new ByteArrayOutputStream();
				multipart.setMultipartCallback(new MultipartFormDataBody.MultipartCallback() {
					public void onPart(Part part) {
						if (part.isFile()) {
							multipart.setDataCallback(new DataCallback() {
								public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
									byte[] bytes = bb.getAllByteArray();
									pic.write(bytes, 0, bytes.length);
								}
							});
						}
					}
				});
				// The kit ends its body right after the closing boundary, with no line break, and the
				// parser then hands that boundary on as picture data; it is cut off here.
				String type = request.getHeaders().get("Content-Type");
				final byte[] end = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9) + "--").getBytes();
				request.setEndCallback(new CompletedCallback() {
					public void onCompleted(Exception ex) {
						byte[] bytes = pic.toByteArray();
						int length = bytes.length;
						if (length >= end.length && Arrays.equals(end, Arrays.copyOfRange(bytes, length - end.length, length))) {
							length -= end.length;
						}
						respond(route, answer, fields, Arrays.copyOf(bytes, length), response);
					}
				});
			}
		};
	}

	private static void put(Map<String, String> fields, Multimap values) {
		for (String key : values.keySet()) {
			fields.put(key, values.getString(key));
		}
	}

	private void respond(String route, Answer answer, Map<String, String> fields, byte[] pic, AsyncHttpServerResponse response) {
		calls.add(new Call(route, fields, pic));
		try {
			response.send("application/json", answer.answer(fields).toString());
		} catch (Exception e) {
			e.printStackTrace();
			response.code(500);
			response.end();
		}
	}
}
