/*
 * Shows the tenString extra as a QR code and polls the payment record until it settles or the user
 * leaves. onCreate reads ctOrderID, tenString and id, creates ScanHandle, then initview draws the
 * code and starts a daemon Timer. The timer queries the record by id, first after 15 s and then
 * every 5 s, and posts the status code to ScanHandle for a toast. A polled status of 2 or 3
 * finishes the activity, and 2 also notifies the game and pay-status handlers. The back key and
 * cancel button run a one-off query behind a loading dialog. onDestroy sets destroyed and cancels
 * the timer.
 */
package com.valrador.paysdk.pay.method.tenpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrador.paysdk.PayConnect;
import com.valrador.paysdk.PayMainActivity;
import com.valrador.paysdk.bean.PayRecord;
import com.valrador.paysdk.net.JsonAnalyze;
import com.valrador.paysdk.net.NetToService;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.MResource;
import com.valrador.paysdk.utils.ViewUtils;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class ScanActivity extends Activity {

	String id;
	
	String ctOrderID;

	/**
	 * Created in onCreate before initview starts the timer, so the task never runs with a null
	 * handler.
	 */
	ScanHandle scanHandle;

	/**
	 * Set in onDestroy. getPayStatus checks it so it does not dismiss its dialog after the
	 * activity is gone.
	 */
	private boolean destroyed;
	
	@SuppressLint("HandlerLeak")
	static class ScanHandle extends Handler{

		final ScanActivity activity;
		ScanHandle(ScanActivity activity) {
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ViewUtils.failToast(activity, CommonUtils.getStringByID(activity.getApplicationContext(),MResource.getIdByName(activity, "string",
						"valraDor_paySDK_net_fail")));
				break;
			case 2:
				ViewUtils.successToast(activity);
				break;
			case 3:
				ViewUtils.failToast(activity, CommonUtils.getStringByID(activity.getApplicationContext(),MResource.getIdByName(activity, "string",
						"valraDor_paySDK_pay_fail")));
				break;
			}
		}
		
	}

	private Timer timer;
	TimerTask task = new TimerTask() {
		private Message message;
		@Override
		public void run() {
			// Runs on the Timer thread, so the network call stays off the main thread. A null
			// record posts code 0.
			PayRecord p = JsonAnalyze.searchSinglePayRecord(NetToService.getSinglePaymentRecord(id));
			message=scanHandle.obtainMessage();
			if (p != null) {
				switch (p.getStatus()) {
				case 1:
		        message.what=1;
		        scanHandle.sendMessage(message);
					break;
				case 2:
					message.what=2;
			        scanHandle.sendMessage(message);
						//结果返回game
						Message msg = PayConnect.myHandler.obtainMessage();
						msg.what = PayConnect.VALRADOR_SUCCESS;
						msg.obj = ctOrderID;
						PayConnect.myHandler.sendMessage(msg);
						// 发送支付结果改变Handler
						Message payStatusMsg=PayMainActivity.payStatusHandler.obtainMessage();
						payStatusMsg.what=PayConnect.VALRADOR_SUCCESS;
						PayMainActivity.payStatusHandler.sendMessage(payStatusMsg);
						// Status 2 both toasts through the handler and tells the game directly
						// from this thread before finishing.
						finish();
					break;
				case 3:
					message.what=3;
			        scanHandle.sendMessage(message);
					finish();
					break;
				case 4:
					message.what=4;
			        scanHandle.sendMessage(message);
					break;
				case 5:
					message.what=5;
			        scanHandle.sendMessage(message);
					break;
				}
			}else{
				message.what=0;
		        scanHandle.sendMessage(message);
			}
		}

	};

	private void initview(String tenString) {

		ImageView iv = (ImageView) findViewById(MResource.getIdByName("id",
				"superdpay_scanpay_iv"));
		Button btn_cancle = (Button) findViewById(MResource.getIdByName("id",
				"superdpay_scanpay_btn_back"));
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getPayStatus();
			}
		});
		iv.setImageBitmap(generateQRCode(tenString));
		// Daemon timer: schedule(task, 15000, 5000) first runs 15 s after the QR code is shown,
		// then every 5 s. A TimerTask can be scheduled only once, so initview must run once per
		// instance.
		timer = new Timer(true);
		timer.schedule(task, 15000, 5000);

	}

	/**
	 * 生成二维码
	 * 
	 * @param text
	 */
	private Bitmap generateQRCode(String text) {
		// Stays null if encoding throws WriterException, and setImageBitmap(null) then shows no
		// image.
		Bitmap bitmap = null;
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII text encode. A zero margin drops the blank border around the
			// code.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 添加UTF-8
			hints.put(EncodeHintType.MARGIN, 0);
			QRCodeWriter matrixWriter = new QRCodeWriter();
			BitMatrix bitMatrix = matrixWriter.encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
			bitmap = bitMatrix2Bitmap(bitMatrix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Fills pixels row-major at index x + y*w, with i as x and j as y. For example, with w = 400,
	 * cell (3, 2) lands at index 803. Set cells become black and clear cells white.
	 */
	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.WHITE;
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				rawData[i + (j * w)] = color;
			}
		}

		// RGB_565 holds pure black and white, so no alpha channel is needed.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		// Stride w matches the row-major layout built above.
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName("layout", "valrador_tensacnpay_activity"));

		ctOrderID = getIntent().getStringExtra("ctOrderID");
		String tenString = getIntent().getStringExtra("tenString");

		id = getIntent().getStringExtra("id");
		scanHandle=new ScanHandle(this);
		initview(tenString);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Stops future polls. A run already in progress still completes.
		timer.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回game
			getPayStatus();
		}
		return false;
	}

	/**
	 * 结果返回Game部分
	 */
	final void getPayStatus() {
		// Same status mapping as the timer, except statuses 1 to 5 all finish. A null record only
		// toasts, leaving the page open for another try.
		new AsyncTask<String, Void, PayRecord>() {
			private Dialog pd;

			@Override
			protected PayRecord doInBackground(String... params) {
				return JsonAnalyze.searchSinglePayRecord(NetToService.getSinglePaymentRecord(id));
			}

			protected void onPostExecute(PayRecord info) {
				if (!destroyed) {
					pd.dismiss();
				}
				if (info != null) {
					switch (info.getStatus()) {
					case 1:
						ViewUtils.failToast(ScanActivity.this, CommonUtils.getStringByID(ScanActivity.this.getApplicationContext(),MResource.getIdByName(ScanActivity.this, "string",
								"valraDor_paySDK_pay_nopay")));
						finish();
						break;
					case 2:
						ViewUtils.successToast(ScanActivity.this);
						// 结果返回游戏
						Message msg = PayConnect.myHandler.obtainMessage();
						msg.what = PayConnect.VALRADOR_SUCCESS;
						msg.obj = ctOrderID;
						PayConnect.myHandler.sendMessage(msg);
						// 发送支付结果改变Handler
						Message payStatusMsg=PayMainActivity.payStatusHandler.obtainMessage();
						payStatusMsg.what=PayConnect.VALRADOR_SUCCESS;
						PayMainActivity.payStatusHandler.sendMessage(payStatusMsg);
						finish();
						break;
					case 3:
						ViewUtils.failToast(ScanActivity.this, CommonUtils.getStringByID(ScanActivity.this.getApplicationContext(),MResource.getIdByName(ScanActivity.this, "string",
								"valraDor_paySDK_pay_fail")));
						finish();
						break;
					case 4:
						ViewUtils.failToast(ScanActivity.this, CommonUtils.getStringByID(ScanActivity.this.getApplicationContext(),MResource.getIdByName(ScanActivity.this, "string",
								"valraDor_paySDK_pay_in")));
						finish();
						break;
					case 5:
						ViewUtils.failToast(ScanActivity.this, CommonUtils.getStringByID(ScanActivity.this.getApplicationContext(),MResource.getIdByName(ScanActivity.this, "string",
								"valraDor_paySDK_pay_quitpay")));
						finish();
						break;
					}
				} else {
					ViewUtils.failToast(ScanActivity.this, CommonUtils.getStringByID(ScanActivity.this.getApplicationContext(),MResource.getIdByName(ScanActivity.this, "string",
							"valraDor_paySDK_net_fail")));
				}
			}

			protected void onPreExecute() {
				super.onPreExecute();
				// Created in onPreExecute on the UI thread, so pd is set before onPostExecute uses
				// it.
				pd = ViewUtils.createLoadingDialog(ScanActivity.this, CommonUtils.getStringByID(ScanActivity.this.getApplicationContext(),MResource.getIdByName("string",
								"valraDor_paySDK_net")));
				pd.show();
			}
		}.execute();

	}
}
