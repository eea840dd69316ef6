/*
 * Closes the welcome activity when the tip dialog is cancelled, for example by the back key, so
 * startup does not continue.
 */
package com.valrador.meidou;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {

    final WelcomeActivity activity;

    CancelFinishListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface mDialog) {
        activity.finish();
    }
}
