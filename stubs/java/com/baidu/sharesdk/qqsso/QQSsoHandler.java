// Stands in for the QQ app's sign-in (Tencent's QQ client single sign-on, outside code that the kit
// wraps in com.baidu.sharesdk.qqsso). The QQ app is not rebuilt: getAuthToken answers in-process, on
// the main thread as the app's answer would come, with the phone's QQ user (an openid made at the
// first sign-in) and a new access token. A test sets "answer" to CANCEL or ERROR to make it end so.
package com.baidu.sharesdk.qqsso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QQSsoHandler {

	public static final int COMPLETE = 0;

	public static final int CANCEL = 1;

	public static final int ERROR = 2;

	/** How the next sign-ins end. */
	public static volatile int answer = COMPLETE;

	private static String openid = null;

	public QQSsoHandler(Activity activity, String appKey) {
	}

	public void getAuthToken(final QQSsoListener listener, String scope) {
		final int how = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (how == CANCEL) {
					listener.onCancel();
				} else if (how == ERROR) {
					listener.onError(new UiError(-1, "sign-in failed", "the QQ stand-in was set to fail"));
				} else {
					listener.onComplete(token());
				}
			}
		});
	}

	/** The answer comes in-process, not as an activity result, so there is nothing to pass on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private static synchronized JSONObject token() {
		if (openid == null) {
			openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
		JSONObject values = new JSONObject();
		try {
			values.put("openid", openid);
			values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			values.put("expires_in", 7776000);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}
}
