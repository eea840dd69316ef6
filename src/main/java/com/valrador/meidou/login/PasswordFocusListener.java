/*
 * Shows the password clear button only while the password field has focus and holds text; on focus
 * loss or when the field is empty, it hides the button.
 */
package com.valrador.meidou.login;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener{
    final LoginPhoneActivity activity;
    
    PasswordFocusListener(LoginPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (activity.passwordEdit.getText().length() > 0 && hasFocus) {
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
        }

    }

}
