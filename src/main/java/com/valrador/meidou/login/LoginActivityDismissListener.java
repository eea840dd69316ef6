/*
 * Click handler that dismisses LoginActivity's token-error dialog; it reads that field at click
 * time, so the dialog must exist by then.
 */
package com.valrador.meidou.login;

import android.view.View;

class LoginActivityDismissListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginActivityDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tokenErrorDialog.dismiss();
    }

}
