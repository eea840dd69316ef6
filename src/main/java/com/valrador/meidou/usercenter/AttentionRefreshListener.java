/*
 * Connects the swipe-to-refresh gesture to the activity: each pull reloads the follow list through
 * loadFollowList.
 */
package com.valrador.meidou.usercenter;

import android.support.v4.widget.SwipeRefreshLayout;

class AttentionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserAttentionActivity activity;

    AttentionRefreshListener(UserAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFollowList();
    }
}
