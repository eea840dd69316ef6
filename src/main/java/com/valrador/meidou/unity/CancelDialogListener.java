/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.valrador.meidou.unity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final UnityActivity activity;
    CancelDialogListener(UnityActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
