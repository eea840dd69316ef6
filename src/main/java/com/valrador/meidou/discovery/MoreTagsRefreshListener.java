/*
 * Swipe-to-refresh handler for MoreTagsActivity: it re-requests the tags, and the activity's
 * operation then turns the indicator off.
 */
package com.valrador.meidou.discovery;

import android.support.v4.widget.SwipeRefreshLayout;

class MoreTagsRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final MoreTagsActivity activity;

    MoreTagsRefreshListener(MoreTagsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestTags();
    }
}
