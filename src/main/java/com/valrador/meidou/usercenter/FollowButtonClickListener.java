/*
 * Turns a tap on a row's follow button into a handler message. The button's view id carries the
 * row position, which is set at bind time. what is 1 when that performer is already followed and 0
 * otherwise.
 */
package com.valrador.meidou.usercenter;

import android.os.Message;
import android.view.View;

class FollowButtonClickListener implements View.OnClickListener {
    final FollowsAdapter adapter;

    FollowButtonClickListener(FollowsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = v.getId();
        Message msg = new Message();
        msg.arg1 = position;

        if (adapter.performers.get(position).isIsFollowing()) {
            msg.what = 1;
        } else {
            msg.what = 0;
        }

        adapter.handler.sendMessage(msg);
    }
}
