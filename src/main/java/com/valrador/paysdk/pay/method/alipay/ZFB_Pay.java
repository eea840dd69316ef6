package com.valrador.paysdk.pay.method.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.utils.LogUtils;

/**
 * 支付宝客户端支付：在后台线程调起支付宝，把结果串交给 Handler（由 PayResult 解析）
 */
public class ZFB_Pay {
	/** 结果发给收银台 PayMainActivity.payStatusHandler 时的 what */
	public static final int SDK_PAY_FLAG = 1;
	/** 结果发给调用方 Handler 时的 what */
	public static final int SDK_PAY_HANDLER_FLAG = 102;

	private final Activity activity;
	private final String ctOrderID;

	public ZFB_Pay(Activity activity, String ctOrderID) {
		this.activity = activity;
		this.ctOrderID = ctOrderID;
	}

	/**
	 * 支付结果以 what=102、obj=结果串 发给 handler
	 */
	public void pay(String payInfo, Handler handler) {
		payTo(payInfo, handler, SDK_PAY_HANDLER_FLAG);
	}

	/**
	 * 收银台使用：支付结果以 what=1 发给 PayMainActivity.payStatusHandler
	 */
	public void pay(String payInfo) {
		payTo(payInfo, PayMainActivity.payStatusHandler, SDK_PAY_FLAG);
	}

	private void payTo(final String payInfo, final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				LogUtils.d("alipay " + ctOrderID + ": " + result);
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
