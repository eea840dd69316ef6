/*
 * Shows a login dialog that offers phone login, registration, and weixin or weibo authorization
 * through the UMShareAPI social SDK. Some clicks open LoginPhoneActivity or RegisterActivity and
 * then dismiss the dialog; the platform buttons start an SDK OAuth flow with authListener.
 * registerUser and requestLogin send server requests through the base class's request method. The
 * view id given as the first argument routes each response back to operation. A successful
 * response saves the account, broadcasts the login, posts an EmptyPayload on the EventBus and
 * dismisses the dialog.
 */
package com.valrador.meidou.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerDialogFragment;
import com.valrador.meidou.event.EmptyPayload;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.UserLoginBroadcaster;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialogFragment extends BaseServerDialogFragment {

	private ImageView ivBack;
	private TextView loginButton;
	private TextView registerButton;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Static so that the static handleActivityResult can reach it without an instance; it stays
	 * null until an instance's onCreateView runs.
	 */
	static UMShareAPI umShareApi = null;

	String pendingValue;
	/**
	 * Passed to doOauthVerify for both platforms.
	 */
	private UMAuthListener authListener = new LoginDialogFragmentAuthListener(this);

	UMAuthListener secondAuthListener = new LoginDialogFragmentInfoListener(this);

	private LoginCallback dialogListener = null;

	
	
	public static LoginDialogFragment newInstance() {
		LoginDialogFragment f = new LoginDialogFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Forwards an activity result to the SDK so that a pending authorization can finish; while
	 * umShareApi is still null the call does nothing.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data){
		Logger.logInfo("LoginDialogFragment", "onUMActivityResult");
		if(umShareApi != null){
			umShareApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Same as showWithListener with a null listener; both use the tag LoginDialogFragment and a
	 * title-less dialog style.
	 */
	public static void show2(FragmentManager manager){
		LoginDialogFragment f = newInstance();
		f.setListener(null);
		f.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
		f.show(manager, "LoginDialogFragment");
	}
	
	public static void showWithListener(FragmentManager manager, LoginCallback listener){
		LoginDialogFragment f = newInstance();
		f.setListener(listener);
		f.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
		f.show(manager, "LoginDialogFragment");
	}
	
	private void initViews(View view){
		ivBack = (ImageView) view.findViewById(R.id.mIvBack);
		loginButton = (TextView) view.findViewById(R.id.mTvLogin);
		ivBack.setOnClickListener(this);
		registerButton = (TextView) view.findViewById(R.id.tvRegister);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		view.findViewById(R.id.weixin_login).setOnClickListener(this);
		view.findViewById(R.id.weibo_login).setOnClickListener(this);
	}
	
	/**
	 * Builds the registration parameters and posts them to the users endpoint. Both weixin and
	 * weibo use R.id.weixin_login as the request id, and operation handles that id the same way as
	 * R.id.weibo_login. Any other type uses 0, which matches no case in operation. The map is also
	 * passed as the fifth argument, and operation's 30001 branch casts its obj back to a map
	 * holding registerType and openId.
	 */
	final void registerUser(String registerType, String openId, String nikeName, String gender, String avatarUrl){
		int resourceId = R.id.weixin_login;
		Map<String, String> mapParams = new HashMap<>();
		mapParams.put("registerType", registerType);
		mapParams.put("openId", openId);
		mapParams.put("nickName", nikeName);
		mapParams.put("gender", gender);
		mapParams.put("avatarUrl", avatarUrl);
		
		switch(registerType){
		case "weixin":
		case "weibo":
			break;
		default:
			resourceId = 0;
			break;
		}
		
		request(resourceId, "https://api.example/api/v1/user/users/", mapParams, 1, mapParams, true);
	}
	
	/**
	 * Logs in with only the platform type and openId copied from params. The request id
	 * R.id.mTvLogin sends the response to the first branch of operation, not to the weixin/weibo
	 * branch.
	 */
	private void requestLogin(Map<String, String> params){
		Map<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("registerType", params.get("registerType"));
		mapParam.put("openId", params.get("openId"));
		mapParam.put("appType", "viewer_client");
		request(R.id.mTvLogin, "https://api.example/api/v1/user/login", mapParam, 1);
	}
	
	@Override
	public void operation(int viewId, String requestCode) { }

	@Override
	public void operationError(int viewId) { }

	/**
	 * requestCode holds the response body, parsed as JSON whose rtn field picks the outcome. Code
	 * 0 saves data as the account, broadcasts, posts EmptyPayload and dismisses. 30004 and any
	 * other code only show a toast. A null body or unparsable JSON shows a failure toast.
	 */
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
					case 0:	// 登陆成功
						Toast.makeText(mContext, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
						String result = obj2.getString("data");
						AccountManager.saveAccount(mContext, result);
						UserLoginBroadcaster.sendUserLoginSuccess(mContext);
						
						EventBus.getDefault().post(new EmptyPayload());
						dismiss();
						
						break;
					case 30004:
						showToast("\u7528\u6237\u4e0d\u5b58\u5728");
						break;
					default:
						errMsg = obj2.getString("errMsg");
						Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					Toast.makeText(mContext, "\u767b\u5f55\u5931\u8d25!!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError("LoginDialogFragment", e);
				Toast.makeText(mContext, "\u767b\u5f55\u5931\u8d25!!!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.weixin_login:
		case R.id.weibo_login:
			try {
				if (requestCode != null) {
					JSONObject obj2 = new JSONObject(requestCode);
					int code = obj2.getInt("rtn");
					String errMsg;
					switch (code) {
					case 0:	//登陆成功
						showToast("\u767b\u5f55\u6210\u529f");
						String result = obj2.getString("data");
						
						//解析json数据，保存账户信息
						AccountManager.saveAccount(mActivity, result);
						UserLoginBroadcaster.sendUserLoginSuccess(mActivity);
						
						EventBus.getDefault().post(new EmptyPayload());
						dismiss();
						break;
						
						
					case 30001: // 改为直接登录
						
						// Instead of registering again, logs in with the platform identity held in
						// obj; obj must be the map that registerUser passed.
						requestLogin((Map<String, String>)obj);
						break;
					default:
						errMsg = obj2.getString("errMsg");
						showToast(errMsg);
						break;
					}
				} else {
					showToast("\u767b\u5f55\u5931\u8d25!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError("LoginDialogFragment", e);
				showToast("\u767b\u5f55\u5931\u8d25!");
			}
			break;
		}
	}
	
	private void loginWeixin(){
		SHARE_MEDIA plat = SHARE_MEDIA.WEIXIN;
		// umShareApi is non-null here because clicks can only arrive after onCreateView has
		// assigned it.
		umShareApi.doOauthVerify(mActivity, plat, authListener);
	}
	
	private void loginWeibo(){
		SHARE_MEDIA plat = SHARE_MEDIA.SINA;
		umShareApi.doOauthVerify(mActivity, plat, authListener);
	}
	
	/**
	 * @param listener: should receive callback  
	 */
	void setListener(LoginCallback listener){
		dialogListener = listener;
	}
	
	/**
	 * Skips dismissal when the fragment is detached from an activity. dismissAllowingStateLoss
	 * avoids the exception a plain dismiss throws once the activity's state is saved, which a late
	 * SDK or server callback can reach.
	 */
	@Override
	public void dismiss() {
		if(getActivity() != null){
			dismissAllowingStateLoss();
		}
		
		Logger.logInfo("LoginDialogFragment", "dismiss getActivity()" + (getActivity() != null) );
	}

	@Override
	public void onClick(View v) {
		Intent  intent;
		switch(v.getId()){
		case R.id.mIvBack:
			dismiss();
			break;
		case R.id.mTvLogin:
			// Started with isStartActivity false, so on success the phone screen posts an
			// EmptyPayload instead of opening HomeActivity.
			intent = new Intent(mContext, LoginPhoneActivity.class);
			intent.putExtra("isStartActivity", false);
			startActivity(intent);
			dismiss();
			break;
		case R.id.tvRegister:
			intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("isStartActivity", false);
			intent.setClass(mContext, RegisterActivity.class);
			mContext.startActivity(intent);
			dismiss();
			break;
		case R.id.weixin_login:
			loginWeixin();
			break;
		case R.id.weibo_login:
			loginWeibo();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps this instance, with its listener field, across configuration changes.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.login_dialog2, container);
		initViews(v);
		umShareApi = UMShareAPI.get(getActivity());
		
		// Only portrait docks the dialog to the bottom at full width with its own animation;
		// landscape keeps the style's default placement.
		orientation = getResources().getConfiguration().orientation;
		
		switch(orientation){
		case Configuration.ORIENTATION_PORTRAIT:
			Window window = getDialog().getWindow();
			window.setWindowAnimations(R.style.MyDialog);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.gravity = Gravity.BOTTOM;
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(wl);
			break;
		default:
			break;
		}
		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
}
