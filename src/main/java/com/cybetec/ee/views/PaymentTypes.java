/*
 * Dialog presenting an order and a grid of payment options. Each option added through addMethod
 * becomes a grid entry whose click submits the order through the ABCSPay singleton with that
 * option's method and then closes the dialog. The close button dismisses it and reports a
 * cancelled payment to the handler. Stopping the dialog recycles the entries' bitmaps.
 */
package com.cybetec.ee.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetec.ABCSPay;
import com.cybetec.R;
import com.cybetec.ee.models.App;
import com.cybetec.ee.models.Code;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.models.Config;
import com.cybetec.ee.models.Mall;
import com.cybetec.ee.models.MallOrder;
import com.cybetec.handler.PaymentHandler;

public class PaymentTypes extends Dialog{
	// 支付方式列表
	private GridView gdView;
	
	public PaymentTypes(Context context, final PaymentHandler handler) {
		super(context, R.style.MyDialog);
		
		setContentView(R.layout.ee_payment_types);
		
		// Non-cancelable, so leaving without choosing a method goes through the close button and
		// its failure callback.
		setCancelable(false);
		Window dialogWin = getWindow();
		WindowManager.LayoutParams lp = dialogWin.getAttributes(); 
		// Stretches the window to full width while its height follows the content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWin.setAttributes(lp); 
		
		View view = findViewById(R.id.btnClose);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				handler.onPaymentFail("取消交易");
			}
		});
		
		gdView = (GridView)findViewById(R.id.gdViewPayment);
		
		// Resolves to the String overload below, which writes into the layout's title TextView
		// rather than the window title.
		setTitle("订单详情");
	}

	public void addMethod(final Context context, final Config config, final App app, final MallOrder order, final Commodity commodity, final Mall mall, final Code code, final String extdata, final PaymentHandler handler){
		if(gdView != null){
			gdView.addChild(config.getName(), config.getDetail(), config.getIcon(), config.getMethod(), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A missing code is sent as an empty string.
					String icode = code == null?"":code.getIcode();
					
					ABCSPay.getInstance().submitOrder(context, config.getMethod(), app.getChannel(), order.getOrder(), extdata, commodity.getName(), commodity.getPrice(), mall.getCompany(), 
							icode, config.getCpId(), handler);
					dismiss();
				}
			});
		}
	}
	
	// 添加自定义View
	public void addMethod(View view){
		if(gdView != null){
			// Custom views join the grid like any child; at index 0 they take the left slot,
			// otherwise the right column.
			gdView.addView(view);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if(gdView != null){
			// Frees entry bitmaps; the grid's list holds only entries made by addChild, so custom
			// views are untouched.
			gdView.recycle();
		}
	}
	
	// 订单描述
	public void setDetail(String detail){
		TextView view = (TextView)findViewById(R.id.txtDetail);
		
		// Null or empty detail falls back to a placeholder text.
		if(detail == null || detail.equals("")){
			detail = "暂无描述";
		}
		
		if(view != null){
			view.setText(detail);
		}
	}
	
	// 图标
	public void setIcon(Bitmap bitmap){
		ImageView view = (ImageView)findViewById(R.id.imgIcon);
		
		if(view != null){
			view.setImageBitmap(bitmap);
		}
	}
	
	public void setIcon(String url){
		ImageView view = (ImageView)findViewById(R.id.imgIcon);
		
		if(view != null){
			view.setImageBitmap(null);
		}
	}
	
	// 消息
	public void setMsg(String msg){
		TextView view = (TextView)findViewById(R.id.txtMsg);
		
		if(view != null){
			view.setText(msg);
		}
	}
	
	// 名称
	public void setName(String name){
		TextView view = (TextView)findViewById(R.id.txtName);
		
		if(view != null){
			view.setText(name);
		}
	}
	
	// 标题
	public void setTitle(String title){
		TextView view = (TextView)findViewById(R.id.txtTitle);
		
		if(view != null){
			view.setText(title);
		}
	}
	
}
