package com.valrador.paysdk.pay.method.tenpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valrador.meidou.R;
import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.PaySdkRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TenScanPayActivityTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();

	@Test
	public void theSuccessPageOfTheWechatWebPayReportsSuccess() {
		PayConnect.getInstance(pay.caller, pay.handler).anonymousPay("60 点", "body", "P2016050112000040", 600, "");
		PayMainActivity cashier = Robolectric.buildActivity(PayMainActivity.class, pay.awaitStarted(pay.caller)).setup().get();
		String page = pay.server.baseUrl() + "/api/v1/pub/order/notify?orderId=P2016050112000040";
		Intent intent = new Intent(cashier, TenScanPayActivity.class).putExtra("tenString", page)
				.putExtra("ctOrderID", "P2016050112000040");
		TenScanPayActivity screen = Robolectric.buildActivity(TenScanPayActivity.class, intent).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.valrador_wb_pay);
		// The screen must load the given tenString unchanged as its first URL.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		// the page follows a link: the status client takes over, then the pay page ends on its success host
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wx.example/pay?step=2");
		assertTrue(shadowOf(web).getWebViewClient() instanceof PayStatusWebViewClient);
		// The result depends only on the URL here; the order is never marked paid on the backend
		// in this test.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://paystatus.success/");
		Object[] result = pay.awaitResult();
		assertEquals(PayConnect.VALRADOR_SUCCESS, result[0]);
		assertEquals("P2016050112000040", result[1]);
		assertTrue(screen.isFinishing());
	}
}
