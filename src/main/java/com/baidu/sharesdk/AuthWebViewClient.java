/*
 * Follows the auth WebView's page loads and ends the flow when a redirect shows the result. An
 * error URL becomes an exception for the listener. A login-success URL that carries an
 * access_token is saved and reported. Any other page shows the spinner until it finishes loading.
 */
package com.baidu.sharesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthWebViewClient extends WebViewClient {
	
	final AuthDialog dialog;
	final ShareListener listener;
	final Activity activity;
	
	AuthWebViewClient (AuthDialog dialog, ShareListener listener, Activity activity) {
		this.dialog = dialog;
		this.listener = listener;
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dialog.authDialog.stopShowingProgress();
	}

    @Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	// The query's error_code is parsed with Integer.valueOf, which throws if the value is
    	// absent or not numeric.
    	if (url.startsWith(Utility.ERROR_URL)) {
    		Bundle params = Utility.parseUrl(url);
    		listener.onError(dialog.getErrorException(activity, Integer.valueOf(params.getString("error_code"))));
    		dialog.authDialog.dismiss();
    		view.stopLoading();    		
    	} else if (url.indexOf("login_success") >= 0 && url.indexOf("access_token=") >= 0) {
    		Bundle bundle = Utility.parseUrl(url);
    		// The token is saved under the bundle's media_type before the listener is told.
    		dialog.tokenHelper.saveToken(bundle);
    		listener.onAuthComplete(bundle);
    		dialog.authDialog.dismiss();
			view.stopLoading();
		} else {
			super.onPageStarted(view, url, favicon);
			dialog.authDialog.startShowingProgress();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Refuse pages with invalid certificates
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
