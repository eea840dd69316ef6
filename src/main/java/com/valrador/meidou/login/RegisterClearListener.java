/*
 * Click handler that dismisses RegisterActivity's bound dialog and then empties its consumer input
 * field.
 */
package com.valrador.meidou.login;

import android.view.View;

class RegisterClearListener implements View.OnClickListener{
    final RegisterActivity activity;

    RegisterClearListener(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.boundDialog.dismiss();
        activity.consumerInput.setText("");
    }
}
