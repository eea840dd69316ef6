package com.valrador.meidou.login;

import android.widget.CompoundButton;

class RegisterAgreementListener implements CompoundButton.OnCheckedChangeListener{

    final RegisterActivity activity;
    
    RegisterAgreementListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Done needs the agreement checked plus a non-empty consumer, verify code and password, as
        // in updateDoneButton.
        if (isChecked&&activity.consumerInput.getText().length()!=0
                && activity.verifyCodeInput.getText().length() != 0
                && activity.passwordInput.getText().length() != 0) {
            activity.doneButton.setEnabled(true);
        } else {
            activity.doneButton.setEnabled(false);
        }
    }

}
