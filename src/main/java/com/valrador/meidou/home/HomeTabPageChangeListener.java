/*
 * Keeps the home activity's two top tabs in step with its pager. On each page change it recolors
 * the hot and follow tabs and records the index in tabIndex. For any page other than 0, it also
 * posts two events naming FollowFragment through the default EventBus.
 */
package com.valrador.meidou.home;

import android.support.v4.view.ViewPager;

import com.valrador.meidou.R;
import com.valrador.meidou.event.NamedFlagPair;
import com.valrador.meidou.event.StringFlagPair;

import org.greenrobot.eventbus.EventBus;

class HomeTabPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;
    /**
     * Loaded once from color resources; onPageSelected gives one color to each tab and swaps them
     * when the page changes.
     */
    int normalColor;
    int selectedColor;

    HomeTabPageChangeListener(HomeActivity activity) {
        this.activity = activity;
        normalColor = this.activity.getResources().getColor(R.color.lib_purple_6f48a5);
        selectedColor = this.activity.getResources().getColor(R.color.lib_black_333);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.hotTab.setTextColor(normalColor);
            activity.followTab.setTextColor(selectedColor);
            activity.tabIndex = 0;
        } else {
            activity.hotTab.setTextColor(selectedColor);
            activity.followTab.setTextColor(normalColor);
            activity.tabIndex = 1;
            EventBus.getDefault().post(new NamedFlagPair(FollowFragment.class.getSimpleName(), true));
            EventBus.getDefault().post(new StringFlagPair(FollowFragment.class.getSimpleName(), true));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
