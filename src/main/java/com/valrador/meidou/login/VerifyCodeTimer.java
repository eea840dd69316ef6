/*
 * Drives the countdown on RegisterActivity's get-verify-code button. Each tick shows the whole
 * seconds left, e.g. 59500 ms remaining shows 59 s. When time runs out, the counting flag is
 * cleared and the button is re-enabled with its retry text.
 */
package com.valrador.meidou.login;

import android.os.CountDownTimer;

import com.valrador.meidou.R;

class VerifyCodeTimer extends CountDownTimer {

    final RegisterActivity activity;

    public VerifyCodeTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getVerifyCodeButton.setText((millisUntilFinished / 1000) + " s");
    }

    @Override
    public void onFinish() {
        activity.verifyCodeCounting = false;
        activity.getVerifyCodeButton.setText(R.string.lib_get_verifycode_again);
        activity.getVerifyCodeButton.setEnabled(true);
    }
}
