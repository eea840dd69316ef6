/*
 * Click handler that passes every click straight to the crop activity's onDoneClicked and ignores
 * the clicked view.
 */
package com.valrador.meidou.usercenter;

import android.view.View;

class CropDoneClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropDoneClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDoneClicked();
    }
}
