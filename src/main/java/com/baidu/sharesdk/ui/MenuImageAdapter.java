/*
 * Each call to getView builds a new vertical LinearLayout cell for the platform type at that
 * position, while getCount and getItem read the same Utility platform list, so the grid's size and
 * order follow that list.
 */
package com.baidu.sharesdk.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sharesdk.R.DrawableUtils;
import com.baidu.sharesdk.Utility;

/**
 * The cells of ShareMenuDialog's grid: one per supported platform, in the order of
 * Utility.getTypeByPos, each the platform's icon above its name.
 */
public class MenuImageAdapter extends BaseAdapter {

	/**
	 * Icon side in density-independent pixels, converted to pixels by Utility.dip2px for each
	 * cell.
	 */
	private static final int ICON_DP_SIZE = 55;

	private Activity mActivity;

	public MenuImageAdapter(Activity activity) {
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return Utility.getSupportPlatforms().size();
	}

	@Override
	public Object getItem(int position) {
		return Utility.getTypeByPos(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String type = Utility.getTypeByPos(position);

		LinearLayout cell = new LinearLayout(mActivity);
		cell.setOrientation(LinearLayout.VERTICAL);

		ImageView image = new ImageView(mActivity);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// getOriBitmap decodes the icon at its made size, and CENTER_INSIDE then centers it in the
		// square and shrinks it only when it is larger.
		image.setImageBitmap(DrawableUtils.getOriBitmap(mActivity, Utility.getPlatformIconName(type)));
		int iconSize = Utility.dip2px(mActivity, ICON_DP_SIZE);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		imageParams.gravity = Gravity.CENTER_HORIZONTAL;
		cell.addView(image, imageParams);

		TextView text = new TextView(mActivity);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		text.setSingleLine();
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		// The platform type itself is looked up as a string resource name, so every supported type
		// needs a string of that name.
		text.setText(DrawableUtils.getString(mActivity, type));
		cell.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return cell;
	}
}
