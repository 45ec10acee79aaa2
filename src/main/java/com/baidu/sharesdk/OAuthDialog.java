/*
 * The auth dialog's stop hook. Dismissing it halts the WebView load and cancels setup that has not
 * run yet, so closing within the first 100 ms stops setupAuthDialog from running.
 */
package com.baidu.sharesdk;

import android.content.Context;

class OAuthDialog extends BaiduCommonProgressDialog {

	final AuthDialog dialog;
	
	public OAuthDialog(AuthDialog dialog, Context context, int theme) {
		super(context, theme);
		this.dialog = dialog;
	}

	public OAuthDialog(AuthDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}
	
	@Override
	protected void onStop() {
		if (dialog.mWebView != null) {
			dialog.mWebView.stopLoading();
		}
		
		if (dialog.mSetupListener != null) {
			dialog.mHandler.removeCallbacks(dialog.mSetupListener);
		}
		super.onStop();
	}


}
