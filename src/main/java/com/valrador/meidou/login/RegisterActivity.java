/*
 * Drives one phone-number form through four flows chosen by the "type" extra: registering,
 * resetting a password, binding a phone and changing the bound phone. onCreate reads the extras
 * before building the views, so updateViewsByType sees the right type when it relabels the title,
 * hint and done button. Tapping the code button validates the number, starts a 60-second countdown
 * and sends a code request. Tapping done validates the fields and sends the request for the
 * current type. Each reply comes back through operation under the number passed to request, where
 * the JSON rtn field picks a toast, a dialog, saved account data or closing the screen.
 */
package com.valrador.meidou.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.UserInfo;
import com.valrador.meidou.event.EmptyPayload;
import com.valrador.meidou.event.EmptyStub;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.home.WebActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.PhoneUtil;
import com.valrador.meidou.widget.PressedImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseServerActivity {
	
	ImageView backIcon;
	TextView titleView;
	RelativeLayout locationLayout;
	TextView locationText;
	EditText consumerInput;
	EditText verifyCodeInput;
	PressedImageView deleteConsumerButton;
	PressedImageView deleteVerifyCodeButton;
	PressedImageView deletePasswordButton;
	EditText passwordInput;
	TextView getVerifyCodeButton;
	TextView doneButton;
	CheckBox agreementCheckBox;
	TextView agreementText;
	View agreementLayout;
	TextView tipText;
	
	/**
	 * Parallel arrays loaded from resources; onActivityResult looks up a returned name in
	 * countryNames and uses its index.
	 */
	String[] countryNames;
	String[] countryCodes;
	
	private VerifyCodeTimer countDownTimer;
	// True from the code request until the countdown ends or the button is reset.
	boolean verifyCodeCounting;
	private int type;
	
	/**
	 * Trimmed number from the last code or done tap; the reset-password reply hands it back to the
	 * caller as the phoneNum extra.
	 */
	String phoneNumber;
	/**
	 * Starts at the value used for index 0 and is changed only in onActivityResult, according to
	 * the position of the chosen location.
	 */
	int areaCode = 11;
	int unusedCode = 291;
	private String password;
	private String verifyCode;
	
	/**
	 * Read from the isStartActivity extra, default true. After the info screen returns, it decides
	 * between opening HomeActivity and posting an EmptyPayload event.
	 */
	private boolean startActivityFlag = true;
	/**
	 * Created on first need and reused by later calls; onDestroy dismisses it.
	 */
	Dialog boundDialog;

	/**
	 * Sends the sign-up form with registerType set to phone. The reply arrives in operation as
	 * code 2, where success saves the account and opens the info screen.
	 */
	private void register(String phoneNumber, String verifyCode, String password) {
		Map<String, String> para = new HashMap<String, String>();
		para.put("registerType", "phone");
		para.put("phoneNumber", phoneNumber);
		para.put("verifyCode", verifyCode);
		para.put("password", password);
		request(2,
				"https://server.example/api/v1/user/users/", para,
				1);
	}

	/**
	 * first is true for type 3 and false for type 4 and is sent as the string "true" or "false".
	 * The reply is handled as code 4.
	 */
	private void bindPhone(String phoneNumber, String verifyCode, String password, boolean first) {
		Map<String, String> para = new HashMap<String, String>();
		para.put("phoneNumber", phoneNumber);
		para.put("verifyCode", verifyCode);
		para.put("password", password);
		para.put("first", String.valueOf(first));
		request(4,
				"https://server.example/api/v1/user/users/bound", para,
				1);
	}

	/**
	 * checkPhone is true for types 1, 3 and 4 and false for type 2, choosing between the two URLs.
	 * The reply is handled as code 1.
	 */
	private void requestVerifyCode(String verifyCode, String phoneNumber, boolean checkPhone) {
		Map<String, String> para = new HashMap<String, String>();
		para.put("phoneNumber", phoneNumber);
		String url;
		if (checkPhone) {
			url = "https://server.example/api/v1/user/requestVerifyCode?checkPhone";
		} else {
			url = "https://server.example/api/v1/user/requestVerifyCode";
		}
		request(1,url, para,
				1);
	}

	/**
	 * The reply is handled as code 3; on success it saves the returned account data and returns
	 * the number to the caller.
	 */
	private void resetPassword(String phoneNumber, String verifyCode, String password) {
		Map<String, String> para = new HashMap<String, String>();
		para.put("phoneNumber", phoneNumber);
		para.put("verifyCode", verifyCode);
		para.put("password", password);
		request(3, "https://server.example/api/v1/user/users/resetPassword", para,
				1);
	}

	/**
	 * Must run after setContentView and readIntentExtras. Views are bound first because
	 * updateViewsByType and the listeners below use them.
	 */
	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.mIvBack);
		titleView = (TextView) findViewById(R.id.mTvTitle);
		locationLayout = (RelativeLayout)findViewById(R.id.locationLayout);
		locationText = (TextView) findViewById(R.id.tvLocation);
		consumerInput = (EditText) findViewById(R.id.consumer);
		verifyCodeInput = (EditText) findViewById(R.id.verifycode);
		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.setTypeface(Typeface.DEFAULT);
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		deleteConsumerButton = (PressedImageView) findViewById(R.id.deleteConsumer);
		deleteVerifyCodeButton = (PressedImageView) findViewById(R.id.deleteVerifycode);
		deletePasswordButton = (PressedImageView) findViewById(R.id.deletePassword);
		getVerifyCodeButton = (TextView) findViewById(R.id.mTvGetV);
		doneButton = (TextView) findViewById(R.id.mTvDone);
		agreementCheckBox = (CheckBox) findViewById(R.id.checkBox);
		agreementText = (TextView) findViewById(R.id.agreement);
		agreementLayout = findViewById(R.id.mLayoutAgreement);
		tipText = (TextView) findViewById(R.id.mTvTip);
		
		updateViewsByType();
		
		backIcon.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		getVerifyCodeButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		deleteConsumerButton.setOnClickListener(this);
		deleteVerifyCodeButton.setOnClickListener(this);
		deletePasswordButton.setOnClickListener(this);
		
		consumerInput.addTextChangedListener(new RegisterTextWatcher(this));
		verifyCodeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher2(this));
		consumerInput.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));
		verifyCodeInput.setOnFocusChangeListener(new RegisterCodeFocusListener(this));
		passwordInput.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		agreementCheckBox.setOnCheckedChangeListener(new RegisterAgreementListener(this));
		
		countryNames = getResources().getStringArray(R.array.lib_country);
		countryCodes = getResources().getStringArray(R.array.lib_country_code);
		// The label starts at the first entry, which matches areaCode's starting value for index
		// 0.
		locationText.setText(countryNames[0]);
		// 60 second countdown, ticking every second
		countDownTimer = new VerifyCodeTimer(this, 60000L, 1000L);
	}

	// type: 1 register, 2 reset password, 3 bind phone, 4 change bound phone
	private void updateViewsByType() {
		// Type 1 and any unknown value keep the layout's defaults, including the agreement row.
		switch (type) {
		case 2:
			titleView.setText("重置密码");
			agreementLayout.setVisibility(View.GONE);
			doneButton.setText(R.string.done);
			break;
		case 3:
			titleView.setText("绑定手机");
			passwordInput.setHint("请输入当前登录密码");
			agreementLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			doneButton.setText(R.string.done);
			break;
		case 4:
			titleView.setText("更换绑定手机");
			passwordInput.setHint("请输入当前登录密码");
			agreementLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			doneButton.setText(R.string.done);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Enabled only when the phone, password and code fields are all non-empty and the agreement
	 * box is checked. For example, with all three fields filled but the box unchecked, it stays
	 * disabled.
	 */
	final void updateDoneButton() {
		if (consumerInput.getText().length() != 0 && passwordInput.getText().length() != 0
				&& verifyCodeInput.getText().length() != 0 && agreementCheckBox.isChecked()) {
			doneButton.setEnabled(true);
		} else {
			doneButton.setEnabled(false);
		}
	}
	
	/**
	 * A missing type extra falls back to 1, the register flow.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 1);
		startActivityFlag = intent.getBooleanExtra("isStartActivity", true);
	}
	
	/**
	 * Stops the countdown and re-enables the code button so a new request can be made. It is
	 * called when the code reply reports a bound number, is null or cannot be parsed.
	 */
	private void resetVerifyCodeButton() {
		countDownTimer.cancel();
		verifyCodeCounting = false;
		getVerifyCodeButton.setText(R.string.lib_get_verifycode_again);
		getVerifyCodeButton.setEnabled(true);
	}
	
	@Override
	protected void OnClickCheckNetWork(View v) {
		super.OnClickCheckNetWork(v);

		switch (v.getId()) {
		// The button is disabled and the countdown started before the reply arrives, so a second
		// tap cannot send another request while one is pending.
		case R.id.mTvGetV:
			phoneNumber = consumerInput.getText().toString().trim();
			if (!PhoneUtil.isValidPhoneNumber(phoneNumber)) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			getVerifyCodeButton.setEnabled(false);
			verifyCodeCounting = true;
			countDownTimer.start();
			if (type == 1 || type == 3
					|| type == 4) {
				requestVerifyCode("verifyCode", phoneNumber, true);
			} else {
				requestVerifyCode("verifyCode", phoneNumber, false);
			}
			break;
		case R.id.mTvDone:
			// Made unclickable until validation fails or operation or operationError handles the
			// reply, which blocks double submits. Each early return below makes it clickable
			// again.
			doneButton.setClickable(false);
			if (!PhoneUtil.isValidPhoneNumber(consumerInput.getText().toString().trim())) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				doneButton.setClickable(true);
				return;
			}
			if (!PhoneUtil.isValidPassword(passwordInput.getText().toString().trim())) {
				Toast.makeText(this, "密码由6-20个数字,字母,常用字符组成", Toast.LENGTH_SHORT).show();
				doneButton.setClickable(true);
				return;
			}
			// The fields are read again and trimmed. The code is only required to be non-empty by
			// updateDoneButton; whether it is correct comes back in rtn.
			phoneNumber = consumerInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			verifyCode = verifyCodeInput.getText().toString().trim();
			if (type == 1) {
				register(phoneNumber, verifyCode, password);
			} else if (type == 2) {
				resetPassword(phoneNumber, verifyCode, password);
			} else if (type == 3) {
				bindPhone(phoneNumber, verifyCode, password, true);
			} else if (type == 4) {
				bindPhone(phoneNumber, verifyCode, password, false);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void OnClickNormal(View v) {
		// Handles taps that make no server request: closing the screen, clearing one field, or
		// opening the user agreement page in WebActivity.
		switch (v.getId()) {
		case R.id.mIvBack:
			finish();
			break;
		case R.id.deleteConsumer:
			consumerInput.setText("");
			break;
		case R.id.deleteVerifycode:
			verifyCodeInput.setText("");
			break;
		case R.id.deletePassword:
			passwordInput.setText("");
			break;
		case R.id.agreement:
			WebActivity.start(RegisterActivity.this, getResources().getString(R.string.user_agreement), "http://static.server.example/apps/user.html");
			break;
		default:
			break;
		}
	}
	
	/**
	 * The first call builds and shows the dialog. Later calls only re-show it if it is hidden. Its
	 * key listener and both buttons receive this activity.
	 */
	public void showBoundDialog() {
		if (boundDialog==null){
			boundDialog = new Dialog(this, R.style.AlertDialogStyle);
			boundDialog.setContentView(R.layout.cancel_or_confirm_fragment_dialog);
			TextView message = (TextView) boundDialog.findViewById(R.id.message);
			Button cancleBtn = (Button) boundDialog.findViewById(R.id.btn_cancle);
			Button confirmBtn = (Button) boundDialog.findViewById(R.id.btn_confirm);

			cancleBtn.setText("换个号码");
			confirmBtn.setText("直接登录");
			message.setText("手机号已被绑定");
			boundDialog.setOnKeyListener(new RegisterKeyListener(this));
			cancleBtn.setOnClickListener(new RegisterClearListener(this));
			confirmBtn.setOnClickListener(new RegisterConfirmClickListener(this));
			boundDialog.show();
		}else{
			if (!boundDialog.isShowing()){
				boundDialog.show();
			}
		}
	}

	/**
	 * Does nothing when the dialog was never created or is hidden. Any exception from dismissing
	 * is printed and not rethrown.
	 */
	public void dismissBoundDialog() {
		try {
			if (boundDialog!=null && boundDialog.isShowing()){
				boundDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any non-zero result code is treated as a location pick. The returned name is looked up in
	 * countryNames, with index 0 used when it is absent, and the phone and password fields are
	 * cleared. areaCode changes only for indexes 0 to 2, so a name at any higher index leaves it
	 * as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != 0) {
			String name = data.getStringExtra("location");
			int index = 0;
			for (int i = 0; i<countryNames.length; i++) {
				if (countryNames[i].equals(name)) {
					index = i;
					break;
				}
			}
			locationText.setText(countryNames[index]);
			consumerInput.setText("");
			passwordInput.setText("");
            if (index == 0) {
            	areaCode = 11;
            } else if (index == 2) {
				areaCode = 10;
			} else if (index == 1) {
				areaCode = 9;
			}
		}
		// For request code 1, this screen closes with RESULT_OK only when the started screen
		// returned RESULT_OK.
		if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
		// Code 2 is RegisterSetInfoActivity, started after a successful registration. This screen
		// finishes whatever resultCode it returns.
		if (requestCode == 2) {
			if (startActivityFlag) {
				startActivity(new Intent(this, HomeActivity.class));
				setResult(RESULT_OK);
			} else {
				EventBus.getDefault().post(new EmptyPayload());
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register);
		// The extras are read before initViews because updateViewsByType depends on type.
		readIntentExtras();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and dismisses the dialog so neither outlives the activity.
		countDownTimer.cancel();
		dismissBoundDialog();
	}

	@Override
	public void operationError(int requestCode, String error) {
		super.operationError(requestCode, error);
		// After a network error the done button takes taps again.
		doneButton.setClickable(true);
	}

	@Override
	public void operation(int requestCode, String answer) {
		// requestCode is the first argument given to request, so 1 to 4 are the code, register,
		// reset and bind replies. Each reply is JSON with an integer rtn, and 0 takes the success
		// path.
		switch (requestCode) {
		// verify code request
		case 1:
			try {
				if (answer != null) {
					JSONObject json = new JSONObject(answer);
					switch (json.getInt("rtn")) {
					case 0:
						Toast.makeText(this, "短信发送成功", Toast.LENGTH_SHORT).show();
						break;
					// This value stops the countdown. During registration it offers the bound
					// dialog; the other flows only show a toast.
					case 30012:
						resetVerifyCodeButton();
						if (type == 1) {
							showBoundDialog();
						} else {
							showToast("手机号已被绑定");
						}
						break;
					// Other rtn values leave the countdown running, so the code button stays
					// disabled until the timer ends.
					default:
						Toast.makeText(this, "短信发送失败!", Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					Toast.makeText(this, "短信发送失败!!", Toast.LENGTH_SHORT).show();
					resetVerifyCodeButton();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError(TAG, e);
				Toast.makeText(this, "短信发送失败!!!", Toast.LENGTH_SHORT).show();
				resetVerifyCodeButton();
			}
			break;
		// register request
		case 2:
			try {
				if (answer != null) {
					JSONObject json = new JSONObject(answer);
					switch (json.getInt("rtn")) {
					case 0:
						Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
						// The account is saved before RegisterSetInfoActivity is started under
						// request code 2; onActivityResult then either goes home or posts an
						// event.
						AccountManager.saveAccount(this, json.getString("data"));
						startActivityForResult(new Intent(this, RegisterSetInfoActivity.class), 2);
						break;
					case 30001:
						Toast.makeText(this, "用户已注册,请登录", Toast.LENGTH_SHORT).show();
						break;
					case 30002:
						Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(this, "注册失败!", Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					Toast.makeText(this, "注册失败!!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError(TAG, e);
				Toast.makeText(this, "注册失败!!!", Toast.LENGTH_SHORT).show();
			}
			// Runs after each handled outcome, including a JSON parse error, so the done button
			// takes taps again.
			doneButton.setClickable(true);
			break;
		// reset password request
		case 3:
			try {
				if (answer != null) {
					JSONObject json = new JSONObject(answer);
					switch (json.getInt("rtn")) {
					case 0:
						Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
						// On success the returned data is saved as the account, and the number
						// goes back to the caller as phoneNum with RESULT_OK.
						AccountManager.saveAccount(this, json.getString("data"));
						Intent intent = new Intent();
						intent.putExtra("phoneNum", phoneNumber);
						setResult(RESULT_OK, intent);
						finish();
						break;
					default:
						Toast.makeText(this, "重置密码失败!", Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					Toast.makeText(this, "重置密码失败!!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError(TAG, e);
				Toast.makeText(this, "重置密码失败!!!", Toast.LENGTH_SHORT).show();
			}
			doneButton.setClickable(true);
			break;
		// bind phone request
		case 4:
			try {
				if (answer != null) {
					JSONObject json = new JSONObject(answer);
					switch (json.getInt("rtn")) {
					case 0:
						Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
						String userInfoStr = json.getString("data");
						// The data string is parsed into UserInfo and stored as the current user.
						// Its phone number is copied onto the saved account before that account is
						// persisted, and an EmptyStub event is posted before the screen closes.
						UserInfo userInfo = new Gson().fromJson(userInfoStr,UserInfo.class);
						AccountManager.userInfo = userInfo;
						AccountManager.getAccount(mContext).setPhoneNumber(userInfo.getPhoneNumber());
						AccountManager.persistAccount(mContext);
						EventBus.getDefault().post(new EmptyStub());
						setResult(RESULT_OK);
						finish();
						break;
					default:
						Toast.makeText(this, "绑定失败!", Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					Toast.makeText(this, "绑定失败!!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError(TAG, e);
				Toast.makeText(this, "绑定失败!!!", Toast.LENGTH_SHORT).show();
			}
			// As in the other cases, the done button becomes clickable again whatever the outcome.
			doneButton.setClickable(true);
			break;
		default:
			break;
		}
	}
}
