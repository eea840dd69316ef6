/*
 * Receives the outcome of the portrait upload started by uploadAvatar. A reply whose code is 0
 * carries data.download_url, which is kept as avatarUrl and sent with the current trimmed nickname
 * and gender through updateUserInfo. A non-zero code, unparseable JSON or a transport failure
 * shows a toast and closes the progress dialog that uploadAvatar opened.
 */
package com.valrador.meidou.login;

import com.valrador.meidou.utils.Logger;
import com.zyh.downuplibrary.interfaces.SimpleFileLoadingListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarUploadListener extends SimpleFileLoadingListener {
    final RegisterSetInfoActivity activity;

    AvatarUploadListener(RegisterSetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, File file, String jsonMessage) {
        super.onLoadingComplete(imageUri, file, jsonMessage);
        try {
            JSONObject result = new JSONObject(jsonMessage);
            // This reply is read by its code field, unlike the rtn field read by the activity's
            // operation.
            int rtn = result.getInt("code");
            switch (rtn) {
                case 0:
                    JSONObject data = result.getJSONObject("data");
                    activity.avatarUrl = data.getString("download_url");
                    activity.updateUserInfo(activity.avatarUrl, activity.mEtNickname.getText().toString().trim(), activity.gender);
                    break;
                default:
                    activity.showToast("修改头像失败 ");
                    activity.dismissProgressDialog();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(activity.TAG, e);
            activity.showToast("修改头像失败!!!");
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, String failReason) {
        super.onLoadingFailed(imageUri, failReason);
        activity.showToast("修改头像失败");
        activity.dismissProgressDialog();
    }
}
