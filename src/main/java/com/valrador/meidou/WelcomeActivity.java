/*
 * Splash screen that routes the app after launch. onCreate records launchTime and reads
 * performerId from a VIEW intent's URI. For one VERSIONTYPE value it shows a tip dialog while the
 * stored tip flag is true; otherwise it calls startAfterDelay directly. startAfterDelay posts
 * StartupRunnable so the splash lasts about two seconds. For anonymous deep-link launches,
 * operation saves the returned anonymous token and opens HomeActivity, or else resets launchTime
 * and schedules another attempt.
 */
package com.valrador.meidou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.valrador.mdcommon.util.AppInfo;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.SweedeePrefs;
import com.valrador.meidou.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseServerActivity {
	private static boolean hasStarted = false;
	boolean showGuide = true;
	/**
	 * Stays null unless the activity was started by a VIEW intent whose URI has a performerId
	 * query parameter. StartupRunnable and operation both read it to pass on to HomeActivity.
	 */
	String performerId = null;
	/**
	 * This is static and reset by each onCreate and before each startup retry. startAfterDelay measures from it.
	 */
	private static long launchTime;
	private LayoutInflater inflater;
	private int retryCount = 0;

	final void startAfterDelay() {
		long time = System.currentTimeMillis();
		long delay;
		// The splash stays 2000 ms from launch in all: 500 ms elapsed gives a 1500 ms delay.
		if ((time - launchTime) < 2000) {
			delay = 2000 - (time - launchTime);
		} else {
			delay = 0;
		}
		// The Handler binds to the calling thread's Looper, so StartupRunnable runs on the thread
		// that called this method.
		Handler handler = new Handler();
		handler.postDelayed(new StartupRunnable(this), delay);
	}
	private void showTipDialog() {
		View tipView = inflater.inflate(R.layout.layout_sweet_tip, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(tipView).setCancelable(true)
				.setOnCancelListener(new CancelFinishListener(this)).show();
		CheckBox checkBox = (CheckBox) tipView.findViewById(R.id.checkBox);
		Button exitBtn = (Button) tipView.findViewById(R.id.exitBtn);
		Button okBtn = (Button) tipView.findViewById(R.id.okBtn);
		exitBtn.setOnClickListener(new ExitClickListener(this));
		okBtn.setOnClickListener(new RetryClickListener(this));
		checkBox.setOnCheckedChangeListener(new TipCheckListener(this));
	}
	public void requestStartup() {
		String url = "https://api.example/api/v1/user/startup";
		// Request code 2 is the value that operation's switch matches; the two must change
		// together.
		request(2, url, null, 0, null, false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		android.support.multidex.MultiDex.install(this);

		setContentView(R.layout.activity_welcome);

		// Restarts the two-second window from this activity's creation.
		launchTime = System.currentTimeMillis();
		Intent intent = getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri data = intent.getData();
			if (data != null) {
				performerId = data.getQueryParameter("performerId");
				data.getQueryParameter("action");
			}
		}

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		String versionType = AppInfo.getMetaData("VERSIONTYPE");
		// Only this VERSIONTYPE value can show the tip dialog. Once the user has opted out, it
		// starts up like every other value.
		if (versionType.equals("coolpadinner")) {
			SweedeePrefs prefs = SweedeePrefs.getInstance(this);
			boolean tip = prefs.getBoolean("APP_IS_SHOW_TIP", true);
			if (tip) {
				showTipDialog();
			} else {
				startAfterDelay();
			}

		} else {
			startAfterDelay();
		}


	}

	@Override
	protected void setStatusBar() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void operation(int requestCode, String response) {
		// A null or empty response, or one not ending in "}", is only logged, and no further
		// startup attempt is scheduled.
		if (response != null) {
			if (0 == response.length()) {
				Logger.logDebug(TAG, "response's length is 0");
			} else if (!response.endsWith("}")) {
				Logger.logDebug(TAG, "run response is not json style" + response);
			} else {

				switch (requestCode) {
					case 2:
						try {
						JSONObject data = new JSONObject(response);
						// rtn 0 means success: the data field holds the access token, which is
						// saved before HomeActivity opens. The return skips the retry below.
						int rtn = data.getInt("rtn");
						switch (rtn) {
							case 0:
								String accessToken = data.getString("data");
								AccountManager.saveAnonymousAccount(mContext, accessToken);
								Intent intent = new Intent(this, HomeActivity.class);
								intent.putExtra("performerId", performerId);
								startActivity(intent);
								finish();
								return;

						}
						} catch (JSONException mE) {
							mE.printStackTrace();
							// A parse error falls through to the retry below, the same as a
							// non-zero rtn.
							Logger.logError(TAG, mE);
						}
						break;
				}
				// Resetting launchTime makes the retry wait the full 2000 ms. StartupRunnable then
				// runs again and, for a still-anonymous user with a performerId, sends the startup
				// request again.
				launchTime = System.currentTimeMillis();
				startAfterDelay();
			}
		}
	}

}
