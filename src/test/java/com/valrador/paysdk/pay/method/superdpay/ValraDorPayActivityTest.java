/*
 * Exercises the wallet pay screen: it shows the balance, sets and changes the six-digit pay
 * password through dialogs, pays from the wallet and recharges it by Alipay. Wallet money is put
 * in place by creating a recharge order and marking it paid on the backend. Passwords are stored
 * or verified straight through NetToService, which confirms what the dialogs did. answer() waits
 * for a new dialog, fills one field and confirms it. awaitToast polls for an exact toast text, so
 * each step waits for the screen's asynchronous work before the next begins. Amounts are in cents:
 * 1000 shows as "10.00".
 */
package com.valrador.paysdk.pay.method.superdpay;

import static com.valrador.paysdk.PaySdkRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.PaySdkRule;
import com.valrador.paysdk.bean.PayRecordList;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ValraDorPayActivityTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();


	/** Types into the dialog's field (password or amount) and confirms; returns the dialog. */
	private Dialog answer(Dialog previous, int field, String value) {
		// Passing the previous dialog makes the wait skip it while it still shows, so in a
		// two-dialog flow the second call gets the new dialog, not the first one again.
		Dialog d = pay.awaitDialog(previous);
		((EditText) d.findViewById(field)).setText(value);
		d.findViewById(R.id.bt_dialog_confirm).performClick();
		return d;
	}

	/**
	 * Polls until the latest toast, read through PaySdkRule.toast(), equals the given text
	 * exactly.
	 */
	private void awaitToast(final String text) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(PaySdkRule.toast());
			}
		});
	}

	@Test
	public void walletShowsTheBalanceSetsAPasswordAndPaysWithIt() {
		// uid 7 has 10.00 in the wallet
		String charge = JsonAnalyze.getRechargeOrderali(NetToService.postRechargeRequest(7, 1000, "", "", PayConnect.ctid, PayConnect.appid)).getId();
		// Marking this 1000-cent recharge paid puts 10.00 in uid 7's wallet, and the next line
		// switches wallet payment on in the backend state.
		pay.state().markOrderPaid(charge);
		pay.state().setWalletPayEnabled(true);
		Intent toCashier = new Intent(pay.caller, PayMainActivity.class).putExtra("ctOrderName", "60 点").putExtra("ctOrderBody", "body")
				.putExtra("", "P2016050112000060").putExtra("amount", 600).putExtra("notifyUrl", "").putExtra("uid", 7)
				.putExtra("token", "tok").putExtra("currencyCode", "");
		PayMainActivity cashier = Robolectric.buildActivity(PayMainActivity.class, toCashier).setup().get();
		// Tapping the wallet row starts the wallet screen; its intent is taken from the cashier
		// and built into a real activity.
		cashier.findViewById(R.id.rl_paymethod_waterpay).performClick();
		final ValraDorPayActivity wallet = Robolectric.buildActivity(ValraDorPayActivity.class, pay.awaitStarted(cashier)).setup().get();
		assertEquals("10.00", text(wallet, R.id.superdpay_bv_balance));
		// The order amount of 600 cents shows as "6.00".
		assertEquals("6.00", text(wallet, R.id.superdpay_bvmoney));
		assertEquals("未设置用户名", text(wallet, R.id.superdpay_bv_username));

		wallet.findViewById(R.id.superdpay_bp_btn_pay).performClick(); // no password yet: set one, twice
		Dialog first = answer(null, R.id.spet_password, "123456");
		assertEquals("请输入您要设置的六位支付密码", text(first.getWindow().getDecorView(), R.id.tv_dialog_msg));
		assertTrue(((EditText) first.findViewById(R.id.spet_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
		// The same six digits go into the confirming dialog, and the backend check below shows the
		// password was stored.
		answer(first, R.id.spet_password, "123456");
		awaitToast("设置密码成功");
		assertNotNull(JsonAnalyze.checkJson(NetToService.verifyUserKey(7, "123456")));

		wallet.findViewById(R.id.superdpay_bp_btn_pay).performClick();
		// With a wrong password the dialog still shows the order amount, the screen toasts the
		// network-error text, and the wallet keeps its 1000 cents.
		Dialog wrong = answer(null, R.id.spet_password, "654321");
		assertEquals("6.00", text(wrong.getWindow().getDecorView(), R.id.tv_dialog_amount));
		awaitToast("网络连接失败，请稍后重试");
		assertEquals(1000, pay.state().walletAmount(7, "CNY"));

		wallet.findViewById(R.id.superdpay_bp_btn_pay).performClick();
		// Passing the wrong-password dialog as previous makes the wait take the newly opened one.
		// The right password leaves 1000 - 600 = 400 cents and reports the order id to the caller.
		answer(wrong, R.id.spet_password, "123456");
		Object[] result = pay.awaitResult();
		assertEquals(PayConnect.VALRADOR_SUCCESS, result[0]);
		assertEquals("P2016050112000060", result[1]);
		assertEquals(400, pay.state().walletAmount(7, "CNY"));
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void changesThePasswordKeepingLeadingZerosAndRechargesTheWalletByAlipay() {
		// This password starts with a zero, so it has to survive as a six-character string for the
		// old-password dialog to accept it.
		assertNotNull(JsonAnalyze.checkJson(NetToService.addUserKey(8, "012345")));
		Intent intent = new Intent(pay.caller, ValraDorPayActivity.class).putExtra("ctOrderName", "60 点").putExtra("amount", 600)
				.putExtra("uid", 8).putExtra("wallet_amount", 0).putExtra("currencyCode", "").putExtra("", "P2016050112000061");
		final ValraDorPayActivity wallet = Robolectric.buildActivity(ValraDorPayActivity.class, intent).setup().get();

		wallet.findViewById(R.id.superdpay_tv_changepsd).performClick();
		// The first dialog, titled "修改支付密码", takes the current password; the second takes the new
		// one.
		Dialog old = answer(null, R.id.spet_password, "012345");
		assertEquals("修改支付密码", text(old.getWindow().getDecorView(), R.id.tv_dialog_tittle));
		answer(old, R.id.spet_password, "222222");
		awaitToast("修改支付密码成功");
		assertNotNull(JsonAnalyze.checkJson(NetToService.verifyUserKey(8, "222222")));

		// Opens the recharge part of the screen, whose method list has Alipay at position 0.
		wallet.findViewById(R.id.superdpay_bv_showex).performClick();
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.superdpay_ll_after).getVisibility());
		ListView methods = (ListView) wallet.findViewById(R.id.superdpay_lv_payway);
		Dialog amount = null;
		for (boolean paid : new boolean[] { false, true }) {
			PayTask.setPaid(paid);
			// Counted before the click, so the wait below passes only on a toast shown by this
			// attempt.
			final int toasts = ShadowToast.shownToastCount();
			methods.performItemClick(null, 0, 0); // Alipay
			amount = answer(amount, R.id.et_dialog_amount, "10");
			TestBackend.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.shownToastCount() > toasts;
				}
			});
			assertEquals(paid ? "10.00" : "0.00", text(wallet, R.id.superdpay_bv_balance));
		}
		// Each of the two attempts made a 1000-cent recharge order for uid 8, whether or not it
		// was paid.
		PayRecordList charges = JsonAnalyze.searchRechargeRecords(NetToService.getRechargeRecords("8", "CNY", "0", 1, 10));
		assertEquals(2, charges.getTotalCount());
		assertEquals(1000, charges.getData().get(0).getAmount());
	}
}
