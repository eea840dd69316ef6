/*
 * Forwards each swipe-to-refresh gesture to the TagsLivingActivity it was built with by calling
 * that activity's requestRooms method.
 */
package com.valrador.meidou.discovery;

import android.support.v4.widget.SwipeRefreshLayout;

class TagsLivingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TagsLivingActivity activity;

    TagsLivingRefreshListener(TagsLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestRooms();
    }
}
