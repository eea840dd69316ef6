package com.valrador.meidou.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete button follows the edited text, regardless of focus.
        if (s.length() != 0) {
            activity.deleteConsumerButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteConsumerButton.setVisibility(View.GONE);
        }
        // The activity recomputes the done button's state on every edit.
        activity.updateDoneButton();
        // This reads consumerInput rather than s, so the verify-code button follows that field
        // whichever input changed, but stays off while the countdown runs.
        if (activity.consumerInput.getText().length() == 0) {
            activity.getVerifyCodeButton.setEnabled(false);
        } else if (!activity.verifyCodeCounting) {
            activity.getVerifyCodeButton.setEnabled(true);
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
