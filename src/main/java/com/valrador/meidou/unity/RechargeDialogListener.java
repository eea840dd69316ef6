/*
 * Dialog button handler that closes the dialog and opens RechargeActivity.
 */
package com.valrador.meidou.unity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valrador.meidou.usercenter.RechargeActivity;

class RechargeDialogListener implements DialogInterface.OnClickListener {
    final UnityActivity activity;
    RechargeDialogListener(UnityActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The context comes from the static UnityActivity.instance while startActivity goes
        // through the captured activity, so both must refer to a live activity.
        Intent it = new Intent(UnityActivity.instance,
                RechargeActivity.class);
        activity.startActivity(it);
    }
}
