package com.cyrotix.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cybetec.ABCS;
import com.cybetec.ABCSPay;
import com.cybetec.R;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.views.GridChildView;
import com.cybetec.ee.views.GridView;
import com.cybetec.ee.views.PaymentTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import phone.Device;
import phone.Launch;
import phone.Phone;

/** The hall's mall: the goods by tab, buying through the payment-method dialog, unpaid or paid. */
@RunWith(Device.class)
public class ShopTest {

	static Phone shop () {
		return RoomListTest.hall().tap("btn_shangcheng");
	}

	/** The shop's "￥" price and name texts, in the order they stand. */
	static List<String> goods (Phone phone) {
		List<String> goods = new ArrayList<String>();
		for (String text : phone.texts())
			if (text.startsWith("￥") || text.contains("万游戏币") || text.equals("参赛券") || text.equals("喇叭")) goods.add(text);
		return goods;
	}

	/** Taps the buy button that shows this price, and gives the payment-method dialog it opens. */
	static PaymentTypes buy (Phone phone, String price) {
		// The price label's parent is taken as the buy button and tapped at its stage centre.
		Actor button = phone.text(price).getParent();
		Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		// The cast below only holds once the latest dialog is a showing PaymentTypes.
		phone.tapAt(centre.x, centre.y).until(() -> ShadowDialog.getLatestDialog() instanceof PaymentTypes
			&& ShadowDialog.getLatestDialog().isShowing(), 5000);
		return (PaymentTypes)ShadowDialog.getLatestDialog();
	}

	static List<String> methods (PaymentTypes dialog) {
		GridView grid = (GridView)dialog.findViewById(R.id.gdViewPayment);
		List<String> methods = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
			methods.add(((GridChildView)grid.getChildAt(i)).getMethod());
		return methods;
	}

	static void shows (Phone phone, String message) {
		phone.until(() -> phone.texts().contains(message), 5000);
	}

	@Test
	public void showsTheGoodsByTabHighestSortFirst () {
		Phone phone = shop();
		phone.until(() -> phone.tappable("btn_props"), 5000);
		// The coin goods run from sort 4 to 1. Each price comes before its name, so a price of
		// 5000 hundredths shows as "￥50".
		assertEquals(Arrays.asList("￥50", "100万游戏币", "￥30", "50万游戏币", "￥5", "6万游戏币", "￥1", "1万游戏币"), goods(phone));
		phone.tap("btn_props");
		assertEquals(Arrays.asList("￥1", "喇叭", "￥2", "参赛券"), goods(phone));
	}

	@Test
	public void tenGoodsStandInRowsToTheLast () {
		Phone phone = RoomListTest.hall();
		// Six more coin goods: ten on the tab, in four rows of three.
		for (int i = 6; i <= 11; i++) {
			Commodity c = new Commodity();
			c.set_id("x" + i);
			c.setName(i + "千游戏币");
			c.setPrice(i * 100);
			c.setType("游戏币");
			ABCS.getInstance().getMall().addCommodities(c);
		}
		phone.tap("btn_shangcheng").until(() -> phone.tappable("btn_props"), 5000);
		// The last row is scrolled to and its good bought as any other.
		phone.tapText("￥11").until(() -> ShadowDialog.getLatestDialog() instanceof PaymentTypes
			&& ShadowDialog.getLatestDialog().isShowing(), 5000);
	}

	@Test
	public void buyingEndsUnpaidOrCancelled () {
		Phone phone = shop();
		// iux is kept up to 3000 (￥30) and dropped above it, and wo after it is still listed
		PaymentTypes dialog = buy(phone, "￥50");
		assertEquals("[ydmm, wo]", methods(dialog).toString());
		phone.click("wo");
		shows(phone, "支付未完成");
		assertFalse(dialog.isShowing());
		dialog = buy(phone, "￥30");
		// The methods stand by sort (ydmm 1, iux 2, wo 3), not in the mall list's order.
		assertEquals("[ydmm, iux, wo]", methods(dialog).toString());
		phone.click("关闭");
		shows(phone, "取消交易");
	}

	@Test
	public void paidPurchaseAsksTheServerToRefresh () {
		Phone phone = shop().tap("btn_props");
		List<String> got = new CopyOnWriteArrayList<String>();
		// The server thread adds while the test thread reads, hence the copy-on-write list.
		Launch.server.on(19, (session, msg) -> got.add(msg.toString()));
		// Set before buying; otherwise the purchase ends unpaid as in buyingEndsUnpaidOrCancelled.
		ABCSPay.getInstance().answerPaid(true);
		buy(phone, "￥1");
		phone.click("ydmm");
		shows(phone, "购买喇叭成功");
		phone.until(() -> got.contains("[19]"), 5000);
	}
}
