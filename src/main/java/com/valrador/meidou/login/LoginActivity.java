/*
 * Login screen offering phone login, registration, WeChat or Weibo sign-in through the Umeng SDK,
 * and anonymous login. Server calls go through the base class's request with a request id.
 * Responses come back in operation(requestId, response, requestParams) under that same id: 1000
 * for anonymous, R.id.mTvLogin for third-party login, and the weixin and weibo ids for third-party
 * registration. A third-party registration that returns rtn 30001 is retried as a login with the
 * saved params. Phone login and registration run in child activities that report back through
 * onActivityResult with request codes 1 and 2.
 */
package com.valrador.meidou.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.event.EmptyPayload;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.UserLoginBroadcaster;
import com.valrador.meidou.widget.InfoDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseServerActivity implements View.OnClickListener {
    private View anonymousLoginButton;
    private TextView loginButton;
    private TextView registerButton;

    /**
     * The login modes, read from the "type" extra. The normal mode shows the token-error dialog,
     * the dialog mode uses a dialog theme and layout, and the other-device mode shows an info
     * dialog.
     */
    public static int TYPE_NORMAL = 1;
    /**
     * 对话框模式
     */
    public static int TYPE_DIALOG = 2;
    public static int TYPE_OTHER_DEVICE = 3;
    /**
     * readIntentExtras uses the literal "type", so this key and that literal must stay equal.
     */
    public static String EXTRA_TYPE = "type";

    private int loginType;
    /**
     * Built lazily on first show and reused afterwards.
     */
    Dialog tokenErrorDialog;
    /**
     * Holds the launching intent from onCreate; successful logins later overwrite it with the
     * HomeActivity intent.
     */
    Intent intent;
    /**
     * Defaults to true when the extra is missing. True means that after login the app opens
     * HomeActivity; false means it posts an EmptyPayload event instead.
     */
    private boolean startActivityFlag;
    boolean fromConnectBox = false;
    /**
     * Stays null until onCreate runs, so the OAuth methods and onActivityResult depend on onCreate
     * having finished.
     */
    UMShareAPI shareApi = null;
    private UMAuthListener authListener = new LoginAuthListener(this);
    UMAuthListener secondaryAuthListener = new LoginActivityAuthListener(this);

    /**
     * Launches this screen with a mode and the flag that decides whether HomeActivity opens after
     * login.
     */
    public static void start(Context context, int loginType, boolean startActivityFlag) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_TYPE, loginType);
        intent.putExtra("isStartActivity", startActivityFlag);
        context.startActivity(intent);
    }

    /**
     * Sends a third-party registration. The same params map is passed both as the request body and
     * as the object handed back to operation, which is how the 30001 branch gets registerType and
     * openId for the follow-up login. A registerType other than "weixin" or "weibo" leaves the id
     * at 0, and operation has no case for 0.
     */
    final void registerThirdParty(String registerType, String openId, String nickName, String gender, String headImg) {
        int loginMethodResId = 0;
        Map<String, String> params = new HashMap<>();
        params.put("registerType", registerType);
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("gender", gender);
        params.put("avatarUrl", headImg);
        switch (registerType) {
            case "weixin":
                loginMethodResId = R.id.weixin_login;
                break;
            case "weibo":
                loginMethodResId = R.id.weixin_login;
                break;
        }
        this.request(loginMethodResId, "https://backend.example/api/v1/user/users/", params, 1, params, true);
    }

    /**
     * Its response arrives under R.id.mTvLogin, so it follows the same success path as the other
     * login cases. No params object is passed back here.
     */
    private void loginByThirdParty(Map<String, String> params) {
        Map<String, String> requestParams = new HashMap();
        requestParams.put("registerType", params.get("registerType"));
        requestParams.put("openId", params.get("openId"));
        requestParams.put("appType", "viewer_client");
        request(R.id.mTvLogin, "https://backend.example/api/v1/user/login", requestParams, 1);
    }

    private void readIntentExtras() {
        Intent extras = getIntent();
        // A missing extra gives 0, which matches no mode, so the full layout loads and no dialog
        // shows.
        loginType = extras.getIntExtra("type", 0);
        startActivityFlag = extras.getBooleanExtra("isStartActivity", true);
    }

    private void initViews() {
        if (loginType == TYPE_NORMAL) {
            showTokenErrorDialog();
        } else if (loginType == TYPE_OTHER_DEVICE) {
            new InfoDialog(this, new LoginActivityConfirmListener(this)).show("您已经在其他设备登录!");
        }

        loginButton = ((TextView) this.findViewById(R.id.mTvLogin));
        registerButton = ((TextView) this.findViewById(R.id.tvRegister));
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findViewById(R.id.weixin_login).setOnClickListener(this);
        findViewById(R.id.weibo_login).setOnClickListener(this);

        // In dialog mode the anonymous button is never looked up, so anonymousLoginButton stays
        // null. The anonymous request path calls setClickable on it, so that path assumes a
        // non-dialog mode.
        if (loginType != TYPE_DIALOG) {
            anonymousLoginButton = findViewById(R.id.anonymous_login);
            anonymousLoginButton.setOnClickListener(this);
        }

        // Needs the intent field assigned first, which onCreate does before calling this.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("ConnectBox"))) {
            fromConnectBox = true;
        }
    }

    private void loginWithWeixin() {
        // The progress dialog shown here is dismissed in the weixin/weibo branch of operation or
        // in operationError.
        showProgreessDialog();
        SHARE_MEDIA weixin = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(this, weixin, authListener);
    }

    private void loginWithWeibo() {
        showProgreessDialog();
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        shareApi.doOauthVerify(this, platform, authListener);
    }

    /**
     * Handles the third-party and anonymous buttons, while onClick handles login, register and
     * back.
     */
    @Override
    protected void OnClickCheckNetWork(View view) {
        super.OnClickCheckNetWork(view);
        switch (view.getId()) {
            case R.id.weixin_login:
                loginWithWeixin();
                break;
            case R.id.weibo_login:
                loginWithWeibo();
                break;
            case R.id.anonymous_login:
                // Disabled until operation or operationError re-enables it, so repeated taps
                // cannot send duplicate anonymous requests.
                anonymousLoginButton.setClickable(false);
                loginAnonymously();
                break;
        }
    }

    public void loginAnonymously() {
        request(1000, "https://backend.example/api/v1/user/startup", null, 0, null, true);
    }

    /**
     * On later calls the existing dialog is shown again only if it is not already visible.
     */
    public void showTokenErrorDialog() {
        if (tokenErrorDialog == null) {
            tokenErrorDialog = new Dialog(this, R.style.AlertDialogStyle);
            tokenErrorDialog.setContentView(R.layout.login_token_error_dialog);
            Button btnDialogConfirm = (Button) tokenErrorDialog.findViewById(R.id.btn_confirm);
            tokenErrorDialog.setOnKeyListener(new LoginActivityKeyListener(this));
            btnDialogConfirm.setOnClickListener(new LoginActivityDismissListener(this));
            tokenErrorDialog.show();
        } else if (!tokenErrorDialog.isShowing()) {
            tokenErrorDialog.show();
        }
    }

    public void dismissTokenErrorDialog() {
        // Any exception from dismissing is printed and swallowed, so onDestroy still reaches
        // super.onDestroy.
        try {
            if (tokenErrorDialog != null && tokenErrorDialog.isShowing()) {
                tokenErrorDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(TAG, " resultCode " + resultCode);
        // Forwarded first so the Umeng SDK receives its OAuth results, whatever the request code.
        shareApi.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is registration. RESULT_OK closes this screen with OK. Result code 1
        // carries a phone number and opens phone login prefilled through the "consumer" extra,
        // under request code 1, so its outcome returns to the branch below.
        if (requestCode == 2) {
            switch (resultCode) {
                case RESULT_OK:
                    setResult(RESULT_OK);
                    this.finish();
                    break;
                case 1:
                    String cellphoneNumber = data.getStringExtra("phoneNum");
                    if (!TextUtils.isEmpty(cellphoneNumber)) {
                        Intent intent = new Intent(mContext, LoginPhoneActivity.class);
                        intent.putExtra("isStartActivity", startActivityFlag);
                        intent.putExtra("consumer", cellphoneNumber);
                        startActivityForResult(intent, 1);
                    }
                    break;
            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case RESULT_OK:
                    setResult(RESULT_OK);
                    this.finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                this.finish();
                break;
            case R.id.mTvLogin: {
                Intent loginIntent = new Intent(mContext, LoginPhoneActivity.class);
                loginIntent.putExtra("isStartActivity", startActivityFlag);
                // Request code 1 ties the result to the phone-login branch of onActivityResult.
                startActivityForResult(loginIntent, 1);
            }
            break;
            case R.id.tvRegister: {
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra("isStartActivity", startActivityFlag);
                intent.setClass(this, RegisterActivity.class);
                // Request code 2 ties the result to the registration branch of onActivityResult.
                startActivityForResult((intent), 2);
            }
            break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because a window feature cannot be
        // requested once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.intent = getIntent();
        readIntentExtras();
        if (loginType != TYPE_DIALOG) {
            setContentView(R.layout.login);
        } else {
            // The theme is set before setContentView so the dialog layout inflates with it.
            setTheme(R.style.MyDialogStyle);
            setContentView(R.layout.login_dialog);
        }

        initViews();
        shareApi = UMShareAPI.get(this);
    }

    /**
     * Left empty; all responses are handled in the three-argument overload below.
     */
    @Override
    public void operation(int requestId, String response) {
    }

    @Override
    public void operation(int requestId, String response, Object requestParams) {
        // The field rtn 0 means success. Toasts ending in one, two or three "!" tell apart a
        // non-zero rtn, a null response and a JSON parse error.
        switch (requestId) {
            case 1000:
                try {
                    if (response != null) {
                        JSONObject json = new JSONObject(response);
                        switch (json.getInt("rtn")) {
                            case 0:
                                // With the flag false, the anonymous account is not saved and the
                                // screen just closes.
                                if (startActivityFlag) {
                                    String data = json.getString("data");
                                    AccountManager.saveAnonymousAccount(mContext, data);
                                    startActivity(new Intent(this, HomeActivity.class));
                                }
                                finish();
                                break;
                            default:
                                Toast.makeText(this, "访客登录失败!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, "访客登录失败!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Logger.logError(TAG, ex);
                    Toast.makeText(this, "访客登录失败!!!", Toast.LENGTH_SHORT).show();
                }
                // Runs after success and failure alike, so the button is re-enabled and the dialog
                // dismissed either way.
                anonymousLoginButton.setClickable(true);
                dismissProgressDialog();
                break;
            case R.id.mTvLogin:
                try {
                    if (response != null) {
                        JSONObject loginObject = new JSONObject(response);
                        switch (loginObject.getInt("rtn")) {
                            case 0:
                                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                                String data = loginObject.getString("data");
                                AccountManager.saveAccount(this, data);
                                UserLoginBroadcaster.sendUserLoginSuccess(this);
                                // Set before finish so the caller's onActivityResult receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                // HomeActivity opens only outside dialog mode and when the flag is
                                // true.
                                if (loginType != this.TYPE_DIALOG && startActivityFlag) {
                                    intent = new Intent(this, HomeActivity.class);
                                    startActivity(intent);
                                }
                                if (startActivityFlag == false) {
                                    EventBus.getDefault().post(new EmptyPayload());
                                }
                                finish();
                                break;
                            // The code 30004 means the user does not exist.
                            case 30004:
                                this.showToast("用户不存在");
                                break;
                            default:
                                Toast.makeText(this, "登录失败!", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        Toast.makeText(this, "登录失败!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Logger.logError(TAG, ex);
                    Toast.makeText(this, "登录失败!!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.weixin_login:
            case R.id.weibo_login:
                try {
                    if (response != null) {
                        JSONObject loginObject = new JSONObject(response);
                        switch (loginObject.getInt("rtn")) {
                            case 0:
                                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                                String data = loginObject.getString("data");
                                AccountManager.saveAccount(this, data);
                                UserLoginBroadcaster.sendUserLoginSuccess(this);
                                setResult(RESULT_OK);
                                if (loginType != this.TYPE_DIALOG && startActivityFlag) {
                                    intent = new Intent(this, HomeActivity.class);
                                    startActivity(intent);
                                }
                                if (startActivityFlag == false) {
                                    EventBus.getDefault().post(new EmptyPayload());
                                }
                                finish();
                                break;
                            case 30001:
                                // Account already registered: log in with the same third-party credentials
                                loginByThirdParty((Map) requestParams);
                                break;
                            default:
                                // Shows the server's errMsg. If that key is missing, getString
                                // throws and the catch below shows the generic failure toast.
                                Toast.makeText(this, loginObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        Toast.makeText(this, "登录失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Logger.logError(TAG, ex);
                    Toast.makeText(this, "登录失败!", Toast.LENGTH_SHORT).show();
                }
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void operationError(int requestId, String response) {
        super.operationError(requestId, response);
        dismissProgressDialog();
        switch (requestId) {
            case 1000:
                anonymousLoginButton.setClickable(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        dismissTokenErrorDialog();
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
    }

}
