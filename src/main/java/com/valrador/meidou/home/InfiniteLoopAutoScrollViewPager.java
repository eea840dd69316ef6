/*
 * An auto-scroll pager that reports the adapter it was given, while it displays that adapter
 * through a BannerAdapterDecorator.
 */
package com.valrador.meidou.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import com.valrador.meidou.widget.AutoScrollViewPager;

public class InfiniteLoopAutoScrollViewPager extends AutoScrollViewPager {
	

	public InfiniteLoopAutoScrollViewPager(Context context) {
		super(context);
	}

	private PagerAdapter adapter;

	@Override
	public PagerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		// Accepts only HotAdapter.BannerHolder.BannerAdapter; any other PagerAdapter fails the
		// cast.
		super.setAdapter(new BannerAdapterDecorator((HotAdapter.BannerHolder.BannerAdapter) adapter));
	}
}
