/*
 * Cancel action of the image dialog: it closes the confirmation dialog and leaves the images
 * untouched.
 */
package com.valrador.meidou.usercenter;

import android.view.View;

class ImageDismissClickListener implements View.OnClickListener {
    final ViewImageActivity activity;

    ImageDismissClickListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
