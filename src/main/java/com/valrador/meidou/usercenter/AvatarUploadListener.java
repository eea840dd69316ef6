/*
 * Handles the result of an avatar file upload for UserCenterFragment. On completion it parses the
 * server reply as JSON, and a code of 0 hands data.download_url to the fragment to save. Any other
 * code, a parse error or a failed upload shows a failure toast and dismisses the progress dialog.
 */
package com.valrador.meidou.usercenter;

import com.valrador.meidou.utils.Logger;
import com.zyh.downuplibrary.interfaces.SimpleFileLoadingListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadListener extends SimpleFileLoadingListener {
    final UserCenterFragment fragment;

    AvatarUploadListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, File file, String result) {
        super.onLoadingComplete(imageUri, file, result);
        try {
            JSONObject resultJson = new JSONObject(result);

            int code = resultJson.getInt("code");
            // The progress dialog is not dismissed on this success path; the URL goes on to
            // saveAvatarUrl.
            if (code == 0) {
                String dataStr = resultJson.getJSONObject("data").getString("download_url");
                fragment.saveAvatarUrl(dataStr);
            } else {
                fragment.showToast("修改头像失败 ");
                fragment.dismissProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(UserCenterFragment.TAG, e);
            fragment.showToast("修改头像失败!!!");
            fragment.dismissProgressDialog();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, String failReason) {
        super.onLoadingFailed(imageUri, failReason);
        fragment.showToast("修改头像失败");
        fragment.dismissProgressDialog();
    }
}
