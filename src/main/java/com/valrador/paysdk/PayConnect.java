/*
 * Routes payment orders to several payment channels through one shared PayConnect instance.
 * getInstance stores the host Activity and Handler in static fields and reads the app id, channel
 * id and key from manifest meta-data, so it must be called before any pay method or getsign.
 * ValraDorAliPay, ValraDorTenPay and ValraDorUnionPay validate the order, post it to the server on
 * an AsyncTask, parse the reply with JsonAnalyze and pass the resulting order data to a channel
 * library. anonymousPay, boxPay and loginPay validate the order and then start PayMainActivity
 * with it as Intent extras. Rejected input is reported by posting VALRADOR_ORDER_ERROR to the host
 * Handler.
 */
package com.valrador.paysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.valrador.paysdk.bean.PayOrder;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.pay.method.alipay.PayResult;
import com.valrador.paysdk.pay.method.alipay.ZFB_Pay;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.LogUtils;
import com.valrador.paysdk.utils.MD5Util;
import com.valrador.paysdk.utils.StringUtils;
import com.unionpay.a_2;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayConnect {

	public static final String V_URL = "[http|https]+[://]+[0-9A-Za-z:/[-]_#[?][=][.][&]]*";
	public static final String V_PASSWORD = "";
	public static final String V_TELNUM = "";
	private static TelephonyManager tm;
	private static PayConnect instance;
	public static final String TEN_APP_ID = "";
	public static Activity myActivity;
	public static Handler myHandler;
	public static String appid;
	public static String ctid;
	public static String appkey;
	/**
	 * Result codes that are sent to the host Handler as Message.what; success and fail messages
	 * carry the order ID in Message.obj.
	 */
	public static int VALRADOR_SUCCESS = 200;
	public static int VALRADOR_FAIL = 201;
	public static int VALRADOR_CANCLE = 202;
	public static int VALRADOR_ORDER_ERROR = 203;
	public static String inPackageName;
	public static String LIBRARY_VERSION_NUMBER = "";
	public static String hosts = "";
	public static String UChosts = "";
	/**
	 * Order ID of the most recent direct channel payment; mHandler reads it when it reports the
	 * result.
	 */
	String thisCtOrderID;

	/**
	 * 构造函数
	 */
	private PayConnect() {

	}

	/**
	 * 释放单例实例
	 */
	public static void close() {
		// Only the instance reference is cleared; the static Activity, Handler and meta-data
		// values keep their last values until getInstance runs again.
		instance = null;
	}

	/**
	 * 获取接口实例，并从 meta-data 读取应用配置
	 */
	public synchronized static PayConnect getInstance(Activity in,
			Handler handler) {
		// These statics are overwritten on every call, even when the instance already exists, so
		// the Activity and Handler passed most recently receive all later results.
		myActivity = in;
		myHandler = handler;
		appid = CommonUtils.getMetaData(myActivity, "ValraDor_APPID");
		ctid = CommonUtils.getMetaData(myActivity, "ValraDor_CTID");
		appkey = CommonUtils.getMetaData(myActivity, "ValraDor_APPKEY");
		inPackageName = in.getApplicationContext().getPackageName();
		if (instance == null) {
			instance = new PayConnect();
		}
		return instance;
	}

	/**
	 * 签名生成
	 */
	@SuppressLint("DefaultLocale")
	public static String getsign() {
		// Builds a query string from appid joined directly to ctid, a random 8-character nonce and
		// the current time in milliseconds. With appid "A", ctid "B", nonce "abcdefgh" and time
		// 1000, the signed text is "appId=AB&nonceStr=abcdefgh&timestamp=1000&key=" plus appkey.
		long timestamp = System.currentTimeMillis();
		String nonceStr = CommonUtils.RandomString(8);
		String result = "appId=" + appid + "" + ctid + "&nonceStr=" + nonceStr
				+ "&timestamp=" + timestamp;
		String sign = MD5Util.MD5(result + "&key=" + appkey);
		// The upper-cased digest is appended as "&sign=", and the key itself is left out of the
		// returned string.
		sign = sign.toUpperCase();
		result += "&sign=" + sign;
		return result;
	}

	/**
	 * Looks up the declared setEnvType(Boolean) method on a new IpaynowPlugin object by reflection
	 * and calls it. Any reflection failure is only printed, and the payment flow carries on.
	 */
	final void setEnvType(Boolean isDebug) {
		IpaynowPlugin plugin = new IpaynowPlugin();
		Class cls = plugin.getClass();
		try {
			Method setEnvType = cls.getDeclaredMethod("setEnvType",
					Boolean.class);
			setEnvType.setAccessible(true);
			setEnvType.invoke(plugin, isDebug);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks are done in order and stop at the first failure: empty name, then order ID, then
	 * callback URL. Each failure posts VALRADOR_ORDER_ERROR and sends no request.
	 */
	public void ValraDorAliPay(String ctOrderName, String ctOrderBody,
			String thisCtOrderID, int amount, String notifyUrl) {
		if (StringUtils.isEmpty(ctOrderName)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		} else if (thisCtOrderID.length() > 30 || StringUtils.isEmpty(thisCtOrderID)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		}else if (!StringUtils.isEmpty(notifyUrl)&&!notifyUrl.matches(V_URL)){
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "商品回调地址错误";
			myHandler.sendMessage(message);
		}  else {
			// Must be stored before the request starts, because mHandler reports this field and
			// not the parameter.
			this.thisCtOrderID = thisCtOrderID;
			new AsyncTask<String, Void, String>() {

				private ProgressDialog mLoadingDialog;

				@Override
				protected String doInBackground(String... params) {

					// Runs off the UI thread. Amount, name, body, notify URL, channel id and app
					// id go to NetToService.postPayRequest, and the raw reply string is returned
					// to onPostExecute.
					return NetToService.postPayRequest(0, thisCtOrderID,
							ctOrderName, ctOrderBody, amount, "", "",
							notifyUrl, ctid, appid);
				}

				@Override
				protected void onPostExecute(String result) {
					// Runs on the UI thread and dismisses the dialog from onPreExecute before the
					// reply is handled, whatever the result.
					mLoadingDialog.dismiss();
					PayOrder payOrderali = JsonAnalyze.getPayOrderali(result);
					if (payOrderali != null) {
						// mHandler is passed as the callback, so the result of ZFB_Pay comes back
						// to it as message 102.
						ZFB_Pay zfb = new ZFB_Pay(myActivity, thisCtOrderID);
						zfb.pay(payOrderali.getAlipayString().trim(), mHandler);
					} else {
						Message message = myHandler.obtainMessage();
						message.what = VALRADOR_ORDER_ERROR;
						message.obj = "";
						myHandler.sendMessage(message);
					}
				}

				// 显示加载对话框
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mLoadingDialog = CommonUtils.createProgressDialog(myActivity,
							"");
					mLoadingDialog.show();
				}

			}.execute();

		}
	}
	
	
	/**
	 * Receives ZFB_Pay results with what 102, where obj holds the result string parsed by
	 * PayResult. Status "9000" sends VALRADOR_SUCCESS and status "8000" only shows a toast; any
	 * other status sends VALRADOR_FAIL.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102: {
				PayResult pas = new PayResult((String) msg.obj);
				String tradeStatus = pas.getResult();
				String resultStatus = pas.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					LogUtils.d( tradeStatus + pas.getResult()
							+ resultStatus);
					Toast.makeText(myActivity, "", Toast.LENGTH_SHORT).show();
					Message message = myHandler.obtainMessage();
					message.what = VALRADOR_SUCCESS;
					message.obj = thisCtOrderID;
					myHandler.sendMessage(message);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					LogUtils.d("支付结果确认中"
							+ tradeStatus + pas.getResult()
							+ resultStatus);
					Toast.makeText(myActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					LogUtils.d( tradeStatus + "resultMsg:"
							+ pas.getResult() + "resultStatus:" + resultStatus);
					Toast.makeText(myActivity, "", Toast.LENGTH_SHORT).show();
					Message message = myHandler.obtainMessage();
					message.what = VALRADOR_FAIL;
					message.obj = thisCtOrderID;
					myHandler.sendMessage(message);
				}
			}
			default:
				break;
			}
		};
	};

	/**
	 * Uses the same checks and AsyncTask sequence as ValraDorAliPay, but requests through
	 * postNowPayRequest and parses the reply with getPayOrderNowPay.
	 */
	public void ValraDorTenPay(String ctOrderName, String ctOrderBody,String thisCtOrderID,
			int amount, String notifyUrl) {
		if (StringUtils.isEmpty(ctOrderName)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		} else if (thisCtOrderID.length() > 30 || StringUtils.isEmpty(thisCtOrderID)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		}else if (!StringUtils.isEmpty(notifyUrl)&&!notifyUrl.matches(V_URL)){
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "商品回调地址错误";
			myHandler.sendMessage(message);
		}  else {
			this.thisCtOrderID = thisCtOrderID;
			new AsyncTask<String, Void, String>() {

				private ProgressDialog mLoadingDialog;

				@Override
				protected String doInBackground(String... params) {

					return NetToService.postNowPayRequest(0, thisCtOrderID,
							ctOrderName, ctOrderBody, amount, "", "",
							notifyUrl, ctid, appid, "");
				}

				@Override
				protected void onPostExecute(String result) {
					mLoadingDialog.dismiss();
					PayOrder payOrderNowPay = JsonAnalyze
							.getPayOrderNowPay(result);
					if (payOrderNowPay != null) {
						// The environment is set from the host app's debuggable flag before
						// IpaynowPlugin.pay is called.
						setEnvType(CommonUtils.isDebuggable(myActivity));
						// A non-cancelable spinner is shown and handed to
						// IpaynowPlugin.setPayLoading before pay is called. On success this method
						// posts nothing to the host Handler.
						ProgressDialog loadingDialog = new ProgressDialog(
								myActivity);
						loadingDialog.setMessage("");
						loadingDialog.setCancelable(false);
						loadingDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						loadingDialog.show();
						IpaynowPlugin.setPayLoading(loadingDialog);
						IpaynowPlugin.pay(myActivity,
								payOrderNowPay.getNowpayString());
					} else {
						Message message = myHandler.obtainMessage();
						message.what = VALRADOR_ORDER_ERROR;
						message.obj = "";
						myHandler.sendMessage(message);
					}
				}

				// 显示加载对话框
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mLoadingDialog = CommonUtils.createProgressDialog(myActivity,
							"");
					mLoadingDialog.show();
				}

			}.execute();

		}
	}
	
	
	/**
	 * Same checks and AsyncTask sequence as ValraDorAliPay. The request passes "UNION_PAY" to
	 * postPayRequest, and the parsed tn goes to a_2.a together with PayActivity.
	 */
	public void ValraDorUnionPay(String ctOrderName, String ctOrderBody,String thisCtOrderID,
			int amount, String notifyUrl) {
		if (StringUtils.isEmpty(ctOrderName)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		} else if (thisCtOrderID.length() > 30 || StringUtils.isEmpty(thisCtOrderID)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		}  else if (!StringUtils.isEmpty(notifyUrl)&&!notifyUrl.matches(V_URL)){
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "商品回调地址错误";
			myHandler.sendMessage(message);
		} else {
			this.thisCtOrderID = thisCtOrderID;
			new AsyncTask<String, Void, String>() {

				private ProgressDialog mLoadingDialog;

				@Override
				protected String doInBackground(String... params) {

					return NetToService.postPayRequest(0, thisCtOrderID,
							ctOrderName, ctOrderBody, amount, "",
							"UNION_PAY", notifyUrl, ctid, appid);
				}

				@Override
				protected void onPostExecute(String result) {
					mLoadingDialog.dismiss();
					PayOrder payOrdertn = JsonAnalyze.getPayOrdertn(result);
					if (payOrdertn != null) {
						setEnvType(CommonUtils.isDebuggable(myActivity));
						a_2.a(myActivity, PayActivity.class,
								null, null, payOrdertn.getUnionpayTn()+"", "");
					} else {
						Message message = myHandler.obtainMessage();
						message.what = VALRADOR_ORDER_ERROR;
						message.obj = "";
						myHandler.sendMessage(message);
					}
				}

				// 显示加载对话框
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					mLoadingDialog = CommonUtils.createProgressDialog(myActivity,
							"");
					mLoadingDialog.show();
				}

			}.execute();

		}
	}

	/**
	 * 匿名支付
	 */
	public void anonymousPay(String ctOrderName, String ctOrderBody,
			String ctOrderID, int amount,  String notifyUrl) {
		// A name longer than 10 characters, or an empty one, is rejected unless
		// CommonUtils.isBox() is true. In that case PayMainActivity is started at once and the
		// order ID and URL checks are skipped. For example, an 11-character name on a device where
		// isBox() is false gives error 203.
		if ((ctOrderName.length() > 10) || StringUtils.isEmpty(ctOrderName)) {
			if (!CommonUtils.isBox()) {
				Message message = myHandler.obtainMessage();
				message.what = VALRADOR_ORDER_ERROR;
				message.obj = "";
				myHandler.sendMessage(message);
			} else {
				Intent intent = new Intent(myActivity, PayMainActivity.class);
				intent.putExtra("ctOrderName", ctOrderName);
				intent.putExtra("ctOrderBody", ctOrderBody);
				intent.putExtra("", ctOrderID);
				intent.putExtra("amount", amount);
				intent.putExtra("notifyUrl", notifyUrl);
				intent.putExtra("currencyCode", "");
				myActivity.startActivity(intent);
			}
		} else if ((ctOrderID.length() > 30) || StringUtils.isEmpty(ctOrderID)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		}  else if (!StringUtils.isEmpty(notifyUrl)&&!notifyUrl.matches(V_URL)){
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "商品回调地址错误";
			myHandler.sendMessage(message);
		}  else {
			// Once every check passes, the order goes to PayMainActivity as extras, with
			// currencyCode fixed to empty text.
			Intent intent = new Intent(myActivity, PayMainActivity.class);
			intent.putExtra("ctOrderName", ctOrderName);
			intent.putExtra("ctOrderBody", ctOrderBody);
			intent.putExtra("", ctOrderID);
			intent.putExtra("amount", amount);
			intent.putExtra("notifyUrl", notifyUrl);
			intent.putExtra("currencyCode", "");
			myActivity.startActivity(intent);
		}
	}

	/**
	 * 盒子支付
	 */
	public void boxPay(String ctOrderName, String ctOrderBody,
			String ctOrderID, int amount, String notifyUrl) {
		if ((ctOrderName.length() > 10) || StringUtils.isEmpty(ctOrderName)) {
			if (!CommonUtils.isBox()) {
				Message message = myHandler.obtainMessage();
				message.what = VALRADOR_ORDER_ERROR;
				message.obj = "";
				myHandler.sendMessage(message);
			} else {
				Intent intent = new Intent(myActivity, PayMainActivity.class);
				intent.putExtra("ctOrderName", ctOrderName);
				intent.putExtra("ctOrderBody", ctOrderBody);
				intent.putExtra("", ctOrderID);
				intent.putExtra("amount", amount);
				intent.putExtra("notifyUrl", notifyUrl);
				intent.putExtra("currencyCode", "");
				myActivity.startActivity(intent);
			}
		} else if ((ctOrderID.length() > 30) || StringUtils.isEmpty(ctOrderID)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		}  else if (!StringUtils.isEmpty(notifyUrl)&&!notifyUrl.matches(V_URL)){
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "商品回调地址错误";
			myHandler.sendMessage(message);
		}  else {
			Intent intent = new Intent(myActivity, PayMainActivity.class);
			intent.putExtra("ctOrderName", ctOrderName);
			intent.putExtra("ctOrderBody", ctOrderBody);
			intent.putExtra("", ctOrderID);
			intent.putExtra("amount", amount);
			intent.putExtra("notifyUrl", notifyUrl);
			intent.putExtra("currencyCode", "");
			myActivity.startActivity(intent);
		}
	}

	/**
	 * 获取Devices ID
	 * 
	 * @param context
	 * @return
	 */
	public String getDeviceId(Context context) {
		// Stores the TelephonyManager in a static field on each call. Reading the device ID
		// requires the platform phone-state permission.
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 用户登陆支付
	 * 
	 * @param ctOrderName
	 * @param ctOrderBody
	 * @param ctOrderID
	 * @param amount
	 * @param notifyUrl
	 * @param uid
	 * @param token
	 */
	public void loginPay(String ctOrderName, String ctOrderBody,
			String ctOrderID, int amount, String notifyUrl, int uid,
			String token, String currencyCode) {
		// Follows the same name and isBox rules as anonymousPay and also forwards uid, token and
		// the caller's currencyCode. The checks run in order: order ID, uid, currencyCode, token,
		// then callback URL.
		if ((ctOrderName.length() > 10) || StringUtils.isEmpty(ctOrderName)) {
			if (!CommonUtils.isBox()) {
				Message message = myHandler.obtainMessage();
				message.what = VALRADOR_ORDER_ERROR;
				message.obj = "";
				myHandler.sendMessage(message);
			} else {
				Intent intent = new Intent(myActivity, PayMainActivity.class);
				intent.putExtra("ctOrderName", ctOrderName);
				intent.putExtra("ctOrderBody", ctOrderBody);
				intent.putExtra("", ctOrderID);
				intent.putExtra("amount", amount);
				intent.putExtra("notifyUrl", notifyUrl);
				intent.putExtra("uid", uid);
				intent.putExtra("token", token);
				intent.putExtra("currencyCode", currencyCode);
				myActivity.startActivity(intent);
			}

		} else if ((ctOrderID.length() > 30) || StringUtils.isEmpty(ctOrderID)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		} else if (StringUtils.isEmpty(uid + "")) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		}else if (StringUtils.isEmpty(currencyCode)){
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "currencyCode错误";
			myHandler.sendMessage(message);
		} else if (StringUtils.isEmpty(token)) {
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "";
			myHandler.sendMessage(message);
		}  else if (!StringUtils.isEmpty(notifyUrl)&&!notifyUrl.matches(V_URL)){
			Message message = myHandler.obtainMessage();
			message.what = VALRADOR_ORDER_ERROR;
			message.obj = "商品回调地址错误";
			myHandler.sendMessage(message);
		}  else {
			Intent intent = new Intent(myActivity, PayMainActivity.class);
			intent.putExtra("ctOrderName", ctOrderName);
			intent.putExtra("ctOrderBody", ctOrderBody);
			intent.putExtra("", ctOrderID);
			intent.putExtra("amount", amount);
			intent.putExtra("notifyUrl", notifyUrl);
			intent.putExtra("uid", uid);
			intent.putExtra("token", token);
			intent.putExtra("currencyCode", currencyCode);
			myActivity.startActivity(intent);
		}

	}
}
