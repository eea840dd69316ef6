/*
 * Checks the two ways the PayPal web screen can close without a payment. A PayPal order is created
 * straight through the network layer, and each screen is opened with open(), which always uses the
 * same order id and the order's PayPal URL. awaitClosed polls until the screen is finishing.
 * Backing out of the unpaid order toasts "未付款". A redirect to the return URL whose host fails to
 * resolve closes the screen with "支付失败". Neither path sends a message to the caller's handler.
 */
package com.valrador.paysdk.pay.method.paypalpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.paysdk.PayConnect;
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
public class PaypalPayActivityTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();

	/**
	 * Builds a new screen on each call, so both cases start from the same intent and a fresh
	 * activity.
	 */
	private PaypalPayActivity open(PayOrder order) {
		Intent intent = new Intent(pay.caller, PaypalPayActivity.class).putExtra("paypalString", order.getPaypalString())
				.putExtra("ctOrderID", "P2016050112000050").putExtra("id", order.getId());
		return Robolectric.buildActivity(PaypalPayActivity.class, intent).setup().get();
	}

	private void awaitClosed(final PaypalPayActivity screen) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	@Test
	public void backQueriesTheOrderAndTheReturnPageAsksPaypal() {
		PayOrder order = JsonAnalyze.getPayOrderPaypalPay(NetToService.postPaypalPayRequest(0, "P2016050112000050", "60 点",
				"body", 600, "", "PAYPAL_PAY", "", PayConnect.ctid, PayConnect.appid, "http://paypal.return", "http://paypal.show"));
		PaypalPayActivity back = open(order);
		// The WebView's first URL must be the PayPal string taken from the order.
		assertEquals(order.getPaypalString(), shadowOf((WebView) back.findViewById(R.id.valrador_paypal_pay)).getLastLoadedUrl());
		back.findViewById(R.id.superdpay_paypalpay_btn_back).performClick();
		awaitClosed(back);
		assertEquals("未付款", PaySdkRule.toast());

		// PayPal sends the browser back to the return page (a host that does not resolve) with its token
		PaypalPayActivity ret = open(order);
		WebView web = (WebView) ret.findViewById(R.id.valrador_paypal_pay);
		String returnUrl = "http://paypal.return/?token=EC-1&PayerID=P9";
		// Replays, in order, the callbacks a real redirect produces: the override check, the page
		// start, then the host-lookup error for the return URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, returnUrl);
		// The client is read after the override call, so the later callbacks go to whichever
		// client is installed at that point.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, returnUrl, null);
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", returnUrl);
		awaitClosed(ret);
		assertEquals("支付失败", PaySdkRule.toast());
		assertTrue(pay.results.isEmpty());
	}
}
