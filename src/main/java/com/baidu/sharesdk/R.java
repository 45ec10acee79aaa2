package com.baidu.sharesdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The kit's resources. They ship as plain resources of the app (res/drawable, res/values) and are
 * found by name in the app's package, so the kit needs no generated R of its own.
 */
public final class R {

	private R() {
	}

	public static final class DrawableUtils {

		private static int getId(Context context, String name, String type) {
			return context.getResources().getIdentifier(name, type, context.getPackageName());
		}

		public static String getString(Context context, String name) {
			return context.getString(getId(context, name, "string"));
		}

		public static Drawable getDrawable(Context context, String name) {
			return context.getResources().getDrawable(getId(context, name, "drawable"));
		}

		/**
		 * The image scaled to the screen's density, as the system loads it.
		 */
		public static Bitmap getBitmap(Context context, String name) {
			return BitmapFactory.decodeResource(context.getResources(), getId(context, name, "drawable"));
		}

		/**
		 * The image at the size it was made, whatever the screen's density.
		 */
		public static Bitmap getOriBitmap(Context context, String name) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			return BitmapFactory.decodeResource(context.getResources(), getId(context, name, "drawable"), options);
		}

		public static Drawable resizeImage(Context context, String name, int width, int height) {
			Resources res = context.getResources();
			Bitmap bitmap = Bitmap.createScaledBitmap(getOriBitmap(context, name), width, height, true);
			return new BitmapDrawable(res, bitmap);
		}
	}

	/**
	 * Loads share pictures from the web, a file or bytes. The Bitmap variants decode at the largest
	 * power-of-two reduction that still fits the asked width and height; each gives null when the
	 * picture cannot be had.
	 */
	public static final class ImageTool {

		public static byte[] decodeRemoteImage(Context context, String url) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != 200) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
					out.write(buffer, 0, len);
				}
				in.close();
				return out.toByteArray();
			} catch (Exception e) {
				SocialShareLogger.d("ImageTool", "load " + url + " failed: " + e.getMessage());
				return null;
			}
		}

		public static Bitmap decodeRemoteImage(Context context, String url, int width, int height) {
			byte[] data = decodeRemoteImage(context, url);
			return data == null ? null : decodeFromByteArray(data, width, height);
		}

		public static Bitmap decodeFromFile(String path, int width, int height) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = getSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		}

		public static Bitmap decodeFromByteArray(byte[] data, int width, int height) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = getSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}

		private static int getSampleSize(BitmapFactory.Options options, int width, int height) {
			int sampleSize = 1;
			while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
				sampleSize *= 2;
			}
			return sampleSize;
		}
	}
}
