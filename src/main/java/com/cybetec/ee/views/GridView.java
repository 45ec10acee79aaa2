/*
 * Linear layout that arranges payment-method buttons as one tall entry on the left and the rest
 * stacked down a right-hand column. Its addChild methods build GridChildView items and keep them
 * in a list so recycle can free their bitmaps. onMeasure and onLayout both treat child 0 as the
 * left entry and children from index 1 on as the column.
 */
package com.cybetec.ee.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GridView extends LinearLayout{
	// 子
	ArrayList<GridChildView> childs;
	// index
	int index;
	
	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		childs = new ArrayList<GridChildView>();
		index = 0;
	}
	
	public GridView(Context context) {
		super(context);
		
		childs = new ArrayList<GridChildView>();
		index = 0;
	}

	public GridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		childs = new ArrayList<GridChildView>();
		index = 0;
	}
	
	public void addChild(String title, String detail, String icon){
		addChild(title, detail, icon, null);
	}
	
	public void addChild(String title, String detail, String icon, OnClickListener listener){
		addChild(title, detail, icon, "", listener);
	}
	
	public void addChild(String title, String detail, String icon, String method, OnClickListener listener){
		GridChildView child = new GridChildView(getContext());
		
		child.setTitle(title);
		
		// Only the first added child keeps its detail text; later ones get null, so only it draws
		// a detail line and divider.
		if(index++ == 0){
			child.setDetail(detail);
		}else{
			child.setDetail(null);
		}
		
		child.setIcon(icon);
		child.setMethod(method);
		childs.add(child);
		
		if(listener != null){
			child.setOnClickListener(listener);
		}
		
		this.addView(child);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		int count = this.getChildCount();
		int width = r-l;
		// The column starts at width/1.68 from the left, e.g. 595 for a width of 1000, and extends
		// to the right edge.
		int padding = (int)(width/1.68);
		int left = padding;
		int end = 0;
		int height = 0;
		
		View curView = this.getChildAt(0);
		
		for(int i=1; i<count; i++){
			View child = this.getChildAt(i);
			
			if(child.getVisibility() != View.GONE){
				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				
				int childH = child.getMeasuredHeight();
				height += childH;
				// Children stack top to bottom; height accumulates so each sits directly below the
				// previous one.
				child.layout(left, height-childH, width, height);
			}
		}
		
		// With no visible column items the first child spans the full width; otherwise it stops
		// where the column begins.
		if(height != 0){
			end = left;
		}else{
			end = width;
		}
		
		// The first child is at least three times its own measured height tall, e.g. 3×60=180
		// beats a column total of 120.
		if(curView != null && curView.getMeasuredHeight()*3 > height){
			height = curView.getMeasuredHeight()*3;
		}
		
		if(curView != null){
			curView.layout(0, 0, end, height);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = this.getChildCount();
		int height = 0;
		
		for(int i=1; i<count; i++){
			View child = this.getChildAt(i);
			
			if(child.getVisibility() != View.GONE){
				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				height += child.getMeasuredHeight();
			}
		}
		
		View curView = this.getChildAt(0);
		
		// Same rule as in onLayout, so the reported height matches the laid-out one.
		if(curView != null && curView.getMeasuredHeight()*3 > height){
			curView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			height = curView.getMeasuredHeight()*3;
		}
		
		setMeasuredDimension(width, height);
	}
	
	public void recycle(){
		for(int i=0; i<childs.size(); i++){
			GridChildView child = childs.get(i);
			child.recycle();
		}
	}
	
}
