/*
 * Stand-in for com.cybetec.ABCS, the entry point of the outside payment SDK (no registry serves
 * it). init() loads the mall once through the mall module's LogicMall.loadMall (answered by the
 * ABCSPay stand-in) and getMall() gives it. buy() makes the order for one commodity, with a code
 * for each payment method of the mall, and hands it to the module's LogicMallOrder.show, which
 * goes on to ABCSPay.submitOrder.
 */
package com.cybetec;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cybetec.ee.logic.LogicMall;
import com.cybetec.ee.logic.LogicMallOrder;
import com.cybetec.ee.models.App;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.models.Config;
import com.cybetec.ee.models.Mall;
import com.cybetec.ee.models.Phone;
import com.cybetec.handler.LoadMallHandler;
import com.cybetec.handler.PaymentHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ABCS {
	private static ABCS instance;

	private App app;
	private Mall mall;

	public static ABCS getInstance() {
		if (instance == null) {
			instance = new ABCS();
		}
		return instance;
	}

	// Starts loading the mall unless it is loaded; on the main thread, the answer comes through
	// its Looper.
	public void init(Context ctx) {
		if (mall != null) {
			return;
		}
		app = new App(ctx.getPackageName(), "", "");
		LogicMall.loadMall(app, Phone.getPhone(ctx), new LoadMallHandler() {
			@Override
			public void onLoadMallSuccess(Mall m) {
				mall = m;
			}

			@Override
			public void onLoadMallFail(String des) {
				Log.e("ABCS", "mall not loaded: " + des);
			}
		});
	}

	public Mall getMall() {
		return mall;
	}

	public void buy(Activity activity, String commodityId, String userName, PaymentHandler handler) {
		Commodity commodity = null;
		if (mall != null) {
			for (Commodity c : mall.getCommodities()) {
				if (c.get_id().equals(commodityId)) {
					commodity = c;
				}
			}
		}
		if (commodity == null) {
			handler.onPaymentFail("没有这个商品");
			return;
		}
		try {
			JSONArray codes = new JSONArray();
			for (Config con : mall.getConfigs()) {
				codes.put(new JSONObject().put("icode", con.getMethod() + "-" + commodityId).put("method", con.getMethod())
						.put("sort", con.getSort()));
			}
			JSONObject order = new JSONObject().put("order", String.valueOf(System.currentTimeMillis())).put("codes", codes);
			new LogicMallOrder(order).show(activity, mall, app, commodity, userName, handler);
		} catch (JSONException e) {
			handler.onPaymentFail(e.getMessage());
		}
	}
}
