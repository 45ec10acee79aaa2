/*
 * Stand-in for com.cybetec.ABCSPay of the outside payment SDK (no registry serves it), the billing
 * service. post() answers the mall-list request (LogicMall.loadMall) from the goods below, through
 * loopj's handler as an HTTP answer would come; any other request fails with 404. submitOrder()
 * takes no money: it answers unpaid through onPaymentFail, unless a test has called answerPaid(true).
 */
package com.cybetec;

import android.content.Context;

import com.cybetec.ee.models.Order;
import com.cybetec.handler.MyJsonHttpHandler;
import com.cybetec.handler.PaymentHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.nio.charset.Charset;

public class ABCSPay {
	// the mall list: header, payment methods (not in sort order) and goods (price in hundredths)
	static final String MALL = ("{'title':'游戏商城','company':'商城服务','phone':'400-000-0000','news':'支付成功后即时到账',"
			+ "'pays':[{'method':'wo','name':'联通话费','detail':'短信支付','icon':'wo.png','sort':3,'cpId':'cp01'},"
			+ "{'method':'iux','name':'快捷支付','detail':'单笔不超过30元','icon':'iux.png','sort':2,'cpId':'cp01'},"
			+ "{'method':'ydmm','name':'移动话费','detail':'短信支付','icon':'ydmm.png','sort':1,'cpId':'cp01'}],"
			+ "'commoditys':[{'_id':'c2','name':'6万游戏币','price':500,'detail':'60000游戏币','type':'游戏币','sort':2,'icon':'c2.png'},"
			+ "{'_id':'c1','name':'1万游戏币','price':100,'detail':'10000游戏币','type':'游戏币','sort':1,'icon':'c1.png'},"
			+ "{'_id':'p1','name':'参赛券','price':200,'detail':'报名比赛用','type':'道具','sort':1,'icon':'p1.png'},"
			+ "{'_id':'c4','name':'100万游戏币','price':5000,'detail':'1000000游戏币','type':'游戏币','sort':4,'icon':'c4.png'},"
			+ "{'_id':'c3','name':'50万游戏币','price':3000,'detail':'500000游戏币','type':'游戏币','sort':3,'icon':'c3.png'},"
			+ "{'_id':'p2','name':'喇叭','price':100,'detail':'全服喊话','type':'道具','sort':2,'icon':'p2.png'}]}").replace('\'', '"');

	private static ABCSPay instance;

	private boolean paid;

	public static ABCSPay getInstance() {
		if (instance == null) {
			instance = new ABCSPay();
		}
		return instance;
	}

	public static void post(String url, RequestParams params, MyJsonHttpHandler handler) {
		if (url.endsWith("/mall/list")) {
			handler.sendSuccessMessage(200, null, MALL.getBytes(Charset.forName("UTF-8")));
		} else {
			handler.sendFailureMessage(404, null, null, new IOException("no such service: " + url));
		}
	}

	// only a test calls this
	public void answerPaid(boolean paid) {
		this.paid = paid;
	}

	public void submitOrder(Context ctx, String method, String channel, String orderId, String extdata, String name,
			int price, String company, String icode, String cpId, PaymentHandler handler) {
		if (!paid) {
			handler.onPaymentFail("支付未完成");
			return;
		}
		Order order = new Order();
		order.setFeename(name);
		order.setMoney(price);
		order.setMethod(method);
		order.setChannel(channel);
		order.setExtData(extdata);
		order.setCompany(company);
		order.setYdmmchannel(icode);
		order.setCpId(cpId);
		handler.onPaymentSuccess(order);
	}
}
