/*
 * Fetches a picture on a new thread for each call and decodes it at full size; the result, and any
 * I/O or decode failure, reaches the caller through BitmapEvent on that worker thread.
 */
package com.cybetec.ee.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

	// 下载图片, 在自己的线程里回调
	public static void getBitmap(Context context, final String url, final BitmapEvent event) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = conn.getInputStream();
					Bitmap bmp = BitmapFactory.decodeStream(is);
					is.close();

					// decodeStream gives null for bytes it cannot decode, and that is reported as
					// a failure naming the url.
					if (bmp == null) {
						event.onFail("not an image: " + url);
					} else {
						event.onSuccess(bmp);
					}
				} catch (IOException e) {
					event.onFail(e.getMessage());
				}
			}
		}).start();
	}

	// 图片下载事件
	public interface BitmapEvent {
		void onSuccess(Bitmap bmp);

		void onFail(String msg);
	}

}
