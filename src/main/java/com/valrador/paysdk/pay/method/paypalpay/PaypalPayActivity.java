/*
 * Shows a PayPal checkout page in a WebView and reports the result to the game through two static
 * handlers. onCreate reads the ctOrderID, id and paypalString extras, wires the back button and
 * loads the page. The first link the page follows swaps in MyWebViewClient, whose load-error
 * callback pulls a token from the failing URL and asks the server for the PayPal result. The back
 * key and back button instead query the payment record by id. On success, both paths post
 * VALRADOR_SUCCESS with ctOrderID to PayConnect.myHandler, then post VALRADOR_SUCCESS to
 * PayMainActivity.payStatusHandler, and finish.
 */
package com.valrador.paysdk.pay.method.paypalpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.bean.PayRecord;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.utils.LogUtils;
import com.valrador.paysdk.utils.MResource;

public class PaypalPayActivity extends Activity {

	/**
	 * Assigned in onCreate before initdata runs. initdata and the first client's
	 * shouldOverrideUrlLoading both use it.
	 */
	WebView webView;
	private String paypalString;
	/**
	 * Payment record id used by getPayStatus. ctOrderID is the value handed back to the game as
	 * msg.obj on success.
	 */
	String id;
	String ctOrderID;

	/**
	 * Runs NetToService.getPaypalResult with the token on the background thread. Any errMsg other
	 * than "succeed" counts as failure, including a null result, because "succeed".equals(null) is
	 * false.
	 */
	final void getPalPayStatus(String paypalString) {

		// A final local lets the anonymous task read the token inside doInBackground.
		final String paypal = paypalString;

		new AsyncTask<String, Void, String>() {

			private ProgressDialog pd;

			@Override
			protected String doInBackground(String... params) {
				return NetToService.getPaypalResult(paypal);
			}

			protected void onPostExecute(String info) {
				pd.dismiss();
				if ("succeed".equals(JsonAnalyze.getErrMsg(info))) {
					Toast.makeText(
							PaypalPayActivity.this,
							"支付成功"
									+ JsonAnalyze.getErrMsg(info),
							Toast.LENGTH_LONG).show();
					// 结果返回game
					Message msg = PayConnect.myHandler.obtainMessage();
					msg.what = PayConnect.VALRADOR_SUCCESS;
					msg.obj = ctOrderID;
					PayConnect.myHandler.sendMessage(msg);
					// 发送支付结果改变Handler
					Message payStatusMsg = PayMainActivity.payStatusHandler
							.obtainMessage();
					payStatusMsg.what = PayConnect.VALRADOR_SUCCESS;
					PayMainActivity.payStatusHandler.sendMessage(payStatusMsg);
				} else {
					Toast.makeText(PaypalPayActivity.this, "支付失败",
							Toast.LENGTH_LONG).show();
				}
				// Finishes on both success and failure, so one error callback with a token ends
				// the page.
				finish();
			}

			protected void onPreExecute() {
				super.onPreExecute();
				// onPreExecute runs on the UI thread before doInBackground, so pd is set by the
				// time onPostExecute dismisses it.
				pd = new ProgressDialog(PaypalPayActivity.this);
				pd.setTitle("加载数据");
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在给力加载中，请稍后！");
				pd.setCancelable(false);
				pd.show();

			};
		}.execute();
	}

	/**
	 * 返回游戏逻辑
	 */

	final void getPayStatus() {
		// Looks up the record by id. Statuses 1 to 5 each toast and finish, and only 2 notifies
		// the game. Any other status closes the dialog and leaves the activity open with no toast.
		new AsyncTask<String, Void, PayRecord>() {

			private ProgressDialog pd;

			@Override
			protected PayRecord doInBackground(String... params) {
				return JsonAnalyze.searchSinglePayRecord(NetToService
						.getSinglePaymentRecord(id));
			}

			protected void onPostExecute(PayRecord info) {
				pd.dismiss();
				if (info != null) {
					switch (info.getStatus()) {
					case 1:
						Toast.makeText(PaypalPayActivity.this, "未付款",
								Toast.LENGTH_SHORT).show();
						// 结果返回游戏
						finish();
						break;
					case 2:
						Toast.makeText(PaypalPayActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						// 结果返回game
						Message msg = PayConnect.myHandler.obtainMessage();
						msg.what = PayConnect.VALRADOR_SUCCESS;
						msg.obj = ctOrderID;
						PayConnect.myHandler.sendMessage(msg);
						// 发送支付结果改变Handler
						Message payStatusMsg = PayMainActivity.payStatusHandler
								.obtainMessage();
						payStatusMsg.what = PayConnect.VALRADOR_SUCCESS;
						PayMainActivity.payStatusHandler
								.sendMessage(payStatusMsg);
						finish();
						break;
					case 3:
						Toast.makeText(PaypalPayActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					case 4:
						Toast.makeText(PaypalPayActivity.this, "支付中",
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					case 5:
						Toast.makeText(PaypalPayActivity.this, "已退款",
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					}
				} else {
					Toast.makeText(PaypalPayActivity.this,
							"网络连接异常，未检测到支付状态，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
			}

			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(PaypalPayActivity.this);
				pd.setTitle("加载数据");
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在给力加载中，请稍后！");
				pd.setCancelable(false);
				pd.show();
			};
		}.execute();

	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initdata(String paypalString) {
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// JavaScript, wide viewport and overview mode let the page lay itself out for the phone
		// screen.
		webView.getSettings().setDefaultFontSize(5);
		webView.loadUrl(paypalString);
		webView.setWebViewClient(new WebViewClient() {
			// Each page start dismisses the previous dialog before showing a new one, so at most
			// one of this client's dialogs is up at a time.
			private ProgressDialog pd;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (pd != null) pd.dismiss();
				pd = new ProgressDialog(PaypalPayActivity.this);
				pd.setTitle("加载数据");
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在给力加载中，请稍后！");
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(PaypalPayActivity.this, "加载网页失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// On the first link, this client is replaced by MyWebViewClient and the URL is
				// loaded by hand. Returning true stops the WebView from also loading it, and every
				// later navigation goes through MyWebViewClient.
				webView.setWebViewClient(new MyWebViewClient(PaypalPayActivity.this));
				view.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName("layout",
				"valrador_paypalpay_activity"));

		// All three extras are read before initdata, which loads paypalString at once.
		ctOrderID = getIntent().getStringExtra("ctOrderID");
		id = getIntent().getStringExtra("id");
		paypalString = getIntent().getStringExtra("paypalString");
		Button btn_back = (Button) findViewById(MResource.getIdByName("id",
				"superdpay_paypalpay_btn_back"));
		// The back button and the back key share getPayStatus, so leaving always checks the record
		// first.
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPayStatus();
			}
		});
		webView = (WebView) findViewById(MResource.getIdByName("id",
				"valrador_paypal_pay"));
		initdata(paypalString);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getPayStatus();
		}
		// Never calls super and returns false for every key. Whether the activity closes depends
		// on the status query.
		return false;
	}

	/**
	 * PayPal web 访问代理
	 * 
	 */
	static class MyWebViewClient extends WebViewClient {
		/**
		 * Held for dialogs, toasts and the getPalPayStatus call, none of which a static class
		 * could reach otherwise.
		 */
		final PaypalPayActivity activity;
		MyWebViewClient(PaypalPayActivity activity) {
			this.activity = activity;
		}

		private ProgressDialog pd;
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Pairs with the dialog created in onPageStarted.
			pd.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (pd != null) pd.dismiss();
			pd = new ProgressDialog(activity);
			pd.setTitle("加载数据");
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("正在给力加载中，请稍后！");
			pd.setCancelable(false);
			pd.show();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtils.i("url::"+failingUrl);
			// Takes the text between "token=" and "&PayerID=". For example,
			// "...?token=EC-1&PayerID=P9" gives "EC-1". If "token=" is absent, no status query
			// is made.
			if (failingUrl.contains("token=")) {
				String url = failingUrl.split("token=")[1].split("&PayerID=")[0];
				// Starts the result query asynchronously. The toast and dialog dismissal below
				// still run, so the page-error toast appears even when the payment succeeds.
				activity.getPalPayStatus(url);
			}
			Toast.makeText(activity, "加载网页失败", Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// These two hosts only show a toast. Every URL returns false, so the WebView follows
			// every link itself.
			if ("paypal.return".equals(Uri.parse(url).getHost())) {
				Toast.makeText(activity, "页面跳转到return页", Toast.LENGTH_SHORT)
						.show();
			} else if ("paypal.show".equals(Uri.parse(url).getHost())) {
				Toast.makeText(activity, "页面跳转到show页", Toast.LENGTH_SHORT)
						.show();
			}
			return false;
		}
	}
}
