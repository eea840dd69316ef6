/*
 * Lets the back key act on the image confirmation in ViewImageActivity: a back key event calls
 * dismissConfirm, and any exception from that call is only printed.
 */
package com.valrador.meidou.usercenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ImageDialogKeyListener implements DialogInterface.OnKeyListener {
    final ViewImageActivity activity;

    ImageDialogKeyListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            try {
                activity.dismissConfirm();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the key event unconsumed, so the dialog's default back handling
        // still runs.
        return false;
    }
}
