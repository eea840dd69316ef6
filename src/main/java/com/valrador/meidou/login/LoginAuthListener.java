/*
 * Handles the result of a third-party login authorization on LoginActivity. Success goes straight
 * on to fetch the user info of the same platform, and the activity's secondaryAuthListener
 * receives it. An error or a cancel shows a short toast, logs under the activity's tag and closes
 * the progress dialog.
 */
package com.valrador.meidou.login;

import android.widget.Toast;

import com.valrador.meidou.utils.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class LoginAuthListener implements UMAuthListener {
    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        if (share_media.equals(SHARE_MEDIA.SINA)) {
        }
        activity.shareApi.getPlatformInfo(activity, share_media, activity.secondaryAuthListener);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        Toast.makeText(activity, "Authorize fail", Toast.LENGTH_SHORT).show();
        Logger.logDebug(activity.TAG, " fail ");
        activity.dismissProgressDialog();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Toast.makeText(activity, "Authorize cancel", Toast.LENGTH_SHORT).show();
        Logger.logDebug(activity.TAG, " cancel ");
        activity.dismissProgressDialog();
    }
}
