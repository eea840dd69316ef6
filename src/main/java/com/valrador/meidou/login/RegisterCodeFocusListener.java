/*
 * Shows the verify-code delete button only while that field has focus and holds text; losing focus
 * or being empty hides it.
 */
package com.valrador.meidou.login;

import android.view.View;

class RegisterCodeFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterCodeFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.verifyCodeInput.getText().length() > 0) {
            activity.deleteVerifyCodeButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteVerifyCodeButton.setVisibility(View.GONE);
        }

    }
}
