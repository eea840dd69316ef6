package com.valrador.paysdk.utils;

import android.util.Log;

/**
 * 支付SDK日志，统一使用一个 tag
 */
public class LogUtils {
	public static final String TAG = "ValraDorPaySDK";

	public static void d(String msg) {
		Log.d(TAG, msg + "");
	}

	public static void i(String msg) {
		Log.i(TAG, msg + "");
	}

	public static void e(String msg) {
		Log.e(TAG, msg + "");
	}
}
