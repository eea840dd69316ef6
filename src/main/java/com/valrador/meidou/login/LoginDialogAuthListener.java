/*
 * First step of LoginDialogFragment2's third-party login: it handles the UMShareAPI authorization
 * result. On success it requests the platform's user profile, and the answer goes to the
 * fragment's infoListener. Cancel and failure only show a short toast and log.
 */
package com.valrador.meidou.login;

import android.widget.Toast;

import com.valrador.meidou.utils.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class LoginDialogAuthListener implements UMAuthListener {
    final LoginDialogFragment2 fragment;

    LoginDialogAuthListener(LoginDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Toast.makeText(fragment.mActivity, "Authorize cancel", Toast.LENGTH_SHORT).show();
        Logger.logDebug("LoginDialogFragment", " cancel ");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (platform.equals(SHARE_MEDIA.SINA)) {
            // Only a SINA authorization stores its access token on the fragment.
            fragment.accessToken = data.get("access_token");
        }
        // Uses the static shareApi that show() assigns, so authorization has to begin after the
        // dialog is shown.
        LoginDialogFragment2.shareApi.getPlatformInfo(fragment.mActivity, platform, fragment.infoListener);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Toast.makeText(fragment.mActivity, "Authorize fail", Toast.LENGTH_SHORT).show();
        Logger.logDebug("LoginDialogFragment", " fail ");
    }

}
