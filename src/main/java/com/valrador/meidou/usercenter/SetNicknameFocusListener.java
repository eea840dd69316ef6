/*
 * Shows the clear button only while the nickname field has focus and holds text. In every other
 * case the button is set to GONE, so it takes up no space.
 */
package com.valrador.meidou.usercenter;

import android.view.View;

class SetNicknameFocusListener implements View.OnFocusChangeListener {
    final SetNicknameActivity activity;

    SetNicknameFocusListener(SetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if ((hasFocus) && (activity.nicknameInput.getText().length() > 0))
            activity.clearButton.setVisibility(View.VISIBLE);
        else
            activity.clearButton.setVisibility(View.GONE);
    }
}
