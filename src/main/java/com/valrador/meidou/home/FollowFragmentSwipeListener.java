/*
 * Pull-to-refresh handler for the follow fragment: each refresh gesture calls
 * FollowFragment.requestFollows again.
 */
package com.valrador.meidou.home;

import android.support.v4.widget.SwipeRefreshLayout;

class FollowFragmentSwipeListener implements SwipeRefreshLayout.OnRefreshListener {
	final FollowFragment fragment;

	FollowFragmentSwipeListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.requestFollows();
	}
}
