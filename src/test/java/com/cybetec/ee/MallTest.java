package com.cybetec.ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cybetec.ABCS;
import com.cybetec.ABCSPay;
import com.cybetec.R;
import com.cybetec.ee.logic.LogicMallOrder;
import com.cybetec.ee.models.App;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.models.Config;
import com.cybetec.ee.models.Mall;
import com.cybetec.ee.models.Order;
import com.cybetec.ee.views.GridChildView;
import com.cybetec.ee.views.GridView;
import com.cybetec.ee.views.PaymentTypes;
import com.cybetec.handler.PaymentHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mall module's own rules, on the payment SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
	Activity activity;
	Mall mall;
	String answer;
	PaymentHandler handler = new PaymentHandler() {
		public void onPayment(String data) {
		}

		public void onPaymentFail(String error) {
			answer = "fail " + error;
		}

		public void onPaymentSuccess(Order order) {
			answer = "paid " + order.getFeename() + " " + order.getMoney();
		}
	};

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ABCS.getInstance().init(activity);
		for (int i = 0; i < 500 && ABCS.getInstance().getMall() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		mall = ABCS.getInstance().getMall();
	}

	Commodity commodity(String id) {
		for (Commodity c : mall.getCommodities()) {
			if (c.get_id().equals(id)) {
				return c;
			}
		}
		return null;
	}

	PaymentTypes buy(String id) {
		ABCS.getInstance().buy(activity, id, "u1", handler);
		return (PaymentTypes) ShadowDialog.getLatestDialog();
	}

	static List<String> methods(PaymentTypes dialog) {
		GridView grid = (GridView) dialog.findViewById(R.id.gdViewPayment);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			list.add(((GridChildView) grid.getChildAt(i)).getMethod());
		}
		return list;
	}

	@Test
	public void mallListIsReadWithMethodsBySort() {
		assertEquals("游戏商城", mall.getTitle());
		List<String> methods = new ArrayList<String>();
		for (Config con : mall.getConfigs()) {
			methods.add(con.getMethod());
		}
		assertEquals("[ydmm, wo, iux]", methods.toString());
		Commodity first = mall.getCommodities().get(0);
		assertEquals(6, mall.getCommodities().size());
		assertEquals("c2 6万游戏币 500 游戏币 2", first.get_id() + " " + first.getName() + " " + first.getPrice() + " "
				+ first.getType() + " " + first.getSort());
	}

	@Test
	public void filterNeedsCodeAndCheapIuxAndStopsAtFirstRefused() throws Exception {
		LogicMallOrder order = new LogicMallOrder(new JSONObject("{'order':'o1','codes':[{'icode':'k1','method':'ydmm'}]}"));
		ArrayList<Config> cons = mall.getConfigs();
		assertSame(cons.get(0), order.filterConfig(cons.get(0), order.getCodemap(), commodity("c1")));
		assertNull(order.filterConfig(cons.get(1), order.getCodemap(), commodity("c1")));
		assertSame(cons.get(2), order.filterConfig(cons.get(2), order.getCodemap(), commodity("c3")));
		assertNull(order.filterConfig(cons.get(2), order.getCodemap(), commodity("c4")));
		// wo is refused, so iux after it is not listed either
		order.show(activity, mall, new App("a", "", ""), commodity("c1"), "u1", handler);
		assertEquals("[ydmm]", methods((PaymentTypes) ShadowDialog.getLatestDialog()).toString());
	}

	@Test
	public void choosingAMethodEndsUnpaid() {
		PaymentTypes dialog = buy("c4");
		assertEquals("[ydmm, wo]", methods(dialog).toString());
		((GridView) dialog.findViewById(R.id.gdViewPayment)).getChildAt(1).performClick();
		assertEquals("fail 支付未完成", answer);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closingCancels() {
		PaymentTypes dialog = buy("c1");
		assertEquals("[ydmm, wo, iux]", methods(dialog).toString());
		dialog.findViewById(R.id.btnClose).performClick();
		assertEquals("fail 取消交易", answer);
	}

	@Test
	public void paysOnlyWhenTheTestSaysSo() {
		ABCSPay.getInstance().answerPaid(true);
		try {
			((GridView) buy("p2").findViewById(R.id.gdViewPayment)).getChildAt(0).performClick();
		} finally {
			ABCSPay.getInstance().answerPaid(false);
		}
		assertEquals("paid 喇叭 100", answer);
	}
}
