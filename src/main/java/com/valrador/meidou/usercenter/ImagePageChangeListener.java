/*
 * Keeps ViewImageActivity's page indicator in step with the pager. Only page selection changes
 * state; scroll-state changes are only logged.
 */
package com.valrador.meidou.usercenter;

import android.support.v4.view.ViewPager;

import com.valrador.meidou.utils.Logger;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ViewImageActivity activity;

    ImagePageChangeListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        Logger.logInfo(ViewImageActivity.TAG, "3====>" + arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        Logger.logInfo(ViewImageActivity.TAG, "currentViewPosition====>" + arg0);
        // currentIndex is static and shared, and the indicator shows it one-based: selecting page
        // 0 of 5 images displays "1/5".
        ViewImageActivity.currentIndex = arg0;
        activity.positionText.setText(ViewImageActivity.currentIndex + 1 + "/" + ViewImageActivity.imagePaths.size());
    }
}
