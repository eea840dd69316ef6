/*
 * Runs the wallet payment screen. It shows an order and the user's wallet balance, and lets the
 * user pay the order from the wallet, set or change a six-digit payment password, or top up the
 * wallet from a recharge list. onCreate reads the order and balance from the launching Intent,
 * then initView wires every control and initData fills the labels. Network calls run on plain
 * threads or AsyncTasks and report through mHandler, whose handleMessage dispatches on the UI
 * thread by message code. Amounts are held as int values and shown through
 * CommonUtils.moneyFenToYuan.
 */
package com.valrador.paysdk.pay.method.superdpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.bean.PayOrder;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.pay.method.alipay.PayResult;
import com.valrador.paysdk.pay.method.alipay.ZFB_Pay;
import com.valrador.paysdk.pay.search.RechargeRecordActivity;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.LogUtils;
import com.valrador.paysdk.utils.MResource;
import com.valrador.paysdk.utils.ShareUtil;
import com.valrador.paysdk.utils.StringUtils;
import com.valrador.paysdk.utils.ViewUtils;
import com.valrador.paysdk.view.PasswordDialog;
import com.valrador.paysdk.view.PayAdapter;
import com.valrador.paysdk.view.PayDialog;
import com.valrador.paysdk.view.SetPasswordDialog;
import com.unionpay.a_2;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so that mHandler, built in onCreate with this activity as its
 * callback, routes every message posted by the worker threads into handleMessage.
 */
public class ValraDorPayActivity extends Activity implements Callback{
	String ctOrderBody;
	String ctOrderName;
	String ctOrderID;
	/**
	 * Order amount and wallet balance from the Intent, in the same unit. Wallet payment goes ahead
	 * only when amount is at most wallet_amount, and wallet_amount is adjusted locally after a
	 * wallet payment or a recharge succeeds.
	 */
	int amount;
	int wallet_amount;
	String notifyUrl;
	/**
	 * ctID and appID are copied from the PayConnect statics when the activity object is
	 * constructed, so later changes to those statics are not seen by this screen.
	 */
	String ctID = PayConnect.ctid;
	String appID = PayConnect.appid;
	String currencyCode;
	int uid;
	/**
	 * Created in onCreate on the main thread, so messages sent from worker threads are handled on
	 * the UI thread, where views and dialogs may be touched.
	 */
	Handler mHandler;
	Context mContext;
	/**
	 * Each helper method puts a new instance into its dialog field every time it opens a dialog,
	 * so a listener that reads one of these fields gets whichever dialog was opened last.
	 */
	PasswordDialog passworddialog;
	PayDialog paydialog;
	SetPasswordDialog setpsddialog;
	/**
	 * Last order received with code 100, kept in a field so the WALLET_PAY AsyncTask in
	 * handleMessage can read its password and order ID when it runs.
	 */
	PayOrder handleGetOrder;
	/**
	 * Loading dialog shared by the thread-based requests; handleMessage dismisses it when any
	 * message arrives.
	 */
	Dialog mLoadingDialog;
    private ImageButton btn_back;
	private TextView valrador_tv_tittle;
	private TextView bvgoodsName;
	private TextView bvmoney;
	private TextView bvcurrency;
	private TextView bv_currencyCode;
	private TextView tv_changepsd;
	private Button btn_serch;
	private Button bp_btn_pay;
	private Button bp_btn_submit;
	TextView bv_balance;
	private RelativeLayout bv_showex;
	private TextView bv_username;
	/**
	 * ll_before and ll_after are two alternative panels; a click on bv_showex shows one and hides
	 * the other.
	 */
	LinearLayout ll_after;
	LinearLayout ll_before;
	/**
	 * Finds every view by name through MResource and attaches the listeners. It must run after
	 * setContentView and before initData, which writes into the views found here.
	 */
	private void initView(){
		valrador_tv_tittle=(TextView) findViewById(MResource.getIdByName("", "valrador_tv_tittle"));
		bvgoodsName=(TextView) findViewById(MResource.getIdByName("", "superdpay_bvgoodsName"));
		bvmoney=(TextView) findViewById(MResource.getIdByName("", "superdpay_bvmoney"));
		bvcurrency=(TextView) findViewById(MResource.getIdByName("", "superdpay_bvcurrency"));
		btn_back=(ImageButton) findViewById(MResource.getIdByName("", "superdpay_iv_back"));
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Back and submit point focus at each other in all four directions, so directional key
		// navigation moves only between these two controls.
		btn_back.setNextFocusDownId(MResource.getIdByName("", "superdpay_bp_btn_submit"));
		btn_back.setNextFocusLeftId(MResource.getIdByName("", "superdpay_bp_btn_submit"));
		btn_back.setNextFocusRightId(MResource.getIdByName("", "superdpay_bp_btn_submit"));
		btn_back.setNextFocusUpId(MResource.getIdByName("", "superdpay_bp_btn_submit"));
		btn_serch=(Button) findViewById(MResource.getIdByName("", "superdpay_btn_serch"));
		// Opens RechargeRecordActivity for the current uid, passed as the int extra "uid".
		btn_serch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(ValraDorPayActivity.this, RechargeRecordActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
				
			}
		});
		bv_balance=(TextView) findViewById(MResource.getIdByName("", "superdpay_bv_balance"));
		bv_currencyCode=(TextView) findViewById(MResource.getIdByName("", "superdpay_bv_currencyCode"));
		tv_changepsd=(TextView) findViewById(MResource.getIdByName("", "superdpay_tv_changepsd"));
		bv_username =(TextView) findViewById(MResource.getIdByName("", "superdpay_bv_username"));
		// Changing the password is a chain of two dialogs. The first asks for the old password;
		// once it has at least six characters, a second asks for the new one, and then
		// updateNewUserKey is sent with both.
		tv_changepsd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setpsddialog(CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string", "valraDor_paySDK_setpsddialog_title")),
						CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string", "valraDor_paySDK_setpsddialog_msg_old")),
						new OnClickListener(){

							@Override
							public void onClick(View arg0) {
								// Only a lower bound of six characters is checked, so longer input
								// moves on to the next step.
								if(setpsddialog.getPasswordEditText().length()<6){
									ViewUtils.failToast(ValraDorPayActivity.this, CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName(ValraDorPayActivity.this,"string", "valraDor_paySDK_setpsddialog_error")));
								}
								else{
									// The old password is captured in a final local because the
									// next setpsddialog call replaces the field, after which it no
									// longer points to this dialog.
									final String oldPsd=setpsddialog.getPasswordEditText();
									setpsddialog.dismiss();
									setpsddialog(CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string", "valraDor_paySDK_setpsddialog_title")),
											CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string", "valraDor_paySDK_setpsddialog_msg_new")),new OnClickListener(){

												@Override
												public void onClick(View v) {
													if(setpsddialog.getPasswordEditText().length()<6){
														ViewUtils.failToast(ValraDorPayActivity.this, CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName(ValraDorPayActivity.this,"string", "valraDor_paySDK_setpsddialog_error")));
													}
													else {
														// Shows its own loading dialog in onPreExecute and
														// calls the server off the UI thread. Success or
														// failure is decided by whether
														// JsonAnalyze.checkJson returns an object.
														new AsyncTask<String, Void, String>() {
															private Dialog pd;
															@Override
															protected String doInBackground(String... params) 
															{
																// setpsddialog is read at run time on the worker
																// thread; it still holds the new-password dialog,
																// because the dismiss below does not replace the
																// field.
																return NetToService.updateNewUserKey(uid,oldPsd+"",setpsddialog.getPasswordEditText());
															}

															
															@Override
															protected void onPostExecute(String result)
															{
																pd.dismiss();
																// A null from checkJson counts as failure, and any
																// non-null object counts as success.
																if(JsonAnalyze.checkJson(result) == null){
																		ViewUtils.failToast(ValraDorPayActivity.this, CommonUtils.getStringByID(ValraDorPayActivity.this, MResource.getIdByName(ValraDorPayActivity.this, "string", "valraDor_paySDK_wallet_pw_error")));
																}
																else {
																	ViewUtils.failToast(ValraDorPayActivity.this, CommonUtils.getStringByID(ValraDorPayActivity.this, MResource.getIdByName(ValraDorPayActivity.this, "string", "valraDor_paySDK_wallet_pw_success")));
																}
															}


															@Override
															protected void onPreExecute() {
																super.onPreExecute();
																pd =ViewUtils.createLoadingDialog(
																		mContext, CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
																				"valraDor_paySDK_net")));																		
															pd.show();
															}

															
																
															}.execute();
														// Dismissed right after execute, so the dialog
														// closes while the request is still running.
														setpsddialog.dismiss();
													}
												}	
											});
								}

							}});
			}
		});
		bv_showex=(RelativeLayout) findViewById(MResource.getIdByName("", "superdpay_bv_showex"));
		// The listener reads ll_before and ll_after only when clicked, so they only need to be
		// assigned by the end of initView. Example: ll_before GONE makes it visible and hides
		// ll_after; VISIBLE does the reverse; INVISIBLE matches neither branch and nothing
		// changes.
		bv_showex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ll_before.getVisibility()==View.GONE){
					ll_before.setVisibility(View.VISIBLE);
					ll_after.setVisibility(View.GONE);
				}
				else if(ll_before.getVisibility()==View.VISIBLE){
					ll_before.setVisibility(View.GONE);
					ll_after.setVisibility(View.VISIBLE);
				}
				
			}
		});
		ll_before=(LinearLayout) findViewById(MResource.getIdByName("", "superdpay_ll_before"));
		bp_btn_submit=(Button) findViewById(MResource.getIdByName("", "superdpay_bp_btn_submit"));
		bp_btn_submit.setNextFocusDownId(MResource.getIdByName("", "superdpay_iv_back"));
		bp_btn_submit.setNextFocusUpId(MResource.getIdByName("", "superdpay_iv_back"));
		bp_btn_submit.setNextFocusRightId(MResource.getIdByName("", "superdpay_iv_back"));
		bp_btn_submit.setNextFocusLeftId(MResource.getIdByName("", "superdpay_iv_back"));
		// The submit button takes the initial focus on the screen.
		bp_btn_submit.requestFocus();
		bp_btn_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The balance check uses only the local values. Example: amount 500 with
				// wallet_amount 1500 posts a WALLET_PAY order, while amount 2000 with the same
				// balance shows the wallet_empty toast and sends nothing.
				if (amount <=wallet_amount){
					mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
							CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
									"valraDor_paySDK_net")));															
					mLoadingDialog.show();
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Creates the order on the server with payment ID "WALLET_PAY". The
							// result comes back as message 100, and handleMessage then calls
							// walletPay for it, or shows the network-failure toast when the order
							// is null.
							PayOrder order = JsonAnalyze.getPayOrderWallet(NetToService.postPayRequest(uid,ctOrderID, ctOrderName,
									ctOrderBody, amount,currencyCode,"WALLET_PAY", notifyUrl,ctID,appID));
							if(order==null){
								Message msg = mHandler.obtainMessage();
								msg.what = 100;
								msg.obj = order;
								mHandler.sendMessage(msg);  
							}else{
								// This path stores an empty password on the order, so the
								// walletPay call in handleMessage sends ""; the bp_btn_pay path
								// stores the typed password instead.
								order.setPassword("");
								Message msg = mHandler.obtainMessage();
								msg.what = 100;
								msg.obj = order;
								mHandler.sendMessage(msg); 
							}
											
						}}).start();
				}
				else{
					ViewUtils.failToast(ValraDorPayActivity.this,CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName(ValraDorPayActivity.this,"string", "valraDor_paySDK_wallet_empty")));
				}
				
			}
		});
		ll_after=(LinearLayout) findViewById(MResource.getIdByName("", "superdpay_ll_after"));
		bp_btn_pay=(Button) findViewById(MResource.getIdByName("", "superdpay_bp_btn_pay"));
		// Asks the server through hasKey whether the user has a payment password. Without one, it
		// runs the set-password chain; otherwise it checks the balance and asks for the password
		// before creating the order.
		bp_btn_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<String, Void, String>() {
					private Dialog pd;
					@Override
					protected String doInBackground(String... params) 
					{
						return NetToService.hasKey(uid);
					}


					
					@Override
					protected void onPostExecute(String result) {
						pd.dismiss();
						// no payment password yet: let the user set one first
						if(JsonAnalyze.checkJson(result) == null){
							// First of two entries of the new password. Both must be at least six
							// characters and equal before addUserKey is sent.
							setpsddialog("", "请输入您要设置的六位支付密码", new OnClickListener() {

								@Override
								public void onClick(View view) {
									if(setpsddialog.getPasswordEditText().length()<6){
										Toast.makeText(ValraDorPayActivity.this, "输入密码的格式不正确，请重新输入", Toast.LENGTH_LONG).show();
									}
									else {
										setpsddialog.dismiss();
										// Read after dismiss, which still works because the dialog
										// object keeps its text until the next line replaces the
										// field. Integer.parseInt throws on text that is not a
										// decimal int.
										final int firstPsd=Integer.parseInt(setpsddialog.getPasswordEditText());
										setpsddialog("", "请再次输入您要设置的六位支付密码", new OnClickListener(){

											@Override
											public void onClick(View v) {
												if(setpsddialog.getPasswordEditText().length()<6){
													Toast.makeText(ValraDorPayActivity.this, "输入密码的格式不正确，请重新输入", Toast.LENGTH_LONG).show();
												}
												else {
													setpsddialog.dismiss();
													final int lastPsd=Integer.parseInt(setpsddialog.getPasswordEditText());
													// Compares the parsed int values of the two entries,
													// not their text.
													if(firstPsd==lastPsd){
														mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
																CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
																		"valraDor_paySDK_net")));															
														mLoadingDialog.show();
														new Thread(new Runnable() {

															@Override
															public void run() {
																// Sends the text of the second entry, still held by
																// setpsddialog, and turns the reply into message 101
																// whose obj is a Boolean, true when checkJson
																// returned an object.
																JSONObject mJsonObject = JsonAnalyze.checkJson(NetToService.addUserKey(uid,setpsddialog.getPasswordEditText()));																		
																Message msg = mHandler.obtainMessage();
																msg.what = 101;
																msg.obj = mJsonObject!=null;
																mHandler.sendMessage(msg); 		
															}}).start();
													}
													else{
														Toast.makeText(ValraDorPayActivity.this, "两次输入的密码不同，请重新设置密码", Toast.LENGTH_LONG).show();
													}																		
												}
											}	
										});
									}

								}});
						}
						else if (amount <=wallet_amount){
							// Shows passworddialog with the order amount. Its confirm button
							// creates the WALLET_PAY order and attaches the typed password for
							// handleMessage to send.
							passworddialog("", amount, new OnClickListener(){

								@Override
								public void onClick(View arg0) {
									if(passworddialog.getPasswordEditText().length()<6){
										Toast.makeText(ValraDorPayActivity.this, "输入密码的格式不正确，请重新输入", Toast.LENGTH_LONG).show();
									}
									else{
										passworddialog.dismiss();
										mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
												CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
														"valraDor_paySDK_net")));															
										mLoadingDialog.show();
										new Thread(new Runnable() {

											@Override
											public void run() {
												PayOrder order = JsonAnalyze.getPayOrderWallet(NetToService.postPayRequest(uid,ctOrderID, ctOrderName,
														ctOrderBody, amount,currencyCode,"WALLET_PAY", notifyUrl,ctID,appID));
												if(order!=null){
													// The password is set only on a non-null order; a
													// null order is still posted as message 100, and
													// handleMessage shows the network-failure toast.
													order.setPassword(passworddialog.getPasswordEditText());
												}
												Message msg = mHandler.obtainMessage();
												msg.what = 100;
												msg.obj = order;
												mHandler.sendMessage(msg);  
												
											}}).start();
									}
								}
							});
						}
						else{
							Toast.makeText(ValraDorPayActivity.this, "账户余额不足", Toast.LENGTH_LONG).show();
						}
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						pd =ViewUtils.createLoadingDialog(
								mContext, CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
										"valraDor_paySDK_net")));																		
					pd.show();
					}

					
					}.execute();
			}
		});
	
		// Recharge list. Positions 0 and 1 each open a PayDialog for the amount and then request a
		// recharge order on a worker thread; any other position does nothing.
		ListView listView = (ListView) findViewById(MResource.getIdByName("", "superdpay_lv_payway"));
		listView.setAdapter(new PayAdapter(this,5));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					paydialog("", new OnClickListener(){

								@Override
								public void onClick(View v) {
									// Rejects empty input and input whose converted value is "0".
									// Example: the text "0" converts to "0" and shows the
									// zero-amount toast instead of sending a request.
									if(((CommonUtils.moneyYuanToFenByRound(paydialog.getEditText()).equals("0")||(StringUtils.isEmpty(paydialog.getEditText())==true))))
									{
										Toast.makeText(ValraDorPayActivity.this, "充值金额不能为0，请重新输入", Toast.LENGTH_SHORT).show();
									}
									else{
										paydialog.dismiss();
										mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
												CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
														"valraDor_paySDK_net")));														
										mLoadingDialog.show();
										new Thread(new Runnable() {

											@Override
											public void run() {
												// Recharge with an empty payment ID. handleMessage
												// sends an order whose getPaymentID is "" to ZFB_Pay
												// together with its getAlipayString value.
												PayOrder order = JsonAnalyze.getRechargeOrderali(NetToService.postRechargeRequest(uid,
														Integer.parseInt(CommonUtils.moneyYuanToFenByRound(paydialog.getEditText())),
														currencyCode,"",ctID,appID));											
												Message msg = mHandler.obtainMessage();
												msg.what = 100;
												msg.obj = order;
												mHandler.sendMessage(msg);  											
											}}).start();
									}
								}
							});
					break;
				case 1:
					paydialog("", new OnClickListener(){

								@Override
								public void onClick(View v) {
									if(((CommonUtils.moneyYuanToFenByRound(paydialog.getEditText()).equals("0")||(StringUtils.isEmpty(paydialog.getEditText())==true))))
									{
										Toast.makeText(ValraDorPayActivity.this, "充值金额不能为0，请重新输入", Toast.LENGTH_SHORT).show();
									}
									else{
										paydialog.dismiss();
										mLoadingDialog = ViewUtils.createLoadingDialog(mContext,
												CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
														"valraDor_paySDK_net")));														
										mLoadingDialog.show();
										new Thread(new Runnable() {

											@Override
											public void run() {
												// Recharge with payment ID "UNION_PAY".
												// handleMessage passes a UNION_PAY order's
												// getUnionpayTn value to the a_2.a call.
												PayOrder order = JsonAnalyze.getRechargeOrdertn(NetToService.postRechargeRequest(uid,
														Integer.parseInt(CommonUtils.moneyYuanToFenByRound(paydialog.getEditText())),
														currencyCode,"UNION_PAY",ctID,appID));											
												Message msg = mHandler.obtainMessage();
												msg.what = 100;
												msg.obj = order;
												mHandler.sendMessage(msg);  											
											}}).start();
									}
								}
							});
					break;

				default:
					break;
				}
			}
		});
	}
	/* (non-Javadoc)
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message arg0) {
		LogUtils.e(arg0.obj+"what"+arg0.what);
		// Every message closes the shared loading dialog first, whichever branch follows.
		if(mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		// A null obj, on any code, shows the network-failure toast and nothing else runs; the
		// code-100 senders post null for a failed request.
		if(arg0.obj == null){
			ViewUtils.failToast(ValraDorPayActivity.this, CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
					"valraDor_paySDK_net_fail")));
		}else{
		switch (arg0.what) {
		case 100:
		handleGetOrder = (PayOrder)arg0.obj;
		// The payment ID picks the route: "" goes to ZFB_Pay, "UNION_PAY" goes to the a_2.a call,
		// "WALLET_PAY" goes to walletPay, and any other ID does nothing. mHandler is passed on to
		// ZFB_Pay.pay.
		if("".equals(handleGetOrder.getPaymentID())){
			ZFB_Pay pay = new ZFB_Pay(this,ctOrderID);
			pay.pay(handleGetOrder.getAlipayString().trim(), mHandler);
		} else if("UNION_PAY".equals(handleGetOrder.getPaymentID())){
			a_2.a(this, PayActivity.class, null,
            null, handleGetOrder.getUnionpayTn()+"", "");
		}else if("WALLET_PAY".equals(handleGetOrder.getPaymentID())){
        new AsyncTask<String, Void, String>() {
        private Dialog pd;
		@Override
		protected String doInBackground(String... params) {
			// Sends the password stored on the order, either the typed one or "" from the
			// submit-button path, together with the server order ID.
			String str = NetToService.walletPay(uid,handleGetOrder.getPassword(),
					handleGetOrder.getPayOrderID());
			LogUtils.i("pay.json" + str);
			return str;
		}
	

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if(JsonAnalyze.checkJson(result) == null){
				ViewUtils.failToast(ValraDorPayActivity.this, CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName(ValraDorPayActivity.this, "string","valraDor_paySDK_net_fail")));
				LogUtils.i(JsonAnalyze.getErrMsg(result)+"");
			}else{
				ViewUtils.successToast(ValraDorPayActivity.this);
				// Deducts locally. Example: wallet_amount 1500 and amount 500 leave 1000, which
				// moneyFenToYuan formats for bv_balance.
				wallet_amount=wallet_amount-amount;
				bv_balance.setText(CommonUtils.moneyFenToYuan(wallet_amount+"")+"");
		       	// Success goes to two handlers before the screen closes, both with
		       	// VALRADOR_SUCCESS: PayConnect.myHandler gets ctOrderID as obj, and
		       	// PayMainActivity.payStatusHandler gets no obj.
		       	Message msg = PayConnect.myHandler.obtainMessage();
            	msg.what = PayConnect.VALRADOR_SUCCESS;
            	msg.obj=ctOrderID;
            	PayConnect.myHandler.sendMessage(msg);
		       	Message msg2 = PayMainActivity.payStatusHandler.obtainMessage();
            	msg2.what = PayConnect.VALRADOR_SUCCESS;
            	PayMainActivity.payStatusHandler.sendMessage(msg2);
            	finish();
			}
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			pd =ViewUtils.createLoadingDialog(
					mContext, CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName("string",
							"valraDor_paySDK_net")));																		
		pd.show();
		}
		

	}.execute();
		
		}
	  break;
		case 101:
			// Code 101 carries the Boolean from the set-password request; true shows the success
			// toast.
			if ((Boolean) arg0.obj) {
				Toast.makeText(ValraDorPayActivity.this, "设置密码成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ValraDorPayActivity.this, "", Toast.LENGTH_LONG).show();
			}
			break;
		case 102:
			// Code 102 carries a result string that PayResult splits into status and result text.
			// Only status "9000" counts as success and changes the balance.
			PayResult payResult = new PayResult((String) arg0.obj);
			/**
			 * 支付宝返回的异步消息
			 */
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();

			String result = payResult.getResult();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// 支付宝充值成功
				wallet_amount=wallet_amount+Integer.parseInt(CommonUtils.moneyYuanToFenByRound(paydialog.getEditText()));
				bv_balance.setText(CommonUtils.moneyFenToYuan(wallet_amount+"")+"");
				LogUtils.d(resultInfo+result+resultStatus);
				Toast.makeText(ValraDorPayActivity.this,"",
						Toast.LENGTH_SHORT).show();

			} else if (TextUtils.equals(resultStatus, "8000")) {
				// Status "8000" only logs and shows the result-being-confirmed toast; the balance
				// stays as it is.
				LogUtils.d("支付结果确认中"+resultInfo+result+resultStatus);
				Toast.makeText(ValraDorPayActivity.this, "充值结果确认中",
						Toast.LENGTH_SHORT).show();
			} else {
				LogUtils.d(resultInfo+"resultMsg:"+result+ "resultStatus:"+resultStatus);
				// 支付宝充值失败
				Toast.makeText(ValraDorPayActivity.this,"", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 103:
			// Code 103 carries a Boolean; true shows the password-verified toast.
			if ((Boolean) arg0.obj) {
				Toast.makeText(ValraDorPayActivity.this, "验证密码成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ValraDorPayActivity.this, "", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		}
		// Returning false lets the Handler go on to its own handleMessage after this callback.
		return false;
	}
	/**
	 * Fills the labels from the order fields and the saved account name. It must run after
	 * initView, whose views it writes into.
	 */
	public void initData(){
		// Reads "account" from ShareUtil, with PayConnect.myActivity as context and "0" as the
		// fallback. "0" therefore means no saved account and shows the not-set label, while any
		// other value goes through CommonUtils.decodeTel.
		String name=ShareUtil.getStringData(PayConnect.myActivity, "account","0");
		if("0".equals(name))
			bv_username.setText("未设置用户名");
			else
				bv_username.setText(CommonUtils.decodeTel(name));
		bvgoodsName.setText(ctOrderName);
		// An empty currencyCode shows the balance and amount through moneyFenToYuan and makes
		// bv_showex and the record button visible. A null or any other code only clears the two
		// currency labels, leaving the other views as laid out.
		if("".equals(currencyCode)){
			valrador_tv_tittle.setText("");
			bvcurrency.setText("");
			bv_currencyCode.setText("");
			bv_balance.setText(CommonUtils.moneyFenToYuan(wallet_amount + "") + "");
			bvmoney.setText(CommonUtils.moneyFenToYuan(amount + "") + "");
			bv_showex.setVisibility(View.VISIBLE);
			btn_serch.setVisibility(View.VISIBLE);
		}else if("".equals(currencyCode)){
			valrador_tv_tittle.setText("");
			bvcurrency.setText("");
			bv_currencyCode.setText("");
			bv_balance.setText(wallet_amount + "");
			bvmoney.setText(amount + "");
			bv_showex.setVisibility(View.GONE);
			btn_serch.setVisibility(View.GONE);
		}else{
			bvcurrency.setText("");
			bv_currencyCode.setText("");
		}

	}
	/**
	 * Handles any returned Intent, whatever its requestCode or resultCode, by reading the
	 * "pay_result" extra. Only "success" changes the balance: the recharge amount from the last
	 * PayDialog is added to wallet_amount.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                msg = "";
        		// The same balance update as code 102 with status "9000". Example: a converted
        		// "500" on a balance of 1000 gives 1500.
        		wallet_amount=wallet_amount+Integer.parseInt(CommonUtils.moneyYuanToFenByRound(paydialog.getEditText()));
        		bv_balance.setText(CommonUtils.moneyFenToYuan(wallet_amount+"")+"");
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "";
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
	}
	/**
	 * mHandler must exist before any click can start a request, and the Intent extras must be read
	 * before initData writes them into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(MResource.getIdByName("layout", "superdpay_wallet_activity"));
		mHandler = new Handler(this);
		ctOrderID = getIntent().getStringExtra("");
		ctOrderName = getIntent().getStringExtra("ctOrderName");
		ctOrderBody = getIntent().getStringExtra("ctOrderBody");
		// amount, uid and wallet_amount default to 0 when the extra is missing; with both amounts
		// at 0, the balance check passes.
		amount = getIntent().getIntExtra("amount", 0);
		notifyUrl = getIntent().getStringExtra("notifyUrl");
		uid = getIntent().getIntExtra("uid", 0);
		wallet_amount = getIntent().getIntExtra("wallet_amount", 0);
		currencyCode=getIntent().getStringExtra("currencyCode");
		initView();
		initData();
		
	}
	
	
	/**
	 * Back opens a quit confirmation, and confirming it finishes the activity; the method returns
	 * false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			CommonUtils.showQuitDialog(mContext, CommonUtils.getStringByID(getApplicationContext(), MResource.getIdByName(this, "string", "valraDor_paySDK_back_dialog_text")),new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					finish();
				}});
		}
		return false;
	}
	//输入密码对话框
	public void passworddialog(String dialogTitle, int amount,
			OnClickListener onPositiveListener) {
		// Builds a fresh PasswordDialog on each call. It cannot be cancelled by touching outside,
		// its cancel button only dismisses it, and the caller's listener decides what confirm
		// does.
		passworddialog = new PasswordDialog(this);
		passworddialog.setCanceledOnTouchOutside(false);
		passworddialog.getTv_dialog_tittle().setText(dialogTitle);
		passworddialog.setAmountText(amount);
		passworddialog.setOnPositiveListener(onPositiveListener);
		passworddialog.setOnNegativeListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				passworddialog.dismiss();
			}
		});
		passworddialog.show();
	

	}
	//充值对话框
	public void paydialog(String dialogTitle,
			OnClickListener onPositiveListener) {
		// Same pattern for PayDialog. The dialog stays in paydialog after dismiss, which lets code
		// 102 and onActivityResult read the recharge amount from it later.
		paydialog = new PayDialog(this);
		paydialog.setCanceledOnTouchOutside(false);
		paydialog.getTv_dialog_tittle().setText(dialogTitle);
		paydialog.setOnPositiveListener(onPositiveListener);
		paydialog.setOnNegativeListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				paydialog.dismiss();
			}
		});
		paydialog.show();
	

	}
	//设置密码对话框
	public void setpsddialog(String dialogTitle, String msg, OnClickListener onPositiveListener) {
		// Same pattern for SetPasswordDialog, which takes a title and a message instead of an
		// amount. Each step of the password chains calls this again and so replaces the field.
		setpsddialog = new SetPasswordDialog(this);
		setpsddialog.setCanceledOnTouchOutside(false);
		setpsddialog.setTitle(dialogTitle);
		setpsddialog.setMsg(msg);
		setpsddialog.setOnPositiveListener(onPositiveListener);
		setpsddialog.setOnNegativeListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setpsddialog.dismiss();
			}
		});
		setpsddialog.show();
	}

}
