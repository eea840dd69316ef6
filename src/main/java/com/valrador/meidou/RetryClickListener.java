/*
 * Handles the tip dialog's OK button. The clicked flag lets only the first click schedule startup,
 * so repeated taps do not queue several StartupRunnables.
 */
package com.valrador.meidou;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    private boolean clicked;

    RetryClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (clicked) {
            return;
        }
        clicked = true;
        activity.startAfterDelay();
    }
}
