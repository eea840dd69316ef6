/*
 * Second step of LoginDialogFragment's third-party login: it takes the platform profile and
 * registers the user with it. Non-token entries are saved to the "authinfo" preference and logged.
 * The open id, nickname, gender and avatar are read from WEIXIN's keys or SINA's JSON "result",
 * the gender is normalized, and fragment.registerUser is called. Cancel, error and the SINA early
 * returns end the flow without any message.
 */
package com.valrador.meidou.login;

import com.valrador.meidou.utils.CameraPrefs;
import com.valrador.meidou.utils.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginDialogFragmentInfoListener implements UMAuthListener {
    final LoginDialogFragment fragment;

    LoginDialogFragmentInfoListener(LoginDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
        String strg = "";
        String openId = null, nickName = null, gender = null, avatarUrl = null;
        // Keys containing "token" in any case are skipped. For example, {openid=a1,
        // access_token=x} stores just "openid=a1" followed by CRLF.
        for (String key : info.keySet()) {
            if (key.toLowerCase(Locale.ROOT).contains("token")) {
                continue;
            }
            strg += key + "=" + info.get(key).toString() + "\r\n";
        }
        CameraPrefs.putString(fragment.mActivity, "authinfo", strg);
        Logger.logInfo("LoginDialogFragment", "get infor success \r\n" + strg);
        String registerType = "";
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            openId = info.get("openid");
            nickName = info.get("nickname");
            gender = info.get("sex");
            avatarUrl = info.get("headimgurl");
            // WEIXIN sex "1" maps to "male", "2" to "female" and any other value to "unknow". All
            // three paths use register type "weixin".
            if (gender.equals("1")) {
                gender = "male";
                registerType = "weixin";
            } else if (gender.equals("2")) {
                gender = "female";
                registerType = "weixin";
            } else {
                gender = "unknow";
                registerType = "weixin";
            }

        } else if (platform.equals(SHARE_MEDIA.SINA)) {
            // If "result" is absent, or any of the four JSON fields is missing, the method returns
            // before registerUser and nothing is registered.
            String rawInfo = info.get("result");
            if (rawInfo == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject(rawInfo);
                openId = object.getString("idstr");
                nickName = object.getString("name");
                gender = object.getString("gender");
                avatarUrl = object.getString("profile_image_url");
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError("LoginDialogFragment", e);
                return;
            }
            // Only "m" is male; any other SINA value is sent as "female".
            if (gender.equals("m")) {
                gender = "male";
                registerType = "weibo";
            } else {
                gender = "female";
                registerType = "weibo";
            }

        }
        // Platforms other than WEIXIN and SINA reach this call with register type "" and null
        // fields.
        fragment.registerUser(registerType, openId, nickName, gender, avatarUrl);

    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

    }
}
