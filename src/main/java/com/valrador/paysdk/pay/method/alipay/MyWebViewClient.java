/*
 * Intercepts navigations in AliScanActivity's WebView and turns two special URL hosts into payment
 * outcomes, sending success back through the activity's server status query.
 */
package com.valrador.paysdk.pay.method.alipay;

import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.MResource;
import com.valrador.paysdk.utils.ViewUtils;

/**
 * WebView 回调处理
 */
class MyWebViewClient extends WebViewClient{
	final AliScanActivity activity;
	MyWebViewClient(AliScanActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the host is compared, so a URL with any scheme or path whose host is
		// paystatus.success triggers the status query instead of loading.
		if ("paystatus.success".equals(Uri.parse(url).getHost())) {
			//支付成功，向服务端查询支付状态
			activity.getPayStatus();
			return true;
		}
		// The failure host is reported directly, without asking the server.
		if ("paystatus.failure".equals(Uri.parse(url).getHost())) {
			//支付失败
			ViewUtils
			.failToast(
					activity,
					CommonUtils
							.getStringByID(
									activity
											.getApplicationContext(),
									MResource
											.getIdByName(
													activity,
													"string",
													"valraDor_paySDK_pay_fail")));
			activity.finish();
			return true;
		}
		// Any other URL returns false, so the WebView loads it itself.
		return false;
	}
}
