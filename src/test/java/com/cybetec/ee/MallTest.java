package com.cybetec.ee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cybetec.ABCS;
import com.cybetec.R;
import com.cybetec.ee.logic.LogicMallOrder;
import com.cybetec.ee.models.App;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.models.Mall;
import com.cybetec.ee.views.GridChildView;
import com.cybetec.ee.views.GridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mall module's rules that the shop's tests (ShopTest) do not reach, on the payment SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Test
	public void aMethodWithoutItsCodeIsRefusedAndTheOthersListed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ABCS.getInstance().init(activity);
		for (int i = 0; i < 500 && ABCS.getInstance().getMall() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Mall mall = ABCS.getInstance().getMall();
		// Index 1 of the commodity list must be "c1". The assertion fails early if the fixture's
		// order changes.
		Commodity c1 = mall.getCommodities().get(1);
		assertEquals("c1", c1.get_id());
		// the order has a code for wo only: ydmm, sorted first, is refused, and iux and wo after it are listed
		LogicMallOrder order = new LogicMallOrder(new JSONObject("{'order':'o1','codes':[{'icode':'k1','method':'wo'}]}"));
		order.show(activity, mall, new App("a", "", ""), c1, "u1", null);
		// The payment grid is read from the latest dialog, so no other dialog may open between
		// show() and this lookup.
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gdViewPayment);
		assertEquals(2, grid.getChildCount());
		assertEquals("iux", ((GridChildView) grid.getChildAt(0)).getMethod());
		assertEquals("wo", ((GridChildView) grid.getChildAt(1)).getMethod());
	}
}
