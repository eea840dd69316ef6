/*
 * Drives paging for HotFragment's list. onScrolled stores the last visible position from the
 * fragment's layoutManager. When scrolling settles, onScrollStateChanged compares that position
 * with the adapter's item count and asks the fragment for the next page, unless a refresh is
 * running.
 */
package com.valrador.meidou.home;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final HotFragment fragment;

    LoadMoreScrollListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Holds 0 until the first onScrolled call updates it.
     */
    private int lastVisiblePosition;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load the next page once scrolling stops with the last item in view
        if (newState == 0 && this.lastVisiblePosition + 1 == fragment.adapter.getItemCount()
                && !fragment.refreshLayout.isRefreshing()) {
            // State 0 is idle. With 20 items the last visible index must be 19 (19 + 1 == 20); at
            // index 18 nothing loads.
            fragment.loadNextPage();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
    }
}
