/*
 * Key listener for LoginActivity's token-error dialog that closes the dialog through the activity
 * when the back key arrives.
 */
package com.valrador.meidou.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginActivityKeyListener implements DialogInterface.OnKeyListener {
    final LoginActivity activity;

    LoginActivityKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK, and the check ignores the key action. Any exception from the
        // dismiss is printed and swallowed. Returning false leaves the key unconsumed, so the
        // dialog's own handling still runs.
        if (keyCode == 4) {
            try {
                activity.dismissTokenErrorDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

}
