/*
 * Checks the spend record list's paging and its detail screen. Twelve unpaid wallet orders are
 * posted for uid 9, and the list first loads ten of them. A scroll to the end followed by the idle
 * state loads the next page, and the last row then opens a detail screen. awaitRows polls the
 * adapter and counts one extra item for the footer the list keeps below its rows.
 */
package com.valrador.paysdk.pay.search;

import static com.valrador.paysdk.PaySdkRule.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PaySdkRule;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.view.LoadListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {
	@Rule
	public final PaySdkRule pay = new PaySdkRule();


	private void awaitRows(final LoadListView list, final int rows) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows + 1; // + the loading footer
			}
		});
	}

	@Test
	public void spendRecordsLoadTenAPageThenTheNextPageAndOpenOne() {
		// Amounts are 100 * i cents, so the twelfth order is 1200 cents and shows later as
		// "12.00元"; none of the orders is paid, hence "未付款".
		for (int i = 1; i <= 12; i++) {
			NetToService.postPayRequest(9, "P20160501120001000" + (10 + i), "商品" + i, "body", 100 * i, "", "WALLET_PAY", "",
					PayConnect.ctid, PayConnect.appid);
		}
		Intent intent = new Intent(pay.caller, PayRecordActivity.class).putExtra("uid", 9);
		PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class, intent).setup().get();
		LoadListView list = (LoadListView) records.findViewById(R.id.valrador_record_listview);
		awaitRows(list, 10);

		list.onScroll(list, 1, 10, 11); // scrolled to the end of the first page
		// The idle state after reaching the end is what loads the next page; the wait then expects
		// all 12 rows plus the footer, which is 13 adapter items.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitRows(list, 12);

		// Position 11 is the twelfth row. The detail intent is read without waiting, so the click
		// must start the activity before it returns.
		list.performItemClick(null, 11, 11);
		Intent single = org.robolectric.Shadows.shadowOf(records).getNextStartedActivity();
		final SinglePayRecordActivity detail = Robolectric.buildActivity(SinglePayRecordActivity.class, single).setup().get();
		// An empty amount field means the detail screen has not yet filled in the record.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.tv_search_amount).length() > 0;
			}
		});
		assertEquals("P20160501120001000", text(detail, R.id.tv_search_id));
		assertEquals("商品12", text(detail, R.id.tv_search_productName));
		assertEquals("未付款", text(detail, R.id.tv_search_status));
		assertEquals("余额支付", text(detail, R.id.tv_search_paymentName));
		assertEquals("12.00元", text(detail, R.id.tv_search_amount));
	}
}
