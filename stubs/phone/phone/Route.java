// Stands in for the phone's network as far as java.net.URL goes: http and https requests to host
// names that no setting can change go to the stand-in server on 127.0.0.1 (path /host/file, port
// from the system property phone.port); loopback URLs go through unchanged. Nothing leaves the
// machine. The factory can be set once per JVM, so it keeps no state of its own but the property.
package phone;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

final class Route extends URLStreamHandler {
	static final String PORT = "phone.port";

	private final URL direct;

	private Route (URL direct) {
		this.direct = direct;
	}

	/** Sends later requests to the given port; sets the URL factory the first time in this JVM. */
	static synchronized void to (int port) {
		System.setProperty(PORT, String.valueOf(port));
		if (System.getProperty(PORT + ".set") != null) return;
		System.setProperty(PORT + ".set", "true");
		try {
			final Route http = new Route(new URL("http://127.0.0.1/"));
			final Route https = new Route(new URL("https://127.0.0.1/"));
			URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? http : "https".equals(protocol) ? https : null);
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected URLConnection openConnection (URL url) throws IOException {
		String host = url.getHost();
		if (host.equals("127.0.0.1") || host.equals("localhost")) return new URL(direct, url.toExternalForm()).openConnection();
		return new URL(direct, "http://127.0.0.1:" + System.getProperty(PORT) + "/" + host + url.getFile()).openConnection();
	}
}
