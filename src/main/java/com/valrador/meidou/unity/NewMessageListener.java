/*
 * Receives incoming instant messages and passes each batch to the activity's chat refresh.
 */
package com.valrador.meidou.unity;

import android.util.Log;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;

class NewMessageListener implements TIMMessageListener {
    final UnityActivity activity;
    NewMessageListener(UnityActivity activity) { this.activity = activity; }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        Log.d(activity.logTag, "onNewMessagesGet  " + list.size());
        activity.refreshChatMessages(list);
        if (activity.isTopActivity() && activity.groupId  != null) {
        }

        // It always returns false, whatever the batch contains.
        return false;
    }
}
