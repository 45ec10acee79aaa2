package server;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.WebSocketImpl;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONArray;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server, on 127.0.0.1: the socket.io 0.9 endpoint that the client's
 * SocketIOClient speaks (messages are "3:::" + a JSON array both ways, the command code first),
 * and the HTTP interface beside it. Players, rooms, races and tables are kept in memory.
 * Each part registers its commands with on(code, command).
 */
public class GameServer {
	public interface Command {
		void run(Session session, JSONArray msg) throws Exception;
	}

	final AsyncServer loop = new AsyncServer();
	final AsyncHttpServer http = new AsyncHttpServer();
	final Map<Integer, Command> commands = new HashMap<Integer, Command>();
	public final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	public final Accounts accounts = new Accounts(this);
	public final Rooms rooms = new Rooms(this);
	public final Profiles profiles = new Profiles(this);
	public final Records records = new Records(this);
	public final Races races = new Races(this);
	public final OpenApiStandIn openApi = new OpenApiStandIn();
	AsyncServerSocket socket;
	int port;
	private int sid;

	public GameServer() {
		HttpServerRequestCallback handshake = new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				// Unlike a socket.io 0.9 server, which gives a random session id and lists each
				// transport it offers, this stub counts ids up from 1, offers only websocket and
				// always announces 60 second timeouts.
				response.send("s" + (++sid) + ":60:60:websocket");
			}
		};
		http.get("/socket.io/1/", handshake);
		http.post("/socket.io/1/", handshake);
		openApi.mount(http);
		// AndroidAsync's own upgrade ends its Sec-WebSocket-Accept value with Base64's line break,
		// which ends the response head early; the value is trimmed before the head is written.
		http.get("/socket.io/1/websocket/.*", new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, final AsyncHttpServerResponse response) {
				AsyncHttpServerResponse trimmed = (AsyncHttpServerResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { AsyncHttpServerResponse.class }, new InvocationHandler() {
							@Override
							public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
								if (method.getName().equals("writeHead")) {
									Headers h = response.getHeaders();
									h.set("Sec-WebSocket-Accept", h.get("Sec-WebSocket-Accept").trim());
								}
								return method.invoke(response, args);
							}
						});
				connected(new WebSocketImpl(request, trimmed));
			}
		});
		new Hall(this);
		// The language files: the bundles that the app ships.
		http.get("/lang/(.*)", new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				File file = new File("src/main/assets/data/I18N", request.getMatcher().group(1));
				if (file.isFile()) {
					response.sendFile(file);
				} else {
					response.code(404).end();
				}
			}
		});
		MallIcons.mount(http);
	}

	void connected(final WebSocket ws) {
		final Session session = new Session(this, ws);
		sessions.add(session);
		ws.setStringCallback(new WebSocket.StringCallback() {
			@Override
			public void onStringAvailable(String s) {
				if (s.startsWith("2:")) {
					ws.send("2::");
				} else if (s.startsWith("3:")) {
					// Only the data after the third colon is kept. Unlike a socket.io 0.9 server,
					// this stub ignores the message id and endpoint and sends no acknowledgement.
					receive(session, s.substring(s.indexOf(':', s.indexOf(':', 2) + 1) + 1));
				}
			}
		});
		ws.setClosedCallback(new CompletedCallback() {
			@Override
			public void onCompleted(Exception ex) {
				sessions.remove(session);
				session.closed();
			}
		});
		ws.send("1::");
	}

	/** Starts the server on a free port of 127.0.0.1, or again on its port after stop(). */
	public GameServer start() {
		socket = http.listen(loop, port);
		port = socket.getLocalPort();
		return this;
	}

	public void stop() {
		for (Session s : sessions) {
			s.ws.close();
		}
		http.stop();
		socket.stop();
	}

	public int port() {
		return port;
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** The online-config settings that point the app at this server. */
	public Map<String, String> settings() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("v3server", url());
		m.put("v3comIntefaceUrl", url() + "/");
		m.put("propertiesUrl", url() + "/lang/");
		m.put("version", url() + "/help.txt");
		m.put("noticeURL", url() + "/notice.html");
		return m;
	}

	public void on(int code, Command command) {
		commands.put(code, command);
	}

	void receive(Session session, String text) {
		try {
			JSONArray msg = new JSONArray(text);
			Command command = commands.get(msg.getInt(0));
			if (command != null) {
				command.run(session, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads a form posted to the HTTP interface. */
	static Map<String, String> form(AsyncHttpServerRequest request) {
		Map<String, String> m = new HashMap<String, String>();
		if (request.getBody() instanceof UrlEncodedFormBody) {
			for (Map.Entry<String, List<String>> e : ((UrlEncodedFormBody) request.getBody()).get().entrySet()) {
				m.put(e.getKey(), e.getValue().get(0));
			}
		}
		for (Map.Entry<String, List<String>> e : request.getQuery().entrySet()) {
			m.put(e.getKey(), e.getValue().get(0));
		}
		return m;
	}
}
