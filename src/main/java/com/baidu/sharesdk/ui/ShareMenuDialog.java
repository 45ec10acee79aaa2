/*
 * Builds an older form of the share menu popup: a vertical LinearLayout holding an auto-fit
 * GridView and a cancel button, which slides in when constructed. Grid positions are mapped to
 * share types by Utility.getTypeByPos. The supported platforms go through startShare (network
 * check, token check, then ShareDialog or AuthDialog), and the rest go to
 * mSocialShare.sendShareContent. The popup is dismissed immediately after either path. As in the
 * other menu, tokenHelper is set by startShare and read by startAuth, and a ProgressDialog is
 * created and configured before authorization starts.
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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.sharesdk.AccessTokenHelper;
import com.baidu.sharesdk.AuthDialog;
import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.BaiduSocialShare;
import com.baidu.sharesdk.R.DrawableUtils;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.Utility;

//
// 分享菜单。
//
public class ShareMenuDialog extends PopupWindow implements OnClickListener {
	protected LinearLayout layout;
	protected GridView gridview;
	protected Button button_cancel;
	protected ImageView buttonimg;
	protected TextView textview;
	protected ProgressDialog progress;
	private Animation animShow, animHide;
	private BaiduSocialShare mSocialShare;
	private AccessTokenHelper tokenHelper;
	private static final int ID_GRIDVIEW = 4;

	public ShareMenuDialog(final BaiduSocialShare mSocialShare, final Activity activity,
			final ShareContent content, final ShareListener listener) {
		super(activity);

		this.mSocialShare = mSocialShare;
		initAnim();
		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(DrawableUtils.getDrawable(activity, "tray_background"));
		
		// These are pixel values derived from 5 dp, 10 dp, 46 dp and 74 dp; the 74 dp value is the
		// grid column width.
		int margin = Utility.dip2px(activity, 5);
		int margin2 = Utility.dip2px(activity, 10);
		int height = Utility.dip2px(activity, 46);
		int gridWidth = Utility.dip2px(activity, 74);
		
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		gridParams.setMargins(0, margin, 0, 0);
		gridview = new GridView(activity);
		// With AUTO_FIT, the column count follows the available width. For example, 360 dp wide
		// with 74 dp columns and 10 dp spacing gives (360 + 10) / (74 + 10) = 4 columns, and
		// STRETCH_SPACING_UNIFORM spreads the leftover space between them.
		gridview.setColumnWidth(gridWidth);
		gridview.setGravity(Gravity.CENTER);
		gridview.setHorizontalSpacing(margin2);
		gridview.setVerticalSpacing(margin2);
		gridview.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		gridview.setNumColumns(GridView.AUTO_FIT);
		gridview.setId(ID_GRIDVIEW);
		layout.addView(gridview, gridParams);
		
		button_cancel = new Button(activity);
		button_cancel.setTextColor(Color.WHITE);
		button_cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		button_cancel.setText(DrawableUtils.getString(activity, "cancel"));
		// This plain background is replaced by the state list set in addCancelButtonBackground a
		// few lines below.
		button_cancel.setBackgroundDrawable(DrawableUtils.getDrawable(activity,
				"cancel_btn"));
		
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height);
		// The button is inset 20 dp on each side, with 5 dp above and 10 dp below.
		viewParams.setMargins(margin2 * 2, margin, margin2 * 2, margin2);
		layout.addView(button_cancel, viewParams);

		button_cancel.setOnClickListener(this);
		addCancelButtonBackground(activity, button_cancel);

		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(layout);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		layout.clearAnimation();
		layout.startAnimation(animShow);
		// The adapter's item order must match Utility.getTypeByPos, because clicks are resolved by
		// position alone.
		gridview.setAdapter(new MenuImageAdapter(activity));//生成适配器
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//在这里调用分享
				final String share_type = Utility.getTypeByPos(position);
				if (Utility.isBaiduPlatformSupport(share_type)) {
					startShare(activity, content, listener, share_type);
				} else {
					mSocialShare.sendShareContent(share_type, content, listener);
				}
				// The popup closes at once, with no hide animation, while the chosen share path
				// continues on the activity.
				dismiss();
			}

		});
	}

	/**
	 * StateListDrawable uses the first state that matches, so pressed is added before enabled; in
	 * the other order, a pressed button that is also enabled would always show the normal
	 * drawable.
	 */
	private void addCancelButtonBackground(Activity activity, Button button) {
		Drawable btn_bg = DrawableUtils.getDrawable(activity, "cancel_btn");
		Drawable btn_bg_click = DrawableUtils.getDrawable(activity, "share_btn_click");
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed },
				btn_bg_click);
		bg.addState(new int[] { android.R.attr.state_enabled }, btn_bg);
		button.setBackgroundDrawable(bg);
	}

	private void initAnim() {
		animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animShow.setDuration(300);
		animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animHide.setDuration(300);
	}

	/**
	 * Must follow startShare, because it reads the api key from tokenHelper. onAuthComplete
	 * re-enters startShare, which checks the network and token again.
	 */
	private void startAuth(final Activity activity,
			final String share_type, final ShareContent content,
			final ShareListener listener) {
		progress = new ProgressDialog(activity);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setMessage("Loading...");
		new AuthDialog(mSocialShare.getApp_key(), listener).startAuthDialog(
				activity, Utility.getAuthUrlWithShareType(tokenHelper.getApi_key(), share_type), share_type,
				new ShareListener() {

					@Override
					public void onAuthComplete(Bundle values) {
						startShare(activity, content, listener, share_type);
					}

					@Override
					public void onApiComplete(String response) {

					}

					@Override
					public void onError(BaiduShareException e) {

					}

				});
	}

	final void startShare(final Activity activity, final ShareContent content,
			final ShareListener listener, final String share_type) {
		// 无论如何都需要检测网络连接状态
		if (!Utility.isNetworkConnected(activity)) {
			Utility.showAlert(activity,
					DrawableUtils.getString(activity, "tishi"),
					DrawableUtils.getString(activity, "Error_No_Network_Support"));
			return;
		}
		// A fresh helper is created on every call, and startAuth then reads from this same
		// instance.
		tokenHelper = new AccessTokenHelper(activity);
		if (tokenHelper.isAccessTokenValid(share_type)) {
			new ShareDialog(mSocialShare).startDialog(activity, content,
					share_type, listener);
		} else {
			progress = new ProgressDialog(activity);
			progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress.setMessage("Loading...");
			startAuth(activity, share_type, content, listener);
		}
	}

	/**
	 * 窗口关闭操作
	 */
	public void finish() {
		animHide.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		layout.clearAnimation();
		layout.startAnimation(animHide);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(button_cancel))
			finish();
	}
}
