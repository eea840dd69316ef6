/*
 * Reloads the follow list each time the user pulls down on the fragment's swipe-refresh layout, by
 * calling FollowFragment.requestFollows.
 */
package com.valrador.meidou.home;

import android.support.v4.widget.SwipeRefreshLayout;

class FollowFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FollowFragment fragment;

    FollowFragmentRefreshListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestFollows();
    }
}
