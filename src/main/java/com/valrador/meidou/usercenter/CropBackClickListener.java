/*
 * Click handler that finishes the crop activity without setting a result of its own before
 * closing.
 */
package com.valrador.meidou.usercenter;

import android.view.View;

class CropBackClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropBackClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
