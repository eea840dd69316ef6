/*
 * Serves a fixed array of prebuilt fragments to a ViewPager: the count is the array length and
 * each position returns its stored instance. The superclass is fully qualified because this class
 * has the same simple name.
 */
package com.valrador.meidou.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private Fragment [] fragments;

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The base class calls this only when no fragment for that position is attached yet.
        return fragments[position];
    }

    protected FragmentPagerAdapter() {
        super(null);
    }

    public FragmentPagerAdapter(FragmentManager fm, Fragment [] fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
