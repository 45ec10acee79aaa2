// Stands in for the Weibo app's sign-in (Sina Weibo's single sign-on, outside code that the kit
// wraps in com.baidu.sharesdk.sinasso). The Weibo app is not rebuilt: getAuthToken answers
// in-process, on the main thread as the app's answer would come, with the phone's Weibo user (a uid
// made at the first sign-in) and a new access token. A test sets "answer" to CANCEL or ERROR to
// make it end so.
package com.baidu.sharesdk.sinasso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.UUID;

public class WeiboSsoHandler {

	public static final int COMPLETE = 0;

	public static final int CANCEL = 1;

	public static final int ERROR = 2;

	/** How the next sign-ins end. */
	public static volatile int answer = COMPLETE;

	private static String uid = null;

	public WeiboSsoHandler(Activity activity, String appKey) {
	}

	public void getAuthToken(final WeiboSsoListener listener, String scope) {
		final int how = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (how == CANCEL) {
					listener.onCancel();
				} else if (how == ERROR) {
					listener.onError("sign-in failed: the Weibo stand-in was set to fail");
				} else {
					listener.onComplete(token());
				}
			}
		});
	}

	/** The answer comes in-process, not as an activity result, so there is nothing to pass on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private static synchronized Bundle token() {
		if (uid == null) {
			uid = String.valueOf(1000000000L + new SecureRandom().nextInt(1000000000));
		}
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "2592000");
		return values;
	}
}
