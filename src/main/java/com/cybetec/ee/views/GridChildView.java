/*
 * Button that paints its own content: an icon scaled to 80% of the view's height, plus in
 * landscape a title, an optional detail line and a divider beside it. The icon comes from a
 * resource decoded synchronously, or from a path fetched through ImageUtils whose result is
 * applied on the main thread via a handler shared by all instances. Each setter stores its value
 * and invalidates so the next onDraw reflects it.
 */
package com.cybetec.ee.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.cybetec.R;
import com.cybetec.ee.utils.ImageUtils;
import com.cybetec.ee.utils.ImageUtils.BitmapEvent;

public class GridChildView extends Button{
	// 标题
	String title;
	// 详情
	String detail;
	// 字号
	int fontSize;
	// bmp
	Bitmap bitmap;
	//method
	String method;
	
	/**
	 * Shared by every instance and created on the first setIcon(String) call.
	 */
	static Handler handler;
	
	public String getMethod() {
		return method;
	}
	
	public GridChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GridChildView(Context context) {
		super(context);
		init();
	}
	
	public GridChildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init(){
		setIcon(R.drawable.ic_launcher);
		setTitle("测试文字");
		setDetail("测试内容");
		
		this.setBackgroundResource(R.drawable.ee_center_paymentmethod);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		float density = getResources().getDisplayMetrics().density;
		// 16 dp in pixels, e.g. 32 at density 2.
		int defFontSize = (int)(16*density);
		int end = 20;
		
		this.measure(widthMeasureSpec, heightMeasureSpec);
		
		System.err.println(title+":"+detail);
		
		// With a height of 100, imgSize is 80 and the icon's top sits at 10, centring it
		// vertically.
		int imgSize = (int)(getHeight()*.8);
		
		// ICON
		if(bitmap != null){
			// Only reached once a bitmap exists; until then nothing, not even the button's own
			// drawing, is painted.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
			paint.setTextSize(defFontSize);
			paint.setAntiAlias(true);
			
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			int edge = 0;
			
			// Detail is drawn below the vertical centre, offset by end, centred at
			// (width+imgSize)/2 to the right of the icon.
			if(detail != null && isLandscape){
				paint.setColor(Color.DKGRAY);
				canvas.drawText(detail, (getWidth()+imgSize)/2, (getHeight()-fontMetrics.ascent)/2+end, paint);
				
				edge = end;
			}
			
			int top = (getHeight()-imgSize)/2;
			
			Rect src = new Rect();
			src.left = src.top = 0;
			src.right = bitmap.getWidth();
			src.bottom = bitmap.getHeight();
			
			Rect rect = new Rect();
			
			// Landscape places the icon 20 px from the left edge; portrait centres it horizontally
			// and draws no text.
			if(isLandscape){
				rect.left = end;
			}else{
				rect.left = (getWidth()-imgSize)/2;
			}
			
			rect.top = top;
			
			if(bitmap != null){
				rect.right = rect.left+imgSize;
				rect.bottom = rect.top+imgSize;
				
				canvas.drawBitmap(bitmap, src, rect, null);
			}
			
			if(title != null && isLandscape){
				// With a detail line present the title moves above centre to make room; otherwise
				// it sits roughly at the vertical centre.
				if(edge != 0){
					canvas.drawText(title, (getWidth()+imgSize)/2, (getHeight()-fontMetrics.bottom-end)/2, paint);
				}else{
					canvas.drawText(title, (getWidth()+imgSize)/2, (getHeight()-(fontMetrics.ascent-fontMetrics.bottom))/2, paint);
				}
			}
			
			// The divider runs along the vertical centre between icon and right margin, only when
			// a detail was drawn.
			if(edge != 0 && isLandscape){
				canvas.drawLine(imgSize+end*2, this.getHeight()/2, this.getWidth()-end*3, this.getHeight()/2, paint);
			}
			
			super.onDraw(canvas);
		}
	}
	
	public void recycle(){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	
	public void setDetail(String detail){
		this.detail = detail;
		invalidate();
	}
	
	public void setIcon(int id){
		bitmap = BitmapFactory.decodeResource(getResources(), id); 
		invalidate();
	}
	
	public void setIcon(String path){
		if(handler == null)
			handler = new Handler(Looper.getMainLooper());
		
		System.err.println("http://server.example:8081/0.3/"+path);
		
		ImageUtils.getBitmap(this.getContext(), "http://server.example:8081/0.3/"+path, new BitmapEvent() {
			@Override
			public void onSuccess(final Bitmap bmp) {
				// Posting keeps the bitmap swap and invalidate on the main thread; a null result
				// keeps the current icon.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(bmp != null){
							bitmap = bmp;
							invalidate();
						}
					}
				});
			}
			
			@Override
			public void onFail(String msg) {
			}
		});
	}
	
	public void setMethod(String method){
		this.method = method;
	}
	
	public void setTitle(String title){
		this.title = title;
		invalidate();
	}
	
}
