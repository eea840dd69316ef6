/*
 * Keeps the stored tip flag the inverse of the checkbox. Checking it stores APP_IS_SHOW_TIP as
 * false, so onCreate skips the dialog on later launches; unchecking it stores true again.
 */
package com.valrador.meidou;

import android.widget.CompoundButton;

import com.valrador.meidou.utils.SweedeePrefs;

class TipCheckListener implements CompoundButton.OnCheckedChangeListener {

    final WelcomeActivity activity;

    TipCheckListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SweedeePrefs.getInstance(activity).putBoolean("APP_IS_SHOW_TIP", !isChecked);
    }
}
