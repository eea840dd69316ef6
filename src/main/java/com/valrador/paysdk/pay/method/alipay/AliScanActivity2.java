/*
 * Shows the payment string from the intent as a QR code and polls the server for the order's
 * payment status while the screen is open. onCreate reads the intent, creates a ScanHandle on the
 * main thread and calls initview. initview draws the code and starts a daemon Timer that runs task
 * after 15 seconds and then every 5 seconds. The task runs on the timer thread, posts each status
 * to ScanHandle for a toast, and on success forwards the result to PayConnect.myHandler and
 * PayMainActivity.payStatusHandler. getPayStatus, used by the back button and key, does a one-off
 * query; successSent is shared by both paths, so success is forwarded at most once.
 */
package com.valrador.paysdk.pay.method.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.valrador.paysdk.utils.MResource;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描支付
 * 
 */
public class AliScanActivity2 extends Activity {
	/** 结果返回received */
	String ctOrderID;
	// 包含支付单信息的字串
	String id;

	// 扫描二维码界面
	ScanHandle scanHandle;
	/**
	 * Daemon timer that drives task; onDestroy cancels it so polling stops with the screen.
	 */
	private Timer timer;
	// Set once the order success has been sent to the caller and main screen.
	private final AtomicBoolean successSent = new AtomicBoolean(false);
	/**
	 * Runs on the timer thread, so user feedback goes through scanHandle messages rather than
	 * direct toasts.
	 */
	TimerTask task = new TimerTask() {
		private Message message;

		@Override
		public void run() {
			// 查询支付状态
			PayRecord pr = JsonAnalyze
					.searchSinglePayRecord(NetToService.getSinglePaymentRecord(id));
			message = scanHandle.obtainMessage();
			if (pr != null) {
				switch (pr.getStatus()) {
				case 1:// 未付款
					// Statuses 1, 4 and 5 are posted as well, but ScanHandle shows nothing for
					// them and polling continues.
					message.what = 1;
					scanHandle.sendMessage(message);
					break;
				case 2:// 支付成功
					message.what = 2;
					scanHandle.sendMessage(message);
					// Only the first path to see success gets past this check; a later timer tick
					// or back-button query skips the duplicate notifications.
					if (!successSent.compareAndSet(false, true)) break;

					Message msg = PayConnect.myHandler.obtainMessage();
					msg.what = PayConnect.VALRADOR_SUCCESS;
					msg.obj = ctOrderID;
					PayConnect.myHandler.sendMessage(msg);

					Message msg_ms = PayMainActivity.payStatusHandler
							.obtainMessage();
					msg_ms.what = PayConnect.VALRADOR_SUCCESS;
					PayMainActivity.payStatusHandler.sendMessage(msg_ms);

					// finish is called from the timer thread; ticks keep coming until onDestroy
					// cancels the timer.
					finish();
					break;
				case 3:// 支付失败
					message.what = 3;
					scanHandle.sendMessage(message);
					// Failure also ends the screen, but nothing is forwarded to the handlers.
					finish();
					break;
				case 4:// 支付中
					message.what = 4;
					scanHandle.sendMessage(message);
					break;
				case 5:// 退款
					message.what = 5;
					scanHandle.sendMessage(message);
					break;
				}
			} else {
				// what 0 marks a missing or unparsable record, which ScanHandle reports as a
				// network problem.
				message.what = 0;
				scanHandle.sendMessage(message);
			}
		}
	};

	/**
	 * bitmatrix转换成bitmap
	 * 
	 * @param matrix
	 * @return Bitmap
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
				// BitMatrix.get takes (x, y), so i is the column and j the row; pixels are stored
				// row by row, e.g. with w = 400 the pixel (3, 2) lands at 3 + 2*400 = 803.
				rawData[i + (j * w)] = color;
			}
		}
		// RGB_565 has no alpha channel, which is enough for black and white modules.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 生成二维码 要转换的地址或字符串,可以是中文
	 * 
	 * @param url
	 * @return Bitmap
	 */
	private Bitmap generateQRCode(String url) {
		QRCodeWriter writer = new QRCodeWriter();
		Bitmap bitmap = null;
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Margin 0 removes the quiet zone around the code, so the modules fill the whole 400
			// by 400 bitmap.
			hints.put(EncodeHintType.MARGIN, 0);
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, 400,
					400, hints);
			bitmap = bitMatrix2Bitmap(matrix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 加载网络数据
	 */
	final void getPayStatus() {
		new AsyncTask<String, Void, PayRecord>() {
			private ProgressDialog pd;

			@Override
			protected PayRecord doInBackground(String... arg0) {
				String detail = NetToService.getSinglePaymentRecord(id);
				PayRecord pr = JsonAnalyze.searchSinglePayRecord(detail);
				return pr;
			}

			protected void onPostExecute(PayRecord result) {
				pd.dismiss();
				if (result != null) {
					switch (result.getStatus()) {
					case 1:// 未付款
						Toast.makeText(AliScanActivity2.this, "未付款",
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					case 2:// 支付成功
						Toast.makeText(AliScanActivity2.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						// If the timer already forwarded success, this path only shows the toast
						// and returns without finishing.
						if (!successSent.compareAndSet(false, true)) break;
						Message message = PayConnect.myHandler.obtainMessage();
						message.what = PayConnect.VALRADOR_SUCCESS;
						message.obj = ctOrderID;
						PayConnect.myHandler.sendMessage(message);

						Message ms = PayMainActivity.payStatusHandler
								.obtainMessage();
						ms.what = PayConnect.VALRADOR_SUCCESS;
						PayMainActivity.payStatusHandler.sendMessage(ms);

						finish();
						break;
					case 3:// 支付失败
						Toast.makeText(AliScanActivity2.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					case 4:// 支付中
						Toast.makeText(AliScanActivity2.this, "支付中",
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					case 5:// 退款
						Toast.makeText(AliScanActivity2.this, "已退款",
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					}
				} else {
					// No record: toast only, and the screen stays open so the user can try again.
					Toast.makeText(AliScanActivity2.this, "网络连接异常，未检测到支付状态，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}

			}

			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(AliScanActivity2.this);
				pd.setTitle("加载数据");
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在给力加载中，请稍后！");
				pd.setCancelable(false);
				pd.show();
			}
		}.execute();
	};

	private void initview(String result) {
		ImageView iv = (ImageView) findViewById(MResource.getIdByName("id",
				"superdpay_scanpay_iv"));
		Button Btn_back = (Button) findViewById(MResource.getIdByName("id",
				"superdpay_scanpay_btn_back"));

		Btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getPayStatus();
			}
		});
		iv.setImageBitmap(generateQRCode(result));

		// 定时器
		timer = new Timer(true);
		// First query 15 s from now, then every 5 s, e.g. at 15, 20 and 25 s.
		timer.schedule(task, 15000, 5000);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName("layout",
				"valrador_alisacnpay_activity"));

		ctOrderID = getIntent().getStringExtra("ctOrderID");
		// 将要显示的二维码字符串
		String result = getIntent().getStringExtra("tenString");

		// 包含支付单信息的字串
		id = getIntent().getStringExtra("id");
		// 扫描二维码界面
		scanHandle = new ScanHandle(this);
		// ScanHandle has to exist before initview starts the timer, because every tick posts to
		// it.
		initview(result);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks; a tick that is already running can still post to scanHandle.
		timer.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back starts a one-off status query; returning false without calling super leaves the
			// key unconsumed here.
			getPayStatus();
			break;
		}
		return false;
	}
}
