/*
 * Completes a text send. Success plays DANMAKU-type text as a danmaku and then posts what 256,
 * carrying the sent message and its type, to the activity's handler. Failure maps three error
 * codes to user notices, then logs and traces every error.
 */
package com.valrador.meidou.av;

import android.os.Message;
import android.util.Log;

import com.valrador.meidou.utils.MessageType;
import com.valrador.meidou.utils.ToastUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

class TextSendCallBack implements TIMValueCallBack<TIMMessage> {
final AvActivity activity;
final int type;
final String msg;
    TextSendCallBack(AvActivity activity, int type, String msg) {
        this.activity = activity;
        this.type = type;
        this.msg = msg;
    }


    @Override
    public void onError(int code, String desc) {
        // Codes 85 and 6011 become handler messages 1 and 2, whose toasts say the text was too
        // long or the peer account is missing; 10017 shows a muted notice at once.
        if (code == 85) {

            activity.mHandler.sendEmptyMessage(1);
        } else if (code == 6011) {
            activity.mHandler.sendEmptyMessage(2);
        }else if(code == 10017){
            ToastUtil.show(activity,"你已经被禁言了!");
        }

        Log.e(AvActivity.TAG, "send message failed. code: " + code + " errmsg: " + desc);
        activity.trace("send message failed. code: " + code + " errmsg: " + desc);
    }


    @Override
    public void onSuccess(TIMMessage msgInfo) {
        Log.i(AvActivity.TAG, "Send text Msg ok");
        if (type == MessageType.DANMAKU.ordinal()) {
            activity.sendDanmaku(msg);
        }
        Message message = new Message();
        message.what = 256;
        message.obj = msgInfo;
        message.arg1 = type;
        activity.mHandler.sendMessage(message);
    }
}
