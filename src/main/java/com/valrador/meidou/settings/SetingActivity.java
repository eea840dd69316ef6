/*
 * Settings screen that routes taps by view id to web pages, feedback, notification settings, cache
 * clearing and logout. Cache clearing runs on CacheClearThread, which reports back through
 * cacheHandler on the main thread. Logout goes through a dialog that is built once and reused. Its
 * cancel, confirm and back-key listeners all act on this activity's logoutDialog field, and
 * confirm ends the session through logout2.
 */
package com.valrador.meidou.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrador.mdcommon.util.AppInfo;
import com.valrador.mdcommon.util.TokenStore;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.home.WebActivity;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.usercenter.FeedBackActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.AppUtils;
import com.valrador.meidou.utils.FileUtils;
import com.valrador.meidou.widget.PressedImageView;

import java.io.File;

public class SetingActivity extends BaseServerActivity implements View.OnClickListener {
	String tag = SetingActivity.class.getSimpleName();

	PressedImageView updateButton;
	TextView currentVersionView;
	RelativeLayout aboutLayout;
	RelativeLayout helpLayout;
	ImageView backButton;
	RelativeLayout updateLayout;
	RelativeLayout feedbackLayout;
	/**
	 * Shows the size of the external cache folder; CacheHandler blanks it after clearing.
	 */
	TextView cacheSizeView;

	public static String TYPE_HELP = "help";
	public static String TYPE_ABOUT = "about";

	/**
	 * Created along with the activity on the main thread, so messages sent from CacheClearThread
	 * are handled there, where views may be touched.
	 */
	Handler cacheHandler = new CacheHandler(this);
	/**
	 * Built on the first showLogoutDialog call and kept for reuse; the listener classes reach it
	 * through this field.
	 */
	Dialog logoutDialog;
	private View logoutButton;

	private void initViews() {
		updateButton = (PressedImageView) findViewById(R.id.update);
		currentVersionView = (TextView) findViewById(R.id.currentVersion);
		currentVersionView.setText(AppInfo.getVersionName(getApplicationContext()));
		aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
		helpLayout = (RelativeLayout) findViewById(R.id.helpLayout);
		updateLayout = (RelativeLayout) findViewById(R.id.updateLayout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
		backButton = (ImageView) findViewById(R.id.mIvBack);
		logoutButton = findViewById(R.id.mBtnLogout);
		
		updateButton.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		
		findViewById(R.id.agreementLayout).setOnClickListener(this);
		findViewById(R.id.mRlCleanCache).setOnClickListener(this);
		findViewById(R.id.agreementLayout).setOnClickListener(this);
		findViewById(R.id.mRlNotification).setOnClickListener(this);
		findViewById(R.id.feedbackLayout).setOnClickListener(this);

		cacheSizeView = (TextView) findViewById(R.id.mRlCleanCacheTv);
		try {
			// getExternalCacheDir returns null when external storage is unavailable, and the catch
			// then leaves the size text as the layout set it.
			String path = getExternalCacheDir().getPath();
			cacheSizeView.setText(FileUtils.getFolderSizeFormatted(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void operation(int operation, String arg) {
	}


	/**
	 * Clears the stored account and its saved token (a guest login then gets a new anonymous
	 * account), then starts login with NEW_TASK and CLEAR_TASK, which drops
	 * the whole back stack so back cannot return to signed-in screens.
	 */
	final void logout2(){
		AccountManager.clearAccount(SetingActivity.this);
		TokenStore.saveToken(SetingActivity.this, null);
		Intent intent = new Intent(SetingActivity.this,LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		SetingActivity.this.finish();
		startActivity(intent);
	}

	/**
	 * Returns at once; the size label and toast update only when the thread's message reaches
	 * cacheHandler.
	 */
	private void clearCache(){
		CacheClearThread clearThread = new CacheClearThread(this);
		clearThread.start();
	}

	public void showLogoutDialog(){
		// The first call builds the dialog and wires its buttons and back key. Later calls only
		// reshow it if it is hidden, so the listeners are attached once.
		if(logoutDialog == null){
			logoutDialog = new Dialog(this,R.style.AlertDialogStyle);
			logoutDialog.setContentView(R.layout.usercenter_logout_dialog);
			Button cancleButton = (Button) logoutDialog.findViewById(R.id.btn_cancle);
			Button confirmButton = (Button) logoutDialog.findViewById(R.id.btn_confirm);
			logoutDialog.setOnKeyListener(new SettingsKeyListener(this));

			cancleButton.setOnClickListener(new CancelClickListener(this));
			confirmButton.setOnClickListener(new ConfirmClickListener(this));

			logoutDialog.show();
		}else{
			if(!logoutDialog.isShowing()){
				logoutDialog.show();
			}
		}
	}

	public void dismissLogoutDialog(){
		// Guarded by isShowing, so repeated calls, such as those from the back key's down and up
		// events, do nothing once the dialog is closed.
		try {
			if(logoutDialog != null && logoutDialog.isShowing()){
				logoutDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreementLayout:
			WebActivity.start(this, 
					getResources().getString(R.string.user_agreement), 
					"http://static.example/apps/user.html");
			break;
		case R.id.helpLayout:
			WebActivity.start(this, 
					getResources().getString(R.string.help), 
					"http://static.example/apps/help.html");
			break;
		case R.id.mIvBack:
			finish();
			// Called after finish so that closing uses these slide animations instead of the
			// default.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.mBtnLogout:
			showLogoutDialog();
			break;
		case R.id.feedbackLayout:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.aboutLayout:
			// Appends the installed version name as a query parameter; for example, a version name
			// of 2.1 adds ?version=2.1 to the page address.
			String url = "http://static.example/apps/about.html" + "?version=" + AppInfo.getVersionName(getBaseContext());
			WebActivity.start(this, 
					getResources().getString(R.string.about), 
					url);
			break;
		case R.id.mRlCleanCache:
			clearCache();
			break;
		case R.id.mRlNotification:
			Intent intentAlert = new Intent();
			intentAlert.setClass(getApplicationContext(),MessageAlertActivity.class);
			startActivity(intentAlert);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android throws if window features are requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting_activity);

		initViews();
	}

}
