/*
 * Click handler that forwards every click to the crop activity's onActionClicked and ignores which
 * view was clicked.
 */
package com.valrador.meidou.usercenter;

import android.view.View;

class CropActionClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropActionClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onActionClicked();
    }
}
