/*
 * Button handler that ends the video session through the activity and then dismisses the
 * activity's current dialog.
 */
package com.valrador.meidou.av;

import android.view.View;

class CloseVideoClickListener implements View.OnClickListener {
final AvActivity activity;
    CloseVideoClickListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.onCloseVideo();
        activity.dialog.dismiss();
    }
}
