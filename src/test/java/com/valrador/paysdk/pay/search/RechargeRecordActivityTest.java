/*
 * Checks the recharge record list for a user with one paid UnionPay recharge and for a user with
 * none. The recharge is created straight through the network layer and marked paid on the backend.
 * open() then starts the record screen for a uid. The test builds the first row from the adapter,
 * opens the record's detail screen and compares the texts. For uid 10, which never recharged, the
 * empty view shows and the list is hidden.
 */
package com.valrador.paysdk.pay.search;

import static com.valrador.paysdk.PaySdkRule.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PaySdkRule;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.view.LoadListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RechargeRecordActivityTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();


	private RechargeRecordActivity open(int uid) {
		Intent intent = new Intent(pay.caller, RechargeRecordActivity.class).putExtra("uid", uid);
		return Robolectric.buildActivity(RechargeRecordActivity.class, intent).setup().get();
	}

	@Test
	public void rechargeRecordsListAPaidChargeOpenItAndShowEmptyForNone() {
		// A 1000-cent UNION_PAY recharge appears as "支付成功" and "10.00元" in the list, and as "银联支付"
		// in the detail.
		String charge = JsonAnalyze.getRechargeOrdertn(NetToService.postRechargeRequest(9, 1000, "CNY", "UNION_PAY",
				PayConnect.ctid, PayConnect.appid)).getId();
		pay.state().markOrderPaid(charge);
		final RechargeRecordActivity records = open(9);
		final LoadListView list = (LoadListView) records.findViewById(R.id.valrador_recharge_record_listview);
		// Waits until the list has been given an adapter, since the row below is read from it.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// The row view is built straight from the adapter, so no layout pass is needed to read its
		// texts.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("账户充值", text(row, R.id.tv_item_ctOrderName));
		assertEquals("支付成功", text(row, R.id.tv_item_paystatus));
		assertEquals("10.00元", text(row, R.id.tv_item_amount));

		// Position 0 is uid 9's only recharge, and the click starts the detail screen read just
		// below.
		list.performItemClick(null, 0, 0);
		final SingleRechargeRecordActivity detail = Robolectric.buildActivity(SingleRechargeRecordActivity.class,
				Shadows.shadowOf(records).getNextStartedActivity()).setup().get();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.tv_search_amount).length() > 0;
			}
		});
		assertEquals("支付成功", text(detail, R.id.tv_search_status));
		assertEquals("银联支付", text(detail, R.id.tv_search_paymentName));
		assertEquals("10.00元", text(detail, R.id.tv_search_amount));

		final RechargeRecordActivity none = open(10);
		// Polled like the other waits in this test, until the screen has switched to its empty
		// state for uid 10.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.findViewById(R.id.valrador_recharge_record_ll_empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, none.findViewById(R.id.valrador_recharge_record_listview).getVisibility());
	}
}
