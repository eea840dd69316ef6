/*
 * Tests PayConnect, the payment SDK's entry point. PaySdkRule supplies a caller, a handler whose
 * results are collected, the payment server and its state. The tests check the metadata
 * getInstance reads, the signature format, and that an order id the server rejects reports an
 * order error. They check that the PayTask path fails while the order is unpaid and succeeds after
 * setPaid(true). Two other methods must start their plugin activity for a result, with data from
 * the server's order, and each plugin's answer must reach Caller.onActivityResult.
 */
package com.valrador.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPayActivity;
import com.unionpay.uppay.PayActivity;
import com.valrador.paysdk.utils.MD5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayConnectTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();

	/** A caller that keeps what the payment plugin answered. */
	public static class Caller extends Activity {
		/**
		 * Stays null until onActivityResult runs. Tests read it only after feeding the plugin's
		 * result back by hand.
		 */
		Intent answer;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			answer = data;
		}
	}

	private String notifyUrl() {
		return pay.server.baseUrl() + "/api/v1/pub/order/notify";
	}

	@Test
	public void getInstanceReadsTheMetaDataAndAnOrderErrorReachesTheHandler() {
		assertEquals("meidou", PayConnect.appid);
		assertEquals("meidou", PayConnect.ctid);
		assertEquals("meidou", PayConnect.appkey);
		// getsign returns query parameters, then &sign= and an MD5 hex. The check recomputes the
		// MD5 over everything before &sign= with &key=meidou appended. appId is appid followed by
		// ctid, so it reads meidoumeidou.
		String sign = PayConnect.getsign();
		String signed = sign.substring(0, sign.indexOf("&sign="));
		assertTrue(sign, signed.startsWith("appId=meidoumeidou&nonceStr="));
		assertEquals(MD5Util.MD5(signed + "&key=meidou"), sign.substring(sign.indexOf("&sign=") + 6));

		// The order id has 31 characters. The server refuses it, the handler gets
		// VALRADOR_ORDER_ERROR, and no order is recorded, hence status 0.
		String tooLong = "0123456789012345678901234567890";
		PayConnect.getInstance(pay.caller, pay.handler).ValraDorAliPay("60 点", "body", tooLong, 600, notifyUrl());
		assertEquals(PayConnect.VALRADOR_ORDER_ERROR, pay.awaitResult()[0]);
		assertEquals(0, pay.state().orderStatus(tooLong));
	}

	@Test
	public void alipayRechargeFailsWhileUnpaidAndSucceedsWhenPaid() {
		// The same order id is paid twice. The first try fails and leaves the order in status 1;
		// the second, after PayTask is told to pay, succeeds with the same id.
		String orderId = "P2016050112000001";
		PayConnect.getInstance(pay.caller, pay.handler).ValraDorAliPay("60 点", "body", orderId, 600, notifyUrl());
		Object[] unpaid = pay.awaitResult();
		assertEquals(PayConnect.VALRADOR_FAIL, unpaid[0]);
		assertEquals(orderId, unpaid[1]);
		assertEquals(1, pay.state().orderStatus(orderId));

		PayTask.setPaid(true);
		PayConnect.getInstance(pay.caller, pay.handler).ValraDorAliPay("60 点", "body", orderId, 600, notifyUrl());
		Object[] paid = pay.awaitResult();
		assertEquals(PayConnect.VALRADOR_SUCCESS, paid[0]);
		assertEquals(orderId, paid[1]);
	}

	@Test
	public void wechatRechargeOpensIpaynowWithTheServersOrderAndItsAnswerReachesTheCaller() throws Exception {
		Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
		PayConnect.getInstance(caller, pay.handler).ValraDorTenPay("60 点", "body", "P2016050112000002", 600, notifyUrl());
		Intent plugin = pay.awaitStartedForResult(caller);
		assertEquals(IpaynowPayActivity.class.getName(), plugin.getComponent().getClassName());
		// payData carries the server's own trade number, which starts with S rather than matching
		// the caller's P-prefixed order id.
		assertTrue(plugin.getStringExtra("payData"), plugin.getStringExtra("payData").startsWith("stub-ipaynow&out_trade_no=S"));
		assertEquals(1, pay.state().orderStatus("P2016050112000002"));
		assertFalse(PaySdkRule.ipaynowTestEnv()); // a release build pays in production

		IpaynowPayActivity screen = Robolectric.buildActivity(IpaynowPayActivity.class, plugin).setup().get();
		// Robolectric does not deliver results between activities, so the plugin screen's result
		// code and Intent are passed to the caller by hand.
		shadowOf(caller).receiveResult(plugin, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// The respCode set by the plugin screen reaches Caller.answer unchanged.
		assertEquals("02", caller.answer.getStringExtra("respCode"));
	}

	@Test
	public void unionPayOpensThePluginWithTheServersTradeNumber() {
		Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
		PayConnect.getInstance(caller, pay.handler).ValraDorUnionPay("60 点", "body", "P2016050112000003", 600, notifyUrl());
		Intent plugin = pay.awaitStartedForResult(caller);
		assertEquals(PayActivity.class.getName(), plugin.getComponent().getClassName());
		// tn holds the server's trade number, again prefixed with S rather than the caller's order
		// id.
		assertTrue(plugin.getStringExtra("tn"), plugin.getStringExtra("tn").startsWith("stub-tn-S"));

		PayActivity screen = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
		// The result is handed back by hand as above, and pay_result reaches the caller unchanged.
		shadowOf(caller).receiveResult(plugin, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("cancel", caller.answer.getStringExtra("pay_result"));
	}
}
