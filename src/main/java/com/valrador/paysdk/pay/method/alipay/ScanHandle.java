/*
 * Turns the status codes that AliScanActivity2's polling task posts into toasts, handled on the
 * thread that created it, which is the main thread in onCreate.
 */
package com.valrador.paysdk.pay.method.alipay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 扫描二维码支付状态
 */
@SuppressLint("HandlerLeak")
class ScanHandle extends Handler{
	final AliScanActivity2 activity;
	ScanHandle(AliScanActivity2 activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 网络异常
			Toast.makeText(activity, "网络连接异常，未检测到支付状态，请检查网络后重试", Toast.LENGTH_SHORT).show();
			break;
		case 2: // 支付成功
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			break;
		case 3: // 支付失败
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			break;
		// Codes 1, 4 and 5 show nothing, so the user is not toasted on every 5-second poll.
		default:
			break;
		}
	}
}
