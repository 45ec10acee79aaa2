/*
 * Builds a bottom-sliding popup menu with one button per supported share platform and a cancel
 * button, and routes a tapped platform to sharing. The constructor nests the share buttons and the
 * cancel button inside a ScrollView, then plays a slide-up animation. Tapping a platform calls
 * startShare, which checks the network, then either sends the content directly, opens a
 * ShareDialog when a stored token is valid, or runs authorization first. Cancel calls finish,
 * which slides the menu down and dismisses the popup only once that animation ends.
 */
package com.baidu.sharesdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.sharesdk.AccessTokenHelper;
import com.baidu.sharesdk.AuthDialog;
import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.BaiduSocialShare;
import com.baidu.sharesdk.R.DrawableUtils;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.Utility;

public class ShareMenuLineDialog extends PopupWindow implements
		View.OnClickListener {

	/**
	 * Kept so that startShare can send content directly or build a ShareDialog with it.
	 */
	private BaiduSocialShare mSocialShare;
	private Animation animHide;
	private Animation animShow;
	protected LinearLayout shareLayout;
	protected LinearLayout layout;
	protected GridView gridview;
	protected Button button_cancel;
	protected TextView textview;
	protected ImageView buttonimg;
	protected ProgressDialog progress;
	/**
	 * Assigned in startShare just before startAuth is reached, and startAuth reads its api key, so
	 * startAuth must not run before startShare.
	 */
	private AccessTokenHelper tokenHelper;
	private int dp_21;
	private int dp_4;
	private int dp_46;
	
	public ShareMenuLineDialog (BaiduSocialShare baiduSocialShare,
			final Activity activity, final ShareContent content,
			final ShareListener listener) {
		super(activity);

		mSocialShare = baiduSocialShare;
		initAnim();

		ScrollView scrollView = new ScrollView(activity);

		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(DrawableUtils.getDrawable(activity, "tray_background"));

		//转换dp成为屏幕像素
		dp_21 = Utility.dip2px(activity, 21);
		// Button spacing uses dp_4 and bottom margins use dp_4 * 2, so 8dp.
		dp_4 = Utility.dip2px(activity, 4);
		dp_46 = Utility.dip2px(activity, 46);

		//添加平台分享按钮
		shareLayout = new LinearLayout(activity);
		shareLayout.setOrientation(LinearLayout.VERTICAL);
		// One button per entry, stacked vertically in the order the list returns them.
		for (String shareType : Utility.getSupportPlatforms()) {
			addButtonBytype(activity, content, listener, shareType);
		}
		LinearLayout.LayoutParams shareBtnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		shareBtnParam.setMargins(0, 0, 0, dp_4 * 2);
		
		layout.addView(shareLayout, shareBtnParam);

		button_cancel = new Button(activity);
		button_cancel.setTextColor(Color.WHITE);
		button_cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		button_cancel.setText(DrawableUtils.getString(activity, "cancel"));
		addCancelButtonBackground(activity, button_cancel);
		button_cancel.setOnClickListener(this);

		LinearLayout.LayoutParams cancelBtnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp_46);
		cancelBtnParam.setMargins(dp_21, 0, dp_21, dp_4 * 2);
		layout.addView(button_cancel, cancelBtnParam);

		// The ScrollView is the popup's root, and the vertical layout is added into it below, so a
		// long platform list can scroll.
		setContentView(scrollView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a non-null background before a focusable popup closes on an outside
		// touch or the back key; an empty BitmapDrawable supplies one without drawing anything.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.addView(layout, layoutParam);

		layout.clearAnimation();
		// Slides the menu up from one full height below its final place over 300 ms;
		// clearAnimation first drops any animation still attached to the layout.
		layout.startAnimation(animShow);
	}

	//按平台类型添加分享按钮
	private void addButtonBytype(final Activity activity,
			final ShareContent content, final ShareListener listener,
			final String shareType) {
		Button button = new Button(activity);
		button.setTextColor(Color.BLACK);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		// The string key for WeChat-style types is the type plus the suffix "_fullname", so a type
		// such as "weixin_x" looks up "weixin_x_fullname"; every other type uses its own name as
		// the key.
		if (shareType.startsWith("weixin_")) {
			button.setText(DrawableUtils.getString(activity, shareType+"_fullname"));
		} else {
			button.setText(DrawableUtils.getString(activity, shareType));
		}
		addShareButtonBackgroud(activity, button);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each button captures its own shareType in the closure, so every button starts a
				// share for its own platform.
				startShare(activity, content, listener, shareType);
			}
		});

		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp_46);
		buttonParam.setMargins(dp_21, dp_4, dp_21, 0);
		shareLayout.addView(button, buttonParam);
	}

	private void addCancelButtonBackground(final Activity activity,
			Button button) {
		Drawable normalBg = DrawableUtils.getDrawable(activity, "cancel_btn");
		Drawable clickBg=DrawableUtils.getDrawable(activity, "share_btn_click");

		StateListDrawable btbDrawable = new StateListDrawable();
		// StateListDrawable picks the first state set that matches, so pressed must come before
		// enabled; in the other order an enabled button would never show the click image.
		btbDrawable.addState(new int[] { android.R.attr.state_pressed }, clickBg);
		btbDrawable.addState(new int[] { android.R.attr.state_enabled }, normalBg);
		button.setBackgroundDrawable(btbDrawable);
	}

	private void addShareButtonBackgroud(final Activity activity, Button button) {
		Drawable normalBg = DrawableUtils.getDrawable(activity, "share_btn");
		Drawable clickBg = DrawableUtils.getDrawable(activity, "share_btn_click");

		StateListDrawable btbDrawable = new StateListDrawable();
		btbDrawable.addState(new int[] { android.R.attr.state_pressed }, clickBg);
		btbDrawable.addState(new int[] { android.R.attr.state_enabled }, normalBg);

		button.setBackgroundDrawable(btbDrawable);
	}

	private void initAnim() {
		// Both animations measure in multiples of the layout's own height: show moves Y from 1 to
		// 0 (from just below to in place), and hide moves Y from 0 to 1.
		animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 0f);
		animShow.setDuration(300);

		animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1f);
		animHide.setDuration(300);
	}

	private void startAuth(final Activity activity, final String shareType,
			final ShareContent content, final ShareListener listener) {

		progress = new ProgressDialog(activity);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setMessage("Loading...");
		AuthDialog authDialog = new AuthDialog(mSocialShare.getApp_key(),
				listener);
		// When authorization completes, startShare runs again with the same arguments, so the
		// token check is repeated before sharing.
		ShareListener authListener = new ShareListener() {

			@Override
			public void onApiComplete(String response) {

			}

			@Override
			public void onAuthComplete(Bundle values) {
				startShare(activity, content, listener, shareType);
			}

			@Override
			public void onError(BaiduShareException e) {

			}
		};

		String authUrlWithShareType = Utility.getAuthUrlWithShareType(tokenHelper.getApi_key(), shareType);
		authDialog.startAuthDialog(activity, authUrlWithShareType, shareType, authListener);

	}

	final void startShare(Activity activity, ShareContent content ,  ShareListener listener , String shareType) {
		// Without a network connection, only an alert is shown and nothing is sent.
		if (!Utility.isNetworkConnected(activity)) {
			Utility.showAlert(activity,
					DrawableUtils.getString(activity, "tishi"),
					DrawableUtils.getString(activity, "Error_No_Network_Support"));
		} else {
			// Platforms outside the Baidu-supported set skip token handling and go straight to
			// sendShareContent.
			if (!Utility.isBaiduPlatformSupport(shareType)) {
				mSocialShare.sendShareContent(shareType, content, listener);
			} else {
				tokenHelper = new AccessTokenHelper(activity);
				if (tokenHelper.isAccessTokenValid(shareType)) {
					ShareDialog shareDialog = new ShareDialog(mSocialShare);
					shareDialog.startDialog(activity, content, shareType, listener);
				} else {
					progress = new ProgressDialog(activity);
					progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progress.setMessage("Loading...");
					startAuth(activity, shareType, content, listener);
				}
			}
		}
	}

	public void finish() {
		// The dismiss call waits in onAnimationEnd so the popup stays visible until the slide-down
		// finishes; calling dismiss right away would cut the animation off.
		animHide.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});
		layout.clearAnimation();
		layout.startAnimation(animHide);
	}

	@Override
	public void onClick(View v) {
		// This listener is set only on the cancel button, since each share button has its own
		// anonymous listener.
		if (v.equals(button_cancel)) {
			finish();
		}
	}
}
