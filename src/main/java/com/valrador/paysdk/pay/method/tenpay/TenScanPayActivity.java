/*
 * Hosts a WebView that opens the payment page URL passed in the tenString extra, and asks for
 * confirmation before the user leaves. onCreate reads the ctOrderID and tenString extras, wires
 * the back button and finds the WebView, then calls initdata, which needs webView already set.
 * initdata installs a temporary client that shows a progress dialog for each page. On the page's
 * first navigation that client hands the WebView over to PayStatusWebViewClient, which watches for
 * the payment result and reads ctOrderID from this activity.
 */
package com.valrador.paysdk.pay.method.tenpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.MResource;

public class TenScanPayActivity extends Activity {

	WebView webView;
	/**
	 * Order id from the launching intent, or null if the extra is missing; PayStatusWebViewClient
	 * sends it to PayConnect when payment succeeds.
	 */
	String ctOrderID;

	@SuppressLint("SetJavaScriptEnabled")
	public void initdata(String url) {

		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultFontSize(5);

		webView.loadUrl(url);
		// This first client only covers the initial page load; its shouldOverrideUrlLoading
		// replaces it, so later pages are handled by PayStatusWebViewClient.
		webView.setWebViewClient(new WebViewClient() {
			private ProgressDialog pd;

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.dismiss();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Dismisses the dialog of an earlier page start before creating another, so the
				// older one is not left on screen.
				if (pd != null) {
					pd.dismiss();
				}
				pd = new ProgressDialog(TenScanPayActivity.this); // 创建一个进度条对象
				pd.setTitle(CommonUtils.getStringByID(getApplicationContext(),
						MResource.getIdByName("string", "valraDor_paySDK_net_title")));
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage(CommonUtils.getStringByID(getApplicationContext(),
						MResource.getIdByName("string", "valraDor_paySDK_net_msg")));
				pd.setCancelable(false);
				pd.show();
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(
						TenScanPayActivity.this,
						CommonUtils.getStringByID(
								getApplicationContext(),
								MResource.getIdByName("string",
										"valraDor_paySDK_scanpay_neterror")),
						Toast.LENGTH_SHORT).show();
			}

			// On the first navigation the page requests, this client closes its dialog, installs
			// PayStatusWebViewClient and loads the URL itself. Returning true stops the WebView
			// from also loading it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (pd != null) {
					pd.dismiss();
				}
				webView.setWebViewClient(new PayStatusWebViewClient(
						TenScanPayActivity.this));
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName("layout",
				"valrador_tenpay_activity"));

		// Both values come from the launching intent: ctOrderID here, and tenString below as the
		// URL to open.
		ctOrderID = getIntent().getStringExtra("ctOrderID");
		((Button) this.findViewById(MResource.getIdByName("id",
				"superdpay_scanpay_btn_back")))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The confirm button finishes the activity; the cancel button only closes
						// the dialog, because showInfoDialog gives it no listener.
						CommonUtils.showInfoDialog(
								TenScanPayActivity.this,
								CommonUtils.getStringByID(
										getApplicationContext(),
										MResource
												.getIdByName(
														"string",
														"valraDor_paySDK_back_scandialog_text")),
								CommonUtils.getStringByID(
										getApplicationContext(),
										MResource
												.getIdByName(
														"string",
														"valraDor_paySDK_dialog_title")),
								CommonUtils.getStringByID(
										getApplicationContext(),
										MResource
												.getIdByName(
														"string",
														"valraDor_paySDK_dialog_confirm")),
								CommonUtils.getStringByID(
										getApplicationContext(),
										MResource
												.getIdByName(
														"string",
														"valraDor_paySDK_dialog_cancle")),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										TenScanPayActivity.this.finish();
									}
								});
					}
				});

		// webView must be assigned before initdata, which uses it straight away.
		webView = (WebView) findViewById(MResource.getIdByName("id",
				"valrador_wb_pay"));
		initdata(getIntent().getStringExtra("tenString"));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same leave-confirmation dialog as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			CommonUtils.showInfoDialog(
					this,
					CommonUtils.getStringByID(
							getApplicationContext(),
							MResource
									.getIdByName("string",
											"valraDor_paySDK_back_scandialog_text")),
					CommonUtils.getStringByID(
							getApplicationContext(),
							MResource.getIdByName("string",
									"valraDor_paySDK_dialog_title")),
					CommonUtils.getStringByID(
							getApplicationContext(),
							MResource.getIdByName("string",
									"valraDor_paySDK_dialog_confirm")),
					CommonUtils.getStringByID(
							getApplicationContext(),
							MResource.getIdByName("string",
									"valraDor_paySDK_dialog_cancle")),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TenScanPayActivity.this.finish();
						}
					});

		}
		return false;
	}

}
