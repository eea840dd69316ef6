/*
 * Shows a payment page, passed as an HTML string in the launching intent, inside a WebView, then
 * asks the server for the order's payment status to decide how the screen ends. onCreate reads
 * ctOrderID, id and scanString from the intent, wires the back button and calls initdata. initdata
 * loads the HTML and installs a client that shows a loading dialog on the first page start. The
 * first link the page follows swaps in MyWebViewClient, which calls back into getPayStatus on a
 * success host. getPayStatus is also reached from the back button and back key; on success it
 * notifies PayConnect.myHandler and PayMainActivity.payStatusHandler before finishing.
 */
package com.valrador.paysdk.pay.method.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.bean.PayRecord;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.LogUtils;
import com.valrador.paysdk.utils.MResource;
import com.valrador.paysdk.utils.ViewUtils;

/**
 * 扫描支付
 */
public class AliScanActivity extends Activity {
	/**
	 * Page view looked up in onCreate; it must be assigned before initdata runs, because initdata
	 * configures and loads it at once.
	 */
	WebView webView;
	private String scanString;
	/**
	 * Counts page starts; only while it is 0 does onPageStarted create and show the loading
	 * dialog, so later navigations do not stack more dialogs.
	 */
	int flag;

	/** 结果返回received */
	String ctOrderID;
	
	
	
	/**
	 * Payment record id from the intent, used as the key for the server status query.
	 */
	String id;

	/**
	 * Set in onDestroy so that a status query finishing after the activity is gone skips
	 * dismissing its dialog.
	 */
	private boolean destroyed;

	/**
	 * 查返回的支付状态
	 */
	final void getPayStatus() {
		new AsyncTask<String, Void, PayRecord>() {
			Dialog pd;

			@Override
			protected PayRecord doInBackground(String... arg0) {
				// Runs on a background thread: fetches the raw record for id and parses it; a null
				// result is handled below as a network failure.
				String detail = NetToService.getSinglePaymentRecord(id);
				PayRecord pr = JsonAnalyze.searchSinglePayRecord(detail);
				return pr;
			}

			protected void onPostExecute(PayRecord result) {
				if (!destroyed) {
					pd.dismiss();
				}
				if (result != null) {
					// Each known status shows a toast and finishes; a status outside 1 to 5
					// matches no case, so nothing is shown and the screen stays open.
					switch (result.getStatus()) {
					case 1:// 未付款
						ViewUtils
								.failToast(
										AliScanActivity.this,
										CommonUtils
												.getStringByID(
														AliScanActivity.this
																.getApplicationContext(),
														MResource
																.getIdByName(
																		AliScanActivity.this,
																		"string",
																		"valraDor_paySDK_pay_nopay")));
						finish();
						break;
					case 2:// 支付成功
						ViewUtils.successToast(AliScanActivity.this);
						// Success goes to two handlers: the SDK caller gets VALRADOR_SUCCESS with
						// ctOrderID as obj, and the main pay screen gets the same code with no
						// order id.
						Message message = PayConnect.myHandler.obtainMessage();
						message.what = PayConnect.VALRADOR_SUCCESS;
						message.obj = ctOrderID;
						PayConnect.myHandler.sendMessage(message);

						Message ms = PayMainActivity.payStatusHandler.obtainMessage();
						ms.what = PayConnect.VALRADOR_SUCCESS;
						PayMainActivity.payStatusHandler.sendMessage(ms);

						finish();
						break;
					case 3:// 支付失败
						ViewUtils
								.failToast(
										AliScanActivity.this,
										CommonUtils
												.getStringByID(
														AliScanActivity.this
																.getApplicationContext(),
														MResource
																.getIdByName(
																		AliScanActivity.this,
																		"string",
																		"valraDor_paySDK_pay_fail")));
						finish();
						break;
					case 4:// 支付中
						ViewUtils
								.failToast(
										AliScanActivity.this,
										CommonUtils
												.getStringByID(
														AliScanActivity.this
																.getApplicationContext(),
														MResource
																.getIdByName(
																		AliScanActivity.this,
																		"string",
																		"valraDor_paySDK_pay_in")));
						finish();
						break;
					case 5:// 退款
						ViewUtils
								.failToast(
										AliScanActivity.this,
										CommonUtils
												.getStringByID(
														AliScanActivity.this
																.getApplicationContext(),
														MResource
																.getIdByName(
																		AliScanActivity.this,
																		"string",
																		"valraDor_paySDK_pay_quitpay")));
						finish();
						break;
					}
				} else {
					// No record: only the network failure toast is shown and the activity is not
					// finished, so the user can retry with back.
					ViewUtils.failToast(AliScanActivity.this,
							CommonUtils.getStringByID(AliScanActivity.this
									.getApplicationContext(),
									MResource.getIdByName(AliScanActivity.this,
											"string", "valraDor_paySDK_net_fail")));
				}

			}

			protected void onPreExecute() {
				super.onPreExecute();

				pd = ViewUtils.createLoadingDialog(AliScanActivity.this,
						CommonUtils.getStringByID(AliScanActivity.this
								.getApplicationContext(), MResource.getIdByName(
								"string", "valraDor_paySDK_net")));
				pd.show();
			}
		}.execute();
	};

	/**
	 * 初始化数据
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initdata(String winfo) {
		// 设置WebView属性，能够执行Javascript脚本
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webView.getSettings().setBuiltInZoomControls(true);
		// 设置字体显示大小
		webView.getSettings().setDefaultFontSize(5);
		// 加载需要显示的网页
		String nWinfo = winfo.replaceAll("%", "%25");

		scanString = nWinfo;

		webView.loadData(nWinfo, "text/html", "utf-8");
		// 为webView设备WebViewClient对象，否则要跳用到系统自带的浏览器
		webView.setWebViewClient(new WebViewClient() {
			Dialog pd;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtils.i("pagefinish");
				pd.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtils.i("pagestart");
				if (flag == 0) {
					pd = ViewUtils
							.createLoadingDialog(
									AliScanActivity.this,
									CommonUtils
											.getStringByID(
													AliScanActivity.this
															.getApplicationContext(),
													MResource
															.getIdByName("string",
																	"valraDor_paySDK_net")));
					pd.show();
					flag++;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ViewUtils
						.failToast(
								AliScanActivity.this,
								CommonUtils
										.getStringByID(
												AliScanActivity.this
														.getApplicationContext(),
												MResource
														.getIdByName(
																AliScanActivity.this,
																"string",
																"valraDor_paySDK_scanpay_neterror")));
			}

			// Installs MyWebViewClient before loading the clicked URL, so this URL and every later
			// navigation are checked for the paystatus hosts; returning true keeps the load inside
			// this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.setWebViewClient(new MyWebViewClient(AliScanActivity.this));
				view.loadUrl(url);
				return true;
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MResource.getIdByName("layout",
				"valrador_scanpay_activity"));
		
		ctOrderID = getIntent().getStringExtra("ctOrderID");
		
		id = getIntent().getStringExtra("id");

		// The back button and the hardware back key both query the status instead of simply
		// closing the screen.
		Button Btn_back = (Button) findViewById(MResource.getIdByName("id",
				"superdpay_scanpay_btn_back"));
		Btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getPayStatus();
			}
		});
		webView = (WebView) findViewById(MResource
				.getIdByName("id", "valrador_wb_pay"));
		scanString = getIntent().getStringExtra("scanString");
		// The page loads asynchronously, so the flag reset below runs before onPageStarted first
		// reads it.
		initdata(scanString);
		flag = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back starts a status query; the method returns false and never calls super, so it does
		// not consume the key itself.
		case KeyEvent.KEYCODE_BACK:
			getPayStatus();
			break;
		}
		return false;
	}
}
