/*
 * Builds a bottom popup that lets the user choose a share platform: a title bar, a grid of
 * platform entries and a cancel strip stacked in one RelativeLayout, which slides in as soon as
 * the popup is constructed. Tapping a grid entry turns its tag into a share type. Types that
 * Utility.isBaiduPlatformSupport accepts go through startShare, which checks the network and the
 * stored token and then opens either ShareDialog or AuthDialog; on success AuthDialog re-enters
 * startShare. Every other type goes straight to mSocialShare.sendShareContent. The cancel button
 * plays the hide animation and dismisses the popup when it ends. tokenHelper is shared state:
 * startShare sets it and startAuth reads it, so startAuth must only run after startShare.
 */
package com.baidu.sharesdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
// 选择分享平台菜单。
//
public class SelectShareMenuDialog extends PopupWindow implements
		OnClickListener {
	private RelativeLayout titleLayout;
	protected RelativeLayout layout;
	private ImageView buttonimg;
	private TextView textview;
	private RelativeLayout cancelLayout;
	/**
	 * Both animations are built by initAnim, which the constructor calls before the first
	 * startAnimation.
	 */
	private Animation animShow, animHide;
	private Button button_cancel;
	private WeiboGridView gridview;

	private BaiduSocialShare mSocialShare;
	/**
	 * A new helper is created on each startShare call; until the first call it is null, which is
	 * why startAuth depends on startShare.
	 */
	private AccessTokenHelper tokenHelper;

	/**
	 * These ids let RelativeLayout rules place sibling views: the text sits RIGHT_OF
	 * ID_TITLEIMAGE, the grid sits BELOW ID_TITLELAYOUT, and the cancel strip sits BELOW
	 * ID_GRIDVIEW.
	 */
	private static final int ID_TITLELAYOUT = 1;
	private static final int ID_TITLEIMAGE = 2;
	private static final int ID_TEXTVIEW = 3;
	private static final int ID_GRIDVIEW = 4;

	/**
	 * All sizes are in dp and are converted to pixels with Utility.dip2px where they are used.
	 */
	private static final int TITLE_DP_HEIGHT = 46;
	private static final int TITLE_ICON_LEFT_DP_MARGIN = 12;
	private static final int TITLE_ICON_TEXT_DP_MARGIN = 10;
	private static final int CANCEL_BUTTON_DP_HEIGHT = 43;
	private static final int CANCEL_BUTTON_DP_LEFT_MARGIN = 12;
	private static final int CANCEL_BUTTON_DP_TOP_MARGIN = 6;
	private static final int CANCEL_BUTTON_DP_BOTTOM_MARGIN = 13;
	private static final int ICONS_DP_TOP_MARGIN = 14;
	private static final int ICONS_DP_BOTTOM_MARGIN = 16;

	public SelectShareMenuDialog(final BaiduSocialShare mSocialShare,
			final Activity activity, final ShareContent content,
			final ShareListener listener) {
		super(activity);

		this.mSocialShare = mSocialShare;

		initAnim();
		layout = new RelativeLayout(activity);
		layout.setBackgroundColor(Color.WHITE);

		titleLayout = new RelativeLayout(activity);
		// 根据用户配置的view决定标题背景，如果用户没有配置则显示缺省背景
		ShareUIElement titleConfig = ShareUIConfiguration.getInstance().getElementConfigByElementType(0, 1);
		// The default background is used when there is no config or when the config has no
		// drawable.
		if(titleConfig != null && titleConfig.getBackgroundDrawable() != null) {
			titleLayout.setBackgroundDrawable(titleConfig.getBackgroundDrawable());
		}
		else {
			titleLayout.setBackgroundDrawable(DrawableUtils.getDrawable(activity, "title_background"));
		}
		titleLayout.setId(ID_TITLELAYOUT);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		buttonParams.leftMargin = Utility.dip2px(activity,
				TITLE_ICON_LEFT_DP_MARGIN);

		buttonimg = new ImageView(activity);
		// 根据用户配置的view显示标题的图标，如果用户没有配置则显示缺省图标
		ShareUIElement iconConfig = ShareUIConfiguration.getInstance().getElementConfigByElementType(0, 2);
		if(iconConfig != null && iconConfig.getBackgroundDrawable() != null) {
			buttonimg.setImageDrawable(iconConfig.getBackgroundDrawable());
		}
		else {
			buttonimg.setImageDrawable(DrawableUtils.getDrawable(activity, "tishi"));
		}
		buttonimg.setId(ID_TITLEIMAGE);
		titleLayout.addView(buttonimg, buttonParams);

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.RIGHT_OF, ID_TITLEIMAGE);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textParams.leftMargin = Utility.dip2px(activity,
				TITLE_ICON_TEXT_DP_MARGIN);

		textview = new TextView(activity);
		textview.setText(DrawableUtils.getString(activity, "share_to"));
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// 根据用户配置的view显示标题的文字颜色，如果用户没有配置则显示缺省颜色
		// 或者用户设置的颜色为0也会被认为是没有配置
		if(titleConfig != null && titleConfig.getTextColor() != 0) {
			textview.setTextColor(titleConfig.getTextColor());
		}
		textview.setId(ID_TEXTVIEW);
		titleLayout.addView(textview, textParams);

		// The title bar fills the width, is pinned to the top-left and has a fixed height of 46
		// dp.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				Utility.dip2px(activity, TITLE_DP_HEIGHT));
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layout.addView(titleLayout, titleParams);

		// 计算gridview需要的layout参数
		int gridHeight = Utility.dip2px(activity,
				TITLE_DP_HEIGHT)
				+ Utility.dip2px(activity, CANCEL_BUTTON_DP_HEIGHT)
				+ Utility.dip2px(activity, ICONS_DP_TOP_MARGIN)
				+ Utility.dip2px(activity, ICONS_DP_BOTTOM_MARGIN)
				+ Utility.dip2px(activity, CANCEL_BUTTON_DP_TOP_MARGIN)
				+ Utility.dip2px(activity, CANCEL_BUTTON_DP_BOTTOM_MARGIN);
		// gridview的布局参数
		gridview = new WeiboGridView(activity, gridHeight,
				new OnClickListener() {

					// The value passed to WeiboGridView as gridHeight adds up all the space around
					// the icons, converted piece by piece: 46 + 43 + 14 + 16 + 6 + 13 = 138 dp of
					// title, cancel button and margins.
					@Override
					public void onClick(View v) {
						// The view tag holds a display name, and Utility maps it back to a share
						// type string.
						String share_type = Utility.getTypeByDisplayName((String) v.getTag());
						if (Utility.isBaiduPlatformSupport(share_type)) {
							startShare(activity, content, listener, share_type);
						} else {
							mSocialShare.sendShareContent(share_type, content,
									listener);
						}
						// The popup is dismissed at once, with no hide animation, while the share
						// or auth dialog opens on the activity.
						dismiss();
					}

				});
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		gridParams.setMargins(0, 0, 0, 0);
		// The grid wraps its content and sits directly under the title bar, so the title's fixed
		// height decides where the icons start.
		gridParams.addRule(RelativeLayout.BELOW, ID_TITLELAYOUT);
		gridview.setLayoutParams(gridParams);
		gridview.setId(ID_GRIDVIEW);
		layout.addView(gridview);

		cancelLayout = new RelativeLayout(activity);
		cancelLayout.setBackgroundColor(Color.argb(255, 240, 240, 240));
		RelativeLayout.LayoutParams cancelViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				Utility.dip2px(activity, CANCEL_BUTTON_DP_HEIGHT));
		// The button gets margins of 12 dp left, 6 dp top and 13 dp bottom inside a strip whose
		// height is also 43 dp. No right margin is set.
		cancelViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		cancelViewParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);

		cancelViewParams.leftMargin = Utility.dip2px(activity,
				CANCEL_BUTTON_DP_LEFT_MARGIN);
		cancelViewParams.topMargin = Utility.dip2px(activity,
				CANCEL_BUTTON_DP_TOP_MARGIN);
		cancelViewParams.bottomMargin = Utility.dip2px(activity,
				CANCEL_BUTTON_DP_BOTTOM_MARGIN);

		button_cancel = new Button(activity);
		button_cancel.setBackgroundDrawable(DrawableUtils.getDrawable(activity,
				"button_cancel"));
		button_cancel.setText(DrawableUtils.getString(activity, "cancel"));
		button_cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		cancelLayout.addView(button_cancel, cancelViewParams);

		// Both this button and any other click reach onClick below, which only reacts to
		// button_cancel.
		button_cancel.setOnClickListener(this);

		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Placing this BELOW the grid gives the final vertical order: title, grid, cancel strip.
		viewParams.addRule(RelativeLayout.BELOW, ID_GRIDVIEW);
		layout.addView(cancelLayout, viewParams);

		// A PopupWindow needs a non-null background, here an empty BitmapDrawable, together with
		// focus so that outside touches and the back key can dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(layout);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		// Any earlier animation on the layout is cleared so the slide-in always starts from the
		// bottom.
		layout.clearAnimation();
		layout.startAnimation(animShow);
	}

	private void initAnim() {
		// The show animation moves the view from a Y offset of 100% of its own height to 0 over
		// 300 ms, sliding it up from below. animHide runs the same path in reverse.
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
	 * Reads tokenHelper, so it must only be called from startShare after the helper is set. The
	 * inner listener's onAuthComplete calls startShare again, which repeats the network and token
	 * checks. The outer listener goes to the AuthDialog constructor, and the inner onApiComplete
	 * and onError do nothing.
	 */
	private void startAuth(final Activity activity, final String share_type,
			final ShareContent content, final ShareListener listener) {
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

	/**
	 * If the network is down, an alert is shown and nothing else happens. If the token for
	 * share_type is valid, ShareDialog opens; otherwise the authorization flow runs.
	 */
	final void startShare(final Activity activity, final ShareContent content,
			final ShareListener listener, final String share_type) {
		// 无论如何都需要检测网络连接状态
		if (!Utility.isNetworkConnected(activity)) {
			Utility.showAlert(activity,
					DrawableUtils.getString(activity, "tishi"),
					DrawableUtils.getString(activity, "Error_No_Network_Support"));
			return;
		}
		tokenHelper = new AccessTokenHelper(activity);
		if (tokenHelper.isAccessTokenValid(share_type)) {
			new ShareDialog(mSocialShare).startDialog(activity, content,
					share_type, listener);
		} else {
			startAuth(activity, share_type, content, listener);
		}
	}

	/**
	 * 窗口关闭操作
	 */
	public void finish() {
		// The listener is replaced on every call, so the popup is dismissed only after the 300 ms
		// slide-down finishes.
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
		// Clicks on any view other than the cancel button are ignored.
		if (view.equals(button_cancel))
			finish();
	}
}
