/*
 * Gives an InfoDialog a confirm callback that holds the LoginActivity but takes no action when the
 * user confirms.
 */
package com.valrador.meidou.login;

import com.valrador.meidou.widget.InfoDialog;

class LoginActivityConfirmListener implements InfoDialog.ConfirmCallBack {
    final LoginActivity activity;

    LoginActivityConfirmListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
