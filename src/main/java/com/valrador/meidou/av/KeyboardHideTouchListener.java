/*
 * Hides the message input keyboard on every touch and returns false, so the touched view still
 * handles the event.
 */
package com.valrador.meidou.av;

import android.view.MotionEvent;
import android.view.View;

class KeyboardHideTouchListener implements View.OnTouchListener {
final AvActivity activity;
    KeyboardHideTouchListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideMsgIputKeyboard();
        return false;
    }
}
