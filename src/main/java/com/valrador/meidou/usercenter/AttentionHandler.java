/*
 * Routes follow-button messages from the list to UserAttentionActivity on this handler's thread.
 * For both message kinds it stores arg1 as the activity's current position. It then passes that
 * performer's user id, as a decimal string, to loadFollows when what is 0 or to toggleFollow when
 * what is 1. Any other what value is ignored.
 */
package com.valrador.meidou.usercenter;

import android.os.Handler;
import android.os.Message;

// acticity' handler
class AttentionHandler extends Handler {

    final UserAttentionActivity activity;

    AttentionHandler(UserAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // 添加关注
            case 0:
                activity.position = msg.arg1;
                activity.loadFollows(Integer.toString(activity.performers.get(activity.position).getUserId()));
                break;
            // 取消关注
            case 1:
                activity.position = msg.arg1;
                activity.toggleFollow(Integer.toString(activity.performers.get(activity.position).getUserId()));
                break;
        }
    }
}
