/*
 * Defers a call to AuthDialog.setupAuthDialog with arguments captured at posting time.
 * startAuthDialog posts it and OAuthDialog.onStop can cancel it.
 */
package com.baidu.sharesdk;

import android.app.Activity;

class SetupRunnable implements Runnable {

	final AuthDialog dialog;
	final Activity activity;
	final String url;
	final String shareType;
	final ShareListener listener;
	
	SetupRunnable (AuthDialog dialog, Activity activity, String url, String shareType, ShareListener listener) {
		this.dialog = dialog;
		this.activity = activity;
		this.url = url;
		this.shareType = shareType;
		this.listener = listener;
	}

	@Override
	public void run() {
		dialog.setupAuthDialog(activity, url, shareType, listener);
	}

}
