/*
 * Shows the password delete button only while the register password field has focus and contains
 * text; otherwise it is hidden.
 */
package com.valrador.meidou.login;

import android.view.View;

class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterPasswordFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.passwordInput.getText().length() > 0) {
            activity.deletePasswordButton.setVisibility(View.VISIBLE);
        } else {
            activity.deletePasswordButton.setVisibility(View.GONE);
        }

    }
}
