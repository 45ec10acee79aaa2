// Stands in for the mall's image servers (outside services): the phone's routing sends the shop's
// goods icons (http://pay.shop.example:8081/0.3/images/<icon>) and the payment-method icons
// (http://server.example:8081/0.3/<icon>) here as /pay.shop.example/0.3/images/<icon> and
// /server.example/0.3/<icon>. Each answer is a placeholder PNG, one solid disc whose colour
// comes from the icon's name, so that different icons look different.
package server;

import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class MallIcons {
	static void mount(AsyncHttpServer http) {
		http.get("/(pay\\.shop\\.example/0\\.3/images|server\\.example/0\\.3)/([^/]+)", new HttpServerRequestCallback() {
			@Override
			public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
				byte[] png = png(request.getMatcher().group(2));
				response.setContentType("image/png");
				response.sendStream(new ByteArrayInputStream(png), png.length);
			}
		});
	}

	static byte[] png(String name) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 256f, 0.7f, 0.9f));
		g.fillOval(4, 4, 56, 56);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
