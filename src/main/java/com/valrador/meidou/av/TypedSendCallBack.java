/*
 * Works like TextSendCallBack but takes a MessageType value. Success posts what 256 with the sent
 * message and the type's ordinal. Failure turns codes 85 and 6011 into handler messages 1 and 2,
 * and every error is logged.
 */
package com.valrador.meidou.av;

import android.os.Message;
import android.util.Log;

import com.valrador.meidou.utils.MessageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

class TypedSendCallBack implements TIMValueCallBack<TIMMessage> {
final AvActivity activity;
final MessageType msgType;
    TypedSendCallBack(AvActivity activity, MessageType msgType) {
        this.activity = activity;
        this.msgType = msgType;
    }


    @Override
    public void onError(int code, String desc) {
        if (code == 85) {

            activity.mHandler.sendEmptyMessage(1);
        } else if (code == 6011) {
            activity.mHandler.sendEmptyMessage(2);
        }
        Log.e(AvActivity.TAG, "send message failed. code: " + code + " errmsg: " + desc);

    }


    @Override
    public void onSuccess(TIMMessage msgInfo) {
        Log.i(AvActivity.TAG, "Send text Msg ok");
        Message message = new Message();
        message.what = 256;
        message.obj = msgInfo;
        // Using ordinal() gives arg1 the same int form TextSendCallBack sends, which
        // MessageHandlerCallback passes to showTextMessage.
        message.arg1 = msgType.ordinal();
        activity.mHandler.sendMessage(message);
    }
}
