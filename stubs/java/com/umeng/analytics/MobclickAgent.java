package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng's analytics SDK. The online configuration is read from Java system
 * properties (one property per parameter name); events and page sessions are kept in memory.
 */
public class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();
	private static boolean configRequested;

	public static String getConfigParams(Context context, String key) {
		return System.getProperty(key, "");
	}

	public static void updateOnlineConfig(Context context) {
		configRequested = true;
	}

	/** Once an update was requested, the listener receives the parameters at hand. */
	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		// The listener is not kept: one set before updateOnlineConfig hears nothing, unlike Umeng.
		if (configRequested) {
			listener.onDataReceived(new JSONObject(System.getProperties()));
		}
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onPause(Context context) {
		events.add("pause:" + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		events.add("resume:" + context.getClass().getSimpleName());
	}
}
