/*
 * Shows the supported share platforms as a paged grid of icon-and-label cells in a ViewPager, with
 * a row of dot indicators under it. The constructor works out columns, rows and page size from the
 * screen metrics. A background thread then posts run() to the handler, which sizes the pager, sets
 * an adapter and builds the dots. WeiboAdapter cuts the display names into pages and builds one
 * GridView per page when it is first needed, reading the static columns and PAGE_SIZE that
 * calculatePageSize writes. Cell clicks go to the constructor's listener, and a change of
 * orientation recomputes the sizes and switches to that orientation's adapter.
 */
package com.baidu.sharesdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sharesdk.R.DrawableUtils;
import com.baidu.sharesdk.Utility;

import java.util.ArrayList;

public class WeiboGridView extends LinearLayout implements Handler.Callback, OnPageChangeListener,
		View.OnClickListener, Runnable {
	/**
	 * Cell width in dip; the usable screen width is divided by it to get the column count.
	 */
	private static final int SuggestWidth = 80;

	private int totalPageIndicator = 5, rows, totalHeight, minuteHeight;
	/**
	 * These are static so the nested static classes can read them, and every instance writes them,
	 * so the last calculatePageSize call sets them for all instances; PAGE_SIZE stays 9 only until
	 * the first such call.
	 */
	static int columns, PAGE_SIZE = 9;
	
	/**
	 * Cell height in dip; each row also adds 2 × 10 dip of padding.
	 */
	private static final int SuggestHeight = 74;
	private ViewPager pager;
	/**
	 * Holds totalPageIndicator dots, created in run(), so it is null before run() has executed.
	 */
	private ImageView[] points;
	private LinearLayout llPoints;
	private Bitmap grayPoint, whitePoint;
	private String[] mShareSite;
	private OnClickListener lisenter;
	Handler handler;
	/**
	 * One adapter is kept per orientation so that configuration changes reuse the pages already
	 * built.
	 */
	private WeiboAdapter portraitAdapter, landscapeAdapter;

	/**
	 * minuteHeight is in pixels and is subtracted from the screen height when working out how many
	 * rows fit.
	 */
	public WeiboGridView(Context context, int minuteHeight, OnClickListener lisenter) {
		super(context);
		this.lisenter=lisenter;
		init(context, minuteHeight);
	}

	/**
	 * Needs mShareSite to be set first. Example at density 2 on a 720 px wide screen: paddingr =
	 * 20, divWidth = 160 and columns = (720 − 40) / 160 = 4; ten sites give rows = 3 and rowHeight
	 * = 40 + 148 = 188. If totalHeight is only 400, rows becomes max(1, 360 / 188) = 1, so
	 * PAGE_SIZE = 4.
	 */
	private void calculatePageSize(Context context) {
		int paddingr = Utility.dip2px(context, 10);
		setPadding(paddingr, paddingr, paddingr, paddingr);
		
		int sreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		
		totalHeight = context.getResources().getDisplayMetrics().heightPixels
				- minuteHeight - paddingr*4;
		
		int divWidth=Utility.dip2px(context, SuggestWidth);
		
		columns = (sreenWidth-paddingr*2) / divWidth;
		rows = mShareSite.length / columns;
		if (mShareSite.length % columns > 0) {
			rows += 1;
		}
		
		int rowHeight = paddingr*2+Utility.dip2px(context, SuggestHeight);
		int itemHeight = rows * rowHeight;
		// When every row will not fit the height left after minuteHeight and padding, rows shrink
		// to fit (keeping at least one) and the page size drops, so the items spill onto more pages.
		if (itemHeight > totalHeight) {
			rows = Math.max(1, (totalHeight-paddingr*2) / rowHeight);
			totalHeight = rows*rowHeight+paddingr*4;
		}
		
		// When every row fits, PAGE_SIZE is at least the number of sites, so all of them sit on
		// one page.
		PAGE_SIZE = rows*columns;
	}

	@SuppressLint("HandlerLeak")
	private void init(Context context, int minuteHeight) {
		handler = new Handler(this);
		setOrientation(LinearLayout.VERTICAL);
		this.minuteHeight = minuteHeight;

		ArrayList<String> platforms = Utility.getSupportPlatforms();
		ArrayList<String> displayNames = new ArrayList<String>();
		for(String p : platforms){
			// The display names stored here are what the cells show, and they also become the
			// click tags and the keys passed to Utility.getIconNameByName.
			displayNames.add(DrawableUtils.getString(context, p));
		}
		
		mShareSite=new String[platforms.size()];
		mShareSite=displayNames.toArray(mShareSite);
		// Must run after both mShareSite and the minuteHeight field are set, because it reads
		// both.
		calculatePageSize(context);
		pager = new ViewPager(context);
		// A height of 1 px is a placeholder until updatePageHeight sets the real height in run().
		pager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
		pager.setOnPageChangeListener(this);
		addView(pager);
		// builds the pages and indicator later on the handler's thread
		new Thread() {
			public void run() {
				handler.post(WeiboGridView.this);
			}
		}.start();
	}

	/**
	 * Gives the pager the height of a full first page. Example: PAGE_SIZE 4, columns 4 and 10
	 * sites give itemCount 4 and one row, so the height is 188 px at density 2; with 3 sites it is
	 * still one row.
	 */
	private void updatePageHeight(Context context) {
		int itemCount = mShareSite.length > PAGE_SIZE ? PAGE_SIZE
				: mShareSite.length;
		int rows = itemCount / columns;
		if (itemCount % columns > 0) {
			rows += 1;
		}

		ViewGroup.LayoutParams layoutParams = pager
				.getLayoutParams();
		int paddingr = Utility.dip2px(context, 10);
		layoutParams.height = rows
				* (paddingr*2 + Utility.dip2px(context, SuggestHeight));
		pager.setLayoutParams(layoutParams);
	}

	/**
	 * pageCount is the ceiling of sites / PAGE_SIZE, so 10 sites with PAGE_SIZE 4 give 2 pages
	 * plus a remainder, which makes 3. Dots appear only for 2 to totalPageIndicator pages. This
	 * method uses llPoints and points, which run() creates.
	 */
	private void updatePageIndicator(Context context) {
		int pageCount = (mShareSite == null ? 0 : mShareSite.length
				/ PAGE_SIZE);
		if ((mShareSite == null ? 0 : mShareSite.length % PAGE_SIZE) > 0) {
			pageCount++;
		}
		if (pageCount > 1 && pageCount <= totalPageIndicator) {
			llPoints.setVisibility(View.VISIBLE);
			for (int i = 0; i < pageCount; i++) {
				points[i].setImageBitmap(grayPoint);
				points[i].setVisibility(View.VISIBLE);
			}

			for (int i = pageCount; i < totalPageIndicator; i++) {
				points[i].setVisibility(View.GONE);
			}
			int position = pager.getCurrentItem();
			// The current item is below pageCount, which is at most totalPageIndicator here, so
			// the index stays inside points.
			points[position].setImageBitmap(whitePoint);
		} else {
			llPoints.setVisibility(View.GONE);
		}
	}

	/**
	 * Returning false leaves messages unhandled; the handler serves only for post().
	 */
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * The clicked cell's tag holds the site's display name.
	 */
	public void onClick(View v) {
		lisenter.onClick(v);
	}

	
	/**
	 * Sizes are recomputed first because the adapters and updatePageHeight read the static columns
	 * and PAGE_SIZE. An adapter that is reused keeps the page count it worked out when it was
	 * constructed.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		calculatePageSize(getContext());
		
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (portraitAdapter == null) {
				portraitAdapter = new WeiboAdapter(mShareSite, this);
			}
			pager.setAdapter(portraitAdapter);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (landscapeAdapter == null) {
				landscapeAdapter = new WeiboAdapter(mShareSite, this);
			}
			pager.setAdapter(landscapeAdapter);
		}

		updatePageHeight(getContext());
		updatePageIndicator(getContext());
	}

	
	/**
	 * Unused page-change callback; the dots are updated in onPageScrollStateChanged.
	 */
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	
	public void onPageSelected(int position) {
	}

	
	/**
	 * The dots are refreshed only when scrolling settles, using pager.getCurrentItem().
	 */
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// All dots are reset to gray before whitening the current one; pages past
			// totalPageIndicator have no dot (the indicator is hidden then).
			for (int i = 0; i < points.length; i++) {
				points[i].setImageBitmap(grayPoint);
			}
			int position = pager.getCurrentItem();
			if (position < points.length) {
				points[position].setImageBitmap(whitePoint);
			}
		}
	}

	/**
	 * The order matters: the pager height and adapter come first, then the dot container and dots,
	 * and updatePageIndicator comes last because it indexes points and uses the bitmaps.
	 */
	public void run() {
		Context context = getContext();
		updatePageHeight(context);
		if (Utility.isPortraitOritation(context)) {
			portraitAdapter = new WeiboAdapter(mShareSite, this);
			pager.setAdapter(portraitAdapter);
		} else {
			landscapeAdapter = new WeiboAdapter(mShareSite, this);
			pager.setAdapter(landscapeAdapter);
		}
		llPoints = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		llPoints.setLayoutParams(layoutParams);
		// It is added after the pager, so in this vertical layout the dots sit below the pages.
		addView(llPoints);

		points = new ImageView[totalPageIndicator];
		ImageView point;
		LinearLayout.LayoutParams pointLayoutParams;
		int margin = Utility.dip2px(context, 5);
		grayPoint = DrawableUtils.getBitmap(getContext(), "gray_point");
		whitePoint = DrawableUtils.getBitmap(getContext(), "white_point");
		for (int i = 0; i < totalPageIndicator; i++) {
			point = new ImageView(context);
			point.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Each dot is a 5 dip square with 5 dip margins on the left, top and right.
			pointLayoutParams = new LinearLayout.LayoutParams(margin, margin);
			pointLayoutParams.setMargins(margin, margin, margin, 0);
			point.setLayoutParams(pointLayoutParams);
			llPoints.addView(point);
			points[i] = point;
		}

		updatePageIndicator(context);
	}

	/**
	 * A single page. It has lines rows of columns cells each, and blank layouts fill the cells
	 * past the data so that columns line up. Rows beyond the data are left empty, so every page
	 * has the same number of weighted rows.
	 */
	static class GridView extends LinearLayout {
		/**
		 * Icon and label heights are in dip.
		 */
		private int iconHeight = 55;
		private int textHeight = 30;
		private int lines, columns;
		private String[] mShareSite;
		private OnClickListener callback;

		public GridView(Context context, OnClickListener callback) {
			super(context);
			this.callback = callback;
		}

		private LinearLayout getView(int position, Context context) {
			LinearLayout ll_layout = new LinearLayout(context);
			ll_layout.setOrientation(LinearLayout.VERTICAL);
			int padding_r = Utility.dip2px(context, 5);
			ll_layout.setPadding(0, padding_r, 0, padding_r);
			ImageView image = new ImageView(context);
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					Utility.dip2px(context, iconHeight), Utility.dip2px(context, iconHeight));
			params.gravity = Gravity.CENTER_HORIZONTAL;
			image.setLayoutParams(params);
			image.setImageBitmap(DrawableUtils.getOriBitmap(getContext(),
					Utility.getIconNameByName(mShareSite[position])));
			ll_layout.addView(image);

			TextView text = new TextView(context);
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			text.setSingleLine();
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, Utility.dip2px(context, textHeight));
			txtParams.weight = 1;
			txtParams.setMargins(0, 0, 0, 0);
			text.setLayoutParams(txtParams);
			text.setText(mShareSite[position]);

			ll_layout.addView(text);
			ColorDrawable pressColor = new ColorDrawable(0xffcccccc);
			// Only the pressed state has a drawable, so in other states the background draws
			// nothing.
			StateListDrawable colorDrawable = new StateListDrawable();
			colorDrawable.addState(new int[] { android.R.attr.state_pressed },
					pressColor);
			ll_layout.setBackgroundDrawable(colorDrawable);
			return ll_layout;
		}

		private void init() {
			int padding = Utility.dip2px(getContext(), 2);
			setOrientation(LinearLayout.VERTICAL);
			int count = mShareSite == null ? 0 : mShareSite.length;
			int rows = count / columns;
			if (count % columns > 0) {
				rows = rows + 1;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// The same params object is shared by every row and cell, so weight 1 splits the space
			// evenly.
			params.setMargins(0, padding, 0, padding);
			params.weight = 1;

			for (int i = 0; i < lines; i++) {
				LinearLayout layout = new LinearLayout(getContext());
				layout.setLayoutParams(params);
				addView(layout);
				if (i < rows) {
					for (int j = 0; j < columns; j++) {
						int p = i * columns + j;
						if (p >= count) {
							LinearLayout linearLayout = new LinearLayout(
									getContext());
							linearLayout.setLayoutParams(params);
							layout.addView(linearLayout);
						} else {
							LinearLayout view = getView(p, getContext());
							view.setTag(mShareSite[p]);
							view.setOnClickListener(callback);
							view.setLayoutParams(params);
							layout.addView(view);
						}
					}
				}
			}
		}

		/**
		 * Call this once per GridView; init adds children without removing any, so a second call
		 * would append more rows.
		 */
		public void setData(int lines, int columns, String[] mShareSite) {
			this.lines = lines;
			this.columns = columns;
			this.mShareSite = mShareSite;
			init();
		}

	}

	/**
	 * The page count is ceil(sites / PAGE_SIZE), using the PAGE_SIZE in effect when the adapter is
	 * constructed.
	 */
	static class WeiboAdapter extends PagerAdapter {
		private String[] weibos;
		private OnClickListener clickLisenter;
		/**
		 * A cache of built pages, indexed by position.
		 */
		private GridView[] girds;
		/**
		 * Set from page 0 and then used for every page; it stays 0 until page 0 has been built.
		 */
		private int lines;

		public WeiboAdapter(String[] weibos, OnClickListener clickLisenter) {
			this.weibos = weibos;
			this.clickLisenter = clickLisenter;
			int count = weibos == null ? 0 : weibos.length;
			girds = weibos == null ? null : new GridView[count / PAGE_SIZE
					+ (count % PAGE_SIZE > 0 ? 1 : 0)];
		}

		public void destroyItem(android.view.ViewGroup container, int position,
				Object object) {
			// The view is removed from the container but stays in girds, so instantiateItem adds
			// the same page back.
			container.removeView((View) object);
		}

		
		public int getCount() {
			return girds == null ? 0 : girds.length;
		}

		
		public Object instantiateItem(ViewGroup container, int position) {
			if (girds[position] == null) {
				// Example: PAGE_SIZE 4, 10 sites and position 2 give position_s = 8, and length is
				// cut from 4 to 2.
				int position_s = PAGE_SIZE * position;
				int length = PAGE_SIZE;
				int count = weibos == null ? 0 : weibos.length;
				if ((position_s + length) > count) {
					length = count - position_s;
				}
				String[] pageSites = new String[length];
				for (int i = 0; i < length; i++) {
					pageSites[i] = weibos[position_s + i];
				}
				// the first page decides the row count for every page
				if (position == 0) {
					// Example: a first page of 4 sites with 4 columns gives lines = 1, and a first
					// page of 5 sites gives 2.
					lines = pageSites.length / columns
							+ (pageSites.length % columns > 0 ? 1 : 0);
				}
				girds[position] = new GridView(container.getContext(), clickLisenter);
				girds[position].setData(lines, columns, pageSites);
			}
			container.addView(girds[position]);
			return girds[position];
		}

		
		public boolean isViewFromObject(View view, Object object) {
			// Each page view serves as its own key object, so identity is the match.
			return view == object;
		}

	}

}
