package com.valrador.meidou.usercenter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valrador.meidou.utils.Logger;

/**
 * Follows the profile tab's avatar load: a failed load is logged with its reason, a finished one
 * with the size it came in.
 */
class AvatarDisplayListener extends SimpleImageLoadingListener {
    final UserCenterFragment fragment;

    AvatarDisplayListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            Logger.logInfo(UserCenterFragment.TAG, "avatar " + imageUri + " " + loadedImage.getWidth() + "x" + loadedImage.getHeight());
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Logger.logWarn(UserCenterFragment.TAG, "avatar " + imageUri + " failed: " + (failReason == null ? "" : failReason.getType()));
    }
}
