/*
 * Keeps RegisterActivity's verification code field in step with its controls. The code's delete
 * button is shown only while the field holds text, and the done button's state is checked again
 * after each edit.
 */
package com.valrador.meidou.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VerifyCodeTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    VerifyCodeTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete button follows the edited text, regardless of focus.
        if (s.length() != 0) {
            activity.deleteVerifyCodeButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteVerifyCodeButton.setVisibility(View.GONE);
        }
        // Called on every edit, so the done button reflects the code field as well as the password
        // field.
        activity.updateDoneButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
