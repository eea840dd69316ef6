/*
 * Key listener for RegisterActivity's bound dialog that closes the dialog through the activity
 * when Back arrives.
 */
package com.valrador.meidou.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RegisterKeyListener implements DialogInterface.OnKeyListener{
    final RegisterActivity activity;
    
    RegisterKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key action is not checked. Any exception from the dismiss is printed and swallowed,
        // and returning false lets the dialog's default key handling continue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                activity.dismissBoundDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
