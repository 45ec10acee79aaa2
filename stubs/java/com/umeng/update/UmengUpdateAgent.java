package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's update agent. The newest version is the system property
 * "umeng.newestVersion" (none set: no update); it is compared with the app's versionName.
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static boolean onlyWifi = true;

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateOnlyWifi(boolean wifi) {
		onlyWifi = wifi;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/**
	 * This stub asks no server, so it never reports status 3 (time out), and a failing lookup
	 * throws instead of reaching the listener.
	 */
	public static void update(final Context context) {
		final int status;
		final UpdateResponse response;
		String newest = System.getProperty("umeng.newestVersion", "");
		try {
			String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (onlyWifi && (info == null || info.getType() != ConnectivityManager.TYPE_WIFI)) {
				status = 2;
			} else {
				status = compare(newest, current) > 0 ? 0 : 1;
			}
			response = new UpdateResponse(status == 0, status == 0 ? newest : current);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
			}
		});
	}

	/** Compares dotted version names number by number; an empty name is the lowest. */
	static int compare(String a, String b) {
		String[] x = a.isEmpty() ? new String[0] : a.split("\\.");
		String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : -1;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : -1;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * The dialog has only an OK button that does nothing, unlike Umeng's dialog, which offers the
	 * download.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(response.version)
				.setPositiveButton("确定", null).show();
	}
}
