/*
 * Tests PayMainActivity, the cashier screen that anonymousPay starts, through PaySdkRule.
 * openCashier starts an anonymous payment, takes the started Intent from the caller and builds the
 * cashier from it. The first test checks the goods name, the amount 600 shown as 6.00元, and which
 * method rows are visible. It then checks that confirming the quit dialog reports VALRADOR_CANCLE
 * with the order id and finishes the cashier. The second test taps the tenpay row twice on one
 * cashier, first unpaid and then paid. It checks that only the paid answer reports success and
 * closes the cashier.
 */
package com.valrador.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPayActivity;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayMainActivityTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();

	private PayMainActivity openCashier(String orderId) {
		// The notify url is left empty. Robolectric does not run the started cashier, so it is
		// built here from the captured Intent.
		PayConnect.getInstance(pay.caller, pay.handler).anonymousPay("60 点", "body", orderId, 600, "");
		Intent cashier = pay.awaitStarted(pay.caller);
		return Robolectric.buildActivity(PayMainActivity.class, cashier).setup().get();
	}

	private static int visibility(PayMainActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void cashierShowsAmountCurrencyAndMethodsAndQuitReportsCancel() {
		PayMainActivity cashier = openCashier("P2016050112000010");
		assertEquals("60 点", ((TextView) cashier.findViewById(R.id.superdpay_goodsName)).getText().toString());
		// The amount is given in hundredths: 600 shows as 6.00元.
		assertEquals("6.00元", ((TextView) cashier.findViewById(R.id.superdpay_amount)).getText().toString());
		assertEquals("人民币", ((TextView) cashier.findViewById(R.id.superdpay_currency)).getText().toString());
		// Exactly three method rows are visible. The other rows, plus the logout and search
		// buttons, must be GONE.
		for (int shown : new int[] { R.id.rl_paymethod_alipay, R.id.rl_paymethod_tenpay, R.id.rl_paymethod_bankpay }) {
			assertEquals(View.VISIBLE, visibility(cashier, shown));
		}
		for (int hidden : new int[] { R.id.rl_paymethod_walletpay, R.id.rl_paymethod_waterpay, R.id.rl_paymethod_alisacnpay,
				R.id.rl_paymethod_tensacnpay, R.id.rl_paymethod_paypalpay, R.id.superdpay_btn_logout, R.id.superdpay_btn_serch }) {
			assertEquals(View.GONE, visibility(cashier, hidden));
		}

		// Quit asks first; only the confirm button in the dialog cancels the payment.
		cashier.findViewById(R.id.superdpay_btn_quit).performClick();
		Dialog quit = pay.awaitDialog(null);
		assertEquals("确定要放弃本次支付吗？", ((TextView) quit.findViewById(R.id.tv_dialog_tittle)).getText().toString());
		quit.findViewById(R.id.bt_dialog_confirm).performClick();
		Object[] result = pay.awaitResult();
		assertEquals(PayConnect.VALRADOR_CANCLE, result[0]);
		assertEquals("P2016050112000010", result[1]);
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void cashierWechatRowStaysOpenWhenUnpaidAndReportsSuccessWhenPaid() throws Exception {
		final PayMainActivity cashier = openCashier("P2016050112000011");
		// Both passes use the same cashier, unpaid first. The paid pass therefore proves the
		// cashier stays usable after a failure.
		for (boolean paid : new boolean[] { false, true }) {
			IpaynowPlugin.setPaid(paid);
			cashier.findViewById(R.id.rl_paymethod_tenpay).performClick();
			Intent plugin = pay.awaitStartedForResult(cashier);
			assertFalse(PaySdkRule.ipaynowTestEnv()); // a release build pays in production
			IpaynowPayActivity screen = Robolectric.buildActivity(IpaynowPayActivity.class, plugin).setup().get();
			// The plugin's result is handed back by hand, since Robolectric does not deliver it.
			shadowOf(cashier).receiveResult(plugin, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			// A failed answer only toasts. The cashier stays open and no result reaches the
			// handler.
			if (!paid) {
				assertEquals("支付失败", PaySdkRule.toast());
				assertFalse(cashier.isFinishing());
				assertTrue(pay.results.isEmpty());
			}
		}
		// Only the paid pass posts a result, so this is the one from the second pass.
		Object[] result = pay.awaitResult();
		assertEquals(PayConnect.VALRADOR_SUCCESS, result[0]);
		assertEquals("P2016050112000011", result[1]);
		// The cashier may finish after the result is posted rather than at once, so finishing is
		// awaited.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cashier.isFinishing();
			}
		});
	}
}
