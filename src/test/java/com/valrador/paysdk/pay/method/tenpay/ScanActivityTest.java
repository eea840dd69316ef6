/*
 * Follows a tenpay scan order from the cashier to the QR screen and back. The order is created
 * straight through the network layer with the same request the Alipay scan test uses, parsed for
 * its tenString, and passed to the scan screen with the caller's order id and the backend id. The
 * test checks the drawn code, then marks the order paid on the backend, so the back key reports
 * success to the caller's handler.
 */
package com.valrador.paysdk.pay.method.tenpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.valrador.meidou.R;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();

	@Test
	public void showsTheQrCodeOfTheOrderAndBackReportsAPaidOrder() {
		PayConnect.getInstance(pay.caller, pay.handler).anonymousPay("60 点", "body", "P2016050112000030", 600, "");
		PayMainActivity cashier = Robolectric.buildActivity(PayMainActivity.class, pay.awaitStarted(pay.caller)).setup().get();
		PayOrder order = JsonAnalyze.getPayOrderTenScan(NetToService.post2DPayRequest(0, "P2016050112000030", "60 点", "body",
				600, "", "", "", PayConnect.ctid, PayConnect.appid, 1));
		Intent intent = new Intent(cashier, ScanActivity.class).putExtra("tenString", order.getTenString())
				.putExtra("ctOrderID", "P2016050112000030").putExtra("id", order.getId());
		// The controller is kept so the screen can be destroyed at the end of the test.
		ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();
		ScanActivity scan = controller.get();

		ImageView qr = (ImageView) scan.findViewById(R.id.superdpay_scanpay_iv);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// The QR bitmap is 400 pixels wide. Every QR code has a finder square in its top-left
		// corner, so a black pixel at (50, 50) shows that a code was drawn.
		assertEquals(400, bitmap.getWidth());
		assertEquals(Color.BLACK, bitmap.getPixel(50, 50)); // inside the top-left finder pattern

		pay.state().markOrderPaid(order.getId());
		scan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Object[] result = pay.awaitResult();
		assertEquals(PayConnect.VALRADOR_SUCCESS, result[0]);
		assertEquals("P2016050112000030", result[1]);
		assertTrue(scan.isFinishing());
		// Runs the destroy lifecycle before the rule's after() closes PayConnect.
		controller.destroy();
	}
}
