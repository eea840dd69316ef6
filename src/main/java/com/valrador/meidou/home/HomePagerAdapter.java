/*
 * Supplies the home fragment's pager with two fixed pages: the hot list at position 0 and the
 * follow list at position 1. Both pages are created once in the constructor and returned as they
 * are from getItem.
 */
package com.valrador.meidou.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HomePagerAdapter extends FragmentPagerAdapter {
	private Fragment[] pages;
	final HomeFragment fragment;

	public HomePagerAdapter(HomeFragment fragment, FragmentManager fm) {
		super(fm);
		this.pages = new Fragment[] {HotFragment.newInstance(), FollowFragment.newInstance()};
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}
}
