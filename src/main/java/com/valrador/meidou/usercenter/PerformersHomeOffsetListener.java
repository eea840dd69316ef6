/*
 * Shows the collapsing toolbar's title only once the app bar has scrolled far enough to be
 * collapsed, and an empty title otherwise.
 */
package com.valrador.meidou.usercenter;

import android.support.design.widget.AppBarLayout;

import com.valrador.meidou.R;

class PerformersHomeOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    String title;
    String blankTitle;
    final PerformersHomeActivity activity;

    PerformersHomeOffsetListener(PerformersHomeActivity activity) {
        this.activity = activity;
        title = this.activity.getString(R.string.lib_performers_home);
        blankTitle = "";
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is zero when the bar is expanded and turns negative as it collapses, so
        // negating it gives the distance scrolled. With a 500 px bar and a 100 px toolbar, the
        // title appears from 400 px on.
        int offsetToPixel = -offset;

        // show the title only once the header is collapsed
        if (offsetToPixel >= activity.appBarLayout.getMeasuredHeight() - activity.toolbar.getMeasuredHeight()) {
            activity.collapsingToolbar.setTitle(title);
        } else {
            activity.collapsingToolbar.setTitle(blankTitle);
        }
    }
}
