/*
 * Dialog button handler that closes the dialog and opens MakeGiftActivity.
 */
package com.valrador.meidou.unity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valrador.meidou.signin.MakeGiftActivity;

class MakeGiftDialogListener implements DialogInterface.OnClickListener {
    final UnityActivity activity;
    MakeGiftDialogListener(UnityActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The intent is built with the static UnityActivity.instance context but started through
        // the captured activity. Both need to refer to a live activity.
        Intent it = new Intent(UnityActivity.instance,
                MakeGiftActivity.class);
        activity.startActivity(it);
    }
}
