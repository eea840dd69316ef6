/*
 * Tracks the last visible row of the tag list during scrolling. When scrolling comes to rest, it
 * checks whether that row is the final item and no refresh is running.
 */
package com.valrador.meidou.discovery;

import android.support.v7.widget.RecyclerView;

class MoreTagsScrollListener extends RecyclerView.OnScrollListener {
    final MoreTagsActivity activity;
    private int lastVisiblePosition;

    MoreTagsScrollListener(MoreTagsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Example: with 20 tags and a last visible index of 19, 19 + 1 equals 20, so the
            // bottom condition holds.
            if ((lastVisiblePosition + 1) == activity.adapter.getItemCount()
                    && !activity.refreshLayout.isRefreshing()) {
                // Reached the bottom; no further page is requested
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Updated on every scroll step, so the idle check sees the position where scrolling
        // stopped.
        lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();

    }
}
