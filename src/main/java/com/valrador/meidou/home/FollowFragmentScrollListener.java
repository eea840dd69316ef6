/*
 * Tracks the last visible row of the follow list while it scrolls. Once scrolling stops, it checks
 * whether that row is the list's final item while no refresh is running.
 */
package com.valrador.meidou.home;

import android.support.v7.widget.RecyclerView;

class FollowFragmentScrollListener extends RecyclerView.OnScrollListener {
	final FollowFragment fragment;
	/**
	 * Updated from the fragment's layout manager on every scroll callback, then read when
	 * scrolling goes idle.
	 */
	private int lastPosition;

	FollowFragmentScrollListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			if ((lastPosition + 1) == fragment.adapter.getItemCount()) {
				if (!fragment.refreshLayout.isRefreshing()) {
					// reached the end of the list; nothing further is loaded
				}
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		lastPosition = fragment.layoutManager.findLastVisibleItemPosition();
	}
}
