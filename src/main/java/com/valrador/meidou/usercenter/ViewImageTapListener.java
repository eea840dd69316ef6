/*
 * Closes the image viewer on a single tap on a photo. It reaches the viewer through the adapter
 * and casts its activityContext to Activity.
 */
package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ViewImageTapListener implements PhotoViewAttacher.OnViewTapListener {
    final ViewImagePagerAdapter adapter;

    ViewImageTapListener(ViewImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        ((Activity) adapter.activity.activityContext).finish();
    }


}
