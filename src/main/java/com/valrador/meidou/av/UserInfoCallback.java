/*
 * Fills a UserInfoDialog from the user-info answer the dialog requests under id 101. It writes
 * straight into the dialog's package-private view fields, so it needs the views found in the
 * dialog's onCreate. The request is sent from the end of that onCreate, which keeps the order.
 * Loading is swapped for content even when parsing fails.
 */
package com.valrador.meidou.av;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.BaseAccount;
import com.valrador.meidou.domain.UserApi;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements ResultCallback{
    final UserInfoDialog dialog;
    UserInfoCallback(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int id, String response) {
        // Only id 101, the dialog's retrieveData request, is handled.
        switch (id) {
            case 101:

                Log.d("UserInfoDialog","response:"+response);

                JSONObject jsonObj;
                UserApi userBean;
                try {
                    jsonObj = new JSONObject(response);
                    // Only the "data" object is mapped to UserApi by Gson.
                    jsonObj = jsonObj.getJSONObject("data");
                    Gson gson = new Gson();
                    userBean = gson.fromJson(
                            jsonObj.toString(), UserApi.class);
                    // Once set, the nickname lets the report button show its toast.
                    dialog.mNickName = userBean.getNickName();
                    String signature = userBean.getSignature();
                    String avatarUrl = userBean.getAvatarUrl();
                    String gender = userBean.getGender();
                    int followedCount = userBean.getFollowCount();
                    int pointSentCount = userBean.getPointSent();
                    // The user's level is used as an index into MeidouApp.levelDrawables, so it
                    // must be a valid index.
                    dialog.mLevelTextView.setBackground(dialog.mContext.getResources().getDrawable(MeidouApp.levelDrawables[userBean.getLevel()]));
                    dialog.mNickNameTextView.setText(userBean.getNickName());
                    // A null or empty signature gets fixed placeholder text.
                    if (!TextUtils.isEmpty(signature)) {
                        dialog.mSignatureTextView.setText(signature);
                    } else {
                        dialog.mSignatureTextView.setText("Ta忘记写签名了!");
                    }
                    BaseAccount account = AccountManager.getCurrentAccount(dialog.mContext);
                    // The report button is hidden when the profile is the current account's own.
                    if (userBean.getUserId() == account.getUserId())
                        dialog.mReportTextView.setVisibility(View.INVISIBLE);
                    else
                        dialog.mReportTextView.setVisibility(View.VISIBLE);
                    dialog.mFollowNumTextView.setText("" + followedCount);
                    dialog.mContributeNumTextView.setText("" + pointSentCount);
                    ImageLoader.getInstance().displayImage(avatarUrl, dialog.mAvatarImageView, dialog.mOptions);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Runs after the try as well, so a malformed answer still hides the spinner and
                // shows the content views with their layout defaults.
                dialog.mLoadingView.setVisibility(View.GONE);
                dialog.mContentView.setVisibility(View.VISIBLE);

                break;

        }
    }
}
