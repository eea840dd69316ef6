/*
 * Fragment pager with two fixed pages, images and then contributions. Both fragments are created
 * once in the constructor, each given the activity's user id as a string.
 */
package com.valrador.meidou.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class PerformersHomePagerAdapter extends FragmentPagerAdapter {
    final PerformersHomeActivity activity;
    private Fragment[] fragments;

    public PerformersHomePagerAdapter(PerformersHomeActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        // The array order sets the page indices: 0 is images and 1 is contributions, which matches
        // the page change listener treating 0 as the photo tab.
        fragments = new Fragment[]{ImagesFragment.newInstance(String.valueOf(activity.userId)), ContributeFragment.newInstance(String.valueOf(activity.userId))};
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
