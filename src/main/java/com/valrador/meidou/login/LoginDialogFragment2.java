/*
 * Shows a login chooser dialog and runs the third-party login flow from it. show() inflates the
 * layout, wires the clicks and sets the static UMShareAPI. The WEIXIN and SINA buttons start
 * authorization; LoginDialogAuthListener then asks for the profile, and LoginDialogInfoListener
 * passes it to registerUser. Server replies come back through operation(recordId, resp, obj). A
 * registration answered with status 30001 is retried as a login with the same open id. A
 * successful login or registration saves the account, broadcasts, posts an event and closes the
 * dialog. The phone-login and register texts open those activities instead.
 */
package com.valrador.meidou.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerDialog;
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

public class LoginDialogFragment2 extends BaseServerDialog implements
        View.OnClickListener {

    private ImageView ivBack;
    private TextView loginText, registerText;
    /**
     * The chooser dialog created in show(). dismissDialog() uses it without a null check, so it
     * needs show() to have run and close() not to have cleared it.
     */
    private AlertDialog dialog;
    /**
     * Set by LoginDialogAuthListener to the SINA access token after a SINA authorization succeeds.
     */
    String accessToken;
    /**
     * Static so the listener classes can reach it. It stays null until show() assigns it, and each
     * later show() replaces it with the instance for that show's activity.
     */
    static UMShareAPI shareApi = null;


    /**
     * Routes the back text, the phone-login text, the register text and both platform buttons to
     * this class's onClick.
     */
    private void initViews(View v) {
        ivBack = (ImageView) v.findViewById(R.id.mIvBack);
        loginText = (TextView) v.findViewById(R.id.mTvLogin);
        ivBack.setOnClickListener(this);
        registerText = (TextView) v.findViewById(R.id.tvRegister);
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        v.findViewById(R.id.weixin_login).setOnClickListener(this);
        v.findViewById(R.id.weibo_login).setOnClickListener(this);
    }


    /**
     * Sends the third-party profile as a registration request. The same params map is also passed
     * as the extra request argument, and the 30001 branch of operation casts its obj back to a map
     * of this shape.
     */
    final void registerUser(String type, String id, String name, String sex,
                            String img) {
        Map<String, String> params = new HashMap<>();
        params.put("registerType", type);
        params.put("openId", id);
        params.put("nickName", name);
        params.put("gender", sex);
        params.put("avatarUrl", img);
        // Both third-party types report their result under the same request id
        int recordId = 0;
        switch (type) {
            case "weixin":
                recordId = R.id.weixin_login;
                break;
            case "weibo":
                recordId = R.id.weixin_login;
                break;
            // Any other type leaves the id at 0, which matches no case in operation, so that reply
            // is ignored.
            default:
                break;
        }
        request(recordId, "https://api.example/api/v1/user/users/", params, 1, params, true);
    }

    /**
     * Keeps only the register type and open id of the registration map and adds a fixed app type.
     * The reply is routed under R.id.mTvLogin.
     */
    private void loginWithParams(Map<String, String> params) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("registerType", params.get("registerType"));
        loginMap.put("openId", params.get("openId"));
        loginMap.put("appType", "viewer_client");
        request(R.id.mTvLogin, "https://api.example/api/v1/user/login", loginMap, 1);
    }


    /**
     * Both auth methods start platform authorization with the shared authListener, so they depend
     * on shareApi already being set by show().
     */
    private void authWeixin() {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(mActivity, platform, authListener);
    }

    private void authWeibo() {
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        shareApi.doOauthVerify(mActivity, platform, authListener);
    }


    /**
     * The listener instances are created once per fragment and keep a reference to it, so their
     * callbacks read and write this fragment's fields.
     */
    private UMAuthListener authListener = new LoginDialogAuthListener(this);

    public void dismissDialog() {
        dialog.dismiss();
    }

    UMAuthListener infoListener = new LoginDialogInfoListener(this);

    /**
     * Runs the base close, dismisses the dialog only if it is still showing, and then drops the
     * reference. A repeated close therefore skips this block.
     */
    @Override
    public void close() {
        super.close();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The back, phone-login and register branches dismiss the chooser. The platform branches
        // leave it open while authorization runs.
        Intent intent;
        switch (v.getId()) {
            case R.id.mIvBack:
                dismissDialog();
                break;
            case R.id.mTvLogin:
                intent = new Intent(mContext, LoginPhoneActivity.class);
                intent.putExtra("isStartActivity", false);
                mContext.startActivity(intent);
                dismissDialog();
                break;
            case R.id.tvRegister:
                intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra("isStartActivity", false);
                intent.setClass(mContext, RegisterActivity.class);
                mContext.startActivity(intent);
                dismissDialog();
                break;
            case R.id.weixin_login:
                authWeixin();
                break;
            case R.id.weibo_login:
                authWeibo();
                break;

        }
    }


    /**
     * This two-argument reply form does nothing; the reply handling in this class lives in the
     * overload that also takes obj.
     */
    @Override
    public void operation(int recordId, String resp) {

    }

    @Override
    public void operation(int recordId, String resp, Object obj) {
        switch (recordId) {
            case R.id.mTvLogin:
                try {
                    // A null response, a body that is not JSON, or a body without "rtn" ends in a
                    // failure toast and leaves the dialog open.
                    if (resp != null) {
                        JSONObject jsonObj = new JSONObject(resp);
                        int status = jsonObj.getInt("rtn");
                        switch (status) {
                            case 0:
                                showToast("登录成功");
                                // The "data" string is saved as the account before the broadcast
                                // and the EventBus post, so their receivers can find the saved
                                // account.
                                String data = jsonObj.getString("data");
                                AccountManager.saveAccount(mContext, data);
                                UserLoginBroadcaster.sendUserLoginSuccess(mActivity);
                                EventBus.getDefault().post(new EmptyPayload());
                                close();
                                break;
                            // 30004 has its own toast; every other non-zero status gets the
                            // generic failure toast.
                            case 30004:
                                showToast("用户不存在");
                                break;
                            default:
                                showToast("登录失败!");
                                break;
                        }
                    } else {
                        showToast("登录失败!!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError("LoginDialogFragment", e);
                    showToast("登录失败!!!");
                }
                break;

            // Registration replies from either platform arrive here.
            case R.id.weixin_login:
            case R.id.weibo_login:
                try {
                    if (resp != null) {
                        JSONObject jsonObj = new JSONObject(resp);
                        int status = jsonObj.getInt("rtn");
                        switch (status) {
                            case 0:// 登陆成功
                                showToast("登录成功");
                                String data = jsonObj.getString("data");
                                AccountManager.saveAccount(mActivity, data);
                                UserLoginBroadcaster
                                        .sendUserLoginSuccess(mActivity);
                                EventBus.getDefault().post(new EmptyPayload());
                                close();
                                break;
                            // 30001 switches to a login instead of failing. For example, a WEIXIN
                            // reply with 30001 sends registerType "weixin" and the same openId to
                            // the login URL, and that reply returns under mTvLogin.
                            case 30001:
                                @SuppressWarnings("unchecked")
                                Map<String, String> params = (Map<String, String>) obj;
                                loginWithParams(params);
                                break;
                            default:
                                // Other statuses show the server's "errMsg". If that key is
                                // missing, getString throws and the catch shows the failure toast.
                                showToast(jsonObj.getString("errMsg"));
                                break;
                        }
                    } else {
                        showToast("登录失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.logError("LoginDialogFragment", e);
                    showToast("登录失败!");
                }
            default:
                break;
        }
    }

    /**
     * The base show runs first. The layout is inflated and shown, and only then is the static
     * shareApi taken for this activity, which makes the platform buttons usable.
     */
    @Override
    public void show(Activity a) {
        super.show(a);
        View v = LayoutInflater.from(mContext).inflate(R.layout.login_dialog2,
                null);
        initViews(v);
        dialog = new AlertDialog.Builder(mContext, R.style.MyDialogStyle)
                .create();
        dialog.setView(v);
        dialog.show();
        shareApi = UMShareAPI.get(mActivity);
    }

}
