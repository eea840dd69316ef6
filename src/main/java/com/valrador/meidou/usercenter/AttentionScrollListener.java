/*
 * Tracks the last visible row of the follow list while it scrolls, and checks it when scrolling
 * stops. The check passes only when that row is the adapter's final item and no refresh is
 * running.
 */
package com.valrador.meidou.usercenter;

import android.support.v7.widget.RecyclerView;

class AttentionScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Zero-based adapter index, so it equals getItemCount() - 1 when the final row is visible;
     * e.g. with 20 items, index 19 passes the end-of-list test.
     */
    private int lastVisiblePosition;
    final UserAttentionActivity activity;

    AttentionScrollListener(UserAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisiblePosition + 1 == activity.adapter.getItemCount()) && !activity.refreshLayout.isRefreshing()) {
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    }
}
