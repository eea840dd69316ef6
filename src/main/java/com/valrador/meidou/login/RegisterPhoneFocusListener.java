/*
 * Shows the consumer delete button only while the consumer field has focus and holds text; on
 * focus loss or when empty, it is hidden.
 */
package com.valrador.meidou.login;

import android.view.View;

class RegisterPhoneFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterPhoneFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.consumerInput.getText().length() > 0) {
            activity.deleteConsumerButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteConsumerButton.setVisibility(View.GONE);
        }

    }
}
