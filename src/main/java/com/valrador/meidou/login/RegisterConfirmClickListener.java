/*
 * Dismisses the bound dialog, then finishes RegisterActivity with result code 1 and the activity's
 * phone number under "phoneNum", which the calling activity receives as its result.
 */
package com.valrador.meidou.login;

import android.content.Intent;
import android.view.View;

class RegisterConfirmClickListener implements View.OnClickListener{
    final RegisterActivity activity;
    
    RegisterConfirmClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.boundDialog.dismiss();
        Intent data = new Intent();
        data.putExtra("phoneNum", activity.phoneNumber);
        activity.setResult(1, data);
        activity.finish();
    }
}
