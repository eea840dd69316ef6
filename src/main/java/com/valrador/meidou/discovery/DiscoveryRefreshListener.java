/*
 * Swipe-to-refresh handler for DiscoveryFragment: it re-issues both the tags and performers
 * requests, and the fragment's operation then stops the indicator.
 */
package com.valrador.meidou.discovery;

import android.support.v4.widget.SwipeRefreshLayout;

class DiscoveryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DiscoveryFragment fragment;

    DiscoveryRefreshListener(DiscoveryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestTags();
        fragment.requestPerformers();
    }
}
