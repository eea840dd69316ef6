/*
 * Provides phone-number and password login, prefilling the phone field from a consumer extra or
 * from the stored account_history value. The login button goes through OnClickCheckNetWork, which
 * validates both fields and sends the login request with id R.id.mTvLogin. operation handles the
 * response, and operationError re-enables the button. Register and retrieve-password open
 * RegisterActivity with request codes 1 and 2, and onActivityResult and onNewIntent use a returned
 * phoneNum to refill the form. On success the isStartActivity extra decides between opening
 * HomeActivity and posting an EmptyPayload.
 */
package com.valrador.meidou.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.event.EmptyPayload;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.CameraPrefs;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.PhoneUtil;
import com.valrador.meidou.utils.UserLoginBroadcaster;
import com.valrador.meidou.widget.PressedImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneActivity extends BaseServerActivity implements View.OnClickListener {

	public static int defaultType = 1;
	public static String typeExtraKey = "type";
	private ImageView backButton;
	EditText phoneEdit, passwordEdit;
	PressedImageView clearPhoneButton , clearPasswordButton;
	private int type;
	private TextView registerButton;
	TextView loginButton;
	private TextView retrievePasswordButton;
	/**
	 * Set from getIntent in onCreate and read by initViews for the consumer extra; operation
	 * reuses the field for the HomeActivity intent.
	 */
	Intent intent;
	private String logTag = "LoginActivity";
	/**
	 * True unless the caller passes false, as the login dialog does; it decides what follows a
	 * successful login and is forwarded to RegisterActivity.
	 */
	private boolean isStartActivity = true;
	TextWatcher phoneWatcher = new PhoneTextWatcher(this);
	TextWatcher passwordWatcher = new PasswordTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		intent = getIntent();
		readIntentExtras();
		setContentView(R.layout.login_phone_activity);
		initViews();
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		// A missing type extra gives 0, and a missing isStartActivity gives true.
		type = intent.getIntExtra("type", 0);
		isStartActivity = intent.getBooleanExtra("isStartActivity", true);
	}
	
	private void initViews() {

		phoneEdit = (EditText) findViewById(R.id.consumer);
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordEdit.setTypeface(Typeface.DEFAULT);
		passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
		backButton = (ImageView) findViewById(R.id.mIvBack);
		clearPhoneButton = (PressedImageView) findViewById(R.id.consumerRight);
		clearPasswordButton = (PressedImageView) findViewById(R.id.passwordRight);
		phoneEdit.addTextChangedListener(phoneWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		loginButton = (TextView) findViewById(R.id.mTvLogin);
		backButton.setOnClickListener(this);
		registerButton = (TextView) findViewById(R.id.tvRegister);
		retrievePasswordButton = (TextView) findViewById(R.id.tvRetrievePassword);
		clearPhoneButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		retrievePasswordButton.setOnClickListener(this);
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		//获取sp中帐号
		String sharedAccount = CameraPrefs.getString(mContext, "account_history");
		//优先使用传入的手机号，否则使用保存的帐号
		if (null != intent && !TextUtils.isEmpty(intent.getStringExtra("consumer"))) {
			phoneEdit.setText(intent.getStringExtra("consumer"));
			// Moves the cursor to the end of the passed number; the saved-account branch leaves
			// the cursor at its default position.
			phoneEdit.setSelection(phoneEdit.getText().length());
		} else if(!TextUtils.isEmpty(sharedAccount)) {
			phoneEdit.setText(sharedAccount);
		}
	}

	@Override
	public void onClick(View v) {
		// The login button has no case here; its click is handled in OnClickCheckNetWork.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.mIvBack:
				finish();
				break;
			case R.id.tvRegister:
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				intent.putExtra("isStartActivity", isStartActivity);
				intent.setClass(this, RegisterActivity.class);
				// Request code 1 marks registration in onActivityResult.
				startActivityForResult(intent, 1);
				
				break;
			case R.id.consumerRight:
				phoneEdit.setText("");
				break;
			case R.id.passwordRight:
				passwordEdit.setText("");
				break;
			case R.id.tvRetrievePassword:
				Intent intent2 = new Intent();
				intent2.putExtra("type", 2);
				intent2.putExtra("isStartActivity", isStartActivity);
				intent2.setClass(this, RegisterActivity.class);
				// Request code 2 marks password retrieval in onActivityResult.
				startActivityForResult(intent2, 2);
				break;
			default:
				break;
		}
	}

	@Override
	protected void OnClickCheckNetWork(View v) {
		super.OnClickCheckNetWork(v);
		switch (v.getId()) {
			case R.id.mTvLogin:
				// Disabled to block repeat submissions. Each failed validation re-enables it, and
				// after a submit it stays off until operation or operationError runs.
				loginButton.setClickable(false);
				if (!PhoneUtil.isValidPhoneNumber(phoneEdit.getText().toString().trim())) {
					Toast.makeText(this, "\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
					loginButton.setClickable(true);
				} else if (!PhoneUtil.isValidPassword(passwordEdit.getText().toString().trim())) {
					Toast.makeText(this, "\u5bc6\u7801\u75316-20\u4e2a\u6570\u5b57,\u5b57\u6bcd,\u5e38\u7528\u5b57\u7b26\u7ec4\u6210", Toast.LENGTH_SHORT).show();
					loginButton.setClickable(true);
				} else {
					submitLogin();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Sends the trimmed phone and password, the same values just validated. The request id
	 * R.id.mTvLogin makes the response reach operation's login branch.
	 */
	private void submitLogin() {
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("registerType", "phone");
		mapParams.put("phoneNumber", phoneEdit.getText().toString().trim());
		mapParams.put("password", passwordEdit.getText().toString().trim());
		mapParams.put("appType", "viewer_client");
		request(R.id.mTvLogin, "https://api.example/api/v1/user/login", mapParams, 1, null, true);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A non-empty phoneNum replaces the phone and clears the password, which no longer
		// matches.
		String phoneNum = intent.getStringExtra("phoneNum");
		if (!TextUtils.isEmpty(phoneNum)) {
			phoneEdit.setText(phoneNum);
			passwordEdit.setText("");
		}
		// setIntent must come before readIntentExtras, which reads getIntent(), so that the new
		// extras replace the old type and isStartActivity.
		setIntent(intent);
		readIntentExtras();
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Logger.logDebug(logTag, " resultCode " + resultCode);

		// Password retrieval returns RESULT_OK with the phone number to refill.
		if (requestCode == 2) {
			switch (resultCode) {
				case RESULT_OK:
					phoneEdit.setText(data.getStringExtra("phoneNum"));
					passwordEdit.setText("");
					break;
				default:
					break;
			}
		}
		// Registration returns 1 with an optional phone number, or RESULT_OK, which this activity
		// passes on to its own caller before closing.
		if (requestCode == 1) {
			switch (resultCode) {
				case 1:
					String phoneNum = data.getStringExtra("phoneNum");
					if (!TextUtils.isEmpty(phoneNum)) {
						phoneEdit.setText(phoneNum);
						passwordEdit.setText("");
					}
					break;
				case RESULT_OK:
					setResult(RESULT_OK);
					finish();
					break;
				default:
					break;
			}

		}
	}

	@Override
	public void operationError(int viewId, String errStr) {
		dismissProgressDialog();
		switch (viewId) {
			case R.id.mTvLogin:
				loginButton.setClickable(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void operation(int viewId, String requestCode) {
	}

	@Override
	public void operation(int viewId, String requestCode, Object obj) {
		switch (viewId) {
			case R.id.mTvLogin:
				try {
					if (requestCode != null) {
						JSONObject obj2 = new JSONObject(requestCode);
						int code = obj2.getInt("rtn");
						String errMsg = "";
						switch (code) {
							case 0: // 登陆成功
								Toast.makeText(this, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
								String result = obj2.getString("data");
								AccountManager.saveAccount(this, result);
								
								//本地记录登陆过的帐号
								UserLoginBroadcaster.sendUserLoginSuccess(this);
								// Only phone accounts store the typed number under
								// account_history, which initViews offers as the default next
								// time.
								if (AccountManager.getAccount(mContext).getRegisterType().equals("phone")) {
									CameraPrefs.putString(mContext, "account_history", phoneEdit.getText().toString().trim());
								}
								setResult(RESULT_OK);
								// When started from the login dialog, isStartActivity is false, so
								// no HomeActivity opens and the EventBus post signals the login
								// instead.
								if (isStartActivity) {
									intent = new Intent(LoginPhoneActivity.this, HomeActivity.class);
									startActivity(intent);
								} else {
									EventBus.getDefault().post(new EmptyPayload());
								}
								dismissProgressDialog();
								closeKeybord(passwordEdit);
								finish();
								break;
							case 30004:
								showToast("\u7528\u6237\u4e0d\u5b58\u5728");
								break;
							default:
								errMsg = obj2.getString("errMsg");
								Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
								break;
						}
					} else {
						Toast.makeText(this, "\u767b\u5f55\u5931\u8d25!!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.logError(logTag, e);
					Toast.makeText(this, "\u767b\u5f55\u5931\u8d25!!!", Toast.LENGTH_SHORT).show();
				}
				// Runs after every parsed or failed response, including success, so the button is
				// usable again.
				loginButton.setClickable(true);
				break;
			default:
				break;
		}
	}

}
