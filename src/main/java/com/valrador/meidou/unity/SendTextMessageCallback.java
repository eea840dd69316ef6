/*
 * Callback for sending a text chat message. On success it echoes the sent message back to Unity as
 * JSON built from the current account.
 */
package com.valrador.meidou.unity;

import android.util.Log;

import com.valrador.meidou.utils.AccountManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SendTextMessageCallback implements TIMValueCallBack {
    final UnityActivity activity;
    final String type;
    final String content;

    /**
     * The type and content are captured at send time, because the success callback only gets the
     * sent TIMMessage.
     */
    SendTextMessageCallback(UnityActivity activity, String type, String content) {
        this.activity = activity;
        this.type = type;
        this.content = content;
    }

    @Override
    public void onSuccess(Object timMessage) {
        onTextSent((TIMMessage) timMessage);
    }

    @Override
    public void onError(int i, String s) {
        // Codes 85 and 6011 get an extra debug line with the code's own label. The error log below
        // is written for every code.
        if (i == 85) {
            Log.d(activity.logTag, "msg is too long");
        } else if (i == 6011) {
            Log.d(activity.logTag, "account not exit");
        }

        Log.e(activity.logTag, "send message failed. code: " + i + " errmsg: " + s);
    }

    public void onTextSent(TIMMessage msg) {
        Log.i(activity.logTag, "Send text Msg ok");

        try {
            JSONObject json = new JSONObject();
            // The account is looked up three times, for level, nickName and userId. Together with
            // type and content, these five keys make up the object Unity receives.
            json.put("level", AccountManager.getAccount(UnityActivity.instance).getLevel());
            json.put("type", type);
            json.put("nickName", AccountManager.getAccount(UnityActivity.instance).getNickName());
            json.put("content", content);
            json.put("senderId", AccountManager.getAccount(UnityActivity.instance).getUserId());
            activity.notifyUnityRecText(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
