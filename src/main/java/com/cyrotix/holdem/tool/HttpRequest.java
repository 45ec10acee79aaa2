/*
 * Sends a URL-encoded form as an HTTP POST in the background and passes the reply body, read as
 * text by Util.inStream2String, to an HttpRevMsg callback.
 */
package com.cyrotix.holdem.tool;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * POSTs a form body on its own thread; the reply text goes to revMsg on that thread.
 */
public class HttpRequest {
	/**
	 * Returns at once; each call starts a new thread with its own DefaultHttpClient, so nothing is
	 * shared between requests.
	 */
	public static void sendPost(final String url, final String formBody, final HttpRevMsg revMsg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				try {
					// formBody goes out as given, encoded as UTF-8, so the caller must already
					// have URL-encoded its fields.
					StringEntity entity = new StringEntity(formBody, "UTF-8");
					entity.setContentType("application/x-www-form-urlencoded");
					httpPost.setEntity(entity);
					HttpResponse httpResp = httpClient.execute(httpPost);
					// Only a 200 reply reaches revMsg; any other status, or an exception that is
					// printed here, leaves revMsg uncalled.
					if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						revMsg.revMsg(Util.inStream2String(httpResp.getEntity().getContent()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
