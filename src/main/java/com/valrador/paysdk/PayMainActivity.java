/*
 * Shows the payment SDK's checkout screen. It reads the order from the launching intent and lists
 * pay-method rows. Which rows show, and how D-pad focus moves between them, depends on uid,
 * currencyCode and CommonUtils.isBox(). Most rows show a loading dialog, request an order from
 * NetToService on a worker thread and post the parsed PayOrder to mHandler; handleMessage then
 * runs on the UI thread and sends the order to the plugin or activity that matches its payment ID.
 * The wallet rows fetch wallet data in an AsyncTask instead. Results reach the host through
 * PayConnect.myHandler as VALRADOR_SUCCESS or VALRADOR_CANCLE, carrying ctOrderID.
 */
package com.valrador.paysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.valrador.paysdk.bean.PayOrder;
import com.valrador.paysdk.bean.PayWallet;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.pay.method.alipay.AliScanActivity;
import com.valrador.paysdk.pay.method.alipay.PayResult;
import com.valrador.paysdk.pay.method.alipay.ZFB_Pay;
import com.valrador.paysdk.pay.method.paypalpay.PaypalPayActivity;
import com.valrador.paysdk.pay.method.superdpay.ValraDorPayActivity;
import com.valrador.paysdk.pay.method.tenpay.ScanActivity;
import com.valrador.paysdk.pay.search.PayRecordActivity;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.LogUtils;
import com.valrador.paysdk.utils.MResource;
import com.valrador.paysdk.utils.ShareUtil;
import com.valrador.paysdk.utils.StringUtils;
import com.valrador.paysdk.utils.ViewUtils;
import com.unionpay.a_2;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implements Handler.Callback so that mHandler, built with this activity as its callback, delivers
 * every order result to handleMessage.
 */
public class PayMainActivity extends Activity implements Handler.Callback {

    /**
     * Set to this activity in onCreate and used as the dialog owner, because dialogs need an
     * activity context; string lookups use the application context instead.
     */
    Context mContext = null;
    // 网络请求接收
    Handler mHandler = null;
    // 加载对话框
    Dialog mLoadingDialog = null;
    /**
     * Assigned in initView. Each time initData runs it hides btn_logout and btn_serch and shows
     * btn_quit.
     */
    private Button btn_logout, btn_quit, btn_serch;
    private TextView tv_amount, tv_goodsName, tv_currency;
    /**
     * One row per pay method. The click listener that initView sets on each row starts a different
     * order request, and initData decides which rows are visible.
     */
    private RelativeLayout rl_paymethod_walletpay, rl_paymethod_alipay,
            rl_paymethod_bankpay, rl_paymethod_tenpay, rl_paymethod_alisacnpay,
            rl_paymethod_tensacnpay,rl_paymethod_paypalpay;
    /**
     * Runs the same wallet flow as the walletpay row. It is shown alone for logged-in users when
     * currencyCode matches the check in initData.
     */
    private RelativeLayout rl_paymethod_waterpay;
    // 传入数据
    String ctOrderName, ctOrderBody, notifyUrl, currencyCode, ctOrderID;
    private String token;

    /**
     * Order amount from the "amount" int extra, or 0 when the extra is absent. It is passed
     * unchanged to every order request and to ValraDorPayActivity.
     */
    int amount;
    /**
     * User id from the "uid" extra, with 0 as the default. initData treats 0 as not logged in, and
     * logout writes 0 back through ShareUtil.
     */
    int uid;
    /**
     * Copied from PayConnect's static fields when this activity is constructed, so later changes
     * to PayConnect.ctid or PayConnect.appid are not seen by this instance.
     */
    String ctID = PayConnect.ctid;
    String appID = PayConnect.appid;
//    PayOrder对象
    public PayOrder getorder = null;
    /**
     * Static so that code outside this activity can reach the handler. Each onCreate replaces it
     * with a new instance tied to the newest activity, and it runs on the main looper because it
     * is created there.
     */
    public static PayStatusHandle payStatusHandler; // 用于支付的handler

    /**
     * Static spinner shown before IpaynowPlugin.pay. Each NOW_PAY result creates a new one and
     * registers it with IpaynowPlugin.setPayLoading.
     */
    private static ProgressDialog progressDialog = null;

    /**
     * Sets row visibility and next-focus ids. It must run after initView, because until then every
     * view field used here is null. The logout button, search button and paypal row are hidden in
     * every case.
     */
    private void initData() {
    	//隐藏退出登录按钮
	    btn_logout.setVisibility(View.GONE);
	    btn_quit.setVisibility(View.VISIBLE);
	    //隐藏流水查询
	    btn_serch.setVisibility(View.GONE);
	    //隐藏paypal支付
	    rl_paymethod_paypalpay.setVisibility(View.GONE);
	    // 未登录的情况
	    if (uid == 0) {
	    	// Logged-out users never see the two wallet rows. On a box only the two scan rows show
	    	// and alisacnpay takes first focus. Pressing down cycles alisacnpay, tensacnpay,
	    	// btn_quit and back to alisacnpay; pressing up runs the same cycle in reverse.
	    	rl_paymethod_waterpay.setVisibility(View.GONE);
	    	rl_paymethod_walletpay.setVisibility(View.GONE);
	    	if (CommonUtils.isBox()) {
		    	btn_quit.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_alisacnpay"));
		    	btn_quit.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_tensacnpay"));
		    	rl_paymethod_alipay.setVisibility(View.GONE);
		    	rl_paymethod_bankpay.setVisibility(View.GONE);
		    	rl_paymethod_tensacnpay.setVisibility(View.VISIBLE);
		    	rl_paymethod_tensacnpay.setNextFocusDownId(MResource.getIdByName("", "superdpay_btn_quit"));
		    	rl_paymethod_tensacnpay.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_alisacnpay"));
		    	rl_paymethod_alisacnpay.setVisibility(View.VISIBLE);
		    	rl_paymethod_alisacnpay.requestFocus();
		    	rl_paymethod_alisacnpay.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_tensacnpay"));
		    	rl_paymethod_alisacnpay.setNextFocusUpId(MResource.getIdByName("", "superdpay_btn_quit"));
		    	rl_paymethod_tenpay.setVisibility(View.GONE);
			} else {
		    	// Off a box the bank, alipay and tenpay rows are shown. Pressing down runs
		    	// btn_quit, bankpay, alipay, tenpay and back to btn_quit; pressing up runs the
		    	// other way. No view requests focus here, so the framework picks the first focused
		    	// view.
		    	btn_quit.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_bankpay"));
		    	btn_quit.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_tenpay"));
		    	rl_paymethod_alipay.setVisibility(View.VISIBLE);
		    	rl_paymethod_alipay.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_tenpay"));
		    	rl_paymethod_alipay.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_bankpay"));
		    	rl_paymethod_bankpay.setVisibility(View.VISIBLE);
		    	rl_paymethod_bankpay.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_alipay"));
		    	rl_paymethod_bankpay.setNextFocusUpId(MResource.getIdByName("", "superdpay_btn_quit"));
		    	rl_paymethod_tensacnpay.setVisibility(View.GONE);
		    	rl_paymethod_alisacnpay.setVisibility(View.GONE);
		    	rl_paymethod_tenpay.setVisibility(View.VISIBLE);
		    	rl_paymethod_tenpay.setNextFocusDownId(MResource.getIdByName("", "superdpay_btn_quit"));
		    	rl_paymethod_tenpay.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_alipay"));
			}
	    } else {
	    	// For a logged-in user whose currencyCode matches this literal, only waterpay is
	    	// visible. All four focus directions of waterpay and btn_quit point at each other, so
	    	// D-pad focus stays inside that pair. A null currencyCode never matches, since
	    	// "".equals(null) is false.
	    	if ("".equals(currencyCode)) {
	    		rl_paymethod_alipay.setVisibility(View.GONE);
			    rl_paymethod_bankpay.setVisibility(View.GONE);
			    rl_paymethod_walletpay.setVisibility(View.GONE);
			    rl_paymethod_tensacnpay.setVisibility(View.GONE);
			    rl_paymethod_alisacnpay.setVisibility(View.GONE);
			    rl_paymethod_tenpay.setVisibility(View.GONE);
			    rl_paymethod_paypalpay.setVisibility(View.GONE);
			    rl_paymethod_waterpay.setVisibility(View.VISIBLE);
			    rl_paymethod_waterpay.requestFocus();
			    rl_paymethod_waterpay.setNextFocusDownId(MResource.getIdByName("", "superdpay_btn_quit"));
			    rl_paymethod_waterpay.setNextFocusUpId(MResource.getIdByName("", "superdpay_btn_quit"));
			    rl_paymethod_waterpay.setNextFocusLeftId(MResource.getIdByName("", "superdpay_btn_quit"));
			    rl_paymethod_waterpay.setNextFocusRightId(MResource.getIdByName("", "superdpay_btn_quit"));
			    btn_quit.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_waterpay"));
			    btn_quit.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_waterpay"));
			    btn_quit.setNextFocusLeftId(MResource.getIdByName("", "rl_paymethod_waterpay"));
			    btn_quit.setNextFocusRightId(MResource.getIdByName("", "rl_paymethod_waterpay"));
			} else {
				if ("".equals(currencyCode)) {
					// Gives the same box and non-box layouts as the logged-out branch, with
					// waterpay and walletpay also hidden. In the non-box layout here, tenpay's
					// down focus goes to alipay and its up focus to btn_quit.
					rl_paymethod_waterpay.setVisibility(View.GONE);
					if (CommonUtils.isBox()) {
				    	btn_quit.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_alisacnpay"));
				    	btn_quit.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_tensacnpay"));
				    	rl_paymethod_alipay.setVisibility(View.GONE);
				    	rl_paymethod_bankpay.setVisibility(View.GONE);
				    	rl_paymethod_walletpay.setVisibility(View.GONE);
				    	rl_paymethod_tensacnpay.setVisibility(View.VISIBLE);
				    	rl_paymethod_tensacnpay.setNextFocusDownId(MResource.getIdByName("", "superdpay_btn_quit"));
				    	rl_paymethod_tensacnpay.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_alisacnpay"));
				    	rl_paymethod_alisacnpay.setVisibility(View.VISIBLE);
				    	rl_paymethod_alisacnpay.requestFocus();
				    	rl_paymethod_alisacnpay.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_tensacnpay"));
				    	rl_paymethod_alisacnpay.setNextFocusUpId(MResource.getIdByName("", "superdpay_btn_quit"));
				    	rl_paymethod_tenpay.setVisibility(View.GONE);
					} else {
				    	btn_quit.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_bankpay"));
				    	btn_quit.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_tenpay"));
				    	rl_paymethod_alipay.setVisibility(View.VISIBLE);
				    	rl_paymethod_alipay.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_tenpay"));
				    	rl_paymethod_alipay.setNextFocusUpId(MResource.getIdByName("", "rl_paymethod_bankpay"));
				    	rl_paymethod_bankpay.setVisibility(View.VISIBLE);
				    	rl_paymethod_bankpay.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_alipay"));
				    	rl_paymethod_bankpay.setNextFocusUpId(MResource.getIdByName("", "superdpay_btn_quit"));
				    	rl_paymethod_walletpay.setVisibility(View.GONE);
				    	rl_paymethod_tensacnpay.setVisibility(View.GONE);
				    	rl_paymethod_alisacnpay.setVisibility(View.GONE);
				    	rl_paymethod_tenpay.setVisibility(View.VISIBLE);
				    	rl_paymethod_tenpay.setNextFocusDownId(MResource.getIdByName("", "rl_paymethod_alipay"));
				    	rl_paymethod_tenpay.setNextFocusUpId(MResource.getIdByName("", "superdpay_btn_quit"));
					}
				}
			}
	    }
    }

    /**
     * Looks up every view by name through MResource and installs the click listeners. It reads
     * ctOrderName, currencyCode and amount, so onCreate must fill those from the intent first.
     */
    private void initView() {
        // 登出执行操作
    	btn_logout = (Button) findViewById(MResource.getIdByName("", "superdpay_btn_logout"));
    	// Logout asks for confirmation. On confirm it posts a cancel for ctOrderID to the host,
    	// resets the stored "account" to "0" and "uid" to 0 through ShareUtil, and finishes the
    	// screen.
    	btn_logout.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			CommonUtils.showQuitDialog(
    					mContext,
    					CommonUtils.getStringByID(getApplicationContext(),
    							MResource.getIdByName(PayMainActivity.this,"string","valraDor_paySDK_logout_dialog_text")),
    					new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							Message msg = PayConnect.myHandler.obtainMessage();
    							msg.what = PayConnect.VALRADOR_CANCLE;
    							msg.obj = ctOrderID;
    							PayConnect.myHandler.sendMessage(msg);
    							ShareUtil.saveStringData(PayConnect.myActivity,"account", "0");
    							ShareUtil.saveIntData(PayConnect.myActivity,"uid",0);
    							finish();
    						}
    					});
    		}
    	});
        // 取消执行操作
    	btn_quit = (Button) findViewById(MResource.getIdByName("", "superdpay_btn_quit"));
    	// Posts the same cancel message as logout after confirmation, but leaves the stored
    	// account and uid untouched.
    	btn_quit.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			CommonUtils.showQuitDialog(
    					mContext,
    					CommonUtils.getStringByID(getApplicationContext(),MResource.getIdByName(PayMainActivity.this,"string","valraDor_paySDK_back_dialog_text")),
    					new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							Message msg = PayConnect.myHandler.obtainMessage();
    							msg.what = PayConnect.VALRADOR_CANCLE;
    							msg.obj = ctOrderID;
    							PayConnect.myHandler.sendMessage(msg);
    							finish();
    						}
    					});
    		}
    	});
        // 交易查询执行操作
    	btn_serch = (Button) findViewById(MResource.getIdByName("","superdpay_btn_serch"));
    	btn_serch.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// The record screen receives only the uid. It opens on top of this screen, which
    			// stays on the back stack.
    			Intent i = new Intent(PayMainActivity.this,PayRecordActivity.class);
    			i.putExtra("uid", uid);
    			startActivity(i);
    		}
    	});
        // 商品名称
    	tv_goodsName = (TextView) findViewById(MResource.getIdByName("","superdpay_goodsName"));
    	tv_goodsName.setText(ctOrderName);
        // 金钱总额
    	tv_amount = (TextView) findViewById(MResource.getIdByName("","superdpay_amount"));
    	tv_currency = (TextView) findViewById(MResource.getIdByName("","superdpay_currency"));
    	// The currency label and amount text depend on currencyCode. amount + "" turns the int
    	// into its decimal string (150 becomes "150") before moneyFenToYuan formats it and the
    	// unit suffix is appended.
    	if ("".equals(currencyCode)) {
    		tv_currency.setText(CommonUtils.getStringByID(getApplicationContext(),MResource.getIdByName("string", "valraDor_paySDK_rmb")));
    		String rmb = CommonUtils.moneyFenToYuan(amount + "");
    		tv_amount.setText(rmb+ CommonUtils.getStringByID(getApplicationContext(),MResource.getIdByName("string", "valraDor_paySDK_rmb_metric")));
    	} else if ("".equals(currencyCode)) {
    		tv_currency.setText(CommonUtils.getStringByID(getApplicationContext(),MResource.getIdByName("string", "valraDor_paySDK_sd")));
    		tv_amount.setText(amount+CommonUtils.getStringByID(getApplicationContext(),MResource.getIdByName("string", "valraDor_paySDK_sd")));
    	} else {
    		// For any other code, including null, only the none_currency label is set and
    		// tv_amount keeps its layout text.
    		tv_currency.setText(CommonUtils.getStringByID(getApplicationContext(),MResource.getIdByName("string", "valraDor_paySDK_none_currency")));
    	}
        // 银联执行操作
    	rl_paymethod_bankpay = (RelativeLayout) findViewById(MResource.getIdByName("","rl_paymethod_bankpay"));
    	// Shows the loading dialog on the UI thread, then runs the blocking order request with
    	// payment id "UNION_PAY" on a new thread. The parsed PayOrder, which may be null, goes
    	// back to handleMessage through mHandler. msg.what stays 0 because handleMessage
    	// dispatches only on the order's payment ID.
    	rl_paymethod_bankpay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
    					CommonUtils.getStringByID(getApplicationContext(),
    							MResource.getIdByName("string", "valraDor_paySDK_net")));
    			mLoadingDialog.show();
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					PayOrder po = JsonAnalyze.getPayOrdertn(NetToService
    							.postPayRequest(uid, ctOrderID, ctOrderName,
    									ctOrderBody, amount, currencyCode,
    									"UNION_PAY", notifyUrl,
    									ctID,appID));
    					Message msg = mHandler.obtainMessage();
    					msg.obj = po;
    					mHandler.sendMessage(msg);
    				}
    			}).start();
    		}
    	});
        // 支付宝执行操作
    	rl_paymethod_alipay = (RelativeLayout) findViewById(MResource.getIdByName("","rl_paymethod_alipay"));
    	// Follows the same flow as the bank row, but the reply is parsed by getPayOrderali.
    	// handleMessage then treats the order as either an alipay string or a scan string.
    	rl_paymethod_alipay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
    					CommonUtils.getStringByID(getApplicationContext(),
    							MResource.getIdByName("string", "valraDor_paySDK_net")));
    			mLoadingDialog.show();
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					PayOrder po = JsonAnalyze.getPayOrderali(NetToService
    							.postPayRequest(uid, ctOrderID, ctOrderName,
    									ctOrderBody, amount, currencyCode,
    									"", notifyUrl, ctID,appID));
    					Message msg = mHandler.obtainMessage();
    					msg.obj = po;
    					mHandler.sendMessage(msg);
    				}
    			}).start();
    		}
    	});
        // tenpay入口，走现在支付(NOW_PAY)下单
    	rl_paymethod_tenpay = (RelativeLayout) findViewById(MResource.getIdByName("","rl_paymethod_tenpay"));
    	// Calls postNowPayRequest with id "NOW_PAY" and parses the reply with getPayOrderNowPay,
    	// which leads handleMessage into the IpaynowPlugin path.
    	rl_paymethod_tenpay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
    					CommonUtils.getStringByID(getApplicationContext(),
    							MResource.getIdByName("string", "valraDor_paySDK_net")));
    			mLoadingDialog.show();
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					PayOrder po = JsonAnalyze.getPayOrderNowPay(NetToService
    								.postNowPayRequest(uid, ctOrderID, ctOrderName,
    									ctOrderBody, amount, currencyCode,
    									"NOW_PAY", notifyUrl, ctID,appID,
    										"13"));
    					Message msg = mHandler.obtainMessage();
    					msg.obj = po;
    					mHandler.sendMessage(msg);
    				}
    			}).start();
    		}
    	});
        // Wallet支付
    	rl_paymethod_walletpay = (RelativeLayout) findViewById(MResource.getIdByName("", "rl_paymethod_walletpay"));
    	// Does not use mHandler. An AsyncTask fetches the wallet for uid and currencyCode, with
    	// its own dialog pd shown in onPreExecute and dismissed in onPostExecute, both on the UI
    	// thread.
    	rl_paymethod_walletpay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			new AsyncTask<String, Void, String>() {
    				private Dialog pd;

    				@Override
    				protected String doInBackground(String... params) {
    					String info = NetToService.getUserWalletMsg(uid,currencyCode);
    					return info;
    				}

    				@Override
    				protected void onPostExecute(String info) {
    					pd.dismiss();
    					// A null result from getWallet means the fetch or parse failed, and only a
    					// toast is shown. Otherwise ValraDorPayActivity receives the order fields
    					// plus the wallet's amount and currency.
    					PayWallet wallet = JsonAnalyze.getWallet(info);
    					if (wallet == null) {
    						// 请求失败
    						String s = CommonUtils
    								.getStringByID(getApplicationContext(),
    										MResource.getIdByName("string", "valraDor_paySDK_net_fail"));
    						ViewUtils.failToast(PayMainActivity.this, s);
    					} else {
    						Intent i = new Intent(PayMainActivity.this,ValraDorPayActivity.class);
    						i.putExtra("ctOrderName", ctOrderName);
    						i.putExtra("ctOrderBody", ctOrderBody);
    						i.putExtra("amount", amount);
    						i.putExtra("notifyUrl", notifyUrl);
    						i.putExtra("uid", uid);
    						i.putExtra("wallet_amount", wallet.getAmount());
    						i.putExtra("wallet_currencyCode",wallet.getCurrencyCode());
    						i.putExtra("currencyCode", currencyCode);
    						i.putExtra("", ctOrderID);
    						startActivity(i);
    					}
    				}

    				@Override
    				protected void onPreExecute() {
    					super.onPreExecute();
    					pd = ViewUtils.createLoadingDialog(mContext, CommonUtils
    							.getStringByID(getApplicationContext(), MResource
    									.getIdByName("string",
    											"valraDor_paySDK_net")));
    					pd.show();
    				}
    			}.execute();
    		}
    	});
    	
    	// Requests an order through post2DPayRequest and parses it with getPayOrderali2d.
    	// handleMessage opens AliScanActivity when the order carries a scan string.
    	rl_paymethod_alisacnpay = (RelativeLayout) findViewById(MResource.getIdByName("","rl_paymethod_alisacnpay"));
    	rl_paymethod_alisacnpay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
    					CommonUtils.getStringByID(getApplicationContext(),
    							MResource.getIdByName("string", "valraDor_paySDK_net")));
    			mLoadingDialog.show();
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					PayOrder po = JsonAnalyze.getPayOrderali2d(NetToService
    							.post2DPayRequest(uid, ctOrderID, ctOrderName,
    									ctOrderBody, amount, currencyCode,
    									"", notifyUrl, ctID,appID,1));
    					Message msg = mHandler.obtainMessage();
    					msg.obj = po;
    					mHandler.sendMessage(msg);
    				}
    			}).start();
    		}
    	});

    	// Sends the same post2DPayRequest arguments as the alisacnpay row, but parses the reply
    	// with getPayOrderTenScan.
    	rl_paymethod_tensacnpay = (RelativeLayout) findViewById(MResource.getIdByName("","rl_paymethod_tensacnpay"));
    	rl_paymethod_tensacnpay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
    					CommonUtils.getStringByID(getApplicationContext(),
    							MResource.getIdByName("string", "valraDor_paySDK_net")));
    			mLoadingDialog.show();
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					PayOrder po = JsonAnalyze.getPayOrderTenScan(NetToService
    					.post2DPayRequest(uid, ctOrderID, ctOrderName,
    					ctOrderBody, amount, currencyCode,
    					"", notifyUrl, ctID,appID,1));
    					Message msg = mHandler.obtainMessage();
    					msg.obj = po;
    					mHandler.sendMessage(msg);
    				}
    			}).start();
    		}
    	});

    	// paypal支付
    	rl_paymethod_paypalpay=(RelativeLayout) findViewById(MResource.getIdByName("","rl_paymethod_paypalpay"));
    	// Sends id "PAYPAL_PAY" with a fixed currency argument and two fixed return addresses.
    	// initData hides this row in every case.
    	rl_paymethod_paypalpay.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View arg0) {
    			mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
    					CommonUtils.getStringByID(getApplicationContext(),
    							MResource.getIdByName("string", "valraDor_paySDK_net")));
    			mLoadingDialog.show();
    			new Thread(new Runnable() {
    				@Override
    				public void run() {
    					PayOrder po = JsonAnalyze.getPayOrderPaypalPay(NetToService
    					.postPaypalPayRequest(uid, ctOrderID, ctOrderName,
    									ctOrderBody, amount,"",
    									"PAYPAL_PAY", notifyUrl, ctID,appID,"http://paypal.return","http://paypal.show"));
    					Message msg = mHandler.obtainMessage();
    					msg.obj = po;
    					mHandler.sendMessage(msg);
    				}
    			}).start();

    		}
    	});
    	
    	// Repeats the walletpay AsyncTask flow step for step, with the same extras passed to
    	// ValraDorPayActivity.
    	rl_paymethod_waterpay = (RelativeLayout) findViewById(MResource.getIdByName("","rl_paymethod_waterpay"));
    	rl_paymethod_waterpay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			new AsyncTask<String, Void, String>() {
    				private Dialog pd;

    				@Override
    				protected String doInBackground(String... params) {
    					String info = NetToService.getUserWalletMsg(uid,currencyCode);
    					return info;
    				}

    				@Override
    				protected void onPostExecute(String info) {
    					pd.dismiss();
    					PayWallet wallet = JsonAnalyze.getWallet(info);
    					if (wallet == null) {
    						// 请求失败
    						String s = CommonUtils
    								.getStringByID(getApplicationContext(),
    										MResource.getIdByName("string",
    												"valraDor_paySDK_net_fail"));
    						ViewUtils.failToast(PayMainActivity.this, s);
    					} else {
    						Intent i = new Intent(PayMainActivity.this,ValraDorPayActivity.class);
    						i.putExtra("ctOrderName", ctOrderName);
    						i.putExtra("ctOrderBody", ctOrderBody);
    						i.putExtra("amount", amount);
    						i.putExtra("notifyUrl", notifyUrl);
    						i.putExtra("uid", uid);
    						i.putExtra("wallet_amount", wallet.getAmount());
    						i.putExtra("wallet_currencyCode",wallet.getCurrencyCode());
    						i.putExtra("", ctOrderID);
    						i.putExtra("currencyCode", currencyCode);
    						startActivity(i);
    					}
    				}

    				@Override
    				protected void onPreExecute() {
    					super.onPreExecute();
    					pd = ViewUtils.createLoadingDialog(mContext, CommonUtils
    							.getStringByID(getApplicationContext(), MResource
    									.getIdByName("string","valraDor_paySDK_net")));
    					pd.show();
    				}
    			}.execute();
    		}
    	});
    	
    }

    /**
     * The order of steps matters here. Extras are read first because initView writes ctOrderName
     * and the amount into views; mHandler exists before any click can post to it; initData runs
     * last because it only adjusts views that initView found. Missing string extras come back as
     * null and missing int extras as 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	payStatusHandler = new PayStatusHandle(this);
        // 从上个界面传进来的数据
        ctOrderName = getIntent().getStringExtra("ctOrderName");
        ctOrderBody = getIntent().getStringExtra("ctOrderBody");
        ctOrderID = getIntent().getStringExtra("");
        amount = getIntent().getIntExtra("amount", 0);
        notifyUrl = getIntent().getStringExtra("notifyUrl");
        token = getIntent().getStringExtra("token");
        uid = getIntent().getIntExtra("uid", 0);
        currencyCode = getIntent().getStringExtra("currencyCode");
        mContext = this;
        setContentView(MResource.getIdByName("layout","superdpay_main_activity"));
        // Created on the main thread with this activity as its callback, so results posted from
        // worker threads are handled on the UI thread, where dialogs and activities may be
        // touched.
        mHandler = new Handler(this);
        initView();
        initData();
    }

    // 设置当返回键点击执行操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back shows the same confirm-and-cancel dialog as btn_quit. super is never called, and
    	// false is returned for every key, including back.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		CommonUtils.showQuitDialog(
    				mContext,
    				CommonUtils.getStringByID(getApplicationContext(),
    						MResource.getIdByName(this, "string","valraDor_paySDK_back_dialog_text")),
    				new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						Message msg = PayConnect.myHandler.obtainMessage();
    						msg.what = PayConnect.VALRADOR_CANCLE;
    						msg.obj = ctOrderID;
    						PayConnect.myHandler.sendMessage(msg);
    						finish();
    					}
    				});
    	}

    	return false;
    }

    /**
     * Runs on the UI thread for every order result. It first dismisses mLoadingDialog, which each
     * posting click assigns before starting its thread. It then toasts on a null order, or
     * dispatches on getPaymentID, where an id matching no branch does nothing. Returning false
     * lets the Handler's own handleMessage run too, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
    	LogUtils.e(msg.obj + "");
    	// 如果正在显示加载对话框
    	if (mLoadingDialog.isShowing()) {
    		mLoadingDialog.dismiss();
    	}
    	if (msg.obj == null) {
    		ViewUtils.failToast(
    				this,
    				CommonUtils.getStringByID(getApplicationContext(),
    						MResource.getIdByName("string", "valraDor_paySDK_net_fail_code")));
    		} else {
    				getorder = (PayOrder) msg.obj;
    				if ("".equals(getorder
    						.getPaymentID())) {
    					// A non-empty alipay string is paid in-app through ZFB_Pay and takes
    					// priority over a scan string. Only when the alipay string is empty is the
    					// scan string trimmed and shown in AliScanActivity.
    					if (!StringUtils.isEmpty(getorder.getAlipayString())) {
    						ZFB_Pay payment = new ZFB_Pay(this,ctOrderID);
    						payment.pay(getorder.getAlipayString().trim());
    					} else if (!StringUtils.isEmpty(getorder.getScanString())) {
    						String str = getorder.getScanString().trim();
    						Intent i = new Intent(this, AliScanActivity.class);
    						i.putExtra("scanString", str);
    						i.putExtra("", ctOrderID);
    						i.putExtra("",getorder.getId());
    						startActivity(i);
    					}
    				} else if ("UNION_PAY".equals(getorder.getPaymentID())) {
    					// Turns the order's UnionPay transaction number into a string with + ""
    					// and passes it to a_2.a together with PayActivity.
    					a_2.a(this, PayActivity.class, null, null,
								getorder.getUnionpayTn() + "", "");
    				} else if ("".equals(getorder.getPaymentID())) {
    					Intent i = new Intent(this,ScanActivity.class);
    					i.putExtra("tenString", getorder.getTenString());
    					i.putExtra("",getorder.getId());
    					i.putExtra("", ctOrderID);
    					startActivity(i);
    				} else if ("NOW_PAY".equals(getorder.getPaymentID())) {
    					// Sets the plugin's environment from whether this app is debuggable, and
    					// does so before pay is called.
    					setEnvType(CommonUtils.isDebuggable(this));
						System.out.println("nowpay"+getorder.getNowpayString());

    					// Shows a spinner that cannot be cancelled and registers it with
    					// IpaynowPlugin.setPayLoading before pay starts. Each NOW_PAY result
    					// replaces the static dialog with a new one.
    					progressDialog = new ProgressDialog(this);
    					progressDialog.setMessage(CommonUtils.getStringByID(getApplicationContext(),MResource.getIdByName("string", "valraDor_paySDK_net")));
						progressDialog.setCancelable(false);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.show();
						IpaynowPlugin.setPayLoading(progressDialog);
						IpaynowPlugin.pay(this,getorder.getNowpayString());

    				} else if ("PAYPAL_PAY".equals(getorder.getPaymentID())) {
    					// PaypalPayActivity receives the order's paypal string and the order ids.
    					Intent i = new Intent(this,PaypalPayActivity.class);
    					i.putExtra("paypalString", getorder.getPaypalString());
    					i.putExtra("", getorder.getId());
    					i.putExtra("", ctOrderID);
    				    startActivity(i);
    				}
    	 }

    	return false;
    }

    /**
     * Handles results returned to this activity; a null intent is ignored. Branches are checked in
     * order and either key can match, so pay_result "fail" with respCode "00" still counts as
     * success. Success posts VALRADOR_SUCCESS with ctOrderID and finishes. Fail, cancel and "03"
     * only toast, with "03" appending respMsg, and any other combination leaves the screen open
     * with no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	if (intent == null) {
    		return;
    	}
    	String str = intent.getExtras().getString("pay_result");
    	String respCode = intent.getExtras().getString("respCode");
    	String respMsg = intent.getExtras().getString("respMsg");
    	if ("success".equalsIgnoreCase(str)|| "00".equals(respCode)) {
    		String s = CommonUtils
    				.getStringByID(getApplicationContext(),
    						MResource.getIdByName("string","valraDor_paySDK_pay_success"));
    		Message msg = PayConnect.myHandler.obtainMessage();
    		msg.what = PayConnect.VALRADOR_SUCCESS;
    		msg.obj = ctOrderID;
    		PayConnect.myHandler.sendMessage(msg);
    		ViewUtils.successToast(this);
    		finish();
    	} else if ("fail".equalsIgnoreCase(str)||"01".equals(respCode)) {
    		ViewUtils.failToast(
    				this,
    				CommonUtils.getStringByID(getApplicationContext(),
    						MResource.getIdByName("string","valraDor_paySDK_pay_fail")));
    	} else if ("cancel".equalsIgnoreCase(str)|| "02".equals(respCode)) {
    		ViewUtils.failToast(
    				this,
    				CommonUtils.getStringByID(getApplicationContext(),
    						MResource.getIdByName("string","valraDor_paySDK_pay_fail")));
    	} else if ("03".equals(respCode)) {
    		ViewUtils
    		.failToast(
    				this,
    				CommonUtils.getStringByID(getApplicationContext(),
    						MResource.getIdByName("string","valraDor_paySDK_pay_fail")) + respMsg);
    	}
    }

    /**
     * 处理阿里支付回调的handler
     */
    @SuppressLint("HandlerLeak")
	public class PayStatusHandle extends Handler {
    	/**
    	 * The activity whose ctOrderID is reported to the host and which this handler finishes.
    	 */
    	final PayMainActivity activity;
		public PayStatusHandle(PayMainActivity activity) {
			super();
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			// what 200 only closes the activity. what 1 carries a result string that PayResult
			// parses, and its result status decides the outcome. Any other code is ignored.
			switch (msg.what) {
			case 200:
				activity.finish();
				break;
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultInfo, "9000")) {
					// Status "9000" shows the success text through failToast, posts
					// VALRADOR_SUCCESS with ctOrderID to the host, then finishes.
					String s = CommonUtils
							.getStringByID(
									activity.getApplicationContext(),
									MResource.getIdByName("string","valraDor_paySDK_pay_success"));
					ViewUtils.failToast(activity, s);
					Message messg = PayConnect.myHandler.obtainMessage();
					messg.what = PayConnect.VALRADOR_SUCCESS;
					messg.obj = activity.ctOrderID;
					PayConnect.myHandler.sendMessage(messg);
					activity.finish();

				} else if (TextUtils.equals(resultInfo, "8000")) {
					// Status "8000" shows the pay_in text and keeps the screen open. Any other
					// status, including null (TextUtils.equals accepts null), shows the fail text
					// and also stays open.
					ViewUtils
							.failToast(
									activity,
									CommonUtils.getStringByID(
											activity.getApplicationContext(),
											MResource.getIdByName("string","valraDor_paySDK_pay_in")));
				} else {
					ViewUtils
							.failToast(
									activity,
									CommonUtils
											.getStringByID(
													activity.getApplicationContext(),
													MResource.getIdByName("string","valraDor_paySDK_pay_fail")));
				}
				break;
			default:
				break;
			}
		}
    }

    /**
     * Calls IpaynowPlugin's declared setEnvType(Boolean) by reflection on a fresh instance.
     * setAccessible is needed so a non-public method can be invoked, and getDeclaredMethod only
     * finds methods declared on that class itself, not inherited ones. Each failure is only
     * printed, so handleMessage still goes on to call pay.
     */
    private void setEnvType(Boolean isTestEvn) {
		IpaynowPlugin plugin = new IpaynowPlugin();
		Class<?> mIpay;
		try {
			mIpay = plugin.getClass();
			Method mdFunc = mIpay.getDeclaredMethod("setEnvType",
					new Class[] { Boolean.class });
			mdFunc.setAccessible(true);
			mdFunc.invoke(plugin, new Object[] { isTestEvn });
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
}
