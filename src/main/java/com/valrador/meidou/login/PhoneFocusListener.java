/*
 * Shows the phone clear button only while the phone field has focus and contains text; otherwise
 * the button is hidden.
 */
package com.valrador.meidou.login;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener{
    final LoginPhoneActivity activity;
    
    PhoneFocusListener(LoginPhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.phoneEdit.getText().length() > 0) {
            activity.clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneButton.setVisibility(View.GONE);
        }

    }

}
