/*
 * Dispatches handler messages to the activity: each what code maps to one action, such as showing
 * a sent text message, closing or recording the video, switching rooms, or clearing and restoring
 * the screen. Codes 1 and 2 show the failure toasts posted by the send callbacks. Returning false
 * lets the Handler's own handleMessage run after this callback.
 */
package com.valrador.meidou.av;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.TIMMessage;

class MessageHandlerCallback implements Handler.Callback {

final AvActivity activity;

    MessageHandlerCallback(AvActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                // msg.obj is the sent TIMMessage and arg1 its type ordinal, as packed by
                // TextSendCallBack and TypedSendCallBack.
                activity.showTextMessage((TIMMessage) msg.obj, msg.arg1);
                break;
            case 1:
                Toast.makeText(activity.getBaseContext(), "消息太长，发送失败", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity.getBaseContext(), "对方账号不存在或未登陆过！", Toast.LENGTH_SHORT).show();
                break;
            case 265:
                // praiseNum is raised only from 0 to 1; later 265 messages leave it unchanged.
                if (activity.praiseNum == 0) {
                    activity.praiseNum++;
                }
                break;
            case 260:
                activity.sendCloseMsg();
                break;
            case 261:
                activity.onCloseVideo();
                break;
            case 258:
                activity.removeChatItem();
                break;
            case 278:
                activity.nextRoom();
                break;
            case 279:
                activity.previousRoom();
                break;
            case 262:
                activity.startRecord();
                break;
            case 263:
                activity.onCloseVideo();
                break;
            case 276:
                activity.clearScreen();
                break;
            case 277:
                activity.restoreScreen();
                break;
            default:
                break;
        }
        return false;
    }
}
