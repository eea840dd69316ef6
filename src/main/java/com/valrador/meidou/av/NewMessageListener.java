/*
 * Receives incoming IM messages and passes the batch on to the activity's chat refresh, but only
 * while the activity is on top and has a group ID.
 */
package com.valrador.meidou.av;

import android.util.Log;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;

class NewMessageListener implements TIMMessageListener/*当有新的消息来的时候，ui显示新消息*/ {
final AvActivity activity;
    NewMessageListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        Log.d(AvActivity.TAG, "onNewMessagesGet  " + msgs.size());
        // Batches that arrive while another screen is on top are not shown here.
        if (activity.isTopActivity() && activity.groupId != null) {//如果这个群有收到新消息
            //二次展示消息
            activity.refreshChat(msgs);
        }
        return false; //返回true将终止回调链，不再调用下一个新消息监听器
    }
}
