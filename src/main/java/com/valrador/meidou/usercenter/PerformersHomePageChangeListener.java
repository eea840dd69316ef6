/*
 * Keeps the colours of the two tab labels in step with the selected pager page. Only page
 * selection is handled; scroll callbacks do nothing.
 */
package com.valrador.meidou.usercenter;

import android.support.v4.view.ViewPager;

import com.valrador.meidou.R;

class PerformersHomePageChangeListener implements ViewPager.OnPageChangeListener  {
    final PerformersHomeActivity activity;

    int selectedColor;
    int unselectedColor;

    PerformersHomePageChangeListener(PerformersHomeActivity activity) {
        this.activity = activity;
        // Both colours are resolved once, when the listener is built, and reused on every page
        // change.
        selectedColor = this.activity.getResources().getColor(R.color.lib_purple_6f48a5);
        unselectedColor = this.activity.getResources().getColor(R.color.lib_black_333);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 highlights the photo tab. Every other index highlights the contribution tab, so
        // any further page would also light the contribution label.
        if(position == 0){
            activity.tvTabPhoto.setTextColor(selectedColor);
            activity.tvTabContribution.setTextColor(unselectedColor);
        }else{
            activity.tvTabPhoto.setTextColor(unselectedColor);
            activity.tvTabContribution.setTextColor(selectedColor);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
