/*
 * Handles the tip dialog's exit button: it stores APP_IS_SHOW_TIP as true, so the tip shows again
 * on the next launch, then closes the welcome activity.
 */
package com.valrador.meidou;

import android.view.View;

import com.valrador.meidou.utils.SweedeePrefs;

class ExitClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    ExitClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SweedeePrefs.getInstance(activity).putBoolean("APP_IS_SHOW_TIP", true);
        activity.finish();
    }
}
