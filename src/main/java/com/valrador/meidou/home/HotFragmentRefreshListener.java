/*
 * On pull-to-refresh, reloads both parts of the hot tab: first the performer list, then the
 * sliders.
 */
package com.valrador.meidou.home;

import android.support.v4.widget.SwipeRefreshLayout;

class HotFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HotFragment fragment;
    HotFragmentRefreshListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadPerformers();
        fragment.loadSliders();
    }
}
