/*
 * Click handler that reports RESULT_CANCELED to the caller and then finishes. The result is set
 * before finish so that it is the one delivered.
 */
package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.view.View;

class CropCancelClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropCancelClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
