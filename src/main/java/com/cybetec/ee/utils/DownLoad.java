/*
 * Fetches a URL into a .jar file under a given directory on a background thread, reporting
 * progress, failure or the finished path through a DownLoadEvent callback. An existing file whose
 * byte count equals the server's content length is reused and the transfer skipped; otherwise it
 * is deleted and written afresh. Helpers resolve default directories and test file existence and
 * size.
 */
package com.cybetec.ee.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownLoad {

	// 删除文件
	public static void delFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	// 删除文件
	public static void delFile(String path) {
		File file = new File(path);

		if (file.exists()) {
			file.delete();
		}
	}

	// 下载
	public static void download(final String path, final String url, final DownLoadEvent event) {
		// Every callback runs on this new thread, not the caller's, so listeners that touch views
		// must switch threads themselves.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String filename = url.replaceAll("[/,:,?,.,=]", "");
					String filePath = path + File.separator + filename + ".jar";

					URL u = new URL(url);
					URLConnection conn = u.openConnection();
					int size = conn.getContentLength();

					// Reuse happens only when the stored file length equals the reported content
					// length; a mismatch deletes the stale copy.
					if (isExists(filePath) && update(filePath, size)) {
						if (event != null) {
							event.success(filePath);
						}
						return;
					} else {
						(new File(filePath)).delete();
					}

					try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(filePath)) {
						byte[] bs = new byte[1024];
						int len;
						int downloaded = 0;
						double progress = 0;

						while ((len = is.read(bs)) != -1) {
							os.write(bs, 0, len);
							downloaded += len;
							// Fraction of the reported length received so far, e.g. 512 of 2048
							// bytes gives 0.25.
							progress = downloaded * 1.0 / size;

							if (event != null) {
								event.down(progress);
							}
						}
					}

					if (event != null) {
						event.success(filePath);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();

					if (event != null) {
						event.fail(e.getMessage());
					}
				} catch (IOException e) {
					e.printStackTrace();

					if (event != null) {
						event.fail(e.getMessage());
					}
				}
			}
		}).start();
	}

	public static String getDefaultPath() {
		return FileUtils.getDirectory();
	}

	private static String defaultPath;

	// 获得默认目录
	public static String getDefaultPath(Context context) {
		// Cached on the first call, so later calls ignore the context passed.
		if (defaultPath == null)
			defaultPath = context.getApplicationInfo().dataDir;

		return defaultPath;
	}

	// 是否存在
	public static boolean isExists(String filePath) {
		File file = new File(filePath);

		return file.exists();
	}

	// 判断是否已更新
	public static boolean update(String filePath, int size) {
		// Compares the bytes available from a freshly opened stream with size; an open or read
		// error leaves the result false.
		File file = new File(filePath);
		FileInputStream fis = null;
		boolean sameSize = false;

		try {
			fis = new FileInputStream(file);
			System.err.println("大小比较:"+fis.available()+":"+size+":"+(fis.available() == size));
			sameSize = fis.available() == size;
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return sameSize;
	}

	// 下载进度事件
	public interface DownLoadEvent {
		void down(double progress);

		void fail(String msg);

		void success(String path);
	}

}
