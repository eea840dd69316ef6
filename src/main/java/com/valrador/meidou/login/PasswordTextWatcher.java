/*
 * Keeps LoginPhoneActivity's password clear button and login button in step with the password text
 * after each edit.
 */
package com.valrador.meidou.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {
    final LoginPhoneActivity activity;

    PasswordTextWatcher(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike the focus listener, this check ignores focus, so text that arrives while the
        // field is unfocused also shows the button.
        if (s.length() > 0) {
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
        }
        // Login is enabled only when both phone and password are non-empty. PhoneTextWatcher
        // applies the same rule, so an edit to either field updates it.
        if (activity.phoneEdit.getText().length() == 0
                || s.length() == 0) {
            activity.loginButton.setEnabled(false);
        } else {
            activity.loginButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
