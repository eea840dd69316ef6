/*
 * Drives the Alipay scan screen through one order, first unpaid and then paid. The rule's caller
 * starts anonymous checkout, and the cashier is built from the intent that start produced. A scan
 * order is created straight through the network layer, and its scan string and id go into one
 * intent that is used for two screens. While the backend holds the order unpaid, backing out only
 * toasts and closes. Once the rule's backend state marks it paid, the back button sends success to
 * the caller's handler and closes the cashier too.
 */
package com.valrador.paysdk.pay.method.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.PaySdkRule;
import com.valrador.paysdk.bean.PayOrder;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AliScanActivityTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();

	@Test
	public void backQueriesTheOrderUnpaidClosesAndPaidReportsSuccessToCallerAndCashier() {
		PayConnect.getInstance(pay.caller, pay.handler).anonymousPay("60 点", "body", "P2016050112000020", 600, "");
		// The cashier serves as the launching context, and later shows that a paid result closes
		// it as well.
		final PayMainActivity cashier = Robolectric.buildActivity(PayMainActivity.class, pay.awaitStarted(pay.caller)).setup().get();
		// the order the cashier's Alipay scan row makes
		PayOrder order = JsonAnalyze.getPayOrderali2d(NetToService.post2DPayRequest(0, "P2016050112000020", "60 点", "body",
				600, "", "", "", PayConnect.ctid, PayConnect.appid, 1));
		Intent intent = new Intent(cashier, AliScanActivity.class).putExtra("scanString", order.getScanString())
				.putExtra("ctOrderID", "P2016050112000020").putExtra("id", order.getId());

		final AliScanActivity unpaid = Robolectric.buildActivity(AliScanActivity.class, intent).setup().get();
		WebView page = (WebView) unpaid.findViewById(R.id.valrador_wb_pay);
		// The page is loaded as HTML data rather than a URL, and it must carry the order name.
		assertTrue(shadowOf(page).getLastLoadData().data.contains("60 点"));
		unpaid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return unpaid.isFinishing();
			}
		});
		assertEquals("未付款", PaySdkRule.toast());
		// An unpaid order sends nothing to the caller's handler, so the list the rule collects
		// stays empty.
		assertTrue(pay.results.isEmpty());

		// Both screens get the same intent and order id, so only the backend's state differs
		// between them.
		pay.state().markOrderPaid(order.getId());
		AliScanActivity paid = Robolectric.buildActivity(AliScanActivity.class, intent).setup().get();
		paid.findViewById(R.id.superdpay_scanpay_btn_back).performClick();
		Object[] result = pay.awaitResult();
		assertEquals(PayConnect.VALRADOR_SUCCESS, result[0]);
		assertEquals("P2016050112000020", result[1]);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cashier.isFinishing();
			}
		});
		assertTrue(paid.isFinishing());
	}
}
