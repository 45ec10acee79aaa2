/*
 * Runs an authorization flow for one platform. startAuthDialog either hands platforms that support
 * single sign-on to PlatformSsoCallBackActivity, or shows an OAuthDialog with a spinner and posts
 * a SetupRunnable 100 ms later. That runnable calls setupAuthDialog, which clears session cookies,
 * builds a title bar and a WebView, and loads the URL. AuthWebViewClient then reads the redirect
 * URLs, saves the token through tokenHelper, and dismisses authDialog. authDialog must be assigned
 * before setupAuthDialog runs, because setupAuthDialog sets its content view. OAuthDialog reads
 * mWebView, mHandler and mSetupListener to cancel work when it stops.
 */
package com.baidu.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.sharesdk.R.DrawableUtils;
import com.baidu.sharesdk.ui.ShareUIConfiguration;
import com.baidu.sharesdk.ui.ShareUIElement;

public class AuthDialog implements View.OnClickListener {

	private String mAppKey;
	protected WebView mWebView;
	private Animation animShow;

	private static final int TITLEBAR_HEIGHT = 47;
	private static final int BACKBUTTON_PADDING = 12;
	private static final int CANCEL_BUTTON_DP_WIDTH = 19;
	private static final int CANCEL_BUTTON_DP_HEIGHT = 17;
	private static final int ID_TITLELAYOUT = 1;
	private static final int ID_CANCELIMAGE = 2;
	/**
	 * Created in setupAuthDialog and read by AuthWebViewClient when a token arrives.
	 */
	protected AccessTokenHelper tokenHelper = null;

	protected LinearLayout webLayout;
	protected LinearLayout layout;
	protected RelativeLayout titleLayout;
	protected TextView textview;
	protected ImageView cancelimg;
	private ScrollView scrView;
	protected BaiduCommonProgressDialog authDialog;
	protected ShareListener mListener;
	/**
	 * Created in the constructor, so the delayed setup runs on the thread that built this object.
	 */
	Handler mHandler = null;
	/**
	 * Kept so OAuthDialog.onStop can remove the setup if it has not run yet.
	 */
	Runnable mSetupListener = null;

	private static final int INTERVAL_TO_SETUPUI = 100;

	public AuthDialog(String appKey, ShareListener listener) {
		mAppKey = appKey;
		mListener = listener;
		mHandler = new Handler();
	}

	private void cleanCookies(Activity activity) {
		CookieSyncManager.createInstance(activity);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Slides the content up from one full height of its own below into place over 300 ms.
	 */
	private void initAnim() {
		animShow = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animShow.setDuration(300);
	}

	/**
	 * Maps a server error code to a localized message. For example, 3 gives the
	 * "Error_More_Frequent_Invoke_API" string. Any code not listed keeps an empty message.
	 */
	public BaiduShareException getErrorException(Activity activity,
			int errorCode) {
		String errorMessage = "";

		switch (errorCode) {
		case 2:
			errorMessage = DrawableUtils.getString(activity,
					"Error_Service_Not_Available");
			break;
		case 3:
			errorMessage = DrawableUtils.getString(activity,
					"Error_More_Frequent_Invoke_API");
			break;
		case 4:
			errorMessage = DrawableUtils.getString(activity,
					"Error_Thirdparty_Platform_Error");
			break;
		case 100:
			errorMessage = DrawableUtils.getString(activity,
					"Error_Miss_Parameter");
			break;
		case 111:
			errorMessage = DrawableUtils.getString(activity,
					"Error_Session_Experid");
			break;
		case 112:
			errorMessage = DrawableUtils.getString(activity,
					"Error_No_Active_Platform");
			break;
		}
		return new BaiduShareException(errorCode, errorMessage);
	}

	@Override
	public void onClick(View v) {
		// Dismissing triggers OAuthDialog.onStop, which stops the WebView and any pending setup.
		if (v.equals(cancelimg)) {
			authDialog.dismiss();
		}
	}

	public void setupAuthDialog(Activity activity, String url,
			String media_type, ShareListener listener) {

		// Removes session cookies so a previous login's session is not carried into this page.
		cleanCookies(activity);

		tokenHelper = new AccessTokenHelper(activity);

		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);

		scrView = new ScrollView(activity);

		titleLayout = new RelativeLayout(activity);
		titleLayout.setBackgroundDrawable(DrawableUtils.getDrawable(activity,
				"title_background"));
		titleLayout.setId(ID_TITLELAYOUT);

		RelativeLayout.LayoutParams backbtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		backbtnParams.addRule(RelativeLayout.ALIGN_LEFT);
		backbtnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		int btnWidthIndent = Utility.dip2px(activity, 20);
		int btnHeight = Utility.dip2px(activity, TITLEBAR_HEIGHT);
		backbtnParams.height = btnHeight;
		// The back button is as tall as the title bar and wider by a 20 dp indent. The same indent
		// is added to the left padding of the image.
		backbtnParams.width = btnHeight + btnWidthIndent;

		cancelimg = new ImageView(activity);
		cancelimg.setId(ID_CANCELIMAGE);
		ShareUIElement cancelConfig = ShareUIConfiguration.getInstance()
				.getElementConfigByElementType(4, 2);
		// A configured drawable replaces the default "returnbutton" image. Only the default is
		// resized to 19 by 17 dp.
		if (cancelConfig != null && cancelConfig.getBackgroundDrawable() != null) {
			cancelimg.setImageDrawable(cancelConfig.getBackgroundDrawable());
		} else {
			int cancelImgWidth = Utility.dip2px(activity,
					CANCEL_BUTTON_DP_WIDTH);
			int cancelImgHeight = Utility.dip2px(activity,
					CANCEL_BUTTON_DP_HEIGHT);
			cancelimg.setImageDrawable(DrawableUtils.resizeImage(activity,
					"returnbutton", cancelImgWidth,
					cancelImgHeight));
		}
		int imgPadding = Utility.dip2px(activity, BACKBUTTON_PADDING);
		cancelimg.setPadding(imgPadding + btnWidthIndent, imgPadding,
				imgPadding, imgPadding);
		titleLayout.addView(cancelimg, backbtnParams);
		cancelimg.setOnClickListener(this);

		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);

		textview = new TextView(activity);
		textview.setText(DrawableUtils.getString(activity,
				"auth_account"));
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		ShareUIElement titleConfig = ShareUIConfiguration.getInstance()
				.getElementConfigByElementType(4, 1);
		// A text color of 0 is treated as not configured and keeps the default color.
		if (titleConfig != null && titleConfig.getTextColor() != 0) {
			textview.setTextColor(titleConfig.getTextColor());
		}
		if (titleConfig != null && titleConfig.getBackgroundDrawable() != null) {
			titleLayout.setBackgroundDrawable(titleConfig.getBackgroundDrawable());
		}
		titleLayout.addView(textview, textLayoutParams);

		LinearLayout.LayoutParams titleBartLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, Utility.dip2px(
						activity, TITLEBAR_HEIGHT));
		titleLayout.setLayoutParams(titleBartLayoutParams);

		mWebView = new WebView(activity);
		mWebView.getSettings().setJavaScriptEnabled(true);

		// The client watches each URL the page loads so it can pick up the token or error
		// redirect.
		mWebView.setWebViewClient(new AuthWebViewClient(this, listener, activity));

		mWebView.loadUrl(url);
		mWebView.requestFocus();

		LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		webviewParams.gravity = Gravity.CENTER_HORIZONTAL;
		mWebView.setLayoutParams(webviewParams);

		webLayout = new LinearLayout(activity);
		webLayout.setOrientation(LinearLayout.VERTICAL);
		webLayout.addView(mWebView);

		scrView.addView(webLayout);

		// Vertical stack: the fixed-height title bar, then the scroll view that holds the WebView.
		layout.addView(titleLayout);
		layout.addView(scrView);

		initAnim();

		authDialog.setContentView(layout);
		layout.clearAnimation();
		layout.startAnimation(animShow);

		authDialog.show();

	}

	public void startAuthDialog(Activity activity, String url, String platform, ShareListener authLisenter) {
		// For the two platforms checked here, auth goes through PlatformSsoCallBackActivity when
		// the device supports SSO. The listener is handed over through a static field before the
		// activity starts.
		if (platform.equalsIgnoreCase(Utility.SHARE_TYPE_SINA_WEIBO) && Utility.checkSinaSSOSupport(activity)) {
			PlatformSsoCallBackActivity.authLisenter = authLisenter;
			Intent intent = new Intent(activity, PlatformSsoCallBackActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("platform", platform);
			bundle.putString("client_id", mAppKey);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (platform.equalsIgnoreCase(Utility.SHARE_TYPE_QZONE) && Utility.checkTencentSSOSupport(activity)) {
			PlatformSsoCallBackActivity.authLisenter = authLisenter;
			Intent intent = new Intent(activity, PlatformSsoCallBackActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("platform", platform);
			bundle.putString("client_id", mAppKey);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			// WebView path: the dialog and spinner appear at once, and the heavier UI build is
			// deferred by INTERVAL_TO_SETUPUI ms.
			authDialog = new OAuthDialog(this, activity, android.R.style.Theme_Light_NoTitleBar);

			authDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			authDialog.show();
			authDialog.startShowingProgress();
			mSetupListener = new SetupRunnable(this, activity, url, platform, authLisenter);
			mHandler.postDelayed(mSetupListener, INTERVAL_TO_SETUPUI);
		}
	}

}
