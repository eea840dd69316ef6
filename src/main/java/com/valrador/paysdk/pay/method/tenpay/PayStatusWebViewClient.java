/*
 * Watches a TenScanPayActivity's WebView for payment-result navigations and shows a blocking
 * progress dialog while each page loads. A navigation whose host is paystatus.success shows a
 * toast, notifies two static handlers and closes the activity. One whose host is paystatus.failure
 * shows a toast and closes it. Every other URL is left to the WebView. The dialog is held in a
 * field so that a page's start and finish callbacks act on the same instance.
 */
package com.valrador.paysdk.pay.method.tenpay;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.MResource;

class PayStatusWebViewClient extends WebViewClient {
	/**
	 * Owning activity; it supplies the Context for dialogs and toasts and the ctOrderID sent on
	 * success.
	 */
	final TenScanPayActivity activity;

	PayStatusWebViewClient(TenScanPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		pd.dismiss();
	}

	private ProgressDialog pd;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A redirect can start a new page before the previous one finished, so the old dialog is
		// closed before it is replaced.
		if (pd != null && pd.isShowing()) pd.dismiss();
		pd = new ProgressDialog(activity); // 创建一个进度条对象
		pd.setTitle(CommonUtils.getStringByID(
				activity.getApplicationContext(),
				MResource.getIdByName("string", "valraDor_paySDK_net_title")));
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pd.setMessage(CommonUtils.getStringByID(
				activity.getApplicationContext(),
				MResource.getIdByName("string", "valraDor_paySDK_net_msg")));
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Toast.makeText(
				activity,
				CommonUtils.getStringByID(activity.getApplicationContext(), MResource
						.getIdByName("string",
								"valraDor_paySDK_scanpay_neterror")),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Message msg = null;
		boolean b = true;
		// Only the host decides the case, so any scheme or path whose host is paystatus.success
		// counts as success.
		if ("paystatus.success".equals(Uri.parse(url).getHost())) {
			Toast.makeText(
					activity,
					CommonUtils.getStringByID(
							activity.getApplicationContext(),
							MResource.getIdByName("string",
									"valraDor_paySDK_pay_success")),
					Toast.LENGTH_SHORT).show();
			// PayConnect.myHandler gets VALRADOR_SUCCESS with the order id as obj, while
			// payStatusHandler gets the same what with no obj.
			msg = PayConnect.myHandler.obtainMessage();
			msg.what = PayConnect.VALRADOR_SUCCESS;
			msg.obj = activity.ctOrderID;
			PayConnect.myHandler.sendMessage(msg);
			msg = PayMainActivity.payStatusHandler.obtainMessage();
			msg.what = PayConnect.VALRADOR_SUCCESS;
			PayMainActivity.payStatusHandler.sendMessage(msg);
			activity.finish();
		} else if ("paystatus.failure".equals(Uri.parse(url).getHost())) {
			Toast.makeText(
					activity,
					CommonUtils.getStringByID(
							activity.getApplicationContext(),
							MResource.getIdByName("string",
									"valraDor_paySDK_pay_fail")),
					Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			b = false;
		}
		return b;
	}
}
