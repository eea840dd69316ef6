/*
 * Shows the details of one recharge record. onCreate reads the "id" and "uid" extras, inflates the
 * layout by name through MResource, binds the views in initView and calls initData. initData
 * fetches and parses the record on a background thread, then fills the views on the UI thread. The
 * destroyed flag and the shared progressDialog field let onDestroy close the dialog and make a
 * late result be ignored.
 */
package com.valrador.paysdk.pay.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.paysdk.bean.PayRecord;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.MResource;

/**
 * 单笔充值记录
 * 
 */
public class SingleRechargeRecordActivity extends Activity {

	TextView tv_search_paymentName, tv_search_createTime, tv_search_status, tv_search_amount;
	private ImageView superdpay_single_rechargerecord_back;
	private String id;
	int uid;
	private ProgressDialog progressDialog;
	/**
	 * Set in onDestroy so that a result arriving after the screen is gone is ignored.
	 */
	private boolean destroyed;

	/**
	 * 把支付方式Id转化为支付方式名称
	 * 
	 * @param paymentId
	 * @return
	 */
	final String paymentIdToName(String paymentId) {
		// IDs are compared exactly; a null record ID arrives here as the string "null" and gets
		// the unknown label.
		if (paymentId.equals("ALI_PAY")) {
			return  "支付宝支付";
		} else if (paymentId.equals("UNION_PAY")) {
			return "银联支付";
		} else if (paymentId.equals("WALLET_PAY")) {
			return "余额支付";
		} else {
			return "未知支付方式";
		}
	}

	public void initData(String id) {
		// The task reads the method parameter id, which shadows the field, and reads uid from the
		// field; execute() passes no arguments, so params is unused.
		new AsyncTask<String, Void, PayRecord>() {
			private ProgressDialog pd;

			protected PayRecord doInBackground(String... params) {

				return JsonAnalyze.searchSingleRechargeRecord(NetToService.getSingleRechargeRecord(id, uid));
			};

			protected void onPostExecute(PayRecord result) {
				// By this point onDestroy has already dismissed the dialog, so returning early
				// touches no views.
				if (destroyed) {
					return;
				}
				pd.dismiss();
				if (result != null) {
					tv_search_createTime.setText(CommonUtils.convert(result.getCreateTime()));
					// Status codes 1 to 5 map to unpaid, success, failure, in progress and
					// refunded; any other code leaves the status text unchanged.
					switch (result.getStatus()) {
					case 1:
						tv_search_status.setText("未付款");
						break;
					case 2:
						tv_search_status.setText("支付成功");
						break;
					case 3:
						tv_search_status.setText("支付失败");
						break;
					case 4:
						tv_search_status.setText("支付中");
						break;
					case 5:
						tv_search_status.setText("已退款");
						break;
					default:
						break;
					}
					tv_search_paymentName.setText(paymentIdToName(result.getPaymentId() + ""));
					// The amount is turned into text, passed through CommonUtils.moneyFenToYuan
					// and suffixed with the yuan label.
					tv_search_amount.setText(CommonUtils.moneyFenToYuan(result.getAmount() + "") + "元");

				} else {
					Toast.makeText(SingleRechargeRecordActivity.this, "获取用户数据失败", Toast.LENGTH_LONG).show();
				}

			};

			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(SingleRechargeRecordActivity.this);
				pd.setTitle("加载数据");
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在给力加载中，请稍后！");
				// Not cancelable, so it stays up until the result arrives or the activity is
				// destroyed; it is also stored in progressDialog for onDestroy.
				pd.setCancelable(false);
				pd.show();
				progressDialog = pd;
			};
		}.execute();
	}

	public void initView() {
		tv_search_createTime = (TextView) findViewById(MResource.getIdByName("id", "tv_search_createTime"));
		tv_search_status = (TextView) findViewById(MResource.getIdByName("id", "tv_search_status"));
		tv_search_paymentName = (TextView) findViewById(MResource.getIdByName("id", "tv_search_paymentName"));
		tv_search_amount = (TextView) findViewById(MResource.getIdByName("id", "tv_search_amount"));
		superdpay_single_rechargerecord_back = (ImageView) findViewById(MResource.getIdByName("id", "superdpay_single_rechargerecord_back"));
		superdpay_single_rechargerecord_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing uid extra defaults to 0; a missing id becomes the string "null" through id +
		// "" below.
		id = getIntent().getStringExtra("id");
		uid = getIntent().getIntExtra("uid", 0);
		// initView must run after setContentView, because it looks up the views by names resolved
		// through MResource.
		setContentView(MResource.getIdByName("layout", "activity_singlerecharge"));
		initView();
		initData(id + "");
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
