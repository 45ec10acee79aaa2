// Stands in for the mall's image servers (outside services): the phone's routing sends the shop's
// goods icons (http://pay.shop.example:8081/0.3/images/<icon>) and the payment-method icons
// (http://server.example:8081/0.3/<icon>) here as /pay.shop.example/0.3/images/<icon> and
// /server.example/0.3/<icon>. Each answer is the placeholder stubs/server/icon.png.
package server;

import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.File;

class MallIcons {
	static void mount(AsyncHttpServer http) {
		http.get("/(pay\\.shop\\.example/0\\.3/images|server\\.example/0\\.3)/([^/]+)", new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				// Unlike the real image hosts, every icon gets this same picture.
				response.sendFile(new File("stubs/server/icon.png"));
			}
		});
	}
}
