/*
 * Wraps a banner pager adapter, passing item creation, removal and view matching straight to it
 * while reporting a near-unbounded page count so the pager can keep scrolling. Positions go
 * through unchanged, so the wrapped adapter must itself fold any large position into its real item
 * range.
 */
package com.valrador.meidou.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public  class BannerAdapterDecorator extends PagerAdapter {

    private HotAdapter.BannerHolder.BannerAdapter bannerAdapter;

    public BannerAdapterDecorator(HotAdapter.BannerHolder.BannerAdapter adapter){
        this.bannerAdapter=adapter;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        bannerAdapter.destroyItem(container,position,object);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE is reported however many banners exist, even none.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return  bannerAdapter.instantiateItem(container,position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return bannerAdapter.isViewFromObject(view,object);
    }
}
