/*
 * Confirm action of the image dialog: it closes the confirmation dialog, then removes the image
 * currently shown in ViewImageActivity.
 */
package com.valrador.meidou.usercenter;

import android.view.View;

class ImageDismissAndRefreshListener implements View.OnClickListener {
    final ViewImageActivity activity;

    ImageDismissAndRefreshListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        activity.removeCurrentImage();
    }
}
