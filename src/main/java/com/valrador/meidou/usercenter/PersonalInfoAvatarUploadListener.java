/*
 * Handles the result of an avatar upload. On success it parses the server's JSON reply and passes
 * the download URL to the activity; otherwise it shows a failure toast. Each handled path ends by
 * dismissing the progress dialog.
 */
package com.valrador.meidou.usercenter;

import com.zyh.downuplibrary.interfaces.SimpleFileLoadingListener;
import com.valrador.meidou.utils.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalInfoAvatarUploadListener extends SimpleFileLoadingListener {
    final PersonalInfoActivity activity;

    PersonalInfoAvatarUploadListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String key, File file, String orignal) {
        super.onLoadingComplete(key, file, orignal);
        try {
            JSONObject jsonObject = new JSONObject(orignal);
            // A code of 0 counts as success and any other value shows a failure toast. For
            // example, the reply {"code":0,"data":{"download_url":"u"}} updates the avatar to u.
            if (jsonObject.getInt("code") == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                String avatarUrl = data.getString("download_url");
                activity.updateAvatar(avatarUrl);
                activity.dismissProgressDialog();
            } else {
                activity.showToast("修改头像失败 ");
                activity.dismissProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(activity.TAG, e);
            activity.showToast("修改头像失败!!!");
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void onLoadingFailed(String key, String filePath) {
        // A failed upload shows a failure toast and closes the dialog, the same as a rejected
        // reply.
        super.onLoadingFailed(key, filePath);
        activity.showToast("修改头像失败");
        activity.dismissProgressDialog();
    }
}
